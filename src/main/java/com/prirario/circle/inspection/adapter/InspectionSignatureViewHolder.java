/*
 * Holds one signature row: its data-binding object and the signature image view, which ButterKnife
 * fills in the constructor and the adapter uses as the Picasso target.
 */
package com.prirario.circle.inspection.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.R;
import com.prirario.circle.databinding.ItemInspectionSignatureBinding;

class InspectionSignatureViewHolder extends RecyclerView.ViewHolder {
    ItemInspectionSignatureBinding itemInspectionSignatureBinding;

    @BindView(R.id.signature) ImageView signature;

    InspectionSignatureViewHolder(View view) {
        super(view);
        itemInspectionSignatureBinding = DataBindingUtil.bind(view);
        ButterKnife.bind(this, view);
    }
}
