/*
 * Requires implementers to expose a string identifier, which may be null.
 */
package com.prirario.circle.core.model;

import javax.annotation.Nullable;

public interface Cacheable {
    @Nullable
    String identifier();
}
