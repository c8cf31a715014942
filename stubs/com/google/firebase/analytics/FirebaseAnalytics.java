// Stand-in for com.google.firebase:firebase-analytics, which no registry serves. The analytics
// service is not rebuilt: logged events go to the device log (tag "FA", verbose) and nowhere else.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Logs app events with their parameters. One instance per process.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static volatile FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static FirebaseAnalytics getInstance(@NonNull Context context) {
        if (sInstance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (sInstance == null) {
                    sInstance = new FirebaseAnalytics();
                }
            }
        }
        return sInstance;
    }

    /** Logs the event name with its parameters (may be null). */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        // Any name is accepted; the real SDK checks event names (length, characters, reserved
        // prefixes) and drops invalid ones.
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "Logging event: name=" + name + ", params=" + params);
        }
    }
}
