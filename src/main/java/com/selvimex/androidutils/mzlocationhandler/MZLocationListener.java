package com.selvimex.androidutils.mzlocationhandler;

import android.location.Address;
import android.location.Location;

import java.util.List;

/**
 * Callbacks of MZLocaionManager. The address callback's last argument tells whether another
 * callback for the same request will follow.
 */
public interface MZLocationListener {
    void onRecieveCurrentLocation(String address, Location location);

    void onRecieveCurrentAdrdressLocation(List<Address> addressList, Location location, boolean isCanLoadNextLocation);
}
