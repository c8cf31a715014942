/*
 * Filter hook given the scope as well, so a rule can depend on the scope's own state and bindings.
 */
package com.dralanor.itch.core;

import com.dralanor.itch.core.qualifier.ItchQualifierValues;

/**
 * Decides whether a registered provider may answer a lookup made with the given qualifier values;
 * a scope returns a local provider only if every one of its predicates accepts it.
 */
public interface ItchProviderPredicate {
    boolean test(ItchScope scope, ItchProviderHolder holder, ItchQualifierValues qualifierValues);
}
