/*
 * Places an image inside its bounds by a named alignment. setImageAlignement maps a name either to
 * a built-in scale type or to MATRIX mode plus an alignment code. Each frame change rebuilds the
 * image matrix from the new bounds and the drawable's intrinsic size. That matrix scales the image
 * up only when it falls short of the bounds, then translates it so the chosen edge or corner lines
 * up. The alignment shows only while the scale type is MATRIX.
 */
package com.dralanor.coffeeshop.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that has its image aligned where relevant (ie: when using matrix mode)
 */
public class AlignableImageView extends ImageView {

    /**
     * Codes read by the switch in setImageMatrix. A code with no case there, such as TOP_LEFT or
     * the initial 0, leaves both translations at zero, so the image sits at the top left.
     */
    private static final int TOP = 1;
    private static final int LEFT = 2;
    private static final int BOTTOM_RIGHT = 3;
    private static final int BOTTOM = 4;
    private static final int RIGHT = 5;
    private static final int BOTTOM_LEFT = 6;
    private static final int TOP_RIGHT = 7;
    private static final int TOP_LEFT = 8;
    private static final int CENTER = 8;
    private int alignment = 0;

    public AlignableImageView(Context context) {
        super(context);
    }

    public AlignableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Names are matched ignoring case, and an unknown or null name changes nothing. The aspect
     * modes don't reset alignment, but the matrix is unused outside MATRIX mode.
     */
    public void setImageAlignement(String alignmentName) {
        if ("aspectFit".equalsIgnoreCase(alignmentName)) {
            setScaleType(ScaleType.FIT_CENTER);
        } else if ("aspectFill".equalsIgnoreCase(alignmentName)) {
            setScaleType(ScaleType.CENTER_CROP);
        } else if ("top".equalsIgnoreCase(alignmentName)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(TOP);
        } else if ("left".equalsIgnoreCase(alignmentName)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(LEFT);
        } else if ("bottom".equalsIgnoreCase(alignmentName)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(BOTTOM);
        } else if ("right".equalsIgnoreCase(alignmentName)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(RIGHT);
        } else if ("bottomLeft".equalsIgnoreCase(alignmentName)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(BOTTOM_LEFT);
        } else if ("bottomRight".equalsIgnoreCase(alignmentName)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(BOTTOM_RIGHT);
        } else if ("topRight".equalsIgnoreCase(alignmentName)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(TOP_RIGHT);
        } else if ("topLeft".equalsIgnoreCase(alignmentName)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(TOP_LEFT);
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int width = r - l;
            int height = b - t;
            // The matrix is rebuilt from the new frame before it is passed to ImageView, so the
            // matrix matches the size being set.
            setImageMatrix(width, height, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        return super.setFrame(l, t, r, b);
    }

    private void setImageMatrix(int boundsWidth, int boundsHeight, int imageWidth, int imageHeight) {
        Matrix matrix = getImageMatrix();

        // keep the image as is when it covers the bounds, otherwise scale it to cover them
        final float factor;

        // Example: a 500x200 image in 400x300 bounds is short in height, so factor = max(0.8, 1.5)
        // = 1.5 and the image becomes 750x300. An image that covers both sizes is never shrunk and
        // is cropped instead.
        if (imageHeight >= boundsHeight && imageWidth >= boundsWidth) {
            factor = 1;
        } else {
            factor = Math.max(boundsWidth / (float) imageWidth, boundsHeight / (float) imageHeight);
        }

        // These are the sizes after scaling, truncated to whole pixels. The offsets below are
        // differences from the bounds and turn negative when the image overflows.
        int alignmentWidth = (int) (imageWidth * factor);
        int alignmentHeight = (int) (imageHeight * factor);

        float xTranslate = 0;
        float yTranslate = 0;

        switch (alignment) {
            // With 750x300 in 400x300, TOP centres the image horizontally: xTranslate = 0.5 * (400
            // - 750) = -175, which cuts equal parts off the left and right.
            case TOP:
                xTranslate = 0.5f * (boundsWidth - alignmentWidth);
                break;
            case LEFT:
                yTranslate = 0.5f * (boundsHeight - alignmentHeight);
                break;
            case BOTTOM_RIGHT:
                xTranslate = boundsWidth - alignmentWidth;
                yTranslate = boundsHeight - alignmentHeight;
                break;
            case BOTTOM:
                xTranslate = 0.5f * (boundsWidth - alignmentWidth);
                yTranslate = boundsHeight - alignmentHeight;
                break;
            case RIGHT:
                xTranslate = boundsWidth - alignmentWidth;
                yTranslate = 0.5f * (boundsHeight - alignmentHeight);
                break;
            case BOTTOM_LEFT:
                yTranslate = boundsHeight - alignmentHeight;
                break;
            case TOP_RIGHT:
                xTranslate = boundsWidth - alignmentWidth;
                break;
        }

        // The scale is set first and the translation is applied after it, so the offsets are in
        // scaled pixels.
        if (matrix != null) {
            matrix.setScale(factor, factor);
            matrix.postTranslate(xTranslate, yTranslate);
            setImageMatrix(matrix);
        }
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
