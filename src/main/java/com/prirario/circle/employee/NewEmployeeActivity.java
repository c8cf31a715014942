/*
 * Collects a free-text inspector name and hands it to the dashboard view data. initialize inflates
 * the layout through DataBindingUtil, then sets up the toolbar and the name field in that order,
 * since both read the binding field it assigns. The toolbar's save label and the keyboard's done
 * key both lead to saveEmployee, and a text watcher keeps the label enabled only while the trimmed
 * name is non-empty.
 */
package com.prirario.circle.employee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;

import androidx.databinding.DataBindingUtil;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.R;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.databinding.ActivityNewEmployeeBinding;

/**
 * Names an inspector who is not in the employee list. Saving makes the name the selected (custom)
 * employee of the dashboard and ends with RESULT_OK; back ends with RESULT_CANCELED.
 */
public class NewEmployeeActivity extends BaseActivity {

    /**
     * Package-private so NewEmployeeActivity_ItchInjector can set it.
     */
    DashboardController dashboardController;

    private ActivityNewEmployeeBinding binding;

    public static Intent createIntent(Context context) {
        return new Intent(context, NewEmployeeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    protected void initialize() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_employee);
        setUpFocusToolbar();
        setUpEmployeeName();
    }

    @Override
    protected void setUpFocusToolbar() {
        // The label starts disabled because the field starts empty; the text watcher below takes
        // over from there.
        binding.toolbar
                .setTitle(localizedStringSource.get(LocalizedString.EMPLOYEE_TITLE))
                .setActionLabel(localizedStringSource.get(LocalizedString.GLOBAL_SAVE))
                .showActionLabel()
                // Enabled once a name is typed.
                .disableActionLabel()
                .showNavigation()
                .setOnClickNavition(view -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .setOnClickActionLabel(view -> saveEmployee());
    }

    private void setUpEmployeeName() {
        binding.employeeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A name made only of spaces does not count.
                if (getEmployeeName().isEmpty()) {
                    // Example: typing " Ann " trims to "Ann" and enables the label, while "  "
                    // trims to "" and disables it.
                    binding.toolbar.disableActionLabel();
                } else {
                    binding.toolbar.enableActionLabel();
                }
            }
        });
        // The keyboard's done key saves like the toolbar label.
        binding.employeeName.setOnEditorActionListener((view, actionId, event) -> {
            // Other editor actions return false, so the field's default handling still runs for
            // them.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveEmployee();
                return true;
            }
            return false;
        });
    }

    private String getEmployeeName() {
        // trim removes leading and trailing whitespace, so the saved name never starts or ends
        // with a space.
        return binding.employeeName.getText().toString().trim();
    }

    /**
     * The custom employee takes the selected truck's company; the dashboard controller remembers
     * its name. Does nothing while the name is blank.
     */
    private void saveEmployee() {
        String name = getEmployeeName();
        // Guards the done key, which is not disabled along with the toolbar label.
        if (name.isEmpty()) {
            return;
        }
        dashboardController.viewData().setCustomEmployee(name);
        // RESULT_OK lets EmployeeActivity finish with the same result.
        setResult(RESULT_OK);
        finish();
    }
}
