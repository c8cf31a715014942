/*
 * Builds the new-report binding from a 17-slot view map, writes the localized texts of its labels,
 * checkbox and buttons, and drives the included truck row. The constructor maps the views, clears
 * their tags, registers truckItem as a contained binding and calls invalidateAll(), which sets bit
 * 0x2, invalidates the row and requests a rebind. executeBindings() takes and clears the flags
 * under the lock, writes the texts when 0x2 is set, and then always runs the row's pending
 * bindings. A whole-object change reported by the row sets 0x1, which only forces another pass.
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
import com.dralanor.circumflex.android.LocalizedStringBindingAdapter;

/**
 * The new-report screen binds no variable: its expressions are the localized labels, set on a
 * full refresh (0x2). The included truck row is a contained binding observed as local field 0.
 */
public class ActivityNewInspectionBindingImpl extends ActivityNewInspectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 hosts the truck row at slot 11; the id-only views follow at 12 to 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // Slot 1, the LinearLayout, is the parent of the include; the included root maps to slot
        // 11 and is bound with R.layout.item_truck.
        sIncludes.setIncludes(1,
            new String[] {"item_truck"},
            new int[] {11},
            new int[] {R.layout.item_truck});
        // These views have ids but no expressions, so they take the slots after the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.location, 13);
        sViewsWithIds.put(R.id.odometer, 14);
        sViewsWithIds.put(R.id.engine_hours, 15);
        sViewsWithIds.put(R.id.defect_recyclerview, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public ActivityNewInspectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 17 slots: 0 to 10 for tagged views, 11 for the truck row and 12 to 16 for the
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityNewInspectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the included truck binding.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[13]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[14]
            , (com.prirario.circle.widget.FocusToolbar) bindings[12]
            , (com.prirario.circle.databinding.ItemTruckBinding) bindings[11]
            );
        // Tags are cleared only on views mapped from tagged slots; the id-only views are left as
        // they are.
        this.addDefectButton.setTag(null);
        this.bottomWarning.setTag(null);
        this.locationCheckbox.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.noDefectLabel.setTag(null);
        // Registers the row with this binding so that the row's rebind requests are handled
        // through this screen.
        setContainedBinding(this.truckItem);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; 0x1 is reserved for changes reported by the truck
                // row.
                mDirtyFlags = 0x2L;
        }
        // The included row keeps its own dirty state.
        truckItem.invalidateAll();
        // This schedules executeBindings() rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row is checked separately because its dirty flags are not part of mDirtyFlags.
        if (truckItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables: every id is accepted and ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so that the row's own observers follow the same lifecycle.
        truckItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the truck row registered as the contained binding; no other ids are
        // observed.
        switch (localFieldId) {
            case 0 :
                return onChangeTruckItem((com.prirario.circle.databinding.ItemTruckBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTruckItem(com.prirario.circle.databinding.ItemTruckBinding TruckItem, int fieldId) {
        // Field id 0 means the whole row changed: it sets 0x1 and returns true to request a
        // rebind. Other field ids are ignored.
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
            // The flags are read and zeroed under the lock, so an invalidation during the writes
            // below sets them again for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The labels depend on no variable, so they are written on a full refresh only.
        if ((dirtyFlags & 0x2L) != 0) {

            // When the flags are only 0x1, as after a truck-row change, these writes are skipped.
            // On the first run after the constructor the flags are 0x2, so all nine texts are set.
            TextViewBindingAdapter.setText(this.mboundView2, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.NEW_REPORT_LOCATION));
            TextViewBindingAdapter.setText(this.locationCheckbox, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.NEW_REPORT_LOCATION_CHECKBOX_TITLE));
            TextViewBindingAdapter.setText(this.mboundView4, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.NEW_REPORT_ODOMETER));
            TextViewBindingAdapter.setText(this.mboundView5, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.NEW_REPORT_AND_OR_SEPARATOR));
            TextViewBindingAdapter.setText(this.mboundView6, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.NEW_REPORT_ENGINE_HOURS));
            TextViewBindingAdapter.setText(this.mboundView7, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.REPORT_DEFECTS));
            TextViewBindingAdapter.setText(this.noDefectLabel, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.NEW_REPORT_NO_DEFECT));
            TextViewBindingAdapter.setText(this.addDefectButton, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.NEW_REPORT_ADD_DEFECT));
            TextViewBindingAdapter.setText(this.bottomWarning, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.NEW_REPORT_SIGN));
        }
        // The truck row is set by the activity (setTruck) and runs its own bindings here.
        executeBindingsOn(truckItem);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): truckItem
        flag 1 (0x2L): null
    flag mapping end*/
}
