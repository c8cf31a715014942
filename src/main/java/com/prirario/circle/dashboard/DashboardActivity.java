/*
 * Runs the dashboard screen. It shows the synchronization icon, the recent inspections list and a
 * banner for an inspection awaiting signature, all read from dashboardController.viewData(), and
 * it opens the employee, truck, inspection, report, recall, login and diagnostics screens. Views
 * are bound once in initialize(). Each onResume opens a fresh subscription manager, subscribes on
 * the UI thread to view-data property changes and redraws from the current values. Each onPause
 * cancels those subscriptions and tells the controller the screen went to the background. When
 * started with the loading extra, it keeps a loading screen up until the controller's initDone
 * stream yields true.
 */
package com.prirario.circle.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.R;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.dashboard.DashboardViewData;
import com.prirario.circle.core.dashboard.DashboardViewDataMeta;
import com.prirario.circle.core.login.LoginController;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.sync.SynchronizationState;
import com.prirario.circle.core.user.UserController;
import com.prirario.circle.dashboard.adapter.InspectionAdapter;
import com.prirario.circle.databinding.ActivityDashboardBinding;
import com.prirario.circle.employee.EmployeeActivity;
import com.prirario.circle.inspection.InspectionActivity;
import com.prirario.circle.inspection.NewInspectionActivity;
import com.prirario.circle.login.LoginActivity;
import com.prirario.circle.recall.RecallActivity;
import com.prirario.circle.sendLatestReports.SendLatestReportsActivity;
import com.prirario.circle.truck.TruckActivity;
import com.prirario.circle.util.ImageKeyConverter;
import com.prirario.circle.view.SeparatorDividerItemDecoration;
import com.dralanor.godiagnostics.DiagnosticsActivity;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHConsumer;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.SCRATCHPropertyCallback;

import java.util.List;

public class DashboardActivity extends BaseActivity {

    @BindView(R.id.employe_name)
    View employeeName;

    @BindView(R.id.employe_not_selected)
    View employeeNotSelected;

    @BindView(R.id.new_report_button)
    Button newReportButton;

    @BindView(R.id.send_report_button)
    Button sendReportButton;

    @BindView(R.id.recent_report_recyclerview)
    RecyclerView recentReportRecyclerView;

    @BindView(R.id.recent_report_empty_message)
    View recentReportEmptyMessage; // If the user has not filled in any inspections

    @BindView(R.id.active_report_container)
    View activeReportContainer;

    @BindView(R.id.active_report_empty_message)
    View activeReportEmptyMessage;

    @BindView(R.id.bottom_warning)
    View signPreviousReportContainer;

    @BindView(R.id.validity)
    TextView previousReportValidity;

    @BindView(R.id.report_date)
    TextView reportDate;

    /**
     * Assigned by DashboardActivity_ItchInjector along with loginController and userController;
     * initialize reads it when the loading extra is set, so injection has to happen before that
     * point.
     */
    DashboardController dashboardController;

    LoginController loginController;

    UserController userController;

    /**
     * Holds the list last read from the view data; updateRecentInspections replaces it on each
     * property change.
     */
    private List<Inspection> recentInspections;
    private InspectionAdapter inspectionAdapter;
    private ActivityDashboardBinding binding;
    /**
     * Replaced in every onResume and cancelled in onPause, so these subscriptions live only while
     * the screen is in the foreground.
     */
    private SCRATCHSubscriptionManager scratchSubscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Intent extra written by createIntent; a true value makes initialize show the loading screen.
     */
    public static final String SHOW_LABEL_KEY = "showLabelKey";

    /**
     * Stays null unless the activity was started with the loading extra, and onResume and onPause
     * skip it when null.
     */
    private SCRATCHObservable<Boolean> initDoneObservable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    protected void initialize() {
        // Inflates the layout and returns its data binding; ButterKnife can bind only after this,
        // because it looks the views up in the inflated layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);
        ButterKnife.bind(this);
        setUpFocusToolbar();

        // These two buttons are wired in code, while the other taps use @OnClick methods that
        // ButterKnife binds.
        newReportButton.setOnClickListener(view -> onClickNewReport());
        sendReportButton.setOnClickListener(view -> onClickSendReport());

        // Reads false when the extra is missing, so the loading screen stays off by default.
        Boolean shouldShowLoadingScreen = getIntent().getBooleanExtra(SHOW_LABEL_KEY, false);

        if (shouldShowLoadingScreen) {
            showLoading();
            // Only stored here; onResume subscribes to it.
            initDoneObservable = dashboardController.initDone();
        }

        // Creates inspectionAdapter, which updateRecentInspections needs on every onResume.
        setUpRecentReportRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new manager is needed because onPause cancelled the previous one.
        scratchSubscriptionManager = new SCRATCHSubscriptionManager();

        if (this.initDoneObservable != null) {
            // Delivered on the UI thread because dismissLoading touches views. On true it removes
            // the loading screen and cancels the token so later values are ignored, while false
            // keeps the loading screen up. This subscription is not added to
            // scratchSubscriptionManager; onPause calls cleanup on the observable instead.
            this.initDoneObservable.observeOn(UiThreadDispatchQueue.newInstance()).subscribe((token, value) -> {
                if (value == Boolean.TRUE) {
                    dismissLoading();
                    token.cancel();
                }
            });
        }

        // Subscriptions are made first, then populateUserData draws the current values without
        // waiting for a change.
        subscribeToPropertyChange();
        populateUserData();

        // Paired with didEnterBackground in onPause.
        dashboardController.didBecomeActive();
    }

