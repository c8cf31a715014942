/*
 * Keeps one signature bitmap in a static field shared across the process; it is null until set.
 */
package com.prirario.circle.controller;

import android.graphics.Bitmap;

public class SignatureController {
    private static Bitmap signature;

    public static Bitmap getSignature() {
        return signature;
    }

    public static void setSignature(Bitmap signature) {
        SignatureController.signature = signature;
    }
}
