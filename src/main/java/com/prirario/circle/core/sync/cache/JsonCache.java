/*
 * Contract for a cache of Cacheable entries: add one, remove one, or read every current entry.
 */
package com.prirario.circle.core.sync.cache;

import com.prirario.circle.core.model.Cacheable;

import java.util.List;

import javax.annotation.Nonnull;

public interface JsonCache<T extends Cacheable>
{
    boolean insertEntry(@Nonnull T cacheableEntity);

    boolean removeEntry(@Nonnull T cacheableEntity);

    List<T> getCachedEntries();
}
