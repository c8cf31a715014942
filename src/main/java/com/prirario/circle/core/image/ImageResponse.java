/*
 * Abstract read-only result of an image upload, exposing the returned url.
 */
package com.prirario.circle.core.image;

public abstract class ImageResponse {
    public abstract String url();
}
