/*
 * Static holder for one shared LocalizedStringSource. setStringSource must run before
 * getLanguageCode, which keeps the first two characters of the current locale, as "fr_CA" gives
 * "fr".
 */
package com.prirario.circle.core.utils;

import com.dralanor.circumflex.LocalizedStringSource;

public class LocalizedStringSourceAccessor {
    private static LocalizedStringSource stringSource;

    public static String getLanguageCode() {
        return stringSource.getCurrentLocale().substring(0,2);
    }

    public static LocalizedStringSource getStringSource() {
        return stringSource;
    }

    public static void setStringSource(LocalizedStringSource stringSource) {
        LocalizedStringSourceAccessor.stringSource = stringSource;
    }
}
