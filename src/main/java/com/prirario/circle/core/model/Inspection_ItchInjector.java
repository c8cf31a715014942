/*
 * Fills the dependency fields of an existing Inspection from an ItchScope. inject looks up each
 * dependency type with empty qualifiers and assigns the result directly to a package-visible
 * field, so the Inspection must already exist and the scope must hold every type. The two
 * JsonApiMapper lookups carry their element type in the key.
 */
package com.prirario.circle.core.model;

import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.utils.IdGenerator;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;

public final class Inspection_ItchInjector extends ItchInjector<Inspection> {

    public Inspection_ItchInjector(ItchScope scope) {
        super(scope);
    }

    @Override
    public void inject(Inspection instance) {
        instance.dashboardController = scope.get(ItchType.of(DashboardController.class), ItchQualifierValues.empty());
        instance.idGenerator = scope.get(ItchType.of(IdGenerator.class), ItchQualifierValues.empty());
        // The nested ItchType carries the mapper's generic argument, which is what separates this
        // lookup from the signature mapper on the next line.
        instance.inspectionDefectMapper = scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(InspectionDefect.class)), ItchQualifierValues.empty());
        instance.inspectionSignatureMapper = scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(InspectionSignature.class)), ItchQualifierValues.empty());
        instance.stringSource = scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty());
    }
}
