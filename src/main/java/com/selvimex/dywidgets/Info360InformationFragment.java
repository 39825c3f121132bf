/*
 * Shows a product's related-information sections as collapsible headers, each over a hidden list,
 * and opens a lookup search when a list item is tapped. onCreateView reads the header definitions
 * from a bundled JSON asset and the product's model, serial, category and brand from the shared
 * domain object, then fills each list through loadRelatedSections. A list holding a
 * KnowledgeCategories section is expanded into generated sub-items and sent through
 * filterSections, which queues one count request per item, tagged with the running index pos.
 * onReceiveResult stores each count by that index and, on the last index, drops empty items,
 * attaches the adapter and closes the progress dialog.
 */
package com.selvimex.dywidgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericJobIntentService;
import com.selvimex.common.Info360RelatedItems;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.SBDynamicSectionsHelper;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.search.Attributes;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.dyadapters.Info360RelatedItemsAdapter;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.service.ServiceResultReceiver;
import com.selvimex.widget.MZVerticalListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ServiceResultReceiver.Receiver so that each queued count request reports back to
 * onReceiveResult on this fragment.
 */
public class Info360InformationFragment extends Fragment implements ServiceResultReceiver.Receiver {
    /**
     * Host activity, captured in onAttach; it is cast to AppCompatActivity whenever an
     * Info360RelatedItemsAdapter is built.
     */
    private Context mzContext;
    private LayoutInflater mzInflater;
    /**
     * Domain lookup built from the shared DOM JSON in onCreateView; it supplies the product codes
     * and any value-map key that the fixed brand, model and category cases do not handle.
     */
    private MZDomainUtils domUtils;
    private LinearLayout llRelatedItemsHeader;
    /**
     * Header definitions parsed from the relatedHeaderItems array; each entry yields one header
     * row and one list view.
     */
    private ArrayList<Info360RelatedItems> info360Sections=new ArrayList<>();
    /**
     * Product codes read once in onCreateView; they replace the brandCode, model and categoryCodes
     * value-map keys when requests are built, and serialNumber and modelCodes also go into each
     * adapter's bundle.
     */
    String modelCodes=null, categoryCodes=null, brandCodes=null, serialNumber=null;
    /**
     * List view of the last header whose items held a KnowledgeCategories section; onReceiveResult
     * attaches the filtered adapter to it once the counts are in.
     */
    MZVerticalListView relatedItemListViewKnowledge;
    private JSONArray relatedHeaderItemsArray;
    private Typeface typeFace;
    private String domJsonString;
    /**
     * Spinner shown by filterSections while counts load and dismissed by closeProgressbar.
     */
    private  ProgressDialog progressDialog;
    /**
     * Index of the next count request; filterSections resets it to 0, and getGroupSectionCounts
     * sends it as the request id and then increments it, so a result's code points at its item in
     * categorySectionsList.
     */
    int pos=0;
    /**
     * Items waiting for counts; onReceiveResult updates and prunes this list in place, and the
     * knowledge list's click handler reads positions from the pruned list.
     */
    ArrayList<Info360RelatedItems> categorySectionsList=null;
    /**
     * Stores getActivity() rather than the context argument, so mzContext holds the host activity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mzContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.info360_information_layout, container, false);
        mzInflater = getLayoutInflater();
        llRelatedItemsHeader = view.findViewById(R.id.llRelatedItemsHeader);
        // domUtils has to be set before the product codes are read below and before any adapter is
        // built, because both depend on it.
        domUtils = MZDomainUtils.getInstance(MZDataController.getInstance().getDomObjJSonString());
        // The icon font must be loaded before the header loop, since addHeaderItem applies it to
        // every header icon.
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        // If the asset cannot be read, sections is null, no headers are added and the fragment
        // shows only its empty container.
        String sections = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(),"info360_information_config.json");

        // Any parse or lookup failure is caught at the end, so headers and lists built before the
        // failure stay on screen.
        try {
            modelCodes=domUtils.getValue("model");
            serialNumber=domUtils.getValue("serialNumber");
            categoryCodes=domUtils.getValue("categoryCode");
            brandCodes=domUtils.getValue("brandCode");

            if(sections!=null){
                JSONObject jsonObject = new JSONObject(sections);
                if(jsonObject.has("relatedHeaderItems"))
                {
                    relatedHeaderItemsArray = jsonObject.optJSONArray("relatedHeaderItems");
                    Gson gson = new Gson();
                    // Gson maps each JSON object to an Info360RelatedItems; each object's nested
                    // relatedItems become that header's item list.
                    info360Sections = gson.fromJson(relatedHeaderItemsArray.toString(), new TypeToken<List<Info360RelatedItems>>() {
                    }.getType());
                      if(info360Sections!= null && info360Sections.size() > 0) {
                          for (Info360RelatedItems sectionItem : info360Sections) {
                              // addHeaderItem appends the header row to llRelatedItemsHeader, and
                              // the list view is added after it, so each list sits directly under
                              // its own header.
                              LinearLayout headerLayout = addHeaderItem(sectionItem);
                              MZVerticalListView relatedItemListView = new MZVerticalListView(getActivity());
                              // LayoutParams takes raw pixels, so each list is a fixed 250 pixels
                              // tall whatever the screen density; it starts hidden until its
                              // header is tapped.
                              LinearLayout.LayoutParams listViewparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 250);
                              relatedItemListView.setDividerHeight(3);
                              relatedItemListView.setVisibility(View.GONE);
                              relatedItemListView.setLayoutParams(listViewparams);
                              relatedItemListView.setBackgroundColor(getResources().getColor(R.color.white));
                              // The list is filled during view creation, so for a knowledge list
                              // the count requests and the progress dialog start here, before the
                              // fragment is shown.
                              loadRelatedSections(sectionItem.getRelatedItems(), relatedItemListView);
                              llRelatedItemsHeader.addView(relatedItemListView);
                              headerLayout.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      // The icon is chosen from the list's visibility as read
                                      // right after the toggle call: visible gives the up icon,
                                      // anything else the down icon.
                                      Utils.getInstance().collapseOrExpandView(headerLayout, relatedItemListView);
                                      // The icon is assumed to be the header's first child; the
                                      // instanceof checks skip the swap when that child is not a
                                      // TextView.
                                      if (headerLayout.getChildCount() > 0) {
                                          if (relatedItemListView.getVisibility() == View.VISIBLE) {
                                              if (headerLayout.getChildAt(0) instanceof TextView) {
                                                  ((TextView) headerLayout.getChildAt(0)).setText(R.string.icon_circle_up);
                                              }
                                          } else {
                                              if (headerLayout.getChildAt(0) instanceof TextView) {
                                                  ((TextView) headerLayout.getChildAt(0)).setText(R.string.icon_circle_down);
                                              }
                                          }
                                      }
                                  }
                              });
                          }
                      }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Inflates one header row, hides its item-count badge, sets the label and a down-arrow glyph
     * in the custom font, appends the row to llRelatedItemsHeader and returns the inner header
     * layout, which the caller makes clickable.
     */
    private LinearLayout addHeaderItem(Info360RelatedItems sectionItem) {
        View bloginfosectionsGridItemView = getActivity().getLayoutInflater().inflate(R.layout.info_360_list_item, null);
        LinearLayout headerLayout = bloginfosectionsGridItemView.findViewById(R.id.ll_info_360_header);
        TextView item_icon = (TextView) bloginfosectionsGridItemView.findViewById(R.id.product_info_grid_item_icon);
        TextView item_label = (TextView) bloginfosectionsGridItemView.findViewById(R.id.product_info_grid_item_label);
        FrameLayout panelItemCountlayout = (FrameLayout) bloginfosectionsGridItemView.findViewById(R.id.prod_panel_item_count_layout);
        View viewBottom=bloginfosectionsGridItemView.findViewById(R.id.view_bottom_line);
        panelItemCountlayout.setVisibility(View.GONE);
        item_label.setText(sectionItem.getItemDefaultLabel());
        item_icon.setText(R.string.icon_circle_down);
        item_icon.setTypeface(typeFace);
        item_icon.setVisibility(View.VISIBLE);
        viewBottom.setVisibility(View.VISIBLE);
        llRelatedItemsHeader.addView(bloginfosectionsGridItemView);
        return headerLayout;
    }

