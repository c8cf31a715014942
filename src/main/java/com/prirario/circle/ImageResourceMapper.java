/*
 * Maps each known ImageResources value to its drawable, loaded through ContextCompat with the
 * caller's context so the current theme and density apply. Any other ImageResource, and any enum
 * value without a case, yields null.
 */
package com.prirario.circle;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.prirario.circle.core.ImageResources;
import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.android.ImageMapper;

/**
 * Gives the view models' images (core ImageResources) their drawables in this app.
 */
public class ImageResourceMapper implements ImageMapper {

    @Override
    public Drawable getDrawableResource(Context context, ImageResource imageResource) {
        // The instanceof check also rejects null, so a null resource returns null instead of
        // failing in the switch.
        if (!(imageResource instanceof ImageResources)) {
            return null;
        }
        switch ((ImageResources) imageResource) {
            case ADD_EMAIL_ICON:
                return ContextCompat.getDrawable(context, R.drawable.add_email);
            case DEFECT_MINOR_ICON:
                return ContextCompat.getDrawable(context, R.drawable.defectuosite_mineure);
            case REMOVE_EMAIL_ICON:
                return ContextCompat.getDrawable(context, R.drawable.remove_email);
            default:
                return null;
        }
    }
}
