/*
 * Holds one defect row's data-binding object for NewInspectionDefectAdapter, created by binding
 * the inflated row view in the constructor.
 */
package com.prirario.circle.inspection.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prirario.circle.databinding.ItemInspectionDefectBinding;

class NewInspectionDefectViewHolder extends RecyclerView.ViewHolder {
    ItemInspectionDefectBinding itemInspectionDefectBinding;

    public NewInspectionDefectViewHolder(View view) {
        super(view);
        itemInspectionDefectBinding = DataBindingUtil.bind(view);

        ButterKnife.bind(this, view);
    }
}
