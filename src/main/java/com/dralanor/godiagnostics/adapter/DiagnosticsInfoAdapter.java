/*
 * Feeds a RecyclerView with DiagnosticInfoViewData rows, each inflated from item_diagnostics_info
 * and filled by DiagnosticsInfoViewHolder; setData replaces the list and redraws every row.
 */
package com.dralanor.godiagnostics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dralanor.godiagnostics.DiagnosticInfoViewData;
import com.dralanor.godiagnostics.R;

import java.util.List;

public class DiagnosticsInfoAdapter extends RecyclerView.Adapter<DiagnosticsInfoViewHolder> {

    private List<DiagnosticInfoViewData> diagnosticInfoList;

    public DiagnosticsInfoAdapter() {
    }

    @Override
    public DiagnosticsInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diagnostics_info, parent, false);
        return new DiagnosticsInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiagnosticsInfoViewHolder holder, int position) {
        holder.setDiagnosticInfoViewData(diagnosticInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        // Reports 0 until setData runs, so onBindViewHolder never reads the null list.
        return diagnosticInfoList == null ? 0 : diagnosticInfoList.size();
    }

    public void setData(List<DiagnosticInfoViewData> diagnosticInfoViewData) {
        // The list is kept by reference, not copied; changing it later without another setData
        // leaves the view out of sync.
        this.diagnosticInfoList = diagnosticInfoViewData;
        this.notifyDataSetChanged();
    }
}
