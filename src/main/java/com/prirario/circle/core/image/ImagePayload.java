/*
 * Abstract read-only view of an image upload: an image string, its type, extension and company id.
 */
package com.prirario.circle.core.image;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

public abstract class ImagePayload {
    public abstract String image();

    public abstract ImageType type();

    public abstract ImageExtension extension();

    public abstract String companyId();

    /**
     * Each constant carries its lowercase JSON key, for example SIGNATURE maps to "signature".
     */
    public enum ImageType implements SCRATCHKeyType {
        DEFECT("defect"),
        SIGNATURE("signature");

        private final String key;

        ImageType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
