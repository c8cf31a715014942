/*
 * Contract for looking up translated texts by key, in the current locale or in a given one, and
 * for choosing which locale is current. exists lets a caller test a key before calling get, and
 * getCurrentLocale is marked as possibly null, so callers check it before relying on a current
 * locale.
 */
package com.dralanor.circumflex;

import java.util.Set;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Gives the translated text of a key, in the current locale or in a given one. Locales are plain
 * language codes ("en", "fr") taken from availableLocales().
 */
@ParametersAreNonnullByDefault
public interface LocalizedStringSource {
    /**
     * Text of key in the current locale, with args applied as String.format arguments.
     */
    @Nonnull
    String get(LocalizedStringKey key, @Nullable Object... args);

    @Nonnull
    String get(String locale, LocalizedStringKey key, @Nullable Object... args);

    boolean exists(LocalizedStringKey key);

    @Nonnull
    Set<String> availableLocales();

    void setCurrentLocale(String currentLocale);

    /**
     * Makes the device's language current when it is available, else defaultLocale.
     */
    void useSystemLocale(String defaultLocale);

    @CheckForNull
    String getCurrentLocale();
}
