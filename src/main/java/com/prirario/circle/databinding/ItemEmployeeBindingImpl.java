/*
 * Fills an employee row with a name, a picture loaded from a URL with a placeholder, and a fixed
 * localized label. `setEmployee` and change callbacks from the observed employee set bit 0x1;
 * `invalidateAll` sets 0x2. `executeBindings` swaps the mask out under the lock, writes the name
 * and picture for either bit (0x3), and writes the label only on a full refresh.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;

/**
 * Holds the one bindable employee and the row's root frame.
 */
public class ItemEmployeeBindingImpl extends ItemEmployeeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The container and guideline have ids but no expressions, so they get slots 4 and 5 after
        // the bound views.
        sViewsWithIds.put(R.id.employee_container, 4);
        sViewsWithIds.put(R.id.end_guide, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemEmployeeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indexes 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemEmployeeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed object: the employee, in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.employeName.setTag(null);
        this.employePicture.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newInspector.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces the all-ones start so only 0x2 is pending; it matches both
                // 0x3 and 0x2, so every view is filled.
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
        // Any other id returns false, meaning the variable does not belong to this layout.
        if (3 == variableId) {
            setEmployee((com.prirario.circle.core.model.Employee) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmployee(@Nullable com.prirario.circle.core.model.Employee Employee) {
        // Watches the new employee in slot 0 before storing it, so its later changes come in
        // through `onFieldChange`.
        updateRegistration(0, Employee);
        this.mEmployee = Employee;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmployee((com.prirario.circle.core.model.Employee) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmployee(com.prirario.circle.core.model.Employee Employee, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the row dirty; other ids return false and trigger no rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the mask under the lock lets changes that arrive during binding set new bits
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String employeeName = null;
        java.lang.String employeePictureUrl = null;
        com.prirario.circle.core.model.Employee employee = mEmployee;

        if ((dirtyFlags & 0x3L) != 0) {



                    // A null employee leaves the name and URL null, which clears the text and
                    // hands a null URL to the image loader.
                    if (employee != null) {
                        // read employee.name
                        employeeName = employee.name();
                        // read employee.pictureUrl
                        employeePictureUrl = employee.pictureUrl();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.employeName, employeeName);
            // The placeholder is resolved from the view's own context on every pass in which the
            // picture is bound.
            com.prirario.circle.util.DataBinderUtil.setImageUrl(this.employePicture, employeePictureUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(employePicture.getContext(),R.drawable.placeholder_conducteur), true);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The label depends on no variable, so only `invalidateAll` (0x2) rewrites it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newInspector, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.EMPLOYEES_NOT_IN_LIST));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): employee
        flag 1 (0x2L): null
    flag mapping end*/
}
