/*
 * Lists an inspection's defects in a RecyclerView with one data-bound row per defect and no
 * photos. Tapping a row opens the defect editor for that row and passes the inspection and the row
 * index. Unlike InspectionDefectAdapter, every defect is tappable, with no check of whether it can
 * be edited or removed.
 */
package com.prirario.circle.inspection.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.defect.CommentDefectActivity;
import com.prirario.circle.defect.CustomDefectActivity;

import java.util.List;

public class NewInspectionDefectAdapter extends RecyclerView.Adapter<NewInspectionDefectViewHolder> {

    /**
     * Assigned directly by the caller and sent with every editor intent.
     */
    public Inspection inspection;
    private List<InspectionDefect> inspectionDefects;
    private Activity activity;

    public NewInspectionDefectAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public NewInspectionDefectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspection_defect, parent, false);
        NewInspectionDefectViewHolder holder = new NewInspectionDefectViewHolder(view);

        // Registered once per holder, with the position read at click time so it follows
        // rebinding.
        holder.itemView.setOnClickListener(v -> {
            // Taps during a pending removal or data change have no position and are ignored.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            InspectionDefect defect = inspectionDefects.get(holder.getAdapterPosition());
            Intent intent;
            // Custom defects get only the inspection and index, while other defects also carry the
            // defect object.
            if (defect.isCustom()) {
                intent = CustomDefectActivity.createIntent(activity);
            } else {
                intent = CommentDefectActivity.createIntent(activity);
                intent.putExtra("defectKey", defect);
            }
            intent.putExtra("inspectionKey", inspection);
            intent.putExtra("inspectionDefectIndexKey", holder.getAdapterPosition());
            intent.putExtra("COMMENT_MODE", 0);
            activity.startActivity(intent);
            // Slides the editor up while the current screen stays still.
            activity.overridePendingTransition(R.anim.slide_up_activity, R.anim.no_change_activity);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewInspectionDefectViewHolder holder, int position) {
        holder.itemInspectionDefectBinding.setInspectionDefect(inspectionDefects.get(position));
        // The separator is hidden only on the last row.
        holder.itemInspectionDefectBinding.setHideSeperator(position == inspectionDefects.size() - 1);
    }

    @Override
    public int getItemCount() {
        // Returns zero rows until setData is called.
        return inspectionDefects == null ? 0 : inspectionDefects.size();
    }

    public void setData(List<InspectionDefect> inspectionDefects) {
        this.inspectionDefects = inspectionDefects;
        notifyDataSetChanged();
    }
}
