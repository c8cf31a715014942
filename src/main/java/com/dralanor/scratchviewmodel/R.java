package com.dralanor.scratchviewmodel;

/**
 * Class to create fake R.jar entries to be used in the scratch view model module. These classes
 * must redefine all static resource ids they are going to use, with the values the application's
 * resources give them (kept in res/values/public.xml).
 */
public final class R {
    private R() {
    }

    public static final class id {
        /**
         * View tag key under which the text field binding keeps its text watcher.
         */
        public static final int textWatcher = 0x7f080262;

        /**
         * View tag key under which the text field binding keeps its input type subscription.
         */
        public static final int inputTypeSubscription = 0x7f080263;

        private id() {
        }
    }
}
