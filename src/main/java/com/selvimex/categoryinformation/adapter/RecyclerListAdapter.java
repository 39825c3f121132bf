/*
 * Shows one row for each HomeList entry, with a label/value pair for every display attribute of
 * the category section. Each constructor loads the label definitions, either by parsing entity
 * JSON with Gson or from MyDataBaseHelper. The view holder builds one horizontal pair of TextViews
 * per display attribute plus a divider. onBindViewHolder then fills the pairs by index, labels
 * through getLabelFromResultAttr and values through getValueFromResultList. Tapping a row in a
 * section named "Parts" opens the parts catalog screen. When offline it uses the stored Couchbase
 * document at the same position, and when online it uses the row's externalId.
 */
package com.selvimex.categoryinformation.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.common.CategorySection;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.offlinedataapi.OfflineDataHelper;

import java.util.ArrayList;
import java.util.List;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.MyViewHoleder> {

    AppCompatActivity activity;
    /**
     * Rows to display, one per element; getItemCount reads its length directly, so this must not
     * be null.
     */
    HomeList[] searchList;
    Bundle bundle;
    CategorySection categorySection;
    /**
     * Label definitions searched by getLabelFromResultAttr; left null when the section has no
     * entity name, in which case raw attribute names are shown as labels.
     */
    ResultAttribute[] resultAttributes;
    ResultAttribute[] resultAttributesPartsCatalog;
    ViewGroup parentView;
    /**
     * Read by position in the offline click path, so it is expected to line up index for index
     * with searchList.
     */
    List<Document> documentListPartsCatalog;

    public RecyclerListAdapter(AppCompatActivity activity, HomeList[] searchList, CategorySection categorySection) {
        this.activity = activity;
        this.searchList = searchList;
        this.categorySection = categorySection;
        bundle = new Bundle();

        // Definitions are loaded only for a non-empty entity name; otherwise resultAttributes
        // stays null.
        if(categorySection.getEntityName() != null && !categorySection.getEntityName().isEmpty()) {
            String entityString = new OfflineDataHelper().getEntityFromDB(activity, categorySection.getEntityName());
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the ResultAttribute[] target type into
            // Gson.
            resultAttributes = gson.fromJson(entityString, new TypeToken<ResultAttribute[]>() {
            }.getType());
        }
    }

    /**
     * Keeps the Couchbase documents for offline navigation and reads label definitions from
     * MyDataBaseHelper instead of parsing entity JSON.
     */
    public RecyclerListAdapter(AppCompatActivity activity, HomeList[] searchList, CategorySection categorySection, List<Document> documentListPartsCatalog) {
        this.activity = activity;
        this.searchList = searchList;
        this.categorySection = categorySection;
        bundle = new Bundle();
        this.documentListPartsCatalog = documentListPartsCatalog;
        if(categorySection.getEntityName() != null && !categorySection.getEntityName().isEmpty()){
            MyDataBaseHelper myDataBaseHelper = new MyDataBaseHelper(activity);
            resultAttributes = myDataBaseHelper.getResultDefAttributes(categorySection.getEntityName());
        }
    }

    /**
     * Same as the previous constructor, and also stores a parent ViewGroup.
     */
    public RecyclerListAdapter(AppCompatActivity activity, HomeList[] searchList, CategorySection categorySection, List<Document> documentListPartsCatalog, ViewGroup parentView) {
        this.activity = activity;
        this.searchList = searchList;
        this.categorySection = categorySection;
        bundle = new Bundle();
        this.parentView = parentView;
        this.documentListPartsCatalog = documentListPartsCatalog;
        if(categorySection.getEntityName() != null && !categorySection.getEntityName().isEmpty()){
            MyDataBaseHelper myDataBaseHelper = new MyDataBaseHelper(activity);
            resultAttributes = myDataBaseHelper.getResultDefAttributes(categorySection.getEntityName());
        }
    }

    @NonNull
    @Override
    public MyViewHoleder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.ctgry_recycler_item_view, parent, false);
        return new MyViewHoleder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHoleder holder, int position) {
        // Text is filled only when there are rows and display attributes, but the click listener
        // below is attached in every case.
        if (searchList != null && searchList.length > 0) {
            if(categorySection.getDisplayAttributes() != null && categorySection.getDisplayAttributes().size() > 0) {
                for (int i = 0; i < categorySection.getDisplayAttributes().size(); i++) {
                    // Index i addresses both holder lists, which the holder constructor built from
                    // this same display attribute list, so sizes match unless the section's
                    // attributes change after the holder is created.
                    if (holder.titleViewArrayList != null && holder.titleViewArrayList.size() > 0 && holder.titleViewArrayList.get(i) != null) {
                        holder.titleViewArrayList.get(i).setText(getLabelFromResultAttr(categorySection.getDisplayAttributes().get(i).getAttributeName()));
                    }
                    if (holder.modelViewArrayList != null && holder.modelViewArrayList.size() > 0 && holder.modelViewArrayList.get(i) != null) {
                        holder.modelViewArrayList.get(i).setText(getValueFromResultList(categorySection.getDisplayAttributes().get(i).getAttributeName(), position));
                    }
                }
            }
        }

        // The listener captures this bind's position and uses it to index both searchList and
        // documentListPartsCatalog.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionManager connectionManager = ConnectionManager.getInstance();

                if(!connectionManager.isInternetAvailable(activity)){

                    // Only sections named "Parts" (any case) react to clicks; offline navigation
                    // also needs the document list, otherwise the tap does nothing.
                    if(documentListPartsCatalog != null && categorySection.getName() != null && categorySection.getName().equalsIgnoreCase("Parts")){
                        // Assumes the document list has at least as many entries as searchList; a
                        // shorter list throws IndexOutOfBoundsException here.
                        String entityData = (String) documentListPartsCatalog.get(position).getProperty("entityData");
                        Bundle parBundle = new Bundle();
                        SBNavUtils navUtils = new SBNavUtils();
                        parBundle.putString("OFFLINE_FORM_OBJECT", (String) documentListPartsCatalog.get(position).getProperty("id"));
                        // The entity JSON is handed to the MZDataController singleton before the
                        // activity opens; String.valueOf turns a missing entityData into the text
                        // "null".
                        MZDataController.getInstance().setDomObjJSonString(String.valueOf(entityData));

                        // The media pack name and path are added only when both properties are
                        // present.
                        if(documentListPartsCatalog.get(position) != null  && documentListPartsCatalog.get(position).getProperty("KC_MEDIA_PACK_DB_NAME") !=null && documentListPartsCatalog.get(position).getProperty("KC_MEDIA_PACK_DB_PATH") !=null){
                            parBundle.putString("KC_MEDIA_PACK_DB_NAME", documentListPartsCatalog.get(position).getProperty("KC_MEDIA_PACK_DB_NAME").toString());
                            parBundle.putString("KC_MEDIA_PACK_DB_PATH", documentListPartsCatalog.get(position).getProperty("KC_MEDIA_PACK_DB_PATH").toString());
                        }
                        navUtils.openNewActivity(activity, "SB_PARTS_CATALOG", parBundle);
                    }

                }else {
                    if(categorySection.getName() != null && categorySection.getName().equalsIgnoreCase("Parts")){
                        Bundle parBundle = new Bundle();
                        SBNavUtils navUtils = new SBNavUtils();
                        // Online, the row's externalId attribute is sent under the same key the
                        // offline path uses for the document id; it is an empty string if the row
                        // has no such attribute.
                        parBundle.putString("OFFLINE_FORM_OBJECT", getValueFromResultList("externalId", position));
                        navUtils.openNewActivity(activity, "SB_PARTS_CATALOG", parBundle);
                    }
                }


            }
        });
    }

    private void disableChildTouchEvent(View child, final ViewGroup parent) {
        child.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        return false;
                }
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return searchList.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per position, which is why each row gets its own holder; see
        // onCreateViewHolder.
        return position;
    }

    /**
     * Builds the row views once per holder from the section's display attributes and keeps the
     * label and value TextViews in parallel lists, in attribute order.
     */
    public class MyViewHoleder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        ArrayList<TextView> titleViewArrayList;
        ArrayList<TextView> modelViewArrayList;

        public MyViewHoleder(@NonNull View itemView) {
            super(itemView);
            titleViewArrayList = new ArrayList<>();
            modelViewArrayList = new ArrayList<>();
            mainLayout = itemView.findViewById(R.id.ll_recycler_child_layout);

            // With no display attributes the holder keeps only the inflated layout, its lists stay
            // empty, and binding writes nothing.
            if(categorySection.getDisplayAttributes() != null && categorySection.getDisplayAttributes().size() > 0) {
                for(int i=0;i< categorySection.getDisplayAttributes().size();i++){
                    LinearLayout childLayout = new LinearLayout(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    childLayout.setOrientation(LinearLayout.HORIZONTAL);
                    childLayout.setLayoutParams(params);

                    TextView titleText = new TextView(activity);
                    // Both TextViews use MATCH_PARENT width with weight 1. For a 400px row the
                    // extra space is 400 − 2×400 = −400, split evenly, so each view gets 400 − 200
                    // = 200px, an equal half.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    titleText.setLayoutParams(params1);
                    if(categorySection.getDisplayLabelColor() != null && !categorySection.getDisplayLabelColor().isEmpty()) {
                        // Color.parseColor throws IllegalArgumentException for strings it cannot
                        // parse, such as a missing '#'.
                        titleText.setTextColor(Color.parseColor(categorySection.getDisplayLabelColor()));
                    }
                    titleViewArrayList.add(titleText);
                    childLayout.addView(titleText);

                    TextView modelText = new TextView(activity);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                    params2.gravity = Gravity.CENTER_VERTICAL;
                    modelText.setLayoutParams(params2);
                    if(categorySection.getDisplayValueColor() != null && !categorySection.getDisplayValueColor().isEmpty()) {
                        modelText.setTextColor(Color.parseColor(categorySection.getDisplayValueColor()));
                    }
                    modelViewArrayList.add(modelText);
                    childLayout.addView(modelText);
                    mainLayout.addView(childLayout);
                }

                //Adding line indicator to the parts list//
                View line_view = new View(activity);
                // Divider 1 pixel high with a 10 pixel top margin; both values are raw pixels, not
                // dp.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params1.setMargins(0,10,0,0);
                line_view.setLayoutParams(params1);
                if(categorySection.getDisplayLabelColor() != null && !categorySection.getDisplayLabelColor().isEmpty()) {
                    line_view.setBackgroundColor(Color.parseColor(categorySection.getDisplayLabelColor()));
                }
                mainLayout.addView(line_view);
            }
        }
    }

    /**
     * Finds the first attribute of the row whose name matches case-insensitively. A missing name
     * or a null value yields "". For example, a row holding {name "ExternalId", value "A1"} with
     * attriName "externalId" returns "A1".
     */
    private String getValueFromResultList(String attriName, int position) {
        String ret = "";
        List<Attributes> list = java.util.Arrays.asList(searchList[position].getAttributes());
        for (Attributes searchAtr : list) {
            if (searchAtr.getName() != null && searchAtr.getName().equalsIgnoreCase(attriName)) {
                ret = searchAtr.getValue() != null ? searchAtr.getValue() : "";
                break;
            }
        }
        return ret;
    }

    /**
     * With no definitions loaded, the attribute name itself is the label. With definitions loaded
     * but no name match, the result is "". A matched definition's label is returned as is.
     */
    private String getLabelFromResultAttr(String attriName) {
        String ret = "";
        if (resultAttributes != null && resultAttributes.length > 0) {
            for (ResultAttribute searchAtr : resultAttributes) {
                if (searchAtr.getName() != null && searchAtr.getName().equalsIgnoreCase(attriName)) {
                    ret = searchAtr.getLabel();
                    break;
                }
            }
        } else {
            ret = attriName;
        }

        return ret;
    }

}
