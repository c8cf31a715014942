package com.dralanor.scratch.core.debug;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Gives the call stack of the current thread, for the debug output of observables and subscription managers.
 */
public interface SCRATCHCallStackService {

    /**
     * @return the frames of the current call stack, the innermost first
     */
    @Nonnull
    Entry[] getCallStack();

    /**
     * One frame of a call stack.
     */
    interface Entry {
        /**
         * @return the fully qualified name of the frame's class, when known
         */
        @Nullable
        String getClassName();

        /**
         * @return the frame as a single line, such as "com.example.Foo.bar(Foo.java:12)"
         */
        @Nonnull
        String getLineString();
    }
}
