/*
 * Lowers the layout's alpha to half while it is pressed and restores it otherwise. Pressed-state
 * changes arrive through drawableStateChanged, which runs the same update as setAutoAlphaEnabled.
 * While the flag is off the alpha is left alone, so other code may set it.
 */
package com.dralanor.coffeeshop.view.auto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that, while auto alpha is enabled, becomes half transparent while pressed, as touch
 * feedback for the whole layout and its children.
 */
public class AutoAlphaFrameLayout extends FrameLayout {
    private static final float NORMAL_ALPHA = 1f;
    private static final float PRESSED_ALPHA = 0.5f;

    private boolean autoAlphaEnabled = true;

    public AutoAlphaFrameLayout(Context context) {
        super(context);
    }

    public AutoAlphaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAlphaFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Turning it off restores full opacity.
     */
    public void setAutoAlphaEnabled(boolean autoAlphaEnabled) {
        // Only a switch from on to off resets alpha here, because updateAlpha does nothing once
        // the flag is false. Disabling while pressed would otherwise leave the layout at 0.5.
        if (this.autoAlphaEnabled && !autoAlphaEnabled) {
            setAlpha(NORMAL_ALPHA);
        }
        this.autoAlphaEnabled = autoAlphaEnabled;
        updateAlpha();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateAlpha();
    }

    private void updateAlpha() {
        if (autoAlphaEnabled) {
            setAlpha(isPressed() ? PRESSED_ALPHA : NORMAL_ALPHA);
        }
    }
}
