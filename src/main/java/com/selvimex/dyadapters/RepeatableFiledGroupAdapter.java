/*
 * Shows a list of repeatable field group rows, lets the user check rows and narrows the list with
 * a text filter. getView fills each row from the list currently shown, using one of two layouts
 * chosen by a flag fixed at construction. The filter always searches the full list and replaces
 * the shown list in publishResults, which also updates an optional count label and swaps the list
 * view for a no-results view. Checked rows are kept in a SparseBooleanArray keyed by each row's
 * index in the full list, so toggleSelection and getView both translate shown positions through
 * indexOf before touching it.
 */
package com.selvimex.dyadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.selvimex.androidutils.R;
import com.selvimex.dywidgets.MZRepeatableFieldModel;

import java.util.ArrayList;
import java.util.List;

public class RepeatableFiledGroupAdapter extends BaseAdapter implements Filterable {

    private final Context mContext;
    /**
     * Rows currently shown. getCount, getItem and getView all index into this list, and
     * publishResults replaces it with each filter result.
     */
    private List<MZRepeatableFieldModel> mMzRepeatableList;
    private final LayoutInflater inflater;

    /**
     * Holds only true entries, because selectView deletes unchecked keys, so size() equals the
     * number of checked rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * While true, getView hides every checkbox. removeSelection sets it and toggleSelection clears
     * it.
     */
    private boolean removeCheckBox;
    /**
     * Fixed for the adapter's lifetime, so a recycled view always carries the holder type that
     * getView expects to cast its tag to.
     */
    private final boolean isTech;


    public RepeatableFiledGroupAdapter(final AppCompatActivity context,
                                       final List<MZRepeatableFieldModel> list, boolean _fromTech,TextView tvItemCountTxt,TextView no_resultsfound,ListView mListView) {
        mContext = context;
        mMzRepeatableList = list;
        // The full list starts as the same reference as the shown list. Filters always search this
        // one, so a new query never narrows an already filtered result.
        originalmMzRepeatableList = mMzRepeatableList;
        inflater = context.getLayoutInflater();
        mSelectedItemsIds = new SparseBooleanArray();
        isTech = _fromTech;
        tv_filter_item_count = tvItemCountTxt;
        this.no_resultsfound = no_resultsfound;
        this.mListVIew = mListView;

        // Loaded once here and applied to the icon text views of each technician row holder.
        typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
    }

    @Override
    public int getCount() {

            // Returns 0 when the shown list is null, for example after a filter result with null
            // values.
            return  (mMzRepeatableList != null)?mMzRepeatableList.size():0;


    }

    @Override
    public Object getItem(final int position) {
        return mMzRepeatableList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position in the shown list, so the same model gets a different id once a
        // filter moves it.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        RepeatableFieldGroupTechViewHolder holderTech = null;

        RepeatableFieldGroupViewHolder holder = null;

        // A new view gets a holder stored as its tag. A recycled view reuses that tag instead of
        // repeating the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(getLayout(), parent, false);
            if (isTech) {
                holderTech = new RepeatableFieldGroupTechViewHolder(view);
                view.setTag(holderTech);
            }else{
                holder = new RepeatableFieldGroupViewHolder(view);
                view.setTag(holder);
            }
        }
        else {
            if (isTech) {
                holderTech = (RepeatableFieldGroupTechViewHolder) (view.getTag());

            }else{
                holder = (RepeatableFieldGroupViewHolder) (view.getTag());
            }
        }

        if(isTech && holderTech != null){
            holderTech.title.setText(mMzRepeatableList.get(position).getTitle());
            holderTech.summary.setText(mMzRepeatableList.get(position).getSummary());
        }else{
            holder.title.setText(mMzRepeatableList.get(position).getTitle());
            holder.summary.setText(mMzRepeatableList.get(position).getSummary());
            // getView hides the checkbox while removeCheckBox is set and shows it otherwise.
            if (removeCheckBox) {
                holder.cb_select.setVisibility(View.GONE);
            } else {
                holder.cb_select.setVisibility(View.VISIBLE);
            }

            // Selection is keyed by the row's index in the full list, so a filter leaves each
            // selected row checked wherever it now sits.
            if (getSelectedIds().get(originalmMzRepeatableList.indexOf(mMzRepeatableList.get(position)))) {
                holder.cb_select.setChecked(true);
            }
            else {
                holder.cb_select.setChecked(false);
            }
        }

