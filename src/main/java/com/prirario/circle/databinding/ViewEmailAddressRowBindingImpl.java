/*
 * Keeps an email-address row in step with its view model: the delete button follows the model's
 * remove-button child and the edit field follows its email text-field child. Three observable
 * slots are used: 0 for the button model, 1 for the row model and 2 for the text-field model, and
 * a change in any of them sets its own dirty bit through onFieldChange. executeBindings re-reads
 * and re-registers a child only when that child's bit, the row-model bit or the invalidate bit is
 * set. It then pushes the child to its view through the shared binding adapters.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.core.reports.EmailAddressItemViewModel;
import com.dralanor.scratch.viewmodel.android.BindingAdapters;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldViewModel;

public class ViewEmailAddressRowBindingImpl extends ViewEmailAddressRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No id lookup and no includes, so all three views are located by their binding tags.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.removeButton
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): viewModel.emailTextField
      flag 3 (0x8L): null
    flag mapping end*/

  public ViewEmailAddressRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ViewEmailAddressRowBindingImpl(DataBindingComponent bindingComponent,
      View _root, Object[] bindings) {
    // The three local fields match the three registration slots used by setViewModel and
    // executeBindings.
    super(bindingComponent, _root, 3
        , (ImageButton) bindings[1]
        , (EditText) bindings[2]
        );
    this.deleteEmail.setTag(null);
    this.emailValue.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 is part of both masks 0xb and 0xe, so a full invalidation rebinds both the
        // button and the field.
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
      setViewModel((EmailAddressItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable EmailAddressItemViewModel viewModel) {
    // Registering slot 1 means a property change on the row model calls onChangeViewModel, which
    // sets the same 0x2 bit as replacing the model.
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
      // The slot number picks the handler, and returning true tells the base class the change
      // needs a rebind.
      case 0 :
        return onChangeViewModelRemoveButton((ButtonViewModel) object, fieldId);
      case 1 :
        return onChangeViewModel((EmailAddressItemViewModel) object, fieldId);
      case 2 :
        return onChangeViewModelEmailTextField((TextFieldViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelRemoveButton(
      ButtonViewModel viewModelRemoveButton,
      int fieldId) {
    // Only field id 0 is handled here; a change reported under any other id returns false and
    // triggers nothing.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModel(
      EmailAddressItemViewModel viewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelEmailTextField(
      TextFieldViewModel viewModelEmailTextField,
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ButtonViewModel viewModelRemoveButton = null;
    EmailAddressItemViewModel viewModel = mViewModel;
    TextFieldViewModel viewModelEmailTextField = null;

    if ((dirtyFlags & 0xfL) != 0) {



      // 0xb combines 0x1, 0x2 and 0x8: the button's own bit, the row-model bit and the invalidate
      // bit.
      if ((dirtyFlags & 0xbL) != 0) {

          if (viewModel != null) {
            viewModelRemoveButton = viewModel.removeButton();
          }
        // Re-registering slot 0 keeps it watching whichever button model the row model now
        // returns.
        updateRegistration(0, viewModelRemoveButton);
      }
      // 0xe combines 0x2, 0x4 and 0x8. Example: a text-field notification sets 0x4, which matches
      // 0xe but not 0xb, so only the edit field is rebound.
      if ((dirtyFlags & 0xeL) != 0) {

          if (viewModel != null) {
            viewModelEmailTextField = viewModel.emailTextField();
          }
        updateRegistration(2, viewModelEmailTextField);
      }
    }
    // This uses the same mask as the re-read above, so the adapter gets the button model read in
    // this same pass.
    if ((dirtyFlags & 0xbL) != 0) {

      BindingAdapters.bindButtonViewModel(this.deleteEmail, viewModelRemoveButton);
    }
    if ((dirtyFlags & 0xeL) != 0) {

      BindingAdapters.bindTextFieldViewModel(this.emailValue, viewModelEmailTextField);
    }
  }
}
