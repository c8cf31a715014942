/*
 * Counts the non-null cancelables added through the inherited add and runs the inherited cleanup
 * on every 50th one. The counter is atomic, so each concurrent add still gets its own count.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A subscription manager for long lived owners: every {@link #CLEANUP_INTERVAL} additions it runs {@link #cleanup()}, so
 * the cancelables that are ready to clean don't pile up.
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHSubscriptionManagerAutoCleanup extends SCRATCHSubscriptionManager {
    static final int CLEANUP_INTERVAL = 50;

    private final AtomicInteger addCount = new AtomicInteger();

    @Nullable
    @Override
    public <T extends SCRATCHCancelable> T add(@Nullable T cancelable) {
        T added = super.add(cancelable);
        // Null additions are not counted. The cleanup runs after the cancelable is added, for
        // example on the 50th, 100th and 150th additions.
        if (cancelable != null && addCount.incrementAndGet() % CLEANUP_INTERVAL == 0) {
            cleanup();
        }
        return added;
    }
}
