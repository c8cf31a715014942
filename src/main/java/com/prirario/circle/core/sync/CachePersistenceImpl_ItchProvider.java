/*
 * Builds a new CachePersistenceImpl on each get() call, taking its file helper,
 * FocusDataStoreCacheImpl and mapper registry from the provider's scope with empty qualifiers.
 * Whether those dependencies are shared depends on how the scope binds them.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.file.FileHelper;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;

public final class CachePersistenceImpl_ItchProvider extends ItchNewInstanceProvider<CachePersistenceImpl> {



    @Override
    public CachePersistenceImpl get() {
        return new CachePersistenceImpl(
                this.scope.get(ItchType.of(FileHelper.class), ItchQualifierValues.empty()),
                this.scope.get(ItchType.of(FocusDataStoreCacheImpl.class), ItchQualifierValues.empty()),
                this.scope.get(ItchType.of(JsonApiMapperRegistry.class), ItchQualifierValues.empty())
        );
    }
}
