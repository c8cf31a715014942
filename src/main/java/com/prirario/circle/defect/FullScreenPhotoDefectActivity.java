/*
 * Shows one defect photo full screen, with pinch and quick-scale zoom. onCreate reads the image
 * path from IMAGE_PATH_KEY, then initialize inflates the layout, binds the views and sets up a
 * toolbar with only a back action. Last, it asks Picasso to load the path into a target that puts
 * the bitmap into the zoomable view.
 */
package com.prirario.circle.defect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class FullScreenPhotoDefectActivity extends BaseActivity {
    public static final String IMAGE_PATH_KEY = "IMAGE_PATH_KEY";
    @BindView(R.id.fullscreen_defect)
    ImageViewTouch fullscreenDefect;
    public String imagePath = "";
    /**
     * Kept in a field because Picasso holds targets weakly, and a local target could be collected
     * before the bitmap arrives.
     */
    private Target target;

    public static Intent createIntent(Context app) {
        return new Intent(app, FullScreenPhotoDefectActivity.class);
    }

    protected void initialize() {
        DataBindingUtil.setContentView(this, R.layout.activity_fullscreen_photo_defect);
        ButterKnife.bind(this);
        setUpFocusToolbar();
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Lets the user zoom between 1x and 2x, with no extra matrix applied.
                fullscreenDefect.setImageBitmap(bitmap, null, 1f, 2f);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Picasso.get()
                .load(imagePath)
                .into(target);
        fullscreenDefect.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        fullscreenDefect.setQuickScaleEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path must be read before initialize, which starts the image load from it.
        imagePath = getIntent().getStringExtra(IMAGE_PATH_KEY);
        initialize();
    }

    @Override
    protected void setUpFocusToolbar() {
        focusToolbar.showNavigation().setOnClickNavition(v -> FullScreenPhotoDefectActivity.this.finish());
    }
}
