/*
 * Connects the search layout's toolbar, search view and recycler view to the binding and accepts a
 * user, but binds no view to any value. setUser only stores the user, and executeBindings only
 * clears the dirty bits. After the first pass, hasPendingBindings therefore reports false until a
 * change sets a bit again.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.core.model.User;
import com.prirario.circle.widget.FocusToolbar;

public class ViewSearchBindingImpl extends ViewSearchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These views carry no binding tag and are found by id, while slot 0 holds the tagged root
    // layout.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.searchView, 2);
    sViewsWithIds.put(R.id.recyclerview, 3);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): user
      flag 1 (0x2L): null
    flag mapping end*/

  public ViewSearchBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root plus the three views looked up by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ViewSearchBindingImpl(DataBindingComponent bindingComponent,
      View _root, Object[] bindings) {
    // One local field slot, used by onChangeUser.
    super(bindingComponent, _root, 1
        , (RecyclerView) bindings[3]
        , (SearchView) bindings[2]
        , (FocusToolbar) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a full invalidation, which executeBindings clears without updating any
        // view.
        mDirtyFlags = 0x2L;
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
    if (14 == variableId) {
      setUser((User) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setUser(@Nullable User user) {
    // Unlike the setters in the other bindings, this one sets no dirty bit, notifies no change and
    // requests no rebind.
    this.mUser = user;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only slot handled; other slot numbers return false.
        return onChangeUser((User) object, fieldId);
    }
    return false;
  }

  private boolean onChangeUser(User user, int fieldId) {
    // A change under field id 0 sets bit 0x1, and returning true makes the base class request a
    // rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the bits is the whole pass, because no view here depends on the user.
      mDirtyFlags = 0;
    }
  }
}
