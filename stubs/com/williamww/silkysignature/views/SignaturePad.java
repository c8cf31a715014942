// Stand-in for com.williamww:silky-signature, which no registry serves: the view the sign screen
// draws the signature on. It draws the touched strokes smoothed, reports the signing steps and hands
// the drawing out as a bitmap with a transparent background.
package com.williamww.silkysignature.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

/**
 * A pad to sign on with a finger. Each stroke is drawn as quadratic curves through the midpoints of
 * the touched points, thinner where the finger moves fast, into a bitmap of the view's size.
 * <p>
 * The scale factor multiplies the pen widths (1 by default), so a pad shown larger can draw a
 * proportionally thicker line.
 */
public class SignaturePad extends View {
    private static final float DEFAULT_PEN_MIN_WIDTH_DP = 3f;
    private static final float DEFAULT_PEN_MAX_WIDTH_DP = 7f;
    /** Share of the previous velocity kept when a new one is measured, to steady the width. */
    private static final float VELOCITY_FILTER_WEIGHT = 0.9f;
    /** Velocity (px per ms) at which the pen reaches its minimum width. */
    private static final float VELOCITY_FOR_MIN_WIDTH = 3f;

    /** Callbacks of the signing steps. */
    public interface OnSignedListener {
        /** A stroke starts on the pad. */
        void onStartSigning();

        /** A stroke ended: the pad holds a signature. */
        void onSigned();

        /** The pad was cleared. */
        void onClear();

        /** A signature bitmap given to setSignatureBitmap was drawn on the pad. */
        void onSetSignature();
    }

    private final Paint mPaint = new Paint();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float mMinWidth;
    private final float mMaxWidth;
    private float mScaleFactor = 1f;

    private Bitmap mSignatureBitmap;
    private Canvas mSignatureCanvas;
    private OnSignedListener mOnSignedListener;

    // The stroke being drawn: the last two touched points and the end of the last drawn curve.
    private float mPrevX;
    private float mPrevY;
    private float mLastX;
    private float mLastY;
    private float mCurveEndX;
    private float mCurveEndY;
    private long mLastTime;
    private float mLastVelocity;
    private float mLastWidth;

