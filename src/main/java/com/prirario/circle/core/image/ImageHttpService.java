/*
 * Declares one call that posts an image payload for a user.
 */
package com.prirario.circle.core.image;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface ImageHttpService {
    SCRATCHOperation<ImageResponse> post(String userId, ImagePayload imagePayload);
}
