/*
 * Shows the signing screen for an inspection received in the intent, together with a signature
 * view-data object created from that inspection. In portrait it also shows the toolbar, the
 * selected employee, the date and the designated-inspector option. The signature pad is used in
 * both orientations. The drawn bitmap is parked in SignatureController across recreation. Saving
 * stores the PNG through imageController, attaches the signature, saves the inspection and returns
 * to the dashboard.
 */
package com.prirario.circle.inspection;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.R;
import com.prirario.circle.controller.SignatureController;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.image.ImageExtension;
import com.prirario.circle.core.model.Employee;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionSignatureViewData;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.databinding.ActivitySignInspectionBinding;
import com.prirario.circle.employee.EmployeeActivity;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.ByteArrayOutputStream;

public class SignInspectionActivity extends BaseActivity {

  public static final String INSPECTION_KEY = "inspectionKey";

  /**
   * Latest drawn signature; null until the user signs, and reset to null when the pad is cleared.
   */
  Bitmap signatureBitmap;

  ImageController imageController;

  DashboardController dashboardController;

  @BindView(R.id.signature_pad)
  SignaturePad signaturePad;

  @BindView(R.id.signature_date)
  TextView signatureDate;

  @BindView(R.id.signature_emplacement)
  TextView signatureEmplacement;

  @BindView(R.id.signature_instruction)
  TextView signatureInstruction;

  @BindView(R.id.clear_signature)
  ImageView clearSignature;

  @BindView(R.id.designated_inspector)
  CheckBox designatedInspector;

  @BindView(R.id.designated_inspector_container)
  View designatedInspectorContainer;

  private ActivitySignInspectionBinding binding;
  private Inspection inspection;
  private InspectionSignatureViewData signature;

  public static Intent createIntent(Context context, Inspection inspection) {
    Intent intent = new Intent(context, SignInspectionActivity.class);
    intent.putExtra(INSPECTION_KEY, inspection);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    inspection = (Inspection)getIntent().getSerializableExtra(INSPECTION_KEY);
    // The signature object is created from the inspection, and its date, options and disclaimer
    // drive the screen.
    signature = inspection.createSign();

    initialize();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    loadSignature();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The bitmap is kept in SignatureController rather than the Bundle; loadSignature reads it
    // back in onRestoreInstanceState.
    SignatureController.setSignature(signatureBitmap);
    super.onSaveInstanceState(outState);
  }

  protected void initialize() {
    binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_inspection);
    ButterKnife.bind(this);

