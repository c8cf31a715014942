/*
 * Fills a defect list row from one Defect: its string id, localized name and a severity icon.
 * setDefect stores and observes the defect and sets bit 0x1. A full invalidation sets bit 0x2
 * instead. Either bit makes executeBindings recompute the texts and icon. A change notification
 * from the observed defect also sets bit 0x1 through onFieldChange. The fixed "unlisted" text is
 * written only on the 0x2 path.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.util.ImageKeyConverter;

public class ItemDefectBindingImpl extends ItemDefectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the container is found by id, in slot 5. Slots 1 to 4 and the root in slot 0 are
        // found through their binding tags.
        sViewsWithIds.put(R.id.defect_container, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemDefectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemDefectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, slot 0, which holds the observed Defect.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.defectuosityIcon.setTag(null);
        this.defectuosityName.setTag(null);
        this.defectuosityNumber.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newDefect.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The constructor lands here, so the first pass runs with 0x2 and writes both the
                // defect views and the fixed text.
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
        // Any id other than the defect's is rejected with false.
        if (1 == variableId) {
            setDefect((com.prirario.circle.core.model.Defect) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the defect registered by setDefect. Any other slot is ignored.
                return onChangeDefect((com.prirario.circle.core.model.Defect) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDefect(com.prirario.circle.core.model.Defect Defect, int fieldId) {
        // Only a notification with field id 0 marks the row dirty. Changes reported under any
        // other field id are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void setDefect(@Nullable com.prirario.circle.core.model.Defect Defect) {
        // Moves the observer in slot 0 to the new defect. Later changes then arrive through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Defect);
        this.mDefect = Defect;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock lets a concurrent setDefect set a new bit and schedule
            // another pass.
            mDirtyFlags = 0;
        }
        com.prirario.circle.core.model.Defect defect = mDefect;
        java.lang.String defectStringId = null;
        java.lang.String defectNameValue = null;
        com.prirario.circle.core.model.LocalizedName defectName = null;
        com.prirario.circle.core.model.DefectSeverity defectSeverity = null;
        boolean defectHasSeverity = false;
        android.graphics.drawable.Drawable defectSeverityImage = null;
        android.graphics.drawable.Drawable defectuosityIconDrawable = null;

        if ((dirtyFlags & 0x3L) != 0) {



            // A null defect leaves the id, name and severity null, so both texts are cleared and
            // the severity test fails.
            if (defect != null) {
                defectStringId = defect.stringId();
                defectName = defect.name();
                defectSeverity = defect.severity();
            }
            if (defectName != null) {
                defectNameValue = defectName.value();
            }

            // Example: setDefect with a severity gives flags 0x1, and this sets 0x8, making 0x9.
            // Without a severity it sets 0x4, so the image conversion below is skipped.
            defectHasSeverity = defectSeverity != null;
            if((dirtyFlags & 0x3L) != 0) {
                if(defectHasSeverity) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
                // Runs only when a severity is present, so the converter is never handed a null
                // severity from this path.
                defectSeverityImage = ImageKeyConverter.convertImageKey(defectSeverity);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // a defect without severity shows the "illegal" icon
                defectuosityIconDrawable = ((defectHasSeverity) ? (defectSeverityImage) : (AppCompatResources.getDrawable(defectuosityIcon.getContext(), R.drawable.illegal)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.defectuosityIcon, defectuosityIconDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.defectuosityName, defectNameValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.defectuosityNumber, defectStringId);
        }
        // Reached only after invalidateAll. A plain setDefect leaves the "unlisted" text as it
        // was.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newDefect, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECTS_REPORT_UNLISTED));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): defect
        flag 1 (0x2L): null
    flag mapping end*/
}
