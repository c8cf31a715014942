/*
 * A transaction built already cancelled and bound to no observable, so puts are dropped and apply
 * publishes nothing.
 */
package com.dralanor.scratch.viewmodel;

import javax.annotation.Nullable;

/**
 * Placeholder transaction of a cancelled view model: it is always handed out again, ignores what
 * is staged in it and publishes nothing.
 */
public class CancelledReusableFieldsTransaction extends ReusableFieldsTransaction {

    public CancelledReusableFieldsTransaction() {
        super();
    }

    @Nullable
    @Override
    public ReusableFieldsTransaction reuse() {
        // Always returns itself, where the base class would refuse a cancelled transaction.
        return this;
    }
}
