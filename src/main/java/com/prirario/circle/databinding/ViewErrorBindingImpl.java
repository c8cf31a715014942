/*
 * Shows an error view model in the error layout: the message text view follows the model's label
 * child and the icon follows its image child. Slot 0 watches the image model, slot 1 the error
 * model and slot 2 the label model, and each change sets its own dirty bit. executeBindings
 * re-reads and re-registers a child only when its bit, the model bit or the invalidate bit is set.
 * The container only has its tag cleared and is never updated.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.core.viewmodel.ErrorViewModel;
import com.dralanor.scratch.viewmodel.android.BindingAdapters;
import com.dralanor.scratch.viewmodel.components.image.ImageViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;

public class ViewErrorBindingImpl extends ViewErrorBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.iconImage
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): viewModel.messageLabel
      flag 3 (0x8L): null
    flag mapping end*/

  public ViewErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three tagged views with no ids and no includes: the container at slot 0, the message at slot
    // 1 and the icon at slot 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ViewErrorBindingImpl(DataBindingComponent bindingComponent,
      View _root, Object[] bindings) {
    // The slot 0 view serves as messageContainer, so no separate root field is kept.
    super(bindingComponent, _root, 3
        , (TextView) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[2]
        );
    this.message.setTag(null);
    this.messageContainer.setTag(null);
    this.messageIcon.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 lies in both masks 0xb and 0xe, so a full invalidation rebinds both views.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (16 == variableId) {
      setViewModel((ErrorViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ErrorViewModel viewModel) {
    // Slot 1 watches the new model, so its property changes set the same 0x2 bit as replacing it.
    updateRegistration(1, viewModel);
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Dispatches by registration slot; a true result asks the base class to rebind.
      case 0 :
        return onChangeViewModelIconImage((ImageViewModel) object, fieldId);
      case 1 :
        return onChangeViewModel((ErrorViewModel) object, fieldId);
      case 2 :
        return onChangeViewModelMessageLabel((LabelViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelIconImage(
      ImageViewModel viewModelIconImage, int fieldId) {
    // Only field id 0 counts; any other id is ignored and returns false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModel(
      ErrorViewModel viewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelMessageLabel(
      LabelViewModel viewModelMessageLabel,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking a snapshot and resetting under the lock means a change that arrives mid-pass sets
      // new bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ImageViewModel viewModelIconImage = null;
    ErrorViewModel viewModel = mViewModel;
    LabelViewModel viewModelMessageLabel = null;

    if ((dirtyFlags & 0xfL) != 0) {



      // 0xb covers the icon bit 0x1, the model bit 0x2 and the invalidate bit 0x8.
      if ((dirtyFlags & 0xbL) != 0) {

          if (viewModel != null) {
            viewModelIconImage = viewModel.iconImage();
          }
        // With a null model the child stays null, and slot 0 is registered with null.
        updateRegistration(0, viewModelIconImage);
      }
      // Example: a label change sets 0x4. Since 0x4 & 0xe is nonzero and 0x4 & 0xb is zero, only
      // the message is re-read and rebound.
      if ((dirtyFlags & 0xeL) != 0) {

          if (viewModel != null) {
            viewModelMessageLabel = viewModel.messageLabel();
          }
        updateRegistration(2, viewModelMessageLabel);
      }
    }
    // The adapter calls use the same masks as the re-reads, so each view is bound only with a
    // child read in this pass.
    if ((dirtyFlags & 0xeL) != 0) {

      BindingAdapters.bindLabelViewModel(this.message, viewModelMessageLabel);
    }
    if ((dirtyFlags & 0xbL) != 0) {

      BindingAdapters.bindImageViewModel(this.messageIcon, viewModelIconImage);
    }
  }
}
