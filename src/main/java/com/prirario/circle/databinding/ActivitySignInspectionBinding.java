/*
 * Declares the views shared by the portrait and landscape sign-inspection layouts, and the ways to
 * inflate or bind them. Each variant's concrete binding passes its views up through the protected
 * constructor and gives null for any view its layout lacks. Callers must therefore null-check the
 * portrait-only fields before using them. All inflate overloads end in
 * ViewDataBinding.inflateInternal with activity_sign_inspection, and the resource system picks the
 * variant for the current orientation.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.widget.FocusToolbar;
import com.williamww.silkysignature.views.SignaturePad;

/**
 * Binding for both variants of activity_sign_inspection. The portrait layout holds the toolbar,
 * the signer card, the date, the designated-inspector option and the rotation hint; the landscape
 * layout holds the pad only, so those fields are null there.
 */
public abstract class ActivitySignInspectionBinding extends ViewDataBinding {
  /**
   * Present in both variants, so it is non-null whichever layout was inflated.
   */
  @NonNull
  public final ImageView clearSignature;

  /**
   * Portrait only.
   */
  @Nullable
  public final CheckBox designatedInspector;

  /**
   * Portrait only.
   */
  @Nullable
  public final View designatedInspectorContainer;

  /**
   * The signer card (item_inspection_employee); portrait only.
   */
  @Nullable
  public final ItemInspectionEmployeeBinding employee;

  /**
   * Portrait only.
   */
  @Nullable
  public final TextView signatureDate;

  /**
   * The text shown over the empty pad; both variants set it from a localized string.
   */
  @NonNull
  public final TextView signatureEmplacement;

  @NonNull
  public final TextView signatureInstruction;

  /**
   * The drawing surface; present in both variants.
   */
  @NonNull
  public final SignaturePad signaturePad;

  /**
   * Portrait only.
   */
  @Nullable
  public final TextView signatureRotation;

  /**
   * Portrait only.
   */
  @Nullable
  public final FocusToolbar toolbar;

  /**
   * Stores each view as passed. Null is expected only for the fields marked portrait-only.
   */
  protected ActivitySignInspectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView clearSignature, CheckBox designatedInspector,
      View designatedInspectorContainer, ItemInspectionEmployeeBinding employee,
      TextView signatureDate, TextView signatureEmplacement, TextView signatureInstruction,
      SignaturePad signaturePad, TextView signatureRotation, FocusToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearSignature = clearSignature;
    this.designatedInspector = designatedInspector;
    this.designatedInspectorContainer = designatedInspectorContainer;
    this.employee = employee;
    this.signatureDate = signatureDate;
    this.signatureEmplacement = signatureEmplacement;
    this.signatureInstruction = signatureInstruction;
    this.signaturePad = signaturePad;
    this.signatureRotation = signatureRotation;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivitySignInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySignInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySignInspectionBinding>inflateInternal(inflater, R.layout.activity_sign_inspection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySignInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySignInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySignInspectionBinding>inflateInternal(inflater, R.layout.activity_sign_inspection, null, false, component);
  }

  public static ActivitySignInspectionBinding bind(@NonNull View view) {
    // The view must be the root of one of the two variants.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySignInspectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Either variant's root tag is accepted; the mapper picks the matching Impl.
    return (ActivitySignInspectionBinding)bind(component, view, R.layout.activity_sign_inspection);
  }
}
