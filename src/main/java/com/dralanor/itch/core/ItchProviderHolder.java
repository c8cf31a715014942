/*
 * Immutable pairing of a provider with its qualifier values. A scope keeps one per registration
 * and passes it to each ItchProviderPredicate.
 */
package com.dralanor.itch.core;

import com.dralanor.itch.core.qualifier.ItchQualifierValues;

/**
 * One registration of a scope: the provider together with the qualifier values it was registered
 * under, which predicates compare against those of a lookup.
 */
public class ItchProviderHolder {
    /**
     * Raw type, because the holder does not track T; callers cast whatever get returns.
     */
    private final ItchProvider itchProvider;
    private final ItchQualifierValues qualifierValues;

    public ItchProviderHolder(ItchProvider itchProvider, ItchQualifierValues qualifierValues) {
        this.itchProvider = itchProvider;
        this.qualifierValues = qualifierValues;
    }

    public ItchProvider getItchProvider() {
        return itchProvider;
    }

    public ItchQualifierValues getQualifierValues() {
        return qualifierValues;
    }
}
