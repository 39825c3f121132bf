/*
 * Feeds an Android ExpandableListView with web links grouped by key: a group position indexes
 * webLinkGrpList, and that group's key looks up its child LinkAttributeValue list in
 * webLinkHashMap. Group rows show a catalog-translated group name and an up or down glyph from the
 * ccmize.ttf icon font. Child rows show the link title and a favourite icon, and when isNewUi is
 * set the icon's glyph reflects the user's current favourites. Tapping the icon either confirms
 * and deletes the favourite or saves a new one through CategoryInformationUtils, and each
 * completion listener changes the glyph only if the row still shows the same link. Failed
 * responses pass their app messages to handleFailureData.
 */
package com.selvimex.categoryinformation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.common.CategoryInformationUtils;
import com.selvimex.categoryinformation.common.CategorySection;
import com.selvimex.categoryinformation.common.LinkAttributeValue;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.user.UserFavorite;

import java.util.HashMap;
import java.util.LinkedList;

public class CtgryLinkExpandableListAdapter extends BaseExpandableListAdapter {

	private AppCompatActivity _context;
	/**
	 * Group keys in display order; a key's index here is its group position in the list.
	 */
	LinkedList<String> webLinkGrpList ;
    /**
     * Maps each group key to its child links; a key with no entry gives a group with zero
     * children.
     */
    HashMap<String, LinkedList<LinkAttributeValue>> webLinkHashMap;
	Typeface typeFace;
	/**
	 * Only the two longer constructors set this; when false, child rows skip the colour,
	 * arrow-hiding and favourite-state setup.
	 */
	boolean isNewUi;
	/**
	 * Used to decide which links are already favourites; only the six-argument constructor sets
	 * it, so it stays null otherwise.
	 */
	UserFavorite userFavorite;
	/**
	 * Source of optional colour strings for child rows; null unless the six-argument constructor
	 * is used.
	 */
	CategorySection categorySection;

	/**
	 * Leaves isNewUi false and both userFavorite and categorySection null.
	 */
	public CtgryLinkExpandableListAdapter(AppCompatActivity context, LinkedList<String> webLinkGrpList,
                                          HashMap<String, LinkedList<LinkAttributeValue>> webLinkHashMap) {
		this._context = context;
		this.webLinkGrpList = webLinkGrpList;
		this.webLinkHashMap = webLinkHashMap;
		// The arrow and favourite glyph strings set on rows are drawn with this asset font.
		typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/" + "ccmize.ttf");
	}

	public CtgryLinkExpandableListAdapter(AppCompatActivity context, LinkedList<String> webLinkGrpList,
										  HashMap<String, LinkedList<LinkAttributeValue>> webLinkHashMap, boolean isNewUi) {
		this._context = context;
		this.webLinkGrpList = webLinkGrpList;
		this.webLinkHashMap = webLinkHashMap;
		this.isNewUi = isNewUi;
		typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/" + "ccmize.ttf");
	}

	/**
	 * The only constructor that sets categorySection and userFavorite, which the new-UI child rows
	 * read for colours and favourite state.
	 */
	public CtgryLinkExpandableListAdapter(AppCompatActivity _context, CategorySection categorySection,
										  LinkedList<String> webLinkGrpList,
										  HashMap<String, LinkedList<LinkAttributeValue>> webLinkHashMap,
										  boolean isNewUi, UserFavorite userFavorite) {
		this._context = _context;
		this.webLinkGrpList = webLinkGrpList;
		this.webLinkHashMap = webLinkHashMap;
		this.isNewUi = isNewUi;
		this.userFavorite = userFavorite;
		this.categorySection = categorySection;
		typeFace = Typeface.createFromAsset(_context.getAssets(), "fonts/" + "ccmize.ttf");
	}

	/**
	 * Returns null when either collection is missing, the map is empty, the group key is null or
	 * unmapped, the child list is empty, or the element at childPosititon is null.
	 */
	@Override
	public LinkAttributeValue getChild(int groupPosition, int childPosititon) {
		if(webLinkGrpList != null && webLinkHashMap != null && webLinkHashMap.size() > 0 &&
				webLinkGrpList.get(groupPosition) != null && webLinkHashMap.get(webLinkGrpList.get(groupPosition)) != null &&
				webLinkHashMap.get(webLinkGrpList.get(groupPosition)).size() > 0 &&
				webLinkHashMap.get(webLinkGrpList.get(groupPosition)).get(childPosititon) != null) {
			return webLinkHashMap.get(webLinkGrpList.get(groupPosition)).get(childPosititon);
		}
		return null;
	}

