/*
 * Concrete binding for the fullscreen defect photo layout. The constructor locates the root
 * FrameLayout and the two views found by id. The binding accepts one variable, the image path, and
 * observes no fields. Its executeBindings only clears the dirty bits and writes no view.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityFullscreenPhotoDefectBindingImpl extends ActivityFullscreenPhotoDefectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. The three slots are 0 for the root, 1 for the zoomable
        // image and 2 for the toolbar.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.prirario.circle.R.id.fullscreen_defect, 1);
        sViewsWithIds.put(com.prirario.circle.R.id.toolbar, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout boundView0;

    public ActivityFullscreenPhotoDefectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityFullscreenPhotoDefectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, consistent with onFieldChange returning false for every id.
        super(bindingComponent, root, 0
            , (it.sephiroth.android.library.imagezoom.ImageViewTouch) bindings[1]
            , (com.prirario.circle.widget.FocusToolbar) bindings[2]
            );
        this.boundView0 = (android.widget.FrameLayout) bindings[0];
        this.boundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit, and hasPendingBindings reports true until
                // executeBindings clears it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the only accepted variable id and routes to setImagePath; any other id returns
        // false.
        if (6 == variableId) {
            setImagePath((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImagePath(@Nullable String imagePath) {
        // Only the value is stored here; no dirty bit is set and no rebind is requested.
        this.mImagePath = imagePath;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
