/*
 * Each call to get builds a new source, wiring the scope's unqualified AccentHttpService binding
 * to the language list property as it resolves at that moment. The list is passed on as one
 * string.
 */
package com.dralanor.circumflex.accent;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

/**
 * Builds the Accent source from the scope's AccentHttpService and the "{accentLanguages}" property
 * (a comma-separated list such as "en,fr").
 */
public final class AccentLocalizedStringSource_ItchProvider extends ItchNewInstanceProvider<AccentLocalizedStringSource> {
    @Override
    public AccentLocalizedStringSource get() {
        return new AccentLocalizedStringSource(
                scope.get(ItchType.of(AccentHttpService.class), ItchQualifierValues.empty()),
                scope.getPropertyResolver().resolve("{accentLanguages}"));
    }
}