	/**
	 * Child ids are positions within the group, so the same id repeats across groups.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * When getChild gives null the convertView passed in is returned unchanged, so it is null if
	 * no recycled view was offered.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (this.getChild(groupPosition, childPosition) != null) {

			final LinkAttributeValue tempAttributeValue = this.getChild(groupPosition, childPosition);
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with a null root, so the layout parameters in the XML root are not
				// resolved against the parent.
				convertView = infalInflater.inflate(R.layout.ctgry_link_child_view, null);
			}

			if (tempAttributeValue != null) {
				TextView txtListChild = (TextView) convertView.findViewById(R.id.tv_ctgry_link_child_title);
				final TextView downnArrow = (TextView) convertView.findViewById(R.id.tv_child_right_arrow);
				final TextView tvLinkFavIcn = (TextView) convertView.findViewById(R.id.tv_link_fav_icon);

				downnArrow.setTypeface(typeFace);
				tvLinkFavIcn.setTypeface(typeFace);

				if(isNewUi){
					LinearLayout llLinkChild = (LinearLayout) convertView.findViewById(R.id.ll_link_child_parent_layout);
					llLinkChild.setNestedScrollingEnabled(true);

					// A colour is applied only when the section supplies a non-empty string, which
					// Color.parseColor must be able to read, such as "#RRGGBB".
					if(categorySection != null && categorySection.getFavIconColorUnSelected() != null &&
							!categorySection.getFavIconColorUnSelected().isEmpty()){
						tvLinkFavIcn.setTextColor(Color.parseColor(categorySection.getFavIconColorUnSelected()));
					}
					if(categorySection != null && categorySection.getHeaderTextColor() != null &&
							!categorySection.getHeaderTextColor().isEmpty()){
						txtListChild.setTextColor(Color.parseColor(categorySection.getHeaderTextColor()));
					}


					downnArrow.setVisibility(View.GONE);
					tvLinkFavIcn.setVisibility(View.VISIBLE);

					// The glyph chosen here doubles as state: the click handler reads the text
					// back to pick between delete and save.
					if(CategoryInformationUtils.getInstance().isFavouriteChild(tempAttributeValue.getMaster_Id(), userFavorite)){
						tvLinkFavIcn.setText(_context.getResources().getString(R.string.ICON_FAVOURITE));
					}
					else {
						tvLinkFavIcn.setText(_context.getResources().getString(R.string.ICON_NOT_FAVOURITE));
					}
				}

				// Tagging the icon with the link's master id lets the asynchronous callbacks below
				// detect that a recycled view now shows a different link.
				tvLinkFavIcn.setTag(tempAttributeValue.getMaster_Id());
				tvLinkFavIcn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						if(tempAttributeValue.getMaster_Id() != null) {
							// If the icon currently shows the favourite glyph the tap removes the
							// favourite; any other text means add.
							String favStatus = ((TextView)view).getText().toString();
							if (favStatus.equalsIgnoreCase(_context.getResources().getString(R.string.ICON_FAVOURITE))) {

								// Deletion runs only after the user confirms; the Cancel listener
								// does nothing.
								CommonUtilities.getInstance().showDialog(_context, null, "Info", "Are you sure you want to unfavorite?", "Yes", "Cancel", new View.OnClickListener() {
									@Override
									public void onClick(View dialogView) {

										AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
											@Override
											public void OnTaskStarted() {

											}

											@Override
											public void OnTaskInProgress(int progress) {

											}

											@Override
											public void OnTaskCompleted(MizeResponse mizeResponse) {

												if (mizeResponse != null && mizeResponse.getMeta() != null) {
													if (mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
														// Compares with the tag at completion time, so a
														// view rebound to another link keeps its own glyph.
														if (tempAttributeValue.getMaster_Id().equals(view.getTag())) {
															((TextView) view).setText(_context.getResources().getString(R.string.ICON_NOT_FAVOURITE));
														}
													} else {
														handleFailureData(mizeResponse.getMeta());
													}
												}

											}
										};
										// The favourite record id is looked up by master id among
										// the "Web Link" child favourites and that record is
										// deleted.
										CategoryInformationUtils.getInstance().deleteFavourite(_context, CategoryInformationUtils.getInstance().getFavouriteChildId(""+tempAttributeValue.getMaster_Id(),
												CategoryInformationUtils.getInstance().getChildFavorites("Web Link")), asyncTaskListener);
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View view) {

									}
								});
							} else {
								AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
									@Override
									public void OnTaskStarted() {

									}

									@Override
									public void OnTaskInProgress(int progress) {

									}

									@Override
									public void OnTaskCompleted(MizeResponse mizeResponse) {

										if (mizeResponse != null && mizeResponse.getMeta() != null) {
											if (mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
												// Same recycled-view check as the delete path before
												// showing the favourite glyph.
												if (tempAttributeValue.getMaster_Id().equals(view.getTag())) {
													((TextView) view).setText(_context.getResources().getString(R.string.ICON_FAVOURITE));
												}
												// After a successful save the favourites are
												// requested again with no listener; the delete path
												// does not do this.
												CategoryInformationUtils.getInstance().getFavorites(_context, null);
											} else {
												handleFailureData(mizeResponse.getMeta());
											}
										}
									}
								};
								// Saves with the fixed values "Knowledge", "Favorite" and "Web
								// Link" together with the link's URL, document types and master
								// title.
								CategoryInformationUtils.getInstance().saveFavorite(_context, tempAttributeValue.getMaster_Id(), "Knowledge", "Favorite",
										tempAttributeValue.getAccessURL(), tempAttributeValue.getDocumentTypes(), "Web Link", tempAttributeValue.getMaster_Title(), asyncTaskListener);
							}
						}
					}
				});
				// A null title becomes an empty string so a recycled row does not keep the
				// previous link's text.
				txtListChild.setText(tempAttributeValue.getTitle() != null ? tempAttributeValue.getTitle() : "");
				convertView.setNestedScrollingEnabled(true);
			}
		}
		return convertView;
	}

	/**
	 * Zero when either collection is missing, the map is empty, or the group key is null or
	 * unmapped; otherwise the full list size, including any null elements that getChildView leaves
	 * unbound.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if(webLinkGrpList != null && webLinkHashMap != null && webLinkHashMap.size() > 0 &&
				webLinkGrpList.get(groupPosition) != null && webLinkHashMap.get(webLinkGrpList.get(groupPosition)) != null) {
			return webLinkHashMap.get(webLinkGrpList.get(groupPosition)).size();
		}
		return 0;
	}

	/**
	 * Returns null when the key list is missing or empty or the key at this position is null.
	 */
	@Override
	public String getGroup(int groupPosition) {
		if(webLinkGrpList != null && webLinkGrpList.size() > 0 && webLinkGrpList.get(groupPosition) != null) {
			return webLinkGrpList.get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		if(webLinkGrpList != null) {
			return webLinkGrpList.size();
		}
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Unlike child rows, group rows are inflated against the parent without attaching, so the XML
	 * layout parameters apply.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		String headerTitle = getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.ctgry_link_group_view, parent, false);
		}

