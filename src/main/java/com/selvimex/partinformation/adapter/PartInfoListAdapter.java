/*
 * Shows part-information entries as list rows, each with its name and, for entries flagged to show
 * a count, a total from a generic search plus an add button when the user passes a role check.
 * Counts are fetched in two stages. getItemsCount first gets the entity's result attributes,
 * either from the local database or from an attributes request whose answer is then cached. It
 * then calls getSearchResultCount, which posts a search and writes the total record count into the
 * row and into itemCounts. entityNamesList limits fetching to once per entity name for the life of
 * the adapter; later bindings reuse the stored total. When an UpdateListener is supplied, each
 * successful count rebinds the whole list and reports back through it.
 */
package com.selvimex.partinformation.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.partinformation.activity.PartRltdPartComponentNewActivity;
import com.selvimex.partinformation.activity.PartRltdPartKitNewActivity;
import com.selvimex.partinformation.activity.PartRltdPartSerialNewEditActivity;
import com.selvimex.partinformation.activity.PartRltdPartSubstNewActivity;
import com.selvimex.partinformation.common.PartInfoConstants;
import com.selvimex.partinformation.common.PartInfoDomain;
import com.selvimex.partscatalog.R;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartInfoListAdapter extends BaseAdapter {

    /**
     * Role names handed to AccessControlManager; the add button in count rows is shown only when
     * this check passes.
     */
    private final String[] addRole = {"ActivityAdmin"};
    private int mCount = 0;
    private AppCompatActivity activity;
    private int rowLayout;
    private LinkedList<PartInfoDomain> partInfoList;
    private String partCode;
    /**
     * Entity names whose count fetch has already been started. Membership decides whether
     * getItemsCount fetches or reads itemCounts.
     */
    private LinkedList<String> entityNamesList = null;
    /** Last successful total per entity name, used when a row is bound again. */
    private final HashMap<String, String> itemCounts = new HashMap<>();
    private MyDataBaseHelper mydbhelper;
    /**
     * Result attributes of the entity whose definition was loaded most recently. One field serves
     * all rows, so getSearchResultCount serializes whatever was set last, not necessarily the
     * attributes of its own entity.
     */
    private ResultAttribute[] resultAttr;
    /**
     * Optional. When set, each successful count triggers notifyDataSetChanged and
     * updateFinished("").
     */
    private UpdateListener mUpdateListener;

    /**
     * Leaves mUpdateListener null, so a successful count only updates the row's text and progress
     * bar, with no full rebind.
     */
    public PartInfoListAdapter(AppCompatActivity context, String partCode,
                               LinkedHashMap<String, String> mLabelList, LinkedList<PartInfoDomain> partInfoList) {
        this.activity = context;
        this.rowLayout = R.layout.partinfo_list_row;
        this.partCode = partCode;
        this.partInfoList = partInfoList;
        entityNamesList = new LinkedList<>();
        mydbhelper = new MyDataBaseHelper(context);
    }

    /**
     * With a listener, each successful count rebinds all rows. The rebind does not refetch,
     * because the entity is already in entityNamesList and its total is read from itemCounts.
     */
    public PartInfoListAdapter(AppCompatActivity context, String partCode, LinkedList<PartInfoDomain> partInfoList, UpdateListener mUpdateListener) {
        this.activity = context;
        this.rowLayout = R.layout.partinfo_list_row;
        this.partCode = partCode;
        this.partInfoList = partInfoList;
        entityNamesList = new LinkedList<>();
        this.mUpdateListener = mUpdateListener;
        mydbhelper = new MyDataBaseHelper(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return partInfoList != null ? partInfoList.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself, not the PartInfoDomain at that position.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * A row is inflated when no view is handed in for reuse. A reused row has its holder read back
     * from the tag. Either way the row is filled for this position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        PartVieHolder holder = null;
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(rowLayout, parent, false);
            holder = new PartVieHolder();
            populateRow(rowView, position, holder);
        } else {
            holder = (PartVieHolder) rowView.getTag();
            populateRow(rowView, position, holder);
        }
        return rowView;
    }


    /**
     * Looks up the holder's views again on every bind, including for reused rows, then fills the
     * row by matching the entry's key case-insensitively. Each key maps to an entity name and a
     * filter attribute, for example PRTRLTDKIT to Related_PartKit filtered by master_PartNumber
     * equal to partCode. Only the kit, serial, substitute and component rows get an add button;
     * where-used and stock-item rows show a count only. Any exception, such as a null key, is
     * printed and the row keeps what was set before it.
     */
    private void populateRow(View rowView, int position, PartVieHolder holder) {
        holder.frame_layout_count = (FrameLayout) rowView.findViewById(R.id.frame_layout_count);
        holder.progresscount = (ProgressBar) rowView.findViewById(R.id.progresscount);
        holder.txtListItem = (TextView) rowView.findViewById(R.id.txtListitem);
        holder.txtcount = (TextView) rowView.findViewById(R.id.txtcount);
        holder.txtaddtext = (TextView) rowView.findViewById(R.id.txtaddtext);
        holder.layoutadd = (LinearLayout) rowView.findViewById(R.id.layoutadd);

        try {
            holder.txtListItem.setText(partInfoList.get(position).getName());
            // Both sections are hidden first because rows are reused. A recycled row that showed a
            // count or add button must not keep it unless this entry's key turns it on again.
            holder.frame_layout_count.setVisibility(View.GONE);
            holder.layoutadd.setVisibility(View.GONE);
            if (partInfoList.get(position).isVisibleCount()) {
                if (partInfoList.get(position).getKey().equalsIgnoreCase("PRTRLTDKIT")) {
                    getItemsCount("Related_PartKit", "master_PartNumber", partCode, holder.txtcount, holder.progresscount);
                    holder.frame_layout_count.setVisibility(View.VISIBLE);
                    showAddBtnIfRoleExits(holder.layoutadd);
                    holder.layoutadd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The shared new-mode flag is set before the add screen starts, so it
                            // is already in place when that activity runs.
                            PartInfoConstants.IS_NEW_MODE = true;
                            Intent intent = new Intent(activity, PartRltdPartKitNewActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                }
                if (partInfoList.get(position).getKey().equalsIgnoreCase("PRTRLTDSERIAL")) {
                    getItemsCount("Related_PartSerial", "master_PartNumber", partCode, holder.txtcount, holder.progresscount);
                    holder.frame_layout_count.setVisibility(View.VISIBLE);
                    showAddBtnIfRoleExits(holder.layoutadd);
                    holder.layoutadd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Here the flag is set after the Intent is built, but still before
                            // startActivity, as in the other add handlers.
                            Intent intent = new Intent(activity, PartRltdPartSerialNewEditActivity.class);
                            PartInfoConstants.IS_NEW_MODE = true;
                            activity.startActivity(intent);
                        }
                    });
                }
                if (partInfoList.get(position).getKey().equalsIgnoreCase("PRTRLTDSUBST")) {
                    getItemsCount("Related_PartSubstitute", "master_OriginalPart", partCode, holder.txtcount, holder.progresscount);
                    holder.frame_layout_count.setVisibility(View.VISIBLE);
                    showAddBtnIfRoleExits(holder.layoutadd);
                    holder.layoutadd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PartInfoConstants.IS_NEW_MODE = true;
                            Intent intent = new Intent(activity, PartRltdPartSubstNewActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                }
                if (partInfoList.get(position).getKey().equalsIgnoreCase("PRTRLTDCMPNT")) {
                    getItemsCount("Related_PartComponent", "part_code", partCode, holder.txtcount, holder.progresscount);
                    holder.frame_layout_count.setVisibility(View.VISIBLE);
                    showAddBtnIfRoleExits(holder.layoutadd);
                    holder.layoutadd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PartInfoConstants.IS_NEW_MODE = true;
                            Intent intent = new Intent(activity, PartRltdPartComponentNewActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                }
                // Where-used rows search the PartSearch entity by part_code; getSearchResultCount
                // adds an EQ condition for this entity.
                if (partInfoList.get(position).getKey().equalsIgnoreCase("PRTRLTDWHRUSE")) {
                    getItemsCount("PartSearch", "part_code", partCode, holder.txtcount, holder.progresscount);
                    holder.frame_layout_count.setVisibility(View.VISIBLE);
                }
                if (partInfoList.get(position).getKey().equalsIgnoreCase("PRTSTKITM")) {
                    getItemsCount("RelatedStockItem", "master_ItemCode", partCode, holder.txtcount, holder.progresscount);
                    holder.frame_layout_count.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The holder is stored after filling, even after an exception, so that getView can read it
        // back when the row is reused.
        rowView.setTag(holder);
    }

    /**
     * The layout is hidden explicitly when the check fails, because a reused row may still show it
     * from an earlier bind.
     */
    private void showAddBtnIfRoleExits(LinearLayout layoutadd) {
        if (isUserFunctionsExists(addRole)) {
            layoutadd.setVisibility(View.VISIBLE);
        } else {
            layoutadd.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a JSON body with entityName, pageIndex 0, pageSize 10, the filter attributes and a
     * result definition, then posts it as a GENERIC_SEARCH task; only meta.totalRecords from the
     * reply is used. Example for RelatedStockItem with partCode P1: attributes becomes [{name
     * master_ItemType, value Part, condition EQ}, {name master_ItemCode, value P1, condition EQ}].
     * For Related_PartKit it is a single filter with no condition key.
     */
    private void getSearchResultCount(String entityName, String attribute, String attributeValue, final TextView txtItemsCount, final ProgressBar progress) {
        String postString = null;
        try {
            JSONObject object = new JSONObject();
            JSONArray attributesArray = new JSONArray();

            JSONObject attrbObj = new JSONObject();
            attrbObj.put("name", attribute);
            attrbObj.put("value", attributeValue);

            // Only PartSearch, Related_PartSerial and RelatedStockItem get an explicit EQ
            // condition; other entities send name and value only.
            if (entityName != null && entityName.equalsIgnoreCase("PartSearch")) {
                attrbObj.put("condition", "EQ");
            }
            if (entityName != null && entityName.equalsIgnoreCase("Related_PartSerial")) {
                attrbObj.put("condition", "EQ");
            }

            // The item-type filter is added before the main filter, so it comes first in the
            // array.
            if (entityName != null && entityName.equalsIgnoreCase("RelatedStockItem")) {
                attrbObj.put("condition", "EQ");
                JSONObject jsonObjectTwo = new JSONObject();
                jsonObjectTwo.put("name", "master_ItemType");
                jsonObjectTwo.put("value", "Part");
                jsonObjectTwo.put("condition", "EQ");
                attributesArray.put(jsonObjectTwo);
            }
            attributesArray.put(attrbObj);

            JSONObject resultDefnObj = new JSONObject();
            JSONArray resuldAttrs = new JSONArray();
            // Null entries are skipped. A null resultAttr sends an empty attributes list in
            // resultDefn.
            if (resultAttr != null) {
                for (int i = 0; i < resultAttr.length; i++) {
                    if (resultAttr[i] != null) {
                        JSONObject tempObj = new JSONObject();
                        tempObj.put("name", resultAttr[i].getName());
                        tempObj.put("type", resultAttr[i].getType());
                        tempObj.put("label", resultAttr[i].getLabel());
                        tempObj.put("hidden", resultAttr[i].getHidden());
                        tempObj.put("alignment", resultAttr[i].getAlignment());
                        tempObj.put("labelCode", resultAttr[i].getLabelCode());
                        tempObj.put("displayType", resultAttr[i].getDisplayType());
                        resuldAttrs.put(tempObj);
                    }
                }
            }
            resultDefnObj.put("attributes", resuldAttrs);
            object.put("entityName", entityName);
            object.put("pageIndex", 0);
            object.put("pageSize", 10);
            object.put("attributes", attributesArray);
            object.put("resultDefn", resultDefnObj);
            postString = object.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Offline, no request is made and the row's text and progress bar are left as they are.
        if (ConnectionManager.getInstance().isInternetAvailable(activity)) {
            // Network call to get the Search result
            Bundle bundle1 = new Bundle();
            bundle1.putString("REQUEST_TYPE", "GENERIC_SEARCH");
            bundle1.putString("postString", postString);
            // The task runs on MizeAsyncTask.THREAD_POOL; its callbacks write to the TextView and
            // ProgressBar captured for this row.
            GenericAsyncTask task = new GenericAsyncTask(activity, bundle1, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                    progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void OnTaskInProgress(int progress) {
                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {
                    mCount++;
                    // Only a SUCCESS status updates anything. Otherwise the progress bar stays in
                    // whatever state OnTaskStarted left it, and the text is unchanged. The total
                    // is stored under entityName so that later binds can show it without a new
                    // search.
                    if (result != null && result.getMeta() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        itemCounts.put(entityName, "" + result.getMeta().getTotalRecords());
                        txtItemsCount.setText("" + result.getMeta().getTotalRecords());
                        progress.setVisibility(View.GONE);

                        // notifyDataSetChanged rebinds every row. Those binds find their entities
                        // in entityNamesList and read itemCounts, so the rebind does not start new
                        // searches.
                        if (mUpdateListener != null) {
                            notifyDataSetChanged();
                            mUpdateListener.updateFinished("");
                        }
                    }
                }
            }, false);
            task.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
    }

    /**
     * Takes one of three paths. On the first call for an entity it records the name and starts
     * loading. On a later call with a stored total it shows that total. On a later call whose
     * total has not arrived yet it clears the text. For example, a kit row bound twice before the
     * reply arrives starts one fetch, then shows empty text; the reply later writes into the
     * TextView passed on the first call.
     */
    private void getItemsCount(final String entityName, final String attribute, final String attibuteVal, final TextView txtItemsCount, final ProgressBar progress) {
        if (entityNamesList != null && !entityNamesList.contains(entityName)) {
            // The name is recorded before any asynchronous work starts, so a second bind of the
            // same entity cannot start another fetch.
            entityNamesList.add(entityName);
            // Attributes already saved in the database skip the attributes request, and the count
            // search starts at once.
            if (mydbhelper.isEntityDefAttributesSaved(entityName)) {
                resultAttr = mydbhelper.getResultDefAttributes(entityName);
                getSearchResultCount(entityName, attribute, attibuteVal, txtItemsCount, progress);
            } else {
                // Re-serializes the response items with Gson, reads them as
                // SavedSearchDetailItem[] and uses only the first element. Attributes are taken
                // from the first source that applies, in this order: the entity definition's
                // resultAttributes, else its resultDefn JSON; the item's resultAttributes if
                // non-empty; the item's resultDefn JSON. Non-null attributes are saved to the
                // database under entityName before the count search starts.
                AttributesListener attributesListener = new AttributesListener() {
                    @Override
                    public void onAttributesTaskStarted() {
                    }

                    @Override
                    public void onAttributesTaskCompleted(MizeResponse searchResultItem) {
                        if (searchResultItem != null && searchResultItem.getItems() != null) {
                            String json = new Gson().toJson(searchResultItem.getItems());

                            if (searchResultItem.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                SavedSearchDetailItem[] savedSearchDetailItem = new Gson().fromJson(json, SavedSearchDetailItem[].class);
                                if (savedSearchDetailItem == null || savedSearchDetailItem.length == 0)
                                    return;
                                SearchEntityDefn entityDefn = savedSearchDetailItem[0].getSearchEntityDefn();
                                if (entityDefn != null) {
                                    if (entityDefn.getResultAttributes() == null) {
                                        ResultDefinition resultDefinition = new Gson().fromJson(entityDefn.getResultDefn(), ResultDefinition.class);
                                        resultAttr = resultDefinition != null ? resultDefinition.getAttributes() : null;
                                        if (resultAttr != null) {
                                            mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                        }
                                        // The search runs even when no attributes were parsed;
                                        // resultDefn then carries an empty attributes list.
                                        getSearchResultCount(entityName, attribute, attibuteVal, txtItemsCount, progress);
                                    } else {
                                        resultAttr = entityDefn.getResultAttributes();
                                        if (resultAttr != null) {
                                            mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                        }
                                        getSearchResultCount(entityName, attribute, attibuteVal, txtItemsCount, progress);
                                    }
                                } else if (savedSearchDetailItem[0].getResultAttributes() != null && savedSearchDetailItem[0].getResultAttributes().length > 0) {
                                    resultAttr = savedSearchDetailItem[0].getResultAttributes();
                                    if (resultAttr != null) {
                                        mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                    }
                                    getSearchResultCount(entityName, attribute, attibuteVal, txtItemsCount, progress);
                                } else if (savedSearchDetailItem[0].getResultDefn() != null) {
                                    ResultDefinition resultDefinition = new Gson().fromJson(savedSearchDetailItem[0].getResultDefn(), ResultDefinition.class);
                                    if (resultDefinition != null) {
                                        resultAttr = resultDefinition.getAttributes();
                                        if (resultAttr != null) {
                                            mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                        }
                                        getSearchResultCount(entityName, attribute, attibuteVal, txtItemsCount, progress);
                                    }
                                }
                            } else {
                                // A non-success reply clears the shared resultAttr and starts no
                                // search, so this row gets no count.
                                resultAttr = null;
                            }
                        }
                    }
                };

                // Offline, no request is sent. The entity stays in entityNamesList, so later binds
                // take the empty-text branch and do not retry.
                if (ConnectionManager.getInstance().isInternetAvailable(activity)) {
                    Attributes mAttributes = new Attributes(attributesListener);
                    Bundle bundle = new Bundle();
                    bundle.putString("entityName", entityName);
                    mAttributes.getAttributes(activity, bundle);
                }
            }
        } else if (itemCounts.containsKey(entityName)) {
            txtItemsCount.setText(itemCounts.get(entityName));
            progress.setVisibility(View.GONE);
        } else {
            txtItemsCount.setText("");
        }
    }

    /**
     * A null or empty array returns false without querying AccessControlManager.
     */
    private boolean isUserFunctionsExists(String[] roleArray) {
        if (roleArray != null && roleArray.length > 0) {
            return AccessControlManager.getInstance().isUserRoleExist(activity, Arrays.asList(roleArray));
        }
        return false;
    }

    /**
     * Holds the row's views. It is stored as the row tag and refilled by populateRow on every
     * bind.
     */
    public class PartVieHolder {
        TextView txtListItem, txtcount, txtaddtext;
        ProgressBar progresscount;
        LinearLayout layoutadd;
        FrameLayout frame_layout_count;
    }
}
