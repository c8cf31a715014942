/*
 * Binds the generic JSON-array disk cache to ReportsEmailListConfiguration. The cache file comes
 * from the FileDescriptorProvider, and conversion in both directions is delegated to
 * ReportsEmailListConfigurationMapper.
 */
package com.prirario.circle.core.sync.cache;

import com.prirario.circle.core.provider.FileDescriptorProvider;
import com.prirario.circle.core.reports.ReportsEmailListConfiguration;
import com.prirario.circle.core.reports.ReportsEmailListConfigurationMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.storage.internal.SCRATCHLocalStorage;

import java.util.List;

public class ReportsEmailListCache extends BaseJsonCache<ReportsEmailListConfiguration>
{
    public ReportsEmailListCache(SCRATCHLocalStorage storage, FileDescriptorProvider fileDescriptorProvider)
    {
        super(storage, fileDescriptorProvider.reportsEmailListCacheFileDescriptor());
    }

    @Override
    protected List<ReportsEmailListConfiguration> jsonToList(SCRATCHJsonArray jsonArray)
    {
        return ReportsEmailListConfigurationMapper.toList(jsonArray);
    }

    @Override
    protected SCRATCHJsonArray jsonFromList(List<ReportsEmailListConfiguration> cacheableEntities)
    {
        return ReportsEmailListConfigurationMapper.fromList(cacheableEntities);
    }

    @Override
    protected String getType()
    {
        // Only used in the message BaseJsonCache logs when the cache file cannot be read.
        return ReportsEmailListCache.class.getSimpleName();
    }
}
