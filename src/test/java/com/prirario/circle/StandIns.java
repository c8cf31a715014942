package com.prirario.circle;

import java.io.IOException;
import java.nio.file.Path;

import stubserver.BackendServer;
import stubserver.KillswitchServer;
import stubserver.TranslationServer;

/**
 * Starts the stand-in servers from stubs/ on this machine, once per test process, and points the app
 * at them through the system properties the app reads.
 */
public final class StandIns {

    public static BackendServer backend;
    public static TranslationServer translations;
    public static KillswitchServer killswitch;

    private StandIns() {
    }

    /**
     * The backend field doubles as the started flag, so every call after the first returns at once
     * without starting anything.
     */
    public static synchronized void start() throws IOException {
        if (backend != null) {
            return;
        }
        backend = new BackendServer(Path.of("stubs/backend-data.json")).start();
        translations = new TranslationServer(Path.of("stubs/translations")).start();
        killswitch = new KillswitchServer(Path.of("stubs/killswitch-rules.json")).start();
        // The properties are set only after all three servers run, because their URLs come from
        // the started servers, and the app has to read them after this call.
        System.setProperty("circle.baseUrl", backend.baseUrl());
        System.setProperty("circle.baseRestUrl", backend.baseRestUrl());
        System.setProperty("circumflex.accentUrl", translations.accentUrl());
        System.setProperty("circumflex.accentLanguages", translations.languages());
        System.setProperty("gokillswitch.url", killswitch.url());
    }
}