    @Override
    protected void onPause() {
        if (this.initDoneObservable != null) {
            this.initDoneObservable.cleanup();
        }

        super.onPause();
        scratchSubscriptionManager.cancel();

        dashboardController.didEnterBackground();
    }

    /**
     * Makes three subscriptions, all delivered on the UI thread and all held by
     * scratchSubscriptionManager. The first and third pass one DashboardViewDataMeta field to
     * SCRATCHPropertyCallback, synchronizationState and signInspection respectively. The middle
     * one uses a plain consumer through the subscribe overload that takes the manager, and it
     * refreshes the recent list on every property change.
     */
    private void subscribeToPropertyChange() {
        scratchSubscriptionManager.add(dashboardController.viewData()
                .onPropertyChanged()
                .observeOn(UiThreadDispatchQueue.newInstance())
                .subscribe(new SCRATCHPropertyCallback<DashboardViewData>(DashboardViewDataMeta.synchronizationState) {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, DashboardViewData newValue) {
                        updateSyncState(newValue.synchronizationState());
                    }
                }));

        dashboardController.viewData()
                .onPropertyChanged()
                .observeOn(UiThreadDispatchQueue.newInstance())
                .subscribe(scratchSubscriptionManager, new SCRATCHConsumer<SCRATCHObservableModel.PropertyChange<DashboardViewData>>() {
                    @Override
                    public void accept(SCRATCHObservableModel.PropertyChange<DashboardViewData> value) {
                        updateRecentInspections();
                    }
                });

