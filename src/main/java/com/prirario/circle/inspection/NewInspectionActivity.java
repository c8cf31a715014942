/*
 * Collects the details of a vehicle inspection (location text, odometer, engine hours, optional
 * GPS fix) and hands the inspection on to SignInspectionActivity for signing. The inspection comes
 * from the launching or new intent, or is created by dashboardController, and is saved and
 * restored with the instance state together with a flag that records whether the location info
 * dialog was shown in onResume. onResume starts GPS updates or asks for location permission, and
 * onPause stops them. Each fix from LocationService is stored on the inspection through
 * locationDidUpdate, which also releases a sign request that is waiting for a first fix. The sign
 * button is enabled only while the location field is non-empty.
 */
package com.prirario.circle.inspection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.LocationService;
import com.prirario.circle.R;
import com.prirario.circle.category.ChooseDefectCategoryActivity;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.login.LoginController;
import com.prirario.circle.core.model.GpsLocationImpl;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.databinding.ActivityNewInspectionBinding;
import com.prirario.circle.dialog.InfoDialog;
import com.prirario.circle.inspection.adapter.NewInspectionDefectAdapter;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.io.Serializable;

public class NewInspectionActivity extends BaseActivity implements LocationService.LocationServiceListener {

  /**
   * Request code that onRequestPermissionsResult matches against; the checkbox path passes it when
   * it asks for permission directly.
   */
  private static final int PERMISSION_LOCATION_REQUEST_CODE = 35;

  public static final String INSPECTION_KEY = "inspectionKey";
  public static final String LOCATION_DIALOG_WAS_PRESENTED_ON_RESUME_KEY = "locationDialogWasPresentedOnResume";

  DashboardController dashboardController;

  LocalizedStringSource localizedStringSource;

  LoginController loginController;

  private ActivityNewInspectionBinding binding;
  private Inspection inspection;
  private LocationService locationService;
  private SCRATCHTimer timer = null;
  /**
   * Set when onResume shows the location info dialog. It suppresses the "denied" settings dialog
   * and the checkbox rationale dialog, and is cleared by the next result carrying
   * PERMISSION_LOCATION_REQUEST_CODE.
   */
  private boolean locationDialogWasPresentedOnResume = false;

