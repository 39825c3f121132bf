/*
 * Shows knowledge-search results as a list of cards: each row's title, summary, footer details and
 * file-type icon come from the name/value attributes of one HomeList item. A JSON string of
 * display keys, parsed again for every row, chooses which attribute names fill the header, body
 * and footer. Whether the summary and the details line are shown is read from the "USER_PREF"
 * shared preferences in the constructor and can be changed later through the update methods, each
 * of which redraws the list. Fonts, preferences, branding and navigation come from the
 * SupportSpecsMeta singleton when it exists, otherwise from SupportSpecs.
 */
package com.selvimex.support.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.cardlayout.CardLayout;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.domain.branding.MZGlobalSearchCardBrandProperties;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.meta.common.SupportSpecsMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds search results and the settings used to build their rows; every row is inflated again on
 * each getView call.
 */
public class SupportSearchKOResultsDisplayAdapter extends ArrayAdapter<HomeList> {

    private int rowLayout;
    private AppCompatActivity activity;
    private ArrayList<HomeList> koResultList;
    Typeface typeFace;
    /**
     * These views are shared fields and are reassigned on every generateRow call, so they always
     * point at the row built most recently.
     */
    TextView resultsTitleIcon, resultsTitleTxt, resultsSummaryTxt, resultsDetailsTxt;
    public static final String SP_LABEL_BODY = "body";
    public static final String SP_LABEL_HEADER = "header";
    public static final String SP_LABEL_FOOTER = "footer";
    public MZGlobalSearchCardBrandProperties mzGlobalSearchCardBrandProperties = new MZGlobalSearchCardBrandProperties();
    private int firstrowLayout;
    /**
     * Maps a display-key name to the label used as a map key when building card data in
     * populateRow.
     */
    private HashMap<String, String> labelNamesMap;
    boolean hideSummary = true;
    boolean hideMetaData = true;
    /**
     * jsonString is the display-key JSON that is deserialized into DisplayKeys; numberofRecords is
     * the result count shown as text.
     */
    String jsonString, numberofRecords;
    public SupportSearchKOResultsDisplayAdapter(AppCompatActivity activity, ArrayList<HomeList> koResultList, HashMap<String, String> labelNamesMap, String jsonString, String resultCount) {
        super(activity, R.layout.ko_global_search_card_layout, koResultList);
        this.activity = activity;
        this.rowLayout = R.layout.ko_global_search_card_layout;
        this.koResultList = koResultList;
        this.labelNamesMap = labelNamesMap;
        this.jsonString = jsonString;
        this.numberofRecords = resultCount;
        // SupportSpecsMeta takes priority: SupportSpecs is used only when
        // SupportSpecsMeta.getInstance() returns null.
        SharedPreferences prefs;
        if (SupportSpecsMeta.getInstance() != null) {
            typeFace = Typeface.createFromAsset(SupportSpecsMeta.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
            prefs = SupportSpecsMeta.getInstance().getActivityInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        } else {
            typeFace = Typeface.createFromAsset(SupportSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
            prefs = SupportSpecs.getInstance().getActivityInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        }
        // Both flags default to hidden when no stored value exists.
        hideSummary = prefs.getBoolean("IS_HIDE_SUMMARY", true);
        hideMetaData = prefs.getBoolean("IS_HIDE_META_DATA", true);
        // For clients with FEATURE_AGCO_CLIENT, the defaults flip to shown, but a stored
        // preference still wins in both cases.
        if(AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_AGCO_CLIENT")){
            hideSummary = prefs.getBoolean("IS_HIDE_SUMMARY", false);
            hideMetaData = prefs.getBoolean("IS_HIDE_META_DATA", false);
        }
    }

    /**
     * The new list replaces the field that getCount and the row builders read, so the next redraw
     * uses the new results.
     */
    public void updateResults(ArrayList<HomeList> results) {
        this.koResultList = results;

        notifyDataSetChanged();
    }

    /**
     * The value is stored as the hide flag, so passing true hides the summary text in every row
     * after the redraw.
     */
    public void updateShowSummary(boolean value) {
        this.hideSummary = value;
        notifyDataSetChanged();
    }

    /**
     * As with the summary, true hides the metadata/details line.
     */
    public void updateShowMetadata(boolean value) {
        this.hideMetaData = value;
        notifyDataSetChanged();
    }


    /**
     * The count comes from the field, not from the list passed to the ArrayAdapter constructor, so
     * it follows updateResults.
     */
    public int getCount() {
        return koResultList.size();
    }




    /**
     * convertView is not reused, so each call inflates a new card before generateRow fills it.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = activity.getLayoutInflater().inflate(rowLayout, parent, false);
        generateRow(row, position);
        return row;
    }

    /**
     * Fills a header row with the total record count. Tapping its "issue unresolved" area opens
     * SupportNewActivity from the host activity and then finishes that host activity.
     */
    private void drawRowOne(View row, int position){
        TextView label = (TextView)row.findViewById(R.id.koresult_image_text);
        TextView labelElement = (TextView)row.findViewById(R.id.koresult_slno_text_icon);
        labelElement.setTypeface(typeFace);
        TextView label_value = (TextView)row.findViewById(R.id.koresult_record_value);
        label_value.setText(numberofRecords);
        LinearLayout issueLayout = (LinearLayout)row.findViewById(R.id.linearlayout_issue_unresolved);
        issueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent supportNewActivityIntent;
                if (SupportSpecsMeta.getInstance() != null) {
                    supportNewActivityIntent = new Intent(SupportSpecsMeta.getInstance().getActivityInstance(), SupportNewActivity.class);
                    SupportSpecsMeta.getInstance().getActivityInstance().startActivity(supportNewActivityIntent);
                    SupportSpecsMeta.getInstance().getActivityInstance().finish();
                } else {
                    supportNewActivityIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportNewActivity.class);
                    SupportSpecs.getInstance().getActivityInstance().startActivity(supportNewActivityIntent);
                    SupportSpecs.getInstance().getActivityInstance().finish();
                }

            }
        });
    }

    /**
     * Fills one result card. It applies the visibility flags, reads the item's attributes, chooses
     * an icon and sets the title, summary and footer text from the display keys.
     */
    private void generateRow(View row, int position){
        resultsTitleIcon = (TextView) row.findViewById(R.id.koResultTitleIcon);
        resultsTitleIcon.setTypeface(typeFace);
        resultsTitleTxt = (TextView) row.findViewById(R.id.koResultTitle);
        resultsSummaryTxt = (TextView) row.findViewById(R.id.koResultSummary);
        resultsDetailsTxt = (TextView) row.findViewById(R.id.koResultDetails);

        // Visibility is set in both directions because the flags can change between redraws.
        if (hideSummary)
            resultsSummaryTxt.setVisibility(View.GONE);
        else
            resultsSummaryTxt.setVisibility(View.VISIBLE);
        if(hideMetaData)
            resultsDetailsTxt.setVisibility(View.GONE);
        else
            resultsDetailsTxt.setVisibility(View.VISIBLE);


        // The display keys are parsed from JSON for every row; the header, body and footer lists
        // hold attribute names to look up.
        Gson gson = new Gson();
        DisplayKeys displayKeys = gson.fromJson(jsonString, DisplayKeys.class);
        List<Key> header = displayKeys.getHeader();
        List<Key> body = displayKeys.getBody();
        List<Key> footer = displayKeys.getFooter();

        Attributes[] attributes = koResultList.get(position).getAttributes();
        String contentType = null;
        String accessURL = null;
        String documentType = null;
        String baseType = null;
        Spanned fTitle = null;

        // Attribute names are matched ignoring case; if a name appears more than once, the last
        // value found wins.
        for (int j = 0; j < attributes.length; j++) {
            if (attributes[j].getName().equalsIgnoreCase("contentType")) {
                contentType = attributes[j].getValue();
            }
            if (attributes[j].getName().equalsIgnoreCase("documentTypes")) {
                documentType = attributes[j].getValue();
            }
            if (attributes[j].getName().equalsIgnoreCase("indexProcessType")) {
                baseType = attributes[j].getValue();
            }
            if (attributes[j].getName().equalsIgnoreCase("accessURL")) {
                accessURL = attributes[j].getValue();
            }
        }

        // An icon appears only when an access URL exists and yields a file extension; the icon
        // text depends on that extension plus the document and index-process types.
        if (accessURL != null) {
            String extension = FileUtils.getFileExtension(activity,accessURL);
            if (extension != null) {
                String iconTitle = Utils.getInstance().getFileTypeIcon(activity,extension,documentType,baseType);
                resultsTitleIcon.setVisibility(View.VISIBLE);
                resultsTitleIcon.setText(iconTitle);
            }
            else
                resultsTitleIcon.setVisibility(View.GONE);
        }
        else
            resultsTitleIcon.setVisibility(View.GONE);

        // The AGCO feature always hides the icon, whatever the URL.
        if(AccessControlManager.getInstance().isFeatureIncluded(activity,"FEATURE_AGCO_CLIENT"))
            resultsTitleIcon.setVisibility(View.GONE);
        // Only the first non-null "addlTitle_string" attribute is used as the extra title.
        if(AccessControlManager.getInstance().isFeatureIncluded(activity,"FEATURE_ADDITIONAL_TITLE")) {
            for(int c = 0;c< attributes.length;c++) {
                if(attributes[c].getName().equalsIgnoreCase("addlTitle_string") && attributes[c].getValue() != null) {
                    fTitle =  Html.fromHtml(attributes[c].getValue());
                    break;
                }
            }
        }
        // For each header key, only the first matching attribute counts (the break). Each non-null
        // match overwrites the title, so the last header key with a value decides the final text.
        // With the additional-title feature, the result reads "<header> - <extra title>".
        for (int i = 0; i < header.size(); i++) {
            for (int j = 0; j < attributes.length; j++) {
                if (header.get(i).getKey().equalsIgnoreCase(attributes[j].getName())) {
                    if(attributes[j].getValue() != null){
                        Spanned htmlString = Html.fromHtml(attributes[j].getValue());
                        if(AccessControlManager.getInstance().isFeatureIncluded(activity,"FEATURE_ADDITIONAL_TITLE")) {
                            if(fTitle != null)
                                resultsTitleTxt.setText(TextUtils.concat(htmlString, " - ", fTitle));
                            else
                                resultsTitleTxt.setText(htmlString);
                        }
                        else
                            resultsTitleTxt.setText(htmlString);
                    }
                    break;
                }
            }
        }

        // Same rule as the header: the last body key with a non-null value becomes the summary
        // text.
        for (int i = 0; i < body.size(); i++) {
            for (int j = 0; j < attributes.length; j++) {
                if (body.get(i).getKey().equalsIgnoreCase(attributes[j].getName())) {
                    if(attributes[j].getValue() != null){
                        Spanned htmlString = Html.fromHtml(attributes[j].getValue());
                        resultsSummaryTxt.setText(htmlString);
                    }
                    break;
                }
            }
        }

        // Footer values are joined in footer-key order with " | " after each one. Null values and
        // values equal to a single space are skipped.
        String footerString = "";
        for (int i = 0; i < footer.size(); i++) {
            for (int j = 0; j < attributes.length; j++) {
                if (footer.get(i).getKey().equalsIgnoreCase(attributes[j].getName())) {
                    if(attributes[j].getValue() != null && (!attributes[j].getValue().equalsIgnoreCase(" "))){
                        // The "source" key is shown as its display name from the KCSource catalog
                        // instead of the raw value.
                        if(footer.get(i).getKey().equalsIgnoreCase("source")) {
                            String sourceName = CatalogUtils.getInstance().getNameFromCatalog(activity, "KCSource", attributes[j].getValue());
                            footerString = footerString + sourceName + " | ";
                        }
                        else
                            footerString = footerString + attributes[j].getValue() + " | ";
                    }
                    break;
                }
            }
        }

        // Example: values "A" and "B" build "A | B | ". Trimming gives "A | B |", and dropping the
        // last character gives "A | B ". When nothing was added, the details text is left
        // unchanged.
        if(footerString != null && (! footerString.trim().equalsIgnoreCase(""))){
            // drop the trailing separator
            String trimmedFooter = footerString.trim();
            footerString = trimmedFooter.substring(0, trimmedFooter.length() - 1);
            resultsDetailsTxt.setText(footerString);
        }


    }

    /**
     * Alternative renderer that builds a branded card from labeled maps instead of filling fixed
     * text views, and places it in the row's main layout.
     */
    private void populateRow(View row, int position){

        LinearLayout linearLayout = (LinearLayout) row.findViewById(R.id.mainHomeListLayout);
        View lowerView = (View)row.findViewById(R.id.lower_view_in_search);


        Gson gson = new Gson();
        DisplayKeys displayKeys = gson.fromJson(jsonString, DisplayKeys.class);
        List<Key> header = displayKeys.getHeader();
        List<Key> body = displayKeys.getBody();
        List<Key> footer = displayKeys.getFooter();

        SearchCardData searchCardData = new SearchCardData();
        // The outer map groups the header, body and footer maps under the SP_LABEL_* constants.
        Map<String, Map<String, String>> mapOfMap = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        // Only the body map keeps insertion order, so body fields stay in display-key order. The
        // header and footer maps have no defined order.
        Map<String, String> bodyMap = new LinkedHashMap<>();
        Map<String, String> footerMap = new HashMap<>();
        Attributes[] attributes = koResultList.get(position).getAttributes();

        String contentType = null;
        for (int j = 0; j < attributes.length; j++) {
            if (attributes[j].getName().equalsIgnoreCase("contentType")) {
                contentType = attributes[j].getValue();
                break;
            }
        }
        for (int i = 0; i < header.size(); i++) {
            for (int j = 0; j < attributes.length; j++) {
                if (header.get(i).getKey().equalsIgnoreCase(attributes[j].getName())) {
                    // Keys are label names from labelNamesMap. A display key with no label maps to
                    // a null key, and two keys that share a label overwrite each other.
                    headerMap.put(labelNamesMap.get(header.get(i).getKey()), attributes[j].getValue());
                    break;
                }
            }
        }

        for (int i = 0; i < body.size(); i++) {
            for (int j = 0; j < attributes.length; j++) {
                if (body.get(i).getKey().equalsIgnoreCase(attributes[j].getName())) {
                    bodyMap.put(labelNamesMap.get(body.get(i).getKey()), attributes[j].getValue());
                    break;
                }
            }
        }

        for (int i = 0; i < footer.size(); i++) {
            for (int j = 0; j < attributes.length; j++) {
                if (footer.get(i).getKey().equalsIgnoreCase(attributes[j].getName())) {
                    footerMap.put(labelNamesMap.get(footer.get(i).getKey()), attributes[j].getValue());
                    break;
                }
            }
        }



        mapOfMap.put(SP_LABEL_HEADER, headerMap);
        mapOfMap.put(SP_LABEL_BODY, bodyMap);
        mapOfMap.put(SP_LABEL_FOOTER, footerMap);

        // Prints the assembled map to standard output.
        System.out.print(mapOfMap);

        searchCardData.setCardData(mapOfMap);
        // The card is built with the fixed status "Pending" and the item's contentType, which is
        // null when the item has none.
        LinearLayout ll = new CardLayout().getKCCardLayout(activity, searchCardData, mzGlobalSearchCardBrandProperties, "Pending", contentType);

        // The lower divider view is hidden before the card is added to the row's layout.
        lowerView.setVisibility(View.GONE);
        linearLayout.addView(ll);
    }


    /**
     * Loads card branding by class name from the active specs' brand manager.
     */
    private void initBrandPropertiesObject(){
        if(SupportSpecsMeta.getInstance() != null){
            mzGlobalSearchCardBrandProperties =(MZGlobalSearchCardBrandProperties)SupportSpecsMeta.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZGlobalSearchCardBrandProperties");
        }else{
            mzGlobalSearchCardBrandProperties =(MZGlobalSearchCardBrandProperties)SupportSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZGlobalSearchCardBrandProperties");
        }

        // Falls back to a default instance so that later branding reads never get null.
        if(mzGlobalSearchCardBrandProperties==null) {
            mzGlobalSearchCardBrandProperties = new MZGlobalSearchCardBrandProperties();
        }
    }
}
