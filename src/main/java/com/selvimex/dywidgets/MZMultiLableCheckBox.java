/*
 * Builds a form field made of a title checkbox above a vertical list of row checkboxes, with the
 * rows read from the domain JSON. getView sets the title text and resolves the row list and key
 * templates from the field attributes. It then hands them to MZMultiLableCheckBoxAdapter, which
 * draws and toggles single rows. Clicking the title writes the same "Y" or "N" flag into every row
 * and stores a checked count, then refreshes the hosting MZBaseDyActivity and its open field-group
 * dialogs. State is shared through that activity's domObjJSonString, templateJSONObject and
 * isItemChecked, so the click handlers cast the context to MZBaseDyActivity.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jayway.jsonpath.JsonPath;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MZMultiLableCheckBox extends MZDynamicView {

    AppCompatActivity mzContext;
    MZMetaField fieldObj;
    LayoutInflater mzInfalter;
    CheckBox tv_mzlabelcheckbox_tittle;
    LinearLayout ll_mzlabelcheckbox;
    RecyclerView recyclerView;
    /**
     * Lookup built once from attrArr in the constructor; getView reads every key template from it.
     */
    private Map<String, MZMetaAttrs> currFieldAttrMap;
    ArrayList<MZMetaAttrs> attrArr;
    MZDomainUtils domUtils;
    MZDynamicViewContainer mzDynamicViewContainer;
    /**
     * Stays null until getView runs; while it is null, performAllCheckAndUncheck writes no row
     * flags.
     */
    public List<Object> list;
    /**
     * Key template containing the text "updateIndex", which is replaced by a row index to address
     * that row's flag.
     */
    public String checkedItemMapModelKey;
    /**
     * Key where the number of checked rows is written.
     */
    public String updateMapModelKey;
    public String displaykey;


    public MZMultiLableCheckBox(AppCompatActivity activity, MZMetaField fieldObj, MZDomainUtils domUtils, MZDynamicViewContainer mzDynamicViewContainer) {
        this.mzContext = activity;
        this.fieldObj = fieldObj;
        this.domUtils = domUtils;
        this.mzDynamicViewContainer = mzDynamicViewContainer;
        this.attrArr = fieldObj.getAttrs();
        this.currFieldAttrMap = MZDomainUtils.getAttrMapFromList(attrArr);
        mzInfalter = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int index) {
        View vi = mzInfalter.inflate(R.layout.mzmultilablecheckbox_layout, null);
        tv_mzlabelcheckbox_tittle = vi.findViewById(R.id.tv_mzlabelcheckbox_tittle);
        ll_mzlabelcheckbox = vi.findViewById(R.id.ll_mzlabelcheckbox);
        recyclerView = vi.findViewById(R.id.rv_mzlabelcheckbox);
        recyclerView.setLayoutManager(new LinearLayoutManager(mzContext));

        // With both intl and code, the code is localized with the first intl display value as
        // fallback. With only intl, that display value is shown, and with only code, the code is
        // its own fallback. With neither, the layout's text stays.
        if (fieldObj.getLabel().getIntl() != null && fieldObj.getLabel().getCode() != null) {
            tv_mzlabelcheckbox_tittle.setText(LocalizationHelper.getInstance().getLocaleString(fieldObj.getLabel().getCode(), MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(), 0)));
        } else if (fieldObj.getLabel().getIntl() != null) {
            if (fieldObj.getLabel().getCode() == null) {
                tv_mzlabelcheckbox_tittle.setText(MZDomainUtils.getDispValue(fieldObj.getLabel().getIntl(), 0));
            }
        } else if (fieldObj.getLabel().getCode() != null) {
            tv_mzlabelcheckbox_tittle.setText(LocalizationHelper.getInstance().getLocaleString(fieldObj.getLabel().getCode(), fieldObj.getLabel().getCode()));
        }

        try {

            String mapModalKey = MZDomainUtils.getValueFromAttrMap(currFieldAttrMap, "mapModalKey");
            displaykey = MZDomainUtils.getValueFromAttrMap(currFieldAttrMap, "displaykey");
            checkedItemMapModelKey = MZDomainUtils.getValueFromAttrMap(currFieldAttrMap, "checkedItemMapModelKey");
            updateMapModelKey = MZDomainUtils.getValueFromAttrMap(currFieldAttrMap, "updateMapModelKey");

            // The list is read from domUtils.domainObject each time getView runs, so the rows
            // reflect the domain state at inflation.
            JSONObject domObj = new JSONObject(domUtils.domainObject);
            Object result = getValueFromKey(domObj, mapModalKey);

            // A result that is not a List throws here; the catch below leaves the view without an
            // adapter but still returns it.
            list = (List) result;

            tv_mzlabelcheckbox_tittle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click has already toggled the checkbox, so isChecked is the new state.
                    // isItemChecked lets the adapter keep the title ticked when it binds its last
                    // row again.
                    if (tv_mzlabelcheckbox_tittle.isChecked()) {
                        ((MZBaseDyActivity) mzContext).isItemChecked = true;
                        performAllCheckAndUncheck("Y");
                    } else {
                        ((MZBaseDyActivity) mzContext).isItemChecked = false;
                        performAllCheckAndUncheck("N");
                    }
                }
            });

            // For a null or empty list no adapter is set, and only the title is shown.
            if (list != null && list.size() > 0) {
                MZMultiLableCheckBoxAdapter mzMultiLableCheckBoxAdapter = new MZMultiLableCheckBoxAdapter(mzContext, list, displaykey, domUtils, checkedItemMapModelKey, updateMapModelKey, tv_mzlabelcheckbox_tittle);
                recyclerView.setAdapter(mzMultiLableCheckBoxAdapter);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return vi;
    }

    private void performAllCheckAndUncheck(String status) {
        for (int j = 0; list != null && j < list.size(); j++) {
            try {
                // For example, a template "rows[updateIndex].sel" becomes "rows[2].sel" when j is
                // 2. Each write parses the activity's current string and pushes the result to
                // domUtils, so later rows build on earlier ones; a failing row is logged and
                // skipped.
                String replacedMapModelKey = checkedItemMapModelKey.replace("updateIndex", j + "");
                ((MZBaseDyActivity) mzContext).domObjJSonString = (domUtils.setValueAndRetUpdateJSON(
                        replacedMapModelKey, status, new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString), ((MZBaseDyActivity) mzContext).templateJSONObject)).toString();
                domUtils.setDomainObjectAndUpdate(((MZBaseDyActivity) mzContext).domObjJSonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The count follows the bulk action instead of a recount: the list size for "Y" (5 for
        // five rows) and 0 otherwise.
        if (status.equalsIgnoreCase("Y")) {
            updateDomainValues(list != null ? list.size() : 0);
        } else {
            updateDomainValues(0);
        }

        // The refresh happens once, after all row and count writes.
        if (mzContext instanceof MZBaseDyActivity) {
            ((MZBaseDyActivity) mzContext).updateUI();
        }

        if (mzContext instanceof MZBaseDyActivity) {
            if (((MZBaseDyActivity) mzContext).showingFieldGroupDialog != null) {
                ((MZBaseDyActivity) mzContext).showingFieldGroupDialog.invalidateViews(domUtils);
            }
            if (((MZBaseDyActivity) mzContext).showingFGFieldGroupDialog != null) {
                ((MZBaseDyActivity) mzContext).showingFGFieldGroupDialog.invalidateViews(domUtils);
            }
        }
    }

    /**
     * Stores count as text at updateMapModelKey, using the same parse, set and push steps as the
     * row writes.
     */
    private void updateDomainValues(int count) {

        try {
            ((MZBaseDyActivity) mzContext).domObjJSonString = (domUtils.setValueAndRetUpdateJSON(
                    updateMapModelKey, count + "", new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString), ((MZBaseDyActivity) mzContext).templateJSONObject)).toString();
            domUtils.setDomainObjectAndUpdate(((MZBaseDyActivity) mzContext).domObjJSonString);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Serializes obj back to a string and evaluates key as a JsonPath expression; path errors
     * propagate to the caller.
     */
    public Object getValueFromKey(JSONObject obj, String key) {
        return JsonPath.read(obj.toString(), key);
    }
}
