/*
 * Keeps a dashboard's view data in step with the active user: it chooses the selected truck and
 * employee, loads the truck, saves inspections into the JSON:API cache and recomputes inspection
 * validity. The constructor listens for active-user changes, and a different user triggers
 * prepareViewData, which resets subscriptions, fills the truck and employee lists, starts a
 * ChangeTruckOperation and reports initDone once it finishes. subscribeForUpdates then follows the
 * user's trucks and employees, the selected employee, and sync state, errors and warnings.
 * updateValidityState cancels the timer, runs InspectionValidator on the selected truck's cached
 * inspections, maps the result to header, active, recent and sign inspections, and reschedules the
 * timer only while active. Key-value storage keeps the last truck id, the last employee id or
 * custom name, and the location-info flag across launches.
 */
package com.prirario.circle.core.dashboard;

import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.model.DefectSeverity;
import com.prirario.circle.core.model.Employee;
import com.prirario.circle.core.model.EmployeeImpl;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionDefectImpl;
import com.prirario.circle.core.model.InspectionDefectInfo;
import com.prirario.circle.core.model.InspectionFirstSignatureImpl;
import com.prirario.circle.core.model.InspectionImpl;
import com.prirario.circle.core.model.InspectionSignature;
import com.prirario.circle.core.model.InspectionSignatureImpl;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.core.model.TruckImpl;
import com.prirario.circle.core.model.TruckSummary;
import com.prirario.circle.core.model.TruckSummaryImpl;
import com.prirario.circle.core.model.User;
import com.prirario.circle.core.model.UserMeta;
import com.prirario.circle.core.sync.KeyMaps;
import com.prirario.circle.core.sync.SyncService;
import com.prirario.circle.core.sync.SynchronizationState;
import com.prirario.circle.core.user.UserController;
import com.prirario.circle.core.utils.IdGenerator;
import com.prirario.circle.core.utils.SCRATCHReusableTimer;
import com.prirario.circle.validity.EmployeeValidityStatus;
import com.prirario.circle.validity.IInspection;
import com.prirario.circle.validity.InspectionValidator;
import com.prirario.circle.validity.adapter.CustomEmployeeAdapter;
import com.prirario.circle.validity.adapter.EmployeeAdapter;
import com.prirario.circle.validity.adapter.InspectionAdapter;
import com.prirario.circle.validity.adapter.TruckAdapter;
import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchProvider;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.model.SCRATCHPropertyCallback;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyListFromObjects;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyRefFromObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class DashboardControllerImpl implements DashboardController {
    private static final String LOG_TAG = DashboardControllerImpl.class.getSimpleName();
    /**
     * Delay of the validity timer; each updateValidityState call reschedules it while active, so
     * validity is recomputed again at most this long after the last recomputation.
     */
    private static final long VALIDITY_TIMER_INTERVAL = SCRATCHDateUtils.minutesToMs(5);

    static final String LAST_TRUCK_ID_STORAGE_KEY = "dashboard.lastSelectedTruckId";
    /**
     * The employee id and employee name keys are kept mutually exclusive by the selectedEmployee
     * listener: a keyed employee stores its id and clears the name, a keyless custom employee
     * stores its name and clears the id.
     */
    static final String LAST_EMPLOYEE_ID_STORAGE_KEY = "dashboard.lastSelectedEmployeeId";
    static final String LAST_EMPLOYEE_NAME_STORAGE_KEY = "dashboard.lastSelectedEmployeeName";
    static final String LOCATION_INFO_STORAGE_KEY = "dashboard.locationInfo";

    /**
     * Orders trucks by ownerSearch, then nameSearch, then licenseSearch; a null truck or a null
     * field in the first argument sorts it after the second, and a null in the second sorts it
     * after the first. Example: equal owners with names "a1" and "b2" put "a1" first without
     * looking at licenses.
     */
    private static final Comparator<Truck> truckComparator = new Comparator<Truck>() {
        @Override
        public int compare(Truck t1, Truck t2) {
            if (t1 == null || t1.ownerSearch() == null) {
                return 1;
            }
            if (t2 == null || t2.ownerSearch() == null) {
                return -1;
            }

            int diff = t1.ownerSearch().compareTo(t2.ownerSearch());
            if (diff != 0) {
                return diff;
            }

            if (t1.nameSearch() == null) {
                return 1;
            }
            if (t2.nameSearch() == null) {
                return -1;
            }

            diff = t1.nameSearch().compareTo(t2.nameSearch());

            if (diff != 0) {
                return diff;
            }

            if (t1.licenseSearch() == null) {
                return 1;
            }
            if (t2.licenseSearch() == null) {
                return -1;
            }

            return t1.licenseSearch().compareTo(t2.licenseSearch());
        }
    };

    /**
     * Orders employees by nameSearch; a null employee or null name sorts after the other employee.
     */
    private static final Comparator<Employee> employeesComparator = new Comparator<Employee>() {
        @Override
        public int compare(Employee e1, Employee e2) {
            if (e1 == null || e1.nameSearch() == null) {
                return 1;
            }

            if (e2 == null || e2.nameSearch() == null) {
                return -1;
            }

            return e1.nameSearch().compareTo(e2.nameSearch());
        }
    };

    /**
     * Newest first: d2.compareTo(d1) reverses the natural order, so the inspection with the later
     * creationDate returns a negative value and comes first; a null inspection or null date sorts
     * last.
     */
    private static final Comparator<Inspection> inspectionComparator = new Comparator<Inspection>() {
        @Override
        public int compare(Inspection i1, Inspection i2) {
            Date d1 = i1 == null ? null : i1.creationDate();
            Date d2 = i2 == null ? null : i2.creationDate();

            if (d1 == null) {
                return 1;
            }

            if (d2 == null) {
                return -1;
            }

            return d2.compareTo(d1);
        }

    };

    private final SCRATCHDispatchQueue dispatchQueue;
    private final SCRATCHKeyValueStorage keyValueStorage;
    private final SyncService syncService;
    private final IdGenerator idGenerator;
    private final JsonApiDataStore dataStore;
    private final JsonApiMapper<Inspection> inspectionMapper;
    private final JsonApiMapper<InspectionDefect> inspectionDefectMapper;
    private final JsonApiMapper<TruckSummary> truckSummaryMapper;
    private final LocalizedStringSource stringSource;
    private final ItchProvider<LoadTruckOperation> loadTruckOperationProvider;
    private final JsonApiLazyRefFactory lazyRefFactory;
    private final KeyMaps keyMaps;

    /**
     * Shared by stopTimer and scheduleTimer, both synchronized on this instance, so cancel and
     * schedule never overlap.
     */
    private final SCRATCHReusableTimer validityStateTimer;
    private final DashboardViewDataImpl viewData = new DashboardViewDataImpl();
    private final SCRATCHObservableImpl<Boolean> initDoneObservable = new SCRATCHObservableImpl<>(true);

    /**
     * Null when the user controller reports no user; prepareViewData then cancels subscriptions
     * and leaves view data as it was.
     */
    private User activeUser;
    /**
     * Company of the selected truck; employee lists, default employees and the stored employee are
     * all filtered against it, and null matches only employees whose company id is also null.
     */
    private String currentCompanyId;
    /**
     * Replaced on every prepareViewData so listeners registered for a previous user are cancelled
     * before new ones are added.
     */
    private SCRATCHSubscriptionManager viewDataSubscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Read and written only inside synchronized methods; when false, scheduleTimer does nothing,
     * so validity is recomputed only by explicit calls.
     */
    private boolean isActive = true;

    public DashboardControllerImpl(UserController userController,
                                   SCRATCHDispatchQueue dispatchQueue,
                                   SCRATCHKeyValueStorage keyValueStorage,
                                   SyncService syncService,
                                   IdGenerator idGenerator,
                                   JsonApiDataStore dataStore,
                                   JsonApiMapper<Inspection> inspectionMapper,
                                   JsonApiMapper<InspectionDefect> inspectionDefectMapper,
                                   JsonApiMapper<TruckSummary> truckSummaryMapper,
                                   LocalizedStringSource stringSource,
                                   ItchProvider<LoadTruckOperation> loadTruckOperationProvider,
                                   JsonApiLazyRefFactory lazyRefFactory,
                                   SCRATCHTimer.Factory timerFactory,
                                   KeyMaps keyMaps) {
        this.dispatchQueue = dispatchQueue;
        this.keyValueStorage = keyValueStorage;
        this.syncService = syncService;
        this.idGenerator = idGenerator;
        this.dataStore = dataStore;
        this.inspectionMapper = inspectionMapper;
        this.inspectionDefectMapper = inspectionDefectMapper;
        this.truckSummaryMapper = truckSummaryMapper;
        this.stringSource = stringSource;
        this.loadTruckOperationProvider = loadTruckOperationProvider;
        this.lazyRefFactory = lazyRefFactory;
        this.keyMaps = keyMaps;
        this.validityStateTimer = new SCRATCHReusableTimer(timerFactory);

        // Marks the dashboard not ready until the first user's view data and truck load are
        // finished.
        this.initDoneObservable.notifyEvent(false);
        // Observed on the synchronous queue, so the callback runs on whichever thread emits the
        // user change.
        userController.activeUserChanged()
                .observeOn(SCRATCHSynchronousQueue.getInstance())
                .subscribe(new SCRATCHObservable.Callback<User>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, User user) {
                        // The same user (both null, or equal) only refreshes validity; any other
                        // user resets readiness and rebuilds all view data and subscriptions.
                        if ((activeUser == null && user == null) || (activeUser != null && activeUser.equals(user))) {
                            updateValidityState();
                        } else {
                            initDoneObservable.notifyEvent(false);
                            activeUser = user;
                            prepareViewData();
                        }
                    }
                });
    }

    private void prepareViewData() {
        // Cancelled before the null-user check so a user change to null still drops every listener
        // of the previous user.
        viewDataSubscriptionManager.cancel();
        viewDataSubscriptionManager = new SCRATCHSubscriptionManager();

        if (activeUser == null) {
            return;
        }

        // Must run before findSelectedTruck, which searches viewData.availableTrucks for the
        // stored truck id.
        setAvailableTrucks();

        List<Employee> employees = extractList(activeUser.employees());

        // A null argument makes findSelectedTruck use the truck id kept in storage, falling back
        // to the user's default truck.
        Truck truck = findSelectedTruck(null);
        currentCompanyId = (truck != null) ? truck.companyId() : null;
        String lastId = keyValueStorage.getString(LAST_EMPLOYEE_ID_STORAGE_KEY, null);
        String name = keyValueStorage.getString(LAST_EMPLOYEE_NAME_STORAGE_KEY, null);
        Employee employee = null;

        if (lastId != null) {
            employee = findEmployeeById(employees, lastId);
            // A stored employee belonging to another company than the selected truck is discarded,
            // so the selection never crosses companies.
            if (employee != null && !Objects.equals(employee.companyId(), currentCompanyId)) {
                employee = null;
            }
        }

        viewData.setSelectedTruck(truck);

        // Fallback order: stored employee of the same company, then stored custom name, then the
        // company's default employee. Example: stored id found but in another company, with no
        // stored name, ends in findDefaultEmployee.
        if ((employee == null) && (name != null)) {
            viewData.setCustomEmployee(name);
        } else {
            if (employee == null) {
                employee = findDefaultEmployee(currentCompanyId);
            }
            viewData.setSelectedEmployee(employee);
        }

        // Filters with the currentCompanyId set above, so the list matches the selected truck's
        // company.
        setAvailableEmployees(employees);

        // The dashboard becomes ready after the first truck change finishes, whether it succeeds
        // or fails, or at once when the user has no truck.
        if (truck != null) {
            // The finish listener is attached before start so the result cannot be missed;
            // readiness is signalled whether the change succeeded or failed.
            SCRATCHOperation<Truck> operation = changeTruck(truck);
            operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<Truck>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Truck> operationResult) {
                    initDoneObservable.notifyEventIfChanged(true);
                }
            });
            operation.start();
        } else {
            initDoneObservable.notifyEventIfChanged(true);
        }

        SCRATCHLogger.d(LOG_TAG, "Viewdata prepared");

        subscribeForUpdates();
    }

    private void subscribeForUpdates() {
        // Persists the selection and recomputes validity, because the validator takes the selected
        // employee as input.
        viewDataSubscriptionManager.add(viewData.onPropertyChanged().subscribe(new SCRATCHPropertyCallback<DashboardViewData>(DashboardViewDataMeta.selectedEmployee) {
            @Override
            public void onEvent(SCRATCHObservable.Token token, DashboardViewData data) {
                Employee employee = data.selectedEmployee();
                // A cleared selection leaves the stored id and name unchanged.
                if (employee == null) {
                    return;
                }

                // Set it or clear
                if (employee.key() != null) {
                    keyValueStorage.putString(LAST_EMPLOYEE_ID_STORAGE_KEY, employee.key().getId());
                    keyValueStorage.putString(LAST_EMPLOYEE_NAME_STORAGE_KEY, null);
                } else {
                    keyValueStorage.putString(LAST_EMPLOYEE_ID_STORAGE_KEY, null);
                    keyValueStorage.putString(LAST_EMPLOYEE_NAME_STORAGE_KEY, employee.name());
                }

                updateValidityState();
            }
        }, dispatchQueue));

        // On a change of the user's trucks the list is rebuilt and the selection kept by id if the
        // truck is still listed; otherwise the default truck is loaded through a new
        // ChangeTruckOperation.
        viewDataSubscriptionManager.add(activeUser.onPropertyChanged().subscribe(new SCRATCHPropertyCallback<User>(UserMeta.trucks) {
            @Override
            public void onEvent(SCRATCHObservable.Token token, User user) {
                setAvailableTrucks();

                Truck oldTruck = viewData.selectedTruck();
                Truck newTruck = findSelectedTruck(oldTruck);
                // Same key means the selected truck survived the change, so no reload is started.
                if ((oldTruck != null) && (oldTruck.key().equals(newTruck.key()))) {
                    return;
                }

                SCRATCHOperation<Truck> operation = changeTruck(newTruck);
                operation.start();
            }
        }, dispatchQueue));

        // Only the list is refreshed; the current employee selection stays as it is.
        viewDataSubscriptionManager.add(activeUser.onPropertyChanged().subscribe(new SCRATCHPropertyCallback<User>(UserMeta.employees) {
            @Override
            public void onEvent(SCRATCHObservable.Token token, User user) {
                setAvailableEmployees(extractList(activeUser.employees()));
            }
        }, dispatchQueue));

        viewDataSubscriptionManager.add(syncService.synchronizationState().subscribe(new SCRATCHObservable.Callback<SynchronizationState>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SynchronizationState state) {
                viewData.setSynchronizationState(state);
                // A sync reloads the truck's reports without the validity computed on the device.
                updateValidityState();
            }
        }, dispatchQueue));

        viewDataSubscriptionManager.add(syncService.errorMessages().subscribe(new SCRATCHObservable.Callback<List<String>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, List<String> messages) {
                viewData.setSynchronizationErrors(messages);
            }
        }, dispatchQueue));

        // A null key clears the warning; this listener runs on the synchronous queue while the
        // others run on dispatchQueue.
        viewDataSubscriptionManager.add(syncService.warningMessage().subscribe(new SCRATCHObservable.Callback<LocalizedStringKey>() {
            @Override
            public synchronized void onEvent(SCRATCHObservable.Token token, LocalizedStringKey warningMessage) {
                String message = warningMessage == null ? null : stringSource.get(warningMessage);
                viewData.setSynchronizationWarning(message);
            }
        }, SCRATCHSynchronousQueue.getInstance()));
    }

    /**
     * Builds the truck list from the user's trucks without deleted ones, sorted with
     * truckComparator, and publishes it to view data.
     */
    private void setAvailableTrucks() {
        List<Truck> trucks = extractList(activeUser.trucks());

        // Drop deleted trucks
        ListIterator<Truck> it = trucks.listIterator();
        while (it.hasNext()) {
            if (it.next().isDeleted()) {
                it.remove();
            }
        }

        Collections.sort(trucks, truckComparator);

        viewData.setAvailableTrucks(trucks);
    }

    /**
     * Looks up the id of the previous selection, or the stored id when none is given, among
     * available (non-deleted) trucks; when not found the user's default truck is returned, which
     * may be null.
     */
    private Truck findSelectedTruck(Truck previousSelected) {
        String lastSelectedTruckId = (previousSelected != null) ? previousSelected.key().getId() :
                keyValueStorage.getString(LAST_TRUCK_ID_STORAGE_KEY, null);
        Truck truck = null;

        if (lastSelectedTruckId != null) {
            truck = findTruckById(viewData.availableTrucks(), lastSelectedTruckId);
        }

        if (truck == null) {
            truck = activeUser.defaultTruck().get();
        }

        return truck;
    }

    /**
     * Publishes the employees of currentCompanyId, sorted by nameSearch.
     */
    private void setAvailableEmployees(List<Employee> employees) {
        List<Employee> availableEmployees = filterForCompany(employees, currentCompanyId);

        Collections.sort(availableEmployees, employeesComparator);

        viewData.setAvailableEmployees(availableEmployees);
    }

    /**
     * Returns the first of the user's default employees in the given company, in the order the
     * lazy list yields them; otherwise builds a keyless employee with the localized unnamed label,
     * which the rest of the controller treats as a custom employee.
     */
    private Employee findDefaultEmployee(String companyId) {
        List<Employee> allDefaultEmployees = extractList(activeUser.defaultEmployees());
        List<Employee> defaultEmployees = null;
        if ((allDefaultEmployees != null) && (!allDefaultEmployees.isEmpty())) {
            defaultEmployees = filterForCompany(allDefaultEmployees, companyId);
        }

        if ((defaultEmployees != null) && (!defaultEmployees.isEmpty())) {
            return defaultEmployees.get(0);
        }

        return EmployeeImpl.builder()
                .companyId(companyId)
                .name(stringSource.get(LocalizedString.EMPLOYEE_UNNAMED))
                .build();
    }

    /**
     * Uses Objects.equals so a null companyId keeps only employees whose company id is null.
     */
    private List<Employee> filterForCompany(List<Employee> employees, String companyId) {
        List<Employee> filtered = new ArrayList<>();

        for (Employee employee : employees) {
            if (Objects.equals(employee.companyId(), companyId)) {
                filtered.add(employee);
            }
        }

        return filtered;
    }

    /**
     * Copies non-null items into a new mutable list; a null lazy list yields the immutable
     * Collections.emptyList().
     */
    private <T> List<T> extractList(JsonApiLazyList<T> lazyList) {
        if (lazyList == null) {
            return Collections.emptyList();
        }

        List<T> list = new ArrayList<>();

        for (T item : lazyList) {
            if (item != null) {
                list.add(item);
            }
        }

        return list;
    }

    /**
     * Linear search returning the first truck with the given id, or null.
     */
    private Truck findTruckById(List<Truck> trucks, String id) {
        for (Truck truck : trucks) {
            if (Objects.equals(truck.key().getId(), id))
                return truck;
        }

        return null;
    }

    /**
     * Linear search returning the first employee with the given id, or null.
     */
    private Employee findEmployeeById(List<Employee> employees, String id) {
        for (Employee employee : employees) {
            if (Objects.equals(employee.key().getId(), id))
                return employee;
        }

        return null;
    }

    @Override
    public SCRATCHOperation<Truck> changeTruck(Truck truck) {
        // Returns an operation that has not been started; callers must call start themselves.
        return new ChangeTruckOperation(truck);
    }

    @Override
    public Inspection createInspection() {
        JsonApiLazyList<InspectionDefect> existingDefects = new JsonApiLazyListFromObjects<>(inspectionDefectMapper);
        Inspection lastInspection = null;

        List<Inspection> recentInspections = viewData.recentInspections();

        if (recentInspections != null && !recentInspections.isEmpty()) {
            // Since recent Inspections are sorted, we get the first one.
            lastInspection = recentInspections.get(0);
        }

        Inspection activeInspection = viewData.activeInspection();

        // The active inspection replaces the newest recent one only when its creation date is
        // strictly later.
        if (activeInspection != null && (lastInspection == null ||
                activeInspection.creationDate().after(lastInspection.creationDate()))) {
            lastInspection = activeInspection;
        }

        if (lastInspection != null) {
            List<InspectionDefect> lastInspectionDefects = lastInspection.unresolvedInspectionDefects();

            if ((lastInspectionDefects != null) && (!lastInspectionDefects.isEmpty())) {
                for (InspectionDefect defect : lastInspectionDefects) {
                    // Null defects and NOTE-severity defects are not carried into the new
                    // inspection.
                    if (defect == null || defect.inspectionDefectInfo().severity() == DefectSeverity.NOTE) {
                        continue;
                    }

                    Truck truck = lastInspection.truck().get();
                    // A carried defect is removable when the previous inspection has no truck or
                    // the user may delete previous defects for that truck's company.
                    boolean canDelete = (truck == null || activeUser.canDeletePreviousDefects(truck.companyId()));

                    existingDefects.add(InspectionDefectImpl.builder(defect)
                            .canRemove(canDelete)
                            .build());
                }
            }
        }

        InspectionFirstSignatureImpl firstSignature = InspectionFirstSignatureImpl.builder()
                .employeeName(viewData.selectedEmployee().name())
                .build();

        // The key uses a temporary id; after a sync, fixDetachedSavedInspection swaps it for the
        // key that keyMaps records.
        InspectionImpl.Builder builder = InspectionImpl.builder()
                .key(inspectionMapper.keyFor(idGenerator.tempId()))
                .creationDate(new Date())
                .firstSignature(firstSignature)
                .truck(new JsonApiLazyRefFromObject<>(viewData.selectedTruck().key(), viewData.selectedTruck()))
                .defects(existingDefects);

        // Only a keyed employee gets a relationship; a custom employee appears only as the name in
        // the first signature.
        if (viewData.selectedEmployee().key() != null) {
            builder.employee(new JsonApiLazyRefFromObject<>(viewData.selectedEmployee().key(), viewData.selectedEmployee()));
        }

        Inspection inspection = builder.build();
        // Marks the inspection as not yet saved; saveInspection sets this to false on the first
        // save of a new inspection.
        inspection.meta().userData().put("isNewInspection", true);

        // The back-reference is set after build because the inspection key and object exist only
        // then.
        firstSignature.setInspection(new JsonApiLazyRefFromObject<>(inspection.key(), inspection));

        return inspection;
    }

    @Override
    public Inspection modifiableInspection(Inspection inspection) {
        // Returns a copy of the given inspection
        return InspectionImpl.builder(inspection).build();
    }

    @Override
    public void saveInspection(Inspection inspection) {
        // Runs first so isNew and the key comparisons below use keys replaced by an earlier sync.
        fixDetachedSavedInspection(inspection);

        if (inspection.isNew()) {
            // Initial defect count and severity are recorded only on the first save of a new
            // inspection.
            setInitialValues((InspectionImpl) inspection);
            inspection.meta().userData().put("isNewInspection", false);
        }

        // We create the relationship between the inspection and its truck
        Truck truck = inspection.truck().get();
        TruckSummary truckSummary = null;
        JsonApiLazyRef<TruckSummary> truckSummaryRef = truck.truckSummary();

        if (truckSummaryRef != null) {
            // TruckSummary exists in our data store, get it from the cache
            truckSummary = dataStore.getFromCache(truckSummaryRef.key());
        }

        // With a cached summary, every entry with the same key is removed before adding, so the
        // inspection appears once and as its latest version.
        if (truckSummary != null && truckSummary.inspections() != null) {
            // TruckSummary is in the cache, lets check if we have an existing instance in its inspections list
            // so that we can replace with the new one
            Iterator<Inspection> it = truckSummaryRef.get().inspections().iterator();
            while (it.hasNext()) {
                Inspection savedInspection = it.next();
                if ((savedInspection != null) &&
                        (savedInspection.key() != null) &&
                        (savedInspection.key().equals(inspection.key()))) {
                    it.remove();
                }
            }

            truckSummary.inspections().add(inspection);

            // We save the truck summary in the cache
            dataStore.add(truckSummary.key(), truckSummary);
        } else {
            // TruckSummary does not exist in the cache, we need to create it
            truckSummary = TruckSummaryImpl.builder()
                    .key(truckSummaryMapper.keyFor(truck.key().getId()))
                    .truck(lazyRefFactory.lazyRef(truck.key(), null))
                    .inspections(new JsonApiLazyListFromObjects<>(inspectionMapper, new ArrayList<>(Collections.singletonList(inspection))))
                    .build();

            // Save the truck summary
            dataStore.add(truckSummary.key(), truckSummary);

            // Gets the truck from the cache and set its truck summary property
            TruckImpl cachedTruck = (TruckImpl) dataStore.getFromCache(truck.key());
            // The cached truck now refers to the new summary's key, so the summary is reachable
            // from the truck in later lookups.
            cachedTruck.setTruckSummary(lazyRefFactory.lazyRef(truckSummary.key(), null));
        }

        // Update defects
        JsonApiLazyList<InspectionDefect> defects = inspection.defects();
        if (defects != null) {
            for (ListIterator<InspectionDefect> it = defects.listIterator(); it.hasNext();) {
                // Saved defects become neither editable nor removable, and each list entry is
                // replaced by the object that dataStore.add returns; createInspection sets
                // canRemove again for defects carried into a new inspection.
                InspectionDefectImpl defect = (InspectionDefectImpl) it.next();

                // Set defect properties
                defect.setCanEdit(false);
                defect.setCanRemove(false);

                // Add the defect to the cache and set the newly created (or updated) object
                it.set(dataStore.add(defect.key(), defect));
            }
        }

        // Add the inspection to the cache
        dataStore.add(inspection.key(), inspection);

        JsonApiLazyList<InspectionSignature> signatures = inspection.signatures();
        if (signatures != null) {
            for (InspectionSignature signature : signatures) {
                dataStore.add(signature.key(), signature);
            }
        }

        // Validity is recomputed before persisting so the dashboard reflects the saved inspection
        // immediately.
        updateValidityState();
        syncService.persistDataSync();
        syncService.syncAsap();
    }

    /**
     * When a sync has mapped temporary keys to new ones, rewrites the inspection key, clears its
     * new flag and repoints defect and signature back-references, then copies synced defect and
     * signature state from the cache. Example: an inspection whose key maps in keyMaps takes the
     * new key and is no longer new, so saveInspection skips setInitialValues.
     */
    private void fixDetachedSavedInspection(Inspection inspection) {
        JsonApiKey<Inspection> previousKey = inspection.key();
        JsonApiKey<Inspection> newKey = keyMaps.inspections().get(previousKey);
        if (newKey != null) {
            ((InspectionImpl) inspection).setKey(newKey);
            // We detect if the inspection has been synced or not, based on the key associated to it
            inspection.meta().clearNew();
        }

        List<InspectionDefect> defects = inspection.defects();
        if (defects != null) {
            for (InspectionDefect defect : defects) {
                // Back-references are repointed only when the inspection key itself changed and
                // the item still refers to the old key.
                if (newKey != null && defect.inspection().equals(previousKey)) {
                    ((InspectionDefectImpl) defect).setInspection(newKey);
                }

                JsonApiKey<InspectionDefect> previousDefectKey = defect.key();
                JsonApiKey<InspectionDefect> newDefectKey = keyMaps.defects().get(previousDefectKey);
                if (newDefectKey != null) {
                    ((InspectionDefectImpl) defect).copyFrom(dataStore.getFromCache(newDefectKey));
                }
            }
        }

        List<InspectionSignature> signatures = inspection.signatures();
        if (signatures != null) {
            for (InspectionSignature signature : signatures) {
                if (newKey != null && signature.inspection().equals(previousKey)) {
                    ((InspectionSignatureImpl) signature).setInspection(newKey);
                }

                JsonApiKey<InspectionSignature> previousSignatureKey = signature.key();
                JsonApiKey<InspectionSignature> newSignatureKey = keyMaps.signatures().get(previousSignatureKey);
                if (newSignatureKey != null) {
                    ((InspectionSignatureImpl) signature).copyFrom(dataStore.getFromCache(newSignatureKey));
                }
            }
        }
    }

    /**
     * Records the unresolved defect count as a string and the highest severity by enum ordinal,
     * with a missing info or severity counted as NOTE. Example: two defects, one without info and
     * one above NOTE, give count "2" and the higher severity; null defects give "0" and NOTE.
     */
    private void setInitialValues(InspectionImpl inspection) {
        DefectSeverity severity = DefectSeverity.NOTE;
        List<InspectionDefect> defects = inspection.unresolvedInspectionDefects();

        if (defects != null) {
            for (InspectionDefect defect : defects) {
                InspectionDefectInfo meta = defect.inspectionDefectInfo();
                DefectSeverity s = meta == null ? null : meta.severity();
                s = s == null ? DefectSeverity.NOTE : s;

                if (s.ordinal() > severity.ordinal()) {
                    severity = s;
                }
            }
        }

        inspection.setInitialDefectCount(String.valueOf(SCRATCHCollectionUtils.nullSafe(defects).size()));
        inspection.setInitialSeverity(severity);
    }

    @Override
    public synchronized void didBecomeActive() {
        isActive = true;
        updateValidityState();
    }

    @Override
    public synchronized void didEnterBackground() {
        isActive = false;
        stopTimer();
    }

    @Override
    public boolean shouldShowLocationInfo() {
        // Defaults to true when nothing has been stored.
        return keyValueStorage.getBoolean(LOCATION_INFO_STORAGE_KEY, true);
    }

    @Override
    public void setShouldShowLocationInfo(boolean shouldShow) {
        keyValueStorage.putBoolean(LOCATION_INFO_STORAGE_KEY, shouldShow);
    }

    private synchronized void stopTimer() {
        validityStateTimer.cancel();
    }

    private synchronized void scheduleTimer() {
        if (!isActive) {
            return;
        }

        validityStateTimer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                updateValidityState();
            }
        }, VALIDITY_TIMER_INTERVAL);
    }

    /**
     * Synchronized so timer callbacks, sync events and UI calls never interleave cancelling,
     * computing and rescheduling.
     */
    public synchronized void updateValidityState() {
        stopTimer();

        updateInspectionsValidity();

        scheduleTimer();
    }

    /**
     * No truck or no employee leaves view data untouched; a missing or unfetched truck summary
     * clears the active and recent inspections instead.
     */
    private void updateInspectionsValidity() {
        Truck truck = viewData.selectedTruck();
        if (truck == null) {
            return;
        }

        JsonApiLazyRef<TruckSummary> truckSummary = truck.truckSummary();
        if (truckSummary == null || !truckSummary.isFetched()) {
            viewData.setActiveInspection(null);
            viewData.setRecentInspections(Collections.<Inspection>emptyList());
            return;
        }

        Employee employee = viewData().selectedEmployee();
        if (employee == null) {
            return;
        }

        // Reads the summary from the cache rather than through the lazy ref, so inspections added
        // by saveInspection are included.
        TruckSummary dbTruckSummary = dataStore.getFromCache(truckSummary.key());

        List<Inspection> inspections = dbTruckSummary.inspections();
        inspections = inspections == null ? Collections.<Inspection>emptyList() : inspections;

        List<Inspection> inspectionsList = new ArrayList<>();

        for (Inspection inspection : inspections) {
            if (inspection == null) {
                continue;
            }

            inspectionsList.add(inspection);
        }

        // Newest inspections first
        Collections.sort(inspectionsList, inspectionComparator);

        // Inspections are passed to the validator newest first; each must be an InspectionImpl for
        // the adapter cast.
        List<IInspection> validityInspections = new ArrayList<>();

        for (Inspection inspection : inspectionsList) {
            validityInspections.add(new InspectionAdapter((InspectionImpl) inspection));
        }

        // A keyless employee is validated by name as a custom employee, a keyed one through its
        // full record.
        EmployeeValidityStatus status = InspectionValidator.setValidity(
                new TruckAdapter(truck),
                (employee.key() == null) ? new CustomEmployeeAdapter(employee.name()) : new EmployeeAdapter(employee),
                validityInspections.iterator());

        parseStatus(status, inspectionsList);
    }

    private void parseStatus(EmployeeValidityStatus status, List<Inspection> inspectionsList) {
        // Maps the validity type to the header; VALID clears it, and any other type leaves the
        // previous header in place.
        switch (status.getInspectionValidity().getInspectionValidityType()) {
            case VALID:
                viewData.setHeader(null);
                break;
            case MAINTENANCE_REQUIRED:
                viewData.setHeader(DashboardHeader.MAINTENANCE_REQUIRED);
                break;
            case SIGNATURE_REQUIRED:
                viewData.setHeader(DashboardHeader.SIGNATURE_REQUIRED);
                break;
            case EXPIRED:
                viewData.setHeader(DashboardHeader.EXPIRED);
                break;
        }

        // The valid inspection becomes the active one and the one needing a signature becomes the
        // sign inspection; extractInspection unwraps them from their adapters.
        setActiveInspection(inspectionsList, extractInspection(status.getInspectionValid()));
        viewData.setSignInspection(extractInspection(status.getInspectionSignatureRequired()));
    }

    private void setActiveInspection(List<Inspection> inspectionsList, Inspection activeInspection) {
        viewData.setActiveInspection(activeInspection);

        // Recent inspections keep the newest-first order without the active one; createInspection
        // takes the first entry as the latest.
        List<Inspection> recentInspections = new ArrayList<>(inspectionsList);

        if (activeInspection != null) {
            recentInspections.remove(activeInspection);
        }

        viewData.setRecentInspections(recentInspections);
    }

    /**
     * Returns the wrapped InspectionImpl for an InspectionAdapter, and null for null or any other
     * IInspection.
     */
    private InspectionImpl extractInspection(IInspection inspection) {
        InspectionImpl inspectionImpl = null;

        if (inspection != null) {
            if (inspection instanceof InspectionAdapter) {
                inspectionImpl = ((InspectionAdapter) inspection).getDelegate();
            }
        }

        return inspectionImpl;
    }

    @Override
    public SCRATCHObservable<Boolean> initDone() {
        return initDoneObservable;
    }

    @Override
    public DashboardViewData viewData() {
        return viewData;
    }

    /**
     * Stores the truck id, selects the truck, switches company-dependent employee data when the
     * company changes, then runs a LoadTruckOperation and relays its result; validity is
     * recomputed after the load either way.
     */
    public class ChangeTruckOperation extends SCRATCHBaseOperation<Truck> {
        private final Truck truck;
        private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

        public ChangeTruckOperation(Truck truck) {
            this.truck = truck;
        }

        @Override
        protected void internalRun() {
            keyValueStorage.putString(LAST_TRUCK_ID_STORAGE_KEY, truck.key().getId());

            viewData.setSelectedTruck(truck);

            // A change of company replaces the employee selection with the new company's default,
            // dropping any custom or previous choice.
            if (!Objects.equals(truck.companyId(), currentCompanyId)) {
                currentCompanyId = truck.companyId();
                viewData.setSelectedEmployee(findDefaultEmployee(currentCompanyId));
                setAvailableEmployees(extractList(activeUser.employees()));
            }

            LoadTruckOperation operation = loadTruckOperationProvider.get();
            operation.setup(truck);
            // Registered so cancelling this operation also cancels the truck load.
            subscriptionManager.add(operation);
            operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<Truck>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Truck> operationResult) {
                    // Errors and success are checked separately, so a result can report both.
                    if (operationResult.hasErrors()) {
                        dispatchOperationResultWithErrors(operationResult.getErrors());
                    }

                    if (operationResult.isSuccess()) {
                        dispatchSuccess(truck);
                    }

                    updateValidityState();
                }
            });
            operation.start();
        }

        @Override
        public void cancel() {
            // Cancels this operation first, then the nested truck load held by the subscription
            // manager.
            super.cancel();
            subscriptionManager.cancel();
        }
    }
}
