/*
 * Binds the activity_choose_defect layout to typed fields: a ConstraintLayout root, the
 * add_defect_recyclerview list and a FocusToolbar. inflate delegates to bind. bind resolves each
 * required child by id and either returns a complete binding or throws with the resource name of
 * the first id not found.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirario.circle.R;
import com.prirario.circle.widget.FocusToolbar;

public final class ActivityChooseDefectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView addDefectRecyclerview;

  @NonNull
  public final FocusToolbar toolbar;

  private ActivityChooseDefectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView addDefectRecyclerview, @NonNull FocusToolbar toolbar) {
    this.rootView = rootView;
    this.addDefectRecyclerview = addDefectRecyclerview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseDefectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation rather than passed to the inflater; parent may be
    // null only when it is false.
    View root = inflater.inflate(R.layout.activity_choose_defect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseDefectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. A failed one breaks out with id left at that lookup, so a layout
    // missing add_defect_recyclerview reports that name and never reaches the toolbar lookup.
    missingId: {
      id = R.id.add_defect_recyclerview;
      RecyclerView addDefectRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (addDefectRecyclerview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FocusToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Binding a root that is not a ConstraintLayout throws ClassCastException here.
      return new ActivityChooseDefectBinding((ConstraintLayout) rootView, addDefectRecyclerview,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
