/*
 * Injects Truck's dateProvider and stringSource fields from the given ItchScope, looking up each
 * by its type with no qualifier.
 */
package com.prirario.circle.core.model;

import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;

public final class Truck_ItchInjector extends ItchInjector<Truck> {

    public Truck_ItchInjector(ItchScope itchScope) {
        super(itchScope);
    }

    @Override
    public void inject(Truck object) {
        // Assigns the fields directly, so they must stay visible within this package.
        object.dateProvider = scope.get(ItchType.of(SCRATCHDateProvider.class), ItchQualifierValues.empty());
        object.stringSource = scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty());
    }
}
