/*
 * An ArrayList of mapped entities that also carries a document's meta node and its first,
 * previous, next and last links, which SCRATCHJsonApiMapper.mapObjects fills in.
 */
package com.dralanor.scratch.core.jsonapi;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;

/**
 * List of json api entities, which holds json api meta and links
 */
public class SCRATCHJsonApiEntityList<T> extends ArrayList<T> {
    /**
     * All five fields stay null until set and are independent of the list contents, so an empty
     * list can still carry links.
     */
    String firstLink;
    String lastLink;
    SCRATCHJsonNode meta;
    String nextLink;
    String previousLink;

    public String getFirstLink() {
        return firstLink;
    }

    public String getLastLink() {
        return lastLink;
    }

    public SCRATCHJsonNode getMeta() {
        return meta;
    }

    public String getNextLink() {
        return nextLink;
    }

    public String getPreviousLink() {
        return previousLink;
    }

    public void setFirstLink(String firstLink) {
        this.firstLink = firstLink;
    }

    public void setLastLink(String lastLink) {
        this.lastLink = lastLink;
    }

    public void setMeta(SCRATCHJsonNode meta) {
        this.meta = meta;
    }

    public void setNextLink(String nextLink) {
        this.nextLink = nextLink;
    }

    public void setPreviousLink(String previousLink) {
        this.previousLink = previousLink;
    }
}
