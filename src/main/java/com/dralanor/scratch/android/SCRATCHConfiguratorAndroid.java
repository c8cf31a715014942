/*
 * Reuses every service factory of SCRATCHConfiguratorJava and overrides only the logger service;
 * pass an instance to SCRATCHConfiguration.configure() to use it in place of the Java default.
 */
package com.dralanor.scratch.android;

import com.dralanor.scratch.core.logging.AndroidLoggerService;
import com.dralanor.scratch.core.logging.SCRATCHLoggerService;
import com.dralanor.scratch.java.SCRATCHConfiguratorJava;

/**
 * Configures the library for Android: the Java services, with the logs sent to android.util.Log.
 */
public class SCRATCHConfiguratorAndroid extends SCRATCHConfiguratorJava {

    @Override
    public SCRATCHLoggerService createLogerService() {
        return new AndroidLoggerService();
    }
}
