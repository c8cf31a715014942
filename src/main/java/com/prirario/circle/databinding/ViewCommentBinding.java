/*
 * Declares the binding for view_comment: it holds the comment field, a NoEmojiesEditText, and the
 * RecyclerView below it, plus the hideHint flag. The generated subclass implements setHideHint and
 * turns the flag into view state. Inflation and binding all go through ViewDataBinding's internal
 * methods with R.layout.view_comment, and the overloads without a component use DataBindingUtil's
 * default component.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.widget.NoEmojiesEditText;

/**
 * Binding for the view_comment layout: the comment field and the photo list of a defect screen.
 * The hideHint variable blanks the field's hint when the comment is read-only and empty.
 */
public abstract class ViewCommentBinding extends ViewDataBinding {
  @NonNull
  public final NoEmojiesEditText comment;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * A primitive, so it starts false and getHideHint never returns null.
   */
  @Bindable
  protected boolean mHideHint;

  /**
   * The two views arrive already cast by the subclass from its mapBindings array.
   */
  protected ViewCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NoEmojiesEditText comment, RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comment = comment;
    this.recyclerview = recyclerview;
  }

  public abstract void setHideHint(boolean hideHint);

  public boolean getHideHint() {
    return mHideHint;
  }

  /**
   * With attachToRoot true the inflated view is also added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ViewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewCommentBinding>inflateInternal(inflater, R.layout.view_comment, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets its layout parameters from whoever adds it later.
    return ViewDataBinding.<ViewCommentBinding>inflateInternal(inflater, R.layout.view_comment, null, false, component);
  }

  /**
   * Returns the binding for an already inflated view_comment hierarchy instead of inflating a new
   * one.
   */
  public static ViewCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from view_comment; another layout gives another binding class.
    return (ViewCommentBinding)bind(component, view, R.layout.view_comment);
  }
}
