/*
 * Fits its font to its width by passing measure, text and size events to an
 * AutoSizeTextViewDelegate. The delegate writes the fitted size back through setTextSizeInternal.
 * The delegate is created only after the TextView constructor returns, so callbacks fired during
 * construction must cope without it.
 */
package com.dralanor.coffeeshop.view.autosize;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its font until the text fits in its maxLines attribute (one line by
 * default) at the current width; see {@link AutoSizeTextViewDelegate}.
 */
public class AutoSizeTextView extends TextView implements AutoSize {

    /**
     * Null while the TextView constructor runs, which already sets the text.
     */
    private AutoSizeTextViewDelegate delegate;

    public AutoSizeTextView(Context context) {
        super(context);
        // Without attributes, the delegate has no maxLines to read, unlike the other two
        // constructors.
        delegate = new AutoSizeTextViewDelegate(this);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new AutoSizeTextViewDelegate(this, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        delegate = new AutoSizeTextViewDelegate(this, attrs);
    }

    /**
     * The text is fitted first, so this pass measures it at its fitted size. The delegate's
     * dimensions are not used: its width is the spec's, which is 0 when the width is unspecified.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        delegate.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Text set during construction is skipped here and gets fitted at the next measure pass
        // instead.
        if (delegate != null) {
            delegate.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        delegate.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setTextSizeInternal(float size) {
        // The delegate supplies pixels, so the unit is COMPLEX_UNIT_PX. Calling super sends the
        // value straight to TextView.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
