/*
 * ToggleButton whose background fades while a finger is down. On attach, a touch listener sets a
 * DST_IN color filter built from overlayColor on the background. It clears the filter on UP,
 * CANCEL, OUTSIDE, or a MOVE outside the visible rectangle. Because the listener returns false,
 * ToggleButton still receives each event and toggles its checked state on click.
 */
package com.dralanor.coffeeshop.view.auto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

public class AutoToggleButton extends ToggleButton {
    /**
     * Under DST_IN only the alpha matters: 50/255 keeps about 20% of the background's opacity, and
     * the gray channels have no effect.
     */
    private int overlayColor = Color.argb(50, 155, 155, 155);

    public AutoToggleButton(Context context) {
        super(context);
    }

    public AutoToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Set again on every attach, replacing any touch listener assigned earlier.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean status = false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setColorFilter(new PorterDuffColorFilter(overlayColor, PorterDuff.Mode.DST_IN));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_UP:
                        setColorFilter(null);
                        postInvalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Rect r = new Rect();
                        v.getLocalVisibleRect(r);

                        // The casts truncate the coordinates to whole pixels. A touch that moves
                        // back inside does not reapply the filter until the next DOWN.
                        if (!r.contains((int) event.getX(), (int) event.getY())) {
                            setColorFilter(null);
                            postInvalidate();
                        }
                        break;
                }

                return status;
            }
        });
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Requests a redraw after the checked or pressed state changes.
        postInvalidate();
    }

    private void setColorFilter(ColorFilter filter) {
        if (getBackground() != null) {
            getBackground().setColorFilter(filter);
        }
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }
}
