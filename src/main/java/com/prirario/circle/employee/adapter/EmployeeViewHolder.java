/*
 * Holds the views of one employee row, reached in two ways: a data binding for the employee fields
 * and ButterKnife fields for the header and employee containers.
 */
package com.prirario.circle.employee.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.R;
import com.prirario.circle.databinding.ItemEmployeeBinding;

class EmployeeViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.new_inspector)
    View newInspector;
    ItemEmployeeBinding itemEmployeeBinding;
    @BindView(R.id.employee_container)
    View employeeContainer;

    EmployeeViewHolder(View itemView) {
        super(itemView);
        // The data binding fills employee rows, and the ButterKnife fields toggle the header row.
        itemEmployeeBinding = DataBindingUtil.bind(itemView);
        ButterKnife.bind(this, itemView);
    }

}
