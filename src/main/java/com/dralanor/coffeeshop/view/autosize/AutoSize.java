package com.dralanor.coffeeshop.view.autosize;

/**
 * A text view whose text size {@link AutoSizeTextViewDelegate} sets while fitting the text.
 */
public interface AutoSize {

    /**
     * Sets the fitted text size, in pixels, without treating it as a size chosen by the user.
     */
    void setTextSizeInternal(float size);
}
