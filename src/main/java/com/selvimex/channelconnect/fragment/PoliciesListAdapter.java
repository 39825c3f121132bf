/*
 * Adapter for a list of policy or help entries, with three constructors that each choose a data
 * source: file names with an offline-help flag, HomeList items with separate titles, or HomeList
 * items alone. getCount and getItem use policiesList when it is set, else fileNames. getView
 * chooses the label by a separate order: non-empty fileNames, then non-empty titleList, else the
 * "intl_Name" attribute of the HomeList item. Each row shows an icon-font glyph and a name, both
 * in the policies colour.
 */
package com.selvimex.channelconnect.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are inflated from the layout in the androidutils R class, while ids, strings and colours
 * come from the channelconnect R class.
 */
public class PoliciesListAdapter extends BaseAdapter {
    List<HomeList> policiesList;
    AppCompatActivity activity;
    LayoutInflater inflater;
    Typeface typeFace;
    List<String> titleList;
    ArrayList<String> fileNames;
    ArrayList<String> filePaths;
    /**
     * Only read in the file-name branch of getView, where it decides whether the help icon is
     * shown.
     */
    boolean isOfflineHelp = false;

    /**
     * File mode: policiesList stays null, so the row count comes from fileNames, and filePaths is
     * only stored here.
     */
    public PoliciesListAdapter(AppCompatActivity activity, ArrayList<String> fileNames, ArrayList<String> filePaths,
                               boolean isOfflineHelp) {
        this.activity = activity;
        this.fileNames = fileNames;
        this.filePaths = filePaths;
        this.inflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
        this.isOfflineHelp = isOfflineHelp;
    }

    /**
     * Row count comes from policiesList while labels come from titles, so titles needs at least as
     * many entries as policiesList or get(i) throws.
     */
    public PoliciesListAdapter(AppCompatActivity activity, List<HomeList> policiesList, List<String> titles) {
        this.activity = activity;
        this.policiesList = policiesList;
        this.titleList = titles;
        this.inflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
    }

    public PoliciesListAdapter(AppCompatActivity activity, List<HomeList> policiesList) {
        this.activity = activity;
        this.policiesList = policiesList;
        this.inflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
    }

    /**
     * policiesList wins over fileNames: a policiesList of 3 gives 3 even if fileNames is set, and
     * with both null the count is 0.
     */
    @Override
    public int getCount() {
        if (policiesList != null)
            return policiesList.size();
        else if (fileNames != null)
            return fileNames.size();
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (policiesList != null)
            return policiesList.get(i);
        else if (fileNames != null)
            return fileNames.get(i);

        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    /**
     * Context.getColor(int) needs API 23, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Recycled rows keep the texts set for their previous position unless a branch overwrites
        // them.
        if (view == null) {
            view = inflater.inflate(R.layout.policies_list_item, viewGroup, false);
        }

        TextView txt_policy_img = view.findViewById(com.selvimex.channelconnect.R.id.txt_policy_img);
        TextView txtPolicyName = view.findViewById(com.selvimex.channelconnect.R.id.txtPolicyName);
        if (fileNames != null && fileNames.size() > 0) {
            // The help glyph and its styling are applied only when isOfflineHelp is true; the name
            // is always set.
            if (isOfflineHelp) {
                txt_policy_img.setText(com.selvimex.channelconnect.R.string.help4);
                txt_policy_img.setTextColor(this.activity.getColor(com.selvimex.channelconnect.R.color.policies_string_color));
                txt_policy_img.setTypeface(typeFace);
            }
            txtPolicyName.setText(fileNames.get(i));
            txtPolicyName.setTextColor(this.activity.getColor(com.selvimex.channelconnect.R.color.policies_string_color));
        } else if (titleList != null && titleList.size() > 0) {
            txt_policy_img.setText(com.selvimex.channelconnect.R.string.help4);
            txt_policy_img.setTextColor(this.activity.getColor(com.selvimex.channelconnect.R.color.policies_string_color));
            txt_policy_img.setTypeface(typeFace);
            txtPolicyName.setText(titleList.get(i));
            txtPolicyName.setTextColor(this.activity.getColor(com.selvimex.channelconnect.R.color.policies_string_color));
        } else {
            // Both texts are cleared first because the row may be recycled. Every attribute is
            // scanned, and one named "intl_Name" (any case) with a non-null value sets the glyph
            // and name; e.g. attributes [code, intl_Name="Returns"] show "Returns", none leaves
            // the row blank, and with several matches the last wins.
            Attributes[] attributes = policiesList.get(i).getAttributes();
            txt_policy_img.setText("");
            txtPolicyName.setText("");
            for (int j = 0; j < attributes.length; j++) {
                if (attributes[j].getName().equalsIgnoreCase("intl_Name") && attributes[j].getValue() != null) {
                    txt_policy_img.setText(com.selvimex.channelconnect.R.string.icon_policy_items);
                    txt_policy_img.setTextColor(this.activity.getColor(com.selvimex.channelconnect.R.color.policies_string_color));
                    txt_policy_img.setTypeface(typeFace);
                    txtPolicyName.setText(attributes[j].getValue());
                    txtPolicyName.setTextColor(this.activity.getColor(com.selvimex.channelconnect.R.color.policies_string_color));
                }
            }
        }
        return view;

    }
}
