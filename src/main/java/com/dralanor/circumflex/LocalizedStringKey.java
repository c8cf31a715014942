/*
 * Contract implemented by anything that can be looked up in a string source.
 */
package com.dralanor.circumflex;

import javax.annotation.Nonnull;

/**
 * Names one translated text; key() is the lookup string in the translation tables, e.g.
 * "dashboard.active.report".
 */
public interface LocalizedStringKey {
    @Nonnull
    String key();
}
