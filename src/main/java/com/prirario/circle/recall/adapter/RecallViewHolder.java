/*
 * Holds one recall row and binds its recall_time text view through ButterKnife in the constructor,
 * so the field is set before the adapter uses the holder.
 */
package com.prirario.circle.recall.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.R;

class RecallViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.recall_time)
    TextView recallTime;

    RecallViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