    /**
     * The layout's attributes are never read: the pen is always black with the fixed 3 and 7 dp
     * widths, where the library takes pen colour, widths and velocity weight from its styleable
     * attributes.
     */
    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinWidth = dpToPx(DEFAULT_PEN_MIN_WIDTH_DP);
        mMaxWidth = dpToPx(DEFAULT_PEN_MAX_WIDTH_DP);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        mOnSignedListener = listener;
    }

    /** Multiplies the pen widths of the strokes drawn from now on. */
    public void setScaleFactor(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    /** Back to the pen widths of the unscaled pad. */
    public void resetScale() {
        mScaleFactor = 1f;
    }

    /** Erases the signature and reports onClear. */
    public void clear() {
        mSignatureBitmap = null;
        mSignatureCanvas = null;
        invalidate();
        if (mOnSignedListener != null) {
            mOnSignedListener.onClear();
        }
    }

    /**
     * The drawing, the size of the pad, transparent where nothing is drawn. A later clear() starts a
     * new bitmap, so a returned bitmap keeps the signature it had.
     */
    public Bitmap getTransparentSignatureBitmap() {
        ensureSignatureBitmap();
        return mSignatureBitmap;
    }

    /**
     * Replaces the drawing by the given signature, scaled to fit the pad and centred, then reports
     * onSetSignature. Before the pad is laid out, this waits for its layout.
     */
    public void setSignatureBitmap(final Bitmap signature) {
        if (!isLaidOut() || getWidth() == 0 || getHeight() == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setSignatureBitmap(signature);
                }
            });
            return;
        }
        mSignatureBitmap = null;
        ensureSignatureBitmap();
        final Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, signature.getWidth(), signature.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mSignatureCanvas.drawBitmap(signature, matrix, mBitmapPaint);
        invalidate();
        if (mOnSignedListener != null) {
            mOnSignedListener.onSetSignature();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                disallowParentIntercept();
                startStroke(x, y);
                if (mOnSignedListener != null) {
                    mOnSignedListener.onStartSigning();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    continueStroke(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                continueStroke(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                continueStroke(x, y);
                endStroke();
                if (mOnSignedListener != null) {
                    mOnSignedListener.onSigned();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                endStroke();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSignatureBitmap != null) {
            canvas.drawBitmap(mSignatureBitmap, 0, 0, mBitmapPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSignatureBitmap != null && w > 0 && h > 0) {
            // Keep what is drawn, at its place, in a bitmap of the new size.
            final Bitmap old = mSignatureBitmap;
            mSignatureBitmap = null;
            ensureSignatureBitmap();
            mSignatureCanvas.drawBitmap(old, 0, 0, mBitmapPaint);
        }
    }

    private void startStroke(float x, float y) {
        ensureSignatureBitmap();
        mPrevX = x;
        mPrevY = y;
        mLastX = x;
        mLastY = y;
        mCurveEndX = x;
        mCurveEndY = y;
        mLastTime = SystemClock.uptimeMillis();
        mLastVelocity = 0f;
        mLastWidth = (mMinWidth + mMaxWidth) / 2f * mScaleFactor;
        // A dot, so that a tap leaves a mark.
        mPaint.setStyle(Paint.Style.FILL);
        mSignatureCanvas.drawCircle(x, y, mLastWidth / 2f, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        invalidate();
    }

    private void continueStroke(float x, float y) {
        if (mSignatureCanvas == null) {
            return;
        }
        final long now = SystemClock.uptimeMillis();
        final float distance = (float) Math.hypot(x - mLastX, y - mLastY);
        if (distance == 0f) {
            return;
        }
        final long elapsed = Math.max(1, now - mLastTime);
        final float velocity = VELOCITY_FILTER_WEIGHT * mLastVelocity
                + (1 - VELOCITY_FILTER_WEIGHT) * (distance / elapsed);
        final float width = strokeWidth(velocity);

        mPrevX = mLastX;
        mPrevY = mLastY;
        mLastX = x;
        mLastY = y;
        // Curve from the end of the previous curve to the midpoint of the last two points, with the
        // previous point as control point: the strokes bend smoothly through the touched points.
        final float midX = (mPrevX + x) / 2f;
        final float midY = (mPrevY + y) / 2f;
        drawCurve(mCurveEndX, mCurveEndY, mPrevX, mPrevY, midX, midY, (mLastWidth + width) / 2f);
        mCurveEndX = midX;
        mCurveEndY = midY;
        mLastTime = now;
        mLastVelocity = velocity;
        mLastWidth = width;
    }

    private void endStroke() {
        if (mSignatureCanvas != null && (mCurveEndX != mLastX || mCurveEndY != mLastY)) {
            drawCurve(mCurveEndX, mCurveEndY, mLastX, mLastY, mLastX, mLastY, mLastWidth);
            mCurveEndX = mLastX;
            mCurveEndY = mLastY;
        }
    }

    private void drawCurve(float startX, float startY, float controlX, float controlY, float endX,
            float endY, float width) {
        final Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(controlX, controlY, endX, endY);
        mPaint.setStrokeWidth(width);
        mSignatureCanvas.drawPath(path, mPaint);
        invalidate();
    }

    /** Faster strokes are thinner, between the minimum and maximum pen widths. */
    private float strokeWidth(float velocity) {
        final float ratio = Math.min(1f, velocity / VELOCITY_FOR_MIN_WIDTH);
        return (mMaxWidth - ratio * (mMaxWidth - mMinWidth)) * mScaleFactor;
    }

    private void ensureSignatureBitmap() {
        if (mSignatureBitmap == null) {
            mSignatureBitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                    Bitmap.Config.ARGB_8888);
            mSignatureCanvas = new Canvas(mSignatureBitmap);
        }
    }

    private void disallowParentIntercept() {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
