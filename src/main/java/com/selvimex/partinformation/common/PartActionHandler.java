/*
 * Gathers part actions behind one lazily created singleton: opening part information, adding a
 * part to the cart, and listing a part's bill-of-material children. Each network action first
 * checks connectivity and shows a toast when offline. Otherwise it runs a GenericAsyncTask or
 * GenericPostDataAsyncTaskPost on the shared thread pool and reacts in the callback.
 * getThePartDetails fetches a part and starts PartInformationActivity. showCartDailog collects a
 * quantity and passes a one-item pick list to addToCart. setBomItemToParts lists the children and
 * feeds a tapped one back into getThePartDetails. A failed call shows the service's short messages
 * in a dialog.
 */
package com.selvimex.partinformation.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.partscatalog.BomItemToPart;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.domain.partscatalog.PickList;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.partinformation.activity.PartInformationActivity;
import com.selvimex.partscatalog.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

/**
 * Part actions shared by the catalog and part information screens: open a part's information,
 * add a part to the cart, list a part's child parts. It also keeps the table of contents of the
 * open catalog for the offline lookups.
 */
public class PartActionHandler {

    /**
     * Package-private; the endpoint that addToCart posts to.
     */
    static final String CART_ADD_URL = "/cart/add";

    /**
     * Created on the first getInstance call; the synchronized accessor keeps two threads from
     * creating two instances.
     */
    private static PartActionHandler partActionHandler;
    /**
     * A plain field with no locking; the getter returns whatever was set last.
     */
    private PartsCatalogTableContents mPartsCatalogTableContents;

    private PartActionHandler() {
    }

    public static synchronized PartActionHandler getInstance() {
        if (partActionHandler == null) {
            partActionHandler = new PartActionHandler();
        }
        return partActionHandler;
    }

    public PartsCatalogTableContents getmPartsCatalogTableContents() {
        return mPartsCatalogTableContents;
    }

    public void setmPartsCatalogTableContents(PartsCatalogTableContents mPartsCatalogTableContents) {
        this.mPartsCatalogTableContents = mPartsCatalogTableContents;
    }

