package com.dralanor.coffeeshop.util.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {
    private static final String PREF_LOCALE = "pref_locale";

    /**
     * current application locale. Read from shared preferences. If none setted. Use system default.
     *
     * @param context any context
     * @return current application locale
     */
    public static Locale getLocale(Context context) {
        // Builds the default as language plus "_" plus country, the same shape as Locale.toString,
        // for example "en_US".
        final StringBuilder currency = new StringBuilder(Locale.getDefault().getLanguage());
        if (Locale.getDefault().getCountry() != null && !Locale.getDefault().getCountry().isEmpty()) {
            currency.append("_");
            currency.append(Locale.getDefault().getCountry());
        }
        // The preference stored by setLocale wins over the system default.
        final String storedLocale = getSharedPreferences(context).getString(PREF_LOCALE, currency.toString());

        // stored locale string representation is the same as Locale.toString
        return localeFromString(storedLocale);
    }

    /**
     * set the new locale
     *
     * @param context any context
     * @param locale  new locale
     */
    public static void setLocale(Context context, Locale locale) {
        final SharedPreferences pref = getSharedPreferences(context);
        pref.edit().putString(PREF_LOCALE, locale.toString()).apply();
        loadLocale(context);
    }

    /**
     * load the stored locale, if any, and apply it as the default locale and to the context resources.
     *
     * @param context any context
     */
    public static void loadLocale(Context context) {
        // Without a stored preference nothing changes, so the system locale stays in effect.
        if (getSharedPreferences(context).contains(PREF_LOCALE)) {
            Locale locale = getLocale(context);
            // Changes the JVM-wide default as well as this context's resources.
            Locale.setDefault(locale);
            Configuration configuration = context.getResources().getConfiguration();
            configuration.locale = locale;
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * provide a context updated with the context locale for language specific resources
     *
     * @param context any context
     * @return localized context
     */
    public static Context getLocalizedContext(Context context) {
        // Copies the configuration so the context's own configuration is left unchanged.
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale(context));
        return context.createConfigurationContext(configuration);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        // The preference file is named after the key it holds.
        return context.getSharedPreferences(PREF_LOCALE, Context.MODE_PRIVATE);
    }

    /**
     * create a locale from a String representation. based on {@link Locale#toString}
     *
     * @param localeString string represenation of a {@link Locale}
     * @return the new locale
     */
    public static Locale localeFromString(String localeString) {
        // The limit of -1 keeps empty parts, so "en__POSIX" gives three parts with an empty
        // country.
        String[] localeParts = localeString.split("_", -1);
        Locale locale;
        if (localeParts.length == 1) {
            locale = new Locale(localeParts[0]);
        } else if (localeParts.length == 2 || (localeParts.length == 3 && localeParts[2].startsWith("#"))) {
            locale = new Locale(localeParts[0], localeParts[1]);
        } else {
            // With four or more parts, only the first three are used.
            locale = new Locale(localeParts[0], localeParts[1], localeParts[2]);
        }
        return locale;
    }
}
