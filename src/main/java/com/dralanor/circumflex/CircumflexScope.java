/*
 * Keeps a single, lazily created scope and registers the localized string source provider and the
 * HTTP service singleton in it. get() uses double-checked locking on the volatile field so the
 * constructor runs once. A flag that is set once and never cleared makes any re-entry during
 * construction throw.
 */
package com.dralanor.circumflex;

import com.dralanor.circumflex.accent.AccentHttpService;
import com.dralanor.circumflex.accent.AccentHttpService_ItchImplementation;
import com.dralanor.circumflex.accent.AccentLocalizedStringSource;
import com.dralanor.circumflex.accent.AccentLocalizedStringSource_ItchProvider;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CircumflexScope extends ItchScope
{
    private static volatile CircumflexScope instance = null;

    /**
     * Used to check if we are in a reentrant {@link #get()} call
     */
    private static AtomicBoolean reentryBarrier = new AtomicBoolean(false);

    private CircumflexScope() {
        // Private constructor that may only be called from inside #get
    }

    public static CircumflexScope get() {
        if (CircumflexScope.instance == null) {
            synchronized (CircumflexScope.class) {
                if (CircumflexScope.instance == null) {
                    // synchronized is reentrant, so the same thread can reach this check again
                    // while instance is still null; the flag already set by the first pass makes
                    // that call throw.
                    if (!reentryBarrier.compareAndSet(false, true)) {
                        // We are in a reentrant call of #get()!
                        throw new IllegalStateException("Scope.get() cannot be called while initializing. " +
                                "For example: check for any Scope.get().inject(this) in objects provided by " +
                                "configurators");
                    }

                    CircumflexScope.instance = new CircumflexScope();
                }
            }
        }

        return CircumflexScope.instance;
    }

    @Override
    protected void initialize() {
        // The provider is bound to one type with empty qualifiers, and the service is a ready-made
        // singleton given this scope and a fixed string.
        registerProviderForTypes(Arrays.asList(ItchType.of(AccentLocalizedStringSource.class)),
                new AccentLocalizedStringSource_ItchProvider(),
                true,
                ItchQualifierValues.empty());
        addSingleton(AccentHttpService.class, new AccentHttpService_ItchImplementation(this, "{accentUrl}"));
    }
}
