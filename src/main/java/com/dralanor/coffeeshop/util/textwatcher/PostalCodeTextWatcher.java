package com.dralanor.coffeeshop.util.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that will add an empty space after 3 caracters, for postal codes.
 */
public class PostalCodeTextWatcher implements TextWatcher {

    private int after;
    private boolean formatting;
    private boolean autoCaps;

    public PostalCodeTextWatcher() {
        // empty for default constructor
    }

    /**
     * Set the autoCaps mode
     *
     * @param autoCaps set the text to all caps if true
     */
    public PostalCodeTextWatcher(boolean autoCaps) {
        this.autoCaps = autoCaps;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Stored so afterTextChanged can tell deletions (after == 0) from insertions.
        this.after = after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The edits below fire this watcher again; the flag stops that nested call from running.
        if (!formatting) {
            formatting = true;

            // On deletions the text is left as typed, so the user can backspace over the space.
            if (after != 0) {
                removeSpaces(s);
                if (autoCaps) {
                    applyAutoCaps(s);
                }
                if (s.length() > 3) {
                    // Example: "H2X1Y1" becomes "H2X 1Y1".
                    s.replace(3, s.length(), " " + s.subSequence(3, s.length()));
                }
            }
            formatting = false;
        }
    }

    /**
     * Delete all white space in the string
     *
     * @param s editable string
     */
    private void removeSpaces(Editable s) {
        // The index advances only when nothing was deleted, because a deletion shifts the next
        // character into position i.
        int i = 0;
        while (i < s.length()) {
            if (s.charAt(i) == ' ') {
                s.delete(i, i + 1);
            } else {
                i++;
            }
        }
    }

    /**
     * Apply uppercase to all characters
     *
     * @param s editable string
     */
    private void applyAutoCaps(Editable s) {
        int i = 0;
        while (i < s.length()) {
            s.replace(i, i + 1, s.subSequence(i, i + 1).toString().toUpperCase());

            i++;
        }
    }
}
