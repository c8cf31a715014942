/*
 * Feeds a RecyclerView with one fixed "new employee" row at position 0 followed by one row per
 * employee, so list positions are shifted by one against the employee list. Clicks on employee
 * rows publish the matching Employee through an observable that callers get from
 * getSelectedEmployeeObservable. A click on the first row calls the callback set with
 * setOnNewEmployeeClickCallback. setData replaces the list and redraws every row.
 */
package com.prirario.circle.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.callback.OnClickCallback;
import com.prirario.circle.core.model.Employee;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class EmployeeAdapter extends RecyclerView.Adapter<EmployeeViewHolder> {
    /**
     * Number of rows placed before the employees; subtracted from an adapter position to get a
     * list index.
     */
    private final int DEFAULT_COUNT_SIZE = 1;

    @IntDef({ViewTypes.NEW_EMPLOYEE, ViewTypes.EMPLOYEE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewTypes {
        int NEW_EMPLOYEE = 0;
        int EMPLOYEE = 1;
    }

    List<Employee> employees;
    private SCRATCHObservableImpl<Employee> selectedEmployeeObservable;
    private OnClickCallback clickCallback;

    /**
     * A click on an employee row before any subscriber exists publishes to no one.
     */
    public EmployeeAdapter() {
        selectedEmployeeObservable = new SCRATCHObservableImpl<>(false);
    }

    @Override
    public EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_employee, parent, false);
        EmployeeViewHolder holder = new EmployeeViewHolder(view);
        // Both row types use the same layout. For employee rows the click handler maps the
        // position back into the list, and for the first row it only calls the callback.
        if (viewType != ViewTypes.NEW_EMPLOYEE) {
            holder.itemView.setOnClickListener(view1 -> {
                // The holder may be mid-removal or not yet laid out; indexing with NO_POSITION
                // would read employees.get(-2).
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Adapter position 3 maps to employees.get(2).
                selectedEmployeeObservable.notifyEvent(employees.get(holder.getAdapterPosition() - DEFAULT_COUNT_SIZE));
            });
        } else {
            holder.itemView.setOnClickListener(view1 -> {
                // The callback is optional, so a click before setOnNewEmployeeClickCallback does
                // nothing.
                if (clickCallback != null) {
                    clickCallback.onClickCallback();
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(EmployeeViewHolder holder, int position) {
        int type = getItemViewType(position);

        // RecyclerView reuses holders only within the same view type, so the visibility change
        // made here never reaches an employee row.
        if (type == ViewTypes.NEW_EMPLOYEE) {
            holder.newInspector.setVisibility(View.VISIBLE);
            holder.employeeContainer.setVisibility(View.GONE);
        } else {
            holder.itemEmployeeBinding.setEmployee(employees.get(position - DEFAULT_COUNT_SIZE));
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields the single header row; four employees give five rows.
        return employees != null ? employees.size() + DEFAULT_COUNT_SIZE : DEFAULT_COUNT_SIZE;
    }

    public void setData(List<Employee> employees) {
        // Keeps the caller's list itself rather than a copy, then redraws every row.
        this.employees = employees;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewTypes.NEW_EMPLOYEE;
        }
        return ViewTypes.EMPLOYEE;
    }

    public SCRATCHObservable<Employee> getSelectedEmployeeObservable() {
        return selectedEmployeeObservable;
    }

    public void setOnNewEmployeeClickCallback(OnClickCallback clickCallback){
        this.clickCallback = clickCallback;
    }
}
