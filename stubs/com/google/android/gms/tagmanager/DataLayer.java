// Stand-in for com.google.android.gms:play-services-tagmanager, which no registry serves. Tag Manager
// is not rebuilt: no container reads the data layer, so a push only goes to the device log.
package com.google.android.gms.tagmanager;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * The data layer the app pushes events into. A push is written to the device log (tag
 * "GoogleTagManager", verbose) with the event name under "event".
 */
public class DataLayer {
    public static final String EVENT_KEY = "event";
    private static final String TAG = "GoogleTagManager";

    DataLayer() {
    }

    /** Pushes the update with the event name under "event". */
    public void pushEvent(String eventName, @NonNull Map<String, Object> update) {
        // Nothing is kept; the real data layer merges each push into a model its get reads.
        final Map<String, Object> event = new HashMap<>(update);
        event.put(EVENT_KEY, eventName);
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "pushEvent: " + event);
        }
    }
}
