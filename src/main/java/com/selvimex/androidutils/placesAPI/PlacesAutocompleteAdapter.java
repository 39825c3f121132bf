/*
 * Supplies an AutoCompleteTextView with address suggestions fetched while the user types. The
 * adapter's Filter calls autocomplete on the filter's worker thread. That method builds the
 * request from google_api_services.properties, GETs it, and reads the predictions into an ordered
 * description-to-place-id map. publishResults then runs on the UI thread and swaps that map into
 * the two shared collections. getCount, getItem and getPlaceID read only those collections, so
 * their answers stay valid only until the next filtering pass replaces them.
 */
package com.selvimex.androidutils.placesAPI;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.selvimex.CommonUtilities;
import com.selvimex.servicemanager.ServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Address suggestions for an AutoCompleteTextView. The typed text is sent to the place
 * autocomplete service of google_api_services.properties (PLACES_API_BASE +
 * PLACES_API_TYPE_AUTOCOMPLETE + "/json?input=", answered by the app server, see
 * FetchAddressAsyncTask); each prediction's description is shown and its place_id kept for
 * getPlaceID.
 */
public class PlacesAutocompleteAdapter extends ArrayAdapter<String> {

    private final Context context;
    /**
     * Row texts in service order. They are replaced together with placeIds in publishResults, so
     * every entry here has a key there.
     */
    private final List<String> descriptions = new ArrayList<>();
    /**
     * Maps each description to its place_id. A description that is not in the current results
     * gives null from getPlaceID.
     */
    private final Map<String, String> placeIds = new HashMap<>();

    public PlacesAutocompleteAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    @Override
    public int getCount() {
        return descriptions.size();
    }

    @Override
    public String getItem(int position) {
        return descriptions.get(position);
    }

    public String getPlaceID(String description) {
        return placeIds.get(description);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Null or empty text skips the network and leaves values null and count 0, which
                // publishResults turns into an empty list.
                if (constraint != null && constraint.length() > 0) {
                    Map<String, String> found = autocomplete(constraint.toString());
                    results.values = found;
                    results.count = found.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing first means an empty or failed search removes the previous suggestions
                // instead of leaving them on screen.
                descriptions.clear();
                placeIds.clear();
                if (results != null && results.values != null) {
                    Map<String, String> found = (Map<String, String>) results.values;
                    descriptions.addAll(found.keySet());
                    placeIds.putAll(found);
                }
                // With no rows the view is told the data is invalid, so its popup can close;
                // otherwise the rows are redrawn.
                if (descriptions.isEmpty()) {
                    notifyDataSetInvalidated();
                } else {
                    notifyDataSetChanged();
                }
            }
        };
    }

    /** Description to place id, in the service's order; empty on any failure. */
    private Map<String, String> autocomplete(String input) {
        // A linked map keeps the service's order. A repeated description keeps its first position
        // but takes the later place_id.
        Map<String, String> found = new java.util.LinkedHashMap<>();
        try {
            Properties properties = CommonUtilities.getInstance().getServiceProperties(context, "google_api_services.properties");
            if (properties == null) {
                return found;
            }
            String type = properties.getProperty("PLACES_API_TYPE_AUTOCOMPLETE", "/autocomplete");
            // The typed text is URL-encoded before it is appended, e.g. "12 Main St" becomes
            // "12+Main+St".
            String url = properties.getProperty("PLACES_API_BASE") + type + "/json?key=" + properties.getProperty("API_KEY")
                    + "&input=" + URLEncoder.encode(input, "UTF-8");
            // The URL goes through FetchAddressAsyncTask.toServerPath before the GET. A network or
            // JSON error is caught below and returns whatever was put in found before it.
            String answer = ServiceManager.getInstance().getNetworkResponse(FetchAddressAsyncTask.toServerPath(url), "GET", null, null).getData();
            JSONArray predictions = new JSONObject(answer).optJSONArray("predictions");
            for (int i = 0; predictions != null && i < predictions.length(); i++) {
                JSONObject prediction = predictions.getJSONObject(i);
                found.put(prediction.optString("description"), prediction.optString("place_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }
}
