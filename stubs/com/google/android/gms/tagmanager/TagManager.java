// Stand-in for com.google.android.gms:play-services-tagmanager, which no registry serves. Tag Manager
// is not rebuilt: no container is loaded and no tag fires.
package com.google.android.gms.tagmanager;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Entry point of Tag Manager: gives the app's data layer. One instance per process.
 */
public class TagManager {
    private static volatile TagManager sInstance;

    private final DataLayer mDataLayer = new DataLayer();

    private TagManager() {
    }

    @NonNull
    public static TagManager getInstance(@NonNull Context context) {
        // The context is never used; the real TagManager keeps its application context.
        if (sInstance == null) {
            synchronized (TagManager.class) {
                if (sInstance == null) {
                    sInstance = new TagManager();
                }
            }
        }
        return sInstance;
    }

    @NonNull
    public DataLayer getDataLayer() {
        return mDataLayer;
    }
}
