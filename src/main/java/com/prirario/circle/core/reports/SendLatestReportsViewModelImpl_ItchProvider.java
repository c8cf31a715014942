/*
 * Creates a new SendLatestReportsViewModelImpl on each get(), taking from the scope a provider of
 * send operations, so that each send builds its own, and an unqualified dashboard controller and
 * localized string source.
 */
package com.prirario.circle.core.reports;

import com.prirario.circle.core.dashboard.DashboardController;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class SendLatestReportsViewModelImpl_ItchProvider extends ItchNewInstanceProvider<SendLatestReportsViewModelImpl> {
    @Override
    public SendLatestReportsViewModelImpl get() {
        return new SendLatestReportsViewModelImpl(
            scope.getProvider(ItchType.of(SendLatestReportsOperation.class)),
            scope.get(ItchType.of(DashboardController.class), ItchQualifierValues.empty()),
            scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty())
        );
    }
}
