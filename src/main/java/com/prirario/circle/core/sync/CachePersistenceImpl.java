/*
 * Saves and restores a user's in-memory data store cache as a JSON array in a file named "data"
 * inside that user's directory. Persisting serializes each cache entry through the mapper
 * registered for its type, writes the text to "tmpData", then puts it in place of "data". Loading
 * reads the file, parses each array element and inserts it back into the same cache instance given
 * at construction. Both public methods are synchronized on this instance, so a load and a persist
 * never interleave. Meta flags and user data travel only for models that carry meta.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.file.FileHelper;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.storage.stream.SCRATCHFileOutputStream;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreCacheImpl;
import com.dralanor.scratch.model.SCRATCHModelWithMeta;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonMapSerializer;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class CachePersistenceImpl implements CachePersistence {

    private final static String LOG_TAG = CachePersistenceImpl.class.getSimpleName();

    private final FileHelper fileHelper;
    private final FocusDataStoreCacheImpl focusDataStoreCache;
    private final JsonApiMapperRegistry mapperRegistry;
    /**
     * Used only for writing, to build mutable nodes; reading takes a fresh parser from
     * SCRATCHConfiguration for each parse.
     */
    private final SCRATCHJsonFactory jsonFactory = SCRATCHConfiguration.jsonFactory();
    /**
     * Turns a model's meta user-data map into a JSON node on save and back into a map on load.
     */
    private final SCRATCHJsonMapSerializer jsonMapSerializer = new SCRATCHJsonMapSerializer();

    public CachePersistenceImpl(
        final FileHelper fileHelper,
        final FocusDataStoreCacheImpl focusDataStoreCache,
        final JsonApiMapperRegistry mapperRegistry
    ) {
        this.fileHelper = fileHelper;
        this.focusDataStoreCache = focusDataStoreCache;
        this.mapperRegistry = mapperRegistry;
    }

    @Override
    public synchronized boolean loadCache(final String userId) {
        final File file = getFile(userId);

        // A missing file gives the same false as a read or parse failure, so a caller cannot tell
        // "nothing saved yet" from an error.
        if (!file.exists()) {
            return false;
        }

        final String data;
        try {
            data = loadJsonStr(file);
        } catch (final IOException e) {
            SCRATCHLogger.e(LOG_TAG, "Failed to load persisted data.", e);
            return false;
        }

        // Entries go straight into the shared cache field, not into a copy.
        return loadCacheFromJsonString(data, focusDataStoreCache);
    }

    private String loadJsonStr(final File file) throws IOException {
        final StringWriter jsonString = new StringWriter();
        BufferedReader reader = null;

        try {
            // Decoded as UTF-8 to match the writer in persistCache.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            int value;
            // Reads one char at a time into a StringWriter, and the BufferedReader keeps that from
            // becoming one disk read per char.
            while ((value = reader.read()) != -1) {
                jsonString.write(value);
            }
        } finally {
            SCRATCHIOUtils.closeQuietly(reader);
        }

        return jsonString.toString();
    }

    // Returns false if there was an error loading the data.
    private boolean loadCacheFromJsonString(final String json, final FocusDataStoreCacheImpl cache) {
        try {
            // The top level must be an array, with one element per cache entry.
            final SCRATCHJsonArray array = SCRATCHConfiguration.createNewJsonParser().parse(json).getArray();

            // Only SCRATCHJsonParserException becomes false. Entries inserted before a failing
            // element stay in the cache.
            for (int i = 0; i < array.size(); i++) {
                parseEntry(array.getNode(i), cache);
            }
        } catch (final SCRATCHJsonParserException e) {
            return false;
        }

        return true;
    }

    private void parseEntry(final SCRATCHJsonNode node, final FocusDataStoreCacheImpl cache) {
        // These field names match those written by cacheToString. The stored "id" is not read,
        // because the key is rebuilt from the mapped object.
        final String jsonType = node.getString("type");
        final long cachedTimestamp = node.getLong("cachedTimestamp");
        final String objectString = node.getString("object");

        final JsonApiMapper mapper = mapperRegistry.mapperForType(jsonType);

        // The model is stored as a nested JSON string. It is parsed again, mapped as a JSON:API
        // response, and the attributes of its single datum become the object.
        final Object object = mapper.toJsonApiResponse(SCRATCHConfiguration.createNewJsonParser().parse(objectString)).getDatum().getAttributes();
        final JsonApiKey key = mapper.extractKey(object);

        if (object instanceof SCRATCHModelWithMeta) {
            final SCRATCHModelWithMeta model = (SCRATCHModelWithMeta) object;

            // Flags are only set here, never cleared, so saved pending changes are still marked
            // after a reload.
            if (node.getBoolean("isNew")) {
                model.meta().markNew();
            }

            if (node.getBoolean("isDirty")) {
                model.meta().markDirty();
            }

            final SCRATCHJsonNode metaNode = node.getJsonNode("meta");

            // Entries whose model had no meta were written without this node, so it may be absent.
            if (metaNode != null) {
                model.meta().userData().putAll(jsonMapSerializer.deserializeNode(metaNode));
            }
        }

        // The timestamp from the file is kept rather than reset to the load time.
        cache.insertEntry(new JsonApiDataStoreCacheImpl.CacheEntry<>(key, cachedTimestamp, object));
    }

    @Override
    public synchronized void persistCache(final String userId) throws IOException {
        // The whole cache is serialized in memory before any file is opened, so an exception from
        // a mapper leaves both files untouched.
        final String data = cacheToString();

        // Writing to a temp file first means "data" is only touched once writing has finished. An
        // IOException during the write propagates before that point.
        final File tmpFile = getTmpFile(userId);
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new SCRATCHFileOutputStream(tmpFile), StandardCharsets.UTF_8));
            writer.append(data);
            // The explicit close flushes the buffer and lets a flush error propagate; the finally
            // block covers the paths where close was never reached.
            writer.close();
        } finally {
            SCRATCHIOUtils.closeQuietly(writer);
        }

        final File file = getFile(userId);
        // The old file is deleted first because File.renameTo behaves differently across platforms
        // when the target exists.
        if (file.exists()) {
            file.delete();
        }
        tmpFile.renameTo(file);
    }

    private String cacheToString() {
        final SCRATCHMutableJsonArray jsonArray = jsonFactory.newMutableJsonArray();

        for (JsonApiDataStoreCacheImpl.CacheEntry<?> cacheEntry : focusDataStoreCache.getCacheEntries()) {
            // The mapper is chosen by the key's type string, the same lookup loadCache uses with
            // the stored "type".
            final JsonApiMapper mapper = mapperRegistry.mapperForType(cacheEntry.getKey().getType());
            final Object object = cacheEntry.getObject();

            final SCRATCHMutableJsonNode node = jsonFactory.newMutableJsonNode();
            node.setString("type", cacheEntry.getKey().getType());
            node.setString("id", cacheEntry.getKey().getId());
            node.setLong("cachedTimestamp", cacheEntry.getCachedTimestamp());
            // The object is stored as a string inside the node and is parsed a second time on
            // load.
            node.setString("object", mapper.objectToString(object));

            if (object instanceof SCRATCHModelWithMeta) {
                final SCRATCHModelWithMeta model = (SCRATCHModelWithMeta) object;
                node.setBoolean("isNew", model.meta().isNew());
                node.setBoolean("isDirty", model.meta().isDirty());
                node.setJsonNode("meta", jsonMapSerializer.serializeMap(model.meta().userData()));
            }

            jsonArray.addNode(node);
        }

        return jsonArray.toString();
    }

    private File getFile(final String userId) {
        // "data" and "tmpData" share the user directory, so the rename stays within one directory.
        return new File(fileHelper.getUserDir(userId), "data");
    }

    private File getTmpFile(final String userId) {
        return new File(fileHelper.getUserDir(userId), "tmpData");
    }
}
