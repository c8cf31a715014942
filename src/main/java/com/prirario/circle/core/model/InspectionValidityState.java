/*
 * Lists five validity states for an inspection. Each constant is bound at construction to a fixed
 * localized label key, which getLabelKey returns, and the enum also serves as an ImageKey.
 */
package com.prirario.circle.core.model;

import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.utils.ImageKey;
import com.dralanor.circumflex.LocalizedStringKey;

public enum InspectionValidityState implements ImageKey {
    VALID(LocalizedString.DASHBOARD_REPORT_VALID),
    MAINTENANCE_REQUIRED(LocalizedString.DASHBOARD_REPORT_MAINTENANCE_REQUIRED),
    SIGNATURE_REQUIRED(LocalizedString.DASHBOARD_REPORT_SIGNATURE_REQUIRED),
    NOT_ALLOWED_TO_SIGN(LocalizedString.DASHBOARD_REPORT_NOT_ALLOWED_TO_SIGN),
    EXPIRED(LocalizedString.DASHBOARD_REPORT_EXPIRED);

    /**
     * Final, so a constant's label key cannot change after enum initialization.
     */
    private final LocalizedStringKey labelKey;

    InspectionValidityState(LocalizedStringKey labelKey) {
        this.labelKey = labelKey;
    }

    public LocalizedStringKey getLabelKey() {
        return labelKey;
    }
}
