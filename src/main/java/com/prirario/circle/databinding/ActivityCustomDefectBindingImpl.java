/*
 * Keeps the custom-defect screen's views in step with an InspectionDefect and an edit flag. The
 * setters and the defect's change callback only OR bits into mDirtyFlags and request a rebind. The
 * bits are 0x1 for the defect, 0x2 for isEdit and 0x4 for constant texts. executeBindings later
 * copies and clears those bits, then applies only the view updates whose bits are set. The
 * included view_comment binding is invalidated, checked for pending work, given the lifecycle
 * owner and executed together with this one. mDirtyFlags is shared state, and every method that
 * touches it does so inside synchronized(this).
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.prirario.circle.R;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.widget.ActionEditText;
import com.prirario.circle.widget.FocusToolbar;
import com.prirario.circle.widget.SeverityRadioGroup;
import com.dralanor.circumflex.android.LocalizedStringBindingAdapter;

public class ActivityCustomDefectBindingImpl extends ActivityCustomDefectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are 14 slots in the bindings array. The included view_comment layout sits inside
        // the view at index 1, and its binding is stored at index 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
            new String[] {"view_comment"},
            new int[] {11},
            new int[] {R.layout.view_comment});
        // These views have ids but no binding expressions; mapBindings places them at indexes 12
        // and 13 so the constructor can cast them to their widget types.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.severity_group, 12);
        sViewsWithIds.put(R.id.toolbar, 13);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final ViewCommentBinding mboundView11;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView4;
    // dirty flags: 0x1 defect, 0x2 isEdit, 0x4 constant texts
    private long mDirtyFlags = -1L;

    public ActivityCustomDefectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views and the included binding
        // at the indexes declared in sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityCustomDefectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; setDefect uses slot 0 to watch the defect.
        super(bindingComponent, root, 1
            , (Button) bindings[10]
            , (ActionEditText) bindings[3]
            , (CheckBox) bindings[9]
            , (TextView) bindings[8]
            , (SeverityRadioGroup) bindings[12]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[5]
            , (RadioButton) bindings[7]
            , (FocusToolbar) bindings[13]
            );
        this.deleteButton.setTag(null);
        this.description.setTag(null);
        this.locationCheckbox.setTag(null);
        this.locationTextview.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (ViewCommentBinding) bindings[11];
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.severityMajor.setTag(null);
        this.severityMinor.setTag(null);
        this.severityNote.setTag(null);
        setRootTag(root);
        // Schedules a first pass, so labels, delete-button visibility and severity enabling are
        // applied even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, yet that bit alone passes the 0x7 and 0x5 checks in
                // executeBindings, so a full invalidation still recomputes every view update.
                mDirtyFlags = 0x4L;
        }
        // The included binding keeps its own dirty flags, so it has to be invalidated on its own.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 10 are the same property ids that setDefect and setIsEdit pass to
        // notifyPropertyChanged. Any other id returns false, telling the caller that this layout
        // has no such variable.
        if (1 == variableId) {
            setDefect((InspectionDefect) variable);
        }
        else if (10 == variableId) {
            setIsEdit((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDefect(@Nullable InspectionDefect Defect) {
        // Moves the observation in slot 0 to the new defect, or drops it when the defect is null,
        // so that changes to the old defect stop marking this binding dirty.
        updateRegistration(0, Defect);
        this.mDefect = Defect;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setIsEdit(@Nullable Boolean IsEdit) {
        // Unlike the defect, the flag is a plain Boolean with nothing to observe, so setting the
        // dirty bit and requesting a rebind is all that is needed.
        this.mIsEdit = IsEdit;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot, so every other local field id returns false.
                return onChangeDefect((InspectionDefect) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDefect(InspectionDefect Defect, int fieldId) {
        // Only a whole-object change, field id 0, dirties the binding; a notification for an
        // individual property returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // its bit for the next pass, instead of having that bit wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InspectionDefect defect = mDefect;
        Boolean isEdit = mIsEdit;
        int defectCanRemoveViewGoneViewVisible = 0;
        boolean defectCanRemove = false;
        boolean defectCanEdit = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEdit = false;

        if ((dirtyFlags & 0x7L) != 0) {

                // A null defect leaves canRemove and canEdit false, so the delete button ends up
                // GONE and the severity buttons disabled.
                if (defect != null) {
                    // read defect.canRemove()
                    defectCanRemove = defect.canRemove();
                }

            if((dirtyFlags & 0x7L) != 0) {
                // Bit 0x10, meaning canRemove is true, is the only case where isEdit gets unboxed;
                // when canRemove is false the button is GONE whatever isEdit holds.
                if(defectCanRemove) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }

            if (((dirtyFlags & 0x5L) != 0)) {

                    if (defect != null) {
                        // read defect.canEdit()
                        defectCanEdit = defect.canEdit();
                    }
            }
        }

        if ((dirtyFlags & 0x10L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(isEdit)
                androidxDatabindingViewDataBindingSafeUnboxIsEdit = ViewDataBinding.safeUnbox(isEdit);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // read defect.canRemove() ? androidx.databinding.ViewDataBinding.safeUnbox(isEdit) : false
                boolean defectCanRemoveSafeUnboxIsEditBooleanFalse = defectCanRemove ? androidxDatabindingViewDataBindingSafeUnboxIsEdit : false;
            if((dirtyFlags & 0x7L) != 0) {
                if(defectCanRemoveSafeUnboxIsEditBooleanFalse) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read (defect.canRemove() ? androidx.databinding.ViewDataBinding.safeUnbox(isEdit) : false) ? View.VISIBLE : View.GONE
                defectCanRemoveViewGoneViewVisible = ((defectCanRemoveSafeUnboxIsEditBooleanFalse) ? (View.VISIBLE) : (View.GONE));
        }
        // The localized labels do not depend on either variable, so they are written only on
        // passes where invalidateAll has set 0x4.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setText(this.deleteButton, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_DELETE));
            this.description.setHint(LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_DESCRIPTION_HINT));
            TextViewBindingAdapter.setText(this.locationCheckbox, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_LOCATION_CHECKBOX));
            TextViewBindingAdapter.setText(this.locationTextview, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_LOCATION));
            TextViewBindingAdapter.setText(this.mboundView2, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_DESCRIPTION));
            TextViewBindingAdapter.setText(this.mboundView4, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_TYPE));
            TextViewBindingAdapter.setText(this.severityMajor, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_TYPE_MAJOR));
            TextViewBindingAdapter.setText(this.severityMinor, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_TYPE_MINOR));
            TextViewBindingAdapter.setText(this.severityNote, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_TYPE_NOTE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.deleteButton.setVisibility(defectCanRemoveViewGoneViewVisible);
        }
        // This depends only on the defect bit or the constant bit, so changing isEdit alone never
        // changes whether the severity choices are enabled.
        if ((dirtyFlags & 0x5L) != 0) {

            this.severityMajor.setEnabled(defectCanEdit);
            this.severityMinor.setEnabled(defectCanEdit);
            this.severityNote.setEnabled(defectCanEdit);
        }

        // Runs any pending work in the included comment binding after this binding's own view
        // updates.
        executeBindingsOn(mboundView11);
    }
}
