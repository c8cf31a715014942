/*
 * Loads translations for every configured locale through the HTTP service and answers string
 * lookups from them. load() first marks each locale pending in progress, then starts one operation
 * per locale. Each callback stores the result or records the failure, and whichever callback
 * leaves no pending locale fires onTranslationsLoaded. Lookups read the translations map, which
 * fills as results arrive, so get returns placeholders for locales not yet loaded.
 */
package com.dralanor.circumflex.accent;

import com.dralanor.circumflex.AbstractLocalizedStringSource;
import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class AccentLocalizedStringSource extends AbstractLocalizedStringSource {
    @Nonnull
    private final SCRATCHObservableImpl<SCRATCHNoContent> onTranslationsLoaded = new SCRATCHObservableImpl<>(false);

    @Nonnull
    private final AccentHttpService accentHttpService;

    @Nonnull
    private final Map<String, Map<String, String>> translations = new ConcurrentHashMap<>();

    /**
     * Maps each locale to a finished flag for the current load. load() replaces it, and callbacks
     * update it under this object's monitor.
     */
    @Nonnull
    private Map<String, Boolean> progress = new ConcurrentHashMap<>();

    @Nonnull
    private final Set<String> availableLocales;

    public AccentLocalizedStringSource(AccentHttpService accentHttpService, String accentLanguages) {
        this.accentHttpService = accentHttpService;
        // Splits on commas without trimming, so "en,fr" gives en and fr but "en, fr" gives en and
        // " fr"; repeated names collapse in the set.
        String[] languages = accentLanguages.split(",");
        this.availableLocales = new HashSet<>(Arrays.asList(languages));
    }

    public void load() {
        // Every locale is marked pending before any operation starts, so a callback that finishes
        // early cannot find all flags true and fire the event too soon. With no locales, nothing
        // starts and the event never fires.
        progress = new ConcurrentHashMap<>();
        for (String locale : availableLocales) {
            progress.put(locale, false);
        }
        for (final String locale : availableLocales) {
            SCRATCHOperation<Map<String, String>> operation = accentHttpService.translations(locale);
            operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<Map<String, String>>>() {
                @Override
                public void onEvent(@Nonnull SCRATCHObservable.Token token, SCRATCHOperationResult<Map<String, String>> mapSCRATCHOperationResult) {
                    if (mapSCRATCHOperationResult.isSuccess()) {
                        Map<String, String> successValue = mapSCRATCHOperationResult.getSuccessValue();
                        parseTranslations(locale, successValue);
                    } else {
                        // A failure marks the locale finished without storing translations and
                        // fires onTranslationsLoaded when it was the last one, then throws from
                        // inside the callback.
                        synchronized (AccentLocalizedStringSource.this) {
                            progress.put(locale, true);
                            if (!progress.containsValue(false)) {
                                onTranslationsLoaded.notifyEvent(SCRATCHNoContent.sharedInstance());
                            }
                        }
                        throw new RuntimeException("Error trying to load " + locale + " translations from Accent.");
                    }
                }
            });
            operation.start();
        }
    }

    /**
     * Synchronized so the completion check and the notification happen once, after the last
     * locale to finish.
     */
    private synchronized void parseTranslations(String language, Map<String, String> languageTranslations) {
        this.progress.put(language, true);
        this.translations.put(language, languageTranslations);
        boolean allTranslationsLoaded = true;
        for (Boolean loaded: progress.values()) {
            if (!loaded) {
                allTranslationsLoaded = false;
                break;
            }
        }
        if (allTranslationsLoaded) {
            onTranslationsLoaded.notifyEvent(SCRATCHNoContent.sharedInstance());
        }
    }

    @Nonnull
    @Override
    public String get(String locale, LocalizedStringKey key, @Nullable Object... args) {
        Map<String, String> map = translations.get(locale);
        if (map != null) {
            // A missing locale or key falls through to a placeholder; for example, key title with
            // no entry yields "{missing translation title}". A found entry is used as a
            // String.format pattern with args.
            String format = map.get(key.key());
            if (format != null) {
                return String.format(format, args);
            }
        }
        return String.format("{missing translation %s}", key.key());
    }

    @Override
    public boolean exists(LocalizedStringKey key) {
        // True when any loaded locale has the key, not only the current one; before any result
        // arrives it is false.
        for (Map<String, String> map : translations.values()) {
            if (map.containsKey(key.key())) {
                return true;
            }
        }
        return false;
    }

    @Nonnull
    @Override
    public Set<String> availableLocales() {
        return availableLocales;
    }

    public SCRATCHObservable<SCRATCHNoContent> onTranslationsLoaded() {
        return onTranslationsLoaded;
    }
}
