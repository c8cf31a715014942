// Stand-in for androidx.databinding:databinding-adapters, which no registry serves: the adapter the
// generated bindings call to write android:src from a Drawable.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Binding adapter for ImageView images.
 */
public class ImageViewBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
