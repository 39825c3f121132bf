/*
 * Fills each list row with only the updated-date label and value taken from a HomeList's
 * attributes, and records the row's master_Id by position so getSelectedMasterId can return it
 * later. getView inflates a row and hands it to populateRow, which reads attributes through
 * getValueForAttr and writes master_ids. A position's id is known only after that row has been
 * drawn.
 */
package com.selvimex.service.serviceorder.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.service.R;

import java.util.ArrayList;
import java.util.List;

public class AttendanceAndAuditAdapter extends ArrayAdapter<HomeList> {

    AppCompatActivity activity;
    List<HomeList> timeDetailsList;
    /**
     * Row ids by position. Slots for rows not yet drawn hold null, and the list grows only as
     * populateRow reaches higher positions.
     */
    List<String> master_ids;
    private int rowLayout;

    public AttendanceAndAuditAdapter(AppCompatActivity activity, int rowLayout, List<HomeList> timeDetailsList) {

        super(activity, R.layout.time_details_item, timeDetailsList);
        this.activity = activity;
        this.rowLayout = R.layout.time_details_item;
        this.timeDetailsList = timeDetailsList ;
        master_ids = new ArrayList<>();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(rowLayout, parent, false);

        populateRow(rowView, position);
        return rowView;
    }

    private void populateRow(View row, int position){
        TextView tv_typeString      = (TextView) row.findViewById(R.id.typeString);
        TextView tv_totTimeString   = (TextView) row.findViewById(R.id.totTimeString);
        TextView tv_startDtString   = (TextView) row.findViewById(R.id.startDtString);
        TextView tv_endDtStr        = (TextView) row.findViewById(R.id.endDtStr);
        TextView tv_startDtStringLabel        = (TextView) row.findViewById(R.id.startDtStringLabel);
        TextView tv_endDtStrLabel        = (TextView) row.findViewById(R.id.endDtStrLabel);
        LinearLayout ll_totalType   = (LinearLayout) row.findViewById(R.id.ll_total_type);
        LinearLayout ll_endTime   = (LinearLayout) row.findViewById(R.id.ll_endTime);
        // Of the views looked up above, only the start-date label and its value stay visible;
        // every other one is hidden on each row.
        tv_typeString.setVisibility(View.GONE);
        tv_totTimeString.setVisibility(View.GONE);
        tv_endDtStr.setVisibility(View.GONE);
        tv_endDtStrLabel.setVisibility(View.GONE);
        ll_totalType.setVisibility(View.GONE);
        ll_endTime.setVisibility(View.GONE);
        HomeList homeList = timeDetailsList.get(position);
        tv_startDtStringLabel.setText(LocalizationHelper.getInstance().getLocaleString(getContext().getResources().getString(R.string.LABEl_UPDATED_DATE), "Updated Date"));
        tv_startDtString.setText(getValueForAttr(homeList, "master_UpdatedDate"));
        // Pads with nulls so that set(position) stays in range when rows are drawn out of order.
        // With size 3 and position 5, three nulls are added (size 6) before index 5 is set.
        while (master_ids.size() <= position) {
            master_ids.add(null);
        }
        master_ids.set(position, getValueForAttr(homeList, "master_Id"));
    }

    /**
     * Returns the value of the first attribute whose name matches attr, ignoring case. It returns
     * null when the item has no attributes or nothing matches.
     */
    private String getValueForAttr(HomeList homeList, String attr){
        if(homeList.getAttributes()!= null && homeList.getAttributes().length>0){
            for (Attributes attribute : homeList.getAttributes()){
                if(attribute.getName().equalsIgnoreCase(attr))
                    return attribute.getValue();
            }
        }
        return null;
    }

    /**
     * Indexes master_ids, which holds each row's master_Id at that row's position, set every time
     * getView populates the row.
     */
    public String getSelectedMasterId(int position) {
        // A position whose row was never drawn but lies below a drawn one returns null. A position
        // at or past the list's current size throws IndexOutOfBoundsException.
        return master_ids.get(position);
    }
}
