/*
 * Holds the mutable state of a dashboard view: eleven nullable values covering truck and employee
 * selection and lists, synchronization status, a header and inspections. Each change is announced
 * through one shared observable. Every setter compares the new value with the stored one by equals
 * and publishes a property-change event only when they differ. The pX methods wrap those same
 * getters and setters as property objects, and the two Android callback methods route the same
 * events through an adapter. copyFrom, which the copy constructor, newCopy and the Builder's copy
 * constructor all use, rebuilds trucks, employees and inspections as new Impl instances and then
 * emits one event that names no property.
 */
package com.prirario.circle.core.dashboard;

import androidx.databinding.Observable;

import com.prirario.circle.core.model.Employee;
import com.prirario.circle.core.model.EmployeeImpl;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionImpl;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.core.model.TruckImpl;
import com.prirario.circle.core.sync.SynchronizationState;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.impl.SCRATCHAndroidObservableAdapter;
import com.dralanor.scratch.model.impl.SCRATCHPropertyChangeImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Every value field is package-private and nullable, and no setter validates its argument, so any
 * of the eleven values can be left unset. A custom readObject rebuilds the transient adapter after
 * deserialization.
 */
public class DashboardViewDataImpl extends DashboardViewData implements SCRATCHMutableCopyable<DashboardViewData> {
    /**
     * The stored fields are written only by the setters, copyFrom and deserialization, and are
     * read back unchanged by the accessors. equals, hashCode and toString cover all eleven.
     */
    @Nullable
    Inspection activeInspection;

    @Nullable
    List<Employee> availableEmployees;

    @Nullable
    List<Truck> availableTrucks;

    @Nullable
    DashboardHeader header;

    @Nullable
    List<Inspection> recentInspections;

    @Nullable
    Inspection signInspection;

    @Nullable
    Employee selectedEmployee;

    @Nullable
    Truck selectedTruck;

    @Nullable
    SynchronizationState synchronizationState;

    @Nullable
    List<String> synchronizationErrors;

    @Nullable
    String synchronizationWarning;

