/*
 * Writes one DefectCategory into a list row. The text shows the category's string id followed by
 * its localized name when it has one. setDefectCategoryModel stores and observes the model and
 * sets bit 0x1, and the observed model's change notifications also set 0x1. A full invalidation
 * sets 0x2. executeBindings takes the bits under the lock, rebuilds the category text for either
 * bit and writes the fixed "unlisted" text only for 0x2.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.core.LocalizedString;

public class ItemDefectCategoryBindingImpl extends ItemDefectCategoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view has an id mapping. The root, newDefectCategory and defectCategory take slots 0,
        // 1 and 2 through their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemDefectCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDefectCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, slot 0, for the observed category model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.defectCategory.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newDefectCategory.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set by the constructor too, so the first pass writes both the category text and
                // the fixed text.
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
        // Any id other than the model's is rejected with false.
        if (2 == variableId) {
            setDefectCategoryModel((com.prirario.circle.core.model.DefectCategory) variable);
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
                // Slot 0 holds the category registered in setDefectCategoryModel, and other slots
                // return false.
                return onChangeDefectCategoryModel((com.prirario.circle.core.model.DefectCategory) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDefectCategoryModel(com.prirario.circle.core.model.DefectCategory DefectCategoryModel, int fieldId) {
        // Only field id 0 marks the row dirty. Notifications for other field ids do not trigger a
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
    public void setDefectCategoryModel(@Nullable com.prirario.circle.core.model.DefectCategory DefectCategoryModel) {
        // Moves the slot 0 observer to the new model, so later changes reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, DefectCategoryModel);
        this.mDefectCategoryModel = DefectCategoryModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing while holding the lock lets a concurrent setter set a new bit and schedule
            // another pass.
            mDirtyFlags = 0;
        }
        com.prirario.circle.core.model.DefectCategory defectCategoryModel = mDefectCategoryModel;
        java.lang.String defectCategoryText = null;
        java.lang.String defectCategoryModelStringId = null;
        java.lang.String defectCategoryModelStringId_ = null;
        com.prirario.circle.core.model.LocalizedName defectCategoryModelName = null;
        java.lang.String defectCategoryModelNameValue = null;
        boolean defectCategoryModelHasName = false;

        if ((dirtyFlags & 0x3L) != 0) {



            if (defectCategoryModel != null) {
                defectCategoryModelStringId = defectCategoryModel.stringId();
                defectCategoryModelName = defectCategoryModel.name();
            }
            // Example: stringId "4" gives "4. ". With a name whose value is "Brakes" the final
            // text becomes "4. Brakes", and with no name it stays "4. ".
            defectCategoryModelStringId_ = (defectCategoryModelStringId) + (". ");

            defectCategoryModelHasName = (defectCategoryModelName) != (null);
            // Bit 0x8 records that a name exists and bit 0x4 that it does not. Only 0x8 lets the
            // name value be read below.
            if((dirtyFlags & 0x3L) != 0) {
                if(defectCategoryModelHasName) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

                if (defectCategoryModelName != null) {
                    defectCategoryModelNameValue = defectCategoryModelName.value();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // "<stringId>. " followed by the name when there is one
                defectCategoryText = defectCategoryModelStringId_ + ((defectCategoryModelHasName) ? (defectCategoryModelNameValue) : (""));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.defectCategory, defectCategoryText);
        }
        // Reached only after invalidateAll. Setting a new model leaves the "unlisted" text
        // untouched.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newDefectCategory, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECTS_REPORT_UNLISTED));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): defectCategoryModel
        flag 1 (0x2L): null
    flag mapping end*/
}
