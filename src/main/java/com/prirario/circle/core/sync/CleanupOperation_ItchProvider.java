/*
 * Creates a new CleanupOperation on each get(), resolving both queues, the
 * FocusDataStoreCacheImpl, three mappers and the file helper from its scope with empty qualifiers.
 * The mappers are requested by parameterized type for Inspection, InspectionDefect and
 * InspectionSignature, and the operation uses each mapper's type string to sort cache entries. The
 * returned operation still needs setup(userId) before it runs, since internalRun rejects a null
 * id.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.file.FileHelper;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionSignature;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;

public final class CleanupOperation_ItchProvider extends ItchNewInstanceProvider<CleanupOperation> {



    @Override
    public CleanupOperation get() {
        return new CleanupOperation(
                this.scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
                this.scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
                this.scope.get(ItchType.of(FocusDataStoreCacheImpl.class), ItchQualifierValues.empty()),
                this.scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(Inspection.class)), ItchQualifierValues.empty()),
                this.scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(InspectionDefect.class)), ItchQualifierValues.empty()),
                this.scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(InspectionSignature.class)), ItchQualifierValues.empty()),
                this.scope.get(ItchType.of(FileHelper.class), ItchQualifierValues.empty())
        );
    }
}
