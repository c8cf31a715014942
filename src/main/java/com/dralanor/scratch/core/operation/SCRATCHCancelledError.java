/*
 * Reports a cancellation with one fixed message and code 0. The private constructor and single
 * static instance mean every cancellation is the same object.
 */
package com.dralanor.scratch.core.operation;

/**
 * The error reported in place of a result when an operation or a stream was cancelled. It holds no
 * state, so one shared instance serves every caller.
 */
public final class SCRATCHCancelledError extends SCRATCHError {
    private static final SCRATCHCancelledError SHARED_INSTANCE = new SCRATCHCancelledError();

    private SCRATCHCancelledError() {
        super(0, "The operation has been cancelled.");
    }

    public static SCRATCHCancelledError sharedInstance() {
        return SHARED_INSTANCE;
    }
}
