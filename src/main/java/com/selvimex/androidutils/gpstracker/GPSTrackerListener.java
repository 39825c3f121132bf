/*
 * Callback that receives a Location once a fix has been fetched.
 */
package com.selvimex.androidutils.gpstracker;

import android.location.Location;

public interface GPSTrackerListener {
    void onLocationFetched(Location location);
}
