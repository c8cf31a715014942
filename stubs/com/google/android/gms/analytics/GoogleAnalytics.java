// Stand-in for the Google Analytics classes of com.google.android.gms:play-services-analytics; the
// served AAR holds only its services (AnalyticsService, AnalyticsReceiver, AnalyticsJobService), not
// this API. The analytics service is not rebuilt: trackers write their hits to the device log.
package com.google.android.gms.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Gives the trackers. One instance per process.
 */
public final class GoogleAnalytics {
    private static volatile GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    @NonNull
    public static GoogleAnalytics getInstance(@NonNull Context context) {
        // The context is never used; the real class builds its instance from the given context.
        if (sInstance == null) {
            synchronized (GoogleAnalytics.class) {
                if (sInstance == null) {
                    sInstance = new GoogleAnalytics();
                }
            }
        }
        return sInstance;
    }

    /** A tracker sending to the property trackingId ("UA-..."). */
    @NonNull
    public Tracker newTracker(@NonNull String trackingId) {
        return new Tracker(trackingId);
    }
}
