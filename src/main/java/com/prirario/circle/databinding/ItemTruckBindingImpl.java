/*
 * Binds one truck row of a list. A Truck model arrives through setTruck or setVariable, and
 * executeBindings reads its name, license, owner and latest inspection tag into four TextViews.
 * Every change is recorded as a bit in mDirtyFlags under the object's lock and followed by a
 * rebind request; executeBindings later takes and clears the bits in one step and rewrites every
 * text when either bit is set. Because the truck is registered as an observed field, a change
 * event from the model reaches onFieldChange, which sets the same bit as assigning a new truck.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Dirty bits: 0x1 means the truck (or one of its properties) changed, 0x2 means a full refresh.
 * Every text depends on the truck only, so both bits lead to the same rebind.
 */
public class ItemTruckBindingImpl extends ItemTruckBinding  {

    /**
     * Null because the row includes no other layout for mapBindings to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view other than the root carries a binding expression, so none is found by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemTruckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0, then name, license, owner and tag at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot from mapBindings is cast to its view and handed to the superclass, which keeps
     * them as the named fields used below; a slot holding another view type fails here with
     * ClassCastException.
     */
    private ItemTruckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the truck, registered at index 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // These tags served only to locate the views during mapBindings, so they are cleared once
        // the views are held in fields.
        this.latestInspectionTag.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.truckLicense.setTag(null);
        this.truckName.setTag(null);
        this.truckOwner.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view returns it
        // instead of mapping again.
        setRootTag(root);
        // Schedules the first pass so the texts are written even if setTruck is never called; with
        // no truck they are all set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than adding to them: the full-refresh bit alone is
                // enough, since executeBindings treats 0x1 and 0x2 alike.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the setters write under, so a bit set on another thread is
            // seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is BR.truck. Any other id returns false.
        if (13 == variableId) {
            setTruck((com.prirario.circle.core.model.Truck) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTruck(@Nullable com.prirario.circle.core.model.Truck Truck) {
        // Change listening moves to the new truck before the field is replaced.
        updateRegistration(0, Truck);
        this.mTruck = Truck;
        synchronized(this) {
            // Or-ing keeps a pending full refresh set alongside, e.g. 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that its truck variable changed; requestRebind then
        // schedules executeBindings rather than running it now.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Index 0 is the only observed slot, registered by setTruck; any other index reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeTruck((com.prirario.circle.core.model.Truck) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTruck(com.prirario.circle.core.model.Truck Truck, int fieldId) {
        // Field id 0 means any property changed; the row shows several, so it rebinds on all.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Other field ids report no change, so no rebind is requested for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the bits and zeroing them in one locked step means a setTruck arriving during
        // this pass sets a fresh bit and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so all four texts come from the same truck, even if setTruck runs
        // meanwhile.
        com.prirario.circle.core.model.Truck truck = mTruck;
        java.lang.String truckName = null;
        java.lang.String truckLicense = null;
        java.lang.String truckOwner = null;
        java.lang.String truckLatestInspectionTag = null;

        // The mask 0x3 covers both bits; flags of 0x3, from invalidateAll plus a setTruck before
        // the pass ran, still give a single pass.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null truck leaves every text null, which clears a recycled row.
                if (truck != null) {
                    // read truck.name
                    truckName = truck.name();
                    // read truck.license
                    truckLicense = truck.license();
                    // read truck.owner
                    truckOwner = truck.owner();
                    // read truck.latestInspectionTag: null unless the truck was inspected recently
                    truckLatestInspectionTag = truck.latestInspectionTag();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.truckName, truckName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.truckLicense, truckLicense);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.truckOwner, truckOwner);
            // Only the text: TruckAdapter decides whether the tag shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.latestInspectionTag, truckLatestInspectionTag);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): truck
        flag 1 (0x2L): null
    flag mapping end*/
}
