/*
 * Fallback for SCRATCHConfiguration.ensureConfigured(): apply() runs a full configure() with a new
 * SCRATCHConfiguratorJava, so calling it directly replaces any earlier configuration.
 */
package com.dralanor.scratch;

import com.dralanor.scratch.java.SCRATCHConfiguratorJava;

/**
 * Applied when the library is used before {@link SCRATCHConfiguration#configure(SCRATCHConfiguration.Configurator)} was
 * called: configures it with the plain Java services.
 */
public final class SCRATCHDefaultConfigurator {

    private SCRATCHDefaultConfigurator() {
    }

    public static void apply() {
        SCRATCHConfiguration.configure(new SCRATCHConfiguratorJava());
    }
}
