/*
 * Bridges layouts to the translation lookup: data binding calls convertLocalizedString wherever a
 * LocalizedStringKey is bound to a String property. The source is fetched from the scope on every
 * conversion and nothing is cached here, so a change of current locale in that source shows in the
 * next conversion.
 */
package com.dralanor.circumflex.android;

import androidx.databinding.BindingConversion;

import com.dralanor.circumflex.CircumflexScope;
import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.circumflex.accent.AccentLocalizedStringSource;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Lets layouts bind a {@link LocalizedStringKey} where text is expected; the text comes from the
 * string source of the {@link CircumflexScope}, in its current locale.
 */
public final class LocalizedStringBindingAdapter {
    private LocalizedStringBindingAdapter() {
    }

    /**
     * A null key (a binding whose data is not set yet) gives null, which clears the text.
     */
    @BindingConversion
    @CheckForNull
    public static String convertLocalizedString(@Nullable LocalizedStringKey key) {
        return key == null ? null : getSource().get(key);
    }

    /**
     * The scope's Accent source is a singleton, so this is the same instance the app loads.
     */
    @Nonnull
    public static LocalizedStringSource getSource() {
        return CircumflexScope.get().get(AccentLocalizedStringSource.class);
    }
}
