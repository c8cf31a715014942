/*
 * Maps the landscape layout's five slots, passing null for the portrait-only base fields. On a
 * full refresh it writes one localized text, the pad placeholder. With no include, no variables
 * and no observed fields, invalidateAll is the only thing that sets a dirty bit.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.prirario.circle.R;
import com.prirario.circle.core.LocalizedString;
import com.dralanor.circumflex.android.LocalizedStringBindingAdapter;

/**
 * Landscape variant of activity_sign_inspection (tag "layout-land/activity_sign_inspection_0"):
 * the pad, its placeholder, its clear button and the legal text. The portrait-only fields of the
 * base class (toolbar, signer card, date, designated-inspector option, rotation hint) are null.
 */
public class ActivitySignInspectionBindingLandImpl extends ActivitySignInspectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the tagged placeholder text. The instruction, pad and clear button are found
        // by id and take slots 2 to 4.
        sViewsWithIds.put(R.id.signature_instruction, 2);
        sViewsWithIds.put(R.id.signature_pad, 3);
        sViewsWithIds.put(R.id.clear_signature, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivitySignInspectionBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySignInspectionBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing in this variant is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , null
            , null
            , null
            , null
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.williamww.silkysignature.views.SignaturePad) bindings[3]
            , null
            , null
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the placeholder carries an expression, so it is the only child whose tag is
        // cleared.
        this.signatureEmplacement.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x1 for the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under the lock lets a later invalidateAll schedule a
            // fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets bit 0x1, so the placeholder text is written once per full
        // refresh.
        if ((dirtyFlags & 0x1L) != 0) {

            // The portrait variant's designated-inspector and rotation texts are absent here, so
            // this is the only text written.
            TextViewBindingAdapter.setText(this.signatureEmplacement, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.SIGNATURE_HINT));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
