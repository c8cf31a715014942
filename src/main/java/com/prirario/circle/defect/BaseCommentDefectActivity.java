/*
 * Base screen for adding or editing an inspection defect: a comment, photos shown in a horizontal
 * list and, in add mode, an optional GPS position. onCreate reads the mode and the inspection from
 * the intent and restores the defect from saved state before the subclass initializes. Camera
 * results are scaled, compressed and persisted, and the stored picture is then added to the defect
 * on the UI thread. Saving may wait on a timer for a first location fix, and it ends by opening an
 * inspection screen with the updated inspection.
 */
package com.prirario.circle.defect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.LocationService;
import com.prirario.circle.R;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.image.ImageExtension;
import com.prirario.circle.core.model.GpsLocationImpl;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.defect.adapter.PhotoAdapter;
import com.prirario.circle.inspection.InspectionActivity;
import com.prirario.circle.inspection.NewInspectionActivity;
import com.prirario.circle.util.CameraUtil;
import com.prirario.circle.util.PictureFileUtil;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;
import java.util.List;

import static com.prirario.circle.defect.BaseCommentDefectActivity.Mode.ADD_DEFECT;
import static com.prirario.circle.defect.BaseCommentDefectActivity.Mode.EDIT_DEFECT;

public abstract class BaseCommentDefectActivity extends BaseActivity implements
                                                              LocationService.LocationServiceListener
{

  /**
   * Plain int constants for the screen mode; the intent extra under COMMENT_MODE carries one of
   * them.
   */
  public @interface Mode
  {
    int EDIT_DEFECT = 0;
    int ADD_DEFECT = 1;
  }

  public static final String COMMENT_MODE = "COMMENT_MODE";
  public static final String INSPECTION_KEY = "inspectionKey";
  public static final String INSPECTION_DEFECT_KEY = "inspectionDefectKey";
  public static final String INSPECTION_DEFECT_INDEX_KEY = "inspectionDefectIndexKey";

  /**
   * These four fields are package-private so the injector in this package can assign them before
   * they are used.
   */
  PictureFileUtil pictureFileUtil;

  ImageController imageController;

  DashboardController dashboardController;

  RemovePictureObservable removePictureObservable;

  @BindView(R.id.comment)
  EditText comment;

  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  protected PhotoAdapter photoDefectAdapter;
  protected SCRATCHSubscriptionManager subscriptionManager;

  protected Inspection inspection;
  protected InspectionDefect inspectionDefect;
  protected int mode = ADD_DEFECT;

  private LocationService locationService;
  /**
   * Non-null only while a save is waiting for a location fix; locationDidUpdate fires it early and
   * then clears it.
   */
  private SCRATCHTimer timer = null;
  private static final int PERMISSION_LOCATION_REQUEST_CODE = 35;

  @Override
  protected void onActivityResult(final int requestCode,
                                  final int resultCode,
                                  final Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a result for request code 5681 that comes back with RESULT_OK is handled; any other
    // result leaves the defect unchanged.
    if (requestCode == 5681 && resultCode == RESULT_OK)
    {

      // The Target is stored in a field because Picasso holds targets weakly. Without a strong
      // reference, the target could be collected before the bitmap arrives.
      target = new Target()
      {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
        {
          // Corrects the bitmap's orientation using the captured file, then encodes it as JPEG at
          // quality 70 so persistImage receives compact bytes.
          Bitmap bitmap1 = CameraUtil.INSTANCE
            .modifyOrientation(bitmap, pictureFileUtil.getFilePath());

          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          bitmap1.compress(Bitmap.CompressFormat.JPEG, 70, stream);
          byte[] byteArray = stream.toByteArray();

          SCRATCHOperation<String> persistImageOperation = imageController
            .persistImage(byteArray, ImageExtension.JPG);

          // The callback runs on the UI thread and is tied to subscriptionManager, so it is
          // dropped if onPause cancels the manager first. On success, the stored URL is added to
          // the defect and the adapter reloads the full picture list.
          persistImageOperation.didFinishEvent()
            .observeOn(UiThreadDispatchQueue.newInstance())
            .subscribe(subscriptionManager, r ->
            {
              inspectionDefect.addPicture(r.getSuccessValue());
              photoDefectAdapter.setData(inspectionDefect.cachedPictureUrls());
            });

          // The operation starts only after the subscription is in place, so the finish event
          // cannot be emitted before a listener is attached.
          persistImageOperation.start();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable)
        {
          Log.d("photo addPicture", "onBitmapFailed");
        }

        @Override
        public void onPrepareLoad(final Drawable placeHolderDrawable)
        {
          Log.d("photo addPicture", "onPrepareLoad");
        }
      };

      // Both memory policies keep the bitmap out of Picasso's memory cache. The captured file is
      // therefore decoded from disk each time, and the full-size image is not retained in memory.
      Picasso.get()
        .load(pictureFileUtil.getFileUri())
        .transform(new TransformationPicture(1600))
        .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
        .into(target);
    }
  }

  /**
   * Picasso transformation that caps the longer side of the image while keeping its aspect ratio.
   */
  private static class TransformationPicture implements Transformation
  {
    private final int maxDimension;

    /**
     * Scales a bitmap down so that its longer side is at most maxDimension
     *
     * @param maxDimension picture max dimension.
     */
    public TransformationPicture(int maxDimension)
    {
      this.maxDimension = maxDimension;
    }

    @Override
    public Bitmap transform(Bitmap source)
    {
      boolean landscape = source.getWidth() > source.getHeight();
      int targetWidth;
      int targetHeight;

      // A 4000x3000 landscape source becomes 1600 wide and 1600*3000/4000 = 1200 high. A 3000x4000
      // portrait source becomes 1200x1600 through the last branch.
      if (landscape && source.getWidth() > maxDimension)
      {
        targetWidth = maxDimension;
        targetHeight = maxDimension * source.getHeight() / source.getWidth();
      }
      else if (landscape && source.getWidth() <= maxDimension ||
        !landscape && source.getHeight() <= maxDimension)
      {
        // Sources already within the limit keep their size. A square image counts as portrait, so
        // a 2000x2000 source goes to the last branch and becomes 1600x1600.
        targetWidth = source.getWidth();
        targetHeight = source.getHeight();
      }
      else
      {
        // !landscape && source.getHeight() > maxDimension
        targetWidth = maxDimension * source.getWidth() / source.getHeight();
        targetHeight = maxDimension;
      }

      Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
      // createScaledBitmap can return the source itself when the size is unchanged, and recycling
      // it in that case would break the returned bitmap.
      if (result != source)
      {
        source.recycle();
      }
      return result;
    }

    @Override
    public String key()
    {
      // The key includes maxDimension so that Picasso can tell transformations with different
      // limits apart.
      return "transformation: " + maxDimension;
    }
  }

  private Target target;

  protected abstract void initialize();

  abstract protected TextView getLocationTextView();

  abstract protected CheckBox getLocationCheckbox();

  protected void setUpPhotoDefectRecyclerView()
  {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

    recyclerview.setLayoutManager(layoutManager);
    photoDefectAdapter = new PhotoAdapter(this);
    // Photo editing follows the defect's canEdit. This method needs inspectionDefect to be
    // assigned already, either from saved state or by the subclass's initialize.
    photoDefectAdapter.setEnabled(inspectionDefect.canEdit());
    recyclerview.addItemDecoration(new PhotoDefectItemDecorator(this));

    List<String> cachedPictures = inspectionDefect.cachedPictureUrls();

    // A null or empty list leaves the adapter without data instead of passing it an empty list.
    if (cachedPictures != null && cachedPictures.size() > 0)
    {
      photoDefectAdapter.setData(cachedPictures);
    }

    recyclerview.setAdapter(photoDefectAdapter);
  }

  private void setupCheckboxListener()
  {
    // Checking the box starts location updates when permission is held; otherwise it asks for
    // permission with code 35, whose result comes back in onRequestPermissionsResult. Unchecking
    // the box stops updates.
    getLocationCheckbox().setOnClickListener(v -> {
      if (getLocationCheckbox().isChecked())
      {
        if (locationService.checkPermissions())
        {
          locationService.startLocationUpdates(this);
        }
        else
        {
          locationService.requestPermissions(this, PERMISSION_LOCATION_REQUEST_CODE);
        }
      }
      else
      {
        locationService.stopLocationUpdates();
      }
    });
  }

  protected void saveDefect()
  {
    if (mode == ADD_DEFECT)
    {
      // In add mode with the box checked and no fix yet, the save is deferred. A loading indicator
      // shows, and the timer completes the save after 5000 ms, or sooner when locationDidUpdate
      // fires it.
      if (getLocationCheckbox().isChecked() && inspectionDefect.gpsLocation() == null)
      {
        timer = SCRATCHConfiguration.timerFactory().createNew();
        timer.schedule(() -> {
          dismissLoading();
          saveDefectCompleted();
        }, 5000);
        showLoading();
        return;
      }
      // When the box is unchecked, the defect location is cleared so no stale position is
      // saved.
      if (!getLocationCheckbox().isChecked())
      {
        inspectionDefect.setGpsLocation(null);
      }
    }
    saveDefectCompleted();
  }

  private void saveDefectCompleted()
  {
    // The comment text is copied only at this point, so edits are kept only when saving completes.
    inspectionDefect.setComment(comment.getText().toString());

    if (mode == ADD_DEFECT)
    {
      inspection.addDefect(inspectionDefect);
    }

    // The inspection's isNew flag picks which screen to return to. In either case the updated
    // inspection travels in the intent under INSPECTION_KEY.
    if (inspection.isNew())
    {
      showNewInspectionActivity();
    }
    else
    {
      showInspectionActivity();
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Intent actitity = getIntent();
    // A missing extra yields EDIT_DEFECT. Any value other than 0 is treated as ADD_DEFECT, so a
    // value of 7, for example, opens add mode.
    mode = actitity.getIntExtra(COMMENT_MODE, EDIT_DEFECT) == EDIT_DEFECT ? EDIT_DEFECT : ADD_DEFECT;
    inspection = (Inspection)getIntent().getSerializableExtra(INSPECTION_KEY);
    // The defect is restored before initialize runs, so the subclass can see a defect that came
    // from saved state.
    if (savedInstanceState != null && savedInstanceState.containsKey(INSPECTION_DEFECT_KEY))
    {
      inspectionDefect = (InspectionDefect)savedInstanceState.getSerializable(INSPECTION_DEFECT_KEY);

    }
    initialize();

    // Location is offered only when adding. In edit mode locationService stays null, and the
    // checkbox and its label are hidden.
    final boolean needLocation = (mode == ADD_DEFECT) ? true : false;

    if (needLocation)
    {
      locationService = new LocationService(this);
      setupCheckboxListener();
    }
    getLocationCheckbox().setVisibility(needLocation ? View.VISIBLE : View.GONE);
    getLocationTextView().setVisibility(needLocation ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // A fresh manager is created on each resume because onPause cancels the previous one.
    subscriptionManager = new SCRATCHSubscriptionManager();

    // Each remove event carries a picture index, and that picture is removed from the defect on
    // the UI thread.
    SCRATCHObservable.Token token = removePictureObservable
      .subscribe((observable, integer) -> inspectionDefect.removePicture(integer),
                 UiThreadDispatchQueue.getSharedInstance());
    subscriptionManager.add(token);

    if (mode == ADD_DEFECT)
    {
      // The checkbox is reset on each resume and ticked only when permission is held and updates
      // have started. As a result, a box the user unchecked earlier is checked again.
      getLocationCheckbox().setChecked(false);
      if (locationService.checkPermissions())
      {
        locationService.startLocationUpdates(this);
        getLocationCheckbox().setChecked(true);
      }
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Cancelling here also drops any pending persist callback, so a picture still being stored
    // while the screen is paused is not added to the defect.
    subscriptionManager.cancel();

    // locationService exists only in add mode, so this null check follows the same condition as
    // onCreate.
    if (mode == ADD_DEFECT && locationService != null)
    {
      locationService.stopLocationUpdates();
    }
  }

  @Override
  protected void onRestoreInstanceState(final Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);

    InspectionDefect restoredDefect = (InspectionDefect)savedInstanceState
      .getSerializable(INSPECTION_DEFECT_KEY);

    // The restored defect replaces the current one only when it has pictures, and the adapter then
    // reloads them. Otherwise the defect assigned in onCreate or initialize is kept.
    List<String> cachedPictures = restoredDefect.cachedPictureUrls();
    if (!SCRATCHCollectionUtils.isNullOrEmpty(cachedPictures))
    {
      inspectionDefect = restoredDefect;
      photoDefectAdapter.setData(cachedPictures);
    }
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState)
  {
    outState.putSerializable(INSPECTION_DEFECT_KEY, inspectionDefect);

    super.onSaveInstanceState(outState);
  }

  private void showNewInspectionActivity()
  {
    // CLEAR_TOP together with SINGLE_TOP returns to an existing instance of the target screen and
    // removes this screen and any above it, instead of stacking a new one.
    Intent intent = NewInspectionActivity.createIntent(this)
      .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra(INSPECTION_KEY, inspection);
    startActivity(intent);
  }

  private void showInspectionActivity()
  {
    Intent intent = InspectionActivity.createIntent(this)
      .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra(INSPECTION_KEY, inspection);
    startActivity(intent);
  }

  protected void showDeleteConfirmationDialog() {
    new AlertDialog.Builder(this)
      .setMessage(localizedStringSource.get(LocalizedString.DEFECT_DELETE_CONFIRMATION_MESSAGE))
      .setTitle(localizedStringSource.get(LocalizedString.DEFECT_DELETE_CONFIRMATION_TITLE))
      .setCancelable(true)
      .setPositiveButton(localizedStringSource.get(LocalizedString.GLOBAL_OK),
                         (dialog, id) -> {
                            // The defect is removed first, and saveDefect then completes the flow
                            // by returning to an inspection screen.
                            inspection.removeDefect(inspectionDefect);
                            saveDefect();
                         })
      .setNegativeButton(localizedStringSource.get(LocalizedString.GLOBAL_CANCEL),
                         (dialog, id) -> dialog.dismiss())
      .show();
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    overridePendingTransition(R.anim.no_change_activity, R.anim.slide_down_activity);
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode,
                                         final String[] permissions,
                                         final int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode)
    {
      // A location result breaks out of the switch to reach the denial check below. Storage
      // results and unknown codes return inside the switch.
      case PERMISSION_LOCATION_REQUEST_CODE:
        break;

      case 5683:
        // Init images
        if (grantResults.length > 0)
        {
          int result = grantResults[0];
          // A denial shows the storage permission message, and a grant is passed on to the
          // adapter.
          if (result == PackageManager.PERMISSION_DENIED)
          {
            showDialog(localizedStringSource.get(LocalizedString.PERMISSION_STORAGE));
          }
          else if (result == PackageManager.PERMISSION_GRANTED)
          {
            photoDefectAdapter.onWriteExternalStoragePermissionGranted();
          }
        }
        return;

      default:
        return;
    }

    // Only a denied location request reaches this dialog, which offers to open this app's details
    // page in system settings.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
    {
      new AlertDialog.Builder(this)
        .setMessage(localizedStringSource.get(LocalizedString.DEFECT_DIALOG_LOCATION_MESSAGE))
        .setPositiveButton(localizedStringSource
                             .get(LocalizedString.NEW_REPORT_LOCATION_DENIED_DIALOG_SETTINGS),
                           (dialoginterface, i) ->
                           {
                             Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                        Uri.fromParts("package", getPackageName(), null));
                             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                             startActivity(intent);
                           })
        .setNeutralButton(localizedStringSource.get(LocalizedString.GLOBAL_CANCEL), null)
        .create().show();
    }
  }

  private void showDialog(final String message)
  {
    new AlertDialog.Builder(this).setMessage(message)
      .setCancelable(true)
      .setPositiveButton(localizedStringSource.get(LocalizedString.GLOBAL_OK),
                         (dialog, id) -> dialog.dismiss()).show();
  }

  @Override
  protected void setUpFocusToolbar()
  {
    focusToolbar.showNavigation()
      .setTitle(localizedStringSource.get(LocalizedString.DEFECT_TITLE))
      .showActionLabel()
      .setOnClickNavition(view -> {
        // Navigation cancels without saving and uses the same slide-down animation as the back
        // button.
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.no_change_activity, R.anim.slide_down_activity);
      });

    focusToolbar.setActionLabel(localizedStringSource.get(LocalizedString.GLOBAL_SAVE))
      .setOnClickActionLabel(view -> {
        saveDefect();
      });
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    photoDefectAdapter.onDestroy();
  }

  @Override
  public void locationDidUpdate(final Location location)
  {
    inspectionDefect.setGpsLocation(GpsLocationImpl.builder()
                                      .longitude(location.getLongitude())
                                      .latitude(location.getLatitude())
                                      .build());

    // If a save is waiting for a fix, firing the timer completes it now instead of after 5000 ms.
    // Clearing the field keeps later updates from firing it again.
    if (timer != null)
    {
      timer.fire();
      timer = null;
    }
  }
}
