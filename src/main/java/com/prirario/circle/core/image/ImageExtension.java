/*
 * Lists the image file extensions PNG and JPG. Each constant keys to its lowercase extension
 * string.
 */
package com.prirario.circle.core.image;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;

public enum ImageExtension implements SCRATCHKeyType {
    PNG("png"),
    JPG("jpg");

    private final String key;

    ImageExtension(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Looks up a constant from its key string, for example "png" to PNG, through the SCRATCH key
     * mapper, passing null as the last argument.
     */
    public static ImageExtension fromKey(String key) {
        return SCRATCHKeyTypeMapper.fromKey(key, ImageExtension.values(), null);
    }

    /**
     * Returns the same string as getKey.
     */
    public String getExtString() {
        return key;
    }
}