        return view;
    }

    /**
     * Same flag as the holder choice, so each layout is always paired with the holder that knows
     * its ids.
     */
    private int getLayout() {
        if (isTech) {
            return R.layout.new_repeatable_fieldgroup_technician_item;
        }else{
            return R.layout.new_repeatable_fieldgroup_item;
        }

    }

    // ---------------------inner class for View-------------------------//

    private ListView mListVIew;
    private TextView no_resultsfound;
    private TextView tv_filter_item_count;

    /**
     * The four icon views get the icon typeface. techName and status are looked up, but getView
     * writes only title and summary.
     */
    private class RepeatableFieldGroupTechViewHolder {
        TextView   title;
        TextView   summary;

        TextView techName;
        TextView status;


        TextView iconAudit;
        TextView iconCalender;
        TextView iconTimeReport;
        TextView iconOptions;

        public RepeatableFieldGroupTechViewHolder(final View view) {
            iconAudit = (TextView) view.findViewById(R.id.icon_new_fg_tech_audit);
            iconCalender = (TextView) view.findViewById(R.id.icon_new_fg_tech_calender);
            iconTimeReport = (TextView) view.findViewById(R.id.icon_new_fg_tech_time_report);
            iconOptions = (TextView) view.findViewById(R.id.icon_new_fg_tech_options);

            iconAudit.setTypeface(typeFace);
            iconOptions.setTypeface(typeFace);
            iconCalender.setTypeface(typeFace);
            iconTimeReport.setTypeface(typeFace);

            title = (TextView) view.findViewById(R.id.new_fg_tech_title);
            summary = (TextView)  view.findViewById(R.id.new_fg_tech_summary);
            techName = (TextView)  view.findViewById(R.id.new_fg_tech_name);
            status = (TextView) view.findViewById(R.id.new_fg_tech_status);
        }
    }

    public class RepeatableFieldGroupViewHolder {
        TextView   title;
        TextView   summary;
        AppCompatCheckBox cb_select;

        public RepeatableFieldGroupViewHolder(final View view) {
            title = (TextView) view.findViewById(R.id.txt_rpt_fg_title);
            summary = (TextView)  view.findViewById(R.id.txt_rpt_fg_summary);
            cb_select = (AppCompatCheckBox) view.findViewById(R.id.cb_rpt_fg);
        }
    }

    private List<MZRepeatableFieldModel> originalmMzRepeatableList;

    private final Typeface typeFace;
    @Override
    public Filter getFilter() {

        return new Filter(){

            @Override
            protected FilterResults performFiltering(CharSequence obj) {
                FilterResults results = new FilterResults();
                ArrayList<MZRepeatableFieldModel> allMatchedList = new ArrayList<MZRepeatableFieldModel>();
                if(originalmMzRepeatableList == null){
                    originalmMzRepeatableList = new ArrayList<MZRepeatableFieldModel>(mMzRepeatableList);
                }
                // A null or empty query restores the whole full list rather than building a copy.
                if (obj == null || obj.length() == 0) {
                    results.count = originalmMzRepeatableList.size();
                    results.values = originalmMzRepeatableList;
                } else{
                for (int i = 0; i < originalmMzRepeatableList.size(); i++) {

                    String title = originalmMzRepeatableList.get(i).getTitle();
                    String summary = originalmMzRepeatableList.get(i).getSummary();
                    // Commas are stripped from the summary before matching, so the query "12"
                    // matches a summary of "1,2".
                    summary = (summary != null) ? summary.replace(",","").trim() : null;
                    String attrsStr = originalmMzRepeatableList.get(i).getFilterField();
                    attrsStr = (attrsStr != null) ? attrsStr.replace(",","").trim() : "";
                    // filter field holds "%"-separated "key:value" pairs; the first value is matched exactly
                    String[] multiAttr = attrsStr.split("%");
                    String sname = "";
                    String otherAttr = "";
                    // The first pair's value becomes sname, and later values are joined with "|".
                    // For example, "sn:AB1%model:X100%brand:Acme" gives sname "AB1" and otherAttr
                    // "X100|Acme|". A segment without ":" is skipped, and a value that itself
                    // contains ":" keeps only the text before that second colon.
                    for(int m = 0; m < multiAttr.length; m++){
                        String[] keyValue = multiAttr[m].split(":");
                        if (keyValue.length < 2) {
                            continue;
                        }
                        if(m== 0){
                            sname = keyValue[1];
                        }else{
                            otherAttr = otherAttr + keyValue[1]+"|";
                        }
                    }
                    // Rows without a filter field match on a case-insensitive substring of the
                    // title or the comma-stripped summary.
                    if (attrsStr == null || attrsStr.isEmpty()) {
                        if ((title != null && title.toLowerCase().contains(obj.toString().toLowerCase()))
                                || (summary != null
                                && summary.toLowerCase().contains(obj.toString().toLowerCase()))) {
                            allMatchedList.add(originalmMzRepeatableList.get(i));
                        }
                    } else {
                        // Rows with a filter field ignore the summary. They match on a title
                        // substring, an exact case-insensitive sname, or a substring of the joined
                        // other values. With the example above, "ab1" and "x10" match, but "ab"
                        // does not.
                        if ((title != null && title.toLowerCase().contains(obj.toString().toLowerCase()))
                                || (sname != null
                                && sname.toLowerCase().trim()
                                .equalsIgnoreCase(obj.toString().toLowerCase()))
                                || (otherAttr.toLowerCase().contains(obj.toString().toLowerCase()))) {

                            allMatchedList.add(originalmMzRepeatableList.get(i));
                        }

                    }

                }
                results.count = allMatchedList.size();
                results.values = allMatchedList;
                }
                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // When the query is empty, this becomes the full list reference itself.
                mMzRepeatableList = (ArrayList<MZRepeatableFieldModel>)filterResults.values;

                // Count and visibility updates happen only when a count label was supplied. The
                // list and no-results views are then shown one at a time.
                if(tv_filter_item_count!=null) {
                    if (mMzRepeatableList != null) {
                        tv_filter_item_count.setText(mMzRepeatableList.size() + "");
                        if(mMzRepeatableList.size()==0) {
                            // if No search result
                            mListVIew.setVisibility(View.GONE);
                            no_resultsfound.setVisibility(View.VISIBLE);
                        }else{
                            no_resultsfound.setVisibility(View.GONE);
                            mListVIew.setVisibility(View.VISIBLE);
                        }

                    } else {
                        tv_filter_item_count.setText("0");

                    }
                }
                notifyDataSetChanged();
            }

        };
    }



    /**
     * A shown position is translated to the full-list index before flipping its state. indexOf
     * uses equals, so equal models share the first one's key.
     */
    public void toggleSelection(final int position) {

        removeCheckBox = false;
        int index = originalmMzRepeatableList.indexOf(mMzRepeatableList.get(position));
        selectView(index, !mSelectedItemsIds.get(index));
    }

    /**
     * Replaces the array rather than clearing it, so an array obtained earlier from getSelectedIds
     * keeps its old entries. Checkboxes stay hidden until the next toggleSelection.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        removeCheckBox = true;
        notifyDataSetChanged();
    }

    /**
     * Here position is a full-list index, not a shown position. Deleting a key that is absent is
     * harmless.
     */
    public void selectView(final int position, final boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        }
        else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


}
