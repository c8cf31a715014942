/*
 * Holds three concurrent maps, one per model type, each mapping a JsonApiKey to another key of the
 * same type. The accessors return the maps themselves, so everyone holding the same KeyMaps shares
 * and changes the same state. ConcurrentHashMap allows access from several threads but rejects
 * null keys and null values.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionSignature;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyMaps
{
    private Map<JsonApiKey<Inspection>, JsonApiKey<Inspection>> inspections = new ConcurrentHashMap<>();
    private Map<JsonApiKey<InspectionDefect>, JsonApiKey<InspectionDefect>> defects = new ConcurrentHashMap<>();
    private Map<JsonApiKey<InspectionSignature>, JsonApiKey<InspectionSignature>> signatures = new ConcurrentHashMap<>();

    public Map<JsonApiKey<InspectionDefect>, JsonApiKey<InspectionDefect>> defects()
    {
        return defects;
    }

    public Map<JsonApiKey<Inspection>, JsonApiKey<Inspection>> inspections()
    {
        return inspections;
    }

    public Map<JsonApiKey<InspectionSignature>, JsonApiKey<InspectionSignature>> signatures()
    {
        return signatures;
    }
}
