/*
 * Shows one inspection, with its truck, its defects and its signatures, and a bottom action that
 * either opens signing or saves the inspection and closes the screen. The inspection arrives as a
 * serialized intent extra and is swapped for the dashboard controller's modifiable copy in
 * onCreate and onNewIntent, or is replaced by the saved instance on restore. Each onResume
 * rebuilds the bound data, both lists and the buttons around the current inspection and opens a
 * fresh subscription manager. onPause cancels that manager, so the hasNewDefects listener only
 * runs while the screen is resumed.
 */
package com.prirario.circle.inspection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.R;
import com.prirario.circle.category.ChooseDefectCategoryActivity;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionMeta;
import com.prirario.circle.databinding.ActivityInspectionBinding;
import com.prirario.circle.inspection.adapter.InspectionDefectAdapter;
import com.prirario.circle.inspection.adapter.InspectionSignatureAdapter;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.dralanor.scratch.model.SCRATCHPropertyCallback;

public class InspectionActivity extends BaseActivity {
    public static final String INSPECTION_KEY = "inspectionKey";

    @BindView(R.id.scrollview)
    NestedScrollView scrollview;

    @BindView(R.id.defect_recyclerview)
    RecyclerView defectRecyclerview;
    @BindView(R.id.inspector_recyclerview)
    RecyclerView inspectorRecyclerview;

    @Inject
    DashboardController dashboardController;

    @BindView(R.id.no_defect_label)
    TextView noDefectLabel;

    @BindView(R.id.add_defect_button)
    Button addDefectButton;
    @BindView(R.id.bottom_warning)
    View bottomWarningDefect;

    /**
     * Replaced on every onResume and cancelled on every onPause, so each resumed period has its
     * own subscriptions.
     */
    private SCRATCHSubscriptionManager scratchSubscriptionManager = new SCRATCHSubscriptionManager();
    private ActivityInspectionBinding activityInspectionBinding;
    /**
     * Shared by every view, adapter and listener set up in onResume. Activities started from here
     * receive this same instance.
     */
    private Inspection inspection;

    public InspectionActivity() {
    }

    protected void initialize() {
        // The data-binding content view has to be set before ButterKnife.bind, which looks the
        // annotated views up in the window's content.
        activityInspectionBinding = DataBindingUtil.setContentView(this, R.layout.activity_inspection);
        ButterKnife.bind(this);

        setUpFocusToolbar();

        Inspection nonModifiableInspection = (Inspection) getIntent().getSerializableExtra(INSPECTION_KEY);
        // Later edits and the save in saveInspection work on the controller's modifiable copy, not
        // on the deserialized extra.
        inspection = dashboardController.modifiableInspection(nonModifiableInspection);
    }

    private void loadData() {
        activityInspectionBinding.truckItem.setTruck(inspection.truck().get());
        activityInspectionBinding.setInspection(inspection);

        // With no defects the empty-state label replaces the list, and with one or more the list
        // is shown instead.
        if (inspection.inspectionDefects().size() > 0) {
            noDefectLabel.setVisibility(View.GONE);
            defectRecyclerview.setVisibility(View.VISIBLE);
        } else {
            noDefectLabel.setVisibility(View.VISIBLE);
            defectRecyclerview.setVisibility(View.GONE);
        }
    }

    private void setUpButton() {
        addDefectButton.setOnClickListener(view -> startChooseDefectCategorieActivity());

        bottomWarningDefect.setOnClickListener(view -> {
            // The same button signs when signing is allowed and otherwise saves the inspection and
            // leaves.
            if (inspection.canSign()) {
                startSignInspectionActivity();
            } else {
                saveInspection();
            }
        });

        // Recomputes the button whenever the inspection's hasNewDefects property changes,
        // delivered on the UI thread. Registering with the manager lets onPause cancel it.
        scratchSubscriptionManager.add(inspection.onPropertyChanged()
                .subscribe(new SCRATCHPropertyCallback<Inspection>(InspectionMeta.hasNewDefects) {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, Inspection value) {
                        updateButtonStatus();
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));

        // Sets the button state straight away instead of waiting for the first property change.
        updateButtonStatus();
    }

    private void startChooseDefectCategorieActivity() {
        startActivity(ChooseDefectCategoryActivity.createIntent(this, inspection));
    }

    private void startSignInspectionActivity() {
        startActivity(SignInspectionActivity.createIntent(this, inspection));
    }

    private void saveInspection() {
        dashboardController.saveInspection(inspection);
        finish();
    }


    public static Intent createIntent(Context context) {
        return new Intent(context, InspectionActivity.class);
    }

    private void setUpDefectRecyclerView() {
        // The list sits inside the NestedScrollView, so it hands scrolling to the outer view
        // instead of scrolling on its own.
        defectRecyclerview.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        defectRecyclerview.setLayoutManager(layoutManager);

        InspectionDefectAdapter defectAdapter = new InspectionDefectAdapter(this);
        defectAdapter.setData(inspection.inspectionDefects());
        // The defect adapter also gets the inspection itself besides its defect list.
        defectAdapter.inspection = inspection;

        defectRecyclerview.setAdapter(defectAdapter);
    }

    private void setUpInspectorRecyclerView() {
        inspectorRecyclerview.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        inspectorRecyclerview.setLayoutManager(layoutManager);

        InspectionSignatureAdapter signatureAdapter = new InspectionSignatureAdapter(this);
        signatureAdapter.setData(inspection.inspectionSignatures());
        inspectorRecyclerview.setAdapter(signatureAdapter);
    }


    private void updateButtonStatus() {
        // Enabled if either condition holds. With no new defects and no right to sign, the button
        // is disabled and drawn at half opacity, and a disabled view does not deliver its click.
        boolean isEnabled = inspection.hasNewDefects() || inspection.canSign();

        bottomWarningDefect.setEnabled(isEnabled);
        bottomWarningDefect.setAlpha(isEnabled ? 1 : 0.5f);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the inspection with the controller's modifiable copy of the new extra;
        // onResume then redraws with it.
        inspection = dashboardController.modifiableInspection(
                (Inspection) intent.getSerializableExtra(INSPECTION_KEY));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens a new manager because the previous one was cancelled in onPause.
        scratchSubscriptionManager = new SCRATCHSubscriptionManager();

        // Order matters little here, but setUpButton must run after the inspection is final for
        // this resume, since its listener and button state read it.
        loadData();
        setUpDefectRecyclerView();
        setUpInspectorRecyclerView();
        setUpButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scratchSubscriptionManager.cancel();
    }

    @Override
    protected void setUpFocusToolbar() {
        // The navigation icon closes the screen without saving.
        focusToolbar.setTitle(localizedStringSource.get(LocalizedString.REPORT_TITLE))
                .showNavigation()
                .setOnClickNavition(view -> finish());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and before onResume, so the saved inspection, not the one made from
        // the intent, is what onResume displays.
        inspection = (Inspection) savedInstanceState.getSerializable(INSPECTION_KEY);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the inspection goes into the same bundle that
        // onRestoreInstanceState later reads.
        outState.putSerializable(INSPECTION_KEY, inspection);
        super.onSaveInstanceState(outState);
    }
}
