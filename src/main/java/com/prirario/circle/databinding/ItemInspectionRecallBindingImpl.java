/*
 * Binds the reminder row, whose only dynamic content is the localized reminder label. The row has
 * no variables and no observed slots, so onFieldChange always returns false. The only thing that
 * makes the binding dirty is invalidateAll, which the constructor calls, and that pass sets the
 * label text.
 */
package com.prirario.circle.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.dralanor.circumflex.android.LocalizedStringBindingAdapter;

public class ItemInspectionRecallBindingImpl extends ItemInspectionRecallBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.right_image_guide, 2);
        sViewsWithIds.put(R.id.end_guide, 3);
        // The time text and the switch are found only by id, into slots 4 and 5. No binding writes
        // to them, so their tags are not cleared below.
        sViewsWithIds.put(R.id.recall_time, 4);
        sViewsWithIds.put(R.id.recall_switch, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemInspectionRecallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 6 covers slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemInspectionRecallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed slots, since this layout has no variables.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Switch) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recall.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only dirty bit this class uses.
                mDirtyFlags = 0x1L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed slots, so no change can trigger a rebind.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Runs only after invalidateAll or on the first pass, because the flags start at -1 and
        // therefore include bit 0.
        if ((dirtyFlags & 0x1L) != 0) {


            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recall, LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.DASHBOARD_REMINDER));
        }
    }
    // bit 0: invalidate all
    private  long mDirtyFlags = -1L;
}
