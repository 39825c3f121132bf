/*
 * Keeps one shared most recent location and reports it through GPSTrackerListener callbacks. Both
 * lookups need fine or coarse location permission; without it they report the stored location,
 * possibly null. With it they first store the newest last-known fix from the enabled providers;
 * getCurrentLocation then also starts GPSTrackerService and reports once, while
 * getCurrentLocationByGPS reports any such fix at once and then requests one fresh fix, so its
 * listener may be called twice.
 */
package com.selvimex.androidutils.gpstracker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Current device location. getCurrentLocation(Activity, listener) starts GPSTrackerService and
 * reports the freshest fix known; getCurrentLocationByGPS asks the providers for one new fix.
 */
public class GPSHandler {

    /**
     * Lazily created under the class lock in getInstance, so all callers share one stored
     * location.
     */
    private static GPSHandler instance;
    private Location currentLocation;

    private GPSHandler() {
    }

    public static synchronized GPSHandler getInstance() {
        if (instance == null) {
            instance = new GPSHandler();
        }
        return instance;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Null is ignored, so a failed lookup never wipes a location already known.
     */
    void setCurrentLocation(Location location) {
        if (location != null) {
            currentLocation = location;
        }
    }

    public void getCurrentLocation(Activity activity, GPSTrackerListener listener) {
        if (!hasPermission(activity)) {
            listener.onLocationFetched(currentLocation);
            return;
        }
        activity.startService(new Intent(activity, GPSTrackerService.class));
        setCurrentLocation(getLastKnownLocation(activity));
        listener.onLocationFetched(currentLocation);
    }

    public void getCurrentLocationByGPS(Activity activity, final GPSTrackerListener listener) {
        if (!hasPermission(activity)) {
            listener.onLocationFetched(currentLocation);
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        setCurrentLocation(getLastKnownLocation(activity));
        if (currentLocation != null) {
            listener.onLocationFetched(currentLocation);
        }
        if (locationManager == null) {
            return;
        }
        // Captured so a later provider failure reports null only when no fix was sent yet; a fix
        // already delivered is never followed by null.
        final boolean alreadyReported = currentLocation != null;
        // GPS is used when enabled; otherwise the network provider is asked.
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    setCurrentLocation(location);
                    listener.onLocationFetched(location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                    if (!alreadyReported) {
                        listener.onLocationFetched(null);
                    }
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            if (!alreadyReported) {
                listener.onLocationFetched(null);
            }
        }
    }

    public void stopGPSTracker(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, GPSTrackerService.class));
        }
    }

    private boolean hasPermission(Context context) {
        // Either fine or coarse permission is enough; a null context counts as no permission.
        return context != null
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        try {
            // Only enabled providers are checked; the fix with the largest time wins, e.g. network
            // at t=5000 beats GPS at t=3000.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // A denied permission is logged and any fix found before it is still returned.
            e.printStackTrace();
        }
        return best;
    }
}
