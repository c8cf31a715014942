// Stand-in for androidx.databinding:databinding-runtime, which no registry serves: the base of the
// generated DataBinderMapperImpl classes that turn a layout id into its binding class.
package androidx.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * Maps a module's layouts to its generated bindings. Each module (the app and each library with
 * layouts or bindable properties) has one; DataBindingUtil asks them in turn.
 */
public abstract class DataBinderMapper {
    /** The binding for a view inflated from layoutId, or null when layoutId is not this module's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** The binding for the views of a layout whose top element is a merge, or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] view, int layoutId);

    /** The layout id for a root tag such as "layout/name_0", or 0 when unknown here. */
    public abstract int getLayoutId(String tag);

    /** The name of a BR property id, or null when unknown here. */
    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one depends on. */
    @NonNull
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
