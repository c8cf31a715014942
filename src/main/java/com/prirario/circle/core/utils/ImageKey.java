/*
 * Marker interface with no methods; implementers share only the type.
 */
package com.prirario.circle.core.utils;

public interface ImageKey {}
