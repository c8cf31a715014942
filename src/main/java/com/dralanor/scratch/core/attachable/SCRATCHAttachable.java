package com.dralanor.scratch.core.attachable;

import com.dralanor.scratch.core.event.SCRATCHCancelable;

import javax.annotation.Nonnull;

/**
 * An object with a life cycle: it does its work between {@link #attach()} and {@link #detach()}.
 */
public interface SCRATCHAttachable {

    /**
     * Attaches the object.
     *
     * @return a cancelable that detaches the object when cancelled, so the attachment can be handed to a subscription manager
     */
    @Nonnull
    SCRATCHCancelable attach();

    /**
     * Detaches the object, balancing a previous {@link #attach()}.
     */
    void detach();
}
