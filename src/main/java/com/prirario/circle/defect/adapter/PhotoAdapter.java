/*
 * Shows a defect's photo file paths as thumbnails, each a third of the screen width after padding,
 * plus an add-photo tile while editing is enabled. Tapping the tile creates a temporary JPEG in
 * the app's external pictures folder, records its path and URI on the injected pictureFileUtil,
 * and starts a camera chooser whose result goes to the hosting activity. Tapping a photo opens it
 * full screen; its close button deletes the file and reports the index through
 * removePictureObservable. onDestroy revokes the URI grants that choosePhoto makes on older
 * devices.
 */
package com.prirario.circle.defect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.AndroidScope;
import com.prirario.circle.R;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.defect.FullScreenPhotoDefectActivity;
import com.prirario.circle.defect.RemovePictureObservable;
import com.prirario.circle.util.PictureFileUtil;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

    private static final String TAG = "PhotoAdapter";

    public LocalizedStringSource localizedStringSource;
    /**
     * Starts empty so item counts and view types work before setData is called.
     */
    private List<String> photos = new ArrayList<>();
    private Activity activity;
    private final int DEFAULT_COUNT = 1;
    /**
     * Read when holders are created and bound, so set it through setEnabled before the list is
     * attached; it decides whether the add tile exists and whether close buttons show.
     */
    private boolean enabled = true;

    PictureFileUtil pictureFileUtil;
    RemovePictureObservable removePictureObservable;

    /**
     * A Set keeps one entry per file although the grant loop adds the URI once for each matching
     * app.
     */
    private final Set<Uri> manuallyGrantedUriPermissionSet = new HashSet<>();

    public PhotoAdapter(Activity activity) {
        this.activity = activity;
        // Fills localizedStringSource, pictureFileUtil and removePictureObservable, which the
        // click handlers use.
        AndroidScope.get().inject(this);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_photo, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);

        // The listener is chosen once per holder; when disabled, even an add-type holder gets the
        // photo listener, which opens the photo at its position.
        if (viewType == ViewTypes.ADD_PHOTO && enabled) {
            holder.itemView.setOnClickListener(v -> {
                try {
                    onClickPlaceHolder();
                } catch (IOException e) {
                    Log.e(TAG, "Error while checking storage permission", e);
                }
            });
        } else {
            holder.itemView.setOnClickListener(v -> {
                // Ignores clicks on a holder that is being removed or not yet laid out.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                onClickDefectImage(photos.get(holder.getAdapterPosition()));
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {

        FrameLayout.LayoutParams layoutParams = getPhotoLayoutParam();

        int viewType = getItemViewType(position);

        // Same test as at creation, so an add-type holder shows a photo when the adapter is
        // disabled.
        if (viewType == ViewTypes.ADD_PHOTO && enabled) {
            holder.placeholder.setLayoutParams(layoutParams);
            holder.defectImage.setVisibility(View.GONE);
            holder.close.setVisibility(View.GONE);
            holder.placeholder.setVisibility(View.VISIBLE);
        } else {
            holder.defectImage.setLayoutParams(layoutParams);
            holder.placeholder.setVisibility(View.GONE);

            // Loads from the stored path, scaled and cropped to the computed tile size; the
            // placeholder picture shows until loading ends.
            Picasso.get()
                    .load(photos.get(position))
                    .fit()
                    .centerCrop()
                    .placeholder(activity.getResources().getDrawable(R.drawable.placeholder_picture))
                    .into(holder.defectImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // On a failed load the tile shows the sync_no_connection drawable
                            // centered without cropping.
                            holder.defectImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            holder.defectImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.sync_no_connection));
                        }
                    });

            if (enabled) {
                holder.close.setVisibility(View.VISIBLE);
                holder.close.setOnClickListener(v -> {
                    // Deletes the file from storage, then drops its path from the list and reports
                    // the removed index before redrawing every row.
                    File imageFile = new File(photos.get(position));
                    imageFile.delete();

                    photos.remove(position);
                    removePictureObservable.notifyEvent(position);

                    notifyDataSetChanged();
                });
            } else {
                holder.close.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Width is the screen width minus 96dp, split three ways: a 1080-pixel screen at density 3
     * loses 288 pixels, giving 264-pixel tiles, each with a 12dp (36-pixel) left and top margin.
     */
    private FrameLayout.LayoutParams getPhotoLayoutParam() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float deviceWidth = (float) metrics.widthPixels;

        Resources resources = activity.getResources();
        float totalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, resources.getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, resources.getDisplayMetrics());

        int width = (int) ((deviceWidth - totalPadding) / 3);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(margin, margin, 0, 0);
        return layoutParams;
    }

    @Override
    public int getItemCount() {

        // Starts at zero when disabled, since then no add tile is shown.
        int count = 0;
        if (enabled) {
            count = DEFAULT_COUNT;
        }

        if (!SCRATCHCollectionUtils.isNullOrEmpty(photos)) {
            // With one or two photos the add tile follows them, so two photos while enabled give 3
            // rows; from three photos on the count equals the photo count, so three photos also
            // give 3 rows with no add tile.
            if (photos.size() < 3) {
                count += photos.size();
            } else {
                count = photos.size();
            }
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The add tile sits at index photos.size(), right after the last photo; a single-row list
        // is also treated as the add tile, which covers the enabled, empty case.
        if (photos.size() > 0 && position == photos.size() || getItemCount() == 1) {
            viewType = ViewTypes.ADD_PHOTO;
        } else {
            viewType = ViewTypes.PHOTO;
        }
        return viewType;
    }

    /**
     * Stores the caller's own list, so removals by the close button change that same list.
     */
    public void setData(List<String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    private void onClickDefectImage(String imagePath) {
        Intent intent = FullScreenPhotoDefectActivity.createIntent(activity);
        intent.putExtra("IMAGE_PATH_KEY", imagePath);
        activity.startActivity(intent);
    }

    @IntDef({
            ViewTypes.ADD_PHOTO,
            ViewTypes.PHOTO,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewTypes {
        int ADD_PHOTO = 0;
        int PHOTO = 1;
    }

    private void onClickPlaceHolder() throws IOException {
        choosePhoto();
    }

    private File createImageFile() throws IOException {
        // createTempFile adds random digits after the trailing underscore, so photos taken in the
        // same second still get distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
    }

    /**
     * Public entry that runs the same capture flow as tapping the add tile.
     */
    public void onWriteExternalStoragePermissionGranted() {
        choosePhoto();
    }

    private void choosePhoto() {

        File photoFile = null;
        try {
            // If the file cannot be created, only a log entry is written and no chooser opens.
            photoFile = createImageFile();
        } catch (IOException ex) {
            Log.e(TAG, "Error while creating image file", ex);
        }

        if (photoFile != null) {

            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws IllegalArgumentException.
            Uri uriFile = FileProvider.getUriForFile(activity, "com.prirario.focuss", photoFile);
            // Recorded before launch because the camera writes into this file and the result does
            // not carry its path back.
            pictureFileUtil.setFilePath(photoFile.getPath());
            pictureFileUtil.setFileUri(uriFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                    activity,
                    "com.prirario.focuss",
                    photoFile)
            );

            // Grants read and write on the file URI to every package that can handle the capture
            // intent, and records the URI so it can be revoked later.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                final List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    final String packageName = resolveInfo.activityInfo.packageName;
                    manuallyGrantedUriPermissionSet.add(uriFile);
                    activity.grantUriPermission(packageName, uriFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            // The chooser title comes from the localized strings, and the result returns to the
            // activity's onActivityResult with request code 5681.
            activity.startActivityForResult(Intent.createChooser(intent, localizedStringSource.get(LocalizedString.DEFECT_CHOOSE_PHOTO)), 5681);
        }
    }

    /**
     * Revokes read and write on every URI granted by hand, and does nothing if none were granted.
     */
    public void onDestroy() {
        for (Uri fileUri : manuallyGrantedUriPermissionSet) {
            activity.revokeUriPermission(fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Only holders created or bound after this call see the new value.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
