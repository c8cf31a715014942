package com.dralanor.scratch.core.event;

import java.io.Serializable;

/**
 * A {@link SCRATCHFunction} that can be serialized along with the observable chain that holds it.
 *
 * @param <T> the type of the input
 * @param <R> the type of the result
 */
public interface SCRATCHSerializableFunction<T, R> extends SCRATCHFunction<T, R>, Serializable {
}
