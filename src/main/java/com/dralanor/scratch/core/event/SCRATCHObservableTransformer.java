/*
 * Declares the single-method contract used by compose: it receives the upstream observable and
 * returns a new one. Because apply is the only abstract method, a lambda can serve as a
 * transformer.
 */
package com.dralanor.scratch.core.event;

import javax.annotation.Nonnull;

/**
 * Turns an observable into another one; applied through {@link SCRATCHObservable#compose(SCRATCHObservableTransformer)}
 * so that a chain of operators can be reused.
 *
 * @param <Upstream>   the type of the values of the observable to transform
 * @param <Downstream> the type of the values of the resulting observable
 */
public interface SCRATCHObservableTransformer<Upstream, Downstream> {
    @Nonnull
    SCRATCHObservable<Downstream> apply(@Nonnull SCRATCHObservable<Upstream> upstream);
}
