/*
 * AppCompat text field whose constructors all install two input filters, so every edit, typed or
 * pasted, passes the emoji check and then the length cap.
 */
package com.prirario.circle.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class NoEmojiesEditText extends AppCompatEditText {

    public NoEmojiesEditText(Context context) {
        super(context);
        init();
    }

    public NoEmojiesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoEmojiesEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the superclass constructor, so setFilters replaces any filter installed from XML,
     * such as maxLength.
     */
    private void init() {
        // Emoji filter, 500 character limit
        setFilters(new InputFilter[] {new NoEmojiesEditText.EmojiExcludeFilter(), new InputFilter.LengthFilter(500)});
    }


    private class EmojiExcludeFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));

                // One matching character rejects the whole insertion: returning "" drops it all,
                // e.g. pasting "hi " followed by an emoji inserts nothing, because the emoji's
                // surrogate pair trips the check. Returning null keeps the input unchanged.
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }

    }
}
