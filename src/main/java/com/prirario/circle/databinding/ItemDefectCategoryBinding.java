/*
 * Describes the defect category row layout: two text views, the bindable DefectCategory and the
 * static inflate and bind entry points for R.layout.item_defect_category. Each entry point
 * delegates to ViewDataBinding, which builds the concrete subclass. That subclass writes the
 * category's id and name into defectCategory and a fixed localized text into newDefectCategory.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.model.DefectCategory;

public abstract class ItemDefectCategoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView defectCategory;

  @NonNull
  public final TextView newDefectCategory;

  /**
   * Holds the category last given to setDefectCategoryModel, and the getter returns it as is,
   * including null.
   */
  @Bindable
  protected DefectCategory mDefectCategoryModel;

  protected ItemDefectCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView defectCategory, TextView newDefectCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defectCategory = defectCategory;
    this.newDefectCategory = newDefectCategory;
  }

  /**
   * Implementations must store, observe and rebind. Assigning the field alone would not refresh
   * the row.
   */
  public abstract void setDefectCategoryModel(@Nullable DefectCategory defectCategory);

  @Nullable
  public DefectCategory getDefectCategoryModel() {
    return mDefectCategoryModel;
  }

  @NonNull
  public static ItemDefectCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. Nothing is added to root unless attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDefectCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDefectCategoryBinding>inflateInternal(inflater, R.layout.item_defect_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDefectCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must place getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDefectCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDefectCategoryBinding>inflateInternal(inflater, R.layout.item_defect_category, null, false, component);
  }

  public static ItemDefectCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDefectCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_defect_category.
    return (ItemDefectCategoryBinding)bind(component, view, R.layout.item_defect_category);
  }
}
