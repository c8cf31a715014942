/*
 * Binds FocusToolbar's annotated fields to their views and clears them again. The constructor
 * looks up each view by id under the source view, casting where the field type needs it, and fails
 * with the quoted field name if a view is missing or of the wrong type. unbind nulls every field.
 */
package com.prirario.circle.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirario.circle.R;

public class FocusToolbar_ViewBinding implements Unbinder {
    private FocusToolbar target;

    public FocusToolbar_ViewBinding(FocusToolbar target) {
        // The toolbar is its own view root, since widget_toolbar is inflated into it.
        this(target, target);
    }

    public FocusToolbar_ViewBinding(FocusToolbar target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.toolbarContainer = Utils.findRequiredView(source, R.id.toolbar_container, "field 'toolbarContainer'");
        target.syncStatusIcon = Utils.findRequiredViewAsType(source, R.id.sync_status_icon, "field 'syncStatusIcon'", ImageView.class);
        target.actionLabel = Utils.findRequiredViewAsType(source, R.id.action, "field 'actionLabel'", TextView.class);
        target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
        target.navigationIcon = Utils.findRequiredViewAsType(source, R.id.navigation_icon, "field 'navigationIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        FocusToolbar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of silently passing.
        this.target = null;

        target.title = null;
        target.toolbarContainer = null;
        target.syncStatusIcon = null;
        target.actionLabel = null;
        target.shadow = null;
        target.navigationIcon = null;
    }
}
