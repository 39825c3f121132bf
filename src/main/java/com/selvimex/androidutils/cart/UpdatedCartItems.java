/*
 * The constructor does all the work. It converts items[0] into a PickList through a Gson round
 * trip, counts listItems in the same JSON, and writes that count to the badge. getUpdatedPickList
 * returns null when the response was empty or the conversion failed.
 */
package com.selvimex.androidutils.cart;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.partscatalog.PickList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a cart response: items[0] becomes the PickList, and the given badge (when not null)
 * shows its number of lines.
 */
public class UpdatedCartItems {

    private PickList pickList;

    public UpdatedCartItems(Activity activity, MizeResponse response, final TextView cartCount) {
        int lines = 0;
        try {
            if (response != null && response.getItems() != null && !response.getItems().isEmpty() && response.getItems().get(0) != null) {
                Gson gson = new Gson();
                // items[0] is serialized to JSON first so that it can be read back as a PickList
                // whatever type the response held it as.
                String json = gson.toJson(response.getItems().get(0));
                pickList = gson.fromJson(json, PickList.class);
                JSONArray listItems = new JSONObject(json).optJSONArray("listItems");
                // The count is taken from the raw JSON rather than from the PickList.
                lines = listItems != null ? listItems.length() : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cartCount != null) {
            // The badge shows "0" when the response had no first item or parsing failed before the
            // count.
            cartCount.setText(String.valueOf(lines));
        }
    }

    public PickList getUpdatedPickList() {
        return pickList;
    }
}
