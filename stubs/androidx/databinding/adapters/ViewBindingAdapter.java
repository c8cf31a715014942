// Stand-in for androidx.databinding:databinding-adapters, which no registry serves: the adapter the
// generated bindings call to write android:background.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Binding adapter for View attributes.
 */
public class ViewBindingAdapter {
    public static void setBackground(View view, Drawable drawable) {
        // Always calls View.setBackground; the library uses setBackgroundDrawable below API 16.
        view.setBackground(drawable);
    }
}
