/*
 * Builds one LayerDrawable with an oval ring or disc behind a tinted icon. build draws the icon
 * through TintedDrawableBuilder at the circumference size, makes the oval with the circle color,
 * stroke width and padding, then stacks the oval below the icon, insetting the oval by half the
 * stroke. Stroke width and icon padding fall back to DimenUtils.getDensityPixels values when null;
 * the circle color defaults to opaque green and the tint to opaque white.
 */
package com.dralanor.coffeeshop.view.roundedbutton;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.dralanor.coffeeshop.util.screen.DimenUtils;

public class CircleTintedDrawableBuilder {
    private final Resources resources;

    private Integer circumference;
    private Integer stokeWidth;
    private int iconDrawableResource;
    private Integer iconPadding;
    private int circleColor = 0xff00ff00;
    private boolean circleIsFilled = false;
    private int iconTintColor = 0xffffffff;

    public CircleTintedDrawableBuilder(final Resources resources, final int iconDrawableResource) {
        this.resources = resources;
        this.iconDrawableResource = iconDrawableResource;
    }

    public LayerDrawable build() {

        return getImageLayer();
    }


    private LayerDrawable getImageLayer() {
        // Half the stroke, rounded up: a stroke of 3 gives ceil(1.5) = 2. Paint centers a stroke
        // on the oval edge, so without this inset half of it would fall outside the layer bounds.
        final int borderSize = (int) Math.ceil((float) getStrokeWidth() / 2);
        final BitmapDrawable bitmapDrawable = new TintedDrawableBuilder(resources)
                .setDrawableResource(iconDrawableResource)
                .setIconTintColor(iconTintColor)
                .setWidth(circumference)
                .setHeight(circumference)
                .build();
        // FILL_AND_STROKE paints a solid disc in circleColor; STROKE leaves only the ring.
        final ShapeDrawable circleDrawable = getShapeDrawable(circleIsFilled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);

        // Layer order is drawing order: the circle first, the icon on top.
        final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                circleDrawable, bitmapDrawable
        });

        layerDrawable.setLayerInset(0, borderSize, borderSize, borderSize, borderSize);

        return layerDrawable;
    }

    private ShapeDrawable getShapeDrawable(final Paint.Style style) {
        final int padding = getIconPadding();
        final int strokeWidth = getStrokeWidth();
        final ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(circleColor);
        // The shape's padding becomes LayerDrawable padding for the layers above it, which keeps
        // the icon away from the ring.
        shapeDrawable.setPadding(padding, padding, padding, padding);
        shapeDrawable.getPaint().setStyle(style);
        shapeDrawable.getPaint().setStrokeWidth(strokeWidth);

        return shapeDrawable;
    }

    private int getStrokeWidth() {
        // Null means unset; an explicit value, including 0, is used as given.
        return stokeWidth == null ? DimenUtils.getDensityPixels(resources, 1) : stokeWidth;
    }

    private int getIconPadding() {
        return iconPadding == null ? DimenUtils.getDensityPixels(resources, 2) : iconPadding;
    }

    public CircleTintedDrawableBuilder setCircleCircumference(final Integer circumference) {
        this.circumference = circumference;

        return this;
    }

    public CircleTintedDrawableBuilder setCircleColor(int circleColor) {
        this.circleColor = circleColor;

        return this;
    }

    public CircleTintedDrawableBuilder setCircleIsFilled(boolean circleIsFilled) {
        this.circleIsFilled = circleIsFilled;

        return this;
    }

    public CircleTintedDrawableBuilder setIconDrawableResource(int iconDrawableResource) {
        this.iconDrawableResource = iconDrawableResource;

        return this;
    }

    public CircleTintedDrawableBuilder setIconPadding(final Integer iconPadding) {
        this.iconPadding = iconPadding;

        return this;
    }

    public CircleTintedDrawableBuilder setIconTintColor(int iconTintColor) {
        this.iconTintColor = iconTintColor;

        return this;
    }

    public CircleTintedDrawableBuilder setStokeWidth(final Integer stokeWidth) {
        this.stokeWidth = stokeWidth;

        return this;
    }
}
