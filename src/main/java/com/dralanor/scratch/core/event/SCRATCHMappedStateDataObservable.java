/*
 * Turns a source's state-data events into state-data events of another type. Pending and error
 * states are handled in apply, so subclasses handle only the success data in applyForSuccess. The
 * source comes from the constructor or from an override of getSourceObservable.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public abstract class SCRATCHMappedStateDataObservable<INPUT, OUTPUT> extends SCRATCHMappedObservable<SCRATCHStateData<INPUT>, SCRATCHStateData<OUTPUT>> {
    protected final SCRATCHObservable<SCRATCHStateData<INPUT>> sourceObservable;

    public SCRATCHMappedStateDataObservable(SCRATCHObservable<SCRATCHStateData<INPUT>> sourceObservable) {
        this.sourceObservable = Validate.notNull(sourceObservable);
    }

    /**
     * Leaves the source null, and getSourceObservable then rejects it through Validate.notNull, so
     * a subclass that uses this constructor must override that method.
     */
    public SCRATCHMappedStateDataObservable() {
        this.sourceObservable = null;
    }

    @Override
    public final SCRATCHStateData<OUTPUT> apply(@Nullable SCRATCHStateData<INPUT> inputEvent) {
        // A null input is treated like a pending one, and this check runs before the error check.
        if (inputEvent == null || inputEvent.isPending()) {
            return SCRATCHStateData.createPending();

        } else if (inputEvent.hasErrors()) {
            // The source's own errors are not carried over: the output holds only the generic
            // source-error marker and null data.
            return SCRATCHStateData.createWithErrors(Collections.singletonList(ERROR_SOURCE_HAS_ERRORS), null);
        }

        return applyForSuccess(inputEvent.getData());
    }

    public abstract SCRATCHStateData<OUTPUT> applyForSuccess(@Nullable INPUT data);

    @Nonnull
    @Override
    protected SCRATCHObservable<SCRATCHStateData<INPUT>> getSourceObservable() {
        return Validate.notNull(sourceObservable, "Subclass must override getSourceObservable() when no observable is set in constructor");
    }
}
