/*
 * Feeds an ExpandableListView with one group per related item and exactly one child per group,
 * that child being a vertical RecyclerView of the item's search results. Group headers show the
 * item name, its count from countMap or a progress bar while no count is stored, and an up or down
 * icon chosen from the expanded state. A child looks up its list in childItems by the group's item
 * name and hands it, with the group's sbName, to a new RelatedItemChildAdapter. The list and maps
 * are held by reference and read each time a view is requested.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.androidutils.R;
import com.selvimex.common.TagRelatedItem;
import com.selvimex.domain.home.HomeList;

import java.util.List;
import java.util.Map;

public class TagRelatedItemsExpandleAdapter extends BaseExpandableListAdapter {
    AppCompatActivity context;
    List<TagRelatedItem> relatedItems;
    Typeface typeface;
    Map<String, List<HomeList>> childItems;
    Map<String, String> countMap;
    String tagName;

    public TagRelatedItemsExpandleAdapter(AppCompatActivity context, List<TagRelatedItem> relatedItems, Map<String, List<HomeList>> childItems, Map<String, String> countMap, String tagName) {
        this.context = context;
        this.relatedItems = relatedItems;
        this.tagName = tagName;
        this.childItems = childItems;
        this.countMap = countMap;
        // Icon font from assets, applied to the arrow view of each newly inflated group header.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
    }

    @Override
    public int getGroupCount() {

        if (relatedItems != null) {
            return relatedItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: a single row holding the whole result list, not one
        // row per record.
        return 1;
    }

    @Override
    public TagRelatedItem getGroup(int groupPosition) {
        if (relatedItems != null) {
            return relatedItems.get(groupPosition);
        } else {
            return null;
        }
    }

    @Override
    public List<HomeList> getChild(int groupPosition, int childPosition) {
        if (relatedItems.get(groupPosition) != null) {
            // Results are keyed by item name, so a name with no stored entry yields null here.
            return childItems.get(relatedItems.get(groupPosition).getItemName());
        } else {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; taps are handled by each record's own listener in
        // RelatedItemChildAdapter.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, which stay stable only while relatedItems keeps its
        // order.
        return true;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        TagRelatedItem tagRelatedItem = getGroup(groupPosition);
        GroupViewHolder groupViewHolder;
        // A new header is inflated and its views looked up once, then the holder is stored as the
        // view's tag and read back when the view is reused.
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.tag_relateditem_group_view, parent, false);

            groupViewHolder = new GroupViewHolder();
            groupViewHolder.relatedItemTagHeader = convertView.findViewById(R.id.tv_tag_header);
            groupViewHolder.fl_tag_count = convertView.findViewById(R.id.tag_grp_count);
            groupViewHolder.count = convertView.findViewById(R.id.tv_tag_grp_item_count);
            groupViewHolder.imgArrow = convertView.findViewById(R.id.tv_tag_grp_item_next);
            groupViewHolder.imgArrow.setTypeface(typeface);
            groupViewHolder.progressBar = convertView.findViewById(R.id.tv_tag_grp_item_progress);
            convertView.setTag(groupViewHolder);
        }else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
            groupViewHolder.relatedItemTagHeader.setText(tagRelatedItem.getItemName());

        // A count of "0" still hides the progress bar; only a missing key shows it, as when no
        // reply has stored a count for that item.
        if(countMap.get(tagRelatedItem.getItemName())!= null){
            groupViewHolder.count.setText(countMap.get(tagRelatedItem.getItemName()));
            groupViewHolder.progressBar.setVisibility(View.GONE);
        } else {
            groupViewHolder.count.setText("");
            groupViewHolder.progressBar.setVisibility(View.VISIBLE);
        }

        // Both branches set the icon so a reused header never keeps the icon of the group it
        // showed before.
        if (isExpanded) {
            groupViewHolder.imgArrow.setText(context.getResources().getString(R.string.SUMMARY_UP_CIRCLE));

        } else {
            groupViewHolder.imgArrow.setText(context.getResources().getString(R.string.SUMMARY_DOWN_CIRCLE));
        }
            convertView.setNestedScrollingEnabled(true);

        return convertView;
    }

    public class GroupViewHolder {
        private TextView relatedItemTagHeader;
        private TextView count;
        private ProgressBar progressBar;
        private TextView imgArrow;
        FrameLayout fl_tag_count;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        List<HomeList> homeLists = getChild(groupPosition, childPosition);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused here: each call inflates a new child view and builds a new
        // RecyclerView adapter over the current list.
        View convertViewChild = mLayoutInflater.inflate(R.layout.tagrelated_item_section_all_child_item, null);
        ChildeViewolder childViewChild = new ChildeViewolder();

        childViewChild.rc_relateditesm = (RecyclerView) convertViewChild.findViewById(R.id.rc_relateditesm);
        childViewChild.rc_relateditesm.setHasFixedSize(false);
        childViewChild.rc_relateditesm.setNestedScrollingEnabled(true);
        // A vertical LinearLayoutManager lists the records top to bottom; a RecyclerView lays out
        // no rows until a layout manager is set.
        childViewChild.rc_relateditesm.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The group's sbName goes to the child adapter, which passes it on each record tap.
        RelatedItemChildAdapter relatedItemsAdapterAll = new RelatedItemChildAdapter(context, homeLists, relatedItems.get(groupPosition).getSbName());
        childViewChild.rc_relateditesm.setAdapter(relatedItemsAdapterAll);

        convertViewChild.setNestedScrollingEnabled(true);

        return convertViewChild;
    }

    public class ChildeViewolder {
        RecyclerView rc_relateditesm;

    }
}
