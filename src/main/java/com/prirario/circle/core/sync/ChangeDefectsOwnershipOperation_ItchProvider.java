/*
 * Creates a new ChangeDefectsOwnershipOperation on each get(), taking the operation queue, the
 * dispatch queue and the JsonApiMapper parameterized by InspectionDefect from its scope with empty
 * qualifiers. No inspections are supplied here, so callers must still call setup on the returned
 * operation before it runs.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.model.InspectionDefect;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;

public final class ChangeDefectsOwnershipOperation_ItchProvider extends ItchNewInstanceProvider<ChangeDefectsOwnershipOperation> {



    @Override
    public ChangeDefectsOwnershipOperation get() {
        return new ChangeDefectsOwnershipOperation(
                this.scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
                this.scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
                this.scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(InspectionDefect.class)), ItchQualifierValues.empty())
        );
    }
}
