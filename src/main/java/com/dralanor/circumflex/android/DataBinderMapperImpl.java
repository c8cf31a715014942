/*
 * Gives the data binding framework a mapper that knows no layouts: both getDataBinder variants
 * return null, and getLayoutId returns 0 for any tag. Only convertBrIdToString does work. It scans
 * BR's public fields by reflection for one whose int value equals the id and returns that field's
 * name, or null when none matches or a field cannot be read.
 */
package com.dralanor.circumflex.android;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;

/**
 * The data binding mapper of the circumflex Android module: the module has no layouts of its own, and
 * names the bindable ids of its BR.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        for (Field field : BR.class.getFields()) {
            try {
                if (field.getInt(null) == localId) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
