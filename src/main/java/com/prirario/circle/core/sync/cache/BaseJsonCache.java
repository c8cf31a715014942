/*
 * Keeps a list of Cacheable entries as one JSON array in a single file on local storage. Each
 * insert or remove reads the whole list, edits a copy, and writes the whole array back through the
 * disk-storage base class. A per-instance lock keeps concurrent inserts and removes from
 * overwriting each other's edits. Subclasses supply both JSON conversions and a type name for the
 * log.
 */
package com.prirario.circle.core.sync.cache;

import com.prirario.circle.core.model.Cacheable;
import com.prirario.circle.scratch.SCRATCHJsonArrayDiskStorage;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.dralanor.scratch.core.storage.internal.SCRATCHLocalStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

public abstract class BaseJsonCache<T extends Cacheable> extends SCRATCHJsonArrayDiskStorage implements JsonCache<T>
{
    private static final String TAG = BaseJsonCache.class.getSimpleName();

    private final Object lock = new Object();
    private final SCRATCHFileDescriptor cacheFileDescriptor;

    public BaseJsonCache(SCRATCHLocalStorage storage, SCRATCHFileDescriptor cacheFileDescriptor)
    {
        super(storage);
        this.cacheFileDescriptor = cacheFileDescriptor;
    }

    @Override
    public boolean insertEntry(@Nonnull T cacheableEntity)
    {
        synchronized (lock)
        {
            List<T> reportsEmailListConfigurations = new ArrayList<>(getCachedEntries());
            // Duplicates are not checked, so inserting an entry that is already present stores it
            // twice.
            reportsEmailListConfigurations.add(cacheableEntity);
            // The result is whatever writeContent reports for the rewritten file.
            return updateStorage(reportsEmailListConfigurations);
        }
    }

    @Override
    public boolean removeEntry(@Nonnull T cacheableEntity)
    {
        synchronized (lock)
        {
            List<T> reportsEmailListConfigurations = new ArrayList<>(getCachedEntries());
            // List.remove drops only the first element equal by equals(); an absent entry leaves
            // the list unchanged, but the file is still rewritten.
            reportsEmailListConfigurations.remove(cacheableEntity);
            return updateStorage(reportsEmailListConfigurations);
        }
    }

    @Override
    public List<T> getCachedEntries()
    {
        List<T> reportsEmailListConfigurations = new ArrayList<>();
        try
        {
            // A read failure, or a null content or array, is logged and yields an empty list
            // instead of throwing.
            SCRATCHCollectionUtils.safeAddAll(reportsEmailListConfigurations, jsonToList(readContent(cacheFileDescriptor).getArray()));
        }
        catch (IOException | NullPointerException e)
        {
            SCRATCHLogger.e(TAG, String.format(Locale.CANADA, "%s is not available.", getType()));
        }
        return reportsEmailListConfigurations;
    }

    private boolean updateStorage(List<T> reportsEmailListConfigurations)
    {
        return writeContent(jsonFromList(reportsEmailListConfigurations), cacheFileDescriptor);
    }

    protected abstract SCRATCHJsonArray jsonFromList(List<T> objects);

    protected abstract List<T> jsonToList(SCRATCHJsonArray jsonArray);

    protected abstract String getType();
}
