/*
 * Ties an attachment to a cancelable. wrap() stores the attachable in an AtomicReference, and
 * cancel() takes it out atomically and detaches it. The emptied reference then makes
 * isReadyToClean report that nothing is left to release. The class is package-private, so only
 * code in this package creates it.
 */
package com.dralanor.scratch.core.attachable;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * The cancelable returned by attach(): cancelling it detaches the attachable, once, however many times it is cancelled.
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
final class SCRATCHAutoDetachOnCancelCancelable implements SCRATCHCancelable, SCRATCHCancelable.Cleanable {

    /**
     * Cleared to null by the first cancel(); from then on it means detached, and it no longer
     * holds the attachable.
     */
    private final AtomicReference<SCRATCHAttachable> attachable;

    private SCRATCHAutoDetachOnCancelCancelable(SCRATCHAttachable attachable) {
        this.attachable = new AtomicReference<>(attachable);
    }

    @Nonnull
    static SCRATCHCancelable wrap(SCRATCHAttachable attachable) {
        return new SCRATCHAutoDetachOnCancelCancelable(attachable);
    }

    @Override
    public void cancel() {
        // getAndSet hands the attachable to a single caller, so one attach is balanced by exactly
        // one detach.
        SCRATCHAttachable toDetach = attachable.getAndSet(null);
        if (toDetach != null) {
            toDetach.detach();
        }
    }

    @Override
    public boolean isReadyToClean() {
        // True as soon as cancel() has taken the attachable, even while that detach() is still
        // running.
        return attachable.get() == null;
    }
}
