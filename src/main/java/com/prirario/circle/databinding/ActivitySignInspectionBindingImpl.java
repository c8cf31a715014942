/*
 * Maps the portrait layout's twelve slots into the base fields, clears the tags of the views it
 * writes, links the included signer card and starts with a full refresh. A full refresh writes the
 * three texts, and every pass also runs the signer card's own bindings. A change reported by the
 * signer card binding sets bit 0x1, which only causes a pass, so the texts are not rewritten for
 * it.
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
 * Portrait variant of activity_sign_inspection (tag "layout/activity_sign_inspection_0"). It binds
 * no variable: its expressions are three localized texts, set on a full refresh (0x2). The signer
 * card is an included item_inspection_employee, observed as local field 0; the activity sets its
 * employee.
 */
public class ActivitySignInspectionBindingImpl extends ActivitySignInspectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 hosts the signer card at slot 5; the id-only views follow at 6 to 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Slot 1 is the LinearLayout that holds the include. Slots 2 to 4 are the
        // designated-inspector box, the placeholder and the rotation hint, which carry text
        // expressions.
        sIncludes.setIncludes(1,
            new String[] {"item_inspection_employee"},
            new int[] {5},
            new int[] {R.layout.item_inspection_employee});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.signature_date, 7);
        sViewsWithIds.put(R.id.designated_inspector_container, 8);
        sViewsWithIds.put(R.id.signature_instruction, 9);
        sViewsWithIds.put(R.id.signature_pad, 10);
        sViewsWithIds.put(R.id.clear_signature, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivitySignInspectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: 0 to 5 come from tags and the include, and 6 to 11 from the id table
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySignInspectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, number 0, for the signer card binding.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[11]
            , (android.widget.CheckBox) bindings[2]
            , (android.view.View) bindings[8]
            , (com.prirario.circle.databinding.ItemInspectionEmployeeBinding) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (com.williamww.silkysignature.views.SignaturePad) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (com.prirario.circle.widget.FocusToolbar) bindings[6]
            );
        this.designatedInspector.setTag(null);
        // Makes this binding the container of the signer card binding.
        setContainedBinding(this.employee);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.signatureEmplacement.setTag(null);
        this.signatureRotation.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting flags with 0x2 and invalidates the signer card, so the
        // first pass binds both.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Done before requestRebind, so the card's bits are already set when the pass reaches
        // executeBindingsOn.
        employee.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The card's bindings run only from this binding's executeBindings, so its pending state
        // is reported as this binding's.
        if (employee.hasPendingBindings()) {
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
        // Forwarded so the card observes with the same lifecycle owner.
        employee.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeEmployee((com.prirario.circle.databinding.ItemInspectionEmployeeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmployee(com.prirario.circle.databinding.ItemInspectionEmployeeBinding Employee, int fieldId) {
        // Field id 0 marks the card as changed as a whole; other field ids are ignored.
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
        // Read and cleared under the lock, so bits set during the pass wait for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: the constructor's invalidateAll leaves 0x2, so the first pass writes all three
        // texts. A later card change leaves 0x1, 0x1 & 0x2 is 0, and the texts stay as they are.
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewBindingAdapter.setText(this.designatedInspector, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.SIGNATURE_DESIGNATED));
            // The placeholder over the empty pad; the activity fades it out once drawing starts.
            TextViewBindingAdapter.setText(this.signatureEmplacement, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.SIGNATURE_HINT));
            TextViewBindingAdapter.setText(this.signatureRotation, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.SIGNATURE_ROTATION_INSTRUCTION));
        }
        // Runs after the texts in every pass, whatever the bits, so the card's own pending changes
        // are applied.
        executeBindingsOn(employee);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): employee
        flag 1 (0x2L): null
    flag mapping end*/
}
