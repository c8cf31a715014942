/*
 * Shared holder type, so one truck adapter can serve both header and truck rows.
 */
package com.prirario.circle.truck.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class BaseTruckViewHolder extends RecyclerView.ViewHolder {
    public BaseTruckViewHolder(View itemView) {
        super(itemView);
    }
}
