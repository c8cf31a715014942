/*
 * Implements the comment-defect binding: it maps the inflated views into nine slots, records
 * changes as bits in mDirtyFlags, and applies them in executeBindings. Setters and change
 * callbacks only set bits and request a rebind. executeBindings snapshots and clears the bits,
 * recomputes the delete button's visibility when the defect, isEdit or everything changed, sets
 * the fixed labels only on full invalidation, then runs both nested bindings. Bits: 0x1 item
 * binding, 0x2 defect, 0x4 comment section, 0x8 isEdit, 0x10 full invalidation; 0x20 to 0x100 are
 * scratch bits within one pass.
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

public class ActivityCommentDefectBindingImpl extends ActivityCommentDefectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: 0 is the root FrameLayout, 1 and 2 are the LinearLayouts hosting includes, 3
        // is the location text, 4 the checkbox, 5 the delete button, 6 and 7 the included
        // bindings, and 8 the toolbar.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The view in slot 1 hosts item_inspection_defect, whose binding goes to slot 6; likewise
        // slot 2 hosts view_comment, bound into slot 7.
        sIncludes.setIncludes(1, 
            new String[] {"item_inspection_defect"},
            new int[] {6},
            new int[] {R.layout.item_inspection_defect});
        sIncludes.setIncludes(2, 
            new String[] {"view_comment"},
            new int[] {7},
            new int[] {R.layout.view_comment});
        sViewsWithIds = new SparseIntArray();
        // The toolbar is found by its id rather than by a binding tag and lands in slot 8.
        sViewsWithIds.put(R.id.toolbar, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public ActivityCommentDefectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityCommentDefectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3 covers the observed objects 0, 1 and 2 that onFieldChange handles.
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[0]
            , (com.prirario.circle.databinding.ViewCommentBinding) bindings[7]
            , (android.widget.Button) bindings[5]
            , (com.prirario.circle.databinding.ItemInspectionDefectBinding) bindings[6]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.prirario.circle.widget.FocusToolbar) bindings[8]
            );
        this.commentContainer.setTag(null);
        setContainedBinding(this.commentSection);
        this.deleteButton.setTag(null);
        setContainedBinding(this.itemInspectionDefect);
        this.locationCheckbox.setTag(null);
        this.locationTextview.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first execution sets all labels and the visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces any pending bits, since 0x10 alone forces
                // every update in executeBindings.
                mDirtyFlags = 0x10L;
        }
        // Nested bindings keep their own dirty state, so they are invalidated separately.
        itemInspectionDefect.invalidateAll();
        commentSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if this binding or either nested binding has dirty bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemInspectionDefect.hasPendingBindings()) {
            return true;
        }
        if (commentSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes generic variable ids: 1 goes to setDefect and 10 to setIsEdit; any other id
        // returns false as not handled.
        if (1 == variableId) {
            setDefect((com.prirario.circle.core.model.InspectionDefect) variable);
        }
        else if (10 == variableId) {
            setIsEdit((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDefect(@Nullable com.prirario.circle.core.model.InspectionDefect Defect) {
        // Switches observation to the new defect under local field 1, so its later changes arrive
        // in onChangeDefect.
        updateRegistration(1, Defect);
        this.mDefect = Defect;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setIsEdit(@Nullable java.lang.Boolean IsEdit) {
        // isEdit is not observed, so its visibility effect is recomputed only when this setter is
        // called.
        this.mIsEdit = IsEdit;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Passes the owner on so the nested bindings use the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        itemInspectionDefect.setLifecycleOwner(lifecycleOwner);
        commentSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given at registration: 0 is the item binding, 1 the defect and
        // 2 the comment section. Each handler reacts only to fieldId 0, setting that slot's dirty
        // bit and returning true.
        switch (localFieldId) {
            case 0 :
                return onChangeItemInspectionDefect((com.prirario.circle.databinding.ItemInspectionDefectBinding) object, fieldId);
            case 1 :
                return onChangeDefect((com.prirario.circle.core.model.InspectionDefect) object, fieldId);
            case 2 :
                return onChangeCommentSection((com.prirario.circle.databinding.ViewCommentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemInspectionDefect(com.prirario.circle.databinding.ItemInspectionDefectBinding ItemInspectionDefect, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDefect(com.prirario.circle.core.model.InspectionDefect Defect, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommentSection(com.prirario.circle.databinding.ViewCommentBinding CommentSection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter running during execution
            // marks fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prirario.circle.core.model.InspectionDefect defect = mDefect;
        java.lang.Boolean isEdit = mIsEdit;
        boolean defectCanRemove = false;
        int isEditViewVISIBLEViewGONE = 0;
        boolean unboxIsEdit = false;

        // 0x1a is 0x10 | 0x08 | 0x02, so visibility is recomputed when everything, isEdit or the
        // defect changed. A null defect counts as not removable.
        if ((dirtyFlags & 0x1aL) != 0) {


            if ((dirtyFlags & 0x1aL) != 0) {
                // read defect.canRemove()
                defectCanRemove = defect != null ? defect.canRemove() : false;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if(defectCanRemove) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }

        // isEdit is unboxed only when the defect is removable (bit 0x40), and a null isEdit
        // unboxes to false.
        if ((dirtyFlags & 0x40L) != 0) {

                // read safeUnbox(isEdit)
                unboxIsEdit = ViewDataBinding.safeUnbox(isEdit);
        }
        // The button shows only when both hold. For example, canRemove true with isEdit TRUE gives
        // VISIBLE, while canRemove false or isEdit null gives GONE.
        if ((dirtyFlags & 0x1aL) != 0) {

                // read (safeUnbox(isEdit)) && (defect.canRemove())
                unboxIsEdit = unboxIsEdit && defectCanRemove;
            if ((dirtyFlags & 0x1aL) != 0) {
                if(unboxIsEdit) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read (isEdit && defect.canRemove()) ? (View.VISIBLE) : (View.GONE)
                isEditViewVISIBLEViewGONE = (unboxIsEdit) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // The localized labels are constant, so they are set only on full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            TextViewBindingAdapter.setText(this.deleteButton, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_DELETE));
            TextViewBindingAdapter.setText(this.locationCheckbox, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_LOCATION_CHECKBOX));
            TextViewBindingAdapter.setText(this.locationTextview, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_LOCATION));
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.deleteButton.setVisibility(isEditViewVISIBLEViewGONE);
        }
        // Nested bindings execute after this binding on every pass.
        executeBindingsOn(itemInspectionDefect);
        executeBindingsOn(commentSection);
}
// dirty flag
private  long mDirtyFlags = 0xffffffffffffffffL;
}
