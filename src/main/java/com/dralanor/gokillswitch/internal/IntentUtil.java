/*
 * Starts a view intent for a kill-switch button's url. Without a url, it falls back to the market
 * page of the running package.
 */
package com.dralanor.gokillswitch.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the store page a kill-switch button points to.
 */
public final class IntentUtil {
    private static final String TAG = "Killswitch";

    private IntentUtil() {
    }

    /**
     * Opens url in whatever app handles it (store or browser). Without a url, the store's page of
     * the running app is opened. When nothing can open it, the failure is logged and nothing
     * else happens.
     */
    public static void openAppInPlaystore(Activity activity, String url) {
        Uri uri = (url == null || url.isEmpty())
                ? Uri.parse("market://details?id=" + activity.getPackageName())
                : Uri.parse(url);
        try {
            // startActivity throws ActivityNotFoundException when no app handles the uri, for
            // example a market link on a device without a store. The exception is caught, so the
            // caller never sees it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No application can open " + uri, e);
        }
    }
}
