/*
 * Static helpers only. safeCancel lets a caller cancel a field that may not have been set yet,
 * such as a timer not yet created.
 */
package com.dralanor.scratch.core.event;

import javax.annotation.Nullable;

/**
 * Helpers around {@link SCRATCHCancelable}.
 */
public final class SCRATCHCancelableUtil {

    private SCRATCHCancelableUtil() {
    }

    /**
     * Cancels the cancelable when there is one.
     *
     * @param cancelable the object to cancel, may be null
     */
    public static void safeCancel(@Nullable SCRATCHCancelable cancelable) {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }
}
