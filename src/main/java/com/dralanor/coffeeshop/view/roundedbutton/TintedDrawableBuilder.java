/*
 * Produces a recolored copy of an icon bitmap, optionally centered on a larger transparent canvas.
 * build prefers an explicitly set Drawable over a resource id and returns null when neither is
 * set. The source must be a BitmapDrawable.
 */
package com.dralanor.coffeeshop.view.roundedbutton;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class TintedDrawableBuilder {
    private final Resources resources;

    private Integer width;
    private Integer height;
    private int drawableResource = 0;
    private Drawable drawable;
    private int iconTintColor = 0xffffffff;

    public TintedDrawableBuilder(final Resources resources) {
        this.resources = resources;
    }

    public BitmapDrawable build() {
        // A set Drawable wins over a resource id; an id of 0 means no resource.
        if (drawable != null) {
            return getTintDrawable(drawable);
        } else if (drawableResource != 0) {
            return getTintDrawable(resources.getDrawable(drawableResource));
        }

        return null;
    }

    private BitmapDrawable getTintDrawable(final Drawable drawable) {
        // The cast fails with ClassCastException for any drawable that is not bitmap-backed, such
        // as a vector or shape.
        final BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
        final Bitmap bitmap = bitmapDrawable.getBitmap();
        final Paint paint = new Paint();

        // SRC_ATOP keeps the icon's alpha and replaces its color, so every visible pixel takes
        // iconTintColor.
        paint.setColorFilter(new PorterDuffColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP));

        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        // The target only grows and never shrinks: a 24-pixel icon with width 40 gives a 40-pixel
        // canvas, while a width of 16 or null keeps it at 24.
        final int newWidth = width != null && width > bitmapWidth ? width : bitmapWidth;
        final int newHeight = height != null && height > bitmapHeight ? height : bitmapHeight;
        final Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(newBitmap);
        // Centers the icon. With a 40-pixel canvas and a 24-pixel icon, the offset is (40 - 24) /
        // 2 = 8; integer division drops a leftover odd pixel.
        canvas.drawBitmap(bitmap, (newWidth - bitmapWidth) / 2, (newHeight - bitmapHeight) / 2, paint);

        return new BitmapDrawable(resources, newBitmap);
    }

    public TintedDrawableBuilder setDrawable(final Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public TintedDrawableBuilder setDrawableResource(final int drawableResource) {
        this.drawableResource = drawableResource;

        return this;
    }

    public TintedDrawableBuilder setHeight(final Integer height) {
        this.height = height;

        return this;
    }

    public TintedDrawableBuilder setIconTintColor(final int iconTintColor) {
        this.iconTintColor = iconTintColor;

        return this;
    }

    public TintedDrawableBuilder setWidth(final Integer width) {
        this.width = width;

        return this;
    }
}
