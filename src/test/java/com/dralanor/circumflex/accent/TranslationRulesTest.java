/*
 * Checks the localized string source against a fake translation service built by service(), which
 * serves fixed per-language tables and fails for any language that has none. Each test builds a
 * source over the language list "en,fr", then sets or derives the current language, and loads
 * before reading strings. The language-detection test changes the JVM default locale and puts it
 * back afterwards.
 */
package com.dralanor.circumflex.accent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHSimpleOperation;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TranslationRulesTest {

    @Test
    public void aKeyWithNoTextShowsTheMissingTranslationForm() {
        Map<String, String> en = new HashMap<>();
        en.put("dashboard.title", "Dashboard of %s");
        // A key that is present but has a null text is expected to read like a key that is absent,
        // as the second and third assertions below check.
        en.put("dashboard.logout", null);
        Map<String, Map<String, String>> tables = new HashMap<>();
        tables.put("en", en);
        tables.put("fr", new HashMap<>());
        AccentLocalizedStringSource source = new AccentLocalizedStringSource(service(tables), "en,fr");
        source.setCurrentLocale("en");
        source.load();

        // The extra argument fills the %s placeholder, which gives "Dashboard of Unit 7".
        assertEquals("Dashboard of Unit 7", source.get(() -> "dashboard.title", "Unit 7"));
        assertEquals("{missing translation dashboard.logout}", source.get(() -> "dashboard.logout"));
        assertEquals("{missing translation dashboard.new.report}", source.get(() -> "dashboard.new.report"));
        // An explicit language overrides the current one; the fr table is empty, so a key that
        // exists in en still reads as missing.
        assertEquals("{missing translation dashboard.title}", source.get("fr", () -> "dashboard.title"));
    }

    @Test
    public void theDevicesLanguageIsUsedWhenListedElseTheDefault() {
        AccentLocalizedStringSource source = new AccentLocalizedStringSource(service(new HashMap<>()), "en,fr");
        Locale device = Locale.getDefault();
        try {
            // The language of fr-CA is fr, which is in the list, so it is chosen over the "en"
            // fallback.
            Locale.setDefault(Locale.CANADA_FRENCH);
            source.useSystemLocale("en");
            assertEquals("fr", source.getCurrentLocale());

            // de is not in "en,fr", so the "en" argument is taken as the fallback.
            Locale.setDefault(Locale.GERMANY);
            source.useSystemLocale("en");
            assertEquals("en", source.getCurrentLocale());
        } finally {
            // Restoring the default keeps the changed locale from leaking into other tests in the
            // same JVM.
            Locale.setDefault(device);
        }
    }

    @Test
    public void theLoadEndsOnceEveryLanguageHasAnsweredThoughTheLastOneFailed() {
        Map<String, Map<String, String>> tables = new HashMap<>();
        tables.put("en", new HashMap<>());
        AccentLocalizedStringSource source = new AccentLocalizedStringSource(service(tables), "en,fr");
        List<Object> loaded = new ArrayList<>();
        // Counts completion notifications; exactly one is expected even though load() throws for
        // fr.
        source.onTranslationsLoaded().subscribe((token, done) -> loaded.add(done));
        try {
            source.load();
            fail("the failed language was not reported");
        } catch (RuntimeException expected) {
            assertEquals("Error trying to load fr translations from Accent.", expected.getMessage());
        }
        assertEquals(1, loaded.size());
    }

    /** Answers each locale's table at once; a locale with no table fails. */
    private static AccentHttpService service(Map<String, Map<String, String>> tables) {
        // Both queues are the synchronous queue, and the tests rely on load() having finished, or
        // thrown, before it returns.
        return locale -> new SCRATCHSimpleOperation<Map<String, String>>(SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance()) {
            @Override
            protected SCRATCHOperationResult<Map<String, String>> simpleExecute() {
                return tables.containsKey(locale) ? new SCRATCHOperationResultResponse<>(tables.get(locale))
                        : new SCRATCHOperationResultResponse<>(new SCRATCHError(404, "no table"));
            }
        };
    }
}