    /**
     * Retrieves the part and its kit (GET /part/kit?code=partCode) and opens PartInformationActivity
     * with part_code, partObj (items[0] as JSON) and the extras given. A failure shows the service
     * messages.
     */
    public void getThePartDetails(final String partCode, final AppCompatActivity activity, boolean hideProgress, final Bundle extras) {
        // A null part code or activity returns with no feedback.
        if (partCode == null || activity == null) {
            return;
        }
        if (!ConnectionManager.getInstance().isInternetAvailable(activity)) {
            Toast.makeText(activity, LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        // hideProgress is passed unchanged to the task, which decides whether a progress indicator
        // appears.
        bundle.putString("URL", Constants.PART_RLTD_PARTKIT_URL);
        bundle.putString("REQUEST_TYPE", "GET");
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", partCode);
        new GenericAsyncTask(activity, bundle, params, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // A result that arrives after the activity starts finishing, or one without meta,
                // is ignored.
                if (activity.isFinishing() || mizeResponse == null || mizeResponse.getMeta() == null) {
                    return;
                }
                // A SUCCESS status with a null or empty items list is treated as a failure and
                // shows the messages.
                if ("SUCCESS".equalsIgnoreCase(mizeResponse.getMeta().getStatus())
                        && mizeResponse.getItems() != null && !mizeResponse.getItems().isEmpty()) {
                    Intent intent = new Intent(activity, PartInformationActivity.class);
                    if (extras != null) {
                        // The caller's extras are added first, so part_code and partObj, set next,
                        // replace any extras with the same names.
                        intent.putExtras(extras);
                    }
                    intent.putExtra("part_code", partCode);
                    // Only the first item is passed on, serialized back to JSON with Gson.
                    intent.putExtra("partObj", new Gson().toJson(mizeResponse.getItems().get(0)));
                    activity.startActivity(intent);
                } else {
                    showFailure(activity, mizeResponse);
                }
            }
        }, hideProgress).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Asks for a quantity (1 to start with, minus and plus buttons) and adds the part to the cart.
     */
    public void showCartDailog(final AppCompatActivity activity, final Part part, Typeface typeface, final AddCartListener addCartListener) {
        if (activity == null || part == null) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(40, 20, 40, 0);
        final EditText qtyEdit = new EditText(activity);
        qtyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        qtyEdit.setText("1");
        Button minus = new Button(activity);
        minus.setText("-");
        Button plus = new Button(activity);
        plus.setText("+");
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 1. Text that is not a number parses as 0, so minus then does
                // nothing and plus sets the field to 1.
                int qty = parseQty(qtyEdit.getText().toString());
                if (qty > 1) {
                    qtyEdit.setText(String.valueOf(qty - 1));
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qtyEdit.setText(String.valueOf(parseQty(qtyEdit.getText().toString()) + 1));
            }
        });
        layout.addView(minus);
        // Zero width with weight 1 lets the quantity field fill the space between the two buttons.
        layout.addView(qtyEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(plus);

        new AlertDialog.Builder(activity)
                .setTitle(part.getCode())
                .setView(layout)
                .setPositiveButton(activity.getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int qty = parseQty(qtyEdit.getText().toString());
                        // A zero, negative or unreadable quantity closes the dialog without
                        // sending anything.
                        if (qty <= 0) {
                            return;
                        }
                        PickList pickList = new PickList();
                        List<PickListItem> listItems = new ArrayList<PickListItem>();
                        PickListItem item = new PickListItem();
                        item.setPart(part);
                        item.setItemType("Part");
                        // Part quantity and item quantity get the same count; for 3, the pick list
                        // carries one Part item with partQty 3 and itemQty 3.
                        item.setPartQty(new BigDecimal(qty));
                        item.setItemQty(new BigDecimal(qty));
                        listItems.add(item);
                        pickList.setListItems(listItems);
                        pickList.setEntityKey("CpPickList");
                        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(activity);
                        if (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null) {
                            // The location is set only when a session with a business entity
                            // exists; otherwise it stays unset.
                            pickList.setPickListLocation(userSessionInfo.getBusinessEntity());
                        }
                        addToCart(pickList, activity, addCartListener, part);
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }

    /**
     * Lists the child parts of a part; tapping one opens its part information.
     */
    public void setBomItemToParts(final List<BomItemToPart> bomItemToParts, final AppCompatActivity activity) {
        if (bomItemToParts == null || bomItemToParts.isEmpty() || activity == null) {
            return;
        }
        List<String> rows = new ArrayList<String>();
        for (BomItemToPart bomItemToPart : bomItemToParts) {
            StringBuilder row = new StringBuilder();
            // Each row uses the part's code if present, else partItemCode, then adds the name and
            // quantity when set. For example, code A1, name Bolt and quantity 2 give "A1 - Bolt
            // (2)".
            if (bomItemToPart.getPart() != null && bomItemToPart.getPart().getCode() != null) {
                row.append(bomItemToPart.getPart().getCode());
            } else if (bomItemToPart.getPartItemCode() != null) {
                row.append(bomItemToPart.getPartItemCode());
            }
            if (bomItemToPart.getPartItemName() != null) {
                row.append(" - ").append(bomItemToPart.getPartItemName());
            }
            if (bomItemToPart.getQuantity() != null) {
                row.append(" (").append(bomItemToPart.getQuantity()).append(')');
            }
            rows.add(row.toString());
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        // Built with create instead of show, so the item listener below can hold a reference and
        // dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(listView)
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with bomItemToParts because the rows were built in the same
                // order.
                BomItemToPart bomItemToPart = bomItemToParts.get(position);
                // When a part object exists its code is used, otherwise partItemCode. A null code
                // leaves the dialog open and does nothing.
                String code = bomItemToPart.getPart() != null ? bomItemToPart.getPart().getCode() : bomItemToPart.getPartItemCode();
                if (code != null) {
                    dialog.dismiss();
                    // Opens the child with progress shown and an empty extras bundle.
                    getThePartDetails(code, activity, false, new Bundle());
                }
            }
        });
        dialog.show();
    }

    /**
     * POSTs the pick list to /cart/add. On SUCCESS with items the listener gets the part;
     * otherwise the service messages are shown.
     */
    public void addToCart(PickList pickList, final Activity activity, final AddCartListener addCartListener, final Part part) {
        if (!ConnectionManager.getInstance().isInternetAvailable(activity)) {
            Toast.makeText(activity, LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("URL", CART_ADD_URL);
        // Serialized with Gson against the PickList type.
        bundle.putString("postString", new Gson().toJson(pickList, PickList.class));
        new GenericPostDataAsyncTaskPost(activity, bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if (activity.isFinishing() || mizeResponse == null || mizeResponse.getMeta() == null) {
                    return;
                }
                // Success needs a SUCCESS status and a non-null items list, which may be empty.
                if ("SUCCESS".equalsIgnoreCase(mizeResponse.getMeta().getStatus()) && mizeResponse.getItems() != null) {
                    Toast.makeText(activity, activity.getString(R.string.pc_added_to_cart), Toast.LENGTH_SHORT).show();
                    if (addCartListener != null) {
                        // The listener is optional; the toast is shown either way.
                        addCartListener.onAddcartSuccess(part);
                    }
                } else {
                    showFailure(activity, mizeResponse);
                }
            }
        }).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Trims and parses the text; an empty field or any non-integer yields 0, which the callers
     * treat as no quantity.
     */
    private static int parseQty(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads meta without a null check, so both callers check it first. Each message adds its short
     * description on its own line.
     */
    private static void showFailure(Activity activity, MizeResponse mizeResponse) {
        StringBuilder message = new StringBuilder();
        if (mizeResponse.getMeta().getAppMessages() != null) {
            for (int i = 0; i < mizeResponse.getMeta().getAppMessages().size(); i++) {
                message.append(mizeResponse.getMeta().getAppMessages().get(i).getShortDesc()).append('\n');
            }
        }
        CommonUtilities.getInstance().showDialog(activity, "", activity.getString(R.string.INFO), message.toString(), activity.getString(R.string.OK));
    }
}
