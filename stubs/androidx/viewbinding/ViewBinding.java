// Stand-in for androidx.viewbinding:viewbinding, which no registry serves: the interface of the
// generated view binding classes.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A class holding the views of one layout.
 */
public interface ViewBinding {
    /** The outermost view of the layout. */
    @NonNull
    View getRoot();
}
