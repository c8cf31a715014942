/*
 * Itch injector for PictureFileUtil, created with a parent scope; its inject method sets nothing
 * on the object.
 */
package com.prirario.circle.util;

import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;

public final class PictureFileUtil_ItchInjector extends ItchInjector<PictureFileUtil> {
    public PictureFileUtil_ItchInjector(ItchScope parentScope) {
        super(parentScope);
    }

    @Override
    public void inject(PictureFileUtil object) {
    }
}
