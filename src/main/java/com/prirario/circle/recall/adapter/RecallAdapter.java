/*
 * Feeds a RecyclerView from a raw list, inflating the item_recall layout into a RecallViewHolder
 * for each row. The row count follows whichever list setData last supplied.
 */
package com.prirario.circle.recall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;

import java.util.List;

public class RecallAdapter extends RecyclerView.Adapter<RecallViewHolder> {

    List recalls;

    @Override
    public RecallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recall, parent, false);
        return new RecallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecallViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list, which is the state before setData is first called, yields zero rows instead
        // of failing.
        return recalls == null ? 0 : recalls.size();
    }

    public void setData(List recalls) {
        this.recalls = recalls;
        notifyDataSetChanged();
    }
}
