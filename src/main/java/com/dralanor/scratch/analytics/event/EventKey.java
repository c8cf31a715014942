/*
 * Implementations supply both forms of the key, and the tracker in use decides which one it reads.
 */
package com.dralanor.scratch.analytics.event;

/**
 * Key of a custom dimension attached to a tracked event: trackers that number their dimensions use
 * the index, the others the name.
 */
public interface EventKey {
    int getIndex();

    String getName();
}
