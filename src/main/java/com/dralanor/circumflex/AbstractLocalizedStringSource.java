/*
 * Keeps the locale bookkeeping shared by localized string sources. It stores the chosen locale,
 * accepts a locale only when the subclass's availableLocales() contains it, and passes locale-less
 * get calls on to the subclass's three-argument get with that locale. A locale must be chosen, by
 * setCurrentLocale or useSystemLocale, before get(key, args) is called.
 */
package com.dralanor.circumflex;

import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AbstractLocalizedStringSource implements LocalizedStringSource {
    @Nullable
    protected String currentLocale;

    @Override
    public void setCurrentLocale(String currentLocale) {
        if (availableLocales().contains(currentLocale)) {
            this.currentLocale = currentLocale;
        } else {
            throw new IllegalArgumentException("Locale not in available locales list.");
        }
    }

    @Override
    @Nonnull
    public String get(LocalizedStringKey key, @Nullable Object... args) {
        // Reads the field once into a local so the null check and the forwarded call see the same
        // value.
        String currentLocale = this.currentLocale;
        if (currentLocale == null) {
            throw new IllegalStateException("Current Locale must be set prior.");
        }

        return get(currentLocale, key, args);
    }

    @Override
    public void useSystemLocale(String defaultLocale) {
        String systemLocale = Locale.getDefault().getLanguage();
        if (availableLocales().contains(systemLocale)) {
            currentLocale = systemLocale;
        } else if (availableLocales().contains(defaultLocale)) {
            currentLocale = defaultLocale;
        } else {
            throw new IllegalArgumentException("Locale not in available locales list.");
        }
    }

    @Override
    @CheckForNull
    public String getCurrentLocale() {
        return currentLocale;
    }
}
