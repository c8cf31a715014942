// Stand-in for com.google.firebase:firebase-crashlytics, which no registry serves. Crash reporting is
// not rebuilt: nothing is collected or sent, whatever the collection switch says; recorded exceptions go to
// the device log with their keys.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The crash reporter of the app; this stand-in reports nothing.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private static final String TAG = "FirebaseCrashlytics";

    private final Map<String, String> customKeys = new LinkedHashMap<>();

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Turns the collection of crash reports on or off; without a crash service it changes nothing. */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // No crash service to switch.
    }

    /** A key/value pair recorded with the next exceptions. */
    public synchronized void setCustomKey(@NonNull String key, String value) {
        // Keys pile up without limit here; real Crashlytics keeps at most 64 custom keys and
        // truncates long values.
        customKeys.put(key, value);
    }

    /** Writes the exception and the custom keys to the device log. */
    public synchronized void recordException(@NonNull Throwable throwable) {
        Log.w(TAG, "Non-fatal exception " + customKeys, throwable);
    }
}
