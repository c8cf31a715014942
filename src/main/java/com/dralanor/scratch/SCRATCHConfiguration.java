/*
 * Holds the process-wide service setup in static volatile fields. configure() asks the
 * configurator for each service, installs the logger service and the observables' configuration,
 * and only then publishes the json factory, the timer factory and the configurator. Every accessor
 * first calls ensureConfigured(), which applies the default configurator under the class lock if
 * no configure() has completed. configure() is static synchronized on the same class, so a default
 * setup and an explicit one cannot interleave. The two factories are created once per configure()
 * and shared, while json parsers and date formatter factories are created anew on each call.
 */
package com.dralanor.scratch;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDateFormatterFactory;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.debug.SCRATCHCallStackService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.transformer.SCRATCHShareOperatorTransformer;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.logging.SCRATCHLoggerService;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * The platform services the library uses (json, timers, dates, logging), set up once by {@link #configure(Configurator)}.
 * When nothing was configured, the first use applies the {@link SCRATCHDefaultConfigurator}.
 */
@ParametersAreNonnullByDefault
public final class SCRATCHConfiguration {

    /**
     * Creates the platform services.
     */
    @ParametersAreNonnullByDefault
    public interface Configurator {
        SCRATCHJsonFactory createNewJsonFactory();

        SCRATCHJsonParser createNewJsonParser();

        SCRATCHTimer.Factory createNewTimerFactory();

        SCRATCHDateProvider createNewDateProvider();

        SCRATCHDateFormatterFactory createDateFormatterFactory();

        SCRATCHLoggerService createLogerService();

        SCRATCHCallStackService createCallStackService();

        SCRATCHShareOperatorTransformer<?> createShareOperatorTransformer();
    }

    /**
     * Written last in configure(), so a non-null value means a configure() call ran to its end;
     * ensureConfigured() tests this field alone.
     */
    @Nullable
    private static volatile Configurator configurator;
    /**
     * The same instance is handed to SCRATCHObservable.Configuration, so this accessor and the
     * observables use one factory per configuration.
     */
    @Nullable
    private static volatile SCRATCHJsonFactory jsonFactory;
    @Nullable
    private static volatile SCRATCHTimer.Factory timerFactory;

    private SCRATCHConfiguration() {
    }

    /**
     * Sets up the library with the services of the configurator: the json factory and the timer factory shared by everyone,
     * the observables' configuration and the logger service. Configuring again replaces them.
     */
    public static synchronized void configure(Configurator newConfigurator) {
        Validate.notNull(newConfigurator);
        // Each factory is created once here, and that single instance goes both to the observables
        // and to the static field.
        SCRATCHJsonFactory newJsonFactory = newConfigurator.createNewJsonFactory();
        SCRATCHTimer.Factory newTimerFactory = newConfigurator.createNewTimerFactory();

        // The logger service and the observables are installed before any field is written, so if
        // either call throws, the static fields keep their previous values.
        SCRATCHLogger.setLoggerService(newConfigurator.createLogerService());
        SCRATCHObservable.Configuration.initialize(
                newConfigurator.createShareOperatorTransformer(),
                newJsonFactory,
                newTimerFactory,
                newConfigurator.createNewDateProvider(),
                newConfigurator.createCallStackService());

        jsonFactory = newJsonFactory;
        timerFactory = newTimerFactory;
        // Assigned last because ensureConfigured() treats a non-null configurator as done; set
        // earlier, another thread could skip configuration and then find jsonFactory still null,
        // making notNull throw.
        configurator = newConfigurator;
    }

    /**
     * @return the shared json factory
     */
    @Nonnull
    public static SCRATCHJsonFactory jsonFactory() {
        ensureConfigured();
        // After ensureConfigured() returns, this holds the factory of the most recent configure().
        return Validate.notNull(jsonFactory);
    }

    /**
     * @return the shared timer factory
     */
    @Nonnull
    public static SCRATCHTimer.Factory timerFactory() {
        ensureConfigured();
        return Validate.notNull(timerFactory);
    }

    /**
     * @return a new json parser
     */
    @Nonnull
    public static SCRATCHJsonParser createNewJsonParser() {
        // A new parser on every call, unlike the shared factories.
        return configurator().createNewJsonParser();
    }

    /**
     * @return a new date formatter factory
     */
    @Nonnull
    public static SCRATCHDateFormatterFactory createDateFormatterFactory() {
        return configurator().createDateFormatterFactory();
    }

    @Nonnull
    private static Configurator configurator() {
        ensureConfigured();
        return Validate.notNull(configurator);
    }

    private static void ensureConfigured() {
        // Unlocked fast path; the volatile read makes a configuration completed on another thread
        // visible here.
        if (configurator == null) {
            synchronized (SCRATCHConfiguration.class) {
                // Checked again under the lock so two threads racing here apply the default only
                // once; configure() then takes the same class lock again from this thread, which
                // is allowed because Java monitors are re-entrant.
                if (configurator == null) {
                    SCRATCHDefaultConfigurator.apply();
                }
            }
        }
    }
}
