/*
 * Declares the views and the two bindable values of a signature row, plus the static ways to
 * obtain a binding for the item_inspection_signature layout. The subclass implements the abstract
 * setters, which are the only path that both stores a value and marks it for the next binding
 * pass. The getters here just return the stored fields. The inflate overloads without a component
 * pass the default component to the deprecated ones, which inflate the layout through the base
 * class, attached to a parent or not.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.model.InspectionSignatureViewData;

/**
 * Binding for a signature row of a report: the signer, the date, the designated-inspector mark
 * and the image view the adapter loads the signature into.
 */
public abstract class ItemInspectionSignatureBinding extends ViewDataBinding {
  /**
   * Filled by code outside the binding; no expression writes to it.
   */
  @NonNull
  public final ImageView signature;

  /**
   * Shown only for the designated signer. Its text is the localized designated-employee label,
   * written on a full-refresh pass.
   */
  @NonNull
  public final TextView signatureDesignated;

  @NonNull
  public final TextView signatureEmployeeName;

  @NonNull
  public final TextView signatureSignDate;

  @Bindable
  protected InspectionSignatureViewData mInspectionSignature;

  /**
   * True on the last row; the subclass turns it into INVISIBLE for the separator.
   */
  @Bindable
  protected boolean mHideSeperator;

  /**
   * _localFieldCount is the number of observed objects; the subclass passes 0.
   */
  protected ItemInspectionSignatureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView signature, TextView signatureDesignated,
      TextView signatureEmployeeName, TextView signatureSignDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signature = signature;
    this.signatureDesignated = signatureDesignated;
    this.signatureEmployeeName = signatureEmployeeName;
    this.signatureSignDate = signatureSignDate;
  }

  public abstract void setInspectionSignature(@Nullable InspectionSignatureViewData inspectionSignature);

  @Nullable
  public InspectionSignatureViewData getInspectionSignature() {
    return mInspectionSignature;
  }

  public abstract void setHideSeperator(boolean hideSeperator);

  public boolean getHideSeperator() {
    return mHideSeperator;
  }

  @NonNull
  public static ItemInspectionSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInspectionSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInspectionSignatureBinding>inflateInternal(inflater, R.layout.item_inspection_signature, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so no parent's layout parameters are applied.
   */
  @NonNull
  public static ItemInspectionSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInspectionSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInspectionSignatureBinding>inflateInternal(inflater, R.layout.item_inspection_signature, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static ItemInspectionSignatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInspectionSignatureBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_inspection_signature.
    return (ItemInspectionSignatureBinding)bind(component, view, R.layout.item_inspection_signature);
  }
}
