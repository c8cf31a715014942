/*
 * Creates a new ReportsEmailListCache on each get() call, resolving the local storage and the file
 * descriptor provider from the injection scope, both under empty qualifiers.
 */
package com.prirario.circle.core.sync.cache;

import com.prirario.circle.core.provider.FileDescriptorProvider;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.storage.internal.SCRATCHLocalStorage;

public final class ReportsEmailListCache_ItchProvider
        extends ItchNewInstanceProvider<ReportsEmailListCache>
{
    @Override
    public ReportsEmailListCache get()
    {
        return new ReportsEmailListCache(scope.get(ItchType.of(SCRATCHLocalStorage.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(FileDescriptorProvider.class), ItchQualifierValues.empty()));
    }
}
