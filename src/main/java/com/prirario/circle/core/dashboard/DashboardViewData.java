/*
 * Abstract dashboard model whose subclass supplies raw state (trucks, employees, sync status,
 * inspections) and observable property handles, while this class derives the truck lists shown to
 * the user. Recent trucks are filtered and sorted out of the available trucks, both lists are
 * wrapped as list items, and filteredTruckItems merges them under localized section headers,
 * optionally narrowed by a search string. The localized string source is not set at construction
 * but injected on first use when the combined list is built.
 */
package com.prirario.circle.core.dashboard;

import androidx.databinding.Observable;

import com.annimon.stream.Stream;
import com.prirario.circle.core.CoreScope;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.model.Employee;
import com.prirario.circle.core.model.EmployeeImpl;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.core.model.TruckListCell;
import com.prirario.circle.core.model.TruckListHeaderImpl;
import com.prirario.circle.core.model.TruckListItem;
import com.prirario.circle.core.model.TruckListItemImpl;
import com.prirario.circle.core.sync.SynchronizationState;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;
import com.dralanor.scratch.model.SCRATCHObservableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.dralanor.scratch.core.SCRATCHCollectionUtils.isNotEmpty;
import static com.dralanor.scratch.core.SCRATCHCollectionUtils.nullSafe;
import static com.dralanor.scratch.core.SCRATCHDateUtils.nullSafeDateCompare;
import static com.dralanor.scratch.core.SCRATCHStringUtils.isNotBlank;

public abstract class DashboardViewData implements SCRATCHObservableModel<DashboardViewData>, Observable {
    @Nullable public abstract List<Truck> availableTrucks();
    /**
     * Keeps only non-null trucks flagged as recently inspected that have a latest inspection, then
     * orders them newest first: the comparator compares latest-inspection creation dates with
     * nullSafeDateCompare and reverseOrder flips it. Example: trucks last inspected on days 3 and
     * 7 come out as day 7, then day 3. nullSafe guards against a null availableTrucks.
     */
    @Nonnull public List<Truck> recentTrucks() {
        return Stream.of(nullSafe(availableTrucks()))
                .filter(it -> it != null && it.wasRecentlyInspected() && it.latestInspection() != null)
                .sorted(Collections.reverseOrder((first, second) -> {
                    Inspection firstInspection = first.latestInspection();
                    Date firstDate = firstInspection != null ? firstInspection.creationDate() : null;
                    Inspection secondInspection = second.latestInspection();
                    return nullSafeDateCompare(firstDate,
                            secondInspection != null ? secondInspection.creationDate() : null);
                }))
                .toList();
    }
    /**
     * Wraps every available truck, recent ones included, as an item without the inspection tag, so
     * a recent truck can appear in both sections of the combined list.
     */
    @Nonnull public List<TruckListItem> availableTruckItems() {
        return Stream.of(nullSafe(availableTrucks()))
                .<TruckListItem>map(it -> TruckListItemImpl.builder().truck(it).hasInspectionTag(false).build())
                .toList();
    }
    /**
     * Same wrapping as availableTruckItems but over the recent trucks and with the inspection tag
     * set, which is how the two sections' items differ.
     */
    @Nonnull public List<TruckListItem> recentTruckItems() {
        return Stream.of(nullSafe(recentTrucks()))
                .<TruckListItem>map(it -> TruckListItemImpl.builder().truck(it).hasInspectionTag(true).build())
                .toList();
    }
    @Nonnull public List<TruckListCell> availableAndRecentTruckItems() {
        return filteredTruckItems(null);
    }
    /**
     * Builds the combined list: recent header plus recent items, then an all-trucks header plus
     * available items. A non-blank search keeps only items whose truck matches partialSearch; a
     * null or blank search keeps everything, which is how availableAndRecentTruckItems uses it.
     */
    @Nonnull public List<TruckListCell> filteredTruckItems(@Nullable String search) {
        // Must run before stringSource is read for the header titles; a fresh instance has a null
        // source until then.
        inject();

        List<TruckListCell> truckListCells = new ArrayList<>();
        // add recent trucks
        final List<TruckListItem> recentItems = nullSafe(recentTruckItems());
        // Counted before filtering, so the all-trucks header depends on whether any recent trucks
        // exist at all, not on whether any matched the search.
        final int nbRecent = recentItems.size();
        final List<TruckListItem> filteredRecentItems = isNotBlank(search) ? Stream.of(recentItems).filter(it -> it.truck().partialSearch(search)).toList() : recentItems;
        if (isNotEmpty(filteredRecentItems)) {
            //add recent truck header
            truckListCells.add(TruckListHeaderImpl.builder().title(stringSource.get(LocalizedString.TRUCKS_RECENT_NAME).toUpperCase()).build());
            truckListCells.addAll(filteredRecentItems);
        }

        // add other trucks
        final List<TruckListItem> availableItems = nullSafe(availableTruckItems());
        final List<TruckListItem> filteredAvailableItems = isNotBlank(search) ? Stream.of(availableItems).filter(it -> it.truck().partialSearch(search)).toList() : availableItems;
        if (isNotEmpty(filteredAvailableItems)) {
            // Example: with two recent trucks and a search matching neither, no recent header is
            // added but the all-trucks header still precedes the matching available trucks; with
            // no recent trucks at all, available trucks are listed with no header.
            if (nbRecent > 0) {
                //add all trucks header
                truckListCells.add(TruckListHeaderImpl.builder().title(stringSource.get(LocalizedString.TRUCKS_ALL_NAME).toUpperCase()).build());
            }
            truckListCells.addAll(filteredAvailableItems);
        }

        return truckListCells;
    }

