/*
 * Hosts a nested edit screen for a list of reasons and hands the edited domain JSON back to
 * whoever started it. Intent extras are copied into inherited fields before the base activity
 * builds the screen. A "launch_child_activity" button reads bundled metadata and stores its
 * definition blocks offline. It then expands repeatable sections to match the array sizes in the
 * domain JSON and opens another instance of this activity. The two instances share state through
 * the MZDataController singleton. Pressing save or back ends the screen with RESULT_OK, putting
 * the current domain JSON under "product".
 */
package com.selvimex.dywidgets;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.CollectionAdapter;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSection;
import com.selvimex.uimodel.MZMetaSectionGroup;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MZSubChildEditActivity extends MZActivity_Edit_SO {

    private Gson gson;

    /**
     * One-based positions of the section group and section being processed, reset and advanced by
     * updateMetaObjectForDomain and stamped onto each section it touches.
     */
    int sgInd;
    int secIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These extras are written into inherited fields before super.onCreate, so they are
        // already set when the base setup runs.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("sb_name")) {
            SB_NAME = getIntent().getExtras().getString("sb_name");
        }

        gson = new GsonBuilder().registerTypeHierarchyAdapter(Collection.class, new CollectionAdapter()).create();
        // Reads the domain JSON that launchChildActivity put into the shared controller before
        // starting this instance.
        domObjJSonString = MZDataController.getInstance().getDomObjJSonString();
        if (getIntent().getExtras() != null) {
            // A MODE of -1 is treated like a missing extra, so the inherited default stays in
            // place.
            if (getIntent().getExtras().containsKey("MODE") && getIntent().getExtras().getInt("MODE") != -1)
                MODE = getIntent().getExtras().getInt("MODE");
            if (getIntent().getExtras().containsKey("REC_ID") && getIntent().getExtras().getString("REC_ID") != null)
                entityId = "" + getIntent().getExtras().getString("REC_ID");
            if (getIntent().getExtras().containsKey("STATUS_CODE") && getIntent().getExtras().getString("STATUS_CODE") != null)
                entityStatus = getIntent().getExtras().getString("STATUS_CODE");
        }
        super.onCreate(savedInstanceState);
        // The navigation icons exist only after the base onCreate has run, so they can be hidden
        // only here.
        txt_left_nav_icon.setVisibility(View.GONE);
        txt_left_nav_icon_opened.setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu selection is consumed here with no action taken.
        return true;
    }

    @Override
    public void performButtonClick(View view) {
        // Only views tagged with an MZMetaField are handled. If an R.id.mzbtn string tag is
        // present, the save tag is not checked at all, even when that string is not
        // "launch_child_activity".
        if (view.getTag() != null && view.getTag() instanceof MZMetaField) {
            if (view.getTag(R.id.mzbtn) != null && view.getTag(R.id.mzbtn) instanceof String) {
                if (((String) view.getTag(R.id.mzbtn)).equalsIgnoreCase("launch_child_activity")) {
                    launchChildActivity("");
                }
            } else if (view.getTag(R.id.mzbtn_parent_layout) != null && view.getTag(R.id.mzbtn_parent_layout) instanceof String) {
                String tag = (String) view.getTag(R.id.mzbtn_parent_layout);
                if (tag.equalsIgnoreCase("save")) {
                    try {
                        Intent data = new Intent();
                        data.putExtra("product", domObjJSonString);
                        // Bundle.getInt returns 0 for a missing key, so a launch without
                        // SELECTED_POSITION still sends back position 0. Only an explicit -1
                        // suppresses it.
                        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("SELECTED_POSITION") != -1)
                            data.putExtra("SELECTED_POSITION", getIntent().getExtras().getInt("SELECTED_POSITION"));
                        setResult(RESULT_OK, data);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }


    /**
     * Builds the metadata and domain data for a child screen from bundled assets, stores both in
     * MZDataController and starts a new instance of this activity.
     */
    private void launchChildActivity(String fragmentType) {
        String metaImpl = CommonUtilities.getInstance().getJsonFromLoaddedAssets(MZSubChildEditActivity.this, "sub_child_meta.json");
        Log.v("From JSON-SERVER", metaImpl);
        try {
            JSONObject outerHits = new JSONObject(metaImpl).getJSONObject("hits");
            // A missing "total" gives -1. With no hits, summary stays null and no definitions are
            // stored.
            int total = outerHits.optInt("total", -1);
            MZMetaSummary summary = null;
            if (total > 0) {
                JSONObject mzHit = outerHits.getJSONArray("hits").getJSONObject(0);
                JSONObject mzSrc = mzHit.getJSONObject("_source");

                // Only the first hit's _source is read. Each definition block present is saved
                // under the EQUIPMENT_INFORMATION storage name plus its own suffix.
                if (mzSrc.has("meta-json")) {
                    String metaJSONString = mzSrc.getJSONObject("meta-json").toString();
                    summary = getGson().fromJson(metaJSONString, MZMetaSummary.class);
                    //keep the json in local DB
                    new OfflineDataHelper().saveOrUpdateEntityToDB(MZSubChildEditActivity.this, Utils.getInstance().getMetaStorageName(MZSubChildEditActivity.this, "EQUIPMENT_INFORMATION") + "_META_JSON", metaJSONString);
                }
                if (mzSrc.has("catalog-defn")) {
                    new OfflineDataHelper().saveOrUpdateEntityToDB(MZSubChildEditActivity.this, Utils.getInstance().getMetaStorageName(MZSubChildEditActivity.this, "EQUIPMENT_INFORMATION") + "_CATALOG_DEFN", mzSrc.getJSONObject("catalog-defn").toString());
                }
                if (mzSrc.has("lookup-defn")) {
                    new OfflineDataHelper().saveOrUpdateEntityToDB(MZSubChildEditActivity.this, Utils.getInstance().getMetaStorageName(MZSubChildEditActivity.this, "EQUIPMENT_INFORMATION") + "_LOOKUP_DEFN", mzSrc.getJSONObject("lookup-defn").toString());

                }


                if (mzSrc.has("multilookup-defn")) {
                    new OfflineDataHelper().saveOrUpdateEntityToDB(MZSubChildEditActivity.this, Utils.getInstance().getMetaStorageName(MZSubChildEditActivity.this, "EQUIPMENT_INFORMATION") + "_MULTI_LOOKUP_DEFN", mzSrc.getJSONObject("multilookup-defn").toString());

                }
            }

            ArrayList mzmaps = new ArrayList<>();
            getGson().toJson(mzmaps);

            JSONObject attrs = new JSONObject(CommonUtilities.getInstance().getJsonFromLoaddedAssets(this, "service_order_domain.json"));

            // Wraps the asset's "reasons" array in a new object, so [r1, r2] becomes {reasons:[r1,
            // r2]}. The org.json parser accepts the unquoted key.
            String domObjJSON = attrs.getJSONArray("reasons").toString();
            domObjJSON = "{reasons:" + domObjJSON + "}";
            // Expands the repeatable sections of summary in place, so the serialized META_JSON
            // below already holds one copy of a section per domain entry.
            updateMetaForGivenEntity(domObjJSON, summary);

            MZDataController.getInstance().setSectionGroupArr(getGson().toJson(summary.getSectionGroups()));
            MZDataController.getInstance().setDomObjJSonString(domObjJSON);
            Intent intent = new Intent(MZSubChildEditActivity.this, MZSubChildEditActivity.class);
            intent.putExtra("DOMAIN_OBJECT", domObjJSON);
            intent.putExtra("META_JSON", getGson().toJson(summary));
            intent.putExtra("BRANDING_JSON", CommonUtilities.getInstance().getJsonFromLoaddedAssets(MZSubChildEditActivity.this, "new_shipment_branding.json"));
            intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(MZSubChildEditActivity.this, "reasons_template.json"));
            intent.putExtra("IS_NEW", false);
            intent.putExtra("sb_name", "EQUIPMENT_INFORMATION");
            // The child opens in MODE 4 with sb_name EQUIPMENT_INFORMATION. Status and record code
            // come from the inherited serviceOrder.
            intent.putExtra("MODE", 4);
            intent.putExtra("STATUS", serviceOrder.getEntityStatus());
            intent.putExtra("REC_ID", serviceOrder.getEntityCode());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Any failure is only logged, so summary may be left with some sections expanded and others
     * not.
     */
    public void updateMetaForGivenEntity(String domObjJSON, MZMetaSummary summary) {
        try {
            updateMetaObjectForDomain(summary, domObjJSON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Walks every section group and section, and acts on sections whose attributes mark repeatable
     * = Y and give a mapModalKey. A count of 0 leaves the section single and only stamps the group
     * name and indexes. A count of n replaces the group's whole section list with n copies. For
     * example, mapModalKey "reasons" against {reasons:[a,b,c]} gives three copies with curInd 0, 1
     * and 2, repeatLength 3, and "[index]" rewritten to "[0]", "[1]" and "[2]".
     */
    private void updateMetaObjectForDomain
            (MZMetaSummary summary, String domObj) throws Exception {
        if (summary == null) {
            throw new UIException("meta-json cannot be null");
        }

        if (summary.getSectionGroups() == null) {
            throw new UIException("SectionGroups cannot be null");
        }
        // sgInd restarts on each call and secIndex restarts in each group. Both are incremented
        // before use, so the first one is 1.
        sgInd = 0;
        for (MZMetaSectionGroup msg : summary.getSectionGroups()) {
            sgInd++;
            if (msg.getSections() == null)
                continue;
            secIndex = 0;
            for (MZMetaSection s : msg.getSections()) {
                //sectionIndex starts with 1
                secIndex++;
                if (s.getAttrs() == null || s.getAttrs().size() <= 0)
                    continue;
                HashMap<String, String> attrMap = MZDomainUtils.getAttrMap(s.getAttrs());
                if (attrMap.containsKey("repeatable") && attrMap.get("repeatable") != null && attrMap.get("repeatable").equalsIgnoreCase("Y")) {
                    if (attrMap.containsKey("mapModalKey")) {
                        int mapModelCount = getRepeatableCountFromDomain(attrMap.get("mapModalKey"), domObj);
                        if (mapModelCount == 0) {
                            s.setSectionGroupName(MZDomainUtils.getDispValue(msg.getLabel().getIntl(), 1));
                            s.setSgIndex(sgInd);
                            s.setSectionIndex(secIndex);

                        } else {
                            ArrayList<MZMetaSection> finalSecs = new ArrayList<MZMetaSection>(mapModelCount);
                            for (int index = 0; index < mapModelCount; index++) {

                                MZMetaSection modify = updateMapModelKey(s, index, domObj);


                                modify.setSectionGroupName(MZDomainUtils.getDispValue(msg.getLabel().getIntl(), 1));
                                modify.setCurInd(index);
                                modify.setRepeatLength(mapModelCount);

                                modify.setSgIndex(sgInd);
                                modify.setSectionIndex(secIndex);

                                finalSecs.add(modify);

                            }
                            msg.setSections(finalSecs);
                        }
                    }
                }
            }
        }
    }



    /**
     * Returns how many entries the array addressed by mapModelKey holds in domObj. A key found
     * directly gives its array length. "a[index].b" sums the lengths of b across every element of
     * a. "a[2].b" gives the length of b in element 2 of a. "a.b" gives the length of b inside
     * object a. Any JSONException ends with 0.
     */
    private int getRepeatableCountFromDomain(String mapModelKey, String domObj) {
        int mapModelLength = 0;
        try {
            JSONObject domObjXpath = new JSONObject(domObj);
            if (mapModelKey != null) {
                if (domObjXpath.has(mapModelKey)) {
                    try {
                        // If the value under the key is not an array, the exception is logged and
                        // the method falls through to return 0.
                        JSONArray arr = domObjXpath.getJSONArray(mapModelKey);
                        if (arr != null) {
                            return arr.length();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (mapModelKey.contains("[index]")) {
                        // With "orders[index].items" and orders [{items:[1,2]},{items:[3]}],
                        // primKey is "orders", secKey is "items" (after the 8-character "[index]."
                        // marker) and the total is 3.
                        String primKey = mapModelKey.substring(0, mapModelKey.indexOf("[index]"));
                        Log.e("primKey", primKey);
                        JSONArray xArray = domObjXpath.getJSONArray(primKey);
                        int lengthx = xArray.length();
                        int totalNested = 0;
                        for (int ii = 0; ii < lengthx; ii++) {
                            JSONObject ijsonObject = xArray.getJSONObject(ii);
                            String secKey = mapModelKey.substring(mapModelKey.indexOf("[index].") + 8);
                            Log.e("secKey", secKey);
                            JSONArray xxArray = ijsonObject.getJSONArray(secKey);
                            totalNested += xxArray.length();
                        }
                        if (totalNested == 0)
                            return 0;
                        else return totalNested;

                    } else if (mapModelKey.contains("[") && mapModelKey.contains("]") && mapModelKey.contains(".")) {
                        int st = mapModelKey.indexOf("[");
                        int end = mapModelKey.indexOf("]");
                        String primKey = mapModelKey.substring(0, mapModelKey.indexOf("["));
                        if (domObjXpath.has(primKey)) {
                            JSONArray primArr = domObjXpath.getJSONArray(primKey);
                            if (primArr.length() > 0) {
                                // end + 2 skips the "]." after the index, so "orders[1].items"
                                // yields secKey "items" and index 1.
                                String secKey = mapModelKey.substring(end + 2, mapModelKey.length());
                                int mapModelIndex = -1;
                                try {
                                    mapModelIndex = Integer.parseInt(mapModelKey.substring(st + 1, end).trim());

                                    Log.e("mapModelIndex ", mapModelIndex + " - getRepeatableCountFromDomain");
                                } catch (Exception e) {
                                    Log.e("ERR2", "failed to convert " + mapModelKey.substring(st + 1, end).trim() + " to int");
                                    // An index that is not a number falls back to the first
                                    // element.
                                    mapModelIndex = 0;
                                }
                                // An index past the array end throws JSONException, which the
                                // outer catch turns into 0.
                                JSONObject mapObj = primArr.getJSONObject(mapModelIndex);
                                if (mapObj.has(secKey)) {

                                    return mapObj.getJSONArray(secKey).length();
                                } else {
                                    //recursive call for nested array
                                    return getRepeatableCountFromDomain(secKey, mapObj.toString());
                                }
                            } else {
                                return 0;
                            }
                        }
                    } else if (mapModelKey.contains(".")) {
                        String primKey = mapModelKey.substring(0, mapModelKey.indexOf("."));
                        Log.e("primKey for . ", primKey);
                        // Only the first dot splits the key, so "a.b.c" gives primKey "a" and
                        // secKey "b.c". That key is not found directly and is resolved again
                        // inside a.
                        String secKey = mapModelKey.substring(mapModelKey.indexOf(".") + 1);


                        JSONObject primObj = domObjXpath.getJSONObject(primKey);
                        if (primObj.has(secKey)) {
                            if (primObj.get(secKey) instanceof JSONArray)
                                return primObj.getJSONArray(secKey).length();
                            return 0;
                        } else {
                            return getRepeatableCountFromDomain(secKey, primObj.toString());
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapModelLength;

    }

    /**
     * Copies the section through a Gson round trip and replaces every literal "[index]" in its
     * JSON with the given index. With i = 2, "orders[index].items" becomes "orders[2].items". The
     * original section s is left as it was.
     */
    private MZMetaSection updateMapModelKey(MZMetaSection s, int i, String domObj) {
        String data = getGson().toJson(s);
        String altData = data.replace("[index]", "[" + i + "]");
        return getGson().fromJson(altData, MZMetaSection.class);

    }


    @Override
    public void onBackPressed() {
        // Back acts like save and returns the domain JSON and selected position with RESULT_OK.
        Intent data = new Intent();
        data.putExtra("product", domObjJSonString);
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("SELECTED_POSITION") != -1)
            data.putExtra("SELECTED_POSITION", getIntent().getExtras().getInt("SELECTED_POSITION"));
        setResult(RESULT_OK, data);
        finish();

    }

}
