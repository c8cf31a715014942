package com.dralanor.coffeeshop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralanor.coffeeshop.view.auto.AutoButton;
import com.dralanor.coffeeshop.view.auto.AutoImageButton;
import com.dralanor.coffeeshop.view.auto.AutoToggleButton;
import com.dralanor.coffeeshop.view.autosize.AutoSizeImageView;
import com.dralanor.coffeeshop.view.autosize.AutoSizeTextView;
import com.dralanor.coffeeshop.view.roundedbutton.ButtonDrawableBuilder;
import com.dralanor.coffeeshop.view.roundedbutton.TintedDrawableBuilder;
import com.prirario.circle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The coffeeshop views, built with their attributes as a layout would give them. The library has no
 * start of its own: it runs in a plain Application, its views in a plain Activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoffeeshopViewsTest {

    private Activity activity;
    private FrameLayout screen;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    /** Shows the view on the screen at the given size and lets the screen lay it out. */
    private <V extends View> V show(V view, int width, int height) {
        screen.addView(view, new FrameLayout.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoadingButton loadingButton() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.loadingBtnText, "@string/content_accept")
                .addAttribute(R.attr.loadingBtnTextAllCaps, "true")
                .addAttribute(R.attr.loadingBtnTextColor, "#ff112233")
                .addAttribute(R.attr.loadingBtnTextSize, "24px")
                .addAttribute(R.attr.loadingBtnBackground, "#ff336699")
                .addAttribute(R.attr.loadingBtnSpinnerTint, "#ffff0000")
                .addAttribute(R.attr.loadingBtnAutoAlphaEnabled, "true")
                .build();
        return new LoadingButton(activity, attrs);
    }

    @Test
    public void aLoadingButtonShowsItsTextThenASpinnerWhileLoading() {
        LoadingButton button = show(loadingButton(), 300, 100);
        Drawable icon = activity.getResources().getDrawable(R.drawable.notes);
        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        TextView label = button.getTextView();
        assertEquals("Accept", label.getText().toString());
        assertEquals("ACCEPT", label.getTransformationMethod().getTransformation(label.getText(), label).toString());
        assertEquals(View.GONE, button.getSpinner().getVisibility());

        button.setLoading(true);
        assertEquals("", label.getText().toString());
        assertNull(label.getCompoundDrawables()[0]);
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, button.getSpinner().getVisibility());

        button.setLoading(false);
        assertEquals("Accept", label.getText().toString());
        assertSame(icon, label.getCompoundDrawables()[0]);
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, button.getSpinner().getVisibility());
    }

    @Test
    public void aLoadingButtonTakesItsLookFromItsAttributes() {
        LoadingButton button = loadingButton();
        TextView label = button.getTextView();

        assertEquals(0xff112233, label.getCurrentTextColor());
        assertEquals(24f, label.getTextSize(), 0f);
        assertEquals("the background moves to the whole button",
                0xff336699, ((ColorDrawable) button.getBackground()).getColor());
        assertNull(label.getBackground());
        assertNotNull("the spinner is tinted", button.getSpinner().getIndeterminateDrawable().getCurrent().getColorFilter());

        button.setPressed(true);
        assertEquals("auto alpha dims it while pressed", 0.5f, button.getAlpha(), 0f);
        button.setPressed(false);
        assertEquals(1f, button.getAlpha(), 0f);
    }

    @Test
    public void aLoadingButtonGetsItsTextBackWhenRecreated() {
        LoadingButton button = loadingButton();
        button.setId(View.generateViewId());
        button.setText("Sent");
        SparseArray<Parcelable> state = new SparseArray<>();
        button.saveHierarchyState(state);

        LoadingButton recreated = loadingButton();
        recreated.setId(button.getId());
        recreated.restoreHierarchyState(state);

        assertEquals("Sent", recreated.getTextView().getText().toString());
    }

    @Test
    public void autoButtonsDimTheirBackgroundOnlyWhileTheFingerIsOnThem() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "#ff336699").build();
        for (CompoundButtonOrButton kind : CompoundButtonOrButton.values()) {
            TextView button = show(kind.make(activity, attrs), 200, 100);
            int[] clicks = {0};
            button.setOnClickListener(v -> clicks[0]++);

            touch(button, MotionEvent.ACTION_DOWN, 10, 10);
            assertNotNull(kind + " dims when touched", button.getBackground().getColorFilter());
            touch(button, MotionEvent.ACTION_MOVE, 500, 10);
            assertNull(kind + " clears when the finger leaves", button.getBackground().getColorFilter());

            touch(button, MotionEvent.ACTION_DOWN, 10, 10);
            touch(button, MotionEvent.ACTION_UP, 10, 10);
            assertNull(kind + " clears when let go", button.getBackground().getColorFilter());
            assertEquals(kind + " still clicks", 1, clicks[0]);
        }
    }

    private enum CompoundButtonOrButton {
        BUTTON, TOGGLE;

        TextView make(Activity activity, AttributeSet attrs) {
            return this == BUTTON ? new AutoButton(activity, attrs) : new AutoToggleButton(activity, attrs);
        }
    }

    @Test
    public void anAutoImageButtonCoversItsImageWhilePressed() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "@null").build();
        AutoImageButton button = show(new AutoImageButton(activity, attrs), 64, 64);
        button.setImageResource(R.drawable.notes);

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        assertNotNull(button.getColorFilter());
        assertTrue(button.isPressed());
        assertEquals("the overlay covers the whole button", 50, Color.alpha(drawn(button).getPixel(0, 0)));

        touch(button, MotionEvent.ACTION_UP, 10, 10);
        assertNull(button.getColorFilter());
        assertEquals(Color.TRANSPARENT, drawn(button).getPixel(0, 0));
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void anAlignableImageViewCoversItsBoundsAndAlignsTheImage() {
        AlignableImageView view = new AlignableImageView(activity);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));

        view.setImageAlignement("bottomRight");
        assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
        view.layout(0, 0, 200, 200);
        assertMatrix(view, 4f, -200f, 0f);

        view.setImageAlignement("top");
        view.layout(0, 0, 200, 201);
        assertMatrix(view, 4.02f, -101f, 0f);

        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        view.setImageAlignement("BOTTOMRIGHT");
        view.layout(0, 0, 200, 200);
        assertMatrix(view, 1f, -200f, -200f);

        view.setImageAlignement("aspectFit");
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
        view.setImageAlignement("diagonal");
        assertEquals("an unknown name changes nothing", ImageView.ScaleType.FIT_CENTER, view.getScaleType());
    }

    private static void assertMatrix(ImageView view, float scale, float x, float y) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertEquals("scale", scale, values[Matrix.MSCALE_X], 0.01f);
        assertEquals("scale", scale, values[Matrix.MSCALE_Y], 0.01f);
        assertEquals("x", x, values[Matrix.MTRANS_X], 0.01f);
        assertEquals("y", y, values[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void anAutoSizeImageViewTakesItsHeightFromItsWidthWhenFreeToGrow() {
        AutoSizeImageView view = new AutoSizeImageView(activity);
        view.setExpectedWidth(4);
        view.setExpectedHeight(3);
        view.measure(exactly(300), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals("without image, the expected size gives the ratio", 225, view.getMeasuredHeight());

        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        view.measure(exactly(300), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());

        view.measure(exactly(300), exactly(40));
        assertEquals("a height the parent sets is kept", 40, view.getMeasuredHeight());
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    @Test
    public void anAutoSizeTextViewShrinksItsTextUntilItFits() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textSize, "40px").build();
        AutoSizeTextView view = new AutoSizeTextView(activity, attrs);
        view.setText("Inspection report");
        show(view, 200, ViewGroup.LayoutParams.WRAP_CONTENT);

        float size = view.getTextSize();
        assertTrue("shrunk from 40px, not under the 10px floor: " + size, size < 40f && size >= 10f);
        Paint paint = new Paint(view.getPaint());
        assertTrue("fits on one line", paint.measureText("Inspection report") <= 200);
        paint.setTextSize(size + 2);
        assertTrue("no larger than it needs to be", paint.measureText("Inspection report") > 200);

        view.setText("Report");
        assertEquals("a text that fits gets the size back", 40f, view.getTextSize(), 0f);

        String tooLong = "The brake lines of the trailer are worn and must be replaced before the next trip out";
        view.setText(tooLong);
        assertEquals("the floor", 10f, view.getTextSize(), 0f);
        String shown = view.getText().toString();
        assertTrue("cut with an ellipsis: " + shown, shown.endsWith("...") && tooLong.startsWith(shown.substring(0, shown.length() - 3)));
    }

    @Test
    public void aTwoLineAutoSizeTextViewWrapsBeforeShrinking() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textSize, "40px")
                .addAttribute(R.attr.maxLines, "2")
                .build();
        AutoSizeTextView view = new AutoSizeTextView(activity, attrs);
        view.setText("Inspection report");
        show(view, 200, ViewGroup.LayoutParams.WRAP_CONTENT);

        AutoSizeTextView oneLine = new AutoSizeTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.textSize, "40px").build());
        oneLine.setText("Inspection report");
        show(oneLine, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        assertTrue(view.getTextSize() + " on two lines > " + oneLine.getTextSize() + " on one",
                view.getTextSize() > oneLine.getTextSize());
    }

    @Test
    public void aRoundedButtonDrawableHasATintedIconInACirclePerState() {
        int red = 0xffff0000;
        int green = 0xff00ff00;
        StateListDrawable drawable = new ButtonDrawableBuilder(activity.getResources(), R.drawable.notes)
                .setCircleCircumference(40)
                .setStrokeWidth(3)
                .withState(ButtonDrawableBuilder.PRESSED_STATE).setCircleColor(red).setCircleIsFilled(true).setIconTintColor(Color.BLUE)
                .withState(new int[]{android.R.attr.state_selected}, false).setCircleColor(Color.BLACK)
                .withState(ButtonDrawableBuilder.NORMAL_STATE).setCircleColor(green)
                .build();

        assertEquals("a state whose condition is false is left out", 2, drawable.getStateCount());
        drawable.setState(new int[]{android.R.attr.state_pressed});
        LayerDrawable pressed = (LayerDrawable) drawable.getCurrent();
        Paint circle = ((ShapeDrawable) pressed.getDrawable(0)).getPaint();
        assertEquals(red, circle.getColor());
        assertEquals(Paint.Style.FILL_AND_STROKE, circle.getStyle());
        assertEquals(3f, circle.getStrokeWidth(), 0f);
        assertEquals("the circle is inset by half its stroke", 2, pressed.getLayerInsetLeft(0));
        Bitmap icon = ((BitmapDrawable) pressed.getDrawable(1)).getBitmap();
        assertEquals("the 32px icon is centred on the 40px circle", 40, icon.getWidth());
        assertEquals(40, icon.getHeight());

        drawable.setState(new int[]{android.R.attr.state_selected});
        Paint normal = ((ShapeDrawable) ((LayerDrawable) drawable.getCurrent()).getDrawable(0)).getPaint();
        assertEquals(green, normal.getColor());
        assertEquals(Paint.Style.STROKE, normal.getStyle());
    }

    @Test
    public void aTintedDrawableKeepsTheIconShapeInTheTintColor() {
        Bitmap source = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.RED);
        source.setPixel(23, 23, Color.argb(128, 0, 255, 0));

        Bitmap tinted = new TintedDrawableBuilder(activity.getResources())
                .setDrawable(new BitmapDrawable(activity.getResources(), source))
                .setIconTintColor(Color.BLUE)
                .setWidth(40)
                .setHeight(30)
                .build()
                .getBitmap();

        assertEquals(40, tinted.getWidth());
        assertEquals(30, tinted.getHeight());
        assertEquals("offset (8, 3)", Color.BLUE, tinted.getPixel(8, 3));
        assertEquals(128, Color.alpha(tinted.getPixel(31, 26)));
        assertEquals(255, Color.blue(tinted.getPixel(31, 26)));
        assertEquals(Color.TRANSPARENT, tinted.getPixel(9, 3));
        assertNull("nothing to tint", new TintedDrawableBuilder(activity.getResources()).build());
    }
}
