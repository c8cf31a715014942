/*
 * Shows a catalogue defect attached to an inspection, with its comment, photos and location
 * controls, themed by severity. In mode 1 a new inspection defect is created from the defect
 * extra; otherwise an existing one is taken from the inspection's list by the index extra.
 * initialize then sets the theme, inflates the data-bound layout, binds views and fills them, in
 * that order. The base class supplies mode, inspection, inspectionDefect and comment, and it gets
 * its location views from this layout's binding.
 */
package com.prirario.circle.defect;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.R;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.model.Defect;
import com.prirario.circle.core.model.DefectSeverity;
import com.prirario.circle.databinding.ActivityCommentDefectBinding;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.core.SCRATCHStringUtils;

public class CommentDefectActivity extends BaseCommentDefectActivity {
    public static final String DEFECT_KEY = "defectKey";
    @BindView(R.id.delete_button)
    Button deleteButton;
    DashboardController dashboardController;
    LocalizedStringSource localizedStringSource;
    private ActivityCommentDefectBinding activityCommentDefectBinding;
    private Defect defect;

    /**
     * Carries no extras, so callers must add DEFECT_KEY or the index extra themselves before
     * starting it.
     */
    public static Intent createIntent(Context app) {
        return new Intent(app, CommentDefectActivity.class);
    }

    @Override
    protected void initialize() {
        Intent intent = getIntent();
        // mode 1 creates a new defect, otherwise an existing one is opened by index
        if (mode == 1) {
            defect = (Defect) intent.getSerializableExtra(DEFECT_KEY);
            inspectionDefect = inspection.createDefect(defect);
        } else {
            inspectionDefect = inspection.inspectionDefects().get(intent.getIntExtra("inspectionDefectIndexKey", -1));
        }

        // Needs to be set before anything else
        setTheme(inspectionDefect.inspectionDefectInfo().severity());

        // The layout renders inspectionDefect, and isEdit is true only when mode is 0.
        activityCommentDefectBinding = DataBindingUtil.setContentView(this, R.layout.activity_comment_defect);
        activityCommentDefectBinding.setDefect(inspectionDefect);
        activityCommentDefectBinding.setIsEdit(mode == 0);

        ButterKnife.bind(this);

        setUpFocusToolbar();

        setDefect();
        setUpPhotoDefectRecyclerView();

        setUpButton();
        // The comment field is editable only when the defect allows editing, whatever the mode.
        comment.setEnabled(inspectionDefect.canEdit());
    }

    private void setUpButton() {
        deleteButton.setOnClickListener(v -> showDeleteConfirmationDialog());
    }

    /**
     * Picks a style for each severity: NOTE uses the app theme, MINOR the orange one and MAJOR the
     * red one, and any other value keeps the current theme.
     */
    private void setTheme(DefectSeverity severity) {
        switch (severity) {
            case NOTE:
                setTheme(R.style.AppTheme);
                break;
            case MINOR:
                setTheme(R.style.OrangeTheme);
                break;
            case MAJOR:
                setTheme(R.style.RedTheme);
                break;
        }
    }

    @Override
    protected CheckBox getLocationCheckbox() {
        return activityCommentDefectBinding.locationCheckbox;
    }

    @Override
    protected TextView getLocationTextView() {
        return activityCommentDefectBinding.locationTextview;
    }

    private void setDefect() {
        // An editable defect always gets its comment text, even when it is empty. A read-only
        // defect with no comment gets neither text nor hint.
        if (inspectionDefect.canEdit() || !SCRATCHStringUtils.isNullOrEmpty(inspectionDefect.comment())) {
            comment.setText(inspectionDefect.comment());
        } else {
            activityCommentDefectBinding.commentSection.setHideHint(true);
        }

        activityCommentDefectBinding.itemInspectionDefect.setInspectionDefect(inspectionDefect);
    }
}
