/*
 * Button that fades its own background while pressed. A touch listener installed on attach applies
 * a PorterDuff DST_IN filter built from overlayColor on DOWN, and removes it on UP, CANCEL,
 * OUTSIDE, or when a MOVE leaves the visible area. The listener returns false, so Button's normal
 * press state and click handling still run after it.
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
import android.widget.Button;

public class AutoButton extends Button {
        /**
         * Under DST_IN only this color's alpha counts, because the background is scaled by the
         * source alpha: the default of 50 out of 255 leaves about a fifth of the background's
         * opacity.
         */
        private int overlayColor = Color.argb(50, 155, 155, 155);

        public AutoButton(Context context) {
            super(context);
        }

        public AutoButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public AutoButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();

            // Registered again on every attach, replacing any touch listener set on this view
            // before then.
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

                            // getLocalVisibleRect and the event coordinates are both in this
                            // view's own space. Once the finger leaves, the filter stays off even
                            // if the finger comes back, until the next DOWN.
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
            postInvalidate();
        }

        /**
         * Does nothing when there is no background drawable, so such a button shows no pressed
         * fading.
         */
        private void setColorFilter(ColorFilter filter) {
            if (getBackground() != null) {
                getBackground().setColorFilter(filter);
            }
        }

        public void setOverlayColor(int overlayColor) {
            this.overlayColor = overlayColor;
        }
    }