    @Nullable public abstract Truck selectedTruck();

    @Nullable public abstract List<Employee> availableEmployees();

    @Nullable public abstract Employee selectedEmployee();
    public abstract void setSelectedEmployee(Employee value);

    @Nullable public abstract SynchronizationState synchronizationState();
    /**
     * True when there is an active inspection or at least one recent inspection; the result is
     * boxed from a boolean expression, so it is never null.
     */
    public Boolean canSendLatestReports() {
        return activeInspection() != null || isNotEmpty(recentInspections());
    }
    @Nullable public abstract List<String> synchronizationErrors();
    @Nullable public abstract String synchronizationWarning();

    @Nullable public abstract DashboardHeader header();

    @Nullable public abstract Inspection activeInspection();

    @Nullable public abstract List<Inspection> recentInspections();

    @Nullable public abstract Inspection signInspection();

    // observable property accessors
    @Nonnull public abstract SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, Truck> pSelectedTruck();
    /**
     * Apart from pSelectedTruck and pSelectedEmployee, each handle here is a read-only property
     * instance typed against DashboardViewData.
     */
    @Nonnull public abstract SCRATCHModelPropertyInstance<DashboardViewData, List<Truck>> pAvailableTrucks();
    @Nonnull public abstract SCRATCHModelPropertyInstance<DashboardViewData, List<Employee>> pAvailableEmployees();
    @Nonnull public abstract SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, Employee> pSelectedEmployee();
    @Nonnull public abstract SCRATCHModelPropertyInstance<DashboardViewData, SynchronizationState> pSynchronizationState();
    @Nonnull public abstract SCRATCHModelPropertyInstance<DashboardViewData, List<String>> pSynchronizationErrors();
    @Nonnull public abstract SCRATCHModelPropertyInstance<DashboardViewData, String> pSynchronizationWarning();
    @Nonnull public abstract SCRATCHModelPropertyInstance<DashboardViewData, DashboardHeader> pHeader();
    @Nonnull public abstract SCRATCHModelPropertyInstance<DashboardViewData, Inspection> pActiveInspection();
    @Nonnull public abstract SCRATCHModelPropertyInstance<DashboardViewData, List<Inspection>> pRecentInspections();
    @Nonnull public abstract SCRATCHModelPropertyInstance<DashboardViewData, Inspection> pSignInspection();

    /**
     * Transient, so it is excluded from Java serialization; left null until inject() fills it from
     * the scope.
     */
    transient LocalizedStringSource stringSource;
    /**
     * Runs the injector only while stringSource is null, so later list builds skip the scope
     * lookup.
     */
    private void inject() {
        if (stringSource == null) {
            CoreScope.get().getInjector(DashboardViewData.class).inject(this);
        }
    }

    /**
     * Creates an ad hoc employee with the given name under the selected truck's company and
     * selects it; a selected truck is required, since selectedTruck() is dereferenced directly.
     */
    public void setCustomEmployee(@Nonnull String name) {
        setSelectedEmployee(EmployeeImpl.builder().companyId(selectedTruck().companyId()).name(name).build());
    }
}
