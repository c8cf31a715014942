// Stand-in for androidx.databinding:databinding-runtime, which no registry serves: the entry points
// that inflate or bind a data binding layout and return its generated binding.
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Finds the binding class of a layout through the modules' DataBinderMapperImpl classes. The app's
 * mapper is the DataBinderMapperImpl in the application's package (its package name, or the package
 * of its Application class); it brings in the mappers of the libraries it depends on.
 */
public class DataBindingUtil {
    /**
     * The library's DataBindingUtil holds the app's generated mapper here. This stub starts with
     * an empty merged mapper that mapperFor fills with package names.
     */
    private static final MergedDataBinderMapper sMapper = new MergedDataBinderMapper();
    /**
     * This stub has no setDefaultComponent, unlike the library, so this stays null and every
     * overload without a component passes null.
     */
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    /** The component used when a caller passes none; null unless an app sets one. */
    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    /**
     * Inflates layoutId and returns its binding. With a parent and attachToParent, the binding is
     * made from the views the inflation added to the parent.
     */
    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater,
            int layoutId, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater,
            int layoutId, @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable DataBindingComponent bindingComponent) {
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    /**
     * The binding of a view inflated from a data binding layout: the existing one when the view is
     * already bound, else a new one chosen by the view's layout tag.
     *
     * @throws IllegalArgumentException when the view is not the root of a data binding layout
     */
    @Nullable
    public static <T extends ViewDataBinding> T bind(@NonNull View root) {
        return bind(root, sDefaultComponent);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(@NonNull View root,
            @Nullable DataBindingComponent bindingComponent) {
        T binding = (T) ViewDataBinding.getBinding(root);
        if (binding != null) {
            return binding;
        }
        final Object tagObj = root.getTag();
        if (!(tagObj instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        final int layoutId = mapperFor(root.getContext()).getLayoutId((String) tagObj);
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tagObj);
        }
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
            int layoutId) {
        return (T) mapperFor(root.getContext()).getDataBinder(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots,
            int layoutId) {
        final DataBinderMapper mapper = roots.length > 0 ? mapperFor(roots[0].getContext()) : sMapper;
        return (T) mapper.getDataBinder(bindingComponent, roots, layoutId);
    }

    /**
     * Sets the activity's content view to layoutId and returns its binding (null when the layout is
     * not a data binding layout).
     */
    public static <T extends ViewDataBinding> T setContentView(@NonNull Activity activity,
            int layoutId) {
        return setContentView(activity, layoutId, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T setContentView(@NonNull Activity activity,
            int layoutId, @Nullable DataBindingComponent bindingComponent) {
        activity.setContentView(layoutId);
        final View decorView = activity.getWindow().getDecorView();
        final ViewGroup contentView = decorView.findViewById(android.R.id.content);
        return bindToAddedViews(bindingComponent, contentView, 0, layoutId);
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component,
            ViewGroup parent, int startChildren, int layoutId) {
        final int endChildren = parent.getChildCount();
        final int childrenAdded = endChildren - startChildren;
        if (childrenAdded == 1) {
            final View childView = parent.getChildAt(endChildren - 1);
            return bind(component, childView, layoutId);
        }
        final View[] children = new View[childrenAdded];
        for (int i = 0; i < childrenAdded; i++) {
            children[i] = parent.getChildAt(i + startChildren);
        }
        return bind(component, children, layoutId);
    }

    /** The merged mapper, told where the app's own mapper lives. */
    private static DataBinderMapper mapperFor(Context context) {
        // Runs on every lookup, but the merged mapper drops repeated names, so only the first call
        // per package queues anything. The library needs no such step, because its generated
        // mapper already knows the app's layouts.
        sMapper.addMapper(context.getPackageName());
        final Context application = context.getApplicationContext();
        if (application != null && application.getClass().getPackage() != null) {
            sMapper.addMapper(application.getClass().getPackage().getName());
        }
        return sMapper;
    }
}
