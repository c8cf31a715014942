package com.dralanor.coffeeshop.util.clicklistener;

import android.view.View;

/**
 * Accepts one click, then ignores clicks until the posted reset runs on the view after the delay.
 */
public abstract class DebouncingClickListener implements View.OnClickListener, Runnable {
    /**
     * delay before clicks are accepted again (in ms)
     */
    private final int delay;

    /**
     * is currently enabled
     */
    private boolean enabled = true;

    public DebouncingClickListener(int delay) {
        this.delay = delay;
    }

    /**
     * called when the click is detected.
     */
    public abstract void doClick(View v);

    @Override
    public final void onClick(View v) {
        // doClick runs before the flag is cleared; a click that arrives while the reset is pending
        // is dropped, not queued.
        if (this.enabled) {
            doClick(v);
            this.enabled = false;
            // The view's handler calls run() after the delay, which turns clicks back on.
            v.postDelayed(this, this.delay);
        }
    }

    @Override
    public final void run() {
        this.enabled = true;
    }
}