  public static Intent createIntent(Context context) {
    return new Intent(context, NewInspectionActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initialize();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Android calls onResume after onNewIntent, so the defect list shown there is rebuilt from
    // this replacement inspection.
    inspection = (Inspection) intent.getSerializableExtra(INSPECTION_KEY);
  }

  /**
   * Needs dashboardController to be set before it runs: it is used to create the inspection when
   * the intent has none, and to read the selected truck.
   */
  protected void initialize() {
    Serializable serializableExtra = getIntent().getSerializableExtra(INSPECTION_KEY);
    // An inspection passed in the intent is continued; without one, a new inspection is started.
    inspection = serializableExtra != null ? (Inspection) serializableExtra: dashboardController.createInspection();

    binding = DataBindingUtil.setContentView(this, R.layout.activity_new_inspection);

    setUpFocusToolbar();
    locationService = new LocationService(this);
    locationService.setListener(this);
    updateSelectedTruck();
    setTextChangedListener();
    verifyMandatoryField();
    setUpOnclickListener();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The checkbox reflects the permission state on each resume, so it is cleared first and ticked
    // only when updates can actually start.
    binding.locationCheckbox.setChecked(false);
    if (locationService.checkPermissions()) {
      locationService.startLocationUpdates(this);
      binding.locationCheckbox.setChecked(true);
    }
    else if (dashboardController.shouldShowLocationInfo()) {
      final InfoDialog locationDialog = getLocationDialog();
      locationDialog.setOnClickListener(view -> {
        locationDialog.dismiss();
        locationService.requestPermissions(this);
        dashboardController.setShouldShowLocationInfo(false);
      });
      locationDialog.show(getSupportFragmentManager(), "InfoDialog");
      locationDialogWasPresentedOnResume = true;
    }

    // Recomputed on every resume, so defects added in ChooseDefectCategoryActivity appear when the
    // user returns.
    if (inspection.unresolvedInspectionDefects().isEmpty()) {
      binding.noDefectLabel.setVisibility(View.VISIBLE);
      binding.defectRecyclerview.setVisibility(View.GONE);
    }
    else {
      binding.noDefectLabel.setVisibility(View.GONE);
      binding.defectRecyclerview.setVisibility(View.VISIBLE);
      setUpDefectRecyclerView();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == PERMISSION_LOCATION_REQUEST_CODE) {
      // The settings dialog appears only for a denial where no rationale may be shown and the info
      // dialog was not just presented on resume. It offers a link to the app's system settings
      // page, where location can still be granted.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !locationService.shouldShowRequestPermissionRationale(this) && !locationDialogWasPresentedOnResume) {
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage(localizedStringSource.get(LocalizedString.NEW_REPORT_LOCATION_DENIED_DIALOG_MESSAGE))
            .setPositiveButton(localizedStringSource.get(LocalizedString.NEW_REPORT_LOCATION_DENIED_DIALOG_SETTINGS), (dialog1, which) -> {
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
            })
            .setNeutralButton(localizedStringSource.get(LocalizedString.GLOBAL_CANCEL), null)
            .create();
        dialog.show();
      }
    }

    // Clears the flag after the first matching permission result, so later denials from the
    // checkbox path can show the settings dialog.
    if (locationDialogWasPresentedOnResume && requestCode == PERMISSION_LOCATION_REQUEST_CODE) {
      locationDialogWasPresentedOnResume = false;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Updates stop whenever the screen leaves the foreground; onResume restarts them if permission
    // is still held.
    locationService.stopLocationUpdates();
  }

  private InfoDialog getLocationDialog() {
    return InfoDialog.newInstance(R.drawable.location,
        localizedStringSource.get(LocalizedString.NEW_REPORT_LOCATION_INFO_DIALOG_MESSAGE),
        localizedStringSource.get(LocalizedString.NEW_REPORT_LOCATION_INFO_DIALOG_BUTTON_TITLE));
  }

  private void setUpOnclickListener() {
    binding.addDefectButton.setOnClickListener(view -> onClickAddDefectuosity());
    binding.bottomWarning.setOnClickListener(view -> onClickSignReport());
    binding.locationCheckbox.setOnClickListener(view -> {

      // isChecked already holds the new state when the click listener runs, so a tick means the
      // user wants location and an untick means they don't.
      if (binding.locationCheckbox.isChecked()) {
        if (locationService.checkPermissions()) {
          locationService.startLocationUpdates(this);
        }
        else if (locationService.shouldShowRequestPermissionRationale(this) && !locationDialogWasPresentedOnResume) {
          final InfoDialog locationDialog = getLocationDialog();
          locationDialog.setOnClickListener(view1 -> {
            locationDialog.dismiss();
            locationService.requestPermissions(this);
          });
          locationDialog.show(getSupportFragmentManager(), "InfoDialog");
        }
        else {
          locationService.requestPermissions(this, PERMISSION_LOCATION_REQUEST_CODE);
        }
      }
      else {
        locationService.stopLocationUpdates();
      }
    });
  }

  /**
   * Only the location field drives validation; the odometer watcher has no effect.
   */
  private void setTextChangedListener() {
    binding.location.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        verifyMandatoryField();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    binding.odometer.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  /**
   * Keeps the sign button's enabled state in line with the location text. Non-empty text fades the
   * button to full opacity and enables it once the 200 ms animation ends; empty text fades it to
   * 0.5 and disables it the same way. Clearing the field after typing "A" therefore disables the
   * button once the fade finishes.
   */
  private void verifyMandatoryField() {
    if (SCRATCHStringUtils.isNullOrEmpty(binding.location.getText().toString()) == false) {
      binding.bottomWarning.animate()
          .alpha(1.0F)
          .setDuration(200)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              binding.bottomWarning.setEnabled(true);
            }
          });
    }
    else {
      binding.bottomWarning.animate().
          alpha(0.5F)
          .setDuration(200)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              binding.bottomWarning.setEnabled(false);
            }
          });
    }
  }

  private void updateSelectedTruck() {
    binding.truckItem.setTruck(dashboardController.viewData().selectedTruck());
  }

  @Override
  protected void setUpFocusToolbar() {
    binding.toolbar
        .setTitle(localizedStringSource.get(LocalizedString.NEW_REPORT_TITLE))
        .showNavigation()
        .setOnClickNavition(view -> finish());
  }

  /**
   * Builds a fresh adapter on each call, which onResume makes when there are unresolved defects;
   * the adapter also keeps a reference to the inspection.
   */
  private void setUpDefectRecyclerView() {
    binding.defectRecyclerview.setNestedScrollingEnabled(false);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
    binding.defectRecyclerview.setLayoutManager(mLayoutManager);
    NewInspectionDefectAdapter adapter = new NewInspectionDefectAdapter(this);
    adapter.inspection = inspection;
    if (inspection.unresolvedInspectionDefects().isEmpty() == false) {
      adapter.setData(inspection.unresolvedInspectionDefects());
    }
    binding.defectRecyclerview.setAdapter(adapter);
  }

  /**
   * Copies the form fields into the inspection before signing. An unticked checkbox drops any
   * stored GPS fix.
   */
  private void onClickSignReport() {
    inspection.setLocation(binding.location.getText().toString());
    inspection.setOdometer(binding.odometer.getText().toString());
    inspection.setEngineHours(binding.engineHours.getText().toString());


    if (!binding.locationCheckbox.isChecked()) {
      inspection.setGpsLocation(null);
    }
    else if (binding.locationCheckbox.isChecked() && inspection.gpsLocation() == null) {
      timer = SCRATCHConfiguration.timerFactory().createNew();
      timer.schedule(() -> {
        dismissLoading();
        startActivityForResult(SignInspectionActivity.createIntent(this, inspection), 5678);
      }, 5000);
      showLoading();
      return;
    }

    startActivityForResult(SignInspectionActivity.createIntent(this, inspection), 5678);
  }

  private void onClickAddDefectuosity() {
    startActivity(ChooseDefectCategoryActivity.createIntent(this, inspection));
  }

  /**
   * The restored inspection replaces the one built in initialize, so changes made before
   * recreation are kept.
   */
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    inspection = (Inspection) savedInstanceState.getSerializable(INSPECTION_KEY);
    locationDialogWasPresentedOnResume = savedInstanceState.getBoolean(LOCATION_DIALOG_WAS_PRESENTED_ON_RESUME_KEY);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putSerializable(INSPECTION_KEY, inspection);
    outState.putBoolean(LOCATION_DIALOG_WAS_PRESENTED_ON_RESUME_KEY, locationDialogWasPresentedOnResume);

    super.onSaveInstanceState(outState);
  }

  /**
   * Each update overwrites the stored coordinates. When a sign request is waiting, the timer is
   * fired and cleared, so later updates leave it alone.
   */
  @Override
  public void locationDidUpdate(Location location) {
    inspection.setGpsLocation(GpsLocationImpl.builder().latitude(location.getLatitude()).longitude(location.getLongitude()).build());
    if (timer != null) {
      timer.fire();
      timer = null;
    }
  }
}
