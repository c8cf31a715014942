/*
 * Declares the views of the fullscreen defect photo layout, a zoomable ImageViewTouch and a
 * FocusToolbar, together with a bindable image path and the static factories that inflate or bind
 * that layout. The overloads without a component pass DataBindingUtil.getDefaultComponent(). Every
 * factory ends in inflateInternal or bind with R.layout.activity_fullscreen_photo_defect and
 * returns the result as this type.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public abstract class ActivityFullscreenPhotoDefectBinding extends ViewDataBinding {
    @NonNull
    public final ImageViewTouch fullscreenDefect;

    @NonNull
    public final com.prirario.circle.widget.FocusToolbar toolbar;

    /**
     * The subclass's setImagePath assigns this field, and getImagePath reads it back.
     */
    @Bindable
    protected String mImagePath;
    /**
     * _localFieldCount goes to the base class as the number of observed fields, and the two views
     * are stored as given.
     */
    protected ActivityFullscreenPhotoDefectBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull ImageViewTouch fullscreenDefect, @NonNull com.prirario.circle.widget.FocusToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fullscreenDefect = fullscreenDefect;
        this.toolbar = toolbar;
    }
    public abstract void setImagePath(@Nullable String imagePath);
    @Nullable
    public String getImagePath() {
        return mImagePath;
    }
    @NonNull
    public static ActivityFullscreenPhotoDefectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFullscreenPhotoDefectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityFullscreenPhotoDefectBinding>inflateInternal(inflater, com.prirario.circle.R.layout.activity_fullscreen_photo_defect, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityFullscreenPhotoDefectBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the layout is inflated detached, with root null and attachToRoot
        // false.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFullscreenPhotoDefectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityFullscreenPhotoDefectBinding>inflateInternal(inflater, com.prirario.circle.R.layout.activity_fullscreen_photo_defect, null, false, component);
    }

    @NonNull
    public static ActivityFullscreenPhotoDefectBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFullscreenPhotoDefectBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must already be inflated from this layout, because the lookup uses this layout
        // id before the cast.
        return (ActivityFullscreenPhotoDefectBinding)bind(component, view, com.prirario.circle.R.layout.activity_fullscreen_photo_defect);
    }
}
