/*
 * Describes each DashboardViewDataImpl property to the SCRATCH model base class as a name, getter
 * name, setter name and value class, then passes the full list with the observable and tracking
 * flags to SCRATCHBaseModelMeta. Stored properties carry a setter name; properties derived in
 * DashboardViewData carry null instead. The descriptors are static, so one set serves every
 * instance.
 */
package com.prirario.circle.core.dashboard;

import com.prirario.circle.core.model.Employee;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.core.model.TruckListCell;
import com.prirario.circle.core.model.TruckListItem;
import com.prirario.circle.core.sync.SynchronizationState;
import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Property metadata for {@link DashboardViewDataImpl}.
 */
public class DashboardViewDataMeta extends SCRATCHBaseModelMeta<DashboardViewDataImpl> {
    /**
     * Arguments are property name, getter name, setter name and value class; the strings mirror
     * the method names, so they need updating together with any rename of those methods.
     */
    public static final SCRATCHModelProperty<Truck> selectedTruck = new SCRATCHModelProperty("selectedTruck", "selectedTruck", "setSelectedTruck", Truck.class);
    public static final SCRATCHModelProperty<Employee> selectedEmployee = new SCRATCHModelProperty("selectedEmployee", "selectedEmployee", "setSelectedEmployee", Employee.class);
    /**
     * List-valued properties pass the raw List.class, so the element type is not recorded in the
     * descriptor.
     */
    public static final SCRATCHModelProperty<List<Truck>> availableTrucks = new SCRATCHModelProperty("availableTrucks", "availableTrucks", "setAvailableTrucks", List.class);
    /**
     * A null setter marks a derived, read-only property: recentTrucks and the three item lists
     * below are computed in DashboardViewData from availableTrucks rather than stored.
     */
    public static final SCRATCHModelProperty<List<Truck>> recentTrucks = new SCRATCHModelProperty("recentTrucks", "recentTrucks", null, List.class);
    public static final SCRATCHModelProperty<List<TruckListItem>> availableTruckItems = new SCRATCHModelProperty("availableTruckItems", "availableTruckItems", null, List.class);
    public static final SCRATCHModelProperty<List<TruckListItem>> recentTruckItems = new SCRATCHModelProperty("recentTruckItems", "recentTruckItems", null, List.class);
    public static final SCRATCHModelProperty<List<TruckListCell>> availableAndRecentTruckItems = new SCRATCHModelProperty("availableAndRecentTruckItems", "availableAndRecentTruckItems", null, List.class);
    public static final SCRATCHModelProperty<List<Employee>> availableEmployees = new SCRATCHModelProperty("availableEmployees", "availableEmployees", "setAvailableEmployees", List.class);
    public static final SCRATCHModelProperty<SynchronizationState> synchronizationState = new SCRATCHModelProperty("synchronizationState", "synchronizationState", "setSynchronizationState", SynchronizationState.class);
    public static final SCRATCHModelProperty<List<String>> synchronizationErrors = new SCRATCHModelProperty("synchronizationErrors", "synchronizationErrors", "setSynchronizationErrors", List.class);
    public static final SCRATCHModelProperty<String> synchronizationWarning = new SCRATCHModelProperty("synchronizationWarning", "synchronizationWarning", "setSynchronizationWarning", String.class);
    public static final SCRATCHModelProperty<DashboardHeader> header = new SCRATCHModelProperty("header", "header", "setHeader", DashboardHeader.class);
    public static final SCRATCHModelProperty<Inspection> activeInspection = new SCRATCHModelProperty("activeInspection", "activeInspection", "setActiveInspection", Inspection.class);
    public static final SCRATCHModelProperty<List<Inspection>> recentInspections = new SCRATCHModelProperty("recentInspections", "recentInspections", "setRecentInspections", List.class);
    public static final SCRATCHModelProperty<Inspection> signInspection = new SCRATCHModelProperty("signInspection", "signInspection", "setSignInspection", Inspection.class);

    /**
     * Fifteen entries, derived ones included; canSendLatestReports and filteredTruckItems have
     * none. Being static and unmodifiable, this single list is shared by every meta instance and
     * cannot be altered by any of them.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(selectedTruck, selectedEmployee, availableTrucks, recentTrucks, availableTruckItems, recentTruckItems, availableAndRecentTruckItems, availableEmployees, synchronizationState, synchronizationErrors, synchronizationWarning, header, activeInspection, recentInspections, signInspection));

    /**
     * source is the model instance being described; observable and trackingAll go unchanged to the
     * superclass along with the shared property list.
     */
    public DashboardViewDataMeta(DashboardViewDataImpl source, boolean observable, boolean trackingAll) {
        super(source, observable, trackingAll, propertyFields);
    }
}
