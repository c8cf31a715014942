/*
 * Builds and animates TextView text. One method shows a drawable icon in place of a placeholder in
 * a string resource, and the other swaps text by fading it out and back in. Both methods are
 * static and act only on the views passed in.
 */
package com.dralanor.coffeeshop.util.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

public class TextViewHelper {

    private static final String STAR_REPLACEMENT = "[*]";

    public static void setSpannableTextViewWithIcon(Context context,
                                                    TextView textView,
                                                    int textId,
                                                    int iconId) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String text = context.getString(textId);
        // Only the first "[*]" gets the icon. If there is none, "[*] " is prepended so the icon
        // leads. For example, "Earn [*] points" spans offsets 5 to 8.
        int offset = text.indexOf(STAR_REPLACEMENT);
        if (offset == -1) {
            text = STAR_REPLACEMENT + " " + text;
            offset = text.indexOf(STAR_REPLACEMENT);
        }
        builder.append(text);

        ImageSpan imageSpan = new ImageSpan(context, iconId, ImageSpan.ALIGN_BASELINE);
        builder.setSpan(imageSpan, offset, offset + STAR_REPLACEMENT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(builder, TextView.BufferType.SPANNABLE);
    }

    public static void crossfadeText(final TextView textView, final String newText, final long duration) {
        // Each half takes duration/2, so 300 ms gives 150 ms out and 150 ms in. The text is
        // swapped only once the view is fully transparent.
        textView.animate().alpha(0).setDuration((long) (duration / 2f)).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                textView.setText(newText);
                // The listener is cleared because the view's animator keeps it, so the end of the
                // fade-in would otherwise run this callback again.
                textView.animate().setDuration((long) (duration / 2f)).alpha(1).setListener(null).start();
            }
        }).start();
    }
}
