/*
 * Declares what the dashboard screen needs from its controller: the observable view data,
 * lifecycle hooks, a location-info toggle, an operation-based truck change, and creating, saving
 * and getting modifiable inspections.
 */
package com.prirario.circle.core.dashboard;

import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.Truck;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface DashboardController {
    DashboardViewData viewData();

    void didBecomeActive();

    void didEnterBackground();

    void setShouldShowLocationInfo(boolean shouldShowLocationInfo);

    boolean shouldShowLocationInfo();

    /**
     * Returns a SCRATCHOperation yielding the truck instead of the truck itself, so callers must
     * take the result from the operation.
     */
    SCRATCHOperation<Truck> changeTruck(Truck aTruck);

    Inspection createInspection();

    void saveInspection(Inspection inspection);

    Inspection modifiableInspection(Inspection inspection);

    SCRATCHObservable<Boolean> initDone();
}
