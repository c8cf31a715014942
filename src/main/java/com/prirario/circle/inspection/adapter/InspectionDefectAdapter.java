/*
 * Shows an inspection's defects in a RecyclerView, binding each row through data binding and
 * loading up to three photo thumbnails per row with Picasso. The owning screen supplies the list
 * through setData and sets the public inspection field. Tapping a row opens an editor for that
 * defect and passes the inspection and the row index, and tapping a thumbnail opens that photo
 * full screen. A row responds to taps only if its defect can be edited or removed.
 */
package com.prirario.circle.inspection.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.defect.CommentDefectActivity;
import com.prirario.circle.defect.CustomDefectActivity;
import com.prirario.circle.defect.FullScreenPhotoDefectActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InspectionDefectAdapter extends RecyclerView.Adapter<InspectionDefectViewHolder> {

    /**
     * Set directly by the caller and put into every editor intent, so it should be assigned before
     * any row is tapped.
     */
    public Inspection inspection;
    private List<InspectionDefect> inspectionDefects;
    private Activity activity;

    public InspectionDefectAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public InspectionDefectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_defect_inspection, parent, false);
        InspectionDefectViewHolder holder = new InspectionDefectViewHolder(view);
        // The listener is attached once per holder and reads the adapter position at click time,
        // so it stays correct after the holder is rebound to another row.
        holder.itemView.setOnClickListener(v -> {
            // NO_POSITION occurs while a row is being removed or the data is changing, and the tap
            // is ignored then.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            InspectionDefect defect = inspectionDefects.get(holder.getAdapterPosition());
            if (!defect.canEdit() && !defect.canRemove()) return;

            Intent intent;
            // Custom defects open CustomDefectActivity with only the inspection and index, while
            // other defects also send the defect object.
            if (defect.isCustom()) {
                intent = CustomDefectActivity.createIntent(activity);
            } else {
                intent = CommentDefectActivity.createIntent(activity);
                intent.putExtra("defectKey", defect);
            }
            intent.putExtra("inspectionKey", inspection);
            intent.putExtra("inspectionDefectIndexKey", holder.getAdapterPosition());
            // Comment mode is always 0 when the editor is opened from this list.
            intent.putExtra("COMMENT_MODE", 0);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_up_activity, R.anim.no_change_activity);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull InspectionDefectViewHolder holder, int position) {
        holder.itemDefectInspectionBinding.setInspectionDefect(inspectionDefects.get(position));
        // Only the last row hides its separator: with 4 defects, position 3 hides it.
        holder.itemDefectInspectionBinding.setHideSeperator(position == inspectionDefects.size() - 1);
        List<String> filePaths = inspectionDefects.get(position).cachedPictureUrls();

        // Every thumbnail is hidden first because a recycled holder may still show images from a
        // previous row.
        for (int imageIndex = 0; imageIndex < holder.defectImages.size(); imageIndex++) {
            holder.defectImages.get(imageIndex).setVisibility(View.GONE);
        }
        // Shows no more images than the holder has slots: 5 cached paths fill all 3 slots, and 1
        // path shows only the first.
        for (int imageIndex = 0; imageIndex < Math.min(filePaths.size(), holder.defectImages.size()); imageIndex++) {
            final ImageView iv = holder.defectImages.get(imageIndex);
            iv.setVisibility(View.VISIBLE);
            // Copies the loop index into a final local so the lambda captures this slot's value.
            final int clickedIndex = imageIndex;
            iv.setOnClickListener(view -> onClickImage(filePaths.get(clickedIndex)));
            // The placeholder drawable shows until the photo loads, and fit with centerCrop scales
            // the photo to fill the slot.
            Picasso.get().load(filePaths.get(imageIndex))
                    .fit()
                    .centerCrop()
                    .placeholder(activity.getResources().getDrawable(R.drawable.sync_no_connection))
                    .into(iv);
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero until setData is first called, because the list starts null.
        return inspectionDefects == null ? 0 : inspectionDefects.size();
    }

    public void setData(List<InspectionDefect> inspectionDefects) {
        this.inspectionDefects = inspectionDefects;
        notifyDataSetChanged();
    }

    private void onClickImage(String filePath) {
        Intent intent = FullScreenPhotoDefectActivity.createIntent(activity);
        intent.putExtra("IMAGE_PATH_KEY", filePath);
        activity.startActivity(intent);
    }
}
