/*
 * Binds an Inspection to one list row: the creation date, the location and employee text, a
 * validity label with a green or red colour, a status icon, and an expiration badge that hides
 * when there is no duration. Setters and change callbacks set bits in mDirtyFlags while holding
 * this object's lock, then ask for a rebind. executeBindings later takes and clears those bits in
 * a single locked step. It writes to the views only when the inspection bit or the invalidate-all
 * bit is set. The constructor maps the inflated views into an array, passes them to the
 * superclass, clears their tags and calls invalidateAll, so the first pass binds everything.
 */
package com.prirario.circle.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.util.ImageKeyConverter;
import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.circumflex.android.LocalizedStringBindingAdapter;

public class ItemInspectionBindingImpl extends ItemInspectionBinding  {

    /**
     * No included sub-layouts, so mapBindings is given null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The two guidelines have ids but no bound values, so they are placed by id into slots 6
        // and 7 of the array that mapBindings fills; slots 0 to 5 hold the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.right_image_guide, 6);
        sViewsWithIds.put(R.id.end_guide, 7);
    }
    /**
     * The root ConstraintLayout, kept here only so its tag can be cleared in the constructor.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemInspectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 8 must exceed the highest slot used, which is 7 for end_guide.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemInspectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local slots: slot 0 for the employee and slot 1 for the
        // inspection, matching updateRegistration and onFieldChange. The array indexes must follow
        // the order of the superclass constructor's parameters.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags used while mapping are cleared so the views carry no leftover binding tag.
        this.mboundView0.setTag(null);
        this.reportDate.setTag(null);
        this.reportExpiration.setTag(null);
        this.reportStatusIcon.setTag(null);
        this.reportValidity.setTag(null);
        this.truckCompany.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment of bit 2; executeBindings tests the mask 0x6, so this one bit
                // is enough to refresh every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. Because mDirtyFlags starts at -1, this is true until
            // the first executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter: 3 goes to setEmployee and 7 to setInspection.
     * Returning false tells the caller that this layout has no such variable; a wrongly typed
     * value fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setEmployee((com.prirario.circle.core.model.Employee) variable);
        }
        else if (7 == variableId) {
            setInspection((com.prirario.circle.core.model.Inspection) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEmployee(@Nullable com.prirario.circle.core.model.Employee Employee) {
        this.mEmployee = Employee;
    }

    public void setInspection(@Nullable com.prirario.circle.core.model.Inspection Inspection) {
        // Moves the change listener in local slot 1 onto the new inspection, so its notifications
        // come back through onFieldChange with localFieldId 1.
        updateRegistration(1, Inspection);
        this.mInspection = Inspection;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that the inspection variable changed, and then schedules
        // a rebind for dirty bit 1.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observed slot; returning true marks the binding dirty and asks for a
        // rebind, while an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeEmployee((com.prirario.circle.core.model.Employee) object, fieldId);
            case 1 :
                return onChangeInspection((com.prirario.circle.core.model.Inspection) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmployee(com.prirario.circle.core.model.Employee Employee, int fieldId) {
        // Only fieldId 0, the notification for the whole object, marks bit 0; a change to a single
        // property returns false and is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInspection(com.prirario.circle.core.model.Inspection Inspection, int fieldId) {
        // Same rule as onChangeEmployee, but it sets bit 1, which drives the inspection views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and reset under the lock, so a change that arrives during binding sets
        // fresh bits and gets another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String inspectionCreationDateString = null;
        com.prirario.circle.core.model.InspectionValidityState inspectionValidity = null;
        java.lang.String inspectionExpirationDuration = null;
        int inspectionValidityColor = 0;
        boolean isValid = false;
        boolean inspectionExpirationDurationNull = false;
        android.graphics.drawable.Drawable inspectionValidityDrawable = null;
        com.prirario.circle.core.model.Inspection inspection = mInspection;
        boolean hasInspectionValidity = false;
        LocalizedStringKey inspectionValidityLabelKey = null;
        int inspectionExpirationVisibility = 0;
        android.graphics.drawable.Drawable inspectionExpirationBackground = null;
        java.lang.String locationEmployeeString = null;

        // The mask 0x6 is the inspection bit or the invalidate-all bit; the employee bit (0x1)
        // alone changes nothing, because no view in this row reads the employee.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null inspection every value stays null, so isValid and
                // hasInspectionValidity are false, the colour and background are red, and the
                // badge is GONE.
                if (inspection != null) {
                    // read inspection.creationDateString()
                    inspectionCreationDateString = inspection.creationDateString();
                    // read inspection.validity()
                    inspectionValidity = inspection.validity();
                    // read inspection.creationLocationEmployeeString()
                    locationEmployeeString = inspection.creationLocationEmployeeString();
                    // read inspection.expirationDuration()
                    inspectionExpirationDuration = inspection.expirationDuration();
                }
            if(inspectionValidity != null) {
                // read inspection.validity().getLabelKey()
                inspectionValidityLabelKey = inspectionValidity.getLabelKey();
            }
            // read (inspection.validity() == InspectionValidityState.VALID)
            isValid = (inspectionValidity) == (com.prirario.circle.core.model.InspectionValidityState.VALID);
            // read (inspection.validity()) != (null)
            hasInspectionValidity = (inspectionValidity) != (null);
            // read inspectionExpirationDuration == null
            inspectionExpirationDurationNull = (inspectionExpirationDuration) == (null);
            // Bits 0x8 to 0x400 only record which branch was taken within this pass; of these,
            // only 0x40 is read further down.
            if((dirtyFlags & 0x6L) != 0) {
                if(isValid) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(hasInspectionValidity) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(inspectionExpirationDurationNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // green text for a valid inspection, red otherwise
            inspectionValidityColor = isValid ? getColorFromResource(reportValidity, R.color.green_telus) : getColorFromResource(reportValidity, R.color.red);
            if(isValid) {
                // read reportExpiration.getContext()
                android.content.Context reportExpirationGetContext = reportExpiration.getContext();
                // AppCompatResources loads the drawable through the badge view's own context.
                inspectionExpirationBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(reportExpirationGetContext, R.drawable.green_expiration_background);
            }
            else {
                // read reportExpiration.getContext()
                android.content.Context reportExpirationGetContext = reportExpiration.getContext();
                inspectionExpirationBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(reportExpirationGetContext, R.drawable.red_expiration_background);
            }
            // read inspectionExpirationDuration == null ? View.GONE : View.VISIBLE
            inspectionExpirationVisibility = inspectionExpirationDurationNull ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // Bit 0x40 is set only when validity is non-null, so convertImageKey is never passed null
        // from here.
        if ((dirtyFlags & 0x40L) != 0) {

                // read ImageKeyConverter.convertImageKey(inspectionValidity)
                inspectionValidityDrawable = ImageKeyConverter.convertImageKey(inspectionValidity);
        }


        if ((dirtyFlags & 0x6L) != 0) {

            // read hasInspectionValidity ? ImageKeyConverter.convertImageKey(inspectionValidity) : null
            inspectionValidityDrawable = hasInspectionValidity ? inspectionValidityDrawable : null;

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reportDate, inspectionCreationDateString);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.reportExpiration, inspectionExpirationBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reportExpiration, inspectionExpirationDuration);
            this.reportExpiration.setVisibility(inspectionExpirationVisibility);
            android.graphics.drawable.Drawable reportStatusIconDrawable = inspectionValidityDrawable;
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.reportStatusIcon, reportStatusIconDrawable);
            // The label key stays null when validity is null, and it is passed to the converter as
            // it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reportValidity, LocalizedStringBindingAdapter.convertLocalizedString(inspectionValidityLabelKey));

            this.reportValidity.setTextColor(inspectionValidityColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.truckCompany, locationEmployeeString);
        }
    }
    // bit 0: employee, bit 1: inspection, bit 2: invalidate all
    private  long mDirtyFlags = -1L;
}
