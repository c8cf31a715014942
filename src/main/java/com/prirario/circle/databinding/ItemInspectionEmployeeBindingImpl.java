/*
 * Binds an optional Employee to a row: a name and a picture when one is set, and a localized "no
 * employee selected" label when it is null. setEmployee watches the employee in local slot 0, sets
 * dirty bit 0 and asks for a rebind. executeBindings then updates the name, the visibility of both
 * labels and the picture when bit 0 or the invalidate-all bit 1 is set. It writes the fixed label
 * text only on a full invalidation.
 */
package com.prirario.circle.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.dralanor.circumflex.android.LocalizedStringBindingAdapter;

public class ItemInspectionEmployeeBindingImpl extends ItemInspectionEmployeeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The two guidelines are placed by id into slots 4 and 5; slots 0 to 3 hold the root and
        // the bound views.
        sViewsWithIds.put(R.id.right_image_guide, 4);
        sViewsWithIds.put(R.id.end_guide, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemInspectionEmployeeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 6 covers slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemInspectionEmployeeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, used for the employee.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            );
        this.employeName.setTag(null);
        this.employeNotSelected.setTag(null);
        this.employePicture.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate-all bit; the mask 0x3 in executeBindings still
                // refreshes the employee views, and bit 1 also sets the fixed label.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is known here; any other id returns false.
        if (3 == variableId) {
            setEmployee((com.prirario.circle.core.model.Employee) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEmployee(@Nullable com.prirario.circle.core.model.Employee Employee) {
        // Moves the change listener in slot 0 onto the new employee, so its notifications reach
        // onChangeEmployee.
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
        // Only the whole-object notification (fieldId 0) marks the row dirty; a change to a single
        // property is ignored.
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
        // The bits are taken and reset in one locked step, so changes made during binding schedule
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String employeeName = null;
        int employeNotSelectedVisibility = 0;
        int employeeNameVisibility = 0;
        java.lang.String employeePictureUrl = null;
        com.prirario.circle.core.model.Employee employee = mEmployee;
        boolean employeeNull = false;
        boolean employeeNotNull = false;
        android.graphics.drawable.Drawable employeePicturePlaceholderDrawable = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null employee leaves the name and picture URL null.
                if (employee != null) {
                    // read employee.pictureUrl()
                    employeePictureUrl = employee.pictureUrl();
                    // read employee.name()
                    employeeName = employee.name();
                }
            // read employee == null
            employeeNull = (employee) == (null);
            // read employee != null
            employeeNotNull = (employee) != (null);
            // These branch bits exist only on the local copy and are never read later in this
            // method.
            if((dirtyFlags & 0x3L) != 0) {
                if(employeeNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(employeeNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read employeeNull ? 0 : View.GONE
                employeNotSelectedVisibility = employeeNull ? 0 : android.view.View.GONE;
            // read employeeNotNull ? View.VISIBLE : View.GONE
            employeeNameVisibility = employeeNotNull ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        if ((dirtyFlags & 0x3L) != 0) {



            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.employeName, employeeName);
            this.employeName.setVisibility(employeeNameVisibility);
            this.employeNotSelected.setVisibility(employeNotSelectedVisibility);
            // read AppCompatResources.getDrawable(employePicture.getContext(), R.drawable.placeholder_conducteur)
            employeePicturePlaceholderDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(employePicture.getContext(), R.drawable.placeholder_conducteur);

            // Receives the possibly null URL together with the placeholder.
            com.prirario.circle.util.DataBinderUtil.setImageUrl(this.employePicture, employeePictureUrl, employeePicturePlaceholderDrawable, true);
        }

        // The label text never changes, so it is written only on a full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.employeNotSelected, LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.DASHBOARD_NO_EMPLOYEE_SELECTED));
        }
    }
    // bit 0: employee, bit 1: invalidate all
    private  long mDirtyFlags = -1L;
}
