/*
 * Declares the three views of the item_photo layout and the static inflate and bind entry points
 * that return a typed binding for it. The overloads that are not deprecated forward to the
 * deprecated ones with the default component, and those inflate or bind the layout through the
 * base class.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;

/**
 * Binding for the item_photo layout: a defect photo with its remove button, or the "add a photo"
 * tile. It has no variables; PhotoAdapter fills and sizes the views.
 */
public abstract class ItemPhotoBinding extends ViewDataBinding {
  /**
   * The remove button; the binding never sets its visibility or listener.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView defectImage;

  @NonNull
  public final TextView placeholder;

  /**
   * Stores the views the subclass found in the inflated layout.
   */
  protected ItemPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, ImageView defectImage, TextView placeholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.defectImage = defectImage;
    this.placeholder = placeholder;
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<ItemPhotoBinding>inflateInternal(inflater, R.layout.item_photo, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPhotoBinding>inflateInternal(inflater, R.layout.item_photo, null, false, component);
  }

  /**
   * The view must be the root inflated from item_photo.
   */
  public static ItemPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_photo.
    return (ItemPhotoBinding)bind(component, view, R.layout.item_photo);
  }
}
