/*
 * Shows a list of Inspection objects in a RecyclerView and opens InspectionActivity for the one
 * tapped. setData hands a new list to ListAdapter, which diffs it against the current list using
 * diffCallback and dispatches only the changed rows. onBindViewHolder then pushes each Inspection
 * into its row's data binding.
 */
package com.prirario.circle.dashboard.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.inspection.InspectionActivity;
import com.dralanor.scratch.core.SCRATCHObjectUtils;

import java.util.List;

public class InspectionAdapter extends ListAdapter<Inspection, InspectionViewHolder> {

    private final Activity activity;

    public InspectionAdapter(Activity activity) {
        super(diffCallback);

        this.activity = activity;
    }

    /**
     * Rows count as the same item when their key ids are equal, so a reloaded Inspection keeps its
     * row. The row is redrawn only if validity, expiration date, signature date, employee name or
     * location differs, each compared null-safely.
     */
    private static final DiffUtil.ItemCallback<Inspection> diffCallback = new DiffUtil.ItemCallback<Inspection>() {
        @Override
        public boolean areItemsTheSame(@NonNull Inspection oldItem, @NonNull Inspection newItem) {
            return oldItem.key().getId().equals(newItem.key().getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Inspection oldItem, @NonNull Inspection newItem) {
            return SCRATCHObjectUtils.nullSafeObjectEquals(oldItem.validity(), newItem.validity())
                    && SCRATCHObjectUtils.nullSafeObjectEquals(oldItem.expirationDate(), newItem.expirationDate())
                    && SCRATCHObjectUtils.nullSafeObjectEquals(oldItem.signatureDate(), newItem.signatureDate())
                    && SCRATCHObjectUtils.nullSafeObjectEquals(oldItem.employeeView().name(), newItem.employeeView().name())
                    && SCRATCHObjectUtils.nullSafeObjectEquals(oldItem.location(), newItem.location());
        }
    };

    @Override
    public InspectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inspection, parent, false);
        InspectionViewHolder holder = new InspectionViewHolder(v);

        holder.itemView.setOnClickListener(V -> {
            // Position is read at click time rather than captured at creation, because holders are
            // reused and rows move. NO_POSITION means the row was removed or awaits layout, so the
            // tap is ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Inspection mInspection = getCurrentList().get(position);
            Intent intent = InspectionActivity.createIntent(activity);
            // The whole Inspection is passed under the key "inspectionKey" for InspectionActivity
            // to read.
            intent.putExtra("inspectionKey", mInspection);
            activity.startActivity(intent);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(InspectionViewHolder holder, int position) {
        holder.itemInspectionBinding.setInspection(getCurrentList().get(position));
    }

    @Override
    public int getItemCount() {
        // Guards against a null current list by reporting zero rows.
        return getCurrentList() == null ? 0 : getCurrentList().size();
    }

    public void setData(List<Inspection> inspections) {
        this.submitList(inspections);
    }
}
