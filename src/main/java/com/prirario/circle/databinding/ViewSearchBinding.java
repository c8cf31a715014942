/*
 * Declares the typed binding for the search layout: a recycler view, a search view, a focus
 * toolbar and a bindable user. A concrete subclass implements setUser. The static inflate and bind
 * methods give the base class this layout's resource id, and the shorter forms use the default
 * binding component.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.core.model.User;
import com.prirario.circle.widget.FocusToolbar;

public abstract class ViewSearchBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final FocusToolbar toolbar;

  @Bindable
  protected User mUser;

  /**
   * The three views reach this constructor already located in the inflated tree.
   */
  protected ViewSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerview, SearchView searchView, FocusToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  /**
   * Implementations decide whether setting the user updates any view.
   */
  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the view gets root's layout parameters but is not added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSearchBinding>inflateInternal(inflater, R.layout.view_search, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without parent layout parameters.
    return ViewDataBinding.<ViewSearchBinding>inflateInternal(inflater, R.layout.view_search, null, false, component);
  }

  @NonNull
  public static ViewSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from the search layout.
    return (ViewSearchBinding) bind(component, view, R.layout.view_search);
  }
}
