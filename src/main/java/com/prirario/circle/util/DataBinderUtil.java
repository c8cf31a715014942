/*
 * Binds an image URL to an ImageView through Picasso's shared instance. A non-blank URL is loaded
 * with an optional placeholder and an optional circle crop, then fitted and center-cropped into
 * the view. A blank URL cancels any pending load for the view and shows the placeholder directly.
 */
package com.prirario.circle.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class DataBinderUtil {

    private DataBinderUtil() {
    }

    public static void setImageUrl(ImageView imageView, String imageUrl, Drawable placeHolderImageDrawable,
                                   Boolean useCircleTransform) {
        if (SCRATCHStringUtils.isNotBlank(imageUrl)) {
            RequestCreator requestCreator = Picasso.get().load(imageUrl);
            if (placeHolderImageDrawable != null) {
                requestCreator.placeholder(placeHolderImageDrawable);
            }
            // A null flag leaves the image uncropped.
            if (useCircleTransform == Boolean.TRUE) {
                requestCreator.transform(new CircleTransform());
            }
            requestCreator.fit().centerCrop().into(imageView);
        } else {
            Picasso.get().cancelRequest(imageView);
            imageView.setImageDrawable(placeHolderImageDrawable);
        }
    }
}
