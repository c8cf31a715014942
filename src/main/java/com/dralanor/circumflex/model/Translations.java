/*
 * Contract exposing every table through one map that is never null.
 */
package com.dralanor.circumflex.model;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Translation tables: locale to (key to text).
 */
public interface Translations {
    @Nonnull
    Map<String, Map<String, String>> map();
}
