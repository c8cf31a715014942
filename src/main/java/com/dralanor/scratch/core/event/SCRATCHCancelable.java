package com.dralanor.scratch.core.event;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Something that can be cancelled: a subscription, an operation, a timer...
 */
@ParametersAreNonnullByDefault
public interface SCRATCHCancelable {

    /**
     * Cancels this object. Cancelling more than once has no further effect.
     */
    void cancel();

    /**
     * A cancelable that can tell when it no longer needs to be kept, so that a long lived holder
     * (for example {@link SCRATCHSubscriptionManager#cleanup()}) can forget it without cancelling it.
     */
    interface Cleanable {
        /**
         * @return true once this object is cancelled or finished, and can be dropped by its holder.
         */
        boolean isReadyToClean();
    }
}
