package com.dralanor.scratch.core.operation;

/**
 * The error reported when nothing was received within the allowed time. It holds no state, so one
 * shared instance serves every caller.
 */
public final class SCRATCHTimeoutError extends SCRATCHError {
    private static final SCRATCHTimeoutError SHARED_INSTANCE = new SCRATCHTimeoutError();

    private SCRATCHTimeoutError() {
        super(0, "The operation has timed out.");
    }

    public static SCRATCHTimeoutError sharedInstance() {
        return SHARED_INSTANCE;
    }
}
