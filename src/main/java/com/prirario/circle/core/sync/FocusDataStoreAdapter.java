/*
 * Extends the library's JSON API data store adapter. It passes the scope, id, mapper registry and
 * error-handling strategy provider unchanged to the base class, and also keeps the given
 * connectivity service.
 */
package com.prirario.circle.core.sync;

import com.dralanor.itch.core.ItchProvider;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreAdapterImpl;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;

public class FocusDataStoreAdapter extends JsonApiDataStoreAdapterImpl
{
    private final SCRATCHConnectivityService connectivityService;

    public FocusDataStoreAdapter(ItchScope itchScope, String id, JsonApiMapperRegistry mapperRegistry, ItchProvider<SCRATCHErrorHandlingStrategy> errorHandlingStrategyItchProvider, SCRATCHConnectivityService connectivityService)
    {
        // The base class gets every argument except the connectivity service, which only this
        // subclass holds.
        super(itchScope, id, mapperRegistry, errorHandlingStrategyItchProvider);
        this.connectivityService = connectivityService;
    }
}
