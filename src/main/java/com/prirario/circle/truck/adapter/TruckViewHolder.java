/*
 * Holds one truck row, which the adapter uses with type id 1 for non-header cells. Its data
 * binding carries the truck and the inspection-tag view.
 */
package com.prirario.circle.truck.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.prirario.circle.databinding.ItemTruckBinding;

class TruckViewHolder extends BaseTruckViewHolder{
    static final int TYPE_ID = 1;

    ItemTruckBinding itemTruckBinding;

    TruckViewHolder(View itemView) {
        super(itemView);
        itemTruckBinding = DataBindingUtil.bind(itemView);
    }

}
