/*
 * Edits a user-written defect: its description, severity, comment, photos and location. In mode 1
 * the inspection creates a blank defect; otherwise an existing one is loaded by index and its
 * inputs follow canEdit. initialize inflates the data-bound layout, then fills the fields and
 * attaches the listeners. saveDefect copies the description and severity back into the defect info
 * before the base class save runs.
 */
package com.prirario.circle.defect;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;

import com.prirario.circle.R;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.model.InspectionDefectInfo;
import com.prirario.circle.databinding.ActivityCustomDefectBinding;

public class CustomDefectActivity extends BaseCommentDefectActivity {
    DashboardController dashboardController;
    private ActivityCustomDefectBinding binding;

    @Override
    protected void initialize() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_custom_defect);
        ButterKnife.bind(this);

        // mode 1 creates a new defect, otherwise an existing one is opened by index
        if (mode == 1) {
            inspectionDefect = inspection.createDefect();
        } else {
            inspectionDefect = inspection.inspectionDefects().get(getIntent().getIntExtra("inspectionDefectIndexKey", -1));
            // Only existing defects are locked here; a newly created one keeps all of its inputs
            // enabled.
            comment.setEnabled(inspectionDefect.canEdit());
            binding.description.setEnabled(inspectionDefect.canEdit());
            binding.severityGroup.setEnabled(inspectionDefect.canEdit());
        }

        binding.setDefect(inspectionDefect);
        binding.setIsEdit(mode == 0);

        setUpFocusToolbar();
        setDefect();
        setUpTextChangedListener();
        setUpPhotoDefectRecyclerView();
        setUpButton();
    }

    /**
     * The toolbar's action label follows the description: it is enabled while the field has any
     * text and disabled once it is cleared. The listener is added after setDefect fills the
     * description, so the initial text does not trigger it.
     */
    private void setUpTextChangedListener() {

        binding.description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    binding.toolbar.enableActionLabel();
                } else {
                    binding.toolbar.disableActionLabel();
                }
            }
        });
    }

    private void setUpButton() {
        binding.deleteButton.setOnClickListener(v -> showDeleteConfirmationDialog());
    }

    public static Intent createIntent(Context app) {
        return new Intent(app, CustomDefectActivity.class);
    }

    /**
     * With no defect info, the description and severity keep their layout defaults, while the
     * comment is always set.
     */
    private void setDefect() {
        InspectionDefectInfo inspectionDefectInfo = inspectionDefect.inspectionDefectInfo();

        if (inspectionDefectInfo != null) {
            binding.description.setText(inspectionDefectInfo.description());
            binding.severityGroup.setCheckedButton(inspectionDefectInfo.severity());
        }

        comment.setText(inspectionDefect.comment());
    }

    @Override
    protected CheckBox getLocationCheckbox() {
        return binding.locationCheckbox;
    }

    @Override
    protected TextView getLocationTextView() {
        return binding.locationTextview;
    }

    @Override
    protected void saveDefect() {
        InspectionDefectInfo inspectionDefectInfo = inspectionDefect.inspectionDefectInfo();
        if (inspectionDefectInfo != null) {
            inspectionDefectInfo.setDescription(binding.description.getText().toString());
            inspectionDefectInfo.setSeverity(binding.severityGroup.getCheckedButtonSeverity());
        }

        super.saveDefect();
    }
}
