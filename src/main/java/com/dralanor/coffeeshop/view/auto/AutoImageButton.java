/*
 * ImageButton that gives press feedback in two ways. The touch listener tints the image with
 * overlayColor through ImageView's color filter, and onDraw paints the same color over the whole
 * canvas while isPressed() is true. The listener returns false, so ImageButton's own press and
 * click handling still runs.
 */
package com.dralanor.coffeeshop.view.auto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class AutoImageButton extends ImageButton {

    private int overlayColor = Color.argb(50, 155, 155, 155);

    public AutoImageButton(Context context) {
        super(context);
    }

    public AutoImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // DOWN sets the filter; UP or CANCEL clears it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The int overload of ImageView.setColorFilter applies the color in SRC_ATOP
                    // mode to the image drawable only.
                    setColorFilter(overlayColor);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setColorFilter(null);
                }

                return false;
            }
        });
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Invalidating on each state change makes onDraw run again, so the canvas overlay appears
        // and disappears with the pressed state.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isPressed()) {
            canvas.drawColor(overlayColor);
        }
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }
}
