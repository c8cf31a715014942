/*
 * Wraps the platform LocationManager for the screens. The permission helpers check for and request
 * location access. startLocationUpdates registers this object on every enabled non-passive
 * provider using the main looper, and onLocationChanged forwards each fix to the one current
 * LocationServiceListener. The updating flag records whether a registration is active, so
 * stopLocationUpdates removes updates only then and can be called any number of times.
 */
package com.prirario.circle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The device's position for inspections and defects: asks for the location permission and forwards
 * each fix from the platform LocationManager to the listener until stopped.
 */
public class LocationService implements LocationListener {

    /**
     * The request code the screens check in onRequestPermissionsResult.
     */
    public static final int PERMISSION_LOCATION_REQUEST_CODE = 35;

    private final Context context;
    private final LocationManager locationManager;
    /**
     * Replaced on every startLocationUpdates call; while it is null, fixes are dropped.
     */
    private LocationServiceListener listener;
    private boolean updating;

    public LocationService(Context context) {
        this.context = context;
        // May be null when the service is unavailable; both start and stop check for that.
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setListener(LocationServiceListener listener) {
        this.listener = listener;
    }

    public boolean checkPermissions() {
        // Checks fine location alone, so a grant of only coarse location reads as false here.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRequestPermissionRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void requestPermissions(Activity activity) {
        requestPermissions(activity, PERMISSION_LOCATION_REQUEST_CODE);
    }

    public void requestPermissions(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                requestCode);
    }

    /**
     * Starts updates from every enabled provider, delivering them to the given listener; the last
     * known fix, if any, is delivered at once. Does nothing without the permission.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates(LocationServiceListener listener) {
        // The listener is stored even when the check below returns early, so a later start or fix
        // still uses it.
        this.listener = listener;
        if (!checkPermissions() || locationManager == null) {
            return;
        }
        // Clears any earlier registration first, so each start begins with none active.
        stopLocationUpdates();
        for (String provider : locationManager.getProviders(true)) {
            // The passive provider only relays fixes that others request, so it is skipped.
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            // A minimum time and distance of zero ask for every fix the provider produces; the
            // callbacks run on the main thread.
            locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            updating = true;
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                // Cached fixes go out synchronously, one per provider that has one, so the
                // listener may receive several before start returns.
                onLocationChanged(last);
            }
        }
    }

    public void stopLocationUpdates() {
        if (updating && locationManager != null) {
            locationManager.removeUpdates(this);
        }
        // Reset even when the manager is null, so the flag is always false after a stop.
        updating = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (listener != null) {
            listener.locationDidUpdate(location);
        }
    }

    /**
     * The remaining LocationListener callbacks are not used.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public interface LocationServiceListener {
        void locationDidUpdate(Location location);
    }
}
