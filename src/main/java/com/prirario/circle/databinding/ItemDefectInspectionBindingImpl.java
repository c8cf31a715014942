/*
 * Keeps one defect row's views in step with an inspection defect object and a separator flag,
 * using a bit mask of pending changes. Setters and the change callbacks from the two observed
 * objects (the defect and its info) only OR bits into `mDirtyFlags` and ask for a rebind.
 * `executeBindings` later takes and clears those bits under the lock, reads the model, and writes
 * only the views whose mask matches. Bit 0x1 marks the info object, 0x2 the defect, 0x4 the
 * separator flag and 0x8 a full refresh, so 0xa means defect-or-full and 0xb adds the info object.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;

/**
 * Fills the row from an `InspectionDefect`: comment, reporter, dates, severity icon and info text,
 * plus a separator hidden on request.
 */
public class ItemDefectInspectionBindingImpl extends ItemDefectInspectionBinding {

    /**
     * Stays null because this layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that carry an id but no binding expression, so they still get a slot in the
     * bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These three images land in slots 10 to 12, after the bound views in slots 0 to 9.
        sViewsWithIds.put(R.id.defect_image1, 10);
        sViewsWithIds.put(R.id.defect_image2, 11);
        sViewsWithIds.put(R.id.defect_image3, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.view.View mboundView9;

    public ItemDefectInspectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots cover indexes 0 to 12, matching the highest index used in the map and the
        // casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemDefectInspectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 2 sizes the observer table: slot 0 watches the defect's info object and
        // slot 1 watches the defect itself.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that `mapBindings` used to locate these views, now that they are held in
        // fields.
        this.defectComment.setTag(null);
        this.defectReportedBy.setTag(null);
        this.defectReportedDate.setTag(null);
        this.defectResolvedDate.setTag(null);
        this.defectResolvedOn.setTag(null);
        this.defectuosityIcon.setTag(null);
        this.defectuosityName.setTag(null);
        this.defectuosityNumber.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView9 = (android.view.View) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so the library can look it up again from that view.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces the all-ones starting value; bit 0x8 alone matches
                // every mask tested in `executeBindings` (0xc, 0xb, 0xa, 0x8), so a full pass
                // still happens.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until `executeBindings` swaps the mask to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller knows this layout has no such variable.
        if (5 == variableId) {
            setHideSeperator((boolean) variable);
        }
        else if (8 == variableId) {
            setInspectionDefect((com.prirario.circle.core.model.InspectionDefect) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHideSeperator(boolean HideSeperator) {
        this.mHideSeperator = HideSeperator;
        synchronized(this) {
            // Bit 0x4 only reaches the separator test (mask 0xc), so the defect views are left
            // alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setInspectionDefect(@Nullable com.prirario.circle.core.model.InspectionDefect InspectionDefect) {
        // Moves observation slot 1 to the new defect before storing it, so later property changes
        // on it arrive through `onFieldChange`.
        updateRegistration(1, InspectionDefect);
        this.mInspectionDefect = InspectionDefect;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to `updateRegistration`; returning true asks the
        // library for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeInspectionDefectInspectionDefectInfo((com.prirario.circle.core.model.InspectionDefectInfo) object, fieldId);
            case 1 :
                return onChangeInspectionDefect((com.prirario.circle.core.model.InspectionDefect) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInspectionDefectInspectionDefectInfo(com.prirario.circle.core.model.InspectionDefectInfo InspectionDefectInfo, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the row dirty; any other id is ignored and returns false.
            case 0: {
                synchronized(this) {
                    // Bit 0x1 alone re-runs the info reads (mask 0xb) but not the defect text
                    // fields (mask 0xa).
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeInspectionDefect(com.prirario.circle.core.model.InspectionDefect InspectionDefect, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask together means a change that lands during this pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hideSeperator = mHideSeperator;
        int hideSeperatorViewINVISIBLEViewVISIBLE = 0;
        android.graphics.drawable.Drawable inspectionDefectInspectionDefectInfoSeverityDrawable = null;
        java.lang.String inspectionDefectInspectionDefectInfoDescription = null;
        java.lang.String inspectionDefectResolutionDateString = null;
        java.lang.String inspectionDefectStatus = null;
        java.lang.String inspectionDefectInspectionDefectInfoStringId = null;
        boolean inspectionDefectStatusActive = false;
        boolean inspectionDefectCommentNull = false;
        boolean inspectionDefectStatusNull = false;
        boolean inspectionDefectCommentIsEmpty = false;
        com.prirario.circle.core.model.InspectionDefectInfo inspectionDefectInspectionDefectInfo = null;
        java.lang.String inspectionDefectCreationDateString = null;
        java.lang.String inspectionDefectComment = null;
        java.lang.String inspectionDefectEmployeeName = null;
        boolean inspectionDefectInspectionDefectInfoNotNull = false;
        boolean inspectionDefectCommentHidden = false;
        int inspectionDefectCommentViewGONEViewVISIBLE = 0;
        boolean inspectionDefectResolutionHidden = false;
        int inspectionDefectResolutionViewGONEViewVISIBLE = 0;

        // 0xc is 0x4 or 0x8: the separator flag changed or a full refresh was asked for.
        if ((dirtyFlags & 0xcL) != 0) {
                // read hideSeperator ? View.INVISIBLE : View.VISIBLE
                hideSeperatorViewINVISIBLEViewVISIBLE = ((hideSeperator) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // 0xa is 0x2 or 0x8; a null defect leaves every string null, which clears the texts
            // and hides both the comment and the resolution views.
            if ((dirtyFlags & 0xaL) != 0) {
                    if (mInspectionDefect != null) {
                        // read inspectionDefect.resolutionDateString
                        inspectionDefectResolutionDateString = mInspectionDefect.resolutionDateString();
                        // read inspectionDefect.status
                        inspectionDefectStatus = mInspectionDefect.status();
                        // read inspectionDefect.creationDateString
                        inspectionDefectCreationDateString = mInspectionDefect.creationDateString();
                        // read inspectionDefect.comment
                        inspectionDefectComment = mInspectionDefect.comment();
                        // read inspectionDefect.employeeName
                        inspectionDefectEmployeeName = mInspectionDefect.employeeName();
                    }

                    // read inspectionDefect.status == null
                    inspectionDefectStatusNull = (inspectionDefectStatus) == (null);
                    // read inspectionDefect.comment == null
                    inspectionDefectCommentNull = (inspectionDefectComment) == (null);
                // These bits live only in the local copy and pick which branch values get computed
                // below; they never reach `mDirtyFlags`.
                if(inspectionDefectStatusNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
                if(inspectionDefectCommentNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                    // Runs for any 0xb bit, so a change fired by the info object alone still
                    // refreshes the icon, name and number.
                    if (mInspectionDefect != null) {
                        // read inspectionDefect.inspectionDefectInfo
                        inspectionDefectInspectionDefectInfo = mInspectionDefect.inspectionDefectInfo();
                    }
                    // Re-points slot 0 at the current info object, or drops it when null, so a
                    // defect that swaps its info is watched through the new one.
                    updateRegistration(0, inspectionDefectInspectionDefectInfo);

                    // read inspectionDefect.inspectionDefectInfo != null
                    inspectionDefectInspectionDefectInfoNotNull = !(inspectionDefectInspectionDefectInfo == null);
                // When the info is null, bit 0x80 stays clear, the drawable stays null and the
                // icon is cleared.
                if(inspectionDefectInspectionDefectInfoNotNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }

                    if (inspectionDefectInspectionDefectInfo != null) {
                        // read inspectionDefect.inspectionDefectInfo.stringId
                        inspectionDefectInspectionDefectInfoStringId = inspectionDefectInspectionDefectInfo.stringId();
                        // read inspectionDefect.inspectionDefectInfo.description
                        inspectionDefectInspectionDefectInfoDescription = inspectionDefectInspectionDefectInfo.description();
                    }
        }
        // Status "active" hides the resolution views, any other non-null status shows them, and a
        // null status skips this check and hides them as well.
        if ((dirtyFlags & 0x4000L) != 0 && inspectionDefectStatus != null) {
                // read inspectionDefect.status.equals("active")
                inspectionDefectStatusActive = inspectionDefectStatus.equals("active");
        }
        if ((dirtyFlags & 0x80L) != 0) {
                // read ImageKeyConverter.convertImageKey(inspectionDefect.inspectionDefectInfo.severity)
                inspectionDefectInspectionDefectInfoSeverityDrawable = com.prirario.circle.util.ImageKeyConverter.convertImageKey(inspectionDefectInspectionDefectInfo != null ? inspectionDefectInspectionDefectInfo.severity() : null);
        }
        // Comment "" gives hidden, "scratch" gives visible, and a null comment skips this check
        // and is hidden through the null branch.
        if ((dirtyFlags & 0x10L) != 0 && inspectionDefectComment != null) {
                // read inspectionDefect.comment.isEmpty()
                inspectionDefectCommentIsEmpty = inspectionDefectComment.isEmpty();
        }
        if ((dirtyFlags & 0xaL) != 0) {
                // read inspectionDefect.comment == null ? true : inspectionDefect.comment.isEmpty()
                inspectionDefectCommentHidden = (inspectionDefectCommentNull) ? (true) : (inspectionDefectCommentIsEmpty);
                // read inspectionDefect.status == null ? true : inspectionDefect.status.equals("active")
                inspectionDefectResolutionHidden = (inspectionDefectStatusNull) ? (true) : (inspectionDefectStatusActive);
                // GONE removes the view from layout; VISIBLE shows it.
                inspectionDefectCommentViewGONEViewVISIBLE = ((inspectionDefectCommentHidden) ? (View.GONE) : (View.VISIBLE));
                inspectionDefectResolutionViewGONEViewVISIBLE = ((inspectionDefectResolutionHidden) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // INVISIBLE keeps the separator's space in the layout, unlike the GONE used for the
            // comment.
            this.mboundView9.setVisibility(hideSeperatorViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.defectComment.setVisibility(inspectionDefectCommentViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.defectComment, inspectionDefectComment);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.defectReportedBy, inspectionDefectEmployeeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.defectReportedDate, inspectionDefectCreationDateString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.defectResolvedDate, inspectionDefectResolutionDateString);
            // The resolved date and its label share one visibility, so they always appear and
            // disappear together.
            this.defectResolvedDate.setVisibility(inspectionDefectResolutionViewGONEViewVISIBLE);
            this.defectResolvedOn.setVisibility(inspectionDefectResolutionViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // This label depends on no variable, so only a full refresh (0x8) sets it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.defectResolvedOn, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.RESOLVED_ON));
        }
        // The info views update on an info change, a defect change or a full refresh, and get null
        // values when the info is missing.
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.defectuosityIcon, inspectionDefectInspectionDefectInfoSeverityDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.defectuosityName, inspectionDefectInspectionDefectInfoDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.defectuosityNumber, inspectionDefectInspectionDefectInfoStringId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