    // Toolbar, employee card, date and designated option are set up only in portrait; the
    // landscape layout uses only the pad.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      setUpFocusToolbar();
      binding.employee.setEmployee(dashboardController.viewData().selectedEmployee());
      signatureDate.setText(signature.dateString());
      setDesignatedInspectorVisibility();
    }

    setUpSignaturePad();
  }

  private void setDesignatedInspectorVisibility() {
    designatedInspectorContainer.setVisibility(signature.showDesignatedOption() ? View.VISIBLE: View.GONE);
  }

  /**
   * When a bitmap was parked, it puts it back on the pad and sets the placeholder and clear-button
   * alphas to the signed state.
   */
  private void loadSignature() {
    signatureBitmap = SignatureController.getSignature();
    if (signatureBitmap != null) {
      signatureEmplacement.setAlpha(0.0F);
      clearSignature.setAlpha(1.0F);
      signaturePad.setSignatureBitmap(signatureBitmap);
    }
  }

  /**
   * Re-reads the selected employee from dashboardController and applies it to the signature, the
   * inspection's defects and the employee card.
   */
  private void updateSelectedEmployee() {
    Employee selectedEmployee = dashboardController.viewData().selectedEmployee();
    signature.changeEmployee(selectedEmployee);
    inspection.changeDefectsEmployee(selectedEmployee);
    binding.employee.setEmployee(selectedEmployee);
  }


  private void setUpSignaturePad() {
    signatureInstruction.setText(localizedStringSource.get(signature.legalDisclaimer()));
    signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
      @Override
      public void onStartSigning() {
        ObjectAnimator signatureIn = ObjectAnimator.ofFloat(clearSignature, View.ALPHA, 1.0F);
        ObjectAnimator signatureOut = ObjectAnimator.ofFloat(signatureEmplacement, View.ALPHA, 0.0F);
        signatureIn.setInterpolator(new LinearInterpolator());
        signatureOut.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(signatureIn).with(signatureOut);
        set.start();
      }

      @Override
      public void onSigned() {
        // Capturing the bitmap here is what lets the save action run, since the Save label is
        // enabled only after a stroke.
        signatureBitmap = signaturePad.getTransparentSignatureBitmap();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
          focusToolbar.enableActionLabel();
        }
      }

      @Override
      public void onClear() {
        signatureBitmap = null;
        clearSignature.animate().alpha(0.0F);
        signatureEmplacement.animate().alpha(1.0F);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
          focusToolbar.disableActionLabel();
          setDesignatedInspectorVisibility();
        }
      }

      @Override
      public void onSetSignature() {

      }
    });
    signaturePad.setScaleFactor(0.5F);

    // Runs on every layout pass: scale 2 in landscape, the pad's default scale otherwise,
    // replacing the 0.5 set just above.
    getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        signaturePad.setScaleFactor(2);
      }
      else {
        signaturePad.resetScale();
      }
    });
  }

  @Override
  protected void setUpFocusToolbar() {
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      focusToolbar
          .setTitle(localizedStringSource.get(LocalizedString.SIGNATURE_TITLE))
          .setActionLabel(localizedStringSource.get(LocalizedString.GLOBAL_SAVE))
          .showActionLabel()
          .disableActionLabel()
          .showNavigation()
          .setOnClickNavition(view -> finish())
          .setOnClickActionLabel(view -> {
            // Disabled during the save to block a second tap; it is enabled again once the persist
            // operation finishes, whether it succeeds or fails.
            focusToolbar.disableActionLabel();
            signature.setIsDesignedPerson(designatedInspector.isChecked());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
            byte[] signatureBytes = stream.toByteArray();
            SCRATCHOperation<String> operation = imageController.persistImage(signatureBytes, ImageExtension.PNG);
            // Results are delivered on the UI thread, so dialogs and navigation can run directly.
            // Subscribing before start() means a listener is already in place when the operation
            // finishes.
            operation.didFinishEvent().subscribe((token, result) -> {
              if (result.isSuccess()) {
                signature.setImageUrl(result.getSuccessValue());
                inspection.addSignature(signature);
                dashboardController.saveInspection(inspection);
                showDashboardActivity();
              }
              else {
                SCRATCHLogger.d(SignInspectionActivity.class.getSimpleName(), "Error while persisting image");
                showPersistSignatureErrorDialog();
              }

              focusToolbar.enableActionLabel();
            }, UiThreadDispatchQueue.getSharedInstance());
            operation.start();
          });
    }
  }

  private void showPersistSignatureErrorDialog() {
    new AlertDialog.Builder(this)
        .setMessage(localizedStringSource.get(LocalizedString.SIGNATURE_IMAGE_WRITE_ERROR))
        .setTitle(localizedStringSource.get(LocalizedString.GLOBAL_FILE_PERSIST_ERROR))
        .setCancelable(true)
        .setPositiveButton(localizedStringSource.get(LocalizedString.GLOBAL_OK), null)
        .show();
  }

  private void showDashboardActivity() {
    Intent intent = DashboardActivity.createIntent(this, false);
    // CLEAR_TOP with SINGLE_TOP brings an existing dashboard back to the front and removes the
    // activities above it, including this one.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  @OnClick(R.id.clear_signature)
  public void onClickClearSignature() {
    signaturePad.clear();
  }

  @Optional
  @OnClick(R.id.employeeCardView)
  public void onClickEmployee() {
    startActivityForResult(EmployeeActivity.createIntent(this), 5675);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 5675 is the request code used in onClickEmployee; only a RESULT_OK reply changes the
    // employee, and other results go to the base class.
    if (requestCode == 5675 && resultCode == Activity.RESULT_OK) {
      updateSelectedEmployee();
    }
    else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}
