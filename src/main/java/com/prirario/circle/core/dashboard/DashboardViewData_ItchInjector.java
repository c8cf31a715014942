/*
 * Sets the string source of a DashboardViewData from the Itch scope, looked up by type with no
 * qualifier; it writes the package-private field directly, which only code in this package can do.
 */
package com.prirario.circle.core.dashboard;

import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class DashboardViewData_ItchInjector extends ItchInjector<DashboardViewData> {

    public DashboardViewData_ItchInjector(ItchScope scope) {
        super(scope);
    }

    @Override
    public void inject(DashboardViewData data) {
        data.stringSource = this.scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty());
    }
}
