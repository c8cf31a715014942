package com.dralanor.godiagnostics;

/**
 * The library's resource ids. Its resources are compiled with the app's, so each id is the app's
 * own id for the resource of the same name.
 */
public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int separator_background = com.prirario.circle.R.drawable.separator_background;

        private drawable() {
        }
    }

    public static final class id {
        public static final int diagnostics_recyclerview = com.prirario.circle.R.id.diagnostics_recyclerview;
        public static final int item_title = com.prirario.circle.R.id.item_title;
        public static final int item_value = com.prirario.circle.R.id.item_value;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_diagnostics = com.prirario.circle.R.layout.activity_diagnostics;
        public static final int item_diagnostics_info = com.prirario.circle.R.layout.item_diagnostics_info;

        private layout() {
        }
    }
}
