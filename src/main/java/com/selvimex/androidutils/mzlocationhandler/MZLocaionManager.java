/*
 * Gets one location fix and hands it to an MZLocationListener on the UI thread, with a geocoded
 * address when asked. onRequestCurrentLocation checks fine-location permission, prefers the GPS
 * provider over the network one, and uses the last known fix or waits for a single update. deliver
 * then runs the address lookup on a background thread and posts both listener callbacks back
 * through runOnUiThread. With no provider enabled, the bundle-driven settings dialog is shown
 * instead of any callback. Without permission the call only requests it and returns, so it must be
 * called again once permission is granted.
 */
package com.selvimex.androidutils.mzlocationhandler;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * Finds the device's current location once and, when asked, its address. Without location
 * permission it asks for it; with location turned off it shows the bundle's dialog (title,
 * message, button_one opens the location settings, button_two cancels).
 */
public class MZLocaionManager {

    /**
     * Request code passed to requestPermissions; the activity's permission result comes back under
     * this number.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 7001;

    private final AppCompatActivity activity;
    private final Bundle bundle;
    private final MZLocationListener listener;

    public MZLocaionManager(AppCompatActivity activity, Bundle bundle, MZLocationListener listener) {
        this.activity = activity;
        this.bundle = bundle;
        this.listener = listener;
    }

    /**
     * @param isAddressRequired also look up the address of the location.
     */
    public void onRequestCurrentLocation(final boolean isAddressRequired) {
        // Only fine location is checked, but both fine and coarse are requested; no listener
        // callback is made on this path.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        // A null LocationManager or both providers off leaves provider null, which leads to the
        // settings dialog below.
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            showSettingsDialog();
            return;
        }
        try {
            // A cached fix, which may be old, is delivered at once rather than waiting for a new
            // one.
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            if (lastKnown != null) {
                deliver(lastKnown, isAddressRequired);
                return;
            }
            // The main looper makes the single update arrive on the main thread; deliver still
            // moves the geocoding off it.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    deliver(location, isAddressRequired);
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
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Thrown if permission is revoked between the check and these calls; it is only logged
            // and the listener never hears back.
            e.printStackTrace();
        }
    }

    /**
     * Geocoder.getFromLocation can block on I/O, so it runs on a new thread and only the callbacks
     * return to the UI thread.
     */
    private void deliver(final Location location, final boolean isAddressRequired) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> addresses = null;
                // If no address is wanted or no Geocoder exists, addresses stays null and the
                // listener receives a null line and a null list.
                if (isAddressRequired && Geocoder.isPresent()) {
                    try {
                        // maxResults is 1, so the list holds at most one address.
                        addresses = new Geocoder(activity, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final List<Address> found = addresses;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first address line of the first result, or null when the lookup
                        // failed or found nothing.
                        String line = found != null && !found.isEmpty() ? found.get(0).getAddressLine(0) : null;
                        // Both callbacks run for every fix, in this order; the false flag says no
                        // further callback follows for this request.
                        listener.onRecieveCurrentLocation(line, location);
                        listener.onRecieveCurrentAdrdressLocation(found, location, false);
                    }
                });
            }
        }).start();
    }

    private void showSettingsDialog() {
        // A null bundle leaves the title, message and both button labels null.
        new AlertDialog.Builder(activity)
                .setTitle(bundle != null ? bundle.getString("title") : null)
                .setMessage(bundle != null ? bundle.getString("message") : null)
                .setPositiveButton(bundle != null ? bundle.getString("button_one") : null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings; nothing here retries the request
                        // when the user returns.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(bundle != null ? bundle.getString("button_two") : null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