		// With a null key the recycled view's previous contents are left as they are.
		if (headerTitle != null) {

			LinearLayout llLinkChild = (LinearLayout) convertView.findViewById(R.id.ll_link_child_layout);
			llLinkChild.setNestedScrollingEnabled(true);

			final TextView downnArrow = (TextView) convertView.findViewById(R.id.grp_drop_down);
			downnArrow.setTypeface(typeFace);
			TextView lblListHeader = (TextView) convertView.findViewById(R.id.tv_ctgry_link_header_title);

			// The new UI uses a 16sp header on a gray background.
			if(isNewUi){
				lblListHeader.setTextSize(16);
				llLinkChild.setBackgroundColor(_context.getResources().getColor(R.color.gray_bg));
			}

			// The glyph flips between up and down circles with the expansion state on every bind.
			if (isExpanded)
				downnArrow.setText(_context.getResources().getString(R.string.SUMMARY_UP_CIRCLE));
			else
				downnArrow.setText(_context.getResources().getString(R.string.SUMMARY_DOWN_CIRCLE));

			downnArrow.setVisibility(View.VISIBLE);

			// The raw group key is displayed through the "WebLinkGroups" catalog lookup rather
			// than directly.
			lblListHeader.setText(CatalogUtils.getInstance().getNameFromCatalog(_context, "WebLinkGroups", headerTitle));
		}
		convertView.setNestedScrollingEnabled(true);
		return convertView;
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

	/**
	 * Joins each app message's short description followed by a newline and shows the result in one
	 * info dialog; for messages "A" and "B" the text is "A\nB\n". Nothing is shown when meta is
	 * null or has no messages, and exceptions are only printed.
	 */
	public void handleFailureData(ResponseMeta meta) {

		try {
			if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {

				String errorMsgStr = "";

				for (int i = 0; i < meta.getAppMessages().size(); i++) {

					errorMsgStr += meta.getAppMessages().get(i).getShortDesc() + "\n";
				}
				CommonUtilities.getInstance().showDialog(_context, null, _context.getResources().getString(R.string.info), errorMsgStr, _context.getResources().getString(R.string.ok));
			}
		} catch (JsonSyntaxException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
