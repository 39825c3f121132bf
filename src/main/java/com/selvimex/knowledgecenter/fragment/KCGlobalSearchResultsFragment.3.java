package com.selvimex.knowledgecenter.fragment;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.search.FacetResponse;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.adapter.KCSearchResultsAdapter;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This fragment turns global search hits into KCResultsListModel rows and binds them to a
 * KCSearchResultsAdapter on listViewResults.
 */
public class KCGlobalSearchResultsFragment extends Fragment implements AbsListView.OnScrollListener {

    KCSearchResultsAdapter globalSearchResultsAdapter;
    private ArrayList<HomeList> kcResultList;
    ListView listViewResults;
    public Typeface typeFace;
    ResultAttribute[] resultAttr;
    public List<KCResultsListModel> kcObjectsList;
    ArrayList<String> offlineIdsList;
    Map<String, String> brandCodesMap,productCategoryCodesMap,modelCodesMap;

    /**
     * Builds one row per non-null search hit from its attribute array. The row gets typed fields,
     * a details line filtered by resultAttr and skip_attr, a summary and title taken from the
     * display keys, and a fallback id.
     */
    private void makeKCListForAdapter(HashMap<String, String> masterIdsList, String listType, DisplayKeys displayKeys) {


        // If any input is null, both the existing list and the adapter stay as they are.
        if (kcResultList != null && displayKeys != null && masterIdsList != null) {


            // The list instance is reused and cleared, so any earlier holder of kcObjectsList sees
            // the new rows.
            if (kcObjectsList != null) {
                kcObjectsList.clear();
            } else {

                kcObjectsList = new ArrayList<>();
            }


            List<Key> displayKeyHeader = displayKeys.getHeader();
            List<Key> displayKeyBody = displayKeys.getBody();
            List<Key> displayKeyFooter = displayKeys.getFooter();
            //To append all the attributes to the Object list

            for (int m = 0; m < kcResultList.size(); m++) {

                // Null entries in the result list are skipped and produce no row.
                if (kcResultList.get(m) == null)
                    continue;
                Attributes[] modellAttributesArray = kcResultList.get(m).getAttributes();

                KCResultsListModel kcListModel = new KCResultsListModel();

                for (int i = 0; i < modellAttributesArray.length; i++) {

                    if (modellAttributesArray[i].getName().equalsIgnoreCase("contentType")) {

                        kcListModel.setContentType(modellAttributesArray[i].getName());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("accessURL")) {

                        kcListModel.setAccessUrl(modellAttributesArray[i].getValue());
                        if (modellAttributesArray[i].getValue() != null) {
                            // The guided-map flag is set only when accessURL has a value. A null
                            // URL leaves the model's default.
                            if (modellAttributesArray[i].getValue().contains("/guidedMap/retrieve")) {
                                kcListModel.setGuidedMap(true);
                            } else {
                                kcListModel.setGuidedMap(false);
                            }
                        }
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("brand_strings")) {

                        kcListModel.setBrand(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("addlTitle_string")) {


                        if (modellAttributesArray[i].getValue() != null) {

                            // The HTML markup is removed so the additional title is stored as
                            // plain text.
                            kcListModel.setAdditionalTitle(String.valueOf(Html.fromHtml(modellAttributesArray[i].getValue())));
                        }

                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("indexProcessType")) {

                        kcListModel.setIndexProcessType(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("master_Id")) {

                        // master_Id is the row id and is also the key checked against
                        // offlineIdsList for the download status.
                        kcListModel.setMaster_Id(modellAttributesArray[i].getValue());
                        kcListModel.setId(modellAttributesArray[i].getValue());
                        if (isRecordDownloaded(modellAttributesArray[i].getValue())) {

                            kcListModel.setDownloadStatus(1);
                        } else
                            kcListModel.setDownloadStatus(0);


                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("documentTypes")) {

                        kcListModel.setDocumentType(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("categoryCodes")) {

                        kcListModel.setCategoryCodes(modellAttributesArray[i].getValue());
                        // The taxonomy map is created on first use. Each code attribute stores its
                        // name-mapped value under the attribute's own name.
                        if (kcListModel.getTaxonomyMap() == null) {
                            kcListModel.setTaxonomyMap(new HashMap<>());
                        }
                        kcListModel.getTaxonomyMap().put(modellAttributesArray[i].getName(),
                                getNamesForCodes(modellAttributesArray[i].getName(), modellAttributesArray[i].getValue()));

                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("overallRating")) {
                        Log.d("TAG", "makeKCListForAdapter: overAllRating " + modellAttributesArray[i].getValue());

                        kcListModel.setOverallRating(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("printable")) {

                        kcListModel.setPrintable(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("cachePath")) {

                        kcListModel.setCachePath(modellAttributesArray[i].getValue());
                    }
                    else if (modellAttributesArray[i].getName().equalsIgnoreCase("models")) {

                        kcListModel.setModels(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("brandNames")) {

                        kcListModel.setBrandNames(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("categoryCodes")) {

                        kcListModel.setCategoryCodes(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("categoryNames")) {

                        kcListModel.setCategoryNames(modellAttributesArray[i].getValue());
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("modelCodes")) {
                        if (modellAttributesArray[i].getValue() != null) {
                            kcListModel.setModelCodes(modellAttributesArray[i].getValue());
                            if (kcListModel.getTaxonomyMap() == null) {
                                kcListModel.setTaxonomyMap(new HashMap<>());
                            }
                            kcListModel.getTaxonomyMap().put(modellAttributesArray[i].getName(),
                                    getNamesForCodes(modellAttributesArray[i].getName(), modellAttributesArray[i].getValue()));
                        }
                    } else if (modellAttributesArray[i].getName().equalsIgnoreCase("brandCodes") && modellAttributesArray[i].getValue() != null) {

                        kcListModel.setBrandCodes(modellAttributesArray[i].getValue());

                        if (kcListModel.getTaxonomyMap() == null) {
                            kcListModel.setTaxonomyMap(new HashMap<>());
                        }
                        kcListModel.getTaxonomyMap().put(modellAttributesArray[i].getName(),
                                getNamesForCodes(modellAttributesArray[i].getName(), modellAttributesArray[i].getValue()));


                    }

                }

                //To add all the facets to object's facet list
                FacetResponse[] facetResponseArray = kcResultList.get(0).getFacets();
                ArrayList<String> facets = new ArrayList<>();
                for (int j = 0; j < facetResponseArray.length; j++) {

                    facets.add(facetResponseArray[j].getName());
                }
                kcListModel.setFacets(facets);


                String skip_attr = CommonUtilities.getInstance().getPropertyValueFromProperties(getActivity(), "skip_attributes.properties", "skip_attr");

                String resultDetails = "";
                for (int j = 0; j < modellAttributesArray.length; j++) {

                    // Every row shares this adapter callback: a non-null result is added to
                    // offlineIdsList as a downloaded id and the list is redrawn, so the next call
                    // to makeKCListForAdapter marks that record with download status 1.
                    for (int k = 0; k < resultAttr.length; k++) {

                        if (modellAttributesArray[j].getName().equalsIgnoreCase(resultAttr[k].getName())) {

                            // An attribute goes into the details only if it is configured with
                            // active "Y" and hidden not "Y", compared without regard to case.
                            if (resultAttr[k].getActive().equalsIgnoreCase("Y") && !resultAttr[k].getHidden().equalsIgnoreCase("Y")) {

                                // skip_attr is one property string tested with contains(), so this
                                // is a substring match. If the property holds "brandCodes", an
                                // attribute named "brand" is skipped as well.
                                if (!skip_attr.contains(modellAttributesArray[j].getName()) && modellAttributesArray[j].getValue() != null) {

                                    resultDetails = resultDetails + getResultAttaributeValue(resultAttr[k], modellAttributesArray[j].getName(), modellAttributesArray[j].getValue()) + " | ";

                                    // The last " | " separator is removed from the accumulated
                                    // text. Example: "Brand:Acme | " has 13 characters, trims to
                                    // 12, and the first 11 are kept, giving "Brand:Acme ".
                                    kcListModel.setResultDetails(resultDetails.trim().substring(0, resultDetails.length() - 2));
                                }
                            }

                        }
                    }
                }


                //To add all the body Attributes in Result SUmmary from Display keys
                for (int j = 0; j < displayKeyBody.size(); j++) {

                    for (int k = 0; k < modellAttributesArray.length; k++) {

                        if (displayKeyBody.get(j).getKey().equalsIgnoreCase(modellAttributesArray[k].getName()) && modellAttributesArray[k].getValue() != null) {
                            kcListModel.setResultSummary(getNamesForCodes(modellAttributesArray[k].getName(), modellAttributesArray[k].getValue()));
                        }

                    }
                }

                //Adding Title
                for (int j = 0; j < displayKeyHeader.size(); j++) {

                    for (int k = 0; k < modellAttributesArray.length; k++) {

                        if ((displayKeyHeader.get(j).getKey().equalsIgnoreCase(modellAttributesArray[k].getName()) && modellAttributesArray[k].getValue() != null)
                                || (modellAttributesArray[k].getName().equalsIgnoreCase("master_Title") && modellAttributesArray[k].getValue() != null)
                                || (modellAttributesArray[k].getName().equalsIgnoreCase("title")) && modellAttributesArray[k].getValue() != null) {

                            if (modellAttributesArray[k].getValue() != null) {


                                kcListModel.setTitle(Html.fromHtml(modellAttributesArray[k].getValue()).toString());

                            }
                        }

                    }
                }

                //Adding Source to KC List
                for (int j = 0; j < displayKeyHeader.size(); j++) {

                    for (int k = 0; k < modellAttributesArray.length; k++) {

                        if (modellAttributesArray[k].getName().equalsIgnoreCase("source") && modellAttributesArray[k].getValue() != null && !modellAttributesArray[k].getValue().isEmpty()) {

                            kcListModel.setSource(modellAttributesArray[k].getValue());
                        }
                    }
                }
                //Adding downloadable to KC List
                for (int j = 0; j < displayKeyHeader.size(); j++) {

                    for (int k = 0; k < modellAttributesArray.length; k++) {

                        if (modellAttributesArray[k].getName().equalsIgnoreCase("downloadable") && modellAttributesArray[k].getValue() != null && !modellAttributesArray[k].getValue().isEmpty()) {

                            kcListModel.setDownloadable(modellAttributesArray[k].getValue());

                        }

                    }
                }

                //Adding Id to ListModel
                if (kcListModel.getId() == null) {

                    for (int i = 0; i < modellAttributesArray.length; i++) {

                        if (modellAttributesArray[i].getName().equalsIgnoreCase("masterId") && modellAttributesArray[i].getValue() != null && !modellAttributesArray[i].getValue().isEmpty())

                            kcListModel.setId(modellAttributesArray[i].getValue());

                        if (modellAttributesArray[i].getName().equalsIgnoreCase("id") && modellAttributesArray[i].getValue() != null && !modellAttributesArray[i].getValue().isEmpty() && kcListModel.getId() == null)

                            kcListModel.setId(modellAttributesArray[i].getValue());


                    }

                }


                kcObjectsList.add(kcListModel);

            }
            //To pass the kcObjectsList to adapter class
            {
                globalSearchResultsAdapter = new KCSearchResultsAdapter((AppCompatActivity) getActivity(), typeFace, kcObjectsList, listType, new UpdateListener() {
                    @Override
                    public void updateFinished(Object result) {
                        if (result != null && offlineIdsList != null) {
                            offlineIdsList.add(String.valueOf(result));
                            globalSearchResultsAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            listViewResults.setAdapter(globalSearchResultsAdapter);

        }


    }

    /**
     * @param attributeName
     * @param code
     * @return name of brand,category, etc..
     */

    private String getNamesForCodes(String attributeName, String code) {

        if (attributeName != null && attributeName.equalsIgnoreCase("brandCodes"))
            if (brandCodesMap != null && brandCodesMap.size() > 0) {
                String nameFromCodes;
                // In a comma list each entry is looked up exactly as written, with no trimming,
                // and unknown entries stay. With map {A -> Alpha}, "A,B" becomes "Alpha,B", and
                // "A, B" keeps " B".
                if (code.contains(",")) {
                    String[] values = code.split(",");
                    if (values != null && values.length > 0) {
                        for (int i = 0; i < values.length; i++) {
                            if (brandCodesMap.containsKey(values[i]))
                                values[i] = brandCodesMap.get(values[i]);
                        }
                    }
                    nameFromCodes = TextUtils.join(",", values);
                } else {
                    nameFromCodes = brandCodesMap.containsKey(code) ? brandCodesMap.get(code) : code;
                }
                return nameFromCodes;
            } else {
                return code;
            }

        else if (attributeName != null && attributeName.equalsIgnoreCase("categoryCodes"))
            if (productCategoryCodesMap != null && productCategoryCodesMap.size() > 0) {
                String nameFromCodes;
                if (code.contains(",")) {
                    String[] values = code.split(",");
                    if (values != null && values.length > 0) {
                        for (int i = 0; i < values.length; i++) {
                            if (productCategoryCodesMap.containsKey(values[i]))
                                values[i] = productCategoryCodesMap.get(values[i]);
                        }
                    }
                    nameFromCodes = TextUtils.join(",", values);
                } else {
                    nameFromCodes = productCategoryCodesMap.containsKey(code) ? productCategoryCodesMap.get(code) : code;
                }
                return nameFromCodes;
            } else {
                return code;
            }

        else if (attributeName != null && attributeName.equalsIgnoreCase("modelCodes"))
            if (modelCodesMap != null && modelCodesMap.size() > 0) {
                String nameFromCodes;
                if (code.contains(",")) {
                    String[] values = code.split(",");
                    if (values != null && values.length > 0) {
                        for (int i = 0; i < values.length; i++) {
                            if (modelCodesMap.containsKey(values[i]))
                                values[i] = modelCodesMap.get(values[i]);
                        }
                    }
                    nameFromCodes = TextUtils.join(",", values);
                } else {
                    nameFromCodes = modelCodesMap.containsKey(code) ? modelCodesMap.get(code) : code;
                }
                return nameFromCodes;
            } else {
                return code;
            }
        else {
            return code;
        }
    }

    /**
     * Returns "Label:Value", with the label localized from the label code. A blank key or a null
     * resultAttribute returns the key alone.
     */
    private String getResultAttaributeValue(ResultAttribute resultAttribute, String key, String value) {
        String newKeyValue = key;

        if (key == null || key.trim().isEmpty() || resultAttribute == null)
            return newKeyValue;

        // CATALOG attributes that have a display reference take their value from the catalog. All
        // other attributes use the code-to-name maps.
        if (value != null && !value.trim().isEmpty() && resultAttribute.getDisplayType() != null && resultAttribute.getDisplayType().equalsIgnoreCase("CATALOG") && resultAttribute.getDisplayReference() != null) {
            String attrName = LocalizationHelper.getInstance().getLocaleString(resultAttribute.getLabelCode(), resultAttribute.getLabel());
            String attrValue = CatalogUtils.getInstance().getNameFromCatalog((AppCompatActivity) getActivity(), resultAttribute.getDisplayReference(), value);

            return attrName + ":" + attrValue;
        } else {
            String attrName = LocalizationHelper.getInstance().getLocaleString(resultAttribute.getLabelCode(), resultAttribute.getLabel());
            String attrValue = getNamesForCodes(key, value);
            return attrName + ":" + attrValue;
        }

    }

    private boolean isRecordDownloaded(List<com.couchbase.lite.Document> docList, String id, String docType) {

        boolean result = false;
        if (docList != null && docList.size() > 0) {

            for (int i = 0; i < docList.size(); i++) {

                String idFromDoc = docList.get(i).getProperty("id").toString();
                boolean isDownloaded = CouchbaseHandler.getInstance().isSBDocumentDownloaded(docList.get(i), docType);
                if (idFromDoc.equalsIgnoreCase(id)) {

                    if (isDownloaded)
                        return true;
                    else
                        return false;
                }

            }
        }

        return result;
    }

    /**
     * The check is case-sensitive and only looks at ids recorded in offlineIdsList. A null id or a
     * null list counts as not downloaded.
     */
    private boolean isRecordDownloaded(String id) {
        if (id != null && offlineIdsList != null) {
            if (offlineIdsList.contains(id)) {
                return true;
            }
        }
        return false;
    }

    private void disableView(Button view) {
        view.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.kc_action_bar_fields_color));


    }

}
