/*
 * Lists defects to choose from, with a fixed "new defect" row at position 0 and each defect given
 * through setData one position below it. Both kinds of row open a detail screen with the slide-up
 * transition and pass the public inspection field, so callers must assign inspection before any
 * row is tapped; a defect row also passes the chosen Defect.
 */
package com.prirario.circle.defect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.core.model.Defect;
import com.prirario.circle.core.model.DefectCategory;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.defect.CommentDefectActivity;
import com.prirario.circle.defect.CustomDefectActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ChooseDefectAdapter extends RecyclerView.Adapter<ChooseDefectViewHolder> {

    public Inspection inspection;
    public DefectCategory defectCategory;
    private List<Defect> defects;
    private Activity activity;
    /**
     * The one extra leading row, so a defect's list index is always its adapter position minus
     * one.
     */
    private final int DEFAULT_COUNT = 1;

    public ChooseDefectAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ChooseDefectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_defect, parent, false);
        ChooseDefectViewHolder holder = new ChooseDefectViewHolder(view);

        // Listeners are attached once per holder here, not on bind; the defect row reads its
        // position at click time, so a recycled holder opens the defect it currently shows.
        if (viewType == ViewTypes.NEW_DEFECT) {
            view.setOnClickListener(v -> {
                Intent intent = CustomDefectActivity.createIntent(activity);
                intent.putExtra("inspectionKey", inspection);
                intent.putExtra("COMMENT_MODE", 1);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_up_activity, R.anim.no_change_activity);
            });
        } else {
            holder.itemView.setOnClickListener(v -> {
                // A holder that is being removed or not yet laid out reports NO_POSITION, and
                // subtracting one from that would index -2.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Intent intent = CommentDefectActivity.createIntent(activity);
                intent.putExtra("inspectionKey", inspection);
                intent.putExtra("defectKey", defects.get(holder.getAdapterPosition() - 1));
                intent.putExtra("COMMENT_MODE", 1);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_up_activity, R.anim.no_change_activity);
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ChooseDefectViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        if (viewType == ViewTypes.NEW_DEFECT) {
            // RecyclerView reuses holders only within one view type, so hiding the container here
            // never carries over to a defect row.
            holder.defectContainer.setVisibility(View.GONE);
            holder.newDefect.setVisibility(View.VISIBLE);
        } else {
            holder.itemDefectBinding.setDefect(defects.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // Without data only the new-defect row shows; three defects give a count of 4.
        if (defects == null) {
            return DEFAULT_COUNT;
        } else {
            return DEFAULT_COUNT + defects.size();
        }
    }

    /**
     * Assigns the raw list without copying it and redraws every row; elements are read as Defect
     * when bound.
     */
    public void setData(List defects) {
        this.defects = defects;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        return position == 0 ? ViewTypes.NEW_DEFECT : ViewTypes.DEFECT;
    }

    @IntDef({
            ViewTypes.NEW_DEFECT,
            ViewTypes.DEFECT,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewTypes {
        int NEW_DEFECT = 0;
        int DEFECT = 1;
    }
}
