/*
 * Looks up the sign-inspection screen's views in a source view, stores them in the activity's
 * fields, and wires debounced click handlers for the clear-signature icon and, when the layout has
 * one, the employee view; unbind reverses all of it. The superclass constructor runs first, so its
 * bindings exist before these, and unbind clears this class's references before delegating to it.
 * Required views throw if they are absent from the layout, while optional ones and the container
 * are left null, so the activity must cope with null signatureDate, designatedInspector and
 * designatedInspectorContainer.
 */
package com.prirario.circle.inspection;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirario.circle.BaseActivity_ViewBinding;
import com.prirario.circle.R;
import com.williamww.silkysignature.views.SignaturePad;

public class SignInspectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private SignInspectionActivity target;

  /**
   * Kept so unbind can remove the listener it attached; it is non-null after construction because
   * the clear-signature view is required.
   */
  private View boundClearSignatureView;

  /**
   * Stays null when the layout has no employee view, which is why unbind checks it before use.
   */
  private View boundEmployeeView;

  @UiThread
  public SignInspectionActivity_ViewBinding(SignInspectionActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInspectionActivity_ViewBinding(SignInspectionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'signaturePad'", SignaturePad.class);
    target.signatureDate = Utils.findOptionalViewAsType(source, R.id.signature_date, "field 'signatureDate'", TextView.class);
    target.signatureEmplacement = Utils.findRequiredViewAsType(source, R.id.signature_emplacement, "field 'signatureEmplacement'", TextView.class);
    // Fetched as a plain View first so the same instance can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.clear_signature, "field 'clearSignature' and method 'onClickClearSignature'");
    target.clearSignature = Utils.castView(view, R.id.clear_signature, "field 'clearSignature'", ImageView.class);
    boundClearSignatureView = view;
    // The debouncing listener ignores repeat clicks in quick succession, so rapid taps do not
    // clear the pad several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearSignature();
      }
    });
    target.signatureInstruction = Utils.findRequiredViewAsType(source, R.id.signature_instruction, "field 'signatureInstruction'", TextView.class);
    target.designatedInspector = Utils.findOptionalViewAsType(source, R.id.designated_inspector, "field 'designatedInspector'", CheckBox.class);
    // Plain findViewById, so this field is null rather than an error when the layout lacks the
    // container.
    target.designatedInspectorContainer = source.findViewById(R.id.designated_inspector_container);
    view = source.findViewById(R.id.employee);
    // The employee click handler is wired only for layouts that contain that view.
    if (view != null) {
      boundEmployeeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEmployee();
        }
      });
    }
  }

  @Override
  public void unbind() {
    SignInspectionActivity target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means any later unbind call hits the check above.
    this.target = null;

    target.signaturePad = null;
    target.signatureDate = null;
    target.signatureEmplacement = null;
    target.clearSignature = null;
    target.signatureInstruction = null;
    target.designatedInspector = null;
    target.designatedInspectorContainer = null;

    boundClearSignatureView.setOnClickListener(null);
    boundClearSignatureView = null;
    if (boundEmployeeView != null) {
      boundEmployeeView.setOnClickListener(null);
      boundEmployeeView = null;
    }

    super.unbind();
  }
}
