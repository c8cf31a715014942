/*
 * Holds one diagnostics row view and writes an item's title and value into its two TextViews.
 */
package com.dralanor.godiagnostics.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralanor.godiagnostics.DiagnosticInfoViewData;
import com.dralanor.godiagnostics.R;

class DiagnosticsInfoViewHolder extends RecyclerView.ViewHolder {

    DiagnosticsInfoViewHolder(View itemView) {
        super(itemView);
    }

    void setDiagnosticInfoViewData(DiagnosticInfoViewData diagnosticInfoViewData) {
        // Views are looked up on every bind rather than cached in the holder.
        TextView title = itemView.findViewById(R.id.item_title);
        title.setText(diagnosticInfoViewData.getTitle());
        TextView value = itemView.findViewById(R.id.item_value);
        value.setText(diagnosticInfoViewData.getValue());
    }
}
