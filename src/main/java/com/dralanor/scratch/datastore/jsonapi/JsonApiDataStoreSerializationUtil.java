/*
 * Holds one process-wide JsonApiDataStore in a static field so that serialized objects can be
 * resolved back against it. A DataStoreEntityRef keeps only a JsonApiKey, and when it is
 * deserialized, readResolve swaps it for whatever the registered store's cache holds for that key.
 * A DataStoreRef resolves to the store itself. setDataStore must therefore be called before any
 * such stream is read.
 */
package com.dralanor.scratch.datastore.jsonapi;

import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

import java.io.ObjectStreamException;
import java.io.Serializable;

public abstract class JsonApiDataStoreSerializationUtil {
    private static JsonApiDataStore dataStore;

    public static DataStoreEntityRef datastoreRef(JsonApiKey key) {
        return new DataStoreEntityRef(key);
    }

    public static JsonApiDataStore getDataStore() {
        return JsonApiDataStoreSerializationUtil.dataStore;
    }

    public static void setDataStore(JsonApiDataStore dataStore) {
        JsonApiDataStoreSerializationUtil.dataStore = dataStore;
    }

    public static class DataStoreRef implements Serializable {
        private Object readResolve() throws ObjectStreamException {
            return getDataStore();
        }
    }

    public static class DataStoreEntityRef implements Serializable {
        private JsonApiKey key;

        public DataStoreEntityRef(JsonApiKey key) {
            this.key = key;
        }

        private Object readResolve() throws ObjectStreamException {
            return getDataStore().getFromCache(key);
        }
    }
}
