package com.dralanor.coffeeshop.util;

public final class R {

    private R() {
        // Hidden constructor
    }

    public static final class dimen {
        public static final int navigation_bar_height_fallback = 2131100430;
        public static final int status_bar_height_fallback = 2131100446;

        private dimen() {
            // Hidden constructor
        }
    }

}
