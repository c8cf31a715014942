/*
 * Declares image operations for persisting, uploading and caching images, plus a direct lookup of
 * a cached copy's URL.
 */
package com.prirario.circle.core.image;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface ImageController {
    SCRATCHOperation<String> persistImage(byte[] data, ImageExtension extension);
    SCRATCHOperation<String> uploadImage(String localImageUrl, String remotePath, ImagePayload.ImageType imageType);
    SCRATCHOperation<String> cacheImage(String imageUrl);
    String cachedImage(String url);
}
