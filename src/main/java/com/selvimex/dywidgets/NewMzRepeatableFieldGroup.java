/*
 * Shows one repeatable group of metadata-defined fields as a filterable, multi-selectable list
 * whose rows are entries of an array in the activity's domain JSON. The constructor reads the
 * field's attributes and a snapshot of the activity's JSON. getView inflates the layout and wires
 * the filter box, two scanner icons, the add button, row clicks and a delete action mode, then
 * calls loadRepeatedFields. That method counts the entries and starts LoadPartsAsyncTask, which
 * builds row models in loadDetailsInAsync and installs the adapter in onPostExecute. The model
 * list, the adapter, updFieldObj and the activity's domObjJSonString are shared; deleting rows
 * rewrites that JSON and reloads, and getView must run before any of the view-touching methods.
 */
package com.selvimex.dywidgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.singleClick.AdapterSingleClickListener;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.domain.form.Intl;
import com.selvimex.dyadapters.RepeatableFiledGroupAdapter;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMzRepeatableFieldGroup extends MZRepeatableFieldGroup {

    Button checkin_section_btn, checkout_section_btn;

    private CardView ll_filter_search, ll_filter_checkin_checkout;
    private EditText searchText;
    private TextView tv_filter_item_count;
    private FrameLayout fl_filter_count;
    private TextView filterIcon;
    private TextView txt_scan_icon;
    private ListView mListView;
    private TextView no_resultsfound;
    private ProgressBar pgress_fieldGroup;
    /**
     * Placeholder-substituted field for the row built last in loadDetailsInAsync, which
     * openLastItem opens.
     */
    private MZMetaField updFieldObj;
    private RepeatableFiledGroupAdapter adapter;
    private MZFieldGroupDetailsDialog curFieldGroupDetailsDialog;
    /**
     * Row models from the last load. They are passed to the adapter, and addItemSerials and the
     * delete dialog change this list before calling notifyDataSetChanged; null until the first
     * load finishes.
     */
    private List<MZRepeatableFieldModel> mzRepeatableFieldModelList;
    private HashMap<String, String> selMap = new HashMap<>();
    int idNum;
    LinearLayout no_items_layout;
    TextView selectedNumText;

    // metafield attributes
    String domObjJSonString = null;
    public boolean nonEditableRepeat = false;
    public String hideDeleteIcon = null;
    public String hidefieldGroupTitle = null;

    protected MZSectionFragment parentFragment = null;
    /**
     * When true, row clicks and the pending-dialog reopen go to showFGDetails instead of
     * showDetails.
     */
    public boolean isFromFG = false;

    AppCompatActivity mzContext;
    LayoutInflater mzInfalter;
    MZMetaField fieldObj;
    Typeface typeface;
    ArrayList<MZMetaAttrs> attrArr;
    MZDomainUtils domUtils;
    HashMap<String, HashMap<String, String>> aliasAttrMap;
    String index;
    ArrayList<MZMetaAttrs> sectionAttrs;
    String repeatedIndex;

    /**
     * Requires mzContext to be an MZBaseDyActivity, because its domObjJSonString is read by cast.
     */
    public NewMzRepeatableFieldGroup(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils, HashMap<String,
            HashMap<String, String>> aliasAttrMap, ArrayList<MZMetaAttrs> sectionAttrs){
        super(mzContext, fieldObj, domUtils, aliasAttrMap, sectionAttrs);
        this.mzContext = mzContext;
        this.mzInfalter = (LayoutInflater) mzContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fieldObj = fieldObj;
        typeface = Typeface.createFromAsset(mzContext.getAssets(), "fonts/ccmize.ttf");
        this.attrArr = fieldObj.getAttrs();
        this.domUtils = domUtils;
        // Built from fieldObj by loadFieldAttrMap; the aliasAttrMap argument goes only to the
        // superclass.
        this.aliasAttrMap = MZDomainUtils.loadFieldAttrMap(fieldObj);
        // Must follow the attrArr assignment: getValueForKey reads attrArr, and with it still null
        // both indices would fall back to "0".
        this.index = getIndex();
        this.sectionAttrs = sectionAttrs;
        this.repeatedIndex = getRepeatedIndex();

        domObjJSonString = ((MZBaseDyActivity)this.mzContext).domObjJSonString;

        // nonEditableRepeat is true only for a value equal to "Y" ignoring case; a missing
        // attribute or value keeps false.
        MZMetaAttrs attr = MZDomainUtils.getAttrFromList("nonEditableRepeat", attrArr);
        if(attr != null && attr.getValue() != null){
            nonEditableRepeat = attr.getValue().equalsIgnoreCase("Y");
        }
        hideDeleteIcon = MZDomainUtils.getValueFrmAttrs("hideDeleteIcon", attrArr);
        hidefieldGroupTitle = MZDomainUtils.getValueFrmAttrs("hidefieldGroupTitle", attrArr);

    }

    @Override
    public View getView(int idNum)
            throws UIException {

        // Stored for later use and applied as the root view id; a failure there is only logged, so
        // the rest of the view is still built.
        this.idNum = idNum;
        final View view = mzInfalter.inflate(R.layout.arun_mzrepeatable_field_group_layout, null);
        try {
           view.setId(this.idNum);
        } catch (Exception e) {
            Log.e("ERR -- ", "MZFieldGroupSectionView - setId : " + e.getMessage());
            e.printStackTrace();
        }

        ll_filter_search = view.findViewById(R.id.cv_filter_view_search);
        ll_filter_checkin_checkout = view.findViewById(R.id.cv_scan_view_search);
        searchText = view.findViewById(R.id.et_filter_search);
        tv_filter_item_count = view.findViewById(R.id.tv_filter_item_count);
        fl_filter_count = view.findViewById(R.id.fl_filter_count);

        // Each bar is shown only when its attribute value equals "Y" ignoring case; any other
        // value or a missing attribute hides it.
        MZMetaAttrs searchEnabled = MZDomainUtils.getAttrFromList("isSearchFilterEnabled", attrArr);
        if (searchEnabled != null && searchEnabled.getValue().equalsIgnoreCase("Y")){
            ll_filter_search.setVisibility(View.VISIBLE);
        }else ll_filter_search.setVisibility(View.GONE);

        MZMetaAttrs searchScanEnabled = MZDomainUtils.getAttrFromList("isSearchScanEnabled", attrArr);
        if (searchScanEnabled != null && searchScanEnabled.getValue().equalsIgnoreCase("Y")){
            ll_filter_checkin_checkout.setVisibility(View.VISIBLE);
        }else ll_filter_checkin_checkout.setVisibility(View.GONE);

        if (mzContext instanceof MZBaseDyActivity){
            // View mode hides both the filter and the scan bar; the list also stays without
            // multi-select below.
            if (((MZBaseDyActivity) mzContext).MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT){
                ll_filter_search.setVisibility(View.GONE);
                ll_filter_checkin_checkout.setVisibility(View.GONE);
            }
        }

        // The filter string resource serves as both lookup key and fallback for the localized
        // hint.
        searchText.setHint(LocalizationHelper.getInstance().getLocaleString(mzContext.getResources().getString(R.string.label_filter_item),
                mzContext.getResources().getString(R.string.label_filter_item)));

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Filtering reaches the adapter only once the load task has created it, so text typed
            // earlier is not applied until the next change; the count badge is shown exactly while
            // the box is non-empty.
            @Override
            public void afterTextChanged(Editable s) {
                if(adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
                if (s.toString().isEmpty()){
                    fl_filter_count.setVisibility(View.GONE);
                }else {
                    fl_filter_count.setVisibility(View.VISIBLE);
                }
            }
        });

        filterIcon = view.findViewById(R.id.txt_filter_icon);
        filterIcon.setTypeface(typeface);

        txt_scan_icon = view.findViewById(R.id.txt_scan_icon);
        txt_scan_icon.setTypeface(typeface);

        mListView = view.findViewById(R.id.repeatable_fieldgroup_listview);
        no_resultsfound = view.findViewById(R.id.no_resultsfound);
        pgress_fieldGroup = view.findViewById(R.id.fieldGroup_progress);

        no_items_layout = view.findViewById(R.id.no_items_layout);
        checkin_section_btn = view.findViewById(R.id.checkin_section_btn);
        checkout_section_btn = view.findViewById(R.id.checkout_section_btn);

        // Unlike the instanceof checks around it, this cast assumes the activity type.
        MZBaseDyActivity mzBaseDyActivity = (MZBaseDyActivity) mzContext;

        // Multi-select with an action mode is enabled only outside view mode.
        if (mzBaseDyActivity.MODE != MZBaseDyActivity.VIEW_MODE_CONSTATNT){
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        }

        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mzContext instanceof MZBaseDyActivity){
                    MZBaseDyActivity mzBaseDyActivity = (MZBaseDyActivity) mzContext;
                    // Stored on the activity before the scanner starts; SCANNER_REQUEST_CODE puts
                    // the scanned value into the filter box.
                    mzBaseDyActivity.newMzRepeatableFG = NewMzRepeatableFieldGroup.this;
                }
                Intent intent = new Intent(mzContext, CameraTestActivity.class);
                mzContext.startActivityForResult(intent, Constants.SCANNER_REQUEST_CODE);
            }
        });

        txt_scan_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mzContext instanceof MZBaseDyActivity){
                    MZBaseDyActivity mzBaseDyActivity = (MZBaseDyActivity) mzContext;
                    // STCK_SCANNER_RQST_CODE adds a row for the scanned item instead of filtering.
                    mzBaseDyActivity.newMzRepeatableFG = NewMzRepeatableFieldGroup.this;
                }
                Intent intent = new Intent(mzContext, CameraTestActivity.class);
                mzContext.startActivityForResult(intent, Constants.STCK_SCANNER_RQST_CODE);
            }
        });

        // Adds a blank row through addItemSerials with an empty barcode.
        checkin_section_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItemSerials("");
            }
        });

        // Runs after all views are looked up, since the load task's callbacks use the list,
        // progress bar and empty-state layout.
        loadRepeatedFields();

        mListView.setOnItemClickListener(new AdapterSingleClickListener() {
            @Override
            public void onAdapterSingleClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rebuilds domUtils from the activity's current JSON so the details dialog works
                // on the latest data, not the construction-time snapshot.
                MZBaseDyActivity mzBaseDyActivity = (MZBaseDyActivity) mzContext;
                String domObjJSonString = mzBaseDyActivity.domObjJSonString;
                domUtils = MZDomainUtils.getInstance(domObjJSonString);

                // Reads the row through the list's adapter with the clicked position, so a
                // filtered list opens the row that is shown.
                MZRepeatableFieldModel mzRepeatableFieldModel = (MZRepeatableFieldModel) mListView.getAdapter().getItem(i);
                if (mzRepeatableFieldModel != null){
                    if (isFromFG) {
                        showFGDetails(mzContext, mzRepeatableFieldModel.getMzMetaField(), mzRepeatableFieldModel.getMzMetaField().getFieldList(), domUtils,
                                tempIdNum+189,
                                MZDomainUtils.getDispValue(mzRepeatableFieldModel.getMzMetaField().getLabel().getIntl(), 1));
                    } else {
                        showDetails(mzContext, mzRepeatableFieldModel.getMzMetaField(), mzRepeatableFieldModel.getMzMetaField().getFieldList(), domUtils,
                                tempIdNum+189,
                                MZDomainUtils.getDispValue(mzRepeatableFieldModel.getMzMetaField().getLabel().getIntl(), 1));
                    }
                }

            }
        });

        mListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                // The row's "editable" formula is evaluated the same way loadDetailsInAsync stores
                // setNonEditable; only when it evaluates false does the title update and the
                // adapter mark the row.
                if (adapter != null && adapter.getItem(position) != null) {
                    MZMetaField mzMetaField = ((MZRepeatableFieldModel) adapter.getItem(position)).getMzMetaField();
                    if (mzMetaField != null) {
                        boolean isNotEditable = domUtils.evalFormula(mzContext, MZDomainUtils.getFormulaFrmAttrs("editable", mzMetaField.getAttrs()));
                        if (!isNotEditable) {
                            mode.setTitle(mListView.getCheckedItemCount() + " Selected");
                            adapter.toggleSelection(position);

                        }
                    }
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.meta_field_group_action_menu, menu);
                return true;
            }

            // Returning false reports that the menu was left unchanged after creation.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.field_group_delete) {
                    SparseBooleanArray selected = mListView.getCheckedItemPositions();
                    removeSelectedFromMainList(selected, mode);
                    return true;
                } else if (id == R.id.field_group_selectall) {
                    // The same menu item serves two roles: titled with label_select_all it checks
                    // every adapter row and retitles itself to cancel; pressed again it clears the
                    // selection and ends the mode.
                    if (item.getTitle().equals(mzContext.getResources().getString(R.string.label_select_all))) {
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (!mListView.isItemChecked(i)) {
                                mListView.setItemChecked(i, true);
                            }
                        }
                        mode.setTitle(mListView.getCheckedItemCount() + " Selected");
                        item.setTitle(mzContext.getResources().getString(R.string.cancel));
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.removeSelection();
                        mode.finish();
                    }
                    return true;
                } else {
                    return false;
                }
            }

            // Clears the adapter's marks whenever the mode ends, whether by cancel, delete or the
            // No button.
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                adapter.removeSelection();
            }
        });
        return view;
    }

    /**
     * Asks for confirmation, then deletes the checked rows from both the domain JSON array at
     * mapModalKey and the model list. "No" just ends the action mode; "Yes" deletes, writes the
     * JSON back and reloads the list.
     */
    private void removeSelectedFromMainList(SparseBooleanArray selected, final ActionMode mode) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mzContext);
        builder.setTitle("Info");
        builder.setMessage("Are you sure want to delete.");

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mode.finish();
            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MZBaseDyActivity mzBaseDyActivity = (MZBaseDyActivity) mzContext;
                String domObjJSonString = mzBaseDyActivity.domObjJSonString;
                // Works on the activity's current JSON rather than this group's snapshot, so
                // earlier edits made elsewhere are kept.
                domUtils = MZDomainUtils.getInstance(domObjJSonString);
                try {
                    String mapKey = getValueForKey("mapModalKey", attrArr);

                    JSONObject domObjJsonObj = new JSONObject(domObjJSonString);
                    // The value at mapModalKey is expected to be a list of maps; a JSONException
                    // from parsing ends the handler after printing, leaving the mode open.
                    List<Map<String, Object>> items = (List<Map<String, Object>>) domUtils.getAttribute(domObjJsonObj, mapKey);
                    // Walks from the last index down, so removing an entry never shifts the
                    // positions still to be checked. Checked list positions are mapped to their
                    // rows in the model list, and those indices are applied to both the domain
                    // list and the model list.
                    List<Integer> removeIdx = new ArrayList<>();
                    // Only positions whose value in the sparse array is true are checked now;
                    // entries for unchecked positions are skipped. indexOf translates a filtered
                    // adapter position into its index in the full model list.
                    for (int p = 0; p < selected.size(); p++) {
                        if (selected.valueAt(p) && mzRepeatableFieldModelList != null) {
                            removeIdx.add(mzRepeatableFieldModelList.indexOf(adapter.getItem(selected.keyAt(p))));
                        }
                    }
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (removeIdx.contains(i)) {
                            items.remove(i);
                            if (mzRepeatableFieldModelList != null && !mzRepeatableFieldModelList.isEmpty()){
                                mzRepeatableFieldModelList.remove(i);
                            }
                        }
                    }
                    // Refreshes the adapter now, before the async reload replaces it.
                    adapter.notifyDataSetChanged();
                    // Writes the shortened list back at mapModalKey with JsonPath, which treats
                    // the key as a path expression.
                    DocumentContext documentCtx = JsonPath.using(Configuration.defaultConfiguration())
                            .parse(domObjJSonString);
                    DocumentContext docCtx = documentCtx.set(mapKey, items);
                    ((MZBaseDyActivity) mzContext).domObjJSonString = docCtx.jsonString();

                    // The new JSON is pushed to every holder in turn: the activity,
                    // MZDataController, this group's snapshot and domUtils, so the reload counts
                    // and builds from the post-delete data.
                    MZDataController.getInstance().setDomObjJSonString(((MZBaseDyActivity) mzContext).domObjJSonString);
                    NewMzRepeatableFieldGroup.this.domObjJSonString = ((MZBaseDyActivity) mzContext).domObjJSonString;
                    domUtils = MZDomainUtils.getInstance(NewMzRepeatableFieldGroup.this.domObjJSonString);
                    loadRepeatedFields();

                    mode.finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.show();
    }

    /**
     * Returns the text inside the last pair of square brackets in mapModalKey, or "0" when there
     * is no key or no bracket pair. For "orders[2].items[5]" this gives "5", while getIndex gives
     * "2".
     */
    private String getRepeatedIndex() {
        String mapKey = getValueForKey("mapModalKey");
        String index = "0";
        if (mapKey != null) {
            int start = mapKey.lastIndexOf('[');
            int end = mapKey.lastIndexOf(']');
            if (start != -1 && end != -1) {
                index = mapKey.substring(start + 1, end);
                Log.e("MZFGVIEW", "RepeatedIndex is : " + index);
            }
        }
        return index;
    }

    /**
     * Case-insensitive lookup of an attribute by name in attrArr; the first match wins and its
     * value is trimmed, and null means no attribute or no list.
     */
    @Override
    public String getValueForKey(String key) {
        if (attrArr != null && attrArr.size() > 0) {
            for (int i = 0; i < attrArr.size(); i++) {
                if (attrArr.get(i).getName().equalsIgnoreCase(key)) {
                    return attrArr.get(i).getValue().trim();
                }
            }
        }
        return null;
    }

    /**
     * Same lookup over the given list; despite the parameter name it is a list of attributes, not
     * a map.
     */
    @Override
    public String getValueForKey(String key, ArrayList<MZMetaAttrs> aliasAttrMap) {
        if (aliasAttrMap != null && aliasAttrMap.size() > 0) {
            for (int i = 0; i < aliasAttrMap.size(); i++) {
                if (aliasAttrMap.get(i).getName().equalsIgnoreCase(key)) {
                    return aliasAttrMap.get(i).getValue().trim();
                }
            }
        }
        return null;
    }

    /**
     * Like getRepeatedIndex but uses the first bracket pair, so for "orders[2].items[5]" it
     * returns "2"; "0" when absent.
     */
    private String getIndex() {
        String mapKey = getValueForKey("mapModalKey");
        String index = "0";
        if (mapKey != null) {
            int start = mapKey.indexOf("[");
            int end = mapKey.indexOf("]");
            if (start != -1 && end != -1) {
                index = mapKey.substring(start + 1, end);
                Log.e("MZFGVIEW", "Index is : " + index);
            }
        }
        return index;
    }

    /**
     * Shows the empty-state layout when no entries are found; otherwise starts one background
     * load. Keys containing "schedules" build rows with the isTech flag, which changes summary
     * separators and is passed to the adapter.
     */
    private void loadRepeatedFields() {
        String key = getValueForKey("mapModalKey", attrArr);
        // The count comes from the activity's JSON as taken at construction time or after a delete.
        int count = getRepeatableCountFromDomain(key, domObjJSonString);
        if (count == 0) {
            no_items_layout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            if (key.contains("schedules")) {
                LoadPartsAsyncTask loadPartsAsyncTask = new LoadPartsAsyncTask(count, true);
                loadPartsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, key);
            } else {
                LoadPartsAsyncTask loadPartsAsyncTask = new LoadPartsAsyncTask(count, false);
                loadPartsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, key);
            }
        }
    }

    /**
     * Counts entries of the array that key points to in the given JSON. Supported forms: a
     * top-level key; "a[index].b", summing the b arrays of every element of a; "a[n].b", looking
     * up b in element n; and "a.b". A JSONException from parsing or a type mismatch makes the
     * result 0.
     */
    private int getRepeatableCountFromDomain(String key, String domainObject) {
        try {
            JSONObject domObj = new JSONObject(domainObject);
            JSONArray mapModalArr = null;
            if (key != null) {
                // A key matching a top-level name exactly is read directly; a non-array value
                // there is caught and yields 0.
                if (domObj.has(key)) {
                    try {
                        mapModalArr = domObj.getJSONArray(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Example: for "orders[index].items" with orders holding two objects whose
                    // items arrays have 3 and 2 entries, the result is 5; elements without an
                    // items array add nothing.
                    if (key.contains("[index]")) {
                        String primKey = key.substring(0, key.indexOf("[index]"));
                        Log.e("primKey", primKey);
                        JSONArray primKeyObj = domObj.getJSONArray(primKey);
                        int obj = 0;
                        for (int i = 0; i < primKeyObj.length(); i++) {
                            JSONObject jsonObject = primKeyObj.getJSONObject(i);
                            // The offset 8 is the length of "[index].", so secKey is everything
                            // after it.
                            String secKey = key.substring(key.indexOf("[index].") + 8);
                            Log.e("secKey", secKey);
                            if (jsonObject != null && jsonObject.optJSONArray(secKey) != null) {
                                obj += jsonObject.getJSONArray(secKey).length();
                            }
                        }
                        // Both branches return obj, so the summed count is the result either way.
                        if (obj == 0) {
                            return 0;
                        } else {
                            return obj;
                        }
                    } else if (key.contains("[") && key.contains("]") && key.contains(".")) {
                        // Example: "orders[1].items" gives primKey "orders", index 1 and secKey
                        // "items"; a missing primKey or an empty array falls through to 0.
                        int mapModelIndex = 0;
                        int startIndex = key.indexOf("[");
                        int endIndex = key.indexOf("]");
                        String primKey = key.substring(0, key.indexOf("["));

                        if (domObj.has(primKey)) {
                            JSONArray primKeyArr = domObj.getJSONArray(primKey);
                            if (primKeyArr.length() > 0) {
                                // endIndex + 2 skips the closing bracket and the following dot.
                                String secKey = key.substring(endIndex + 2, key.length());
                                try {
                                    // A non-numeric index leaves mapModelIndex at 0, so the first
                                    // element is used.
                                    if (CommonUtilities.getInstance().isNumeric(key.substring(startIndex + 1, endIndex))) {
                                        mapModelIndex = Integer.parseInt(key.substring(startIndex + 1, endIndex).trim());
                                    }

                                    Log.e("mapModelIndex ", mapModelIndex + " - getRepeatableCountFromDomain");
                                } catch (Exception e) {
                                    Log.e("ERR2", "failed to convert " + key.substring(startIndex + 1, endIndex).trim() + " to int");
                                    e.printStackTrace();
                                }
                                JSONObject primKeyObj = primKeyArr.getJSONObject(mapModelIndex);
                                if (primKeyObj.has(secKey)) {
                                    mapModalArr = primKeyObj.getJSONArray(secKey);
                                } else {
                                    // When the element lacks secKey, the remainder of the key is
                                    // resolved inside that element by recursion, which allows
                                    // deeper paths.
                                    return getRepeatableCountFromDomain(secKey, primKeyObj.toString());
                                }
                            }
                        }
                    } else if (key.contains(".")) {
                        // Splits at the first dot: for "header.lines.items", primKey is "header"
                        // and the recursive call resolves "lines.items" inside it.
                        String primKey = key.substring(0, key.indexOf("."));
                        Log.e("primKey for . ", primKey);
                        String secKey = key.substring(key.indexOf(".") + 1);
                        JSONObject primObj = domObj.getJSONObject(primKey);
                        if (primObj.has(secKey)) {
                            // A present but non-array value counts as 0 entries.
                            if (primObj.get(secKey) instanceof JSONArray) {
                                mapModalArr = primObj.getJSONArray(secKey);
                            } else {
                                return 0;
                            }

                        } else {
                            return getRepeatableCountFromDomain(secKey, primObj.toString());
                        }
                    }
                }
            }
            if (mapModalArr != null) {
                return mapModalArr.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Loads row models off the click path: shows the progress bar, builds models via
     * loadDetailsInAsync, then installs a new adapter and list state when done. The key argument
     * is accepted but the build reads keys from attributes itself.
     */
    private class LoadPartsAsyncTask<T> extends MZAsyncCoroutine<T, Integer,
            List<MZRepeatableFieldModel>> {

        int repeatCount;
        boolean isTech;

        public LoadPartsAsyncTask(int repeatCount, boolean isTech) {
            this.repeatCount = repeatCount;
            this.isTech = isTech;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected List<MZRepeatableFieldModel> doInBackground(T... keys) {
            return loadDetailsInAsync(repeatCount, isTech);

        }

        @Override
        protected void onPostExecute(List<MZRepeatableFieldModel> mzRepeatableFieldModels) {
            super.onPostExecute(mzRepeatableFieldModels);

            // Replaces the model list and adapter on every load, so a delete or reload discards
            // earlier selection and filter state held by the old adapter.
            mzRepeatableFieldModelList = mzRepeatableFieldModels;

            // The adapter receives the filter count view, no-results view and list so it can
            // update them while filtering.
            adapter = new RepeatableFiledGroupAdapter(mzContext, mzRepeatableFieldModelList, isTech, tv_filter_item_count, no_resultsfound, mListView);

            mListView.setAdapter(adapter);
            // The list is made visible here even if loading returned an empty or null list.
            no_items_layout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            dismissDialog();

            // reopen the dialog of a previously shown section, if one is pending
            MZDataController.getInstance().setDialogSectionMapModelKey(null);
            // Reopens a row dialog only when MZDataController holds an index other than -1 that is
            // inside the new list, e.g. index 2 with at least 3 rows.
            if (MZDataController.getInstance().getDialogSectionIndex() != -1 && mzRepeatableFieldModelList != null
                    && mzRepeatableFieldModelList.size() > 0 && mzRepeatableFieldModelList.size() > MZDataController.getInstance().getDialogSectionIndex()) {
                MZRepeatableFieldModel mzRepeatableFieldModel = mzRepeatableFieldModelList.get(MZDataController.getInstance().getDialogSectionIndex());
                // Resetting to -1 before opening makes the reopen happen once per stored index.
                MZDataController.getInstance().setDialogSectionIndex(-1);
                if (mzRepeatableFieldModel != null) {
                    if (isFromFG) {
                        showFGDetails(mzContext, mzRepeatableFieldModel.getMzMetaField(), mzRepeatableFieldModel.getMzMetaField().getFieldList(), domUtils,
                                tempIdNum+189,
                                MZDomainUtils.getDispValue(mzRepeatableFieldModel.getMzMetaField().getLabel().getIntl(), 1));
                    } else {
                        showDetails(mzContext, mzRepeatableFieldModel.getMzMetaField(), mzRepeatableFieldModel.getMzMetaField().getFieldList(), domUtils,
                                tempIdNum+189,
                                MZDomainUtils.getDispValue(mzRepeatableFieldModel.getMzMetaField().getLabel().getIntl(), 1));
                    }
                }
            }


        }
    }

    /**
     * Picks the placeholder replaced by the row index: "[index]" when repeatSectionAsFieldGroup is
     * "Y" ignoring case, otherwise "[repetableIndex]". A null field is returned as is.
     */
    private MZMetaField updateFieldObject(MZMetaField fieldObj, int i) {
        if (fieldObj != null) {
            String fromAsPDFFigure = MZDomainUtils.getValueFrmAttrs("repeatSectionAsFieldGroup", attrArr);
            if (fromAsPDFFigure != null && fromAsPDFFigure.equalsIgnoreCase("Y")) {
                return updateRepeatableMapModelKey(fieldObj, i, "[index]");
            } else {
                return updateRepeatableMapModelKey(fieldObj, i, "[repetableIndex]");
            }
        }
        return fieldObj;
    }

    /**
     * Only fields whose type is "fieldgroup" ignoring case are rewritten; others come back as the
     * same object. The field is round-tripped through Gson JSON and every occurrence of the
     * placeholder becomes the row index, e.g. "parts[repetableIndex].qty" with i = 3 becomes
     * "parts[3].qty", giving each row an independent copy.
     */
    private MZMetaField updateRepeatableMapModelKey(MZMetaField fieldObj, int i, String searchCriteria) {
        if (fieldObj.getType().toLowerCase().equals("fieldgroup")) {
            Gson gson = new Gson();
            String strObj = gson.toJson(fieldObj);
            strObj = strObj.replace(searchCriteria, "[" + i + "]");
            fieldObj = gson.fromJson(strObj, MZMetaField.class);
        }
        return fieldObj;
    }

    /**
     * Builds a row summary from the child fields whose alias occurs as a substring of the attrName
     * attribute value; values come from valueMapModalKey when that resolves to non-null, otherwise
     * from mapModalKey. Returns "" for a null field, missing attributes or a missing attribute
     * value.
     */
    private String loadSumaryDesc(MZMetaField fieldObj, boolean isTech, String attrName) {
        String summaryDesc = "";
        if (fieldObj == null) {
            if (summaryDesc.trim().length() == 0) {
                return "";
            }
            return "";
        }
        if (fieldObj.getAttrs() == null) {
            return summaryDesc;
        }
        String summaryFields = MZDomainUtils.getValueFrmAttrs(attrName, fieldObj.getAttrs());

        if (summaryFields != null) {
            if (summaryFields != null && fieldObj.getFieldList() != null) {
                for (MZMetaField f : fieldObj.getFieldList()) {
                    if (summaryFields.contains(f.getAlias())) {
                        MZMetaAttrs hiddenAttr = MZDomainUtils.getAttrFromList("hidden", f.getAttrs());
                        // A field marked hidden "Y" is skipped unless Utils reports
                        // isAClient("lp"); when it carries a formula it is still added if that
                        // formula evaluates false.
                        if (hiddenAttr != null && hiddenAttr.getValue() != null && hiddenAttr.getValue().equalsIgnoreCase("Y") && !Utils.getInstance().isAClient("lp")) {
                            if (hiddenAttr.getFormula() != null && !hiddenAttr.getFormula().isEmpty()) {
                                boolean hidden = domUtils.evalFormula(mzContext, hiddenAttr.getFormula());
                                if (!hidden) {
                                    String key = MZDomainUtils.getValueFrmAttrs("valueMapModalKey", f.getAttrs());
                                    if (key != null && !key.trim().isEmpty() && domUtils.getValue(key) != null) {
                                        summaryDesc += getStringDisplayValue(f.getLabel().getIntl()) + " : " + getNonNullValue(domUtils.getValue(key)) + " ";
                                    } else {
                                        if (attrName.equalsIgnoreCase("filterFields")) {
                                            summaryDesc += getStringDisplayValue(f.getLabel().getIntl()) + " : " + getNonNullValue(domUtils.getValue(MZDomainUtils.getValueFrmAttrs("mapModalKey", f.getAttrs()))) + "%";
                                        } else {
                                            summaryDesc += getStringDisplayValue(f.getLabel().getIntl()) + " : " + getNonNullValue(domUtils.getValue(MZDomainUtils.getValueFrmAttrs("mapModalKey", f.getAttrs()))) + " ";
                                        }
                                    }
                                }
                            }
                        } else {
                            // Separator after each value: a space normally, "%" for filterFields,
                            // and a newline whenever isTech is set, which overrides the other two.
                            String splChar = " ";
                            if (attrName.equalsIgnoreCase("filterFields")) {
                                splChar = "%";
                            }
                            if (isTech) {
                                splChar = "\n";
                            }
                            String key = MZDomainUtils.getValueFrmAttrs("valueMapModalKey", f.getAttrs());
                            if (key != null && !key.trim().isEmpty() && domUtils.getValue(key) != null) {
                                // This branch labels through the MZMetaLabel overload, so a label
                                // code is localized; the hidden-field branch above uses the raw
                                // intl names.
                                summaryDesc += getStringDisplayValue(f.getLabel()) + " : " + getNonNullValue(domUtils.getValue(key)) + splChar;
                            } else {
                                summaryDesc += getStringDisplayValue(f.getLabel()) + " : " + getNonNullValue(domUtils.getValue(MZDomainUtils.getValueFrmAttrs("mapModalKey", f.getAttrs()))) + splChar;
                            }
                        }
                    }
                }
            }
        }

        return summaryDesc;
    }

    private String getStringDisplayValue(MZMetaLabel label) {
        if (label != null) {
            if (label.getCode() != null && !label.getCode().isEmpty()) {
                // A label code is localized with the intl name as fallback; without a code the
                // intl name is used directly; null label gives null.
                return LocalizationHelper.getInstance().getLocaleString(label.getCode(), getStringDisplayValue(label.getIntl()));
            } else {
                return getStringDisplayValue(label.getIntl());
            }
        }
        return null;
    }

    /**
     * Localizes a non-empty string using itself as key and fallback; null and "" are returned
     * unchanged.
     */
    private String getLocalizedValue(String str) {
        if (str != null && !str.isEmpty()) {
            return LocalizationHelper.getInstance().getLocaleString(str, str);
        }
        return str;
    }

    /**
     * Prefers the name whose locale id is 1, else the first non-null name, trimmed; null for a
     * null list or when neither is found.
     */
    private String getStringDisplayValue(List<Intl> intl) {
        if (intl != null) {
            for (Intl intlL : intl) {
                if (intlL.getLocale() != null && intlL.getLocale().getId() == 1) {
                    return intlL.getName().trim();
                }
            }
            for (Intl intlL : intl) {
                if (intlL.getName() != null) {
                    return intlL.getName().trim();
                }
            }
        }
        return null;
    }

    /**
     * Opens the dialog for the row built last during loading; before any load updFieldObj is null
     * and the resulting exception is caught and printed.
     */
    @Override
    public void openLastItem() {
        try {
            showDetails(mzContext, updFieldObj, updFieldObj.getFieldList(), domUtils, 1000, MZDomainUtils.getDispValue(updFieldObj.getLabel().getIntl(), 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats null and the literal text "null" in any case as empty, so summaries never print
     * "null"; other values are trimmed.
     */
    protected String getNonNullValue(String value) {
        if (value == null) {
            return "";
        }
        if (value.equalsIgnoreCase("null")) {
            return "";
        }
        return value.trim();
    }

    @Override
    public void showDetails(AppCompatActivity mzContext, MZMetaField fieldObj, MZMetaField fieldList[],
                            MZDomainUtils domUtils, final int dialogKey, String title) {
        // The dialog and field are registered on the activity before the dialog opens, so the
        // activity can reach the showing dialog; exceptions while showing are printed and
        // swallowed.
        curFieldGroupDetailsDialog = new MZFieldGroupDetailsDialog(mzContext, fieldObj, parentFragment);
        if(mzContext instanceof MZBaseDyActivity){
            ((MZBaseDyActivity)mzContext).showingFieldGroupDialog = curFieldGroupDetailsDialog;
            ((MZBaseDyActivity)mzContext).curFieldGrp = fieldObj;
        }
        try {
            curFieldGroupDetailsDialog.showDetailsDailog(fieldList, domUtils, dialogKey, title);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Called from the task's onPreExecute; dismissDialog hides it again only if it is visible and
     * present.
     */
    private void showProgress() {
        pgress_fieldGroup.setVisibility(View.VISIBLE);
    }

    private void dismissDialog() {
        if (pgress_fieldGroup != null && pgress_fieldGroup.getVisibility() == View.VISIBLE) {
            pgress_fieldGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Handles results of the two scanner launches made from the icons: a filter scan fills the
     * search box, which triggers filtering through the text watcher, and a stock scan adds a row.
     * Results that are not RESULT_OK or carry no data are ignored, as are other request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.SCANNER_REQUEST_CODE) {
            if (data != null ) {
                if (resultCode == Activity.RESULT_OK) {
                    String barcodeString = data.getStringExtra("barcodeString");
                    searchText.setText(barcodeString);
                }
            }
        } else if (requestCode == Constants.STCK_SCANNER_RQST_CODE) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String barcodeString = data.getStringExtra("barcodeString");
                    Log.d("Test 123", "Barcode value " + barcodeString);
                    addItemSerials(barcodeString);
                }
            }
        }
    }

    /**
     * Does nothing before the first load has created the list and adapter; otherwise appends an
     * empty model and refreshes the list.
     */
    private void addItemSerials(String barcodeString) {
        if (mzRepeatableFieldModelList == null || adapter == null) {
            return;
        }
        mzRepeatableFieldModelList.add(new MZRepeatableFieldModel());
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one model per row. With summaryFields_mapKeys, itemTitle and a non-empty JSON list at
     * mapModalKey, rows come from that list; otherwise count rows are built from the field
     * metadata with placeholders replaced. Returns null if the domain JSON cannot be parsed.
     */
    private List<MZRepeatableFieldModel> loadDetailsInAsync(int count, boolean isTech) {
        try {

            String parentMapKey = getValueForKey("mapModalKey", attrArr);
            String itemTitle = getValueForKey("itemTitle", attrArr);

            String summaryMapKeys = MZDomainUtils.getValueFrmAttrs("summaryFields_mapKeys", attrArr);
            String filterFields = MZDomainUtils.getValueFrmAttrs("filterFields", attrArr);

            List<MZRepeatableFieldModel> fieldModels = new ArrayList<>();

            JSONObject domainObjObjectG = new JSONObject(domUtils.domainObject);
            // Uses domUtils' JSON here, whereas the row count was taken from this group's own
            // snapshot.
            List<LinkedHashMap> mapData = (List<LinkedHashMap>) getValueFromKey(domainObjObjectG, parentMapKey);

            // Data-driven path: the row count is the list size, not the count argument.
            if (summaryMapKeys != null && !summaryMapKeys.isEmpty() && itemTitle != null && !itemTitle.isEmpty() && mapData != null && !mapData.isEmpty()){

                for (int i=0; i<mapData.size(); i++){
                    MZRepeatableFieldModel model = new MZRepeatableFieldModel();
                    if (itemTitle != null && !itemTitle.isEmpty()){
                        Object titleObject = null;
                        // Title is read from the row map under itemTitle; a row that is not a map
                        // falls back to reading itemTitle as a path on the whole document.
                        if (mapData.get(i) instanceof LinkedHashMap){
                            titleObject = mapData.get(i).get(itemTitle);
                        }else {
                            titleObject = getValueFromKey(domainObjObjectG, itemTitle);
                        }
                        if (titleObject != null){
                            model.setTitle(titleObject.toString());
                        }
                    }
                    String summary = getSummaryValue(summaryMapKeys, mapData.get(i), isTech);
                    String filterField = "";
                    if (filterFields != null){
                        filterField = getSummaryValue(filterFields, mapData.get(i), isTech);
                    }
                    // Each iteration overwrites the shared updFieldObj, leaving the last row's
                    // field for openLastItem.
                    updFieldObj = updateFieldObject(fieldObj, i);

                    model.setSummary(summary);
                    model.setFilterField(filterField);
                    model.setMzMetaField(updFieldObj);
                    fieldModels.add(model);
                }

            }else {

                // Metadata path: each row gets a copy of the field with its placeholder replaced
                // by i, e.g. row 0 reads "[0]" paths, and its title, flags and summaries come from
                // that copy's attributes.
                for (int i = 0; i < count; i++) {
                    boolean evalFormula = false;
                    final MZRepeatableFieldModel model = new MZRepeatableFieldModel();

                    updFieldObj = updateFieldObject(fieldObj, i);

                    String titleModalKey = MZDomainUtils.getValueFrmAttrs("titleModalKey", updFieldObj.getAttrs());
                    // Stored as the row's non-editable flag; onItemCheckedStateChanged evaluates
                    // the same formula to allow selection.
                    evalFormula = domUtils.evalFormula(mzContext, MZDomainUtils.getFormulaFrmAttrs("editable", updFieldObj.getAttrs()));
                    String isActionsType = MZDomainUtils.getValueFrmAttrs("isActionsType", updFieldObj.getAttrs());
                    MZDomainUtils.getValueFrmAttrs("repeatableCondition", updFieldObj.getAttrs());

                    String techCardMapModelKeys = MZDomainUtils.getValueFrmAttrs("techCardMapModelKeys", updFieldObj.getAttrs());
                    String enableCopyOption = MZDomainUtils.getValueFrmAttrs("enableCopy", updFieldObj.getAttrs());

                    String[] allowedTechActions = null;
                    // Comma-separated list split as is, so spaces around entries remain part of
                    // each action name.
                    if (MZDomainUtils.getValueFrmAttrs("allowedTechActions", updFieldObj.getAttrs()) != null){
                        allowedTechActions = MZDomainUtils.getValueFrmAttrs("allowedTechActions", updFieldObj.getAttrs()).split(",");
                    }

                    String title = "", summaryValue = "";
                    // A titleModalKey resolves the title from domain data; without it the label's
                    // intl name is used. The "NO_TITLE_REQUIRED" value and a null or "null" result
                    // all give an empty title.
                    if (titleModalKey != null) {
                        title = domUtils.getValue(titleModalKey);
                    } else {
                        title = getStringDisplayValue(updFieldObj.getLabel().getIntl());
                    }

                    if (titleModalKey != null && titleModalKey.equalsIgnoreCase("NO_TITLE_REQUIRED")) {
                        title = "";
                    }

                    if (title == null || title.trim().equalsIgnoreCase("null")) {
                        title = "";
                    }
                    // Same field, two passes: one for the visible summary and one for the text the
                    // filter matches against.
                    summaryValue = loadSumaryDesc(updFieldObj, isTech, "summaryFields");
                    String filterValue = loadSumaryDesc(updFieldObj, isTech, "filterFields");

                    if (title != null) {
                        model.setTitle(title.trim());
                    } else {
                        model.setTitle("");
                    }

                    model.setMzMetaField(updFieldObj);
                    model.setNonEditable(evalFormula);
                    model.setIsActionsType(isActionsType);
                    model.setTechCardMapModelKeys(techCardMapModelKeys);
                    model.setEnableCopyOption(enableCopyOption);
                    model.setSummary(summaryValue);
                    model.setFilterField(filterValue);
                    model.setAllowedTechActions(allowedTechActions);

                    fieldModels.add(model);
                }
            }

            return fieldModels;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // the keys alternate: even entries are labels, odd entries are dotted paths into the data map
    private String getSummaryValue(String summaryMapKeys, Object data, boolean isTech) {
        // Example: "Part,part.name,Qty,qty" with row data {part: {name: Bolt}, qty: 4} gives " |
        // Part : Bolt | Qty : 4"; with isTech each value is followed by a newline. Empty entries
        // are skipped but still count toward the even/odd position.
        String summary = "";
        if (summaryMapKeys != null && !summaryMapKeys.isEmpty()){
            String summaryMapKey[] = summaryMapKeys.split(",");
            for (int j=0; j<summaryMapKey.length; j++){
                String summVal = "";
                if (summaryMapKey[j] != null && !summaryMapKey[j].isEmpty()){
                    if (j % 2 != 0 && j != 0){

                        // The path walk stops at the first string, number or boolean; a path that
                        // ends on a map or hits a missing key adds no value.
                        String keys[] = summaryMapKey[j].split("\\.");
                        Object datamp = data;
                        for (String str : keys){
                            datamp = getValueFromMap(datamp, str);
                            if (datamp instanceof String || datamp instanceof Number || datamp instanceof Boolean){
                                summVal = String.valueOf(datamp);
                                break;
                            }
                        }

                        if (summVal != null && !summVal.toString().isEmpty()){

                            if (isTech){
                                summary += summVal + "\n";
                            }else {
                                summary += summVal;
                            }

                        }
                    }else {
                        // Label entries are localized before being appended after a " | "
                        // separator.
                        summary += " | " + getLocalizedValue(summaryMapKey[j]) + " : ";
                    }
                }
            }
        }
        return summary;
    }

    /**
     * Steps one level into a LinkedHashMap; any other data type or a null key yields null, which
     * ends the path walk without a value.
     */
    private Object getValueFromMap(Object data, String key) {
        if (key != null && data != null && data instanceof LinkedHashMap){
            return ((LinkedHashMap) data).get(key);
        }
        return null;
    }

    /**
     * Serializes the object and evaluates key as a JsonPath expression on it, so keys such as
     * "items" or "$.orders[0].items" both work.
     */
    public Object getValueFromKey(JSONObject keyObject, String key) {
        return JsonPath.read(keyObject.toString(), key);
    }
}
