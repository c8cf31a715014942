package com.dralanor.coffeeshop.view.autosize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that, when its height is unconstrained, sets its height from the
 * measured width and the aspect ratio of the drawable (or of the expected size).
 */
public class AutoSizeImageView extends ImageView {

    // Used as the aspect ratio when no drawable is set
    private int expectedWidth, expectedHeight;

    public AutoSizeImageView(Context context) {
        super(context);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Height is only overridden when the parent leaves it unconstrained, e.g. in a vertical scroll
     * view; exact or at-most heights keep the normal result.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            overrideMeasuredDimensions();
        }
    }

    private void overrideMeasuredDimensions() {
        // With no drawable the expected size is used; both default to 0, so an unset width makes
        // the ratio divide by zero in float and the int cast yields an extreme height.
        int actualWidth = getDrawable() != null ? getDrawable().getIntrinsicWidth() : expectedWidth;
        int actualHeight = getDrawable() != null ? getDrawable().getIntrinsicHeight() : expectedHeight;

        // Height follows the width by the source ratio: width 300 with a 200x100 source gives
        // height 150.
        int height = (int) ((float) getMeasuredWidth() * actualHeight / actualWidth);

        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public void setExpectedHeight(int expectedHeight) {
        this.expectedHeight = expectedHeight;
    }

    public void setExpectedWidth(int expectedWidth) {
        this.expectedWidth = expectedWidth;
    }
}
