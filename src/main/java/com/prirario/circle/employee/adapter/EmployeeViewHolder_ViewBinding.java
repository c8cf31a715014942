/*
 * Fills and clears the ButterKnife fields of an EmployeeViewHolder: the constructor looks up the
 * employee container and the new-inspector view by id and fails if either is absent, and unbind
 * sets both back to null.
 */
package com.prirario.circle.employee.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirario.circle.R;

public class EmployeeViewHolder_ViewBinding implements Unbinder {
  private EmployeeViewHolder target;

  @UiThread
  public EmployeeViewHolder_ViewBinding(EmployeeViewHolder target, View source) {
    this.target = target;

    target.employeeContainer = Utils.findRequiredView(source, R.id.employee_container, "field 'employeeContainer'");
    target.newInspector = Utils.findRequiredView(source, R.id.new_inspector, "field 'newInspector'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EmployeeViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing, because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.employeeContainer = null;
    target.newInspector = null;
  }
}
