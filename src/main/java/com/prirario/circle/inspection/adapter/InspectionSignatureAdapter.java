/*
 * Lists an inspection's signatures in a RecyclerView, binding each row's data through data binding
 * and loading its signature image with Picasso. The owning screen passes the list through setData,
 * which refreshes every row, and rows have no click handling.
 */
package com.prirario.circle.inspection.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.core.model.InspectionSignatureViewData;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InspectionSignatureAdapter extends RecyclerView.Adapter<InspectionSignatureViewHolder> {

    private List<InspectionSignatureViewData> inspectionSignatures;
    private Activity activity;

    public InspectionSignatureAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public InspectionSignatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspection_signature, parent, false);
        return new InspectionSignatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InspectionSignatureViewHolder holder, int position) {
        holder.itemInspectionSignatureBinding.setInspectionSignature(inspectionSignatures.get(position));
        // Only the last row hides its separator.
        holder.itemInspectionSignatureBinding.setHideSeperator(position == inspectionSignatures.size() - 1);
        // centerInside keeps the whole signature visible without cropping, and the error drawable
        // replaces it if loading fails.
        Picasso.get().load(inspectionSignatures.get(position).cachedImageUrl())
                .fit()
                .centerInside()
                .error(activity.getResources().getDrawable(R.drawable.sync_no_connection))
                .into(holder.signature);
    }

    @Override
    public int getItemCount() {
        // Gives 0 for both a null and an empty list, so no row is bound before setData supplies
        // data.
        return SCRATCHCollectionUtils.isNullOrEmpty(inspectionSignatures) ? 0 : inspectionSignatures.size();
    }

    public void setData(List<InspectionSignatureViewData> inspectionSignatures) {
        this.inspectionSignatures = inspectionSignatures;
        notifyDataSetChanged();
    }
}
