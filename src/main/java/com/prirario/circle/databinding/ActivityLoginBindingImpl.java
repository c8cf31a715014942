/*
 * Connects the login layout's views to their fixed localized texts. The constructor maps 11 view
 * slots with mapBindings, keeps the root and the bound views, and calls invalidateAll. A single
 * dirty bit then drives executeBindings, which writes the forgotten-password and login-button
 * texts. No model or observable is involved, so nothing after the first invalidation sets the bit
 * again unless invalidateAll is called.
 */
package com.prirario.circle.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirario.circle.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The login layout includes no other layout.
        sIncludes = null;
        // Views with an id but no expression get slots 3 to 10; slots 0 to 2 are the root and the
        // two views that receive text.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.left_margin, 3);
        sViewsWithIds.put(R.id.right_margin, 4);
        sViewsWithIds.put(R.id.logo, 5);
        sViewsWithIds.put(R.id.text_input_layout, 6);
        sViewsWithIds.put(R.id.email, 7);
        sViewsWithIds.put(R.id.text_input_password, 8);
        sViewsWithIds.put(R.id.password, 9);
        sViewsWithIds.put(R.id.progress_bar, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root, two text targets and eight id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0: this binding observes nothing, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            );
        // Clear the layout tags that were used to find these views once they are held as
        // references.
        this.forgottenPassword.setTag(null);
        this.loginButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; setting it asks for the constant texts to be written
                // again.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending only while bit 0x1 has not yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable slots registered, no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and clears them under the lock, so an invalidation that arrives
            // during the pass schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both texts are fixed localized strings with no model input, so they are written only
        // when invalidateAll has set bit 0x1.
        if ((dirtyFlags & 0x1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.forgottenPassword, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.LOGIN_FORGOTTEN_PASSWORD));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginButton, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.LOGIN_BUTTON));
        }
    }
    /**
     * Starts with every bit set, so a binding counts as pending until its first executeBindings,
     * even before the constructor narrows the flags to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
