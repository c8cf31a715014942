/*
 * Prunes a user's cached data and image files. It sorts cache entries by type into inspections,
 * defects and signatures, then removes inspections past the retention window that hold nothing
 * unsubmitted. Next it removes defects and signatures whose inspection was not kept, and records
 * the image file names that surviving objects reference. Finally it deletes files in the user's
 * images directory that nothing kept references and that were last modified more than two days
 * ago. setup(userId) must come first, and the collections are filled during a run and never
 * cleared.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.file.FileHelper;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionFirstSignature;
import com.prirario.circle.core.model.InspectionSignature;
import com.prirario.circle.core.utils.IdGenerator;
import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreCacheImpl;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CleanupOperation extends SCRATCHBaseOperation<Void> {

    /**
     * Counted from the inspection's creation date. One created 15 days ago is past the window, one
     * created 10 days ago is not.
     */
    private final static long DAYS_TO_KEEP_INSPECTION = 14;

    private final FocusDataStoreCacheImpl focusDataStoreCache;
    private final JsonApiMapper<Inspection> inspectionMapper;
    private final JsonApiMapper<InspectionDefect> inspectionDefectMapper;
    private final JsonApiMapper<InspectionSignature> inspectionSignatureMapper;
    private final FileHelper fileHelper;

    private String userId;
    /**
     * Keyed by inspection key so that defects and signatures can be matched through their own
     * inspection key.
     */
    private Map<JsonApiKey<Inspection>, JsonApiDataStoreCacheImpl.CacheEntry<Inspection>> inspectionEntries = new HashMap<>();
    private List<JsonApiDataStoreCacheImpl.CacheEntry<InspectionDefect>> defectEntries = new ArrayList<>();
    private List<JsonApiDataStoreCacheImpl.CacheEntry<InspectionSignature>> signatureEntries = new ArrayList<>();
    /**
     * Holds bare file names, not URLs, so they can be compared with File.getName().
     */
    private Set<String> referencedImages = new HashSet<>();

    public CleanupOperation(
        final SCRATCHOperationQueue operationQueue,
        final SCRATCHDispatchQueue dispatchQueue,
        final FocusDataStoreCacheImpl focusDataStoreCache,
        final JsonApiMapper<Inspection> inspectionMapper,
        final JsonApiMapper<InspectionDefect> inspectionDefectMapper,
        final JsonApiMapper<InspectionSignature> inspectionSignatureMapper,
        final FileHelper fileHelper
    ) {
        super(operationQueue, dispatchQueue);
        this.focusDataStoreCache = focusDataStoreCache;
        this.inspectionMapper = inspectionMapper;
        this.inspectionDefectMapper = inspectionDefectMapper;
        this.inspectionSignatureMapper = inspectionSignatureMapper;
        this.fileHelper = fileHelper;
    }

    @Override
    protected void internalRun() {
        // The user id is needed only to locate the images directory, but it is checked before any
        // cache entry is removed.
        Validate.notNull(userId);

        sortEntries();

        // The order is important here. Inspections must be removed first so that defects
        // and signatures won't have an inspection to check against.
        processInspections();
        // keySet is a live view of the map, and after processInspections it contains only the
        // inspections that were kept.
        final Set<JsonApiKey<Inspection>> remainingInspections = inspectionEntries.keySet();
        processDefects(remainingInspections);
        processSignatures(remainingInspections);
        processImages();

        dispatchSuccess(null);
    }

    /**
     * Entries of any other type are ignored and never removed.
     */
    private void sortEntries() {
        for (JsonApiDataStoreCacheImpl.CacheEntry<?> cacheEntry : focusDataStoreCache.getCacheEntries()) {
            if (isOfType(cacheEntry, inspectionMapper)) {
                @SuppressWarnings("unchecked")
                final JsonApiDataStoreCacheImpl.CacheEntry<Inspection> entry = (JsonApiDataStoreCacheImpl.CacheEntry<Inspection>) cacheEntry;
                inspectionEntries.put(entry.getKey(), entry);
            } else if (isOfType(cacheEntry, inspectionDefectMapper)) {
                @SuppressWarnings("unchecked")
                final JsonApiDataStoreCacheImpl.CacheEntry<InspectionDefect> entry = (JsonApiDataStoreCacheImpl.CacheEntry<InspectionDefect>) cacheEntry;
                defectEntries.add(entry);
            } else if (isOfType(cacheEntry, inspectionSignatureMapper)) {
                @SuppressWarnings("unchecked")
                final JsonApiDataStoreCacheImpl.CacheEntry<InspectionSignature> entry = (JsonApiDataStoreCacheImpl.CacheEntry<InspectionSignature>) cacheEntry;
                signatureEntries.add(entry);
            }
        }
    }

    private boolean isOfType(final JsonApiDataStoreCacheImpl.CacheEntry<?> cacheEntry, final JsonApiMapper<?> mapper) {
        // An entry belongs to a mapper when the mapper's type string equals the type stored in the
        // entry's key.
        return mapper.getType().equals(cacheEntry.getKey().getType());
    }

    private void processInspections() {
        final Iterator<Map.Entry<JsonApiKey<Inspection>, JsonApiDataStoreCacheImpl.CacheEntry<Inspection>>> iterator = inspectionEntries.entrySet().iterator();

        while(iterator.hasNext()) {
            final Map.Entry<JsonApiKey<Inspection>, JsonApiDataStoreCacheImpl.CacheEntry<Inspection>> item = iterator.next();
            final Inspection inspection = item.getValue().getObject();

            // Removing from both the cache and the local map keeps remainingInspections in step
            // with the cache.
            if (shouldRemoveInspection(inspection)) {
                focusDataStoreCache.remove(item.getKey());
                iterator.remove();
            } else {
                final InspectionFirstSignature firstSignature = inspection.firstSignature();

                if (firstSignature != null) {
                    // Only kept inspections contribute images, here through their first signature.
                    addImage(firstSignature.imageUrl());
                }
            }
        }
    }

    /**
     * A null inspection is always removed. One without a creation date is always kept. An expired
     * one is removed only if it has nothing unsubmitted.
     */
    private boolean shouldRemoveInspection(final Inspection inspection) {
        if (inspection == null) {
            return true;
        }

        final Date creationDate = inspection.creationDate();

        // Expired means creation plus 14 days is before now. Example: created 15 days ago, so
        // expiry was 1 day ago, and the inspection becomes a removal candidate.
        if (creationDate != null &&
            SCRATCHDateUtils.addDays(creationDate, DAYS_TO_KEEP_INSPECTION).before(new Date())) {
            return !hasUnsubmittedContent(inspection);
        }

        return false;
    }

    private boolean hasUnsubmittedContent(final Inspection inspection) {
        // An inspection counts as unsubmitted when it is marked new, has no key, or its id is a
        // temporary one from IdGenerator. Otherwise any defect or signature marked new keeps it.
        if (inspection.meta().isNew() || inspection.key() == null || IdGenerator.isTempId(inspection.key().getId())) {
            return true;
        }

        final List<InspectionDefect> defects = inspection.defects();
        if (defects != null) {
            for (final InspectionDefect defect : defects) {
                if (defect != null && defect.meta().isNew()) {
                    return true;
                }
            }
        }

        final List<InspectionSignature> signatures = inspection.signatures();
        if (signatures != null) {
            for (final InspectionSignature signature : signatures) {
                if (signature != null && signature.meta().isNew()) {
                    return true;
                }
            }
        }

        return false;
    }

    private void processDefects(final Set<JsonApiKey<Inspection>> remainingInspections) {
        final Iterator<JsonApiDataStoreCacheImpl.CacheEntry<InspectionDefect>> iterator = defectEntries.iterator();

        while(iterator.hasNext()) {
            final JsonApiDataStoreCacheImpl.CacheEntry<InspectionDefect> item = iterator.next();
            final InspectionDefect defect = item.getObject();

            // Orphans are removed: a null defect, one with no inspection, or one whose inspection
            // key is not among the kept ones, which includes keys never cached. Only kept defects
            // add their pictures.
            if (defect == null || defect.inspection() == null || !remainingInspections.contains(defect.inspection())) {
                focusDataStoreCache.remove(item.getKey());
                iterator.remove();
            } else {
                addImages(defect.pictureUrls());
            }
        }
    }

    private void processSignatures(final Set<JsonApiKey<Inspection>> remainingInspections) {
        final Iterator<JsonApiDataStoreCacheImpl.CacheEntry<InspectionSignature>> iterator = signatureEntries.iterator();

        while(iterator.hasNext()) {
            final JsonApiDataStoreCacheImpl.CacheEntry<InspectionSignature> item = iterator.next();
            final InspectionSignature signature = item.getObject();

            // Same orphan rule as for defects. A kept signature contributes its single image.
            if (signature == null || signature.inspection() == null || !remainingInspections.contains(signature.inspection())) {
                focusDataStoreCache.remove(item.getKey());
                iterator.remove();
            } else {
                addImage(signature.imageUrl());
            }
        }
    }

    private void addImage(final String imageUrl) {
        if (imageUrl == null) {
            return;
        }

        // Only the file name part is kept, because processImages matches against names inside the
        // images directory.
        final String fileName = fileHelper.extractFileNameFromUrl(imageUrl);
        referencedImages.add(fileName);
    }

    private void addImages(final List<String> imageUrls) {
        if (imageUrls == null) {
            return;
        }

        for (final String imageUrl : imageUrls) {
            addImage(imageUrl);
        }
    }

    private void processImages() {
        final File imagesDir = fileHelper.getImagesDir(userId);
        // When the directory is missing or is not a directory, no image is deleted.
        if (imagesDir == null || !imagesDir.exists() || !imagesDir.isDirectory()) {
            return;
        }

        final File[] files = imagesDir.listFiles();
        if (files == null) {
            return;
        }

        for (final File file : files) {
            // Both conditions must hold. An unreferenced file modified 1 day ago survives, while
            // one modified 3 days ago is deleted.
            if (!referencedImages.contains(file.getName()) &&
                    System.currentTimeMillis() - file.lastModified() > SCRATCHDateUtils.daysInMs(2)) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    /**
     * Must be called before the operation runs, because internalRun validates the id as non-null.
     */
    public void setup(final String userId) {
        this.userId = userId;
    }
}
