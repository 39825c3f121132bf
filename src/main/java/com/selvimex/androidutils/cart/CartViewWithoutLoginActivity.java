/*
 * onCreate passes the extra through describeLines into a simple list adapter. describeLines is
 * static and package-visible, so ShowCartViewActivity reuses it for the signed-in cart. Parsing is
 * lenient: missing fields become empty text, and an error stops parsing but keeps the lines
 * already built.
 */
package com.selvimex.androidutils.cart;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a guest's priced cart (extra PICKLISTTEMP_DATA, a PickListTemp as JSON): one line per
 * item with code, name, quantity and total amount.
 */
public class CartViewWithoutLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Cart");
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                describeLines(getIntent().getStringExtra("PICKLISTTEMP_DATA"))));
        setContentView(listView);
    }

    /**
     * "code - name x qty  amount" for each of listItems of a pick list JSON; empty for none.
     */
    static List<String> describeLines(String pickListJson) {
        List<String> lines = new ArrayList<>();
        try {
            // A null extra or a missing "listItems" array leaves the loop unrun and yields an
            // empty list.
            JSONArray items = pickListJson == null ? null : new JSONObject(pickListJson).optJSONArray("listItems");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject part = item.optJSONObject("part");
                JSONObject product = item.optJSONObject("product");
                // The code comes from part.code, then from product.productCode, and is otherwise
                // ""; optString also gives "" for a missing key.
                String code = part != null ? part.optString("code") : product != null ? product.optString("productCode") : "";
                String name = "";
                JSONArray intl = part != null ? part.optJSONArray("partIntl") : null;
                if (intl != null && intl.length() > 0) {
                    // Only the first partIntl entry supplies the name.
                    name = " - " + intl.getJSONObject(0).optString("name");
                }
                // partQty wins when present; otherwise itemQty is used, with "1" when that is
                // missing too.
                String qty = item.has("partQty") ? item.optString("partQty") : item.optString("itemQty", "1");
                JSONObject amount = item.optJSONObject("amount");
                String total = amount != null && amount.has("totalAmount") ? "  " + amount.optString("totalAmount") : "";
                // For example, code "A1", name "Bolt", partQty 2 and totalAmount 5.0 give "A1 -
                // Bolt x 2  5.0".
                lines.add(code + name + " x " + qty + total);
            }
        } catch (Exception e) {
            // Malformed JSON or a non-object array element lands here; the lines built so far are
            // still returned.
            e.printStackTrace();
        }
        return lines;
    }
}
