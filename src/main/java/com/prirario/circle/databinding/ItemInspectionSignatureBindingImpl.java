/*
 * Binds a signature row from an InspectionSignatureViewData and a hideSeperator flag. Each setter
 * stores its value, sets one dirty bit and asks for a rebind. executeBindings snapshots and clears
 * the bits under the lock and writes only the views whose masks match, so changing the flag does
 * not re-read the signature. The designated label's text is constant and is written only on a
 * full-refresh pass.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;

/**
 * Binds a signature row: signer name, date, the designated-inspector mark (shown only when the
 * signer was the designated person) and the separator, hidden on the last row. The signature
 * image itself is loaded by InspectionSignatureAdapter.
 */
public class ItemInspectionSignatureBindingImpl extends ItemInspectionSignatureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The signature image has an id but no expression, so it is mapped to slot 5, after the
        // bound views.
        sViewsWithIds.put(R.id.signature, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View mboundView4;

    public ItemInspectionSignatureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: bound views 0 to 4 and the image view at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemInspectionSignatureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The signature view data is an interface without change notification, so nothing is
        // observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root and the separator are kept in private fields; the base class exposes only the
        // four views passed to super.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.signatureDesignated.setTag(null);
        this.signatureEmployeeName.setTag(null);
        this.signatureSignDate.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first pass writes the name, date, mark visibility and
        // the constant label.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x4, which both masks in executeBindings contain.
                mDirtyFlags = 0x4L;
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
        // 9 is the signature id and 5 the hideSeperator id, the same number the defect row uses
        // for its separator flag. Id 5 needs a non-null Boolean for the unboxing cast.
        if (9 == variableId) {
            setInspectionSignature((com.prirario.circle.core.model.InspectionSignatureViewData) variable);
        }
        else if (5 == variableId) {
            setHideSeperator((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInspectionSignature(@Nullable com.prirario.circle.core.model.InspectionSignatureViewData InspectionSignature) {
        // There is no updateRegistration here: nothing is observed, so later changes inside the
        // same object reach the row only through another setter call.
        this.mInspectionSignature = InspectionSignature;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setHideSeperator(boolean HideSeperator) {
        this.mHideSeperator = HideSeperator;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing before the views are written means a setter that runs during the pass marks
            // a new pass rather than being lost.
            mDirtyFlags = 0;
        }
        com.prirario.circle.core.model.InspectionSignatureViewData inspectionSignature = mInspectionSignature;
        boolean hideSeperator = mHideSeperator;
        java.lang.String inspectionSignatureEmployeeName = null;
        java.lang.String inspectionSignatureDateString = null;
        // Boxed because isDesignedPerson may return null; the value also stays null when the
        // signature is null.
        java.lang.Boolean inspectionSignatureIsDesignedPerson = null;
        int inspectionSignatureIsDesignedPersonViewVISIBLEViewGONE = 0;
        int hideSeperatorViewINVISIBLEViewVISIBLE = 0;

        // 0x5 is the signature (0x1) or a full refresh (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null signature, the name and date stay null, which clears both TextViews,
                // and the mark becomes GONE.
                if (inspectionSignature != null) {
                    // read inspectionSignature.employeeName
                    inspectionSignatureEmployeeName = inspectionSignature.employeeName();
                    // read inspectionSignature.dateString
                    inspectionSignatureDateString = inspectionSignature.dateString();
                    // read inspectionSignature.isDesignedPerson
                    inspectionSignatureIsDesignedPerson = inspectionSignature.isDesignedPerson();
                }
                // A null flag counts as not designated.
                inspectionSignatureIsDesignedPersonViewVISIBLEViewGONE = ((ViewDataBinding.safeUnbox(inspectionSignatureIsDesignedPerson)) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x6 is hideSeperator (0x2) or a full refresh.
        if ((dirtyFlags & 0x6L) != 0) {
                // Example: setHideSeperator(false) alone gives 0x2. 0x2 & 0x6 writes VISIBLE to
                // the separator, and 0x2 & 0x5 is 0, so the signature views are not touched.
                hideSeperatorViewINVISIBLEViewVISIBLE = ((hideSeperator) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.signatureEmployeeName, inspectionSignatureEmployeeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.signatureSignDate, inspectionSignatureDateString);
            // GONE rather than INVISIBLE, so a row for a signer who is not designated gives up the
            // mark's space.
            this.signatureDesignated.setVisibility(inspectionSignatureIsDesignedPersonViewVISIBLEViewGONE);
        }
        // Only the full-refresh bit writes the label text, so it is set after construction and
        // after each invalidateAll, while the visibility above changes per signature.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.signatureDesignated, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.REPORT_DESIGNATED_EMPLOYEE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView4.setVisibility(hideSeperatorViewINVISIBLEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inspectionSignature
        flag 1 (0x2L): hideSeperator
        flag 2 (0x4L): null
    flag mapping end*/
}