    /**
     * This is the single event source for every property change: all setters, copyFrom and the
     * Android adapter share it. Unlike the adapter below it is not marked transient.
     */
    private SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<DashboardViewData>> onPropertyChanged = new SCRATCHObservableImpl<>(false);
    /**
     * Bridges the shared event source to Android data-binding callbacks. Because it is transient,
     * readObject has to recreate it after deserialization, or the callback methods would
     * dereference null.
     */
    private transient SCRATCHAndroidObservableAdapter<DashboardViewData> androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);

    /**
     * Delegates to the no-argument constructor, then deep-copies other through copyFrom. The event
     * that copyFrom emits reaches no one, because nothing can have subscribed to a brand-new
     * instance.
     */
    public DashboardViewDataImpl(DashboardViewData other) {
        this();
        copyFrom(other);
    }

    /**
     * Package-private: code outside this package reaches it only through builder() or the
     * Builder's no-argument constructor.
     */
    DashboardViewDataImpl() {
    }

    /**
     * Returns this unchanged. No property has a default here, so build hands out the instance
     * exactly as the setters left it.
     */
    public DashboardViewDataImpl applyDefaults() {
        return this;
    }

    @Override
    @Nullable
    public Truck selectedTruck() {
        return selectedTruck;
    }

    /**
     * Stores the argument even when it equals the current value, but notifies only when the equals
     * check reports a difference. For example, replacing truck A with a distinct object B where
     * A.equals(B) swaps the reference silently, while going from A to null or from null to A fires
     * one event naming selectedTruck. Every setter below follows this rule.
     */
    public void setSelectedTruck(@Nullable Truck selectedTruck) {
        boolean changed = (selectedTruck != null) ? !selectedTruck.equals(this.selectedTruck) : this.selectedTruck != null;
        this.selectedTruck = selectedTruck;
        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DashboardViewDataMeta.selectedTruck));
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, Truck> pSelectedTruck() {
        return new SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, Truck>(this, DashboardViewDataMeta.selectedTruck) {
            @Override
            public Truck getValue() {
                return model.selectedTruck();
            }

            @Override
            public void setValue(Truck value) {
                this.modelImpl.setSelectedTruck(value);
            }
        };
    }

    @Override
    @Nullable
    public Employee selectedEmployee() {
        return selectedEmployee;
    }

    @Override
    public void setSelectedEmployee(@Nullable Employee selectedEmployee) {
        boolean changed = (selectedEmployee != null) ? !selectedEmployee.equals(this.selectedEmployee) : this.selectedEmployee != null;
        this.selectedEmployee = selectedEmployee;
        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DashboardViewDataMeta.selectedEmployee));
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, Employee> pSelectedEmployee() {
        return new SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, Employee>(this, DashboardViewDataMeta.selectedEmployee) {
            @Override
            public Employee getValue() {
                return model.selectedEmployee();
            }

            @Override
            public void setValue(Employee value) {
                this.modelImpl.setSelectedEmployee(value);
            }
        };
    }

    @Override
    @Nullable
    public List<Truck> availableTrucks() {
        return availableTrucks;
    }

    /**
     * A change publishes a single event naming three properties: availableTrucks, recentTrucks and
     * availableTruckItems. Listeners on any of those are therefore told to re-read them, and no
     * other setter names more than its own property. The list reference is stored as given, so a
     * caller that later mutates its list changes this model without any event.
     */
    public void setAvailableTrucks(@Nullable List<Truck> availableTrucks) {
        boolean changed = (availableTrucks != null) ? !availableTrucks.equals(this.availableTrucks) : this.availableTrucks != null;
        this.availableTrucks = availableTrucks;
        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DashboardViewDataMeta.availableTrucks, DashboardViewDataMeta.recentTrucks, DashboardViewDataMeta.availableTruckItems));
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, List<Truck>> pAvailableTrucks() {
        return new SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, List<Truck>>(this, DashboardViewDataMeta.availableTrucks) {
            @Override
            public List<Truck> getValue() {
                return model.availableTrucks();
            }

            @Override
            public void setValue(List<Truck> value) {
                this.modelImpl.setAvailableTrucks(value);
            }
        };
    }

    @Override
    @Nullable
    public List<Employee> availableEmployees() {
        return availableEmployees;
    }

    /**
     * Lists are compared element by element through List.equals, so replacing [e1] with a new list
     * holding an equal employee fires nothing. Only availableEmployees is named in the event.
     */
    public void setAvailableEmployees(@Nullable List<Employee> availableEmployees) {
        boolean changed = (availableEmployees != null) ? !availableEmployees.equals(this.availableEmployees) : this.availableEmployees != null;
        this.availableEmployees = availableEmployees;
        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DashboardViewDataMeta.availableEmployees));
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, List<Employee>> pAvailableEmployees() {
        return new SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, List<Employee>>(this, DashboardViewDataMeta.availableEmployees) {
            @Override
            public List<Employee> getValue() {
                return model.availableEmployees();
            }

            @Override
            public void setValue(List<Employee> value) {
                this.modelImpl.setAvailableEmployees(value);
            }
        };
    }

    @Override
    @Nullable
    public SynchronizationState synchronizationState() {
        return synchronizationState;
    }

    /**
     * copyFrom shares this value by reference rather than rebuilding it.
     */
    public void setSynchronizationState(@Nullable SynchronizationState synchronizationState) {
        boolean changed = (synchronizationState != null) ? !synchronizationState.equals(this.synchronizationState) : this.synchronizationState != null;
        this.synchronizationState = synchronizationState;
        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DashboardViewDataMeta.synchronizationState));
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, SynchronizationState> pSynchronizationState() {
        return new SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, SynchronizationState>(this, DashboardViewDataMeta.synchronizationState) {
            @Override
            public SynchronizationState getValue() {
                return model.synchronizationState();
            }

            @Override
            public void setValue(SynchronizationState value) {
                this.modelImpl.setSynchronizationState(value);
            }
        };
    }

    @Override
    @Nullable
    public List<String> synchronizationErrors() {
        return synchronizationErrors;
    }

    /**
     * A new list with the same strings in the same order is equal under List.equals and fires
     * nothing, while a reordered list counts as a change. addSynchronizationErrorsElement relies
     * on this: its fresh list always has one more entry, so it always notifies.
     */
    public void setSynchronizationErrors(@Nullable List<String> synchronizationErrors) {
        boolean changed = (synchronizationErrors != null) ? !synchronizationErrors.equals(this.synchronizationErrors) : this.synchronizationErrors != null;
        this.synchronizationErrors = synchronizationErrors;
        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DashboardViewDataMeta.synchronizationErrors));
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, List<String>> pSynchronizationErrors() {
        return new SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, List<String>>(this, DashboardViewDataMeta.synchronizationErrors) {
            @Override
            public List<String> getValue() {
                return model.synchronizationErrors();
            }

            @Override
            public void setValue(List<String> value) {
                this.modelImpl.setSynchronizationErrors(value);
            }
        };
    }

    @Override
    @Nullable
    public String synchronizationWarning() {
        return synchronizationWarning;
    }

    /**
     * Compared by String.equals, so the same text in a new String object fires no event.
     */
    public void setSynchronizationWarning(@Nullable String synchronizationWarning) {
        boolean changed = (synchronizationWarning != null) ? !synchronizationWarning.equals(this.synchronizationWarning) : this.synchronizationWarning != null;
        this.synchronizationWarning = synchronizationWarning;
        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DashboardViewDataMeta.synchronizationWarning));
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, String> pSynchronizationWarning() {
        return new SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, String>(this, DashboardViewDataMeta.synchronizationWarning) {
            @Override
            public String getValue() {
                return model.synchronizationWarning();
            }

            @Override
            public void setValue(String value) {
                this.modelImpl.setSynchronizationWarning(value);
            }
        };
    }

    @Override
    @Nullable
    public DashboardHeader header() {
        return header;
    }

    /**
     * copyFrom shares the header object between copies instead of copying it, unlike trucks,
     * employees and inspections.
     */
    public void setHeader(@Nullable DashboardHeader header) {
        boolean changed = (header != null) ? !header.equals(this.header) : this.header != null;
        this.header = header;
        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DashboardViewDataMeta.header));
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, DashboardHeader> pHeader() {
        return new SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, DashboardHeader>(this, DashboardViewDataMeta.header) {
            @Override
            public DashboardHeader getValue() {
                return model.header();
            }

            @Override
            public void setValue(DashboardHeader value) {
                this.modelImpl.setHeader(value);
            }
        };
    }

    @Override
    @Nullable
    public Inspection activeInspection() {
        return activeInspection;
    }

    /**
     * activeInspection and signInspection are separate values, each with its own event, and
     * copyFrom rebuilds each as a new InspectionImpl.
     */
    public void setActiveInspection(@Nullable Inspection activeInspection) {
        boolean changed = (activeInspection != null) ? !activeInspection.equals(this.activeInspection) : this.activeInspection != null;
        this.activeInspection = activeInspection;
        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DashboardViewDataMeta.activeInspection));
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, Inspection> pActiveInspection() {
        return new SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, Inspection>(this, DashboardViewDataMeta.activeInspection) {
            @Override
            public Inspection getValue() {
                return model.activeInspection();
            }

            @Override
            public void setValue(Inspection value) {
                this.modelImpl.setActiveInspection(value);
            }
        };
    }

    @Override
    @Nullable
    public List<Inspection> recentInspections() {
        return recentInspections;
    }

    /**
     * The order of the list matters to the equals check, so reordering the same inspections fires
     * an event.
     */
    public void setRecentInspections(@Nullable List<Inspection> recentInspections) {
        boolean changed = (recentInspections != null) ? !recentInspections.equals(this.recentInspections) : this.recentInspections != null;
        this.recentInspections = recentInspections;
        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DashboardViewDataMeta.recentInspections));
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, List<Inspection>> pRecentInspections() {
        return new SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, List<Inspection>>(this, DashboardViewDataMeta.recentInspections) {
            @Override
            public List<Inspection> getValue() {
                return model.recentInspections();
            }

            @Override
            public void setValue(List<Inspection> value) {
                this.modelImpl.setRecentInspections(value);
            }
        };
    }

    @Override
    @Nullable
    public Inspection signInspection() {
        return signInspection;
    }

    public void setSignInspection(@Nullable Inspection signInspection) {
        boolean changed = (signInspection != null) ? !signInspection.equals(this.signInspection) : this.signInspection != null;
        this.signInspection = signInspection;
        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DashboardViewDataMeta.signInspection));
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, Inspection> pSignInspection() {
        return new SCRATCHModelMutablePropertyInstance<DashboardViewData, DashboardViewDataImpl, Inspection>(this, DashboardViewDataMeta.signInspection) {
            @Override
            public Inspection getValue() {
                return model.signInspection();
            }

            @Override
            public void setValue(Inspection value) {
                this.modelImpl.setSignInspection(value);
            }
        };
    }

    /**
     * Requires the exact same runtime class, so a subclass or any other DashboardViewData
     * implementation never equals this one, even with identical values. It compares the eleven
     * values through their accessors and ignores the observable and adapter, so listeners play no
     * part in equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            if (o != null) {
                if (this.getClass() == o.getClass()) {
                    DashboardViewData other$ = (DashboardViewData) o;
                    // Each block below follows one pattern. A non-null value here delegates to
                    // that value's equals; a null here requires null there. The first mismatch
                    // returns false.
                    if (this.selectedTruck() != null) {
                        if (!this.selectedTruck().equals(other$.selectedTruck())) {
                            return false;
                        }
                    } else if (other$.selectedTruck() != null) {
                        return false;
                    }

                    if (this.selectedEmployee() != null) {
                        if (!this.selectedEmployee().equals(other$.selectedEmployee())) {
                            return false;
                        }
                    } else if (other$.selectedEmployee() != null) {
                        return false;
                    }

                    // Lists compare element by element in order, so the same trucks in a different
                    // order make the two objects unequal.
                    if (this.availableTrucks() != null) {
                        if (!this.availableTrucks().equals(other$.availableTrucks())) {
                            return false;
                        }
                    } else if (other$.availableTrucks() != null) {
                        return false;
                    }

                    if (this.availableEmployees() != null) {
                        if (!this.availableEmployees().equals(other$.availableEmployees())) {
                            return false;
                        }
                    } else if (other$.availableEmployees() != null) {
                        return false;
                    }

                    if (this.synchronizationState() != null) {
                        if (!this.synchronizationState().equals(other$.synchronizationState())) {
                            return false;
                        }
                    } else if (other$.synchronizationState() != null) {
                        return false;
                    }

                    if (this.synchronizationErrors() != null) {
                        if (!this.synchronizationErrors().equals(other$.synchronizationErrors())) {
                            return false;
                        }
                    } else if (other$.synchronizationErrors() != null) {
                        return false;
                    }

                    if (this.synchronizationWarning() != null) {
                        if (!this.synchronizationWarning().equals(other$.synchronizationWarning())) {
                            return false;
                        }
                    } else if (other$.synchronizationWarning() != null) {
                        return false;
                    }

                    if (this.header() != null) {
                        if (!this.header().equals(other$.header())) {
                            return false;
                        }
                    } else if (other$.header() != null) {
                        return false;
                    }

                    if (this.activeInspection() != null) {
                        if (!this.activeInspection().equals(other$.activeInspection())) {
                            return false;
                        }
                    } else if (other$.activeInspection() != null) {
                        return false;
                    }

                    if (this.recentInspections() != null) {
                        if (!this.recentInspections().equals(other$.recentInspections())) {
                            return false;
                        }
                    } else if (other$.recentInspections() != null) {
                        return false;
                    }

                    if (this.signInspection() != null) {
                        if (!this.signInspection().equals(other$.signInspection())) {
                            return false;
                        }
                    } else if (other$.signInspection() != null) {
                        return false;
                    }

                    // All eleven values matched.
                    return true;
                }
            }

            // Reached when o is null or belongs to another class.
            return false;
        }
    }

    /**
     * Folds the same eleven values, in the same order as equals, into a 31-based polynomial where
     * null counts as 0, so equal objects hash alike. With every value null the result stays 0.
     * With only signInspection set, the result is just its hash, because every earlier term is 0.
     * Any setter can change the hash, which matters if the instance is kept in a hash-based
     * collection.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + ((this.selectedTruck() != null) ? this.selectedTruck().hashCode() : 0);
        result = 31 * result + ((this.selectedEmployee() != null) ? this.selectedEmployee().hashCode() : 0);
        result = 31 * result + ((this.availableTrucks() != null) ? this.availableTrucks().hashCode() : 0);
        result = 31 * result + ((this.availableEmployees() != null) ? this.availableEmployees().hashCode() : 0);
        result = 31 * result + ((this.synchronizationState() != null) ? this.synchronizationState().hashCode() : 0);
        result = 31 * result + ((this.synchronizationErrors() != null) ? this.synchronizationErrors().hashCode() : 0);
        result = 31 * result + ((this.synchronizationWarning() != null) ? this.synchronizationWarning().hashCode() : 0);
        result = 31 * result + ((this.header() != null) ? this.header().hashCode() : 0);
        result = 31 * result + ((this.activeInspection() != null) ? this.activeInspection().hashCode() : 0);
        result = 31 * result + ((this.recentInspections() != null) ? this.recentInspections().hashCode() : 0);
        result = 31 * result + ((this.signInspection() != null) ? this.signInspection().hashCode() : 0);
        return result;
    }

    /**
     * Reads the fields directly rather than through the accessors, and string concatenation prints
     * nulls as null. The label says DashboardViewData, not the Impl class name.
     */
    @Override
    public String toString() {
        Truck selectedTruck = this.selectedTruck;
        Employee selectedEmployee = this.selectedEmployee;
        List availableTrucks = this.availableTrucks;
        List availableEmployees = this.availableEmployees;
        SynchronizationState synchronizationState = this.synchronizationState;
        List synchronizationErrors = this.synchronizationErrors;
        String synchronizationWarning = this.synchronizationWarning;
        DashboardHeader header = this.header;
        Inspection activeInspection = this.activeInspection;
        List recentInspections = this.recentInspections;
        Inspection signInspection = this.signInspection;
        return "DashboardViewData{selectedTruck=" + selectedTruck + ", selectedEmployee=" + selectedEmployee + ", availableTrucks=" + availableTrucks + ", availableEmployees=" + availableEmployees + ", synchronizationState=" + synchronizationState + ", synchronizationErrors=" + synchronizationErrors + ", synchronizationWarning=" + synchronizationWarning + ", header=" + header + ", activeInspection=" + activeInspection + ", recentInspections=" + recentInspections + ", signInspection=" + signInspection + "}";
    }

    /**
     * Checks four values that have no field in this class: recentTrucks, availableTruckItems,
     * recentTruckItems and availableAndRecentTruckItems. It reads them through their accessors and
     * never checks the eleven stored fields. Every missing name is collected before failing, so
     * one exception lists them all: if only recentTrucks and recentTruckItems are null, the
     * message is Null nonnull fields: recentTrucks, recentTruckItems. On success it returns this.
     */
    @Nonnull
    public DashboardViewData validateNonnull() {
        List<String> problems = new ArrayList<>();
        if ((this.recentTrucks() == null)) {
            problems.add("recentTrucks");
        }

        if ((this.availableTruckItems() == null)) {
            problems.add("availableTruckItems");
        }

        if ((this.recentTruckItems() == null)) {
            problems.add("recentTruckItems");
        }

        if ((this.availableAndRecentTruckItems() == null)) {
            problems.add("availableAndRecentTruckItems");
        }

        if (!problems.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(problems, ", "));
        }
        return this;
    }

    /**
     * Returns a deep copy made through the copy constructor. The copy gets its own observable, so
     * listeners of this instance are not carried over.
     */
    @Nonnull
    @Override
    public DashboardViewDataImpl newCopy() {
        return new DashboardViewDataImpl(this);
    }

    /**
     * Returns null for a null list. Otherwise it returns a new ArrayList in the same order,
     * keeping null elements as null and rebuilding every other truck through the TruckImpl copy
     * constructor. For [t1, null] the result is [new TruckImpl(t1), null], so later edits to the
     * copy's list never reach the source list.
     */
    private List<Truck> deepCopyTrucks(List<Truck> otherList) {
        if (otherList == null) {
            return null;
        }
        List<Truck> newList = new ArrayList<>();
        for (Truck item : otherList) {
            newList.add(item == null ? null : new TruckImpl(item));
        }
        return newList;
    }

    /**
     * Same approach as deepCopyTrucks, rebuilding each non-null element as an EmployeeImpl.
     */
    private List<Employee> deepCopyEmployees(List<Employee> otherList) {
        if (otherList == null) {
            return null;
        }
        List<Employee> newList = new ArrayList<>();
        for (Employee item : otherList) {
            newList.add(item == null ? null : new EmployeeImpl(item));
        }
        return newList;
    }

    /**
     * Only the list is new; the strings themselves are shared, which is enough because Java
     * strings cannot change.
     */
    private List<String> deepCopyStrings(List<String> otherList) {
        if (otherList == null) {
            return null;
        }
        List<String> newList = new ArrayList<>();
        for (String item : otherList) {
            newList.add(item);
        }
        return newList;
    }

    /**
     * Same approach as deepCopyTrucks, rebuilding each non-null element as an InspectionImpl.
     */
    private List<Inspection> deepCopyInspections(List<Inspection> otherList) {
        if (otherList == null) {
            return null;
        }
        List<Inspection> newList = new ArrayList<>();
        for (Inspection item : otherList) {
            newList.add(item == null ? null : new InspectionImpl(item));
        }
        return newList;
    }

    /**
     * Overwrites all eleven fields directly, skipping the setters and their equals checks. Trucks,
     * employees, inspections and their lists become fresh copies, and the error list becomes a new
     * list. synchronizationState, synchronizationWarning and header are shared with other by
     * reference.
     */
    @Override
    public void copyFrom(@Nonnull DashboardViewData other) {
        this.selectedTruck = (other.selectedTruck() == null ? null : new TruckImpl(other.selectedTruck()));
        this.selectedEmployee = (other.selectedEmployee() == null ? null : new EmployeeImpl(other.selectedEmployee()));
        this.availableTrucks = deepCopyTrucks(other.availableTrucks());
        this.availableEmployees = deepCopyEmployees(other.availableEmployees());
        this.synchronizationState = other.synchronizationState();
        this.synchronizationErrors = deepCopyStrings(other.synchronizationErrors());
        this.synchronizationWarning = other.synchronizationWarning();
        this.header = other.header();
        this.activeInspection = (other.activeInspection() == null ? null : new InspectionImpl(other.activeInspection()));
        this.recentInspections = deepCopyInspections(other.recentInspections());
        this.signInspection = (other.signInspection() == null ? null : new InspectionImpl(other.signInspection()));
        // Exactly one event is sent, even when nothing changed, and its property is null rather
        // than a specific name, so listeners must handle null. It is sent last, after every field
        // is written, so a listener that reads the model sees the complete copied state.
        onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, null));
    }

    /**
     * Data-binding callbacks register with the adapter, which listens to the same
     * onPropertyChanged source that the setters and copyFrom notify.
     */
    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    /**
     * Exposes the event source under its SCRATCHObservable type. Within this class, only the
     * setters and copyFrom notify it.
     */
    @Override
    @Nonnull
    public SCRATCHObservable<SCRATCHObservableModel.PropertyChange<DashboardViewData>> onPropertyChanged() {
        return onPropertyChanged;
    }

    /**
     * Restores the serialized fields first, including onPropertyChanged, and only then recreates
     * the transient adapter around that restored source. Building the adapter before
     * defaultReadObject would wrap a field that is not yet restored.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        this.androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);
    }

    /**
     * Starts from an empty instance with every value null.
     */
    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Starts from a deep copy of instance, so building never alters the source.
     */
    @Nonnull
    public static Builder builder(@Nonnull DashboardViewData instance) {
        return new Builder(instance);
    }

    /**
     * The annotation names the same four values that validateNonnull checks. Each Builder owns one
     * instance for its whole life: its methods write straight into that instance, and build
     * returns that same object. Calling more builder methods after build therefore mutates the
     * object already returned.
     */
    @SCRATCHBuilderCheck({"recentTrucks", "availableTruckItems", "recentTruckItems", "availableAndRecentTruckItems"})
    public static class Builder {
        private final DashboardViewDataImpl instance;

        public Builder() {
            this.instance = new DashboardViewDataImpl();
        }

        public Builder(@Nonnull DashboardViewData other) {
            this.instance = new DashboardViewDataImpl(other);
        }

        public Builder selectedTruck(@Nullable Truck selectedTruck) {
            instance.setSelectedTruck(selectedTruck);
            return this;
        }

        public Builder selectedEmployee(@Nullable Employee selectedEmployee) {
            instance.setSelectedEmployee(selectedEmployee);
            return this;
        }

        // Stores the caller's list itself, not a copy. Later element-adding calls replace that
        // list rather than change it.
        public Builder availableTrucks(@Nullable List<Truck> availableTrucks) {
            instance.setAvailableTrucks(availableTrucks);
            return this;
        }

        // Copies the current list into a new ArrayList, appends item and stores the new list, so a
        // list the caller passed in earlier is never modified. Starting from [t1], adding t2
        // stores a new [t1, t2]. Because the new list always holds one more element than the old
        // one, the setter always fires. item is not checked for null.
        public Builder addAvailableTrucksElement(@Nonnull Truck item) {
            List<Truck> value = new ArrayList<>();
            if (instance.availableTrucks() != null) {
                value.addAll(instance.availableTrucks());
            }
            value.add(item);
            instance.setAvailableTrucks(value);
            return this;
        }

        public Builder availableEmployees(@Nullable List<Employee> availableEmployees) {
            instance.setAvailableEmployees(availableEmployees);
            return this;
        }

        // Same copy, append and replace steps as addAvailableTrucksElement, for employees.
        public Builder addAvailableEmployeesElement(@Nonnull Employee item) {
            List<Employee> value = new ArrayList<>();
            if (instance.availableEmployees() != null) {
                value.addAll(instance.availableEmployees());
            }
            value.add(item);
            instance.setAvailableEmployees(value);
            return this;
        }

        public Builder synchronizationState(@Nullable SynchronizationState synchronizationState) {
            instance.setSynchronizationState(synchronizationState);
            return this;
        }

        public Builder synchronizationErrors(@Nullable List<String> synchronizationErrors) {
            instance.setSynchronizationErrors(synchronizationErrors);
            return this;
        }

        // Same copy, append and replace steps as addAvailableTrucksElement, for error strings.
        public Builder addSynchronizationErrorsElement(@Nonnull String item) {
            List<String> value = new ArrayList<>();
            if (instance.synchronizationErrors() != null) {
                value.addAll(instance.synchronizationErrors());
            }
            value.add(item);
            instance.setSynchronizationErrors(value);
            return this;
        }

        public Builder synchronizationWarning(@Nullable String synchronizationWarning) {
            instance.setSynchronizationWarning(synchronizationWarning);
            return this;
        }

        public Builder header(@Nullable DashboardHeader header) {
            instance.setHeader(header);
            return this;
        }

        public Builder activeInspection(@Nullable Inspection activeInspection) {
            instance.setActiveInspection(activeInspection);
            return this;
        }

        public Builder recentInspections(@Nullable List<Inspection> recentInspections) {
            instance.setRecentInspections(recentInspections);
            return this;
        }

        // Same copy, append and replace steps as addAvailableTrucksElement, for recent
        // inspections.
        public Builder addRecentInspectionsElement(@Nonnull Inspection item) {
            List<Inspection> value = new ArrayList<>();
            if (instance.recentInspections() != null) {
                value.addAll(instance.recentInspections());
            }
            value.add(item);
            instance.setRecentInspections(value);
            return this;
        }

        public Builder signInspection(@Nullable Inspection signInspection) {
            instance.setSignInspection(signInspection);
            return this;
        }

        // applyDefaults leaves the instance as it is, and validateNonnull is not called here, so a
        // built object may still hold nulls.
        @Nonnull
        public DashboardViewDataImpl build() {
            return instance.applyDefaults();
        }
    }
}
