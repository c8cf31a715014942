/*
 * Keeps the send-reports views in step with the view model by means of dirty bits. setViewModel
 * sets one bit, and each change callback of an observed component sets its own bit; invalidateAll
 * sets the full-refresh bit and also invalidates the included banner. executeBindings reads the
 * bits and re-reads a component from viewModel only when that component's bit, the view-model bit
 * or the full-refresh bit is set. It then moves each observer registration to the new object,
 * pushes the label and button through their adapters, hands the error view model to the banner,
 * and finally runs the banner's own pass.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.reports.SendLatestReportsViewModel;
import com.prirario.circle.core.viewmodel.ErrorViewModel;
import com.dralanor.scratch.viewmodel.android.BindingAdapters;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;

/**
 * Binds the send-reports screen to its SendLatestReportsViewModel: the error banner gets
 * viewModel.error(), the header label viewModel.headerLabel() and the add button
 * viewModel.addNewEmailButton(). The screen view model itself sends no change notification; the
 * three component view models do and are observed.
 */
public class ActivitySendLatestReportsBindingImpl extends ActivitySendLatestReportsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 1 hosts the error banner at slot 4; the id-only views follow at 5 and 6.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // Slot 1 is the container LinearLayout; its view_error include is mapped as a child binding,
    // not as a plain view.
    sIncludes.setIncludes(1,
        new String[] {"view_error"},
        new int[] {4},
        new int[] {R.layout.view_error});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.email_addresses, 6);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  @NonNull
  private final android.widget.LinearLayout mboundView1;

  /**
   * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x20 before
   * any pass runs.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): error
      flag 1 (0x2L): viewModel.headerLabel
      flag 2 (0x4L): viewModel.addNewEmailButton
      flag 3 (0x8L): viewModel.error
      flag 4 (0x10L): viewModel
      flag 5 (0x20L): null
    flag mapping end*/

  public ActivitySendLatestReportsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivitySendLatestReportsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View _root, Object[] bindings) {
    // Four observed local fields: 0 the error banner binding, 1 the header label, 2 the add
    // button and 3 the error view model.
    super(bindingComponent, _root, 4
        , (android.widget.ImageButton) bindings[3]
        , (android.widget.LinearLayout) bindings[6]
        , (com.prirario.circle.databinding.ViewErrorBinding) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (com.prirario.circle.widget.FocusToolbar) bindings[5]
        );
    // Clears the tag that mapBindings read from each bound view, so the tag is free once mapping
    // is done.
    this.addEmailButton.setTag(null);
    // Makes this binding the container of the banner binding before the first pass is requested.
    setContainedBinding(this.error);
    this.headerLabel.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(_root);
    // Called last, after every view field is assigned, because it sets the dirty bits and requests
    // the rebind that reads them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x20L;
    }
    // The banner is invalidated as well, so a full refresh here also rebinds everything the banner
    // shows.
    error.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The banner's bindings run only from this binding's executeBindings, so a pending pass in the
    // banner counts as pending here.
    if (error.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 16 is BR.viewModel.
    if (16 == variableId) {
      // A value of the wrong type makes this cast throw ClassCastException.
      setViewModel((SendLatestReportsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SendLatestReportsViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // Bit 0x10 alone is enough to re-read all three components, because every mask in
      // executeBindings includes it.
      mDirtyFlags |= 0x10L;
    }
    // Tells listeners on this binding that property 16 changed, then queues the rebind.
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the included banner observes with the same lifecycle owner.
    error.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids follow the constructor's numbering. An id outside 0 to 3 is ignored and
    // returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeError((ViewErrorBinding) object, fieldId);
      case 1 :
        return onChangeViewModelHeaderLabel((LabelViewModel) object, fieldId);
      case 2 :
        return onChangeViewModelAddNewEmailButton((ButtonViewModel) object, fieldId);
      case 3 :
        return onChangeViewModelError((ErrorViewModel) object, fieldId);
    }
    return false;
  }

  /**
   * No mask in executeBindings tests bit 0x1. Returning true lets the base class schedule a pass,
   * and that pass runs the banner's bindings through executeBindingsOn.
   */
  private boolean onChangeError(ViewErrorBinding error, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelHeaderLabel(LabelViewModel viewModelHeaderLabel, int fieldId) {
    // Only field id 0, a whole-object change, marks the label dirty.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelAddNewEmailButton(ButtonViewModel viewModelAddNewEmailButton,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelError(ErrorViewModel viewModelError, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once into a local, so the whole pass works with the same view model.
    SendLatestReportsViewModel viewModel = mViewModel;
    LabelViewModel viewModelHeaderLabel = null;
    ButtonViewModel viewModelAddNewEmailButton = null;
    ErrorViewModel viewModelError = null;

    // 0x32 is the header label (0x2), the view model (0x10) or a full refresh (0x20).
    if ((dirtyFlags & 0x32L) != 0) {
        if (viewModel != null) {
          viewModelHeaderLabel = viewModel.headerLabel();
        }
      // Moves the observer in local field 1 to the new label. When the view model is null, the
      // field observes nothing and the adapter below receives null.
      updateRegistration(1, viewModelHeaderLabel);
    }
    // 0x34 is the add button (0x4), the view model or a full refresh.
    if ((dirtyFlags & 0x34L) != 0) {
        if (viewModel != null) {
          viewModelAddNewEmailButton = viewModel.addNewEmailButton();
        }
      updateRegistration(2, viewModelAddNewEmailButton);
    }
    // 0x38 is the error view model (0x8), the view model or a full refresh.
    if ((dirtyFlags & 0x38L) != 0) {
        if (viewModel != null) {
          viewModelError = viewModel.error();
        }
      updateRegistration(3, viewModelError);
    }
    // Example: a change to the header label alone gives dirtyFlags 0x2. Then 0x2 & 0x32 is
    // non-zero here, while 0x2 & 0x34 and 0x2 & 0x38 are zero, so only the label is rebound.
    if ((dirtyFlags & 0x32L) != 0) {

      BindingAdapters.bindLabelViewModel(this.headerLabel, viewModelHeaderLabel);
    }
    if ((dirtyFlags & 0x34L) != 0) {

      BindingAdapters.bindButtonViewModel(this.addEmailButton, viewModelAddNewEmailButton);
    }
    if ((dirtyFlags & 0x38L) != 0) {

      // The banner binding observes the error view model's own fields.
      this.error.setViewModel(viewModelError);
    }
    // Runs after setViewModel above, so the banner binds the error view model it was just given
    // within the same pass.
    executeBindingsOn(error);
  }
}
