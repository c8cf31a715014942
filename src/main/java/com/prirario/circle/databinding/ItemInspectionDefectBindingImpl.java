/*
 * Binds one defect row from an InspectionDefect and a hideSeperator flag. The setters and the
 * change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears those bits under the lock and writes only the views whose mask matches. Two observer
 * slots watch the current defect and the InspectionDefectInfo it holds. The info registration is
 * renewed on every pass that reads the defect, so edits to either object reach the row without
 * another setter call.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;

/**
 * Binds an unresolved defect row: the severity icon, the defect number and description of its
 * InspectionDefectInfo, and the bottom separator, hidden on the last row.
 */
public class ItemInspectionDefectBindingImpl extends ItemInspectionDefectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The container has an id but no expression; it takes the slot after the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.defect_container, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.view.View mboundView5;

    public ItemInspectionDefectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: bound views 0 to 5 and the container at 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemInspectionDefectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: 0 is the defect's inspectionDefectInfo, 1 the defect itself.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.defectuosityDescription.setTag(null);
        this.defectuosityIcon.setTag(null);
        this.defectuosityNumber.setTag(null);
        // The root and the separator view are held in private fields here, because the base class
        // only exposes the views passed to super.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.newDefect.setTag(null);
        setRootTag(root);
        // Starts with the full-refresh bit, so the first pass writes every view, including the
        // constant label.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh flag; every mask below includes it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the hideSeperator id and 8 the defect id. The boolean cast unboxes, so id 5 needs a
        // non-null Boolean.
        if (5 == variableId) {
            setHideSeperator((boolean) variable);
        }
        else if (8 == variableId) {
            setInspectionDefect((com.prirario.circle.core.model.InspectionDefect) variable);
        }
        else {
            // Any other id returns false and leaves the binding unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHideSeperator(boolean HideSeperator) {
        // A plain field with no observer; only this setter marks bit 0x4.
        this.mHideSeperator = HideSeperator;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setInspectionDefect(@Nullable com.prirario.circle.core.model.InspectionDefect InspectionDefect) {
        // Observer slot 1 follows the current defect only.
        updateRegistration(1, InspectionDefect);
        // The field is stored after registration. The info slot is not touched here; the next
        // executeBindings reads the new defect's info and registers it.
        this.mInspectionDefect = InspectionDefect;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observer slot given to updateRegistration, not a property id.
        switch (localFieldId) {
            case 0 :
                return onChangeInspectionDefectInspectionDefectInfo((com.prirario.circle.core.model.InspectionDefectInfo) object, fieldId);
            case 1 :
                return onChangeInspectionDefect((com.prirario.circle.core.model.InspectionDefect) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInspectionDefectInspectionDefectInfo(com.prirario.circle.core.model.InspectionDefectInfo InspectionDefectInfo, int fieldId) {
        // Field id 0 is any property change, e.g. a new severity or description typed on the
        // custom defect screen.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class the change was handled and a rebind is due.
            return true;
        }
        // Any other field id is ignored and returns false, so no rebind follows.
        return false;
    }
    private boolean onChangeInspectionDefect(com.prirario.circle.core.model.InspectionDefect InspectionDefect, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // A change on the defect sets the same bit as setInspectionDefect, so the next
                    // pass re-reads its info.
                    mDirtyFlags |= 0x2L;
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
            // Clearing before any view is written means a change that arrives during the pass
            // marks another pass rather than being dropped.
            mDirtyFlags = 0;
        }
        boolean hideSeperator = mHideSeperator;
        com.prirario.circle.core.model.InspectionDefect inspectionDefect = mInspectionDefect;
        // 0 is View.VISIBLE, but this value is only used under the 0xc mask, which also computes
        // it.
        int hideSeperatorViewINVISIBLEViewVISIBLE = 0;
        com.prirario.circle.core.model.InspectionDefectInfo inspectionDefectInspectionDefectInfo = null;
        android.graphics.drawable.Drawable inspectionDefectInspectionDefectInfoSeverityDrawable = null;
        java.lang.String inspectionDefectInspectionDefectInfoStringId = null;
        java.lang.String inspectionDefectInspectionDefectInfoDescription = null;

        // 0xc is hideSeperator (0x4) or a full refresh (0x8). Hidden means INVISIBLE, so the row
        // keeps its height.
        if ((dirtyFlags & 0xcL) != 0) {
                // read hideSeperator ? View.INVISIBLE : View.VISIBLE
                hideSeperatorViewINVISIBLEViewVISIBLE = ((hideSeperator) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // 0xb is the info (0x1), the defect (0x2) or a full refresh.
        if ((dirtyFlags & 0xbL) != 0) {

                // A null defect leaves the info null, and registering null at slot 0 drops the
                // observer on the previous info.
                if (inspectionDefect != null) {
                    // read inspectionDefect.inspectionDefectInfo
                    inspectionDefectInspectionDefectInfo = inspectionDefect.inspectionDefectInfo();
                }
                // A new defect may carry another info object; the old one stops being observed.
                updateRegistration(0, inspectionDefectInspectionDefectInfo);

                if (inspectionDefectInspectionDefectInfo != null) {
                    // read inspectionDefect.inspectionDefectInfo.stringId
                    inspectionDefectInspectionDefectInfoStringId = inspectionDefectInspectionDefectInfo.stringId();
                    // read inspectionDefect.inspectionDefectInfo.description
                    inspectionDefectInspectionDefectInfoDescription = inspectionDefectInspectionDefectInfo.description();
                    // read ImageKeyConverter.convertImageKey(inspectionDefect.inspectionDefectInfo.severity)
                    inspectionDefectInspectionDefectInfoSeverityDrawable = com.prirario.circle.util.ImageKeyConverter.convertImageKey(inspectionDefectInspectionDefectInfo.severity());
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Example: setHideSeperator(true) sets 0x4, and 0x4 & 0xc writes INVISIBLE here. Both
            // 0x4 & 0xb and 0x4 & 0x8 are 0, so the defect views and the label keep what they had.
            this.mboundView5.setVisibility(hideSeperatorViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Constant label, set on the initial pass only; the row keeps it hidden.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newDefect, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.DEFECTS_REPORT_UNLISTED));
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Without a defect or info the three views are cleared, which also resets a recycled
            // row.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.defectuosityIcon, inspectionDefectInspectionDefectInfoSeverityDrawable);
            // stringId is a String and is shown as plain text, not looked up as a resource.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.defectuosityNumber, inspectionDefectInspectionDefectInfoStringId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.defectuosityDescription, inspectionDefectInspectionDefectInfoDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inspectionDefect.inspectionDefectInfo
        flag 1 (0x2L): inspectionDefect
        flag 2 (0x4L): hideSeperator
        flag 3 (0x8L): null
    flag mapping end*/
}
