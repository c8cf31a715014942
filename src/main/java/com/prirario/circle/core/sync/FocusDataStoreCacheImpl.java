/*
 * Extends the JSON API cache so that truck summaries are merged rather than replaced, and adds
 * static filters that pick cache entries by key type, class, temporary id, new flag, missing key
 * or creation date. insertEntry, cacheObject and cacheData all route a TruckSummaryImpl through
 * mergeTruckSummary. That method joins the inspection keys of the incoming summary with those of
 * the one already cached. mergeTmpEntry moves an entry from a temporary key to its real key. The
 * filters take and return plain lists, so they can be chained, for example filterType followed by
 * filterNew.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionSignature;
import com.prirario.circle.core.model.TruckSummaryImpl;
import com.prirario.circle.core.utils.IdGenerator;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreCacheImpl;
import com.dralanor.scratch.model.SCRATCHModelWithMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiData;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;

import java.util.ArrayList;
import java.util.List;

public class FocusDataStoreCacheImpl extends JsonApiDataStoreCacheImpl
{
    /**
     * Used during a truck summary merge, which looks up the mapper registry and the lazy reference
     * factory from this scope each time it runs.
     */
    private final ItchScope itchScope;

    public FocusDataStoreCacheImpl(ItchScope itchScope)
    {
        this.itchScope = itchScope;
    }

    /**
     * Returns the inherited map's values directly, not a copy.
     */
    public Iterable<CacheEntry> getCacheEntries()
    {
        return cacheMap.values();
    }

    /**
     * createMergedTruckSummaryEntry writes the combined inspection list into the incoming summary
     * itself. So the entry stored next carries the merge even though the returned value is
     * dropped.
     */
    public void insertEntry(CacheEntry entry)
    {
        if(entry.getObject() instanceof TruckSummaryImpl)
            mergeTruckSummary(entry.getKey(), (TruckSummaryImpl) entry.getObject());
        cacheMap.put(entry.getKey(), entry);
    }

    /**
     * With no temporary entry, returns whatever is cached under realId. Otherwise the temporary
     * key is replaced by realId. If a real object was already cached, it is cached again under
     * realId and that result is returned; if not, the result is null.
     */
    public <T> T mergeTmpEntry(JsonApiKey<T> tmpId, JsonApiKey<T> realId)
    {
        CacheEntry tmpEntry = cacheMap.get(tmpId);
        CacheEntry realEntry = cacheMap.get(realId);

        T realIdObject = realEntry == null ? null : (T) realEntry.getObject();

        if(tmpEntry == null)
            return realIdObject;

        replaceKey(tmpId, realId);
        if(realIdObject != null)
            return cacheObject(realId, realIdObject);
        return null;
    }

    /**
     * Matches on the key's type string, whatever the class of the cached object.
     */
    public static <T> List<CacheEntry<T>> filterType(Iterable<CacheEntry> entries, String type)
    {
        List<CacheEntry<T>> filteredEntries = new ArrayList<>();
        for(CacheEntry entry : entries)
            if(entry.getKey().getType().equals(type))
                filteredEntries.add(entry);

        return filteredEntries;
    }

    /**
     * Matches on the cached object's runtime class, so subclasses count and null objects never
     * match.
     */
    public static <T> List<CacheEntry<T>> filterType(Iterable<CacheEntry> entries, Class<T> clazz)
    {
        List<CacheEntry<T>> filteredEntries = new ArrayList<>();
        for(CacheEntry entry : entries)
            if(clazz.isInstance(entry.getObject()))
                filteredEntries.add(entry);

        return filteredEntries;
    }

    /**
     * Keeps entries whose key id IdGenerator reports as temporary.
     */
    public static <T> List<CacheEntry<T>> filterTmp(Iterable<CacheEntry<T>> entries)
    {
        List<CacheEntry<T>> filteredEntries = new ArrayList<>();
        for(CacheEntry<T> entry : entries)
            if(IdGenerator.isTempId(entry.getKey().getId()))
                filteredEntries.add(entry);

        return filteredEntries;
    }

    /**
     * Objects without meta are skipped rather than cast.
     */
    public static <T> List<CacheEntry<T>> filterNew(Iterable<CacheEntry<T>> entries)
    {
        List<CacheEntry<T>> filteredEntries = new ArrayList<>();
        for(CacheEntry<T> entry : entries)
            if(entry.getObject() instanceof SCRATCHModelWithMeta && ((SCRATCHModelWithMeta) entry.getObject()).meta().isNew())
                filteredEntries.add(entry);

        return filteredEntries;
    }

    /**
     * Only inspections, defects and signatures are checked; an entry of any other type never
     * matches.
     */
    public static <T> List<CacheEntry<T>> filterNullId(Iterable<CacheEntry<T>> entries)
    {
        List<CacheEntry<T>> filteredEntries = new ArrayList<>();
        for(CacheEntry<T> entry : entries)
        {
            T object = entry.getObject();
            if((object instanceof Inspection && ((Inspection) object).key() == null)
                    || (object instanceof InspectionDefect && ((InspectionDefect) object).key() == null)
                    || (object instanceof InspectionSignature && ((InspectionSignature) object).key() == null))
                filteredEntries.add(entry);
        }

        return filteredEntries;
    }

    /**
     * The argument is in seconds and is compared exactly with millisecond timestamps. For example,
     * 1700 becomes 1700000, so an object stamped at 1700500 ms does not match. Signatures are
     * compared through date(), inspections and defects through creationDate().
     */
    public static <T> List<CacheEntry<T>> filterByDate(Iterable<CacheEntry<T>> entries, long resultCreationDate)
    {
        List<CacheEntry<T>> filteredEntries = new ArrayList<>();
        // seconds to milliseconds
        resultCreationDate *= 1000;
        for(CacheEntry<T> entry : entries)
        {
            T object = entry.getObject();

            if((object instanceof Inspection && ((Inspection) object).creationDate().getTime() == resultCreationDate)
                    || (object instanceof InspectionDefect && ((InspectionDefect) object).creationDate().getTime() == resultCreationDate)
                    || (object instanceof InspectionSignature && ((InspectionSignature) object).date().getTime() == resultCreationDate))
                filteredEntries.add(entry);
        }

        return filteredEntries;
    }

    /**
     * Sent through cacheObject so that truck summaries parsed from JSON API data are merged as
     * well.
     */
    @Override
    protected <T> void cacheData(JsonApiData<T> jsonApiData)
    {
        cacheObject(jsonApiData.getKey(), jsonApiData.getAttributes());
    }

    @Override
    public <T> T cacheObject(JsonApiKey<T> key, T object)
    {
        if(object instanceof TruckSummaryImpl)
            object = mergeTruckSummary(key, object);

        return super.cacheObject(key, object);
    }

    /**
     * If nothing, or something other than a TruckSummaryImpl, is cached under the key, the new
     * summary is kept unchanged.
     */
    private <T> T mergeTruckSummary(JsonApiKey<T> key, T newTruckSummary)
    {
        T previousTruckSummary = getFromCache(key);

        if(previousTruckSummary == null || !(previousTruckSummary instanceof TruckSummaryImpl))
            return newTruckSummary;
        return (T) createMergedTruckSummaryEntry((TruckSummaryImpl) previousTruckSummary, (TruckSummaryImpl) newTruckSummary);
    }

    /**
     * New keys come first, then previous keys not already present: new [A, B] and previous [B, C]
     * give [A, B, C]. Null previous inspections are skipped, and a null list on either side adds
     * nothing.
     */
    private TruckSummaryImpl createMergedTruckSummaryEntry(TruckSummaryImpl previousTruckSummaryEntry, TruckSummaryImpl newTruckSummary)
    {
        List<JsonApiKey<Inspection>> mergedKeyList = new ArrayList<>();

        JsonApiLazyList<Inspection> newInspections = newTruckSummary.inspections();
        if(newInspections != null)
            mergedKeyList.addAll(newInspections.keys());

        JsonApiLazyList<Inspection> previousInspections = previousTruckSummaryEntry.inspections();
        if(previousInspections != null)
            for(Inspection inspection : previousInspections)
                if(inspection != null && !mergedKeyList.contains(inspection.key()))
                    mergedKeyList.add(inspection.key());

        JsonApiMapperRegistry mapperRegistry = itchScope.get(JsonApiMapperRegistry.class);

        // The merged keys replace the new summary's inspection list, and that same object is
        // returned as the merged entry.
        newTruckSummary.setInspections(itchScope.get(JsonApiLazyRefFactory.class).lazyList(mergedKeyList, null, mapperRegistry, Inspection.class));

        return  newTruckSummary;
    }
}
