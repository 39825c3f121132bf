/*
 * Keeps the result list of the latest locator search in one shared instance and runs the search
 * around the device. searchAroundDevice reads the last known position and queries the locator
 * index through ElasticSearchHandler. In the completion callback it replaces the stored list and
 * opens LocationsResultActivity, whose screens then read getResultLocationItem(). Each completed
 * search swaps in a whole new list rather than adding to the previous one.
 */
package com.selvimex.locator.common;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.cxcloudconfig.Hits;
import com.selvimex.domain.locator.LocationItem;
import com.selvimex.elasticsearch.ElasticRespListener;
import com.selvimex.elasticsearch.ElasticSearchHandler;
import com.selvimex.locator.activity.LocationsResultActivity;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the locations found by the last locator search; the result screens (map, list, details)
 * read them from here.
 */
public class LocatorHandler {

    private static final LocatorHandler instance = new LocatorHandler();
    /**
     * Starts as an empty list until the first search completes.
     */
    private LinkedList<LocationItem> resultLocationItem = new LinkedList<>();

    public static LocatorHandler getInstance() {
        return instance;
    }

    public LinkedList<LocationItem> getResultLocationItem() {
        return resultLocationItem;
    }

    public void setResultLocationItem(LinkedList<LocationItem> items) {
        this.resultLocationItem = items;
    }

    /**
     * The locator search around the device's last known position: the locator index
     * (ELASTIC_BASE_URL + "locator/location") is asked for the locations whose coordinates lie
     * within a degree of it (every location when the position is unknown). The hits become the
     * result, and the results screen opens centred on the position under the title typeOfLocator.
     */
    public void searchAroundDevice(final AppCompatActivity activity, final String typeOfLocator) {
        // Null when neither provider has a fix or location permission is missing; the query is
        // then left null and no coordinate range is sent.
        final Location here = lastKnownLocation(activity);
        Map<String, String> query = null;
        if (here != null) {
            query = new LinkedHashMap<>();
            // A one-degree window each way, written as a range: latitude 41.5 gives [40.5 TO
            // 42.5].
            query.put("addresses.entityAddress.addressGeo.latitude", "[" + (here.getLatitude() - 1) + " TO " + (here.getLatitude() + 1) + "]");
            query.put("addresses.entityAddress.addressGeo.longitude", "[" + (here.getLongitude() - 1) + " TO " + (here.getLongitude() + 1) + "]");
        }
        // Base URL and credentials come from bundled properties files; a missing ELASTIC_BASE_URL
        // key makes the URL start with the text null.
        Properties urls = CommonUtilities.getInstance().getServiceProperties(activity, "elastic_meta_urls.properties");
        Properties auth = CommonUtilities.getInstance().getServiceProperties(activity, "json_user_auth.properties");
        ElasticSearchHandler.getInstance().getData(activity, urls.getProperty("ELASTIC_BASE_URL") + "locator/location", "search", true, 100,
                auth.getProperty("USERNAME"), auth.getProperty("PASSWORD"), query, new ElasticRespListener() {
                    @Override
                    public void OnTaskStarted() {
                    }

                    @Override
                    public void OnTaskInProgress(int percent) {
                    }

                    @Override
                    public void OnTaskCompleted(String response) {
                        LinkedList<LocationItem> found = new LinkedList<>();
                        // A null response, or hits that come back null, leave the list empty, and
                        // the results screen still opens.
                        List<Hits> hits = response == null ? null : CommonUtilities.getInstance().getHitsObj(response);
                        if (hits != null) {
                            Gson gson = new Gson();
                            for (Hits hit : hits) {
                                // Each hit's source goes through Gson twice, to JSON text and
                                // back, to turn it into a LocationItem.
                                found.add(gson.fromJson(gson.toJson(hit.get_source()), LocationItem.class));
                            }
                        }
                        setResultLocationItem(found);
                        Intent results = new Intent(activity, LocationsResultActivity.class);
                        results.putExtra("srcFragment", "");
                        results.putExtra("typeOfLocator", typeOfLocator);
                        results.putExtra("searched_location", "");
                        // Coordinates travel as strings; with no known position, the int 0 is
                        // widened to double, so both are sent as 0.0.
                        results.putExtra("searched_lattitude", String.valueOf(here != null ? here.getLatitude() : 0));
                        results.putExtra("searched_longitude", String.valueOf(here != null ? here.getLongitude() : 0));
                        activity.startActivity(results);
                    }
                });
    }

    /**
     * A GPS fix is preferred and a network fix is the fallback; a SecurityException, thrown when
     * location permission is missing, gives null.
     */
    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
