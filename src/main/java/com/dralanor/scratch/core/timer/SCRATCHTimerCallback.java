/*
 * Single method a timer calls once its delay ends or fire is called.
 */
package com.dralanor.scratch.core.timer;

/**
 * Called when a {@link SCRATCHTimer} reaches its delay.
 */
public interface SCRATCHTimerCallback {
    void onTimeCompletion();
}
