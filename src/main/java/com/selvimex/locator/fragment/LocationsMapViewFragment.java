/*
 * Hosts a SupportMapFragment in a frame built in code. Once the map is ready, it centres on the
 * searched coordinates and adds one marker for each result whose first address has both
 * coordinates. Each marker carries its LocationItem as JSON in its tag. Tapping an info window
 * passes that JSON, with a copy of the shared result arguments, to LocationDetailsFragment in the
 * locator container. The frame id is kept in the saved state, so the child map is found again
 * after recreation.
 */
package com.selvimex.locator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.locator.LocationItem;
import com.selvimex.locator.common.LocatorHandler;
import com.selvimex.locator.common.LocatorSpecs;

/**
 * The locator results on a Google map: a marker per location with coordinates, centred on the
 * searched place; tapping a marker's info window opens the details of that location.
 */
public class LocationsMapViewFragment extends Fragment implements OnMapReadyCallback {

    private static final String STATE_MAP_FRAME_ID = "map_frame_id";

    /**
     * Id of the frame that holds the child map; 0 means no id has been assigned yet.
     */
    private int frameId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        // Reuses the id from an earlier onCreateView or from the saved state. A fresh id on
        // recreation would miss the map fragment that the child manager restores, and a second one
        // would be added.
        if (frameId == 0) {
            frameId = savedInstanceState != null && savedInstanceState.containsKey(STATE_MAP_FRAME_ID)
                    ? savedInstanceState.getInt(STATE_MAP_FRAME_ID) : View.generateViewId();
        }
        frame.setId(frameId);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(frameId);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            // A new map fragment is added only when none is already attached under the frame id.
            getChildFragmentManager().beginTransaction().replace(frame.getId(), mapFragment).commit();
        }
        // onMapReady runs once the map is available, which can be after this view has been
        // returned.
        mapFragment.getMapAsync(this);
        return frame;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once an id is assigned, so a restore never reads back 0 as an id.
        if (frameId != 0) {
            outState.putInt(STATE_MAP_FRAME_ID, frameId);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Missing or unparsable searched coordinates become 0, so the camera then opens at 0,0.
        double lat = parse(args.getString("searched_lattitude"));
        double lng = parse(args.getString("searched_longitude"));
        // The zoom comes from zoomlevel and defaults to 5 when that argument is absent.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), args.getInt("zoomlevel", 5)));
        final Gson gson = new Gson();
        if (LocatorHandler.getInstance().getResultLocationItem() != null) {
            for (LocationItem item : LocatorHandler.getInstance().getResultLocationItem()) {
                // Items without an address, or without both coordinates, get no marker and so
                // cannot be opened from this view.
                if (item.getAddresses() == null || item.getAddresses().isEmpty()) {
                    continue;
                }
                EntityAddress address = item.getAddresses().get(0).getEntityAddress();
                if (address == null || address.getAddressGeo() == null || address.getAddressGeo().getLatitude() == null
                        || address.getAddressGeo().getLongitude() == null) {
                    continue;
                }
                // The marker title is the first intl name, or null when the item has none.
                String name = item.getIntl() != null && !item.getIntl().isEmpty() && item.getIntl().get(0) != null
                        ? item.getIntl().get(0).getName() : null;
                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(parse(address.getAddressGeo().getLatitude()), parse(address.getAddressGeo().getLongitude())))
                        .title(name));
                if (marker != null) {
                    // The tag carries the item as JSON, so the tap handler can pass it on without
                    // looking the item up again.
                    marker.setTag(gson.toJson(item));
                }
            }
        }
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Markers whose tag was never set are ignored.
                if (marker.getTag() == null) {
                    return;
                }
                // Copies the shared arguments so the Bundle held by LocatorSpecs is left
                // unchanged.
                Bundle details = new Bundle(LocatorSpecs.getInstance().getLocationResultArguments());
                details.putString("selected_res_location", marker.getTag().toString());
                details.putString("srcFragment", "LocationsMapViewFragment");
                NavigationHandler.getInstance().navigateToFragment(LocatorSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), new LocationDetailsFragment(), details, true);
            }
        });
    }

    /**
     * Turns a coordinate string into a double: "48.85" gives 48.85, while null or a value such as
     * "abc" gives 0.
     */
    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
