package com.dralanor.coffeeshop.extensions;

/**
 * Class to create fake R.jar entries to be used in coffeeshop modules. These
 * classes must redefine all static resource ids they are going to use.
 */
public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int status_bar_height_fallback = 2131100446;
        public static final int navigation_bar_height_fallback = 2131100430;

        private dimen() {
        }
    }
}
