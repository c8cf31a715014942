/*
 * Builds a new DashboardControllerImpl each time get() is called, resolving all fourteen of its
 * collaborators from the Itch scope. Thirteen are looked up as instances by type with no
 * qualifier, and one, LoadTruckOperation, is handed over as a provider. The provider holds no
 * state of its own; everything comes from the scope it was given.
 */
package com.prirario.circle.core.dashboard;

import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.TruckSummary;
import com.prirario.circle.core.sync.KeyMaps;
import com.prirario.circle.core.sync.SyncService;
import com.prirario.circle.core.user.UserController;
import com.prirario.circle.core.utils.IdGenerator;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;

public final class DashboardControllerImpl_ItchProvider extends ItchNewInstanceProvider<DashboardControllerImpl> {

    @Override
    public DashboardControllerImpl get() {
        // Arguments are passed positionally in the constructor's parameter order, so any change to
        // that order or parameter list must be mirrored here. The three JsonApiMapper lookups
        // differ only by type argument (Inspection, InspectionDefect, TruckSummary), built as
        // parameterized ItchType values so each resolves to its own binding. LoadTruckOperation
        // goes through getProvider rather than get, so the controller receives a provider it can
        // ask later instead of one instance resolved at construction time.
        return new DashboardControllerImpl(this.scope.get(ItchType.of(UserController.class), ItchQualifierValues.empty()), this.scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()), this.scope.get(ItchType.of(SCRATCHKeyValueStorage.class), ItchQualifierValues.empty()), this.scope.get(ItchType.of(SyncService.class), ItchQualifierValues.empty()), this.scope.get(ItchType.of(IdGenerator.class), ItchQualifierValues.empty()), this.scope.get(ItchType.of(JsonApiDataStore.class), ItchQualifierValues.empty()), this.scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(Inspection.class)), ItchQualifierValues.empty()), this.scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(InspectionDefect.class)), ItchQualifierValues.empty()), this.scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(TruckSummary.class)), ItchQualifierValues.empty()), this.scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty()), this.scope.getProvider(ItchType.of(LoadTruckOperation.class)), this.scope.get(ItchType.of(JsonApiLazyRefFactory.class), ItchQualifierValues.empty()), this.scope.get(ItchType.of(SCRATCHTimer.Factory.class), ItchQualifierValues.empty()), this.scope.get(ItchType.of(KeyMaps.class), ItchQualifierValues.empty()));
    }
}
