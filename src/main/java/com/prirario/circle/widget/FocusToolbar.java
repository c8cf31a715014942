/*
 * Custom toolbar that inflates widget_toolbar into itself and lets screens configure it through
 * chainable setters, each returning this. Every constructor runs initialize, which inflates the
 * layout and then has ButterKnife fill the annotated fields through FocusToolbar_ViewBinding.
 * Every setter depends on those fields. The sync icon, action label, title and navigation icon are
 * each shown, hidden, enabled or given click listeners independently.
 */
package com.prirario.circle.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.R;

/**
 * See widget_toolbar.xml. Used for easily changing the toolbar properties.
 */
public class FocusToolbar extends FrameLayout {

    @BindView(R.id.sync_status_icon)
    ImageView syncStatusIcon;

    @BindView(R.id.toolbar_container)
    View toolbarContainer;

    @BindView(R.id.shadow)
    View shadow;

    @BindView(R.id.action)
    TextView actionLabel;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.navigation_icon)
    ImageView navigationIcon;

    public FocusToolbar(Context context) {
        super(context);
        initialize(context);
    }

    public FocusToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FocusToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * In the layout editor preview nothing is inflated or bound, so the fields stay null and the
     * setters must not be called there. Inflation must come before binding, because binding looks
     * up the views by id inside this view. The Unbinder returned by bind is not kept.
     */
    private void initialize(Context context) {
        if (!isInEditMode()) {
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_toolbar, this, true);
            ButterKnife.bind(this);
        }
    }

    /**
     * Supplying an icon also makes it visible; showSyncStatusIcon changes visibility alone.
     */
    public FocusToolbar setSyncStatusIcon(Drawable d) {
        syncStatusIcon.setImageDrawable(d);
        syncStatusIcon.setVisibility(VISIBLE);
        return this;
    }

    public FocusToolbar showSyncStatusIcon() {
        syncStatusIcon.setVisibility(VISIBLE);
        return this;
    }

    public FocusToolbar setActionLabel(String text) {
        actionLabel.setText(text);
        return this;
    }

    public FocusToolbar showActionLabel() {
        actionLabel.setVisibility(VISIBLE);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so the label gives up its space in the layout.
     */
    public FocusToolbar hideActionLabel() {
        actionLabel.setVisibility(GONE);
        return this;
    }

    public FocusToolbar setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(VISIBLE);
        return this;
    }

    public FocusToolbar showNavigation() {
        navigationIcon.setVisibility(VISIBLE);
        return this;
    }

    public FocusToolbar setOnClickNavition(OnClickListener onClickListener) {
        navigationIcon.setOnClickListener(onClickListener);
        return this;
    }

    public FocusToolbar setOnClickSyncIcon(OnClickListener onClickListener) {
        syncStatusIcon.setOnClickListener(onClickListener);
        return this;
    }

    public FocusToolbar setOnClickActionLabel(OnClickListener onClickListener) {
        actionLabel.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Dims the label to half opacity and blocks clicks but leaves its visibility unchanged;
     * enableActionLabel reverses both and also makes the label visible.
     */
    public FocusToolbar disableActionLabel() {
        actionLabel.animate().alpha(0.5f);
        actionLabel.setEnabled(false);
        return this;
    }

    public FocusToolbar enableActionLabel() {
        actionLabel.setVisibility(VISIBLE);
        actionLabel.animate().alpha(1f);
        actionLabel.setEnabled(true);
        return this;
    }
}
