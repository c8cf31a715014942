/*
 * Lists the three defect severities. Each one pairs the lowercase key used in the JSON severity
 * attribute with the localized string key for its label.
 */
package com.prirario.circle.core.model;

import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.utils.ImageKey;
import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.scratch.core.entity.SCRATCHKeyType;

import javax.annotation.Nonnull;

public enum DefectSeverity implements SCRATCHKeyType, ImageKey {
    NOTE("note", LocalizedString.DEFECT_TYPE_NOTE),
    MINOR("minor", LocalizedString.DEFECT_TYPE_MINOR),
    MAJOR("major", LocalizedString.DEFECT_TYPE_MAJOR);

    private final String key;
    private final LocalizedStringKey localizedStringKey;

    DefectSeverity(String key, LocalizedStringKey localizedStringKey){
        this.key = key;
        this.localizedStringKey = localizedStringKey;
    }

    @Nonnull
    @Override
    public String getKey() {
        return key;
    }
    /**
     * Returns the LocalizedString key given to the constant, for example DEFECT_TYPE_MINOR for
     * MINOR.
     */
    @Nonnull
    public LocalizedStringKey localizedStringKey(){ return localizedStringKey; }
}
