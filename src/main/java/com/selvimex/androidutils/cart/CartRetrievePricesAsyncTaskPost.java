package com.selvimex.androidutils.cart;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * POST /cart/retrievePrices with the guest's pick list (bundle JSON_POST_DATA, a PickListTemp):
 * the same list with the price of each line (items[0] = PickListTemp with listItems[].amount).
 * Any failure yields null.
 */
public class CartRetrievePricesAsyncTaskPost extends AsyncTaskManager {

    static final String PRICES_URL = "/cart/retrievePrices";

    public CartRetrievePricesAsyncTaskPost(Activity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(PRICES_URL, "POST", null, bundle.getString("JSON_POST_DATA"));
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
