/*
 * Lists the employees from the dashboard view data in an EmployeeAdapter and narrows them by the
 * search text. initialize wires three paths: the adapter's selection observable writes the pick
 * back to the dashboard and ends the screen, changes to availableEmployees redraw the list on the
 * UI thread, and each change of the query redraws it too. All redraws go through updateEmployees.
 * dashboardController is set by EmployeeActivity_ItchInjector and must be in place before
 * initialize runs, since every path reads it.
 */
package com.prirario.circle.employee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.prirario.circle.BaseSearchActivity;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.dashboard.DashboardViewData;
import com.prirario.circle.core.dashboard.DashboardViewDataMeta;
import com.prirario.circle.core.model.Employee;
import com.prirario.circle.employee.adapter.EmployeeAdapter;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.dralanor.scratch.model.SCRATCHPropertyCallback;

import java.util.List;

import static com.dralanor.scratch.core.SCRATCHCollectionUtils.nullSafe;

/**
 * Lets the user pick the inspector from the available employees of the selected truck's company,
 * with a search on the name. Picking one makes it the selected employee and ends with RESULT_OK;
 * the first row opens NewEmployeeActivity for a name that is not in the list, whose RESULT_OK is
 * passed on.
 */
public class EmployeeActivity extends BaseSearchActivity {

    /**
     * Request code of NewEmployeeActivity (Const.INTENT_ADD_EMPLOYEE_RESULT_CODE).
     */
    private static final int NEW_EMPLOYEE_REQUEST_CODE = 5674;

    /**
     * Package-private so the injector in this package can set it.
     */
    DashboardController dashboardController;

    private SCRATCHObservable.Token availableEmployeesToken;

    public static Intent createIntent(Context context) {
        return new Intent(context, EmployeeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected void initialize() {
        super.initialize();

        EmployeeAdapter adapter = getEmployeeAdapter();
        adapter.getSelectedEmployeeObservable().subscribe((token, employee) -> {
            // The dashboard controller remembers the choice; the caller reads it back from the
            // view data.
            dashboardController.viewData().setSelectedEmployee(employee);
            // RESULT_OK tells the caller that a selection was made.
            setResult(RESULT_OK);
            finish();
        });
        // The request code lets onActivityResult tell this screen's result apart from others.
        adapter.setOnNewEmployeeClickCallback(() ->
                startActivityForResult(NewEmployeeActivity.createIntent(this), NEW_EMPLOYEE_REQUEST_CODE));

        // The list follows the available employees, which change when the truck's company or the
        // user's employees change; the current query is applied again.
        availableEmployeesToken = dashboardController.viewData().onPropertyChanged().observeOn(UiThreadDispatchQueue.newInstance()).subscribe(new SCRATCHPropertyCallback<DashboardViewData>(DashboardViewDataMeta.availableEmployees) {

            @Override
            public void onEvent(SCRATCHObservable.Token token, DashboardViewData dashboardViewData) {
                // The current query is read from the SearchView, so the filter survives the
                // update; with "an" typed, newly available employees are filtered by "an" at once.
                updateEmployees(binding.searchView.getQuery().toString());
            }
        });

        binding.searchView.setQueryHint(localizedStringSource.get(LocalizedString.SEARCH_EMPLOYEE));
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, since the list already follows each keystroke; false
                // leaves submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                updateEmployees(newText);
                // False leaves the SearchView's default handling in place.
                return false;
            }
        });

        // Fills the list once with every available employee before any query or change event
        // arrives.
        updateEmployees("");
    }

    /**
     * Shows the available employees whose name contains the query, ignoring case; an empty query
     * shows them all. The "not in list" row stays first either way.
     */
    private void updateEmployees(String query) {
        List<Employee> employees = nullSafe(dashboardController.viewData().availableEmployees());
        if (!query.isEmpty()) {
            // Lowercased once here, so partialSearch receives e.g. "ann" when the user typed
            // "Ann".
            String filter = query.toLowerCase();
            // Stream.of keeps the order of the source list, so the filtered rows keep their
            // relative order.
            employees = Stream.of(employees).filter(it -> it.partialSearch(filter)).toList();
        }
        // Hands the adapter the whole list each time rather than a change to it.
        getEmployeeAdapter().setData(employees);
    }

    /**
     * Casts whatever adapter the RecyclerView holds; getAdapter below supplies an EmployeeAdapter.
     */
    private EmployeeAdapter getEmployeeAdapter() {
        return (EmployeeAdapter) recyclerView.getAdapter();
    }

    @Override
    protected void setUpFocusToolbar() {
        focusToolbar
                .setTitle(localizedStringSource.get(LocalizedString.EMPLOYEES_TITLE))
                .showNavigation()
                .setOnClickNavition(view -> {
                    // Navigating back keeps the previous employee.
                    setResult(RESULT_CANCELED);
                    finish();
                });
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new EmployeeAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A saved new employee is already the selected one, so this screen ends with the same
        // result.
        if (requestCode == NEW_EMPLOYEE_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        else {
            // Other results go to the base handling unchanged, including a canceled new-employee
            // screen, which leaves this list open.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The view data outlives this screen, so its subscription is cancelled with the screen.
        if (availableEmployeesToken != null) {
            availableEmployeesToken.cancel();
        }
        super.onDestroy();
    }
}
