/*
 * Backs an Android list or grid with one row per HomeList entry; each row shows the entry's
 * intl_Name attribute and two icon text views drawn in a font loaded from the app's assets.
 * Tapping the info icon requests product info for the row's model code, and on success the first
 * returned item is passed as a JSON string to a product-details screen. Tapping the cart icon
 * builds a one-item pick list for the row's master id and posts it to /cart/add, then shows a
 * dialog with the outcome. Both requests run on AsyncTaskManager.THREAD_POOL and report back
 * through AsyncTaskListener callbacks created per request.
 */
package com.selvimex.partscatalog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.GetProductInfoAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.partscatalog.PickList;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.product.Product;
import com.selvimex.partscatalog.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartsCatalogAccessoriesAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Loaded once in the constructor and applied to both icon views of every row, so no row
     * reloads the font asset.
     */
    Typeface typeFace;
    private int rowLayout;
    private AppCompatActivity activity;
    /**
     * Kept by reference, not copied; a null list is allowed and gives zero rows in getCount.
     */
    private List<HomeList> homeLists;


    public PartsCatalogAccessoriesAdapter(AppCompatActivity activity, List<HomeList> homeLists) {
        this.activity = activity;
        this.homeLists = homeLists;
        inflater = LayoutInflater.from(this.activity);
        typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
        rowLayout = R.layout.accessories_item_layout;
    }

    @Override
    public int getCount() {
        return homeLists != null ? homeLists.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the HomeList entry at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row gets its own
        // fresh click listeners bound to its own attributes.
        View gridView = activity.getLayoutInflater().inflate(rowLayout, parent, false);
        populateRow(gridView, position);
        return gridView;
    }

    private void populateRow(View view, int position) {
        String intlName = null;
        String modelcode = null;
        String masterId = null;

        TextView txtIntlName = view.findViewById(R.id.txtIntlName);
        TextView infoIcon = view.findViewById(R.id.txt_info_icon);
        TextView cartIcon = view.findViewById(R.id.txt_cart_icon);
        infoIcon.setTypeface(typeFace);
        cartIcon.setTypeface(typeFace);

        // When the list is empty the row is left without text and its icons get no listeners.
        if (homeLists.size() > 0) {
            Attributes[] attributes = homeLists.get(position).getAttributes();
            // Attributes are scanned in array order and a later match overwrites an earlier one;
            // names not in the switch are ignored.
            for (int i = 0; i < attributes.length; i++) {
                String name = attributes[i].getName();
                String value = attributes[i].getValue();
                switch (name) {
                    case "intl_Name":
                        intlName = value;
                        break;
                    // Three attribute names feed one model code, so the last of them in the array
                    // wins, e.g. link_Model "A" followed by master_Model "B" leaves the model as
                    // "B".
                    case "link_Model":
                    case "modelCodes":
                    case "master_Model":
                        modelcode = value;
                        break;
                    case "master_Id":
                        masterId = value;
                        break;
                }
            }
            txtIntlName.setText(intlName);
            // Copied into locals that never change, because the anonymous listeners below can only
            // capture effectively final variables.
            String finalModel = modelcode;
            infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Category and brand are passed as null, so the request filters by model only;
                    // launchProductInfo turns both nulls into empty strings.
                    launchProductInfo(null, null, finalModel);
                }
            });
            String finalMasterId = masterId;
            cartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cart request is skipped entirely when the row has no master_Id or an
                    // empty one.
                    if(null != finalMasterId && !finalMasterId.isEmpty()){
                        addToAppCart(Long.parseLong(finalMasterId),finalModel);
                    }
                }
            });
        }

    }

    /**
     * Builds a "Standard" pick list holding one "Product" item with quantity 1, using the same id
     * as both product id and item id, then hands it to addProductToCart.
     */
    public void addToAppCart(Long id,String productCode) {


        PickList pickList = new PickList();
        List<PickListItem> pickListItems = new ArrayList<>();

        PickListItem pickListItem = new PickListItem();
        Product product = new Product();
        product.setId(id);
        product.setProductCode(productCode);
        pickListItem.setProduct(product);
        pickListItem.setItemId(id);
        pickListItem.setItemType("Product");
        // Built from the string "1" so the quantity is exactly one with scale zero.
        BigDecimal value = new BigDecimal("1");
        pickListItem.setItemQty(value);

        pickListItems.add(pickListItem);

        pickList.setType("Standard");
        pickList.setListItems(pickListItems);

        UserSessionInfo ui = CommonUtilities.getInstance().getUserSessionInfo(activity);
        // The pick-list location is set only when session info and its business entity both exist;
        // otherwise it stays unset.
        if (ui != null && ui.getBusinessEntity() != null) {
            pickList.setPickListLocation(ui.getBusinessEntity());
        }

        addProductToCart(pickList, activity, product);


    }


    /**
     * Serializes the pick list with Gson and bundles it with the /cart/add path for the generic
     * post task; a null pick list does nothing, and without internet an info dialog with the
     * localized network message is shown instead of posting.
     */
    public void addProductToCart(PickList pickList, Activity context, Product p) {

        if (pickList != null) {

            Bundle dataObjBundle = new Bundle();
            Gson gson = new Gson();
            String postJson = gson.toJson(pickList, PickList.class);
            dataObjBundle.putString("postString", postJson);
            dataObjBundle.putString("URL", "/cart/add");

            AsyncTaskListener listener = new AsyncTaskListener() {

                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int i) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mResponse) {
                    Gson gson = new Gson();
                    if (mResponse != null && mResponse.getMeta() != null) {
                        String appResponseMessage = "";
                        if (mResponse.getMeta() != null) {
                            List<AppMessage> messageList = mResponse.getMeta().getAppMessages();
                        }

                        // A success dialog appears only when the status is SUCCESS and items are
                        // present; SUCCESS with null items shows nothing.
                        if (mResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (mResponse.getItems() != null) {

                                CommonUtilities.getInstance().showDialog(context, "Added Product to cart Successfully", "Info", "Added Product to cart Successfully", "Ok");

                            }
                        } else {
                            try {
                                List<AppMessage> failMessages = mResponse.getMeta().getAppMessages();
                                // Joins the short descriptions of non-null messages, each followed
                                // by a newline, e.g. messages "A" and "B" give "A\nB\n" as the
                                // dialog body.
                                for (int i = 0; failMessages != null && i < failMessages.size(); i++) {
                                    if (failMessages.get(i) == null) {
                                        continue;
                                    }
                                    String failMsg = failMessages.get(i).getShortDesc();
                                    appResponseMessage = appResponseMessage + failMsg + "\n";
                                }

                                CommonUtilities.getInstance().showDialog(context, "Failed to add : data missing", "Info", appResponseMessage, "Ok");

                            } catch (Exception e) {

                            }
                        }
                    }
                }
            };

            ConnectionManager cm = ConnectionManager.getInstance();
            if (cm.isInternetAvailable(context)) {

                GenericPostDataAsyncTaskPost getCartAsyncPost = new GenericPostDataAsyncTaskPost(context, dataObjBundle, listener);

                // Runs on the shared pool, so several cart additions can be in flight at once.
                getCartAsyncPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

            } else {

                CommonUtilities.getInstance().showDialog(context, null, context.getString(R.string.info), context.getString(R.string.Label_netWorkMsg), context.getString(R.string.ok));

            }
        }
    }

    /**
     * Posts the brand, category and model filters for product info; on a SUCCESS response with
     * items, opens the details screen with the first item, and otherwise does nothing.
     */
    private void launchProductInfo(String categoryCode, String brandCode, String model) {
        AsyncTaskListener taskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int i) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mResponse) {
                if (mResponse != null && mResponse.getMeta() != null) {
                    if (mResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (mResponse.getItems() != null) {
                            try {
                                Gson gson = new Gson();
                                // The items are re-serialized with Gson and parsed back with
                                // org.json only so the first element can be forwarded as a raw
                                // JSON string.
                                String json = gson.toJson(mResponse.getItems());
                                if (json != null) {

                                    JSONArray jsonArray = new JSONArray(json);
                                    if (jsonArray.length() > 0) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                                        if (jsonObject != null) {

                                            Bundle bundle = new Bundle();
                                            bundle.putString("JSON_STRING", jsonObject.toString());
                                            bundle.putBoolean("isFromPartsCatalog", true);

                                            // The target action is looked up by the key
                                            // ACTIVITY_PRODUCT_DETAILS, and the intent is limited
                                            // to this app's package so only its own activities can
                                            // match it.
                                            String action = Utils.getInstance().getIntentProperty(activity, "ACTIVITY_PRODUCT_DETAILS");

                                            Intent intent = new Intent(action);
                                            intent.setPackage(activity.getPackageName());
                                            intent.putExtras(bundle);
                                            activity.startActivity(intent);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        };
        Bundle bundle = new Bundle();
        if (brandCode != null) {
            // Spaces are replaced with %20 before sending, e.g. "A B" becomes "A%20B"; a null
            // brand is sent as an empty string.
            bundle.putString("brand.code", brandCode.replace(" ", "%20"));
        } else {
            bundle.putString("brand.code", "");
        }

        if (categoryCode != null) {
            bundle.putString("productCategory.categoryCode", categoryCode);
        } else {
            bundle.putString("productCategory.categoryCode", "");
        }

        // Unlike brand and category, a null model is left out of the bundle rather than sent as an
        // empty string.
        if (model != null) {
            bundle.putString("model", model);
        }
        GetProductInfoAsyncTaskPost getProductInfoAsyncTaskPost = new GetProductInfoAsyncTaskPost(activity, bundle, taskListener);
        getProductInfoAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }
}
