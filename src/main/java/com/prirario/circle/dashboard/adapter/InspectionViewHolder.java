/*
 * Holds one inspection row: the constructor attaches the row's data binding, which
 * InspectionAdapter fills with an Inspection, then runs ButterKnife binding on the same view.
 */
package com.prirario.circle.dashboard.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prirario.circle.databinding.ItemInspectionBinding;

class InspectionViewHolder extends RecyclerView.ViewHolder {

    ItemInspectionBinding itemInspectionBinding;

    public InspectionViewHolder(View itemView) {
        super(itemView);
        itemInspectionBinding = DataBindingUtil.bind(itemView);
        ButterKnife.bind(this, itemView);
    }
}
