/*
 * A static holder that cannot be instantiated. getDebugId chooses between an object's own id and a
 * default built from its identity.
 */
package com.dralanor.scratch.core.debug;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Debug helpers: an object can name itself in the logs by implementing {@link Id}.
 */
public final class SCRATCHDebug {

    private SCRATCHDebug() {
    }

    /**
     * An object that provides its own id for the debug output.
     */
    public interface Id {
        String getDebugId();
    }

    /**
     * @param object any object, may be null
     * @return the object's own debug id when it implements {@link Id}, otherwise its class name and identity hash, or "null"
     */
    @Nonnull
    public static String getDebugId(@Nullable Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof Id) {
            // String.valueOf turns a null id into the text "null", so this method never returns
            // null.
            return String.valueOf(((Id) object).getDebugId());
        }
        // The identity hash is used instead of hashCode, so an overridden hashCode cannot change
        // the id.
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }
}