    /**
     * Builds the item list for one header. Items not coded KnowledgeCategories pass through
     * unchanged. Each KnowledgeCategories item is replaced by one generated sub-item per entry in
     * the helper's sections cross-reference list, but only when the sub-sections map is non-empty;
     * otherwise that item is dropped. A list that held such an item goes to filterSections for
     * counting, and any other list gets its adapter and click handler at once.
     */
    private void loadRelatedSections(ArrayList<Info360RelatedItems> sectionItems, MZVerticalListView relatedItemListView) {
        // This bundle passes the serial, the model and a white row background to the adapter.
        Bundle bundle = new Bundle();
        bundle.putString("SELECTED_SERIAL_NUM", serialNumber);
        bundle.putString("SELECTED_MODEL_NUM",modelCodes);
        bundle.putString("ITEM_BACKGROUND_COLOR","#ffffff");
        ArrayList<Info360RelatedItems> sectionItemList = new ArrayList<>();
        boolean hasKnowledgeCategorySection=false;
        for (Info360RelatedItems sectionItem : sectionItems) {
            // The match ignores case, and a null section code falls through to the pass-through
            // branch.
            if (sectionItem.getItemSectionCode() != null && sectionItem.getItemSectionCode().equalsIgnoreCase("KnowledgeCategories")) {
                hasKnowledgeCategorySection = true;
                try {
                    // The list is kept so that asynchronous count results can later attach their
                    // adapter to it.
                    this.relatedItemListViewKnowledge = relatedItemListView;
                    if (SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap() != null && SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap().size() > 0) {
                        ArrayList<Info360RelatedItems> subSectionItemList = new ArrayList<>();
                        // The loop walks getSectionsXrefList, while each entry's code is used as
                        // the key into getSubSectionsXrefListMap for its document types.
                        for (int i = 0; i < SBDynamicSectionsHelper.getInstance().getSectionsXrefList().size(); i++) {
                            Info360RelatedItems subSectionItem = new Info360RelatedItems();
                            subSectionItem.setItemSectionCode(sectionItem.getItemSectionCode());
                            // A null entry, or one with a blank code, still adds a sub-item, but
                            // that sub-item carries only the section code: no label, entity or
                            // attributes.
                            if(SBDynamicSectionsHelper.getInstance().getSectionsXrefList().get(i)!=null){
                                String displayLabel=SBDynamicSectionsHelper.getInstance().getSectionsXrefList().get(i).getName();
                                String docTypeCode=SBDynamicSectionsHelper.getInstance().getSectionsXrefList().get(i).getCode();
                                if(docTypeCode!=null && !docTypeCode.trim().isEmpty()) {
                                    subSectionItem.setItemDefaultLabel(displayLabel);
                                    subSectionItem.setItemEntityName(sectionItem.getItemEntityName());
                                    // The first three attributes have empty values and a value-map
                                    // key, so the product's model, brand and category codes are
                                    // filled in when a request is built.
                                    ArrayList<Attributes> subSectionsAttirbuteData = new ArrayList<>();
                                    Attributes brandAttri = new Attributes();
                                    brandAttri.setName("modelCodes");
                                    brandAttri.setValueMapModelKey("model");
                                    brandAttri.setCondition("IN");
                                    brandAttri.setValue("");
                                    subSectionsAttirbuteData.add(brandAttri);
                                    Attributes modelAttri = new Attributes();
                                    modelAttri.setName("brandCodes");
                                    modelAttri.setValueMapModelKey("brandCode");
                                    modelAttri.setCondition("IN");
                                    modelAttri.setValue("");
                                    subSectionsAttirbuteData.add(modelAttri);
                                    Attributes categoryAttri = new Attributes();
                                    categoryAttri.setName("master_Category");
                                    categoryAttri.setValue("");
                                    categoryAttri.setCondition("EQ");
                                    categoryAttri.setValueMapModelKey("categoryCodes");
                                    subSectionsAttirbuteData.add(categoryAttri);
                                    // Joins the trimmed, non-blank codes of the matching
                                    // cross-reference list with commas. For codes " A ", null and
                                    // "B" the builder holds "A,B,", and cutting at the last comma
                                    // gives "A,B"; with no map entry or no usable codes, codeStr
                                    // stays empty.
                                    StringBuilder docTypeCodeStr = new StringBuilder();
                                    String codeStr="";
                                    if(SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap().containsKey(docTypeCode)){
                                        List<EntityXRefResult> docTypelist=SBDynamicSectionsHelper.getInstance().getSubSectionsXrefListMap().get(docTypeCode);
                                        if(docTypelist!=null && docTypelist.size()>0){
                                            for (EntityXRefResult docType:docTypelist) {
                                                if (docType != null && docType.getCode()!= null && !docType.getCode().trim().isEmpty()) {
                                                    String docCode = docType.getCode().trim()+",";
                                                    docTypeCodeStr.append(docCode);
                                                }
                                            }
                                            codeStr = docTypeCodeStr.toString().trim();
                                            if(codeStr!= null && codeStr.endsWith(","))
                                                codeStr = docTypeCodeStr.toString().substring(0,docTypeCodeStr.toString().lastIndexOf(","));

                                        }
                                    }
                                    Attributes docTypeAttri = new Attributes();
                                    docTypeAttri.setName("documentTypes");
                                    docTypeAttri.setValue(codeStr);
                                    docTypeAttri.setCondition("IN");
                                    subSectionsAttirbuteData.add(docTypeAttri);
                                    subSectionItem.setAttributes(subSectionsAttirbuteData);
                                }
                            }
                            subSectionItemList.add(subSectionItem);
                    }
                        // Sub-items are added only after the whole loop completes, so an exception
                        // partway through adds none of them for this item.
                        sectionItemList.addAll(subSectionItemList);
                    }
                }
                catch(Exception e){
                    // Even after a failure, hasKnowledgeCategorySection is already true, so the
                    // list still goes through filterSections with whatever items it has.
                    e.printStackTrace();
                }
            } else {
                sectionItemList.add(sectionItem);
            }
        }

        if(hasKnowledgeCategorySection){
            // filterSections and onReceiveResult work on this same list object, so counts stored
            // by index land on the items the adapter will later show.
            categorySectionsList=sectionItemList;
            filterSections(sectionItemList);
        }
        else {
            // Lists without a knowledge section skip counting entirely and show every item.
            Info360RelatedItemsAdapter adapter = new Info360RelatedItemsAdapter((AppCompatActivity) mzContext, sectionItemList, bundle, domUtils);
            relatedItemListView.setAdapter(adapter);
            relatedItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listview, View view, int position, long rowid) {
                    // The position indexes sectionItemList, which is also the list given to the
                    // adapter.
                    if (sectionItemList != null && sectionItemList.size() > 0) {
                        launchSelectedItem(sectionItemList.get(position));
                    }
                }
            });
        }
    }

    /**
     * Turns the tapped item into a SearchRequest and opens LookupSearchResultDisplayActivity. Each
     * attribute keeps its name and condition. Its value is the matching product code for a
     * brandCode, model or categoryCodes key, otherwise the attribute's own value, otherwise a
     * domUtils lookup of the key. An attribute without a key takes its default value, or carries
     * no value.
     */
    private void launchSelectedItem(Info360RelatedItems selectedItem) {
        List<SearchRequestAttribute> searchRequestAttributeList = new ArrayList<>();
        SearchRequest searchrequest = new SearchRequest();
        if(selectedItem.getAttributes() != null) {
            for (Attributes searchAttribute : selectedItem.getAttributes()) {
                SearchRequestAttribute searchAttr = new SearchRequestAttribute();
                searchAttr.setName(searchAttribute.getName());
                searchAttr.setCondition(searchAttribute.getCondition());
                if(searchAttribute.getValueMapModelKey() != null && !searchAttribute.getValueMapModelKey().isEmpty()) {
                    if(searchAttribute.getValueMapModelKey().equalsIgnoreCase("brandCode"))
                        searchAttr.setValue(brandCodes);
                    else if(searchAttribute.getValueMapModelKey().equalsIgnoreCase("model"))
                        searchAttr.setValue(modelCodes);
                    else if(searchAttribute.getValueMapModelKey().equalsIgnoreCase("categoryCodes"))
                        searchAttr.setValue(categoryCodes);
                    else if(searchAttribute.getValue() != null)
                        searchAttr.setValue(searchAttribute.getValue());
                    else
                        searchAttr.setValue(domUtils.getValue(searchAttribute.getValueMapModelKey()));

                }
                else if(searchAttribute.getDefaultValue() != null)
                    searchAttr.setValue(searchAttribute.getDefaultValue());
                searchRequestAttributeList.add(searchAttr);
            }
        }
        // When the item has a link resolver and at least one resolver attribute, each attribute
        // name found in the resolver data is replaced by the domUtils value for that attribute's
        // key; for example, data "m=MODEL" with an attribute named MODEL keyed to model becomes
        // "m=" followed by the product's model value.
        if(selectedItem.getLinkResolver() != null && selectedItem.getLinkResolverAttributes() != null && selectedItem.getLinkResolverAttributes().size() > 0) {
            if(selectedItem.getLinkResolver().getData() != null){
                String srchStr = selectedItem.getLinkResolver().getData();
                for(Attributes linkAttr : selectedItem.getLinkResolverAttributes()) {
                    if(linkAttr.getName() != null && linkAttr.getValueMapModelKey() != null && !linkAttr.getValueMapModelKey().isEmpty()) {
                        String mdlJsonValue = domUtils.getValue(linkAttr.getValueMapModelKey());
                        srchStr = srchStr.replace(linkAttr.getName(),mdlJsonValue);
                    }
                }
                // The substituted string is written back into the item's own resolver object, and
                // the request then carries that same object.
                selectedItem.getLinkResolver().setData(srchStr);
                searchrequest.setLinkResolver(selectedItem.getLinkResolver());
            }
        }
        searchrequest.setAttributes(searchRequestAttributeList);
        searchrequest.setEntityName(selectedItem.getItemEntityName());
        Intent intent = new Intent(getActivity(), LookupSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "lookup_search");
        // The request travels as JSON text in the extras, together with fixed markers for a lookup
        // search over the registration database.
        bundle.putString("search_request", new Gson().toJson(searchrequest));
        bundle.putString("isFromLifeCycle","YES");
        bundle.putString("dbName","registration.db");
        try {
            // The result screen's config is looked up in a second asset under the item's label;
            // getJSONObject throws when the label is absent, so json_name is then left out and the
            // launch still goes ahead.
            String modelLabelConfig = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "info360_information_sections.json");
            JSONObject jsonObject = new JSONObject(modelLabelConfig);
            if(jsonObject.getJSONObject(selectedItem.getItemDefaultLabel()) != null){
                bundle.putString("json_name", jsonObject.getJSONObject(selectedItem.getItemDefaultLabel()).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putString("sb_img_font", getActivity().getResources().getString(R.string.icon_sb_products_2020));
        // The item's label also becomes the title shown by the result screen.
        bundle.putString("sb_name", selectedItem.getItemDefaultLabel());
        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);
    }
    /**
     * Shows the progress dialog, then queues one count request for each non-null item; the results
     * come back later through onReceiveResult, each tagged with the pos value it was sent with.
     */
    protected void filterSections(ArrayList<Info360RelatedItems> categorySectionsList) {

        if (categorySectionsList != null) {
            if (categorySectionsList.size() > 0) {
                // Resetting pos makes request ids start at 0, matching positions in the list.
                pos = 0;
                Iterator<Info360RelatedItems> itBlogConns = categorySectionsList.iterator();
                if (itBlogConns != null) {
                    showProgressDialog();
                    while (itBlogConns.hasNext()) {
                        Info360RelatedItems sb = itBlogConns.next();
                        if (sb != null) {
                            getGroupSectionCounts(sb);
                        }
                    }
                }
            }
        }
    }
    /**
     * Builds a count request for one item, queues it on GenericJobIntentService with the current
     * pos as its id, then increments pos. The JSON body holds the filter attributes, a result
     * definition read from the offline entity store, a page index and size of 0, and the tenant
     * code.
     */
    private void getGroupSectionCounts( Info360RelatedItems section) {

        try {
            String entityName=section.getItemEntityName();
            Bundle bundle = new Bundle();
            JSONObject attrReq = null;
            String postString = null;

            attrReq = new JSONObject();
            JSONArray attr = new JSONArray();
            try {
                JSONObject attributeDetailsobj = null;
                // For the Related_RecentKC entity with no attributes of its own, one categoryCodes
                // EQ filter on the product category is added, so that item still has a filter and
                // a request goes out.
                if(entityName!=null && entityName.equalsIgnoreCase("Related_RecentKC")){
                    if(section!=null && section.getAttributes()==null ||(section.getAttributes()!=null && section.getAttributes().size()<=0)){
                        attributeDetailsobj = new JSONObject();
                        attributeDetailsobj.put("name", "categoryCodes");
                        attributeDetailsobj.put("value", categoryCodes);
                        attributeDetailsobj.put("condition", "EQ");
                        attr.put(attributeDetailsobj);
                    }
                   }
                if(section!=null && section.getAttributes()!=null && section.getAttributes().size()>0){
                    for(Attributes attriV:section.getAttributes()){
                        attributeDetailsobj = new JSONObject();
                        attributeDetailsobj.put("name", attriV.getName());
                        attributeDetailsobj.put("condition", attriV.getCondition());

                        // This is the same substitution as in launchSelectedItem, with
                        // categoryCode also mapped to categoryCodes; there is no domUtils
                        // fallback, though, and an attribute without a value-map key is sent with
                        // no value.
                        if(attriV.getValueMapModelKey()!= null && !attriV.getValueMapModelKey().isEmpty()){
                             if(attriV.getValueMapModelKey().equalsIgnoreCase("brandCode"))
                                attributeDetailsobj.put("value", brandCodes);
                            else if(attriV.getValueMapModelKey().equalsIgnoreCase("model"))
                                attributeDetailsobj.put("value", modelCodes);
                            else if(attriV.getValueMapModelKey().equalsIgnoreCase("categoryCodes"))
                                attributeDetailsobj.put("value", categoryCodes);
                             else if(attriV.getValueMapModelKey().equalsIgnoreCase("categoryCode"))
                                 attributeDetailsobj.put("value", categoryCodes);
                            else if(attriV.getValue()!=null){
                                attributeDetailsobj.put("value", attriV.getValue());
                            }
                        }
                        attr.put(attributeDetailsobj);
                    }
                }
                 JSONObject resultDefnObj = new JSONObject();
                 JSONArray resultArr = new JSONArray();
                 OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                  // The result definition copies each column descriptor of the entity stored in
                  // the offline database; when Gson yields null, the attributes array is sent
                  // empty.
                  String entityDataList =  offlineDataHelper.getEntityFromDB(getActivity(),section.getItemEntityName());
                  ResultAttribute[] resultAttributes = new Gson().fromJson(entityDataList, new TypeToken<ResultAttribute[]>() {}.getType());
                if(resultAttributes != null) {
                    for(int i=0; i < resultAttributes.length; i++){
                         JSONObject resultObj = new JSONObject();
                        resultObj.put("name", resultAttributes[i].getName());
                        resultObj.put("type", resultAttributes[i].getType());
                        resultObj.put("label", resultAttributes[i].getLabel());
                        resultObj.put("hidden", resultAttributes[i].getHidden());
                        resultObj.put("alignment", resultAttributes[i].getAlignment());
                        resultObj.put("labelCode", resultAttributes[i].getLabelCode());
                        resultObj.put("displayType", resultAttributes[i].getDisplayType());
                         resultArr.put(resultObj);
                    }
                }
                resultDefnObj.put("attributes", resultArr);
                attrReq.put("resultDefn", resultDefnObj);
                attrReq.put("entityName", entityName);
                // Page index and size go out as strings in the JSON body and as ints in the
                // bundle.
                attrReq.put("pageIndex", "0");
                attrReq.put("pageSize", "0");
                attrReq.put("attributes", attr);
                attrReq.put("tenantCode", CommonUtilities.getInstance().getTenantCode(getActivity()));
                postString = attrReq.toString();
                bundle.putInt("pageIndex",0);
                bundle.putInt("pageSize",0);

            } catch (Exception ex) {
                // If building fails partway, attr keeps the filters added so far, and postString
                // stays null when the failure came before it was set.
                ex.printStackTrace();
            }
            // The count is only requested when the search has attributes
            boolean requestSent = false;
            if(attr.length() >0) {
            // With no connection, nothing is queued and the item is left without a count, so it
            // survives the pruning in onReceiveResult.
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                bundle.putString("postString", postString);
                bundle.putString("REQUEST_TYPE", "POST");
                // The bundle was created fresh above and never holds a URL at this point, so this
                // always sets the count endpoint.
                if (!(bundle.containsKey("URL")) || bundle.getString("URL").trim().isEmpty())
                    bundle.putString("URL", "/generic/searchResultsCount");
                Intent intent = new Intent(getActivity(), GenericJobIntentService.class);
                // The id is the item's position, which the service reports back as the result
                // code.
                bundle.putInt("id",pos);
                intent.putExtra("request", bundle);
                // new Handler() binds to the calling thread's looper, here the main thread, so
                // results are delivered where views can be updated.
                ServiceResultReceiver serviceResultReceiver = new ServiceResultReceiver(new Handler());
                serviceResultReceiver.setReceiver(this);
                bundle.putParcelable("intent_service_listener", serviceResultReceiver);
                GenericJobIntentService.enqueWork(getActivity(), intent);
                requestSent = true;
            }
            }
            // When no request goes out for the last index, completion runs here with an empty
            // result so the dialog closes and the list gets its adapter.
            if (!requestSent && categorySectionsList != null && pos == categorySectionsList.size() - 1) {
                // Example: with three items where the last has no filters, pos is 2, which equals
                // size minus 1, so completion runs now with an empty bundle.
                onReceiveResult(pos, new Bundle());
            }
            // pos advances even when nothing was sent, so later ids still match their positions.
            pos=pos+1;

        }catch(Exception e){
        e.printStackTrace();
        }

    }

    /**
     * resultCode is the id sent with the request, i.e. the item's position in
     * categorySectionsList; a returned recordCount is stored on that item as a string. Results
     * with a negative code or a null bundle are ignored entirely.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        Log.i("Alden","resultCode: "+ resultCode);

        if(resultCode>=0 && resultData !=null) {

            try {
                try{
                    if (resultData.containsKey("recordCount")) {
                        if (resultData.get("recordCount") != null) {
                            // An index outside the list throws here; the inner catch closes the
                            // dialog, and the finally block still runs.
                            if(this.categorySectionsList.get(resultCode) !=null){
                                   this.categorySectionsList.get(resultCode).setTotalRecords(String.valueOf(resultData.getLong("recordCount")));
                            }
                        }
                    }

                }catch (Exception e){
                    closeProgressbar();
                    e.printStackTrace();
                }

            } finally {

                // Once the last count has arrived, drop empty sections and show the rest
                if(resultCode == this.categorySectionsList.size()-1){
                        Iterator<Info360RelatedItems> itCategories = this.categorySectionsList.iterator();
                    if (itCategories != null) {
                        while (itCategories.hasNext()) {
                            Info360RelatedItems sb = itCategories.next();
                            if(sb!=null && sb.getItemSectionCode()!=null && sb.getTotalRecords()!=null){
                                // Only items with a section code and a recorded count of 0 or less
                                // are removed; items whose count never arrived keep a null total
                                // and stay. Example: totals 5, 0 and null keep the first and third
                                // items.
                                Long count = Long.parseLong(sb.getTotalRecords());
                                if(count<=0){
                                    itCategories.remove();
                                }
                            }
                        }
                    }
                    // If every item was removed, no adapter is set and the knowledge list stays
                    // empty.
                    if(this.categorySectionsList!=null && this.categorySectionsList.size()>0){
                        if(this.relatedItemListViewKnowledge!=null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("SELECTED_SERIAL_NUM", serialNumber);
                            bundle.putString("SELECTED_MODEL_NUM", modelCodes);
                            bundle.putString("ITEM_BACKGROUND_COLOR", "#ffffff");
                           // The adapter is built on the pruned list, so click positions match the
                           // visible rows.
                           Info360RelatedItemsAdapter adapter = new Info360RelatedItemsAdapter((AppCompatActivity) mzContext,this.categorySectionsList, bundle, domUtils);
                            this.relatedItemListViewKnowledge.setAdapter(adapter);
                            this.relatedItemListViewKnowledge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> listview, View view, int position, long rowid) {
                                    if (categorySectionsList != null && categorySectionsList.size() > 0) {
                                        launchSelectedItem(categorySectionsList.get(position));
                                    }
                                }
                            });
                        }
                    }
                    // The dialog closes only on this last-index path or in the inner catch above.
                    closeProgressbar();
                }
            }
        }
    }


    /**
     * Creates a new dialog on each call and replaces the held reference. It uses the localized
     * loading text, falling back to an English message when none is set. The dialog is cancelable,
     * so the user can dismiss it before the counts finish, and it is shown only while the activity
     * is not finishing.
     */
    public void showProgressDialog(){
        progressDialog = new ProgressDialog(getActivity());
        String loadingData = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        if(loadingData==null){
            progressDialog.setMessage("Loading Please wait...");
        }
        else{
            progressDialog.setMessage(loadingData);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        if (!getActivity().isFinishing()) {
            if (progressDialog != null)
                progressDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, so calling this twice, or before any dialog exists,
     * does nothing.
     */
    private void closeProgressbar() {

          if (progressDialog != null && progressDialog.isShowing()) {
           progressDialog.dismiss();
        }
    }
}
