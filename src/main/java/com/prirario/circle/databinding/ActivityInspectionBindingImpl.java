/*
 * Connects an Inspection model to the views of the inspection layout and keeps them current. The
 * constructor resolves every view through mapBindings, using two static tables that describe the
 * included item_truck layout and the views that have ids but no expressions. It then invalidates
 * everything so that a first full pass is scheduled. setInspection and the observer callbacks OR
 * bits into mDirtyFlags under the instance lock. executeBindings later takes those flags, reads
 * the model once, and pushes text, visibility, colour and image to the views; the fixed localized
 * labels are written only after a full invalidation. The nested truckItem binding is invalidated,
 * rebound and given the lifecycle owner along with this one.
 */
package com.prirario.circle.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirario.circle.R;
import com.prirario.circle.core.model.InspectionValidityState;

public class ActivityInspectionBindingImpl extends ActivityInspectionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 27 matches the slot count passed to mapBindings, so each view index used below (0 to 26)
        // has a place in the bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(27);
        // The item_truck layout is included inside the view at slot 1 (the ConstraintLayout), and
        // its binding is stored at slot 18, which the constructor casts to ItemTruckBinding.
        sIncludes.setIncludes(1, 
            new String[] {"item_truck"},
            new int[] {18},
            new int[] {R.layout.item_truck});
        // Views that carry an id but no expression get slots 19 to 26; slots 0 to 17 hold the
        // views the expressions write to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollview, 19);
        sViewsWithIds.put(R.id.seperator1, 20);
        sViewsWithIds.put(R.id.seperator, 21);
        sViewsWithIds.put(R.id.separator_location, 22);
        sViewsWithIds.put(R.id.separator_odometer, 23);
        sViewsWithIds.put(R.id.defect_recyclerview, 24);
        sViewsWithIds.put(R.id.inspector_recyclerview, 25);
        sViewsWithIds.put(R.id.toolbar, 26);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * This view and the three below have no id, so they can be reached only through these private
     * fields.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView12;
    /**
     * Its visibility follows canAddDefects, the same as addDefectButton.
     */
    @NonNull
    private final android.view.View mboundView14;
    @NonNull
    private final android.widget.TextView mboundView16;

    public ActivityInspectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills an array of 27 views and bindings that
        // the private constructor picks apart by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityInspectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: slot 0 is truckItem and slot 1 is the Inspection, which matches
        // the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (com.dralanor.coffeeshop.view.autosize.AutoSizeTextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[19]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.prirario.circle.widget.FocusToolbar) bindings[26]
            , (com.prirario.circle.databinding.ItemTruckBinding) bindings[18]
            );
        // Clear the layout tags that were used to locate each bound view now that the references
        // are held in fields.
        this.addDefectButton.setTag(null);
        this.bottomWarning.setTag(null);
        this.engineHours.setTag(null);
        this.engineHoursLabel.setTag(null);
        this.image.setTag(null);
        this.location.setTag(null);
        this.locationLabel.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.view.View) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.noDefectLabel.setTag(null);
        this.odometer.setTag(null);
        this.odometerLabel.setTag(null);
        this.reportExpiration.setTag(null);
        this.sign.setTag(null);
        this.signDate.setTag(null);
        // Links the included item_truck binding to this binding as its container.
        setContainedBinding(this.truckItem);
        // Stores this binding on the root view so that it can be found again from that view.
        setRootTag(root);
        // Schedules the first pass; without it no text or labels would be set until the model
        // changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by 0x4. Bit 0x4 falls
                // inside the 0x6 mask that reads the model, and it alone triggers the constant
                // labels.
                mDirtyFlags = 0x4L;
        }
        // The nested binding keeps its own flags, so it has to be invalidated separately.
        truckItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding or the included truck binding still has flags
            // set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (truckItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is handled, the same id that setInspection reports through
        // notifyPropertyChanged. A value of another type for id 7 fails at the cast.
        if (7 == variableId) {
            setInspection((com.prirario.circle.core.model.Inspection) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInspection(@Nullable com.prirario.circle.core.model.Inspection Inspection) {
        // Registers on the new Inspection in observable slot 1 in place of whatever was observed
        // there before; later changes arrive through onFieldChange with localFieldId 1.
        updateRegistration(1, Inspection);
        this.mInspection = Inspection;
        synchronized(this) {
            // Bit 0x2 marks the model as changed; it is ORed so that a pending full invalidation
            // (0x4) survives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        // Only schedules executeBindings; the views do not change within this call.
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included binding is tied to the same lifecycle as this one.
        truckItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers are those used by updateRegistration and by the constructor's local
        // field count of 2; any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeTruckItem((com.prirario.circle.databinding.ItemTruckBinding) object, fieldId);
            case 1 :
                return onChangeInspection((com.prirario.circle.core.model.Inspection) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTruckItem(com.prirario.circle.databinding.ItemTruckBinding TruckItem, int fieldId) {
        // Only fieldId 0 is acted on; other field ids return false and leave the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 lies outside every mask tested in executeBindings, so it only leads
                    // to executeBindingsOn(truckItem).
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInspection(com.prirario.circle.core.model.Inspection Inspection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Uses the same bit as setInspection, so any change reported in slot 1
                    // re-reads every property of the model.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int inspectionCanAddDefectVisibleAndroidViewVisibilityVISIBLEViewGONE = 0;
        java.lang.String androidTextInspectionCreationDateString = null;
        com.prirario.circle.core.LocalizedString inspectionCanSignNEWREPORTSIGNGLOBALSAVE = null;
        java.lang.String inspectionEngineHours = null;
        boolean inspectionCanAddDefect = false;
        boolean inspectionValidityStringValidTrue = false;
        java.lang.String inspectionLocation = null;
        com.prirario.circle.core.model.InspectionValidityState inspectionValidity = null;
        java.lang.String inspectionExpirationDuration = null;
        boolean inspectionExpirationDurationEqualsNull = false;
        boolean inspectionValidityNotEqualsNull = false;
        int inspectionExpirationDurationAndroidViewVisibilityGONE = 0;
        com.prirario.circle.core.model.Inspection inspection = mInspection;
        int inspectionValidityStringInvalidTrueRedColorGreen = 0;
        boolean inspectionCanSign = false;
        boolean inspectionCanAddDefectOrCanSign = false;
        com.dralanor.circumflex.LocalizedStringKey inspectionValidityLabelKey = null;
        int inspectionCanAddDefectOrCanSignAndroidViewVisibilityVISIBLEViewGONE = 0;
        java.lang.String inspectionOdometer = null;
        android.graphics.drawable.Drawable inspectionValidityImageKey = null;

        // Runs for a model change (0x2) or a full invalidation (0x4). If inspection is null, every
        // local keeps its default: false, null or 0.
        if ((dirtyFlags & 0x6L) != 0) {



                if (inspection != null) {
                    // read inspection.canAddDefects()
                    inspectionCanAddDefect = inspection.canAddDefects();
                    // read inspection.creationDateString()
                    androidTextInspectionCreationDateString = inspection.creationDateString();
                    // read inspection.engineHours()
                    inspectionEngineHours = inspection.engineHours();
                    // read inspection.odometer()
                    inspectionOdometer = inspection.odometer();
                    // read inspection.canSign()
                    inspectionCanSign = inspection.canSign();
                    // read inspection.expirationDuration()
                    inspectionExpirationDuration = inspection.expirationDuration();
                    // read inspection.validity()
                    inspectionValidity = inspection.validity();
                    // read inspection.location()
                    inspectionLocation = inspection.location();
                }
            // The bits from 0x8 to 0x10000 are set only in the local copy to record which branch
            // was taken; only 0x40 is tested later, at the image step.
            if((dirtyFlags & 0x6L) != 0) {
                if(inspectionCanAddDefect) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8L;
                }
            }
                    // read inspection.canAddDefects() ? View.VISIBLE : View.GONE
                    inspectionCanAddDefectVisibleAndroidViewVisibilityVISIBLEViewGONE = ((inspectionCanAddDefect) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x6L) != 0) {
                if(inspectionCanSign) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                    // read inspection.canSign() ? NEW_REPORT_SIGN : GLOBAL_SAVE
                    inspectionCanSignNEWREPORTSIGNGLOBALSAVE = ((inspectionCanSign) ? (com.prirario.circle.core.LocalizedString.NEW_REPORT_SIGN) : (com.prirario.circle.core.LocalizedString.GLOBAL_SAVE));

                // read (inspection.expirationDuration()) == (null)
                inspectionExpirationDurationEqualsNull = (inspectionExpirationDuration == null);
            if((dirtyFlags & 0x6L) != 0) {
                if(inspectionExpirationDurationEqualsNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

                // read (inspection.validity()) == (InspectionValidityState.VALID)
                inspectionValidityStringValidTrue = (inspectionValidity == InspectionValidityState.VALID);
            if((dirtyFlags & 0x6L) != 0) {
                if(inspectionValidityStringValidTrue) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }

                // read (inspection.validity()) != (null)
                inspectionValidityNotEqualsNull = (inspectionValidity != null);
            if((dirtyFlags & 0x6L) != 0) {
                if(inspectionValidityNotEqualsNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read (inspection.validity()) != (null) ? (inspection.validity().getLabelKey()) : (null)
                inspectionValidityLabelKey = ((inspectionValidityNotEqualsNull) ? (inspectionValidity.getLabelKey()) : (null));
                    // read inspection.expirationDuration() == null ? View.GONE : View.VISIBLE
                    inspectionExpirationDurationAndroidViewVisibilityGONE = ((inspectionExpirationDurationEqualsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read inspection.validity() == InspectionValidityState.VALID ? R.color.green : R.color.red
                    inspectionValidityStringInvalidTrueRedColorGreen = ((inspectionValidityStringValidTrue) ? (R.color.green) : (R.color.red));
        }
            if((dirtyFlags & 0x6L) != 0) {
                // Example: canAddDefects false and canSign true gives GONE for addDefectButton and
                // mboundView14 but VISIBLE for bottomWarning with NEW_REPORT_SIGN; both false
                // hides all three.
                inspectionCanAddDefectOrCanSign = inspectionCanAddDefect || inspectionCanSign;
                if(inspectionCanAddDefectOrCanSign) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }


                // read (inspection.canAddDefects() || inspection.canSign()) ? (View.VISIBLE) : (View.GONE)
                inspectionCanAddDefectOrCanSignAndroidViewVisibilityVISIBLEViewGONE = ((inspectionCanAddDefectOrCanSign) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if((dirtyFlags & 0x6L) != 0) {

                    // read inspection.validity() != null ? ImageKeyConverter.convertImageKey(inspection.validity()) : null
                    inspectionValidityImageKey = (((dirtyFlags & 0x40L) != 0) ? (com.prirario.circle.util.ImageKeyConverter.convertImageKey(inspectionValidity)) : (null));
        }
        // The model-driven writes, applied together. A null expiration duration sets null text and
        // hides reportExpiration, and a null drawable clears the image.
        if ((dirtyFlags & 0x6L) != 0) {

            this.addDefectButton.setVisibility(inspectionCanAddDefectVisibleAndroidViewVisibilityVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomWarning, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(inspectionCanSignNEWREPORTSIGNGLOBALSAVE));
            this.bottomWarning.setVisibility(inspectionCanAddDefectOrCanSignAndroidViewVisibilityVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.engineHours, inspectionEngineHours);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, inspectionValidityImageKey);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.location, inspectionLocation);
            this.mboundView14.setVisibility(inspectionCanAddDefectVisibleAndroidViewVisibilityVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.odometer, inspectionOdometer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reportExpiration, inspectionExpirationDuration);
            this.reportExpiration.setVisibility(inspectionExpirationDurationAndroidViewVisibilityGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sign, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(inspectionValidityLabelKey));
            // The value is a colour resource id, R.color.green or R.color.red, resolved to a
            // colour through the sign view.
            this.sign.setTextColor(getColorFromResource(sign, inspectionValidityStringInvalidTrueRedColorGreen));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.signDate, androidTextInspectionCreationDateString);
        }
        // The labels depend on no model value, so they are written only after invalidateAll and
        // not on each change to the inspection.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addDefectButton, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.NEW_REPORT_ADD_DEFECT));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.engineHoursLabel, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.REPORT_ENGINE_HOURS));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationLabel, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.NEW_REPORT_LOCATION));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.DEFECT_TITLE));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.REPORT_CONTRIBUTOR_HISTORY));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noDefectLabel, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.NEW_REPORT_NO_DEFECT));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.odometerLabel, com.dralanor.circumflex.android.LocalizedStringBindingAdapter.convertLocalizedString(com.prirario.circle.core.LocalizedString.NEW_REPORT_ODOMETER));
        }
        // Runs on every pass, even when no bit of this binding was set, so that pending work in
        // the included truck binding is applied.
        executeBindingsOn(truckItem);
    }
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