        scratchSubscriptionManager.add(dashboardController.viewData()
                .onPropertyChanged()
                .observeOn(UiThreadDispatchQueue.newInstance())
                .subscribe(new SCRATCHPropertyCallback<DashboardViewData>(DashboardViewDataMeta.signInspection) {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, DashboardViewData newValue) {
                        updateSignInspectionState();
                    }
                }));
    }

    private void updateSyncState(SynchronizationState syncState) {
        // ImageKeyConverter picks the toolbar icon key from the state.
        focusToolbar.setSyncStatusIcon(ImageKeyConverter.convertImageKey(syncState));
    }

    private void updateRecentInspections() {
        recentInspections = dashboardController.viewData().recentInspections();
        // nullSafe hands the adapter a non-null list even when the view data has none.
        inspectionAdapter.setData(SCRATCHCollectionUtils.nullSafe(recentInspections));

        // A null or empty list hides the list and shows the empty message; with zero inspections,
        // for example, the recyclerview is GONE and the message is VISIBLE.
        if (!SCRATCHCollectionUtils.isNullOrEmpty(recentInspections)) {
            recentReportRecyclerView.setVisibility(View.VISIBLE);
            recentReportEmptyMessage.setVisibility(View.GONE);
        } else {
            recentReportRecyclerView.setVisibility(View.GONE);
            recentReportEmptyMessage.setVisibility(View.VISIBLE);
        }
    }

    private void updateSignInspectionState() {
        Inspection signInspection = dashboardController.viewData().signInspection();

        // The banner appears only when a signature inspection exists, and its text is that
        // inspection's expirationDuration.
        if (signInspection != null) {
            signPreviousReportContainer.setVisibility(View.VISIBLE);

            previousReportValidity.setText(signInspection.expirationDuration());
        } else {
            signPreviousReportContainer.setVisibility(View.GONE);
        }
    }

    private void populateUserData() {
        // A null state leaves the icon as it was instead of passing null to the converter.
        if (dashboardController.viewData().synchronizationState() != null) {
            updateSyncState(dashboardController.viewData().synchronizationState());
        }

        // Hands the view data to the layout's binding expressions, then refreshes the parts the
        // activity draws itself.
        binding.setViewData(dashboardController.viewData());
        updateRecentInspections();
        updateSignInspectionState();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void setUpFocusToolbar() {
        focusToolbar.setTitle(localizedStringSource.get(LocalizedString.DASHBOARD_TITLE))
                .showSyncStatusIcon()
                .setActionLabel(localizedStringSource.get(LocalizedString.DASHBOARD_LOGOUT))
                .showActionLabel()
                .setOnClickActionLabel(v -> showDisconnectDialog())
                .setOnClickSyncIcon(v -> {
                    // A tap shows a dialog only in the ERROR or WARNING state with at least one
                    // error, and then only the first error; in any other state the tap does
                    // nothing.
                    if (dashboardController.viewData().synchronizationState() == SynchronizationState.ERROR ||
                            dashboardController.viewData().synchronizationState() == SynchronizationState.WARNING) {
                        if (SCRATCHCollectionUtils.isNotEmpty(dashboardController.viewData().synchronizationErrors())) {
                            showDialog(dashboardController.viewData().synchronizationErrors().get(0));
                        }
                    }
                })
                .setOnLongClickListener(view -> {
                    // A long press opens DiagnosticsActivity, and returning true consumes the
                    // press.
                    startActivity(new Intent(DashboardActivity.this, DiagnosticsActivity.class));
                    return true;
                });
    }

    @OnClick(R.id.employe_name)
    public void onClickEmployee() {
        // Each screen is started with its own request code, while onActivityResult here only
        // passes results to super.
        startActivityForResult(EmployeeActivity.createIntent(this), 5675);
    }

    @OnClick(2131231360)
    public void onClickTruck() {
        startActivityForResult(TruckActivity.createIntent(this), 5677);
    }

    @OnClick(2131231017)
    public void onClickItemInspection() {
        Intent intentActive = InspectionActivity.createIntent(this);
        // InspectionActivity receives the active inspection under "inspectionKey";
        // onClickSignPreviousInspection uses the same key and request code but passes
        // signInspection.
        intentActive.putExtra("inspectionKey", dashboardController.viewData().activeInspection());
        startActivityForResult(intentActive, 5682);
    }

    @OnClick(R.id.bottom_warning)
    public void onClickSignPreviousInspection() {
        Intent intentSign = InspectionActivity.createIntent(this);
        intentSign.putExtra("inspectionKey", dashboardController.viewData().signInspection());
        startActivityForResult(intentSign, 5682);
    }

    public void onClickNewReport() {
        startActivityForResult(NewInspectionActivity.createIntent(this), 5680);
    }

    public void onClickSendReport() {
        // While synchronizing, sending is blocked and a localized notice is shown; any other
        // state, including null, opens the send screen.
        if (dashboardController.viewData().synchronizationState() == SynchronizationState.SYNCHRONIZING) {
            showDialog(localizedStringSource.get(LocalizedString.DASHBOARD_SEND_REPORTS_SYNC_IN_PROGRESS));
        } else {
            startActivityForResult(SendLatestReportsActivity.createIntent(this), 5684);
        }
    }

    @OnClick(R.id.recall_button)
    public void onClickRecall() {
        startActivity(RecallActivity.createIntent(this));
    }

    private void startLoginActivity() {
        startActivity(LoginActivity.createIntent(this));
    }

    public static Intent createIntent(Context context, boolean displayLoading) {
        // NEW_TASK together with CLEAR_TASK drops the existing task so the dashboard starts as the
        // root of a fresh one; displayLoading goes under SHOW_LABEL_KEY for initialize to read.
        final Intent intent = new Intent(context, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(SHOW_LABEL_KEY, displayLoading);
        return intent;
    }

    private void setUpRecentReportRecyclerView() {
        // Turns nested scrolling off, and the divider follows the layout manager's orientation,
        // which is vertical by default.
        recentReportRecyclerView.setNestedScrollingEnabled(false);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recentReportRecyclerView.setLayoutManager(linearLayoutManager);
        inspectionAdapter = new InspectionAdapter(this);
        recentReportRecyclerView.setAdapter(inspectionAdapter);
        recentReportRecyclerView.addItemDecoration(new SeparatorDividerItemDecoration(recentReportRecyclerView.getContext(), linearLayoutManager.getOrientation()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void showDisconnectDialog() {
        new AlertDialog.Builder(this)
                .setMessage(localizedStringSource.get(LocalizedString.DASHBOARD_LOGOUT_ALERT_MESSAGE))
                .setCancelable(true)
                .setPositiveButton(localizedStringSource.get(LocalizedString.DASHBOARD_LOGOUT_ALERT_ACTION),
                        (dialogInterface, i) -> {
                            // Logs out first, then starts the login screen.
                            loginController.logout();
                            startLoginActivity();
                        })
                .setNegativeButton(localizedStringSource.get(LocalizedString.GLOBAL_CANCEL),
                        (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    /**
     * Shared one-button dialog for sync errors and the sync-in-progress notice; it is cancelable,
     * and OK only dismisses it.
     */
    private void showDialog(String errorMessage) {
        new AlertDialog.Builder(this)
                .setMessage(errorMessage)
                .setCancelable(true)
                .setPositiveButton(localizedStringSource.get(LocalizedString.GLOBAL_OK),
                        (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }
}
