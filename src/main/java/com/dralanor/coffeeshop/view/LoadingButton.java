/*
 * Combines a TextView and a ProgressBar, inflated from one layout into this frame, into a button
 * that can swap its label for a spinner. init reads the styled attributes and applies them to the
 * inner views. The setters keep the label and compound drawables in fields, so setLoading(false)
 * can put back what setLoading(true) cleared. Saved state holds only the label, and the child
 * views are kept out of state saving.
 */
package com.dralanor.coffeeshop.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralanor.coffeeshop.view.auto.AutoAlphaFrameLayout;

import java.util.Locale;

/**
 * A LoadingButton that can show and spin indefinitely while refreshing a time consumer process.
 */
public class LoadingButton extends AutoAlphaFrameLayout {

    private static final String BUNDLE_SUPER_STATE = "superState";
    private static final String BUNDLE_TEXT = "text";

    protected Drawable backgroundDrawable;
    protected float textSize;
    protected int spinnerTint;
    protected ColorStateList textColor;
    protected CharSequence text;
    protected TextView button;
    protected ProgressBar spinner;
    /**
     * Left, top, right and bottom drawables as last set through this class. This stays null until
     * then, and in that case ending loading leaves the drawables cleared.
     */
    protected Drawable[] compoundDrawables;

    public LoadingButton(Context context) {
        // This constructor calls init without attributes, so the default values are used.
        super(context);
        init(null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views directly, so the lookups below
        // must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading_button, this);

        button = (TextView) findViewById(R.id.loading_button_button);
        spinner = (ProgressBar) findViewById(R.id.loading_button_spinner);

        setClickable(true);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        try {
            backgroundDrawable = typedArray.getDrawable(R.styleable.LoadingButton_loadingBtnBackground);
            // -1 marks an attribute that is not a resource reference. A literal string is then
            // read by getString instead.
            int textResId = typedArray.getResourceId(R.styleable.LoadingButton_loadingBtnText, -1);
            String textString = typedArray.getString(R.styleable.LoadingButton_loadingBtnText);
            textColor = typedArray.getColorStateList(R.styleable.LoadingButton_loadingBtnTextColor);
            textSize = typedArray.getDimension(R.styleable.LoadingButton_loadingBtnTextSize, -1f);

            boolean textAllCaps = typedArray.getBoolean(R.styleable.LoadingButton_loadingBtnTextAllCaps, false);
            boolean autoAlpha = typedArray.getBoolean(R.styleable.LoadingButton_loadingBtnAutoAlphaEnabled, false);
            setAutoAlphaEnabled(autoAlpha);

            // Integer.MAX_VALUE marks a missing tint, as -1f does for the text size, so an absent
            // attribute leaves the inner view's own value unchanged.
            spinnerTint = typedArray.getColor(R.styleable.LoadingButton_loadingBtnSpinnerTint, Integer.MAX_VALUE);

            // The background moves to this container and is removed from the inner TextView, so it
            // is drawn only once, behind both children.
            if (backgroundDrawable != null) {
                setBackgroundDrawable(backgroundDrawable);
                button.setBackgroundDrawable(null);
            }
            if (textResId != -1) {
                setText(textResId);
            } else {
                setText(textString);
            }
            if (textColor != null) {
                button.setTextColor(textColor);
            }
            if (textSize != -1f) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (textAllCaps) {
                button.setTransformationMethod(new AllCapsTransformationMethod(getContext()));
            }
            if (spinnerTint != Integer.MAX_VALUE) {
                spinner.getIndeterminateDrawable().setColorFilter(spinnerTint, PorterDuff.Mode.SRC_ATOP);
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle();
        }
    }

    /**
     * Loading clears only what the TextView shows. The text and compoundDrawables fields are kept,
     * which is what lets the false branch restore them.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // Clear the text
            button.setText("");
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // Disable the button
            setEnabled(false);

            // Show the spinner
            spinner.setVisibility(View.VISIBLE);
        } else {
            // Restore the drawables
            if (compoundDrawables != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
            }

            // Restore the text
            button.setText(text);

            // Enable the button
            setEnabled(true);

            // Hide the spinner
            spinner.setVisibility(View.GONE);
        }
    }

    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        button.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // Read back from the TextView after setting, so setLoading(false) restores exactly these
        // four drawables.
        compoundDrawables = button.getCompoundDrawables();
    }

    public void setCompoundDrawablePadding(int drawablePadding) {
        button.setCompoundDrawablePadding(drawablePadding);
    }

    public void setText(int resId) {
        setText(getContext().getString(resId));
    }

    /**
     * Keeps the text as well as showing it, so the text survives a loading cycle and is the value
     * saved with instance state.
     */
    public void setText(CharSequence text) {
        this.text = text;
        button.setText(text);
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
        button.setTextColor(textColor);
    }

    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    /**
     * Only the value is kept in the field, not its unit.
     */
    public void setTextSize(int unit, float textSize) {
        this.textSize = textSize;
        button.setTextSize(unit, textSize);
    }

    public void setSpinnerTint(int tint) {
        spinnerTint = tint;
        // SRC_ATOP recolours the drawn pixels of the indeterminate drawable and keeps its shape.
        spinner.getIndeterminateDrawable().setColorFilter(spinnerTint, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_SUPER_STATE, super.onSaveInstanceState());
        bundle.putCharSequence(BUNDLE_TEXT, text);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state being the Bundle built by onSaveInstanceState. The restored
        // text goes through setText so the field is set as well.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(BUNDLE_SUPER_STATE));
        setText(bundle.getCharSequence(BUNDLE_TEXT));
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state is frozen. The inner views carry the same ids in every
        // LoadingButton, so letting them save would store their state under shared ids.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Matches the save side, so the children receive no restored state.
        super.dispatchThawSelfOnly(container);
    }

    public void setTypeface(Typeface typeface){
        button.setTypeface(typeface);
    }

    public ProgressBar getSpinner() {
        return spinner;
    }

    public TextView getTextView(){
        return button;
    }

    /**
     * Upper-cases the label for display only and leaves the stored text unchanged. A null source
     * stays null.
     */
    protected static class AllCapsTransformationMethod implements TransformationMethod {
        private Locale mLocale;

        public AllCapsTransformationMethod(Context context) {
            final Configuration configuration = context.getResources().getConfiguration();
            // The locale is read once here, so later configuration changes don't affect an
            // existing instance.
            mLocale = configuration.locale;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return source != null ? source.toString().toUpperCase(mLocale) : null;
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        }
    }

}
