/*
 * Shows a mixed list of section headers and trucks and reports which truck the user taps. Each
 * cell's class picks its view type, and the view type picks the layout and holder. Binding fills
 * in either the header title or the truck and its inspection tag. Taps are published through
 * selectedTruckObservable, which the truck screen subscribes to.
 */
package com.prirario.circle.truck.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.core.model.TruckListCell;
import com.prirario.circle.core.model.TruckListHeader;
import com.prirario.circle.core.model.TruckListItem;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.List;

public class TruckAdapter extends RecyclerView.Adapter<BaseTruckViewHolder> {

    /**
     * Each tap sends that row's Truck to the subscribers.
     */
    private final SCRATCHObservableImpl<Truck> selectedTruckObservable = new SCRATCHObservableImpl<>(false);

    /**
     * Cells in display order, null until setData is first called.
     */
    private List<TruckListCell> trucks;

    @Override
    public BaseTruckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseTruckViewHolder holder;
        if (viewType == HeaderViewHolder.TYPE_ID) {
            holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_truck_header, parent, false));
        } else {
            holder = new TruckViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_truck, parent, false));
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // This assumes trucks is non-null. That holds because with a null list the count is zero,
        // so no position is ever asked for.
        TruckListCell truckListCell = trucks.get(position);
        if (truckListCell instanceof TruckListHeader) {
            return HeaderViewHolder.TYPE_ID;
        } else {
            return TruckViewHolder.TYPE_ID;
        }
    }

    @Override
    public void onBindViewHolder(BaseTruckViewHolder holder, int position) {

        // Every non-header cell must be a TruckListItem, or the cast below fails.
        if (holder instanceof TruckViewHolder) {
            TruckViewHolder truckViewHolder = (TruckViewHolder) holder;
            TruckListItem truck = (TruckListItem) trucks.get(position);
            truckViewHolder.itemTruckBinding.setTruck(truck.truck());

            // GONE, unlike INVISIBLE, takes no space when there is no inspection tag.
            int visibility = truck.hasInspectionTag() ? View.VISIBLE : View.GONE;
            truckViewHolder.itemTruckBinding.latestInspectionTag.setVisibility(visibility);

            // The listener is set on every bind, so a recycled row reports the truck it shows now
            // and not the one it showed before.
            holder.itemView.setOnClickListener(view -> selectedTruckObservable.notifyEvent(truck.truck()));
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            TruckListHeader truckListHeader = (TruckListHeader) trucks.get(position);
            headerViewHolder.itemTruckHeaderBinding.setTitle(truckListHeader.title());
        }

    }

    @Override
    public int getItemCount() {
        return trucks == null ? 0 : trucks.size();
    }

    public void setData(List<TruckListCell> trucks) {
        // The list is stored without copying, and the whole list is redrawn.
        this.trucks = trucks;
        notifyDataSetChanged();
    }

    public SCRATCHObservable<Truck> getSelectedTruckObservable() {
        return selectedTruckObservable;
    }
}
