/*
 * Gives typed access to the activity_category_defect layout: its FrameLayout root, a RecyclerView
 * and a FocusToolbar. Both inflate methods end in bind. bind looks up each child by id and builds
 * the binding only when every child is found; otherwise it throws, naming the first missing id.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirario.circle.R;
import com.prirario.circle.widget.FocusToolbar;

public final class ActivityCategoryDefectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView defectCategoryRecyclerview;

  @NonNull
  public final FocusToolbar toolbar;

  private ActivityCategoryDefectBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView defectCategoryRecyclerview, @NonNull FocusToolbar toolbar) {
    this.rootView = rootView;
    this.defectCategoryRecyclerview = defectCategoryRecyclerview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryDefectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so a given parent still supplies layout parameters.
    // attachToParent then adds the view by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_category_defect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryDefectBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out with id still holding the id that failed.
    // For example, a layout lacking only the toolbar reports the toolbar id's resource name.
    missingId: {
      id = R.id.defect_category_recyclerview;
      RecyclerView defectCategoryRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (defectCategoryRecyclerview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FocusToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view of another type throws.
      return new ActivityCategoryDefectBinding((FrameLayout) rootView, defectCategoryRecyclerview,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
