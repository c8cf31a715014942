/*
 * Holds a parsed JSON:API response: primary data entries, included resources of any type, links
 * and the raw meta node. getData builds a new list of attributes from the data entries on each
 * call, while getApiData, getIncluded and getLinks return the stored references.
 * JsonApiLazyRefFromIncluded resolves resources by key from a response of this interface type.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiData;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonApiResponseImpl<T> implements JsonApiResponse<T> {
    /**
     * Included resources of mixed types, hence the wildcard.
     */
    private List<JsonApiData<?>> included;
    private List<JsonApiData<T>> data;
    private Map<String, String> links;
    private SCRATCHJsonNode metaNode;

    @Override
    public List<T> getData() {
        // A new list on each call, in the same order as data, so adding to or removing from it
        // leaves the stored entries untouched.
        List<T> result = new ArrayList<T>();
        for (JsonApiData<T> currentData : data) {
            result.add(currentData.getAttributes());
        }
        return result;
    }

    @Override
    public JsonApiData<T> getDatum() {
        // Returns null when the collection check finds no data; otherwise only the first entry is
        // returned, and later entries are reachable through getApiData.
        if (SCRATCHCollectionUtils.isNullOrEmpty(data)) {
            return null;
        }
        return data.get(0);
    }

    @Override
    public List<JsonApiData<T>> getApiData() {
        return data;
    }

    @Override
    public List<JsonApiData<?>> getIncluded() {
        return included;
    }

    @Override
    public Map<String, String> getLinks() {
        return links;
    }

    @Override
    public SCRATCHJsonNode metaNode() {
        return metaNode;
    }

    public void setApiData(List<JsonApiData<T>> data) {
        this.data = data;
    }

    public void setIncluded(List<JsonApiData<?>> included) {
        this.included = included;
    }

    public void setLinks(Map<String, String> links) {
        this.links = links;
    }

    public void setMetaNode(SCRATCHJsonNode metaNode) {
        this.metaNode = metaNode;
    }

    @Override
    public String toString() {
        return "JsonApiResponseImpl{" +
                "data=" + data +
                ", links=" + links +
                ", included=" + included +
                '}';
    }
}
