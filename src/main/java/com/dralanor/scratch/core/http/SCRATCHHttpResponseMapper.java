/*
 * Maps a whole response, not just its JSON, to a value.
 */
package com.dralanor.scratch.core.http;

import javax.annotation.Nonnull;

/**
 * Turns a response into a value.
 */
public interface SCRATCHHttpResponseMapper<T> {

    T mapObject(@Nonnull SCRATCHHttpResponse httpResponse);
}
