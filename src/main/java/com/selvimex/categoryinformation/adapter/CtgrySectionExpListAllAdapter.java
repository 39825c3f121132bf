/*
 * Builds an expandable list of category sections. A group's children are either its child sections
 * or, for an entity-bound group, text rows made when onGroupExpanded runs a generic search and
 * joins each record's display attributes. The static helpers buildSearchRequest, search and
 * getRecords build the POST body, run it and flatten the reply; CategoryRelatedGridAdapter reuses
 * buildSearchRequest for its counts. Loaded rows live in sectionRows by group position, filled by
 * the search callback, which then calls notifyDataSetChanged.
 */
package com.selvimex.categoryinformation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.common.Attribute;
import com.selvimex.categoryinformation.common.CategoryInformationUtils;
import com.selvimex.categoryinformation.common.CategorySection;
import com.selvimex.common.GenericSearchEntityResultsAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.web.MizeAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The information view of a category: every configured section is a group. A group with child
 * sections lists them (a tap opens the child's screen); a group bound to an entity lists that
 * entity's records for the category, fetched from /generic/searchResults when it is first expanded.
 */
public class CtgrySectionExpListAllAdapter extends BaseExpandableListAdapter {

	public static final String SEARCH_URL = "/generic/searchResults";

	private final AppCompatActivity context;
	private final LinkedList<CategorySection> sections;
	/**
	 * Values that fill attribute criteria whose own value is blank; see resolveValue.
	 */
	private final String entityCode, brandCode, categoryCode;
	/**
	 * Font loaded once from the assets and applied to each group's next indicator.
	 */
	private final Typeface typeFace;
	/** Display rows of the entity sections, by group position, once loaded. */
	private final Map<Integer, List<String>> sectionRows = new HashMap<>();

	public CtgrySectionExpListAllAdapter(AppCompatActivity context, LinkedList<CategorySection> sections,
										 String entityCode, String brandCode, String categoryCode, Bundle arguments) {
		this.context = context;
		this.sections = sections;
		this.entityCode = entityCode;
		this.brandCode = brandCode;
		this.categoryCode = categoryCode;
		typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
	}

	/**
	 * The generic search body for an entity: criteria from the configured attributes (a blank value
	 * takes the code named by its map key), the display attributes as result definition.
	 */
	public static String buildSearchRequest(String entityName, List<Attribute> criteria, List<Attribute> display,
											String entityCode, String brandCode, String categoryCode, int pageIndex, int pageSize) {
		try {
			JSONObject request = new JSONObject();
			request.put("entityName", entityName);
			// Page index and size are sent as strings, so 0 and 20 go out as "0" and "20".
			request.put("pageIndex", String.valueOf(pageIndex));
			request.put("pageSize", String.valueOf(pageSize));
			JSONArray attributes = new JSONArray();
			if (criteria != null) {
				for (Attribute attribute : criteria) {
					// Entries without a name are skipped rather than sent as nameless criteria.
					if (attribute == null || attribute.getAttributeName() == null) {
						continue;
					}
					JSONObject attr = new JSONObject();
					attr.put("name", attribute.getAttributeName().trim());
					// A missing condition defaults to EQ; names and conditions are trimmed.
					attr.put("condition", attribute.getAttributeCondition() != null ? attribute.getAttributeCondition().trim() : "EQ");
					String value = resolveValue(attribute, entityCode, brandCode, categoryCode);
					// When no value resolves, the criterion is still sent but without a value key.
					if (value != null) {
						attr.put("value", value);
					}
					attributes.put(attr);
				}
			}
			// With no criteria or display list the arrays go out empty rather than missing.
			request.put("attributes", attributes);
			JSONArray resultAttrs = new JSONArray();
			if (display != null) {
				for (Attribute attribute : display) {
					if (attribute != null && attribute.getAttributeName() != null) {
						JSONObject attr = new JSONObject();
						attr.put("name", attribute.getAttributeName());
						attr.put("type", "STRING");
						attr.put("hidden", "N");
						resultAttrs.put(attr);
					}
				}
			}
			JSONObject resultDefn = new JSONObject();
			resultDefn.put("attributes", resultAttrs);
			request.put("resultDefn", resultDefn);
			return request.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Picks a criterion's value: its own trimmed value if not blank, else the code named by its
	 * map key, else null.
	 */
	private static String resolveValue(Attribute attribute, String entityCode, String brandCode, String categoryCode) {
		if (attribute.getAttributeValue() != null && !attribute.getAttributeValue().trim().isEmpty()) {
			return attribute.getAttributeValue().trim();
		}
		String key = attribute.getAttributeMapModalKey();
		if (key == null) {
			return null;
		}
		// Key matching is exact after trimming, so "CategoryCode" with a capital falls to default
		// and resolves to null.
		switch (key.trim()) {
			case "categoryCode":
			case "categoryCodes":
				// The category code wins; with categoryCode null and entityCode "E1", a
				// categoryCodes key resolves to "E1".
				return categoryCode != null ? categoryCode : entityCode;
			case "brandCode":
			case "brandCodes":
				return brandCode;
			case "entityCode":
				return entityCode;
			default:
				return null;
		}
	}

	/** Runs the generic search; the listener gets the MizeResponse whose items are the records. */
	public static void search(AppCompatActivity activity, String postString, int pageIndex, int pageSize, AsyncTaskListener listener) {
		Bundle bundle = new Bundle();
		bundle.putString("JSON_POST_DATA", postString);
		bundle.putString("serviceUrl", SEARCH_URL);
		bundle.putInt("pageIndex", pageIndex);
		bundle.putInt("pageSize", pageSize);
		new GenericSearchEntityResultsAsyncTaskPost(activity, bundle, listener).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
	}

	/** The attributes of each record of the response, as name → value maps. */
	public static List<Map<String, String>> getRecords(MizeResponse response) {
		List<Map<String, String>> records = new ArrayList<>();
		// A null response or null items gives an empty list, never null.
		if (response == null || response.getItems() == null) {
			return records;
		}
		// Items are re-serialized through Gson so each record can be read as JSON whatever type
		// the items list holds.
		JsonArray items = new Gson().toJsonTree(response.getItems()).getAsJsonArray();
		for (JsonElement item : items) {
			Map<String, String> record = new HashMap<>();
			// A record without an attributes array still becomes an empty map, so record count and
			// order match the items.
			if (item.isJsonObject() && item.getAsJsonObject().has("attributes") && item.getAsJsonObject().get("attributes").isJsonArray()) {
				for (JsonElement attr : item.getAsJsonObject().getAsJsonArray("attributes")) {
					JsonObject attrObj = attr.getAsJsonObject();
					if (attrObj.has("name") && !attrObj.get("name").isJsonNull()) {
						JsonElement value = attrObj.get("value");
						// A missing or JSON-null value is stored as "", so the display join below
						// treats it like an absent attribute.
						record.put(attrObj.get("name").getAsString(), value == null || value.isJsonNull() ? "" : value.getAsString());
					}
				}
			}
			records.add(record);
		}
		return records;
	}

	@Override
	public void onGroupExpanded(final int groupPosition) {
		super.onGroupExpanded(groupPosition);
		final CategorySection section = getGroup(groupPosition);
		// Only entity-bound sections without child sections are searched, and only on first
		// expansion: a key in sectionRows, even an empty placeholder, stops a repeat.
		if (section == null || section.getChildSections() != null || section.getEntityName() == null
				|| sectionRows.containsKey(groupPosition)) {
			return;
		}
		// Placeholder put before the request so that collapsing and re-expanding while it runs
		// does not start another search.
		sectionRows.put(groupPosition, new ArrayList<String>());
		int pageSize = 20;
		try {
			if (section.getPageSize() != null) {
				// A pageSize of " 50 " is trimmed to 50; text that is not a number keeps the
				// default 20.
				pageSize = Integer.parseInt(section.getPageSize().trim());
			}
		} catch (NumberFormatException ignored) {
		}
		String body = buildSearchRequest(section.getEntityName(), section.getAttributes(), section.getDisplayAttributes(),
				entityCode, brandCode, categoryCode, 0, pageSize);
		search(context, body, 0, pageSize, new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse result) {
				List<String> rows = new ArrayList<>();
				for (Map<String, String> record : getRecords(result)) {
					StringBuilder row = new StringBuilder();
					if (section.getDisplayAttributes() != null) {
						for (Attribute display : section.getDisplayAttributes()) {
							String value = display != null ? record.get(display.getAttributeName()) : null;
							if (value != null && !value.isEmpty()) {
								// Non-empty display values are joined in display order with " - ":
								// values "Pump", "" and "P-1" give "Pump - P-1".
								row.append(row.length() > 0 ? " - " : "").append(value);
							}
						}
					}
					// Each record adds a row even when none of its display values is set, leaving
					// an empty line.
					rows.add(row.toString());
				}
				// The reported total is kept on the section, where getGroupView reads it for the
				// count badge.
				if (result != null && result.getMeta() != null && result.getMeta().getTotalRecords() != null) {
					section.setTotalRecords(String.valueOf(result.getMeta().getTotalRecords()));
				}
				// Replaces the placeholder; a failed search leaves an empty list, which still
				// blocks further searches for this group.
				sectionRows.put(groupPosition, rows);
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getGroupCount() {
		// A null sections list counts as no groups.
		return sections != null ? sections.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		CategorySection section = getGroup(groupPosition);
		if (section == null) {
			return 0;
		}
		// Child sections take precedence: a section that has them shows them even if it also names
		// an entity.
		if (section.getChildSections() != null) {
			return section.getChildSections().size();
		}
		List<String> rows = sectionRows.get(groupPosition);
		// Zero until the search for this group has stored its rows.
		return rows != null ? rows.size() : 0;
	}

	@Override
	public CategorySection getGroup(int groupPosition) {
		if (sections != null && groupPosition < sections.size()) {
			return sections.get(groupPosition);
		}
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		CategorySection section = getGroup(groupPosition);
		if (section == null) {
			return null;
		}
		if (section.getChildSections() != null) {
			// For a sections group the child is the CategorySection itself; otherwise it is the
			// row text.
			return section.getChildSections().get(childPosition);
		}
		List<String> rows = sectionRows.get(groupPosition);
		return rows != null && childPosition < rows.size() ? rows.get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.ctgry_info_section_list_group, parent, false);
		}
		CategorySection section = getGroup(groupPosition);
		if (section == null) {
			return convertView;
		}
		TextView header = (TextView) convertView.findViewById(R.id.tv_header);
		header.setTypeface(null, Typeface.BOLD);
		header.setText(LocalizationHelper.getInstance().getLocaleString(section.getLocaleCode(), section.getName()));
		((TextView) convertView.findViewById(R.id.tv_ctgry_grp_item_next)).setTypeface(typeFace);
		TextView count = (TextView) convertView.findViewById(R.id.tv_ctgry_grp_item_count);
		// The badge shows only once a total is known and showCountView is not "N": total "8" with
		// showCountView "Y" or null shows 8.
		boolean showCount = section.getTotalRecords() != null && !"N".equalsIgnoreCase(section.getShowCountView());
		convertView.findViewById(R.id.ctgry_grp_count).setVisibility(showCount ? View.VISIBLE : View.GONE);
		count.setText(showCount ? section.getTotalRecords() : "");
		// Progress and add indicators are hidden on every group row.
		convertView.findViewById(R.id.tv_ctgry_grp_item_progress).setVisibility(View.GONE);
		convertView.findViewById(R.id.ll_ctgry_grp_item_add).setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.ctgry_info_section_list_child_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.ctgry_inf_child_item_title);
		Object child = getChild(groupPosition, childPosition);
		// Child sections get a click that opens their screen by section code; plain rows get their
		// listener cleared so a recycled view does not keep an earlier section's click.
		if (child instanceof CategorySection) {
			final CategorySection childSection = (CategorySection) child;
			title.setText(LocalizationHelper.getInstance().getLocaleString(childSection.getLocaleCode(), childSection.getName()));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A section without a code does nothing when tapped.
					if (childSection.getSectionCode() != null) {
						CategoryInformationUtils.getInstance().navigateToScreen(childSection.getSectionCode().trim(), context);
					}
				}
			});
		} else {
			title.setText(child != null ? child.toString() : "");
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports selectable, including text rows with no click action.
		return true;
	}
}
