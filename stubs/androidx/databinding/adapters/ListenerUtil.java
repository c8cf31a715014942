// Stand-in for androidx.databinding:databinding-runtime, which no registry serves: the helper binding
// adapters use to swap the listener they put on a view.
package androidx.databinding.adapters;

import android.view.View;

/**
 * Keeps the listener a binding adapter added to a view, under a resource id used as tag key, so a
 * later call can remove the old listener before adding a new one.
 */
public class ListenerUtil {
    /**
     * Stores listener on the view under listenerResourceId and returns the one stored before (null
     * if none).
     */
    @SuppressWarnings("unchecked")
    public static <T> T trackListener(View view, T listener, int listenerResourceId) {
        final T oldValue = (T) view.getTag(listenerResourceId);
        view.setTag(listenerResourceId, listener);
        return oldValue;
    }

    /** The listener stored on the view under listenerResourceId, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T getListener(View view, int listenerResourceId) {
        return (T) view.getTag(listenerResourceId);
    }
}
