/*
 * Looks up a typed serial number and opens the picked serial as a record. A click trims the field
 * text and starts LookupSearchResultDisplayActivity with a one-attribute search request. The pick
 * comes back in onActivityResult under SERIAL_LOOKUP, where the row's attributes are rebuilt into
 * one JSON object. That object is parsed into a ProductSerial for DataController and also stored
 * as a string in MZDataController; only then does SBNavUtils open the record in view mode.
 */
package com.selvimex.productinformation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvimex.Constants;
import com.selvimex.androidutils.DataController;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.dywidgets.MZDataController;

import java.util.ArrayList;
import java.util.List;

/**
 * The product information search (intent key ACTIVITY_PRODUCT_INFORMATION_SEARCH, opened by
 * SBNavUtils.openProductInfoSearchActivity). The typed serial number is looked up on the server (the
 * lookup search of ProductSerialLookup, titled "Product Information"); the picked serial becomes the
 * Product 360 record (DataController's product serial and the screen's domain object) and opens as a
 * registration record through SBNavUtils.
 */
public class ProductInformationSearchActivity extends AppCompatActivity {

    /**
     * Request code that ties the lookup result back to this screen; onActivityResult ignores
     * results with any other code.
     */
    static final int SERIAL_LOOKUP = 15123;

    private EditText edtSerialNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_information_search);
        setTitle(Constants.PRODUCT_360);
        edtSerialNumber = findViewById(R.id.edt_serial_number);
        findViewById(R.id.btn_serial_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped, and an empty field still starts a lookup with
                // empty search text.
                searchSerial(edtSerialNumber.getText().toString().trim());
            }
        });
    }

    /**
     * Builds a single search_text attribute with condition CONTAINS on the product serial lookup
     * entity, for the first page (index 0) with login required. It passes the request to the
     * lookup screen as Gson JSON, together with the raw text.
     */
    private void searchSerial(String serialNumber) {
        SearchRequestAttribute attribute = new SearchRequestAttribute();
        attribute.setName("search_text");
        attribute.setValue(serialNumber);
        attribute.setCondition("CONTAINS");
        List<SearchRequestAttribute> attributes = new ArrayList<>();
        attributes.add(attribute);
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setAttributes(attributes);
        searchRequest.setEntityName(Constants.ENTITY_NAME_PRODUCT_SERIAL_LOOKUP);
        searchRequest.setPageIndex(0L);
        searchRequest.setLoginRequires(true);

        Intent lookup = new Intent(this, LookupSearchResultDisplayActivity.class);
        lookup.putExtra("type_of_search", "lookup_search");
        lookup.putExtra("dbName", "registration.db");
        lookup.putExtra("sb_name", "Product Information");
        lookup.putExtra("search_text", serialNumber);
        lookup.putExtra("search_request", new Gson().toJson(searchRequest));
        startActivityForResult(lookup, SERIAL_LOOKUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled lookups, other request codes and results without data stop here, and the
        // shared holders are left unchanged.
        if (requestCode != SERIAL_LOOKUP || resultCode != RESULT_OK || data == null) {
            return;
        }
        // A missing item_selected extra makes Gson return null, which the next check catches.
        HomeList row = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);
        if (row == null || row.getAttributes() == null) {
            return;
        }
        // the row's attributes are the serial record's fields
        JsonObject serial = new JsonObject();
        // Each name/value pair becomes a JSON property, and a repeated name's later value replaces
        // the earlier one. For example, serialNumber SN1 and statusCode ACTIVE give an object with
        // those two keys.
        for (Attributes attribute : row.getAttributes()) {
            serial.addProperty(attribute.getName(), attribute.getValue());
        }
        // Gson fills only the ProductSerial fields whose names match the property keys; the other
        // fields stay unset.
        ProductSerial productSerial = new Gson().fromJson(serial, ProductSerial.class);
        MZDataController.getInstance().setDomObjJSonString(serial.toString());
        DataController.getInstance().setProductSerial(productSerial);
        new SBNavUtils().openItemFromSB(this, "SB_REGISTRATION", productSerial.getSerialNumber(),
                Constants.VIEW_MODE_CONSTATNT, productSerial.getStatusCode());
    }
}
