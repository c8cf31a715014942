/*
 * Connects a PhotoViewHolder's three view fields to the views with matching ids, failing here with
 * the field's name if any id is absent. unbind nulls those fields and may run only once; a second
 * call throws IllegalStateException.
 */
package com.prirario.circle.defect.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirario.circle.R;

public class PhotoViewHolder_ViewBinding implements Unbinder {
    private PhotoViewHolder target;

    public PhotoViewHolder_ViewBinding(PhotoViewHolder target, View source) {
        this.target = target;

        target.defectImage = Utils.findRequiredViewAsType(source, R.id.defect_image, "field 'defectImage'", ImageView.class);
        // No type check for these two because the holder declares them as plain View.
        target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
        target.placeholder = Utils.findRequiredView(source, R.id.placeholder, "field 'placeholder'");
    }

    @Override
    public void unbind() {
        PhotoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.defectImage = null;
        target.close = null;
        target.placeholder = null;
    }
}
