/*
 * Builds the shared core services from a platform Bootstrap. The constructor first configures the
 * library, the logger service and the time format. Only then does it hand the bootstrap to
 * ScopeConfigurator and fetch the core scope. From that scope it installs the localized string
 * source and wires every registered JSON:API mapper to one lazy reference factory. It registers
 * each mapper as a singleton and finally sets the static data store and mapper registry.
 */
package com.prirario.circle.core;

import com.prirario.circle.core.utils.LocalizedStringSourceAccessor;
import com.prirario.circle.core.utils.TimeUtils;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreSerializationUtil;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiSerializationUtil;

/**
 * Creation point of the different shared services layout by the core.
 */
public class CoreApplication {

    public CoreApplication(Bootstrap bootstrap) {
        SCRATCHConfiguration.configure(bootstrap.getConfigurator());
        SCRATCHLogger.setLoggerService(bootstrap.getLoggerService());
        TimeUtils.setTimeFormat(bootstrap.timeFormat());

        ScopeConfigurator.setBootstrap(bootstrap);
        ItchScope coreScope = CoreScope.get();

        LocalizedStringSourceAccessor.setStringSource(coreScope.get(LocalizedStringSource.class));
        // Fetched once, so every mapper in the loop shares the same factory instance.
        JsonApiLazyRefFactory lazyRefFactory = coreScope.get(JsonApiLazyRefFactory.class);
        for (JsonApiMapper<?> jsonApiMapper : coreScope.get(JsonApiMapperRegistry.class).getAllMappers()) {
            jsonApiMapper.setLazyRefFactory(lazyRefFactory);
            // Registers the mapper under the parameterized type JsonApiMapper<model class> with no
            // qualifier. For example, a mapper whose getModelClass() returns X becomes retrievable
            // from the scope as JsonApiMapper<X>.
            coreScope.addSingleton(ItchType.of(JsonApiMapper.class, jsonApiMapper.getModelClass()), jsonApiMapper, ItchQualifierValues.empty());
        }
        JsonApiDataStoreSerializationUtil.setDataStore(coreScope.get(JsonApiDataStore.class));
        JsonApiSerializationUtil.setMapperRegistry(coreScope.get(JsonApiMapperRegistry.class));
    }
}
