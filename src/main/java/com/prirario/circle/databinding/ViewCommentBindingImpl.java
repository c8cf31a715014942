/*
 * Binds a comment-entry layout, which holds a root linear layout, two caption text views, a
 * comment edit field and a recycler view, using one boolean variable that chooses the edit field's
 * hint. setHideHint stores the value, sets bit 0x1 and requests a rebind, and invalidateAll sets
 * bit 0x2. executeBindings later takes and clears these bits under the object lock and updates
 * only the views they cover. The captions are constant strings, so they are written only on a full
 * invalidation, while the hint is rewritten whenever either bit is set.
 */
package com.prirario.circle.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.widget.NoEmojiesEditText;
import com.dralanor.circumflex.android.LocalizedStringBindingAdapter;

public class ViewCommentBindingImpl extends ViewCommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The recycler view has no binding tag, so it is found by its id and stored at slot 4 of
        // the bindings array; slots 0 to 3 hold the tagged views.
        sViewsWithIds.put(R.id.recyclerview, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView3;

    public ViewCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: four tagged views plus the recycler view found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered here, which is why onFieldChange simply returns
        // false.
        super(bindingComponent, root, 0
            , (NoEmojiesEditText) bindings[2]
            , (RecyclerView) bindings[4]
            );
        // Clears the tags that mapBindings used to locate each view.
        this.comment.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first pass writes both the captions
        // and the hint.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone also refreshes the hint, because executeBindings tests the hint
                // against 0x3.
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
        if (4 == variableId) {
            setHideHint((boolean) variable);
        }
        else {
            // Any other id leaves the binding unchanged and returns false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHideHint(boolean hideHint) {
        this.mHideHint = hideHint;
        synchronized(this) {
            // Bit 0x1 rewrites only the hint and leaves the caption bit clear.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setter that runs during this pass
            // sets fresh bits and requests another rebind, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hideHint = mHideHint;
        LocalizedString commentHint = null;

        if ((dirtyFlags & 0x3L) != 0) {


                if ((dirtyFlags & 0x3L) != 0) {
                    if(hideHint) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // an empty hint hides the placeholder text
                commentHint = (hideHint) ? (LocalizedString.GLOBAL_EMPTY) : (LocalizedString.DEFECT_COMMENT_HINT);
        }
        // Example: setHideHint(true) after the first pass leaves dirtyFlags at 0x1. Because 0x1 &
        // 0x3 is nonzero, the hint becomes the empty string, and because 0x1 & 0x2 is zero, the
        // captions are not rewritten.
        if ((dirtyFlags & 0x3L) != 0) {

            this.comment.setHint(LocalizedStringBindingAdapter.convertLocalizedString(commentHint));
        }
        // Only a full invalidation rewrites these two captions, since their text does not depend
        // on hideHint.
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_COMMENT));
            TextViewBindingAdapter.setText(this.mboundView3, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DEFECT_PHOTOS));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hideHint
        flag 1 (0x2L): null
        flag 2 (0x4L): hideHint ? GLOBAL_EMPTY : DEFECT_COMMENT_HINT, false
        flag 3 (0x8L): hideHint ? GLOBAL_EMPTY : DEFECT_COMMENT_HINT, true
    flag mapping end*/
}
