/*
 * Stores a Uri as its string so that it can travel through Java serialization; toUri parses a new
 * Uri on each call, and a null original gives null back.
 */
package com.dralanor.coffeeshop.util;

import android.net.Uri;

import java.io.Serializable;

/**
 * Serializable holder of a {@link Uri}, which is only Parcelable: the uri is kept as its string
 * form and parsed back on demand.
 */
public class SerializableUri implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String uriString;

    /**
     * A null uri stays null.
     */
    public SerializableUri(Uri uri) {
        this.uriString = uri == null ? null : uri.toString();
    }

    public Uri toUri() {
        return uriString == null ? null : Uri.parse(uriString);
    }
}
