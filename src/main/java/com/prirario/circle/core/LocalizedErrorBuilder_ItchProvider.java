/*
 * Creates a new LocalizedErrorBuilder each time one is requested, giving it the
 * LocalizedStringSource found in the scope by class with empty qualifier values.
 */
package com.prirario.circle.core;

import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class LocalizedErrorBuilder_ItchProvider extends ItchNewInstanceProvider<LocalizedErrorBuilder> {

    @Override
    public LocalizedErrorBuilder get() {
        return new LocalizedErrorBuilder(
                scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty()));
    }
}
