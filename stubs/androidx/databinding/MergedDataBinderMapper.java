// Stand-in for androidx.databinding:databinding-runtime, which no registry serves: the mapper that
// asks every module's DataBinderMapperImpl in turn, the role the app's generated
// androidx.databinding.DataBinderMapperImpl plays in a normal build.
package androidx.databinding;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the module mappers with their dependencies, each class once. A module mapper named by
 * package (packageName + ".DataBinderMapperImpl") is loaded by reflection the first time a lookup
 * misses, the way the runtime loads feature modules' mappers.
 */
class MergedDataBinderMapper extends DataBinderMapper {
    private final Set<Class<? extends DataBinderMapper>> mExistingMappers = new HashSet<>();
    private final List<DataBinderMapper> mMappers = new CopyOnWriteArrayList<>();
    private final List<String> mFeatureBindingMappers = new CopyOnWriteArrayList<>();
    private final Set<String> mKnownFeatures = new HashSet<>();

    /** Adds a mapper and, recursively, the mappers it depends on. */
    void addMapper(DataBinderMapper mapper) {
        final Class<? extends DataBinderMapper> mapperClass = mapper.getClass();
        synchronized (mExistingMappers) {
            if (!mExistingMappers.add(mapperClass)) {
                return;
            }
        }
        mMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency);
        }
    }

    /** Names a module package whose DataBinderMapperImpl is loaded when a lookup misses. */
    void addMapper(String featurePackage) {
        final String className = featurePackage + ".DataBinderMapperImpl";
        synchronized (mKnownFeatures) {
            if (!mKnownFeatures.add(className)) {
                return;
            }
        }
        mFeatureBindingMappers.add(className);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        if (loadFeatures()) {
            return getDataBinder(bindingComponent, view, layoutId);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
            int layoutId) {
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        if (loadFeatures()) {
            return getDataBinder(bindingComponent, view, layoutId);
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mMappers) {
            int result = mapper.getLayoutId(tag);
            if (result != 0) {
                return result;
            }
        }
        if (loadFeatures()) {
            return getLayoutId(tag);
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mMappers) {
            String result = mapper.convertBrIdToString(id);
            if (result != null) {
                return result;
            }
        }
        if (loadFeatures()) {
            return convertBrIdToString(id);
        }
        return null;
    }

    /** Loads the named module mappers not loaded yet; true when at least one was added. */
    private boolean loadFeatures() {
        boolean found = false;
        for (String name : mFeatureBindingMappers) {
            // Each name is tried once: a package without a mapper is not looked up again.
            mFeatureBindingMappers.remove(name);
            try {
                Class<?> mapperClass = Class.forName(name);
                if (DataBinderMapper.class.isAssignableFrom(mapperClass)) {
                    addMapper((DataBinderMapper) mapperClass.getDeclaredConstructor().newInstance());
                    found = true;
                }
            } catch (ClassNotFoundException ignored) {
                // No data binding in that package.
            } catch (ReflectiveOperationException e) {
                // Here a mapper that exists but cannot be created throws, whereas the library only
                // logs the failure and goes on.
                throw new IllegalStateException("Cannot create " + name, e);
            }
        }
        return found;
    }
}
