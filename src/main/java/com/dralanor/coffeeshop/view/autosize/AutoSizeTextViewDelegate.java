/*
 * Fits a host TextView's text into maxLines lines of its padded width. It tries font sizes upward
 * in one-pixel steps from a density-scaled floor, keeps the last size that still wraps into
 * maxLines, and ellipsizes the text when even the floor does not fit. The host forwards its
 * measure, text and size callbacks here. Once a result is applied, hasBeenResized blocks further
 * scaling until the text changes or restore() is called. Candidate sizes are measured on
 * mTestPaint, a copy of the view's paint.
 */
package com.dralanor.coffeeshop.view.autosize;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dralanor.coffeeshop.view.R;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class AutoSizeTextViewDelegate {

    // Attributes
    private final TextView textView;
    private final Context context;
    private boolean hasBeenResized = false;
    private int maxLines = 1;
    private float minimumTextSize;
    private float defaultTextSize;
    private Paint mTestPaint;
    private static final int TEXT_SIZE_INCREMENT_STEP = 1;

    public AutoSizeTextViewDelegate(TextView textView) {
        this(textView, null);
    }

    public AutoSizeTextViewDelegate(TextView textView, AttributeSet attrs) {
        this.textView = textView;
        this.context = textView.getContext();

        // Runs before the attributes are read, so defaultTextSize and the test paint reflect the
        // view as it is at construction. maxLines stays 1 unless the maxLines attribute is given.
        initialize();

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView, 0, 0);

            try {
                maxLines = a.getInteger(R.styleable.AutoSizeTextView_maxLines, 1);
            } catch (NullPointerException e) {
                maxLines = 1;
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Returns the spec's width with the view's previous measured height, for the host to apply.
     * scaleText does nothing until the view has a nonzero width.
     */
    public MeasuredDimensions onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int oldHeight = textView.getMeasuredHeight();
        if (!hasBeenResized) {
            scaleText(textView.getText().toString(), width);
        }

        return new MeasuredDimensions(width, oldHeight);
    }

    public void onTextChanged(CharSequence text, int start, int before, int after) {
        hasBeenResized = false;
        scaleText(text.toString(), textView.getWidth());
    }

    /**
     * Does not reset hasBeenResized, so once a result is applied a size change has no effect until
     * restore() or a text change.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            scaleText(textView.getText().toString(), w);
        }
    }

    private void initialize() {
        // Example: a density of 2.75 gives floor(27.5) = 27 px as the smallest size tried.
        minimumTextSize = (float) Math.floor(10.0f * context.getResources().getDisplayMetrics().density);

        mTestPaint = new Paint();
        mTestPaint.set(textView.getPaint());

        defaultTextSize = textView.getTextSize();
    }

    private void scaleText(String text, int availableWidth) {

        int availableScaleWidth;

        if (hasBeenResized || textView.getWidth() <= 0 || "".equals(text)) {
            return;
        }

        // Example: a width of 300 px with 16 px of padding on each side leaves 268 px.
        availableScaleWidth = availableWidth - textView.getPaddingLeft() - textView.getPaddingRight();

        mTestPaint.setTextSize(defaultTextSize);

        if (mTestPaint.measureText(text) <= availableScaleWidth) {
            setTextSize(defaultTextSize);
            hasBeenResized = true;
            return;
        } else {
            // If the current text size is already at or below the
            // minimum, no need to proceed.
            if (textView.getTextSize() <= minimumTextSize) {
                hasBeenResized = true;
                return;
            }

            float availableTextSize = 0.0f;
            List<String> lines;
            // If every size up to the current one fits, the loop ends without setting any size,
            // and hasBeenResized stays false.
            while (minimumTextSize + availableTextSize <= textView.getTextSize()) {

                mTestPaint.setTextSize(minimumTextSize);

                // The whole string, measured at the floor size, is compared against maxLines
                // widths, for example 268 * 2 = 536 px for two lines. A longer string goes to the
                // truncating branch.
                if (mTestPaint.measureText(text) < availableScaleWidth * maxLines) {

                    mTestPaint.setTextSize(minimumTextSize + availableTextSize);

                    lines = createListOfLines(text, availableScaleWidth);
                    if (lines.size() > maxLines) {
                        // If the floor size itself already needs too many lines, the last allowed
                        // line loses up to three characters to make room for the ellipsis.
                        // Otherwise the previous size, which still fit, is kept.
                        if (availableTextSize == 0.0f) {
                            // Floor is in pixels, as in the other setTextSize calls.
                            setTextSize(minimumTextSize);
                            textView.setText(text.replace(lines.get(maxLines - 1), lines.get(maxLines - 1)
                                    .substring(0, Math.max(0, lines.get(maxLines - 1).length() - 3)) + "..."));
                            textView.setLines(maxLines);
                        } else {
                            setTextSize(minimumTextSize + availableTextSize - TEXT_SIZE_INCREMENT_STEP);
                        }
                        hasBeenResized = true;
                        textView.invalidate();
                        return;
                    }

                    availableTextSize += TEXT_SIZE_INCREMENT_STEP;
                } else {
                    lines = createListOfLines(text, availableScaleWidth);

                    setTextSize(minimumTextSize);

                    // The cut point is the summed length of the first maxLines wrapped lines,
                    // counted without the spaces between them.
                    String newText = text.substring(0, getCharCountForEllipsis(lines)) + "...";
                    textView.setText(newText);
                    textView.setLines(maxLines);
                    hasBeenResized = true;
                    textView.invalidate();
                    return;
                }
            }
        }
    }

    /**
     * Greedy word wrap on spaces at mTestPaint's current size. A line must be strictly narrower
     * than areaWidth. A word that starts a new line is not measured on its own, so it may
     * overflow, and if the first word does not fit, an empty line is added before it.
     */
    private List<String> createListOfLines(String text, int areaWidth) {
        StringTokenizer tokenizer = new StringTokenizer(text, " ");
        List<String> lines = new ArrayList<>();
        String line = "";
        boolean firstWord = true;

        while (tokenizer.hasMoreTokens()) {
            String word = tokenizer.nextToken();
            String space = firstWord ? "" : " ";

            if (mTestPaint.measureText(line + space + word) < areaWidth) {
                line = line + space + word;
            } else {
                lines.add(line);
                line = word;
            }

            firstWord = false;
        }

        // Adds the last line being built.
        if (lines.size() == 0 || !line.isEmpty()) {
            // Also guarantees the result is never empty: text made only of spaces yields one empty
            // line.
            lines.add(line);
        }

        return lines;
    }

    private void setTextSize(float size) {
        if (textView instanceof AutoSize) {
            ((AutoSize) textView).setTextSizeInternal(size);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private int getCharCountForEllipsis(List<String> l) {
        int charCount = 0;

        try {
            for (int i = 0; i < maxLines && i < l.size(); i++) {
                charCount += l.get(i).length();
            }
        } catch (NullPointerException ignored) {
        }

        return charCount;
    }

    /**
     * Clears the flag so the next measure or size change scales again.
     */
    public void restore() {
        hasBeenResized = false;
    }

    public static class MeasuredDimensions {
        private final int width;
        private final int height;

        public MeasuredDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
