// Stand-in for the Google Analytics classes of com.google.android.gms:play-services-analytics; the
// served AAR holds only its services, not this API. The analytics service is not rebuilt: a sent hit
// goes to the device log (tag "GAv4", verbose) and nowhere else.
package com.google.android.gms.analytics;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends hits built by HitBuilders. Parameters set on the tracker (set, setScreenName) go with every
 * later hit; a hit's own parameters win over them.
 */
public class Tracker {
    private static final String TAG = "GAv4";

    private final Map<String, String> mParams = new HashMap<>();

    Tracker(String trackingId) {
        // Only the tracking id is set here; the real tracker also adds fields of its own, such as
        // the client id, to every hit.
        mParams.put("&tid", trackingId);
    }

    /** Sets a parameter (a "&"-prefixed Measurement Protocol name) for all later hits; null removes it. */
    public void set(@NonNull String key, @Nullable String value) {
        synchronized (mParams) {
            if (value == null) {
                mParams.remove(key);
            } else {
                mParams.put(key, value);
            }
        }
    }

    /** The screen name later hits are reported under. */
    public void setScreenName(@Nullable String screenName) {
        set("&cd", screenName);
    }

    /** Sends a hit: the tracker's parameters, overridden by the hit's. */
    public void send(@NonNull Map<String, String> params) {
        final Map<String, String> hit;
        synchronized (mParams) {
            hit = new HashMap<>(mParams);
        }
        hit.putAll(params);
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "Hit: " + hit);
        }
    }
}
