/*
 * Lists the dashboard header states, each pairing a main message key with a sub-message key for
 * localized text. All three constants share the same illegal-status main message and differ only
 * in the sub-message.
 */
package com.prirario.circle.core.dashboard;

import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.utils.ImageKey;
import com.dralanor.circumflex.LocalizedStringKey;

public enum DashboardHeader implements ImageKey {
    SIGNATURE_REQUIRED(LocalizedString.DASHBOARD_HEADER_ILLEGAL, LocalizedString.DASHBOARD_HEADER_SIGNATURE_REQUIRED),
    MAINTENANCE_REQUIRED(LocalizedString.DASHBOARD_HEADER_ILLEGAL, LocalizedString.DASHBOARD_HEADER_MAINTENANCE_REQUIRED),
    EXPIRED(LocalizedString.DASHBOARD_HEADER_ILLEGAL, LocalizedString.DASHBOARD_HEADER_NEW_REPORT_REQUIRED);

    private final LocalizedStringKey messageKey;
    private final LocalizedStringKey subMessageKey;


    /**
     * Keys are fixed per constant here and exposed read-only through the two getters.
     */
    private DashboardHeader(LocalizedStringKey messageKey, LocalizedStringKey subMessageKey) {
        this.messageKey = messageKey;
        this.subMessageKey = subMessageKey;
    }

    public LocalizedStringKey getMessageKey() {
        return messageKey;
    }

    public LocalizedStringKey getSubMessageKey() {
        return subMessageKey;
    }
}
