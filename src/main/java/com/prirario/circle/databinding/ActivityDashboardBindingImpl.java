/*
 * Binds the dashboard layout to a DashboardViewData. The constructor locates 26 slots, including
 * four included item bindings. setViewData stores the data and marks it dirty. executeBindings
 * turns the data into visibilities, texts, an icon, the new-report button state, and the values
 * handed to the included truck, employee and inspection bindings. Observed objects report through
 * onFieldChange, which sets one bit per local field id in mDirtyFlags. executeBindings takes and
 * clears those bits under the lock, recomputes only the groups whose mask matches, and then
 * executes the included bindings.
 */
package com.prirario.circle.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.dashboard.DashboardHeader;
import com.prirario.circle.core.dashboard.DashboardViewData;
import com.prirario.circle.core.model.Employee;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.util.ImageKeyConverter;
import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.circumflex.android.LocalizedStringBindingAdapter;
import com.dralanor.scratch.core.SCRATCHStringUtils;

public class ActivityDashboardBindingImpl extends ActivityDashboardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 25 make up the bindings array. Slots 17 to 20 hold the included layouts
        // declared here, and slots 21 to 25 hold views found only by their resource ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        // The LinearLayout in slot 1 hosts item_truck in slot 17 and item_inspection_employee in
        // slot 18. The constructor casts those slots to ItemTruckBinding and
        // ItemInspectionEmployeeBinding.
        sIncludes.setIncludes(1, 
            new String[] {"item_truck", "item_inspection_employee"},
            new int[] {17, 18},
            new int[] { com.prirario.circle.R.layout.item_truck,
                com.prirario.circle.R.layout.item_inspection_employee});
        // The view in slot 12, passed to the base constructor as a LinearLayout, hosts
        // item_inspection in slot 19 and item_inspection_recall in slot 20.
        sIncludes.setIncludes(12, 
            new String[] {"item_inspection", "item_inspection_recall"},
            new int[] {19, 20},
            new int[] { com.prirario.circle.R.layout.item_inspection,
                com.prirario.circle.R.layout.item_inspection_recall});
        // These views are mapped by id to slots 21 to 25. Unlike the other located views, the
        // constructor does not clear their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.prirario.circle.R.id.sync_icon, 21);
        sViewsWithIds.put(com.prirario.circle.R.id.recent_report_recyclerview, 22);
        sViewsWithIds.put(com.prirario.circle.R.id.bottom_warning, 23);
        sViewsWithIds.put(com.prirario.circle.R.id.validity, 24);
        sViewsWithIds.put(com.prirario.circle.R.id.toolbar, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;
    @NonNull
    private final android.widget.LinearLayout boundView1;
    @NonNull
    private final android.widget.TextView boundView10;
    @NonNull
    private final android.widget.TextView boundView13;
    @NonNull
    private final android.view.View boundView6;

    public ActivityDashboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 26-element array from the inflated root using the include and id
        // tables above; the private constructor then casts its entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observed local fields, matching ids 0 to 8 in onFieldChange. The
        // casts follow the base constructor's parameter order, not slot order.
        super(bindingComponent, root, 9
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (com.prirario.circle.databinding.ItemInspectionEmployeeBinding) bindings[18]
            , (com.prirario.circle.databinding.ItemInspectionBinding) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[9]
            , (com.prirario.circle.databinding.ItemInspectionRecallBinding) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.Button) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (com.prirario.circle.widget.FocusToolbar) bindings[25]
            , (com.prirario.circle.databinding.ItemTruckBinding) bindings[17]
            , (android.widget.TextView) bindings[24]
            );
        this.activeReportContainer.setTag(null);
        this.activeReportEmptyMessage.setTag(null);
        setContainedBinding(this.employeeItem);
        setContainedBinding(this.itemInspection);
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        this.boundView1 = (android.widget.LinearLayout) bindings[1];
        this.boundView1.setTag(null);
        this.boundView10 = (android.widget.TextView) bindings[10];
        this.boundView10.setTag(null);
        this.boundView13 = (android.widget.TextView) bindings[13];
        this.boundView13.setTag(null);
        this.boundView6 = (android.view.View) bindings[6];
        this.boundView6.setTag(null);
        this.message.setTag(null);
        this.messageContainer.setTag(null);
        this.messageIcon.setTag(null);
        this.newReportButton.setTag(null);
        setContainedBinding(this.recallItem);
        this.recentReportEmptyMessage.setTag(null);
        this.sendReportButton.setTag(null);
        this.signatureContainer.setTag(null);
        this.submessage.setTag(null);
        this.syncContainer.setTag(null);
        this.syncMessage.setTag(null);
        setContainedBinding(this.truckItem);
        // setRootTag ties this binding to the root view, and invalidateAll then schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-invalidation bit. The group masks 0x208, 0x20c, 0x218, 0x228
                // and 0x248 all contain it, and the fixed localized labels are written only when
                // it is set, so they are filled on the first bind and after each invalidateAll.
                mDirtyFlags = 0x200L;
        }
        // The included bindings keep their own dirty state apart from mDirtyFlags, so each one is
        // invalidated separately.
        truckItem.invalidateAll();
        employeeItem.invalidateAll();
        itemInspection.invalidateAll();
        recallItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists if this binding has any dirty bit or any of the four included
        // bindings reports pending bindings. The lock guards only the read of mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (truckItem.hasPendingBindings()) {
            return true;
        }
        if (employeeItem.hasPendingBindings()) {
            return true;
        }
        if (itemInspection.hasPendingBindings()) {
            return true;
        }
        if (recallItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the only variable id this layout accepts; any other id returns false and changes
        // nothing.
        if (15 == variableId) {
            setViewData((com.prirario.circle.core.dashboard.DashboardViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewData(@Nullable com.prirario.circle.core.dashboard.DashboardViewData viewData) {
        // Registering under local field 3 replaces any earlier registration in that slot. Later
        // whole-object notifications from viewData then reach onFieldChange as case 3, which sets
        // the same 0x8 bit as below.
        updateRegistration(3, viewData);
        this.mViewData = viewData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // notifyPropertyChanged uses the same id 15 that setVariable accepts, and requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to each included binding so they all share this binding's
        // lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        truckItem.setLifecycleOwner(lifecycleOwner);
        employeeItem.setLifecycleOwner(lifecycleOwner);
        itemInspection.setLifecycleOwner(lifecycleOwner);
        recallItem.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTruckItem((com.prirario.circle.databinding.ItemTruckBinding) object, fieldId);
            case 1 :
                return onChangeRecallItem((com.prirario.circle.databinding.ItemInspectionRecallBinding) object, fieldId);
            case 2 :
                return onChangeViewDataSelectedEmployee((com.prirario.circle.core.model.Employee) object, fieldId);
            case 3 :
                return onChangeViewData((com.prirario.circle.core.dashboard.DashboardViewData) object, fieldId);
            case 4 :
                return onChangeViewDataSelectedEmployee1((com.prirario.circle.core.model.Employee) object, fieldId);
            case 5 :
                return onChangeViewDataActiveInspection((com.prirario.circle.core.model.Inspection) object, fieldId);
            case 6 :
                return onChangeViewDataSelectedTruck((com.prirario.circle.core.model.Truck) object, fieldId);
            case 7 :
                return onChangeItemInspection((com.prirario.circle.databinding.ItemInspectionBinding) object, fieldId);
            case 8 :
                return onChangeEmployeeItem((com.prirario.circle.databinding.ItemInspectionEmployeeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTruckItem(com.prirario.circle.databinding.ItemTruckBinding TruckItem, int fieldId) {
        // Only a notification with fieldId 0 sets the bit; any other property id returns false and
        // requests no rebind. Every handler below follows the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecallItem(com.prirario.circle.databinding.ItemInspectionRecallBinding RecallItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataSelectedEmployee(Employee ViewDataSelectedEmployee, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewData(DashboardViewData ViewData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataSelectedEmployee1(Employee ViewDataSelectedEmployee, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataActiveInspection(Inspection ViewDataActiveInspection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataSelectedTruck(Truck ViewDataSelectedTruck, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemInspection(com.prirario.circle.databinding.ItemInspectionBinding ItemInspection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmployeeItem(com.prirario.circle.databinding.ItemInspectionEmployeeBinding EmployeeItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the bits under the lock means a change arriving while views are
        // written sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mViewData is read once, so every group below works from the same object even if
        // setViewData runs during this pass.
        DashboardViewData viewData = mViewData;
        // cleared below unless a synchronization warning is shown together with a header
        boolean boundView6Visible = true;
        Drawable messageIconDrawable = null;
        int boundView6Visibility = 0;
        float newReportButtonAlpha = 0.0f;
        String viewDataSynchronizationWarning = null;
        DashboardHeader viewDataHeader = null;
        boolean viewDataHeaderNull = false;
        boolean viewDataSyncRequired = false;
        int sendReportButtonVisibility = 0;
        Employee viewDataSelectedEmployee = null;
        Inspection viewDataActiveInspection = null;
        int activeReportEmptyMessageVisibility = 0;
        int syncContainerVisibility = 0;
        int headerViewsVisibility = 0;
        int activeReportContainerVisibility = 0;
        Truck viewDataSelectedTruck = null;
        boolean viewDataSelectedEmployeeNotNull = false;

        // 0x27c is the union of the group masks 0x208, 0x20c, 0x218, 0x228 and 0x248. Without any
        // of those bits, every value below keeps its default.
        if ((dirtyFlags & 0x27cL) != 0) {

            // Bit 0x208 marks a viewData change or a full invalidation, and only then are the
            // warning, send flag and header read. A null viewData leaves all three null, which
            // hides the sync container, the send button and the header views.
            if ((dirtyFlags & 0x208L) != 0) {
                Boolean viewDataCanSendLatestReports = null;
                if (viewData != null) {
                    viewDataSynchronizationWarning = viewData.synchronizationWarning();
                    viewDataCanSendLatestReports = viewData.canSendLatestReports();
                    viewDataHeader = viewData.header();
                }
                boolean viewDataSyncMessageVisibilityEmpty = SCRATCHStringUtils.isNullOrEmpty(viewDataSynchronizationWarning);
                // safeUnbox turns a null Boolean into false, so a missing canSendLatestReports
                // hides the send button.
                boolean androidxDatabindingViewDataBindingSafeUnboxViewDataCanSendLatestReports = ViewDataBinding.safeUnbox(viewDataCanSendLatestReports);
                viewDataHeaderNull = (viewDataHeader) == (null);
                if ((dirtyFlags & 0x208L) != 0) {
                    // These ORs change only the local copy. Bit 0x80000 is read when deciding
                    // boundView6, and bits 0x400, 0x10000000 and 0x40000000 gate the sub-message,
                    // message and icon lookups.
                    dirtyFlags |= viewDataSyncMessageVisibilityEmpty ? 0x20000L : 0x10000L;
                }
                if ((dirtyFlags & 0x208L) != 0) {
                    dirtyFlags |= androidxDatabindingViewDataBindingSafeUnboxViewDataCanSendLatestReports ? 0x8000000L : 0x4000000L;
                }
                if ((dirtyFlags & 0x208L) != 0) {
                    // without a header only the invalidation bits are set, so the message lookups are skipped
                    dirtyFlags |= viewDataHeaderNull ? 0xa2000800L : 0x51000400L;
                }
                // Example: a warning "x" with a non-null header gives syncContainer VISIBLE,
                // viewDataSyncRequired true and bit 0x80000, so boundView6 is shown. An empty or
                // null warning gives GONE and keeps boundView6 hidden.
                syncContainerVisibility = viewDataSyncMessageVisibilityEmpty ? View.GONE : View.VISIBLE;
                viewDataSyncRequired = !viewDataSyncMessageVisibilityEmpty;
                sendReportButtonVisibility = androidxDatabindingViewDataBindingSafeUnboxViewDataCanSendLatestReports ? View.VISIBLE : View.GONE;
                headerViewsVisibility = viewDataHeaderNull ? View.GONE : View.VISIBLE;
                if ((dirtyFlags & 0x208L) != 0) {
                    if (viewDataSyncRequired) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
            }

            // Bit 0x20c adds the employee bit 0x4. The employee is re-read and registered under id
            // 2, so its whole-object changes update the new-report button.
            if ((dirtyFlags & 0x20cL) != 0) {
                Employee viewDataSelectedEmployee1 = (viewData != null) ? viewData.selectedEmployee() : null;
                updateRegistration(2, viewDataSelectedEmployee1);
                viewDataSelectedEmployeeNotNull = (viewDataSelectedEmployee1) != (null);
                if ((dirtyFlags & 0x20cL) != 0) {
                    if (viewDataSelectedEmployeeNotNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // With a selected employee the button is opaque (1.0) and enabled further down;
                // without one it is drawn at 0.5 and disabled.
                newReportButtonAlpha = viewDataSelectedEmployeeNotNull ? 1.0f : 0.5f;
            }

            if ((dirtyFlags & 0x218L) != 0) {
                viewDataSelectedEmployee = (viewData != null) ? viewData.selectedEmployee() : null;
                // The same accessor is registered again under id 4. Its changes set 0x10 and
                // refresh employeeItem rather than the button.
                updateRegistration(4, viewDataSelectedEmployee);
            }

            if ((dirtyFlags & 0x228L) != 0) {
                viewDataActiveInspection = (viewData != null) ? viewData.activeInspection() : null;
                updateRegistration(5, viewDataActiveInspection);
                // A null active inspection shows the empty message and hides the container, and a
                // non-null one does the opposite. Either way the value is passed to
                // itemInspection.
                boolean viewDataActiveInspectionNull = (viewDataActiveInspection) == (null);
                if ((dirtyFlags & 0x228L) != 0) {
                    if (viewDataActiveInspectionNull) {
                            dirtyFlags |= 0xa00000L;
                    }
                    else {
                            dirtyFlags |= 0x500000L;
                    }
                }
                activeReportContainerVisibility = viewDataActiveInspectionNull ? View.GONE : View.VISIBLE;
                activeReportEmptyMessageVisibility = viewDataActiveInspectionNull ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x248L) != 0) {
                viewDataSelectedTruck = (viewData != null) ? viewData.selectedTruck() : null;
                updateRegistration(6, viewDataSelectedTruck);
            }
        }
        // boundView6 needs bit 0x80000 from this pass and a header. Outside a 0x208 pass the flag
        // stays false, but boundView6 is not written then either.
        if ((dirtyFlags & 0x80000L) == 0 || viewDataHeader == null) {
            boundView6Visible = false;
        }
        // The drawable is built only when 0x40000000 was set, which happens in a 0x208 pass with a
        // non-null header.
        Drawable viewDataHeaderImage = ((dirtyFlags & 0x40000000L) != 0) ? ImageKeyConverter.convertImageKey(viewDataHeader) : null;
        String viewDataHeaderGetMessage = null;
        // The message and sub-message keys are resolved through LocalizedStringBindingAdapter's
        // source only when their bits were set for a non-null header.
        if ((dirtyFlags & 0x10000000L) != 0) {
                LocalizedStringKey viewDataHeaderGetMessageKey = (viewDataHeader != null) ? viewDataHeader.getMessageKey() : null;
                viewDataHeaderGetMessage = LocalizedStringBindingAdapter.getSource().get(viewDataHeaderGetMessageKey);
        }
        String viewDataHeaderGetSubMessage = null;
        if ((dirtyFlags & 0x400L) != 0) {
                LocalizedStringKey viewDataHeaderGetSubMessageKey = (viewDataHeader != null) ? viewDataHeader.getSubMessageKey() : null;
                viewDataHeaderGetSubMessage = LocalizedStringBindingAdapter.getSource().get(viewDataHeaderGetSubMessageKey);
        }

        String viewDataHeaderGetMessage1 = null;
        if ((dirtyFlags & 0x208L) != 0) {
            // A null header forces empty texts for message and sub-message and leaves
            // messageIconDrawable null, so the icon is cleared.
            if (viewDataHeaderNull) {
                viewDataHeaderGetSubMessage = "";
            }
            if (!viewDataSyncRequired) {
                boundView6Visible = false;
            }
            viewDataHeaderGetMessage1 = viewDataHeaderNull ? "" : viewDataHeaderGetMessage;
            if (!viewDataHeaderNull) {
                messageIconDrawable = viewDataHeaderImage;
            }
            if ((dirtyFlags & 0x208L) != 0) {
                if (boundView6Visible) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            boundView6Visibility = boundView6Visible ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x228L) != 0) {
            this.activeReportContainer.setVisibility(activeReportContainerVisibility);
            this.activeReportEmptyMessage.setVisibility(activeReportEmptyMessageVisibility);
            this.itemInspection.setInspection(viewDataActiveInspection);
        }
        // The fixed LocalizedString keys never depend on viewData, so these labels are converted
        // only on a full invalidation.
        if ((dirtyFlags & 0x200L) != 0) {
            TextViewBindingAdapter.setText(this.activeReportEmptyMessage, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DASHBOARD_NO_ACTIF_REPORT));
            TextViewBindingAdapter.setText(this.boundView10, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DASHBOARD_ACTIVE_REPORT));
            TextViewBindingAdapter.setText(this.boundView13, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DASHBOARD_RECENT_REPORT));
            TextViewBindingAdapter.setText(this.newReportButton, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DASHBOARD_NEW_REPORT));
            TextViewBindingAdapter.setText(this.recentReportEmptyMessage, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DASHBOARD_NO_RECENT_REPORT));
            TextViewBindingAdapter.setText(this.sendReportButton, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DASHBOARD_SEND_REPORTS));
            TextViewBindingAdapter.setText(this.signatureContainer, LocalizedStringBindingAdapter.convertLocalizedString(LocalizedString.DASHBOARD_SIGNATURE_WARNING));
        }
        // employeeItem receives the employee registered under id 4 whenever bit 0x10 or a viewData
        // change is pending.
        if ((dirtyFlags & 0x218L) != 0) {
            this.employeeItem.setEmployee(viewDataSelectedEmployee);
        }
        // All header, sync and send-button views are written together from the values computed in
        // the 0x208 section.
        if ((dirtyFlags & 0x208L) != 0) {
            this.boundView6.setVisibility(boundView6Visibility);
            TextViewBindingAdapter.setText(this.message, viewDataHeaderGetMessage1);
            this.message.setVisibility(headerViewsVisibility);
            this.messageContainer.setVisibility(headerViewsVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.messageIcon, messageIconDrawable);
            this.messageIcon.setVisibility(headerViewsVisibility);
            this.sendReportButton.setVisibility(sendReportButtonVisibility);
            TextViewBindingAdapter.setText(this.submessage, viewDataHeaderGetSubMessage);
            this.submessage.setVisibility(headerViewsVisibility);
            this.syncContainer.setVisibility(syncContainerVisibility);
            TextViewBindingAdapter.setText(this.syncMessage, viewDataSynchronizationWarning);
        }
        if ((dirtyFlags & 0x20cL) != 0) {
            // setAlpha exists only from API 11, so older builds skip the fade but still get the
            // enabled state.
            if(getBuildSdkInt() >= 11) {
                this.newReportButton.setAlpha(newReportButtonAlpha);
            }
            this.newReportButton.setEnabled(viewDataSelectedEmployeeNotNull);
        }
        // The selected truck, including null, is pushed into truckItem when viewData or the truck
        // registration changes.
        if ((dirtyFlags & 0x248L) != 0) {
            this.truckItem.setTruck(viewDataSelectedTruck);
        }
        // The included bindings execute after their setters were called above, so the truck,
        // employee and inspection values apply in this same pass.
        executeBindingsOn(truckItem);
        executeBindingsOn(employeeItem);
        executeBindingsOn(itemInspection);
        executeBindingsOn(recallItem);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
