/*
 * Adapts Thread.getStackTrace to the service's entry interface by wrapping each frame in a
 * StackTraceEntry that delegates to its StackTraceElement. The array is built anew on every call.
 */
package com.dralanor.scratch.core.debug;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Call stack service based on the stack trace of the current thread.
 */
public class SCRATCHCallStackServiceImpl implements SCRATCHCallStackService {

    @Nonnull
    @Override
    public Entry[] getCallStack() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // The first frames are Thread.getStackTrace and this method; they are left out so the
        // stack starts at the caller.
        int skipped = Math.min(2, stackTrace.length);
        // Because of the Math.min above, this length cannot go negative when the runtime returns
        // fewer than two frames, or none at all.
        Entry[] entries = new Entry[stackTrace.length - skipped];
        for (int i = skipped; i < stackTrace.length; i++) {
            entries[i - skipped] = new StackTraceEntry(stackTrace[i]);
        }
        return entries;
    }

    /**
     * Keeps the element itself, and the getters read from it on demand.
     */
    private static class StackTraceEntry implements Entry {
        private final StackTraceElement element;

        StackTraceEntry(StackTraceElement element) {
            this.element = element;
        }

        @Nullable
        @Override
        public String getClassName() {
            return element.getClassName();
        }

        @Nonnull
        @Override
        public String getLineString() {
            return element.toString();
        }

        @Override
        public String toString() {
            return getLineString();
        }
    }
}
