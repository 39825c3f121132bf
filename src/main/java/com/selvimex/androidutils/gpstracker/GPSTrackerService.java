/*
 * A started Android service that registers itself with the system LocationManager for GPS and
 * network updates and passes each new fix to GPSHandler's shared instance. Registration happens in
 * onStartCommand and removal in onDestroy, both using this same listener object. START_STICKY asks
 * the system to recreate the service after it is killed.
 */
package com.selvimex.androidutils.gpstracker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Keeps listening for location updates while it runs and hands each fix to GPSHandler.
 */
public class GPSTrackerService extends Service implements LocationListener {

    /**
     * Minimum gap between updates: 60 * 1000 = 60,000 ms, one minute; together with the 10 m
     * minimum distance it throttles how often fixes arrive.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 10;
    private LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    // Disabled providers are skipped. A missing location permission
                    // (SecurityException) or an unknown provider (IllegalArgumentException) is
                    // logged, and the loop goes on to the next provider.
                    if (locationManager.isProviderEnabled(provider)) {
                        locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only ever started.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        GPSHandler.getInstance().setCurrentLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
