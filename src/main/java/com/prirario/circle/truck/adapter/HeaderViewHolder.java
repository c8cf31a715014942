/*
 * Holds a section-header row. The adapter uses type id 0 for header cells, and the data binding
 * carries the title.
 */
package com.prirario.circle.truck.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.prirario.circle.databinding.ItemTruckHeaderBinding;

class HeaderViewHolder extends BaseTruckViewHolder{
    static final int TYPE_ID = 0;

    ItemTruckHeaderBinding itemTruckHeaderBinding;

    HeaderViewHolder(View itemView) {
        super(itemView);
        itemTruckHeaderBinding = DataBindingUtil.bind(itemView);
    }
}
