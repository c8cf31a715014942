/*
 * Connects a DashboardActivity to its views with ButterKnife. The constructor looks up every
 * required view by id, stores the display views in the activity's fields, and attaches click
 * listeners that call the activity's handler methods. unbind reverses all of this. The five
 * private View fields exist so that unbind can remove the listeners it attached. Construction must
 * happen after the activity's content is in place, because each lookup throws if its id is absent,
 * and unbind may run only once.
 */
package com.prirario.circle.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirario.circle.BaseActivity_ViewBinding;
import com.prirario.circle.R;

public class DashboardActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DashboardActivity target;

  private View bottomWarningView;

  private View employeeItemView;

  private View recallItemView;

  private View truckItemView;

  private View itemInspectionView;

  public DashboardActivity_ViewBinding(DashboardActivity target) {
    // Uses the window's decor view as the search root, so each id below is found anywhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recentReportRecyclerView = Utils.findRequiredViewAsType(source, R.id.recent_report_recyclerview, "field 'recentReportRecyclerView'", RecyclerView.class);
    target.activeReportContainer = Utils.findRequiredView(source, R.id.active_report_container, "field 'activeReportContainer'");
    target.activeReportEmptyMessage = Utils.findRequiredView(source, R.id.active_report_empty_message, "field 'activeReportEmptyMessage'");
    target.recentReportEmptyMessage = Utils.findRequiredView(source, R.id.recent_report_empty_message, "field 'recentReportEmptyMessage'");
    target.reportDate = Utils.findRequiredViewAsType(source, R.id.report_date, "field 'reportDate'", TextView.class);
    // findRequiredView throws if the id is absent, and the description string is used only in that
    // error message. This one view is both stored on the activity and given a click handler, so it
    // is also kept in bottomWarningView for unbind.
    view = Utils.findRequiredView(source, R.id.bottom_warning, "field 'signPreviousReportContainer' and method 'onClickSignPreviousInspection'");
    target.signPreviousReportContainer = view;
    bottomWarningView = view;
    // DebouncingOnClickListener debounces clicks, so a quick double tap calls the handler once
    // rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignPreviousInspection();
      }
    });
    target.previousReportValidity = Utils.findRequiredViewAsType(source, R.id.validity, "field 'previousReportValidity'", TextView.class);
    target.newReportButton = Utils.findRequiredViewAsType(source, R.id.new_report_button, "field 'newReportButton'", Button.class);
    target.sendReportButton = Utils.findRequiredViewAsType(source, R.id.send_report_button, "field 'sendReportButton'", Button.class);
    target.employeeName = Utils.findRequiredView(source, R.id.employe_name, "field 'employeeName'");
    target.employeeNotSelected = Utils.findRequiredView(source, R.id.employe_not_selected, "field 'employeeNotSelected'");
    // Views bound only for clicks are not stored on the activity; the private field keeps each one
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.employee_item, "method 'onClickEmployee'");
    employeeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmployee();
      }
    });
    view = Utils.findRequiredView(source, R.id.recall_item, "method 'onClickRecall'");
    recallItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecall();
      }
    });
    view = Utils.findRequiredView(source, R.id.truck_item, "method 'onClickTruck'");
    truckItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTruck();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_inspection, "method 'onClickItemInspection'");
    itemInspectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItemInspection();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recentReportRecyclerView = null;
    target.activeReportContainer = null;
    target.activeReportEmptyMessage = null;
    target.recentReportEmptyMessage = null;
    target.reportDate = null;
    target.signPreviousReportContainer = null;
    target.previousReportValidity = null;
    target.newReportButton = null;
    target.sendReportButton = null;
    target.employeeName = null;
    target.employeeNotSelected = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners, which capture the activity.
    bottomWarningView.setOnClickListener(null);
    bottomWarningView = null;
    employeeItemView.setOnClickListener(null);
    employeeItemView = null;
    recallItemView.setOnClickListener(null);
    recallItemView = null;
    truckItemView.setOnClickListener(null);
    truckItemView = null;
    itemInspectionView.setOnClickListener(null);
    itemInspectionView = null;

    // The base class releases its own bindings last, after this class has cleared its fields.
    super.unbind();
  }
}
