/*
 * Feeds an ExpandableListView with category sections: each group is a CategorySection from
 * categorySectionsList and its children come from that section's getChildSections(). Group and
 * child titles go through LocalizationHelper with each section's locale code and name. Every bind
 * of a non-null group row calls getCounts, which reads the entity's stored result attributes from
 * the offline database, keeps them in resultAttr, and has getResultCount build a JSON count
 * request. ResultCountAsyncTaskPost runs that request on a thread pool, given the row's progress
 * bar and count view to fill. Only the Related_RecentKC group shows its count frame and sends a
 * categoryCodes filter.
 */
package com.selvimex.categoryinformation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.common.CategoryInformationUtils;
import com.selvimex.categoryinformation.common.CategoryPanelCardItem;
import com.selvimex.categoryinformation.common.CategorySection;
import com.selvimex.common.ResultCountAsyncTaskPost;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.web.MizeAsyncTask;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CtgrySectionExpandableListAdapter extends BaseExpandableListAdapter {
	
	private AppCompatActivity _context;
    LinkedList<CategorySection> categorySectionsList;
    Typeface typeFace;
	/**
	 * Attributes of the entity last parsed by getCounts; one field serves every group, so each
	 * group bind overwrites it before getResultCount reads it.
	 */
	ResultAttribute[] resultAttr;

	public CtgrySectionExpandableListAdapter(AppCompatActivity context,
											 LinkedList<CategorySection> categorySectionsList) {
		this._context = context;
		this.categorySectionsList  = categorySectionsList;
		typeFace= Typeface.createFromAsset(context.getAssets(), "fonts/" + "ccmize.ttf");
    }
 
    @Override
    public CategorySection getChild(int groupPosition, int childPosititon) {
    	// Returns null when the list is missing or empty, groupPosition is past the end, the
    	// section or its child list is null, the child list is empty, or the child itself is null.
    	if(categorySectionsList != null && categorySectionsList.size() > 0 && groupPosition < categorySectionsList.size() &&
                categorySectionsList.get(groupPosition) != null && categorySectionsList.get(groupPosition).getChildSections() != null &&
                categorySectionsList.get(groupPosition).getChildSections().size() > 0 &&
                categorySectionsList.get(groupPosition).getChildSections().get(childPosititon) != null) {
            return categorySectionsList.get(groupPosition).getChildSections().get(childPosititon);
        }
        return null;
    }
 
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group and repeat across groups.
        return childPosition;
    }
 
    @Override
    public View getChildView(int groupPosition, final int childPosition, 
            boolean isLastChild, View convertView, ViewGroup parent) {

		// When getChild gives null the convertView passed in is returned unchanged, null if
		// nothing was recycled.
		if(this.getChild(groupPosition, childPosition) != null) {

			final CategorySection tempCategorySection = this.getChild(groupPosition, childPosition);

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with a null root, so the XML root's layout parameters are not resolved
				// against the parent.
				convertView = infalInflater.inflate(R.layout.ctgry_info_section_list_child_item, null);
			}

			if(tempCategorySection != null) {

				TextView txtListChild = (TextView) convertView.findViewById(R.id.ctgry_inf_child_item_title);
				txtListChild.setText(LocalizationHelper.getInstance().getLocaleString(tempCategorySection.getLocaleCode(), tempCategorySection.getName()));
			}
		}
        return convertView;
    }
 
    @Override
    public int getChildrenCount(int groupPosition) {
    	// Zero when the list is missing or empty, groupPosition is out of range, or the section or
    	// its child list is null.
    	if(categorySectionsList != null && categorySectionsList.size() > 0 && groupPosition < categorySectionsList.size() &&
        		categorySectionsList.get(groupPosition) != null && categorySectionsList.get(groupPosition).getChildSections() != null) {
            return categorySectionsList.get(groupPosition).getChildSections().size();
        }
        return 0;
    }
 
    @Override
    public CategorySection getGroup(int groupPosition) {
		if(categorySectionsList != null && categorySectionsList.size() > 0 && groupPosition < categorySectionsList.size() &&
				categorySectionsList.get(groupPosition) != null) {
            return categorySectionsList.get(groupPosition);
        }
        return null;
    }
 
    @Override
    public int getGroupCount() {
    	if(categorySectionsList != null) {
            return categorySectionsList.size();
    	}
    	return 0;
    }
 
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
 
    /**
     * Because getCounts runs on each bind, re-binding a group row after scrolling or expanding can
     * start a new count request.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
    	CategorySection headerCategorySection = getGroup(groupPosition);


        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.ctgry_info_section_list_group, parent,false);
        }

        if(headerCategorySection != null)
        {
        	TextView lblListHeader = (TextView) convertView.findViewById(R.id.tv_header);
			TextView circleAdd = (TextView)convertView.findViewById(R.id.tv_ctgry_grp_item_circular_add);
        	lblListHeader.setTypeface(null, Typeface.BOLD);
        	lblListHeader.setText(LocalizationHelper.getInstance().getLocaleString(headerCategorySection.getLocaleCode(), headerCategorySection.getName()));
			final TextView downnArrow = (TextView) convertView.findViewById(R.id.tv_ctgry_grp_item_next);
			downnArrow.setTypeface(typeFace);

			circleAdd.setTypeface(typeFace);
			final FrameLayout categoryCount = (FrameLayout)convertView.findViewById(R.id.ctgry_grp_count);

			LinearLayout llAdd = (LinearLayout)convertView.findViewById(R.id.ll_ctgry_grp_item_add);

			TextView count = (TextView)convertView.findViewById(R.id.tv_ctgry_grp_item_count);
			final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.tv_ctgry_grp_item_progress);

			// The progress bar and count view handed over belong to this row, which may be a
			// recycled view.
			getCounts(categorySectionsList.get(groupPosition).getEntityName(),progressBar,count);

			// getEntityName() is called on directly, so every group section needs a non-null
			// entity name here.
			if(categorySectionsList.get(groupPosition).getEntityName().equalsIgnoreCase("Related_RecentKC"))
			{
				categoryCount.setVisibility(View.VISIBLE);
			}
			else {
				categoryCount.setVisibility(View.GONE);
			}
			// The add layout is hidden for every group.
			llAdd.setVisibility(View.GONE);

		}
        return convertView;
    }

    /**
     * The stored entity info is a JSON array of result attributes; only a non-empty array replaces
     * resultAttr and leads to a count request. Any failure, including JSON that cannot be parsed,
     * is printed and no request is made.
     */
    private void getCounts(String entityName, ProgressBar progressBar, TextView count) {
		try {
			OfflineDataHelper dataHelper = new OfflineDataHelper();
			String entityInfo = dataHelper.getEntityFromDB(_context, entityName);
			Gson gson = new Gson();

			// Entity Information Parsing
			ResultAttribute[] attributes = gson.fromJson(entityInfo, new TypeToken<ResultAttribute[]>() {
			}.getType());
			if (attributes!=null && attributes.length > 0)
			{
				resultAttr=attributes;
				getResultCount(entityName,progressBar,count);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a body such as {"entityName":…, "pageIndex":"0", "pageSize":"0",
	 * "attributes":[filters], "resultDefn":{"attributes":[…]}, "tenantCode":…} and starts the
	 * count task.
	 */
	private void  getResultCount(String entityName, ProgressBar progressBar, TextView count)
	{
		String requestbody=null;
		Bundle extras = new Bundle();
		JSONArray items;
		JSONObject jsonResultDef;
		try
		{
			JSONObject jsonObject = new JSONObject();
			items = new JSONArray();
			JSONObject curatedCategory= new JSONObject();

			// Related_RecentKC gets one EQ filter on categoryCodes; when several panel card items
			// have the trimmed key "categoryCode" the last one's value wins, and with none the
			// filter has no value.
			if(entityName != null && entityName.equalsIgnoreCase("Related_RecentKC")) {
				curatedCategory.put("name","categoryCodes");
				if(CategoryInformationUtils.getInstance().getCategoryPanelCardItemsList() !=  null) {
					for (CategoryPanelCardItem item : CategoryInformationUtils.getInstance().getCategoryPanelCardItemsList()) {
						if (item != null && item.getMapModelKey() != null && !item.getMapModelKey().trim().isEmpty() &&
								item.getMapModelKey().trim().equalsIgnoreCase("categoryCode")) {
							curatedCategory.put("value", item.getValue());
						}
					}
				}
				curatedCategory.put("condition","EQ");
				items.put(curatedCategory);
			}

			jsonResultDef = new JSONObject();
			JSONArray attributesArray = new JSONArray();
			if (resultAttr!=null)
			{

				// Each stored attribute is copied field by field; the local JSONObject named
				// resultAttr hides the field, so the field is reached through this.resultAttr.
				for (int i = 0; i < resultAttr.length; ++i) {

					JSONObject resultAttr = new JSONObject();
					resultAttr.put("name", this.resultAttr[i].getName());
					resultAttr.put("type", this.resultAttr[i].getType());
					resultAttr.put("label", this.resultAttr[i].getLabel());
					resultAttr.put("hidden", this.resultAttr[i].getHidden());
					resultAttr.put("alignment", this.resultAttr[i].getAlignment());
					resultAttr.put("labelCode", this.resultAttr[i].getLabelCode());
					resultAttr.put("displayType", this.resultAttr[i].getDisplayType());
					attributesArray.put(resultAttr);
				}
			}
			jsonResultDef.put("attributes", attributesArray);

			jsonObject.put("entityName", entityName);
			// Page index and size go as strings in the body and as ints in the extras bundle.
			jsonObject.put("pageIndex", "0");
			jsonObject.put("pageSize", "0");
			jsonObject.put("attributes", items);
			jsonObject.put("resultDefn", jsonResultDef);
			jsonObject.put("tenantCode", CommonUtilities.getInstance().getTenantCode(_context));
			requestbody = jsonObject.toString();

			extras.putInt("pageIndex", 0);
			extras.putInt("pageSize", 0);

		}
		catch (Exception e) {
			e.printStackTrace();

		}
		// Without connectivity no task starts and the row's progress bar and count view are not
		// updated.
		if (ConnectionManager.getInstance().isInternetAvailable(_context)) {
			new ResultCountAsyncTaskPost<>(_context, requestbody,progressBar,count,extras).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
		}
	}
 
    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable.
        return false;
    }
 
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
