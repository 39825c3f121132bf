package com.selvimex.dywidgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchCriteria;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.OfflineProductCatalogModel;
import com.selvimex.domain.product.Product;
import com.selvimex.domain.product.ProductCategory;
import com.selvimex.domain.product.ProductCategoryIntl;
import com.selvimex.domain.product.ProductIntl;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.user.UserBrandMapping;
import com.selvimex.dyadapters.ProductTreeHeaderAdapter;
import com.selvimex.dyadapters.ProductTreeListAdapterOffline;
import com.selvimex.dyadapters.ProductTreeListAdapterOfflineCategory;
import com.selvimex.dyadapters.TreeViewAttributeAdapter;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.offlinedataapi.OfflineDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the list click callback itself, so the one onItemClick serves every level of the
 * drill-down list. The level is read from the string tag that getBrands, showCategories and
 * showModels put on the list view before they set its adapter.
 */
public class ProductTreeViewFragmnetOffline extends Fragment implements AdapterView.OnItemClickListener, Constants
{
	private ListView listView;
	private ProductTreeListAdapterOffline adapterOfflineBrand;
	private ProductTreeListAdapterOfflineCategory adapterOfflineCategory, adapterOfflineModel;
	private Toolbar toolbar;
	/**
	 * Page number sent with the catalog search; nothing in this class changes it, so only the
	 * first page of up to 1000 rows is requested.
	 */
	private int pageIndex = 0;
	private Button btnSubmit;
	TextView txtheader;
	TextView textrecordid;
	public Typeface typeFace;
	HorizontalListView treeSelectionList;
	public Context context;
	Bundle bundle = new Bundle();

	ResultAttribute[] brandResultAttr, categoryResultAttr, modelResultAttr, prodAttributeResultAttr;
	String resultAttributesToListen = "";
	public TextView text_cross_Image;
	private String selectedBrand = "", selectedCategory = "", selectedProdAttrId = "", selectedProd = "";
	/**
	 * Positions into offlineBrandsList and into the chosen brand's and category's child lists for
	 * the list-view drill-down; -1 means nothing has been chosen at that level yet. showModels
	 * reads selectedCategoryPosition to choose between a category's models and the brand's own
	 * children.
	 */
	private int selectedBrandPosition = -1, selectedCategoryPosition = -1,
			selectedModelPosition = -1;
	boolean isSubProductAttr = false;

	private Gson gson = new Gson();

	LinearLayout linearListLayout;
	TextView txt_no_results_found, txt_entity_search_clear, txt_entity_search_icon, tv_search_back;
	LinearLayout ll_search;
	EditText et_search_entity;
	InputMethodManager imm;
	boolean isCompany = false;

	private String entityName;
	private MyDataBaseHelper dataSource;
	ScrollView navLeftListScrollView;
	/**
	 * headerKey and headerValue hold the code and name of the row last tapped in the drill-down
	 * list; updateProductSkuDetail stores them as the next breadcrumb.
	 */
	private String headerKey = "", headerValue = "", conditionalDisplayTreeValue = "";
	/**
	 * Row last tapped in the drill-down list. Each level switch resets it to -1, so the submit
	 * button appends a list item only when one was tapped at the current level.
	 */
	private int selectedPosition = -1;
	ProductTreeHeaderAdapter treeSelectionAdapter;
	TreeViewAttributeAdapter treeViewAttributeAdapter;
	/**
	 * Set by a breadcrumb tap so the next show call rebuilds the strip without adding the current
	 * headerKey again; updateProductSkuDetail clears it afterwards.
	 */
	boolean treeHeaderSelected;
	/**
	 * JSON keys for the result definition entries built in getProductCatalogData.
	 */
	private final String NAME = "name";
	private final String TYPE = "type";
	private final String LABEL = "label";
	private final String HIDDEN = "hidden";
	private final String ACTIVE = "active";
	private final String SORTABLE = "sortable";
	private final String DISPLAYTYPE = "displayType";
	private final String SEARCHABLE = "searchable";
	private final String ALIGNMENT = "alignment";
	private final String LABELCODE = "labelCode";

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tree_structure_layout, container, false);
		context = getActivity();
		Bundle bundle = getArguments();
		if (bundle != null) {
			conditionalDisplayTreeValue = bundle.getString("conditionalDisplayTreeValue");
		}
		// Icon font used for the indicator, search and back glyphs; addTextViewToLayout loads its
		// own copy for each row.
		typeFace = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ccmize.ttf");
		if (CommonUtilities.getInstance().getGroupName(context).equalsIgnoreCase("company")) {
			isCompany = true;
		} else {
			isCompany = false;
		}
		dataSource = new MyDataBaseHelper(getActivity());
		navLeftListScrollView = (ScrollView) view.findViewById(R.id.leftnavview);
		linearListLayout = (LinearLayout) view.findViewById(R.id.ll_list_layout);
		navLeftListScrollView.setVisibility(View.VISIBLE);
		listView = (ListView) view.findViewById(R.id.listView);
		txt_no_results_found = (TextView) view.findViewById(R.id.txt_no_results_found);

		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		tv_search_back = (TextView) view.findViewById(R.id.tv_search_back);
		txt_entity_search_clear = (TextView) view.findViewById(R.id.txt_entity_search_clear);
		txt_entity_search_icon = (TextView) view.findViewById(R.id.txt_entity_search_icon);
		et_search_entity = (EditText) view.findViewById(R.id.et_search_entity);
		ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		ll_search.setVisibility(View.VISIBLE);
		tv_search_back.setTypeface(typeFace);
		txt_entity_search_icon.setTypeface(typeFace);
		txt_entity_search_clear.setTypeface(typeFace);

		// Starts empty so that, with no cached catalog, loadBrandNames finds an empty list and
		// shows the no-results text instead of drawing rows.
		offlineBrandsList = new ArrayList<>();
		OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
		// The cache key is the meta storage name for ProductCatalog plus _DOMAIN_OBJECT, the same
		// key under which getProductCatalogData writes the freshly built tree.
		String productCatalogCacheStr = offlineDataHelper.getEntityFromDB(getActivity(), Utils.getInstance().getMetaStorageName(getActivity(), "ProductCatalog")+"_DOMAIN_OBJECT");
		if(productCatalogCacheStr!=null){
			// The cached JSON is parsed twice to get two separate object trees. offlineBrandsList
			// is the tree that is drawn and that search results replace. filteredOfflineBrandsList
			// stays the full tree: searches run against it and the back button restores it.
			offlineBrandsList = new Gson().fromJson(productCatalogCacheStr,new TypeToken<ArrayList<OfflineProductCatalogModel>>(){}.getType());
			filteredOfflineBrandsList = new Gson().fromJson(productCatalogCacheStr,new TypeToken<ArrayList<OfflineProductCatalogModel>>(){}.getType());
		}

		// The submit button, the breadcrumb strip and the drill-down list all start hidden; the
		// user first sees the expandable layout filled by loadBrandNames.
		btnSubmit.setVisibility(View.GONE);
		treeSelectionList = (HorizontalListView) view.findViewById(R.id.treeSelectionList);
		// displayHeaders holds the breadcrumb names and displayHeaderKeys their codes. Both are
		// index-aligned snapshots of selectionHeaders, whose LinkedHashMap order is the order in
		// which levels were picked.
		displayHeaders = new ArrayList<String>(
				selectionHeaders.values());
		displayHeaderKeys = new ArrayList<String>(
				selectionHeaders.keySet());
		treeSelectionAdapter = new ProductTreeHeaderAdapter(context, displayHeaders, typeFace);
		treeSelectionList.setAdapter(treeSelectionAdapter);
		treeSelectionList.setVisibility(View.GONE);

		treeSelectionList.registerListItemClickListener(new HorizontalListView.OnListItemClickListener() {
			@Override
			public void onClick(View v, int relativeItemPosition) {
				// Drops the tapped breadcrumb and every one after it. With breadcrumbs for brand
				// B1 and category C1, tapping index 1 removes C1, keeps B1 and lists B1's
				// categories again; tapping index 0 clears all and returns to the brand list. The
				// sublist comes from displayHeaderKeys, a separate copy, so removing keys from the
				// map does not disturb the iteration.
				List<String>	list = displayHeaderKeys.subList(relativeItemPosition,
						treeSelectionAdapter.getCount());

				for (Iterator<String> iterator = list.iterator(); iterator
						.hasNext(); ) {
					String key = iterator.next();
					selectionHeaders.remove(key);
				}
				displayHeaders = new ArrayList<>(selectionHeaders.values());
				displayHeaderKeys = new ArrayList<>(selectionHeaders.keySet());
				treeSelectionAdapter = new ProductTreeHeaderAdapter(context, displayHeaders, typeFace);
				treeSelectionList.setAdapter(treeSelectionAdapter);
				treeSelectionAdapter.notifyDataSetChanged();
				// Marks the rebuild as a breadcrumb tap so the show call below does not put the
				// old headerKey back. The brand list is shown by getBrands, which does not call
				// updateProductSkuDetail, so the flag is cleared directly in that branch.
				treeHeaderSelected = true;
				if (relativeItemPosition == 0) {
					treeHeaderSelected = false;
					getBrands();
				} else if (relativeItemPosition == 1) {
					showCategories();
				} else if (relativeItemPosition == 2) {
					showModels();
				}else if (relativeItemPosition == 3) {
					showProductAttributes();
				}
			}
		});
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if(displayHeaders!=null){
					// Joins the breadcrumb names with pipes. For [Brand One, Cat] the sku becomes
					// BrandOne|Cat, because every space is removed, including spaces inside names.
					// skuDesc keeps the spaces and becomes Brand One| Cat.
					String tempHeaderStr = displayHeaders.toString(); 
					tempHeaderStr = tempHeaderStr.replace(" ", "");
					String tempDisplayStr = displayHeaders.toString(); 
					
					tempHeaderStr = tempHeaderStr.substring(1, tempHeaderStr.length() - 1);
					tempDisplayStr = tempDisplayStr.substring(1, tempDisplayStr.length() - 1);

					tempHeaderStr = tempHeaderStr.replace(",", "|");
					tempDisplayStr = tempDisplayStr.replace(",", "|");

					// When a row at the current level was tapped, the text of its adapter item is
					// appended as the last segment of both strings.
					if(selectedPosition != -1) {
						if (listView != null && listView.getAdapter() != null &&
								listView.getAdapter().getItem(selectedPosition) != null) {
							String value = listView.getAdapter().getItem(selectedPosition).toString().trim();
							if (value != null) {
								tempHeaderStr = tempHeaderStr + "|" + value;
								tempDisplayStr = tempDisplayStr + "|" + listView.getAdapter().getItem(selectedPosition).toString();
							}
						}
					}
					Intent intent = new Intent();
					intent.putExtra("sku", tempHeaderStr.trim());
					intent.putExtra("skuDesc", tempDisplayStr);
					getActivity().setResult(Activity.RESULT_OK, intent);
				}
				// The activity finishes in every case, but a result is set only when
				// displayHeaders is not null.
				getActivity().finish();
			}
		});

		listView.setOnItemClickListener(this);
		listView.setVisibility(View.GONE);
		// When online and logged in, a non-empty cache is drawn straight away, and only an empty
		// or missing cache triggers a rebuild from the server. When offline or logged out,
		// whatever the cache held is drawn, which may be just the no-results text.
		if (ConnectionManager.getInstance().isInternetAvailable(getActivity())
				&& CommonUtilities.getInstance().isLogeedin(getActivity())) {
			if (productCatalogCacheStr != null && offlineBrandsList != null && offlineBrandsList.size() != 0) {
				loadBrandNames();
			} else {
				formProductCatalogData();
			}
		} else {
			loadBrandNames();
		}
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		et_search_entity.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returns false so the field still handles the touch itself after the back button
				// is shown and the keyboard is forced up.
				tv_search_back.setVisibility(View.VISIBLE);
				et_search_entity.setFocusable(true);
				et_search_entity.setFocusableInTouchMode(true);
				imm.showSoftInput(et_search_entity, InputMethodManager.SHOW_FORCED);
				return false;
			}
		});
		et_search_entity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search key runs the same path as tapping the search icon.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					imm.hideSoftInputFromWindow(et_search_entity.getWindowToken(), 0);
					txt_entity_search_icon.performClick();
				}
				return false;
			}
		});
		txt_entity_search_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				imm.hideSoftInputFromWindow(et_search_entity.getWindowToken(), 0);
				if(et_search_entity != null && et_search_entity.getText() != null && et_search_entity.getText().toString() != null) {
					// isSearchPerformed tells the back button that the drawn tree is a filtered
					// one, which must be replaced by the full tree.
					isSearchPerformed = true;
					resetHeaderList();
					// The query is lowercased here and getFilteredData lowercases each code and
					// name, so matching ignores case. Each search runs against the full tree in
					// filteredOfflineBrandsList, not against the previous result.
					getFilteredData(et_search_entity.getText().toString().toLowerCase(), filteredOfflineBrandsList);
				}
			}
		});
		EditTextClearWatcher.getInstance().clearEditTextWithButton(et_search_entity, txt_entity_search_clear, typeFace);
		tv_search_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				et_search_entity.setText("");
				imm.hideSoftInputFromWindow(et_search_entity.getWindowToken(), 0);
				et_search_entity.setFocusable(false);
				tv_search_back.setVisibility(View.GONE);
				// The full tree is put back only after a search. The assignment makes
				// offlineBrandsList and filteredOfflineBrandsList the same list object; the full
				// tree stays intact because getFilteredData starts a new list instead of clearing
				// the drawn one.
				if(isSearchPerformed) {
					isSearchPerformed = false;
					resetHeaderList();
					offlineBrandsList = filteredOfflineBrandsList;
					loadBrandNames();
				}
			}
		});
		return view;
	}

	/**
	 * Empties the breadcrumb map and rebuilds the strip, so both a search and its undo start the
	 * drill-down with nothing selected.
	 */
	private void resetHeaderList() {
		selectionHeaders = new LinkedHashMap<String, String>();
		displayHeaders = new ArrayList<String>(
				selectionHeaders.values());
		displayHeaderKeys = new ArrayList<String>(
				selectionHeaders.keySet());
		treeSelectionAdapter = new ProductTreeHeaderAdapter(context, displayHeaders, typeFace);
		treeSelectionList.setAdapter(treeSelectionAdapter);
		treeSelectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies each non-null scalar field of offlineChildData onto offlineChildRef. The child list
	 * is not copied: when the source has one, the target gets a new empty list instead. This makes
	 * the target a header copy that getFilteredData fills with matching children only, leaving the
	 * source tree untouched.
	 */
	private void setOfflineModelData(OfflineProductCatalogModel offlineChildData, OfflineProductCatalogModel offlineChildRef) {
		if(offlineChildData.getName() != null)
			offlineChildRef.setName(offlineChildData.getName());
		if(offlineChildData.getValue() != null)
			offlineChildRef.setValue(offlineChildData.getValue());
		if(offlineChildData.getOfflineChildList() != null)
			offlineChildRef.setOfflineChildList(new ArrayList<OfflineProductCatalogModel>());
		if(offlineChildData.getFieldType() != null)
			offlineChildRef.setFieldType(offlineChildData.getFieldType());
		if(offlineChildData.getBrandCode() != null)
			offlineChildRef.setBrandCode(offlineChildData.getBrandCode());
		if(offlineChildData.getBrandName() != null)
			offlineChildRef.setBrandName(offlineChildData.getBrandName());
		if(offlineChildData.getCategoryCode() != null)
			offlineChildRef.setCategoryCode(offlineChildData.getCategoryCode());
		if(offlineChildData.getCategoryName() != null)
			offlineChildRef.setCategoryName(offlineChildData.getCategoryName());
		if(offlineChildData.getModelCode() != null)
			offlineChildRef.setModelCode(offlineChildData.getModelCode());
		if(offlineChildData.getModelName() != null)
			offlineChildRef.setModelName(offlineChildData.getModelName());
		if(offlineChildData.getId() != null)
			offlineChildRef.setId(offlineChildData.getId());
	}
	/**
	 * Appends offlineChildRef to offlineChildData's child list, creating the list first when it is
	 * null.
	 */
	private void setOfflineModelChildData(OfflineProductCatalogModel offlineChildData, OfflineProductCatalogModel offlineChildRef) {
		if (offlineChildData.getOfflineChildList() == null) {
			offlineChildData.setOfflineChildList(new ArrayList<OfflineProductCatalogModel>());
		}
		offlineChildData.getOfflineChildList().add(offlineChildRef);
	}
	/**
	 * Rebuilds offlineBrandsList from brandsToFilter, keeping only the branches that contain the
	 * query, then redraws. A brand whose code or name contains the query is kept whole, with all
	 * its children. Otherwise a header copy of the brand collects the matching categories, kept
	 * whole, and the categories that hold a matching model. For query m2 and the tree B1 > C1 >
	 * M1, M2, neither B1 nor C1 matches but M2 does, so the result is a copy of B1 holding a copy
	 * of C1 holding M2.
	 */
	private void getFilteredData(String filteredString, List<OfflineProductCatalogModel> brandsToFilter) {
		offlineBrandsList = new ArrayList<>();
		// With a null or empty source, or a null query, the result stays empty and loadBrandNames
		// shows the no-results text. An empty query matches any brand whose code or name is
		// non-null, since every string contains the empty string. Matching goes only three levels
		// deep.
		if (brandsToFilter != null && brandsToFilter.size() > 0 && filteredString != null) {
			for (OfflineProductCatalogModel brandsObj : brandsToFilter) {

				// BRAND
				if (brandsObj.getValue() != null && brandsObj.getValue().toLowerCase().contains(filteredString)) {
					offlineBrandsList.add(brandsObj);
					continue;
				} else if (brandsObj.getName() != null && brandsObj.getName().toLowerCase().contains(filteredString)) {
                    offlineBrandsList.add(brandsObj);
                    continue;
				}

				// CATEGORY
				if(brandsObj.getOfflineChildList() == null || brandsObj.getOfflineChildList().size() <= 0)
					continue;

				// categoryToAdd is the brand's header copy. It joins the result only if
				// subChild1String records at least one match below the brand.
				OfflineProductCatalogModel categoryToAdd = new OfflineProductCatalogModel();
				setOfflineModelData(brandsObj, categoryToAdd);
				boolean subChild1String = false;
				for (OfflineProductCatalogModel categoryBrandsObj : brandsObj.getOfflineChildList()) {
					if (categoryBrandsObj.getValue() != null && categoryBrandsObj.getValue().toLowerCase().contains(filteredString)) {
						setOfflineModelChildData(categoryToAdd, categoryBrandsObj);
						subChild1String = true;
						continue;
					} else if (categoryBrandsObj.getName() != null && categoryBrandsObj.getName().toLowerCase().contains(filteredString)) {
						setOfflineModelChildData(categoryToAdd, categoryBrandsObj);
						subChild1String = true;
						continue;
					}

					// MODEL
					if(categoryBrandsObj.getOfflineChildList() == null || categoryBrandsObj.getOfflineChildList().size() <= 0)
						continue;

					// modelToAdd is filled from the category's fields when a model matches, and it
					// holds the matching model. It is attached to the brand copy only when
					// subChild3String shows a match inside this category.
					OfflineProductCatalogModel modelToAdd = new OfflineProductCatalogModel();
					boolean subChild3String = false;

					for (OfflineProductCatalogModel modelObj : categoryBrandsObj.getOfflineChildList()) {
						if (modelObj.getValue() != null && modelObj.getValue().toLowerCase().contains(filteredString)) {
							setOfflineModelData(categoryBrandsObj, modelToAdd);
							setOfflineModelChildData(modelToAdd, modelObj);
							subChild3String = true;
							subChild1String = true;
							continue;
						} else if (modelObj.getName() != null && modelObj.getName().toLowerCase().contains(filteredString)) {
							setOfflineModelData(categoryBrandsObj, modelToAdd);
							setOfflineModelChildData(modelToAdd, modelObj);
							subChild3String = true;
							subChild1String = true;
							continue;
						}
					}
					if (!subChild3String) {
						continue;
					}
					setOfflineModelChildData(categoryToAdd, modelToAdd);
				}
				if (!subChild1String) {
					continue;
				}
				offlineBrandsList.add(categoryToAdd);
			}
		}
		// Redraws whether or not anything matched.
		loadBrandNames();
	}

	List<OfflineProductCatalogModel> offlineBrandsList = null;
	List<OfflineProductCatalogModel> filteredOfflineBrandsList;

	/**
	 * Shows the whole current brand list in the drill-down list and tags the list so onItemClick
	 * treats the next tap as a brand choice. No breadcrumb is added.
	 */
	private void getBrands() {
		selectedPosition = -1;
		listView.setTag("brandListView");
		adapterOfflineBrand = new ProductTreeListAdapterOffline(context, offlineBrandsList, typeFace, listView);
		adapterOfflineBrand.notifyDataSetChanged();
		listView.setAdapter(adapterOfflineBrand);
	}

	/**
	 * Breadcrumb state: maps the code of each level picked so far to its name, in pick order.
	 */
	LinkedHashMap<String, String> selectionHeaders = new LinkedHashMap<String, String>();
	ArrayList<String> displayHeaders = new ArrayList<String>();
	ArrayList<String> displayHeaderKeys = new ArrayList<String>();
	/**
	 * Adds the pending headerKey and headerValue pair as the next breadcrumb, unless the call
	 * follows a breadcrumb tap, then rebuilds the strip's adapter from the map. If the key is
	 * already present it keeps its place and only its name is updated.
	 */
	private void updateProductSkuDetail() {

		if(!treeHeaderSelected){
			selectionHeaders.put(headerKey, headerValue);
		}
		treeHeaderSelected = false;
		displayHeaders = new ArrayList<String>(
				selectionHeaders.values());
		displayHeaderKeys = new ArrayList<String>(
				selectionHeaders.keySet());
		treeSelectionAdapter = new ProductTreeHeaderAdapter(context, displayHeaders, typeFace);
		treeSelectionList.setAdapter(treeSelectionAdapter);
		treeSelectionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag names the level currently listed. A tap records the row, sets headerKey and
		// headerValue from its node, and then either moves one level down or opens a detail
		// screen.
		String type = (String) listView.getTag();
		selectedPosition = position;
		switch (type) {
			case "brandListView":
				// A brand tap remembers the brand's index for the category and model lookups
				// below, then lists that brand's children.
				if (offlineBrandsList != null && offlineBrandsList.get(position) != null) {
					headerKey = offlineBrandsList.get(position).getValue();
					headerValue = offlineBrandsList.get(position).getName();
					selectedBrandPosition = position;
					adapterOfflineBrand.notifyDataSetChanged();
					getCategories();
				}
				break;
			case "categoryListView":

				// Category taps index into the children of the brand chosen earlier. A child
				// marked Model, meaning a model placed directly under the brand, opens product
				// details with no category. A child marked Category opens category info, and any
				// other child leads to its models list. Both detail branches also need the row
				// view to be a TextView and the child's code to be non-null.
				if (offlineBrandsList.get(selectedBrandPosition).getOfflineChildList() != null && offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position) != null) {
					selectedCategoryPosition = position;
					headerKey = offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position).getValue();
					headerValue = offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position).getName();
					adapterOfflineCategory.notifyDataSetChanged();
					if (view instanceof TextView && offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position).getValue() != null
							&& offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position).getFieldType() != null && offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position).getFieldType().equalsIgnoreCase("Model")) {
						retrieveProductDetails(offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position).getValue(), offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position).getName(), null, null, offlineBrandsList.get(selectedBrandPosition).getValue(), offlineBrandsList.get(selectedBrandPosition).getName());
					} else {
						if (view instanceof TextView && offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position).getValue() != null
								&& offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position).getFieldType() != null && offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position).getFieldType().equalsIgnoreCase("Category")) {
							launchCategoryInfo(offlineBrandsList.get(selectedBrandPosition).getValue(), offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position).getValue(), offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(position).getName());
						} else
							getModels();
					}
				}
				break;
			case "modelListView":
				// Model taps are resolved through the remembered brand and category positions.
				// They open product details with the model's code and name plus the codes and
				// names of its category and brand.
				if (offlineBrandsList.get(selectedBrandPosition).getOfflineChildList() != null && offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(selectedCategoryPosition).getOfflineChildList() != null) {
					selectedModelPosition = position;
					isSubProductAttr = false;
					headerKey = offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(selectedCategoryPosition).getOfflineChildList().get(position).getValue();
					headerValue = offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(selectedCategoryPosition).getOfflineChildList().get(position).getName();
					adapterOfflineModel.notifyDataSetChanged();
					retrieveProductDetails(offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(selectedCategoryPosition).getOfflineChildList().get(position).getValue(), offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(selectedCategoryPosition).getOfflineChildList().get(position).getName(), offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(selectedCategoryPosition).getValue(), offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(selectedCategoryPosition).getName(), offlineBrandsList.get(selectedBrandPosition).getValue(), offlineBrandsList.get(selectedBrandPosition).getName());
				}
				break;
		}

	}

	private void getProdAttributes() {
		entityName = "ProductTree";
		showProductAttributes();
	}

	private boolean checkForNulls(List<HomeList> tableView) {

		String str = gson.toJson(tableView);
		HomeList[] array = gson.fromJson(str, HomeList[].class);

		if (array != null && array.length > 0) {
			for (int i = 0; i < array.length; i++) {
				Attributes[] attribs = array[i].getAttributes();
				for (Attributes attr : attribs) {
					if (attr.getName() != null && (attr.getName().equalsIgnoreCase("attribute_CodeName") || attr.getName().equalsIgnoreCase("attribute_Value"))) {
						if (attr.getValue() != null) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	private void getModels() {
		entityName = "ProductTree";
		showModels();
	}

	boolean isSearchPerformed = false;
	/**
	 * Lists the chosen category's children, or the chosen brand's own children while no category
	 * position is set, then records the breadcrumb.
	 */
	private void showModels() {
		selectedPosition = -1;
		listView.setTag("modelListView");
		if(selectedCategoryPosition >= 0)
			adapterOfflineModel = new ProductTreeListAdapterOfflineCategory(context, offlineBrandsList.get(selectedBrandPosition).getOfflineChildList().get(selectedCategoryPosition).getOfflineChildList(), typeFace, listView);
		else
			adapterOfflineModel = new ProductTreeListAdapterOfflineCategory(context, offlineBrandsList.get(selectedBrandPosition).getOfflineChildList(), typeFace, listView);
		listView.setAdapter(adapterOfflineModel);
		adapterOfflineModel.notifyDataSetChanged();
		updateProductSkuDetail();
	}

	private void getCategories() {
		entityName = "ProductTree";
		showCategories();
	}

	/**
	 * Lists the chosen brand's children; selectedBrandPosition must already point into
	 * offlineBrandsList.
	 */
	private void showCategories() {
		selectedPosition = -1;
		listView.setTag("categoryListView");
		adapterOfflineCategory = new ProductTreeListAdapterOfflineCategory(context, offlineBrandsList.get(selectedBrandPosition).getOfflineChildList(), typeFace, listView);
		listView.setAdapter(adapterOfflineCategory);
		adapterOfflineCategory.notifyDataSetChanged();
		updateProductSkuDetail();
	}

	private void handleFailureData(String postExecuteString) {
		try {
			Meta meta = new Gson().fromJson(postExecuteString, Meta.class);
			String msg = "";
			for (int i = 0; i < meta.getAppMessages().size(); i++) {
				msg += meta.getAppMessages().get(i).getShortDesc() + "\n";
			}
			if (meta != null && meta.getAppMessages().size() > 0) {
				CommonUtilities.getInstance().showDialog(getActivity(), null, getString(R.string.MSG_INFO), msg, getString(R.string.MSG_OK));
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the product details screen for one model. Online, it fetches the product from the
	 * productInfo endpoint and passes on the first item returned. Offline, it builds a minimal
	 * Product from the codes and names it was given. Either way, the target activity's action
	 * comes from the app's intent properties, and setPackage restricts the intent to this app's
	 * own package.
	 */
	private void retrieveProductDetails(final String model, final String prodName, String categoryCode, String categoryName, String brandCode, String brandName) {
		if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
			AsyncTaskListener listener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int status) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					if (response != null) {
						// Only a SUCCESS status with at least one item opens the screen. Any other
						// status shows the no-results dialog, and a null response does nothing.
						if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							try {
								// The items are turned back into JSON and read as a JSONArray, so
								// the first element can be passed on as raw JSON text.
								String respString = new Gson().toJson(response.getItems());
								if (respString != null) {
									JSONArray productdet = new JSONArray(respString);
									if(productdet !=null && productdet.length() > 0) {
										JSONObject obj = productdet.getJSONObject(0);
										if (obj != null) {
											Bundle bundle = new Bundle();
											bundle.putString("JSON_STRING", obj.toString());
											bundle.putBoolean("isFromSO", true);
											String activityToLaunch = Utils.getInstance().getIntentProperty(getActivity(), "ACTIVITY_PRODUCT_DETAILS");
											Intent intent = new Intent(activityToLaunch);
											intent.setPackage(getActivity().getPackageName());
											intent.putExtras(bundle);
											startActivity(intent);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							CommonUtilities.getInstance().showDialog(((Activity) context), null,context.getString( R.string.REGISTRATION_INFO),  context.getString(R.string.STRING_NO_RESULTS_FOUND),  context.getString(R.string.REGISTRATION_OK));
						}
					}

				}
			};

			Map<String, String> queryParams = new HashMap<String, String>();
			// The query keys follow the server's field paths. categoryCode is null for models
			// placed directly under a brand.
			queryParams.put("brand.code", brandCode);
			queryParams.put("productCategory.categoryCode", categoryCode);
			queryParams.put("model", model);

			Bundle bundle = new Bundle();
			bundle.putString("URL", "/productInfo");
			bundle.putString("REQUEST_TYPE", "GET");
			// Runs on the shared pool from AsyncTaskManager rather than on AsyncTask's default
			// serial executor.
			new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, queryParams, listener, false).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		} else {
			// The offline Product is built only from the values passed in: the model code, one
			// name entry, the brand code and name, and the category fields when they are non-null.
			Product objProduct = new Product();
			objProduct.setModel(model);
			List<ProductIntl> listProductIntl = new ArrayList<>();
			ProductIntl prodIntl = new ProductIntl();
			prodIntl.setName(prodName);
			listProductIntl.add(prodIntl);

			objProduct.setProductIntl(listProductIntl);
			objProduct.setBrandName(brandName);
			objProduct.setBrandCode(brandCode);
			if(categoryCode != null) {
				objProduct.setCategoryCode(categoryCode);
			}
			if(categoryName != null) {
				objProduct.setCategoryName(categoryName);
			}
			objProduct.setModel(model);

			Bundle bundle = new Bundle();
			bundle.putString("JSON_STRING", Utils.getInstance().getGson().toJson(objProduct));
			bundle.putBoolean("isFromSO", true);
			String activityToLaunch = Utils.getInstance().getIntentProperty(getActivity(), "ACTIVITY_PRODUCT_DETAILS");
			Intent intent = new Intent(activityToLaunch);
			intent.setPackage(getActivity().getPackageName());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Opens the category info screen. Online, it asks productCategory/retrieve for the category
	 * and passes on the first item as responseString. Offline, it passes a ProductCategory that
	 * holds only the code and one name entry.
	 */
	private void launchCategoryInfo(String brandCode, String catcode, String categoryName) {
		if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
			AsyncTaskListener listener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int status) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					// When there is no usable item, the dialog is shown only if the response
					// carries app messages; otherwise nothing happens.
					if (response != null && response.getItems() != null && response.getItems().size() > 0 && response.getItems().get(0) != null) {
						try {
							Bundle b = new Bundle();
							b.putString("responseString", new Gson().toJson(response.getItems().get(0)));
							b.putString("categoryCode", catcode);
							b.putString("brandCode", brandCode);
							b.putBoolean("isNotFromCategoryInformation", true);
							String activityToLaunch = Utils.getInstance().getIntentProperty(getActivity(), "ACTIVITY_PRODUCTCATEGORYINFO");
							Intent intent1 = new Intent(activityToLaunch);
							intent1.setPackage(getActivity().getPackageName());
							intent1.putExtras(b);
							startActivity(intent1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (response != null && response.getMeta() != null && response.getMeta().getAppMessages() != null && response.getMeta().getAppMessages().size() > 0) {
						CommonUtilities.getInstance().showDialog(getActivity(), null, getString(R.string.REGISTRATION_INFO), getString(R.string.STRING_NO_RESULTS_FOUND), getString(R.string.REGISTRATION_OK));
					}
				}
			};
			Bundle bundle = new Bundle();
			try {
				bundle.putString("URL", "/productCategory/retrieve");
				bundle.putString("REQUEST_TYPE", "GET");
				Map<String, String> parameters = new HashMap<>();
				// A null or blank code sends the request with no parameters.
				if (catcode != null && !catcode.trim().isEmpty())
					parameters.put("categoryCode", catcode.trim());
				// execute() uses AsyncTask's default executor, which runs tasks one at a time,
				// unlike the pool used for product requests.
				new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, parameters, listener, false).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// In this branch the category code travels only inside the serialized ProductCategory;
			// the bundle holds responseString, brandCode and the flag.
			ProductCategory productCategory = new ProductCategory();
			productCategory.setCategoryCode(catcode);
			ProductCategoryIntl productCategoryIntl = new ProductCategoryIntl();
			productCategoryIntl.setName(categoryName);
			List<ProductCategoryIntl> productCategoryIntls = new ArrayList<>();
			productCategoryIntls.add(productCategoryIntl);
			productCategory.setIntls(productCategoryIntls);
			Bundle b = new Bundle();
			b.putString("responseString", new Gson().toJson(productCategory));
			b.putString("brandCode", brandCode);
			b.putBoolean("isNotFromCategoryInformation", true);
			String activityToLaunch = Utils.getInstance().getIntentProperty(getActivity(), "ACTIVITY_PRODUCTCATEGORYINFO");
			Intent intent1 = new Intent(activityToLaunch);
			intent1.setPackage(getActivity().getPackageName());
			intent1.putExtras(b);
			startActivity(intent1);
		}
	}

	/**
	 * Flat list of the nodes drawn by loadBrandNames, in drawing order. Position i holds the node
	 * behind child i of linearListLayout, which is how bomItemListener finds the node for a tapped
	 * row.
	 */
	List<OfflineProductCatalogModel> partNamesList;
	/**
	 * Redraws the expandable tree from offlineBrandsList. Each brand becomes a level-1 row, each
	 * category with a non-null code becomes a level-2 row, and loadPartNamesRecursive adds the
	 * deeper rows. Every node is pushed onto partNamesList just before its row is added, so the
	 * two stay in step. Each row's indicator is tagged with the list of its child rows, so
	 * indicatorLister can show or hide them.
	 */
	public void loadBrandNames() {
		partNamesList = new ArrayList<OfflineProductCatalogModel>();
		// Clearing the layout restarts child indices at 0, matching the fresh partNamesList.
		linearListLayout.removeAllViews();
		if (offlineBrandsList != null && offlineBrandsList.size() > 0) {
			txt_no_results_found.setVisibility(View.GONE);
			int parentCount = offlineBrandsList.size();
			List<View> tableViewsOne = new ArrayList<View>();
			for (int i = 0; i < parentCount; i++) {
				partNamesList.add(offlineBrandsList.get(i));
				int childsCountOne = 0;
				if(offlineBrandsList.get(i).getOfflineChildList() != null)
					childsCountOne = offlineBrandsList.get(i).getOfflineChildList().size();
				// The code is passed as the name argument and the node's name as the value
				// argument: the code tags the indicator and the name becomes the visible text.
				View layoutOne = addTextViewToLayout(offlineBrandsList.get(i).getValue(), offlineBrandsList.get(i).getName(), 1, childsCountOne, offlineBrandsList.get(i), 0);
				ArrayList<View> tableViewsTwo = new ArrayList<View>();
				for (int j = 0; j < childsCountOne; j++) {
					// Nodes with a null code get neither a list entry nor a row, so the indices
					// stay aligned.
					if (offlineBrandsList.get(i).getOfflineChildList().get(j).getValue() != null) {
						partNamesList.add(offlineBrandsList.get(i).getOfflineChildList().get(j));
						int childsCountTwo = 0;
						if (offlineBrandsList.get(i).getOfflineChildList().get(j).getOfflineChildList() != null && offlineBrandsList.get(i).getOfflineChildList().get(j).getOfflineChildList().size() > 0)
							childsCountTwo = offlineBrandsList.get(i).getOfflineChildList().get(j).getOfflineChildList().size();
						View layoutTwo = addTextViewToLayout(offlineBrandsList.get(i).getOfflineChildList().get(j).getValue(), offlineBrandsList.get(i).getOfflineChildList().get(j).getName(), 2, childsCountTwo, offlineBrandsList.get(i).getOfflineChildList().get(j), 1);
						tableViewsTwo.add(layoutTwo);
						loadPartNamesRecursive(partNamesList, offlineBrandsList.get(i).getOfflineChildList().get(j), layoutTwo, 2);
					}
				}

				// The brand's category rows are tagged under txtheaderone on both the row and its
				// indicator, so the list is found whichever view indicatorLister receives.
				layoutOne.findViewById(R.id.txtindicator).setOnClickListener(indicatorLister);
				layoutOne.setTag(R.id.txtheaderone, tableViewsTwo);
				layoutOne.findViewById(R.id.txtindicator).setTag(R.id.txtheaderone, tableViewsTwo);

				tableViewsOne.add(layoutOne);
			}
		} else {
			txt_no_results_found.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Index into partNamesList of the row tapped last; -1 before any tap.
	 */
	int bomItemSelectedPosition = -1;

	/**
	 * Adds a row for each child of table that has a non-null code. It passes level 2 for the
	 * indicator's behaviour and level as the indent depth, and recurses with level plus one into
	 * children that have children of their own. The list of child rows is tagged under
	 * txtheadertwo on the parent row and its indicator, for indicatorLister and closeChildViews.
	 */
	public void loadPartNamesRecursive(List<OfflineProductCatalogModel> partNamesList, OfflineProductCatalogModel table, View layout, int level) {
		if (table != null && partNamesList != null && table.getOfflineChildList() != null && table.getOfflineChildList().size() > 0) {
			int parentCount = table.getOfflineChildList().size();
			ArrayList<View> tableViewsTwo = new ArrayList<View>();
			for (int i = 0; i < parentCount; i++) {
				if (table.getOfflineChildList().get(i).getValue() != null) {
					partNamesList.add(table.getOfflineChildList().get(i));
					if (table.getOfflineChildList().get(i) != null) {
						int childCount = 0;
						if (table.getOfflineChildList().get(i).getOfflineChildList() != null && table.getOfflineChildList().get(i).getOfflineChildList().size() > 0)
							childCount = table.getOfflineChildList().get(i).getOfflineChildList().size();
						View childLayout = addTextViewToLayout(table.getOfflineChildList().get(i).getValue(), table.getOfflineChildList().get(i).getName(), 2, childCount, table.getOfflineChildList().get(i), level);
						tableViewsTwo.add(childLayout);
						if (table.getOfflineChildList().get(i) != null && table.getOfflineChildList().get(i).getOfflineChildList() != null && table.getOfflineChildList().get(i).getOfflineChildList().size() > 0 && childLayout != null) {
							loadPartNamesRecursive(partNamesList, table.getOfflineChildList().get(i), childLayout, level + 1);
						}
					}
				}
			}
			layout.setTag(R.id.txtheadertwo, tableViewsTwo);
			layout.findViewById(R.id.txtindicator).setTag(R.id.txtheadertwo, tableViewsTwo);
		}
	}

	public List<String> selectedBomNames = new ArrayList<>();

	public void expandSelectedBomItem(ArrayList<View> lanscapeTableViewsOne) {
		selectedBomNames = new ArrayList<>();

		if(bomItemSelectedPosition != -1) {
			getSelectedBomItemParentCode(partNamesList.get(bomItemSelectedPosition).getValue());
			for (View layoutOne : lanscapeTableViewsOne) {
				if (layoutOne.findViewById(R.id.txtindicator) != null && selectedBomNames.contains((String) layoutOne.findViewById(R.id.txtindicator).getTag(R.id.txtindicator))) {
					layoutOne.findViewById(R.id.txtindicator).performClick();
					if(layoutOne.getTag(R.id.txtheaderone) != null) {
						ArrayList<View> childLayouts = (ArrayList) layoutOne.getTag(R.id.txtheaderone);
						for (View childLayout : childLayouts) {
							if (childLayout.findViewById(R.id.txtindicator) != null && selectedBomNames.contains((String) childLayout.findViewById(R.id.txtindicator).getTag(R.id.txtindicator))) {
								childLayout.findViewById(R.id.txtindicator).performClick();
								if (childLayout.getTag(R.id.txtheadertwo) != null) {
									performPartNamesClick2((ArrayList) childLayout.getTag(R.id.txtheadertwo));
								}
							}
						}
					}
				}
			}
		}
	}

	public void performPartNamesClick2(List<View> subChildPartNamesList) {
		for (View subChildLayout : subChildPartNamesList) {
			if (subChildLayout.findViewById(R.id.txtindicator) != null) {
				subChildLayout.findViewById(R.id.txtindicator).performClick();
				if (subChildLayout.getTag(R.id.txtheadertwo) != null && selectedBomNames.contains((String) subChildLayout.findViewById(R.id.txtindicator).getTag(R.id.txtindicator))) {
					performPartNamesClick2((ArrayList) subChildLayout.getTag(R.id.txtheadertwo));
				}
			}
		}
	}

	public String getSelectedBomItemParentCode(String subChildCode) {

		for (OfflineProductCatalogModel table : partNamesList) {
		}
		return null;
	}

	/**
	 * Inflates one tree row, appends it to linearListLayout and returns it. Level 1 uses the brand
	 * layout and the row is visible; any other level uses the second layout and starts hidden
	 * until its parent is expanded. The left margin is parentLevel times 5 pixels: 0 for brands, 5
	 * for categories, 10 for models, then 5 more for each deeper level. The indicator carries
	 * level as its plain tag and the node code under txtindicator, and shows the plus glyph only
	 * when childCount is above 0.
	 */
	public View addTextViewToLayout(String name, String value, int level, int childCount, OfflineProductCatalogModel table, int parentLevel) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins((parentLevel * 5), 10, 0, 0);

		LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
		if (level == 1) {
			view = vi.inflate(R.layout.layout_parttable_one, null);

			LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_part_name_one);
			TextView txtViewName = (TextView) view.findViewById(R.id.txtheaderone);
			TextView txtIndicator = (TextView) view.findViewById(R.id.txtindicator);
			if (value != null && !value.isEmpty()) {
				txtViewName.setText(value);
			}
			if (childCount == 0) {
				txtIndicator.setOnClickListener(indicatorLister);
			} else {
				txtIndicator.setOnClickListener(indicatorLister);
			}
			txtIndicator.setTypeface(font);
			txtIndicator.setTag(level);
			txtIndicator.setTag(R.id.txtindicator, name);
			if (childCount > 0) {
				txtIndicator.setVisibility(View.VISIBLE);
				txtIndicator.setText(getResources().getString(R.string.ICON_EXPANDABLE_PLUSE));
			}
		} else {
			view = vi.inflate(R.layout.layout_parttable_two, null);
			TextView txtViewName = (TextView) view.findViewById(R.id.txtheadertwo);
			TextView txtIndicator = (TextView) view.findViewById(R.id.txtindicator);
			if (value != null && !value.isEmpty()) {
				txtViewName.setText(value);
			}
			txtIndicator.setTypeface(font);
			txtIndicator.setTag(level);
			txtIndicator.setTag(R.id.txtindicator, name);
			txtIndicator.setOnClickListener(indicatorLister);
			if (childCount > 0) {
				txtIndicator.setVisibility(View.VISIBLE);
				txtIndicator.setText(getResources().getString(R.string.ICON_EXPANDABLE_PLUSE));
			}
			view.setVisibility(View.GONE);
		}
		if (view != null) {
			view.setLayoutParams(params);
		}
		linearListLayout.addView(view);
		// The row's plain tag is its child index in linearListLayout, which equals the node's
		// position in partNamesList because loadBrandNames grows both together.
		view.setTag(linearListLayout.indexOfChild(view));
		view.setOnClickListener(bomItemListener);

		return view;
	}

	/**
	 * Name text of the row highlighted last, so the next tap can restore its normal colour.
	 */
	TextView prevPartNameTextView = null;
	View.OnClickListener bomItemListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Handles clicks on both level-one and level-two rows
			int index = (int) v.getTag();
			if (partNamesList.get(index) != null) {
				// The previous name text goes back to the header colour. The new one is the tapped
				// row's second child, either directly or inside a single nested LinearLayout, and
				// it gets the selection colour.
				if (prevPartNameTextView != null) {
					prevPartNameTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.tableheadonecolor));
				}
				LinearLayout linearLayout = (LinearLayout) v;
				if (linearLayout.getChildCount() > 1) {
					TextView textV = (TextView) linearLayout.getChildAt(1);
					prevPartNameTextView = textV;
					if (prevPartNameTextView != null) {
						prevPartNameTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.itemselectioncolor));
					}
				}else if(linearLayout.getChildCount() == 1){
					if(linearLayout.getChildAt(0) instanceof LinearLayout){
						LinearLayout linearlayoutlvl1 = (LinearLayout) linearLayout.getChildAt(0);
						if (linearlayoutlvl1.getChildCount() > 1) {
							TextView textV = (TextView) linearlayoutlvl1.getChildAt(1);
							prevPartNameTextView = textV;
							if (prevPartNameTextView != null) {
								prevPartNameTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.itemselectioncolor));
							}
						}
					}
				}
				bomItemSelectedPosition = index;
				// Only nodes with a field type open a screen. Model rows open product details
				// using the copied brand, category and model fields, and Category rows open
				// category info. Brand nodes built by getProductCatalogData get no field type, so
				// tapping them only highlights the row.
				if (partNamesList.get(index).getFieldType() != null) {
					if(partNamesList.get(index).getFieldType().equalsIgnoreCase("Model"))
						retrieveProductDetails(partNamesList.get(index).getModelCode(), partNamesList.get(index).getModelName(), partNamesList.get(index).getCategoryCode(), partNamesList.get(index).getCategoryName(), partNamesList.get(index).getBrandCode(), partNamesList.get(index).getBrandName());
					else if(partNamesList.get(index).getFieldType().equalsIgnoreCase("Category"))
						launchCategoryInfo(partNamesList.get(index).getBrandCode(), partNamesList.get(index).getCategoryCode(), partNamesList.get(index).getCategoryName());
				}
			}
		}

	};

	/**
	 * Expands or collapses a row's children. The clicked view is first treated as a container
	 * whose first child is the indicator carrying the level tag; if that cast fails, the view
	 * itself is taken as the indicator. Level 1 reads the child list tagged under txtheaderone on
	 * the indicator, and level 2 reads the list under txtheadertwo on the clicked view.
	 */
	View.OnClickListener indicatorLister = new View.OnClickListener() {

		public void onClick(View v) {
			int level = 0;
			TextView txtIndicator = null;
			try {
				ViewGroup headerLayout = (ViewGroup) v;
				level = (int) (headerLayout.getChildAt(0)).getTag();
				txtIndicator = (TextView) headerLayout.getChildAt(0);
			} catch (Exception e) {
				level = (int) (v).getTag();
				txtIndicator = (TextView) v;
			}
			if (level == 1) {
				ArrayList<View> tableViewsTwo = (ArrayList<View>) txtIndicator.getTag(R.id.txtheaderone);
				// The glyph turns to minus first and goes back to plus if any child was already
				// visible, so one tap toggles the row. Hidden children are shown with their own
				// indicators reset to plus; visible ones are hidden together with every row below
				// them.
				txtIndicator.setText(R.string.ICON_EXPANDABLE_MINUSE);
				if (tableViewsTwo != null && tableViewsTwo.size() > 0) {
					for (View layoutTwo : tableViewsTwo) {
						if (layoutTwo.getVisibility() == View.GONE) {
							layoutTwo.setVisibility(View.VISIBLE);
							if (layoutTwo instanceof ViewGroup) {
								ViewGroup viewGroup = (ViewGroup) layoutTwo;
								if (viewGroup.getChildCount() > 1) {
									((TextView) (viewGroup.getChildAt(0))).setText(R.string.ICON_EXPANDABLE_PLUSE);
								}
							}
						} else {
							txtIndicator.setText(R.string.ICON_EXPANDABLE_PLUSE);
							layoutTwo.setVisibility(View.GONE);

							if (layoutTwo.getTag(R.id.txtheadertwo) != null) {
								// Hiding a category also hides its model rows, and anything under
								// them, through closeChildViews.
								ArrayList<View> tableViewsThree = (ArrayList<View>) layoutTwo.getTag(R.id.txtheadertwo);

								if (tableViewsTwo != null && tableViewsTwo.size() > 0) {
									for (View layoutThree : tableViewsThree) {
										layoutThree.setVisibility(View.GONE);
										closeChildViews(layoutThree);
									}
								}
							}
						}
					}
				}
			}
			if (level == 2) {
				ArrayList<View> tableViewsTwo = (ArrayList<View>) v.getTag(R.id.txtheadertwo);
				txtIndicator.setText(R.string.ICON_EXPANDABLE_MINUSE);

				if (tableViewsTwo != null && tableViewsTwo.size() > 0) {
					for (View layoutTwo : tableViewsTwo) {
						if (layoutTwo.getVisibility() == View.GONE) {
							layoutTwo.setVisibility(View.VISIBLE);
						} else {
							txtIndicator.setText(R.string.ICON_EXPANDABLE_PLUSE);
							closeChildViews(layoutTwo);
						}
					}
				}
			}
		}

	};

	/**
	 * Hides childLevel and resets its indicator to plus when it is a group with more than one
	 * child. It then does the same for every row tagged under txtheadertwo, so the whole subtree
	 * collapses.
	 */
	public void closeChildViews(View childLevel) {
		childLevel.setVisibility(View.GONE);
		if (childLevel instanceof ViewGroup) {
			ViewGroup layoutTwo = (ViewGroup) childLevel;
			if (layoutTwo.getChildCount() > 1) {
				TextView txtIndicator = (TextView) layoutTwo.getChildAt(0);
				txtIndicator.setText(R.string.ICON_EXPANDABLE_PLUSE);
			}
		}
		ArrayList<View> tableViewsThree = (ArrayList<View>) childLevel.getTag(R.id.txtheadertwo);
		if (tableViewsThree != null) {
			for (View layoutThree : tableViewsThree) {
				closeChildViews(layoutThree);
			}
		}
	}

	/**
	 * Built by formProductCatalogData from the user's brand mappings. brandMap maps a brand code
	 * to its category codes and categoryMap maps a category code to its model codes; the two
	 * SearchCriteria maps hold parallel lists used to build the catalog search.
	 */
	Map<String, ArrayList<String>> brandMap = new HashMap<>(), categoryMap = new HashMap<>();
	Map<String, ArrayList<SearchCriteria>> brandMapSearchCriteria = new HashMap<>(), categoryMapSearchCriteria = new HashMap<>();
	String entityNameProductCatalog = "ProductCatalog";
	/**
	 * Result attributes for the ProductCatalog entity; getProductCatalogData runs only after these
	 * are loaded from the database or fetched.
	 */
	ResultAttribute[] resultAttrProductCatalog;

	/**
	 * Groups the session's brand mappings into brand, category and model sets without duplicates,
	 * then starts the attribute and data fetch. With no mappings, nothing is requested and nothing
	 * is drawn. For mappings (B1, C1, M1), (B1, C1, M2) and (B1, C2, no model), the result is
	 * brandMap {B1: [C1, C2]} and categoryMap {C1: [M1, M2], C2: []}, with one SearchCriteria for
	 * each category and each model.
	 */
	private void formProductCatalogData() {
		UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
		brandMap = new HashMap<>();
		brandMapSearchCriteria = new HashMap<>();
		categoryMapSearchCriteria = new HashMap<>();
		categoryMap = new HashMap<>();
		if (userSessionInfo.getBrandMappings() != null && userSessionInfo.getBrandMappings().size() > 0) {
			for (UserBrandMapping mapping : userSessionInfo.getBrandMappings()) {
				ArrayList<String> categoriesSet = new ArrayList<>();
				ArrayList<String> modelSet = new ArrayList<>();
				ArrayList<SearchCriteria> categoriesSearchCriteriaSet = new ArrayList<>();
				ArrayList<SearchCriteria> modelSearchCriteriaSet = new ArrayList<>();
				if (mapping.getBrand() != null && mapping.getBrand().getCode() != null) {
					// A brand that is already known reuses its stored lists. New lists are put
					// into the maps before they are filled, so later additions change them in
					// place.
					if (brandMap != null && brandMap.size() > 0 && brandMap.containsKey(mapping.getBrand().getCode())) {
						categoriesSet = brandMap.get(mapping.getBrand().getCode());
						categoriesSearchCriteriaSet = brandMapSearchCriteria.get(mapping.getBrand().getCode());
					} else {
						brandMap.put(mapping.getBrand().getCode(), categoriesSet);
						brandMapSearchCriteria.put(mapping.getBrand().getCode(), categoriesSearchCriteriaSet);
					}
				}
				// Categories are keyed by code alone, so the models for one category code under
				// different brands end up in one shared list.
				if (mapping.getCategory() != null && mapping.getCategory().getCategoryCode() != null) {
					if (categoryMap != null && categoryMap.size() > 0 && categoryMap.containsKey(mapping.getCategory().getCategoryCode())) {
						modelSet = categoryMap.get(mapping.getCategory().getCategoryCode());
						modelSearchCriteriaSet = categoryMapSearchCriteria.get(mapping.getCategory().getCategoryCode());
					} else {
						categoryMap.put(mapping.getCategory().getCategoryCode(), modelSet);
						categoryMapSearchCriteria.put(mapping.getCategory().getCategoryCode(), modelSearchCriteriaSet);
					}
					if (!categoriesSet.contains(mapping.getCategory().getCategoryCode())) {
						categoriesSet.add(mapping.getCategory().getCategoryCode());
						if (mapping.getBrand() != null && mapping.getBrand().getCode() != null)
							brandMap.put(mapping.getBrand().getCode(), categoriesSet);
						SearchCriteria categorySearchCriteria = new SearchCriteria();
						categorySearchCriteria.setId(mapping.getCategory().getId());
						categorySearchCriteria.setValue(mapping.getCategory().getCategoryCode());
						if (mapping.getCategory().getIntls() != null && mapping.getCategory().getIntls().size() > 0 && mapping.getCategory().getIntls().get(0).getName() != null) {
							categorySearchCriteria.setName(mapping.getCategory().getIntls().get(0).getName());
						}
						// Each category criterion carries the field name master_Code.
						categorySearchCriteria.setField("master_Code");
						categoriesSearchCriteriaSet.add(categorySearchCriteria);
						if (mapping.getBrand() != null && mapping.getBrand().getCode() != null)
							brandMapSearchCriteria.put(mapping.getBrand().getCode(), categoriesSearchCriteriaSet);
					}
				}
				// A model counts only when the mapping also names a category, because models are
				// stored per category.
				if (mapping.getModel() != null && mapping.getModel().getModel() != null && mapping.getCategory() != null && mapping.getCategory().getCategoryCode() != null) {
					if (!modelSet.contains(mapping.getModel().getModel())) {
						modelSet.add(mapping.getModel().getModel());
						categoryMap.put(mapping.getCategory().getCategoryCode(), modelSet);
						SearchCriteria modelSearchCriteria = new SearchCriteria();
						modelSearchCriteria.setId(mapping.getModel().getId());
						modelSearchCriteria.setValue(mapping.getModel().getModel());
						if (mapping.getModel().getProductIntl() != null && mapping.getModel().getProductIntl().size() > 0 && mapping.getModel().getProductIntl().get(0).getName() != null) {
							modelSearchCriteria.setName(mapping.getModel().getProductIntl().get(0).getName());
						}
						modelSearchCriteriaSet.add(modelSearchCriteria);
						categoryMapSearchCriteria.put(mapping.getCategory().getCategoryCode(), modelSearchCriteriaSet);
					}
				}
			}
			getProductCatalogAttributes();
		}
	}


	/**
	 * If ProductCatalog result attributes are saved in the local database, it uses them and goes
	 * straight to the data fetch. Otherwise it requests them, and the listener carries on from
	 * there.
	 */
	private void getProductCatalogAttributes() {
		if (dataSource.isEntityDefAttributesSaved(entityNameProductCatalog)) {
			resultAttrProductCatalog = dataSource.getResultDefAttributes(entityNameProductCatalog);
			getProductCatalogData();
		} else {
			com.torlenex.Attributes attr = new com.torlenex.Attributes(attributesListenerProductCatalog);
			Bundle bundle = new Bundle();
			bundle.putString("entityName", entityNameProductCatalog);
			attr.getAttributes(getActivity(), bundle);
		}
	}

	/**
	 * On a SUCCESS reply, reads the first item and takes the attributes from the result definition
	 * JSON of its entity definition, or from that definition's result attribute array. Without an
	 * entity definition it falls back to the same two fields on the item itself. Any attributes
	 * found are saved for next time and the data fetch starts; other statuses clear the attributes
	 * and stop.
	 */
	AttributesListener attributesListenerProductCatalog = new AttributesListener() {

		@Override
		public void onAttributesTaskStarted() {
		}

		@Override
		public void onAttributesTaskCompleted(final MizeResponse result) {
			if (result != null && result.getItems() != null) {
				String resultString = Utils.getInstance().getGson().toJson(result.getItems());

				if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					SavedSearchDetailItem[] savedSearchDetailItems = Utils.getInstance().getGson().fromJson(resultString, SavedSearchDetailItem[].class);
					SearchEntityDefn searchEntityDefn = savedSearchDetailItems[0].getSearchEntityDefn();
					if (searchEntityDefn != null) {
						if (searchEntityDefn.getResultDefn() != null) {
							ResultDefinition resultDefn = Utils.getInstance().getGson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
							resultAttrProductCatalog = resultDefn.getAttributes();
							if (resultAttrProductCatalog != null)
								dataSource.saveEntityDefAttributes(entityNameProductCatalog, resultAttrProductCatalog, null);
							getProductCatalogData();
						} else if (searchEntityDefn.getResultAttributes() != null) {
							resultAttrProductCatalog = searchEntityDefn.getResultAttributes();
							if (resultAttrProductCatalog != null)
								dataSource.saveEntityDefAttributes(entityNameProductCatalog, resultAttrProductCatalog, null);
							getProductCatalogData();
						}
					} else if (savedSearchDetailItems != null && savedSearchDetailItems[0] != null) {
						if (savedSearchDetailItems[0].getResultDefn() != null) {
							ResultDefinition resultDefn = Utils.getInstance().getGson().fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
							resultAttrProductCatalog = resultDefn.getAttributes();
							if (resultAttrProductCatalog != null)
								dataSource.saveEntityDefAttributes(entityNameProductCatalog, resultAttrProductCatalog, null);
							getProductCatalogData();
						} else if (savedSearchDetailItems[0].getResultAttributes() != null) {
							resultAttrProductCatalog = savedSearchDetailItems[0].getResultAttributes();
							if (resultAttrProductCatalog != null)
								dataSource.saveEntityDefAttributes(entityNameProductCatalog, resultAttrProductCatalog, null);
							getProductCatalogData();
						}
					}
				} else {
					resultAttrProductCatalog = null;
				}
			}
		}

	};

	/**
	 * Returns the first node whose code equals categoryCode, ignoring case, or null when there is
	 * none.
	 */
	private OfflineProductCatalogModel getStoredCategory(String categoryCode, List<OfflineProductCatalogModel> storedCategories) {
		OfflineProductCatalogModel categoryItrm = null;
		for(OfflineProductCatalogModel storedCategory : storedCategories) {
			if(storedCategory.getValue() != null && storedCategory.getValue().equalsIgnoreCase(categoryCode)) {
				categoryItrm = storedCategory;
				break;
			}
		}
		return categoryItrm;
	}

	/**
	 * The same lookup for brands, by brand code.
	 */
	private OfflineProductCatalogModel getStoredBrand(String brandCode, List<OfflineProductCatalogModel> storedBrands) {
		OfflineProductCatalogModel brandItrm = null;
		for(OfflineProductCatalogModel storedBrand : storedBrands) {
			if(storedBrand.getValue() != null && storedBrand.getValue().equalsIgnoreCase(brandCode)) {
				brandItrm = storedBrand;
				break;
			}
		}
		return brandItrm;
	}

	/**
	 * True when a node's code equals modelCode, ignoring case; this keeps a model from being added
	 * twice under one parent.
	 */
	private boolean isModelAdded(String modelCode, List<OfflineProductCatalogModel> storedModels) {
		boolean isModelAdded = false;
		for(OfflineProductCatalogModel storedModel : storedModels) {
			if(storedModel.getValue() != null && storedModel.getValue().equalsIgnoreCase(modelCode)) {
				isModelAdded = true;
				break;
			}
		}
		return isModelAdded;
	}

	/**
	 * Posts a ProductCatalog search filtered by the grouped mappings and turns the flat result
	 * rows into the brand tree. Each row's attributes supply brand, category and model codes and
	 * names, and rows without both a brand code and a brand name are dropped. Rows with a category
	 * code or name go under a category node of their brand; other rows put their model directly
	 * under the brand. The finished tree is saved under the cache key read in onCreateView, drawn,
	 * and kept as the full tree for searches.
	 */
	private void getProductCatalogData() {
		AsyncTaskListener mainListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int status) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {

				if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null &&
						response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

					List<OfflineProductCatalogModel> offineProductCatalogList = new ArrayList<OfflineProductCatalogModel>();
					// The items are read again as HomeList through a JSON round trip, so their
					// name and value attribute pairs can be walked.
					HomeList[] tableDataArray = Utils.getInstance().getGson().fromJson(Utils.getInstance().getGson().toJson(response.getItems()), HomeList[].class);

					for (int i = 0; i < tableDataArray.length; i++) {
						String brandCode = null, brandName = null, categoryCode = null,
								categoryName = null, model = null, productName = null;
						boolean isCategory = false;
						if (tableDataArray[i] != null && tableDataArray[i].getAttributes() != null) {
							for (int j = 0; j < tableDataArray[i].getAttributes().length; j++) {
								// Blank or null values are ignored, so a row whose category
								// attributes are blank is treated as having no category.
								if (tableDataArray[i].getAttributes()[j] != null &&
										tableDataArray[i].getAttributes()[j].getName() != null &&
										tableDataArray[i].getAttributes()[j].getValue() != null &&
										!tableDataArray[i].getAttributes()[j].getValue().trim().isEmpty()) {

									switch (tableDataArray[i].getAttributes()[j].getName()) {
										case "master_BrandName":
											brandName = tableDataArray[i].getAttributes()[j].getValue();
											break;
										case "master_BrandCode":
											brandCode = tableDataArray[i].getAttributes()[j].getValue();
											break;
										case "master_CategoryCode":
											isCategory = true;
											categoryCode = tableDataArray[i].getAttributes()[j].getValue();
											break;
										case "master_CategoryName":
											isCategory = true;
											categoryName = tableDataArray[i].getAttributes()[j].getValue();
											break;
										case "intl_Name":
											productName = tableDataArray[i].getAttributes()[j].getValue();
											break;
										case "master_Model":
											model = tableDataArray[i].getAttributes()[j].getValue();
											break;
									}
								}
							}
						}
						if (brandCode != null && brandName != null) {
							// An already stored brand is updated in place instead of being added again
							boolean isNewBrand = true;
							OfflineProductCatalogModel newBrand = getStoredBrand(brandCode, offineProductCatalogList);
							if(newBrand == null) {
								newBrand = new OfflineProductCatalogModel();
								newBrand.setValue(brandCode);
								newBrand.setName(brandName);
							} else
								isNewBrand = false;

							// Example: the rows (B1, C1, M1), (B1, C1, M2) and (B1, no category,
							// M3) give B1 the children [C1 with [M1, M2], M3], because M3 is
							// appended to the brand's child list next to its category.
							if (isCategory) {
								List<OfflineProductCatalogModel> categoryList = newBrand.getOfflineChildList();
								if (categoryList == null)
									categoryList = new ArrayList<OfflineProductCatalogModel>();
								OfflineProductCatalogModel newCategory = null;
								if(categoryList.size() > 0)
									newCategory = getStoredCategory(categoryCode, categoryList);
								// An existing category gets the model appended unless a model with
								// that code is already there. Model nodes carry the brand,
								// category and model codes and names and the field type Model,
								// which bomItemListener and the offline detail screens read.
								if(newCategory != null) {
									List<OfflineProductCatalogModel> modelList = newCategory.getOfflineChildList();
									if (modelList == null)
										modelList = new ArrayList<OfflineProductCatalogModel>();
									if(modelList.size() > 0) {
										if (!isModelAdded(model, modelList)) {
											OfflineProductCatalogModel modelBrand = new OfflineProductCatalogModel();
											modelBrand.setValue(model);
											modelBrand.setName(productName);
											modelBrand.setBrandCode(brandCode);
											modelBrand.setCategoryCode(categoryCode);
											modelBrand.setModelCode(model);
											modelBrand.setBrandName(brandName);
											modelBrand.setCategoryName(categoryName);
											modelBrand.setModelName(productName);
											modelBrand.setFieldType("Model");
											modelList.add(modelBrand);
											newCategory.setOfflineChildList(modelList);
										}
									} else {
										modelList = new ArrayList<OfflineProductCatalogModel>();
										OfflineProductCatalogModel modelBrand = new OfflineProductCatalogModel();
										modelBrand.setValue(model);
										modelBrand.setFieldType("Model");
										modelBrand.setBrandCode(brandCode);
										modelBrand.setCategoryCode(categoryCode);
										modelBrand.setModelCode(model);
										modelBrand.setName(productName);
										modelBrand.setBrandName(brandName);
										modelBrand.setCategoryName(categoryName);
										modelBrand.setModelName(productName);
										modelList.add(modelBrand);
										newCategory.setOfflineChildList(modelList);
									}
								} else {
									// A new category is marked Category and starts with one model
									// child, but only when the row names a model.
									newCategory = new OfflineProductCatalogModel();
									newCategory.setName(categoryName);
									newCategory.setValue(categoryCode);
									newCategory.setFieldType("Category");
									newCategory.setBrandCode(brandCode);
									newCategory.setBrandName(brandName);
									newCategory.setCategoryCode(categoryCode);
									newCategory.setCategoryName(categoryName);
									if (model != null) {
										List<OfflineProductCatalogModel> modelList = new ArrayList<OfflineProductCatalogModel>();
										OfflineProductCatalogModel modelBrand = new OfflineProductCatalogModel();
										modelBrand.setValue(model);
										modelBrand.setName(productName);
										modelBrand.setBrandCode(brandCode);
										modelBrand.setCategoryCode(categoryCode);
										modelBrand.setModelCode(model);
										modelBrand.setFieldType("Model");
										modelBrand.setBrandName(brandName);
										modelBrand.setCategoryName(categoryName);
										modelBrand.setModelName(productName);
										modelList.add(modelBrand);
										newCategory.setOfflineChildList(modelList);
									}
									categoryList.add(newCategory);
								}
								newBrand.setOfflineChildList(categoryList);
							} else if (model != null) {
								List<OfflineProductCatalogModel> modelList = newBrand.getOfflineChildList();
								if (modelList == null)
									modelList = new ArrayList<OfflineProductCatalogModel>();
								if(modelList.size() > 0) {
									if (!isModelAdded(model, modelList)) {
										OfflineProductCatalogModel modelBrand = new OfflineProductCatalogModel();
										modelBrand.setValue(model);
										modelBrand.setFieldType("Model");
										modelBrand.setBrandName(brandName);
										modelBrand.setCategoryName(categoryName);
										modelBrand.setModelName(productName);
										modelBrand.setBrandCode(brandCode);
										modelBrand.setCategoryCode(categoryCode);
										modelBrand.setModelCode(model);
										modelBrand.setName(productName);
										modelList.add(modelBrand);
										newBrand.setOfflineChildList(modelList);
									}
								} else {
									modelList = new ArrayList<OfflineProductCatalogModel>();
									OfflineProductCatalogModel modelBrand = new OfflineProductCatalogModel();
									modelBrand.setValue(model);
									modelBrand.setName(productName);
									modelBrand.setBrandCode(brandCode);
									modelBrand.setCategoryCode(categoryCode);
									modelBrand.setModelCode(model);
									modelBrand.setBrandName(brandName);
									modelBrand.setCategoryName(categoryName);
									modelBrand.setModelName(productName);
									modelBrand.setFieldType("Model");
									modelList.add(modelBrand);
									newBrand.setOfflineChildList(modelList);
								}
							}
							// Only brands created for this row are appended; a brand that was
							// found already has been changed in place.
							if(isNewBrand) {
								offineProductCatalogList.add(newBrand);
							}
						}
					}

					OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
					offlineDataHelper.saveOrUpdateEntityToDB(getActivity(), Utils.getInstance().getMetaStorageName(getActivity(), "ProductCatalog") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(offineProductCatalogList));

					offlineBrandsList = offineProductCatalogList;
					// filteredOfflineBrandsList is a new list holding the same nodes, so replacing
					// offlineBrandsList during a search leaves it complete.
					filteredOfflineBrandsList = new ArrayList<>();
					filteredOfflineBrandsList.addAll(offineProductCatalogList);
					loadBrandNames();
				}
			}
		};

		try {
			// The request asks for one page of at most 1000 rows; pageIndex stays at 0.
			JSONObject searchPostObject = new JSONObject();
			searchPostObject.put("entityName", entityNameProductCatalog);
			searchPostObject.put("pageIndex", pageIndex);
			searchPostObject.put("pageSize", 1000);

			JSONArray attribs = new JSONArray();
			// Builds one OR-joined group per brand, each joining a brand EQ condition by AND with
			// category and model conditions. For B1 with categories C1 and C2, where C1 has models
			// M1 and M2 and C2 has none, the group is brand EQ B1, model IN [M1, M2], category IN
			// [C1, C2]. For B2 with only C3 holding M3, it is brand EQ B2, category EQ C3, model
			// EQ M3. A brand with no categories gets only its brand condition.
			for (String keyStr : brandMapSearchCriteria.keySet()) {
				JSONArray orderArray = new JSONArray();
				JSONObject brandObj = new JSONObject();
				JSONObject categoryObj = new JSONObject();
				JSONArray modelSearchCriteriaArray = new JSONArray();
				brandObj.put("value", keyStr);
				brandObj.put("condition", "EQ");
				brandObj.put("criteriaCondition", "and");
				brandObj.put("name", "master_BrandCode");
				brandObj.put("type", "STRING");
				orderArray.put(brandObj);

				categoryObj.put("name", "master_CategoryCode");
				categoryObj.put("criteriaCondition", "and");
				categoryObj.put("type", "STRING");
				JSONObject modelObj = new JSONObject();
				modelObj.put("name", "master_Model");
				modelObj.put("criteriaCondition", "and");
				modelObj.put("type", "STRING");

				// With several categories, the models of all of them are pooled into one model
				// condition: IN for more than one model, EQ for exactly one. With no models, the
				// model object is still added, but without a condition or value.
				if (brandMapSearchCriteria.get(keyStr).size() > 1) {
					JSONArray categorySearchCriteriaArray = new JSONArray();
					for (SearchCriteria categorySearchCriteria : brandMapSearchCriteria.get(keyStr)) {
						JSONObject categoryObject = new JSONObject();
						categoryObject.put("name", categorySearchCriteria.getName());
						categoryObject.put("id", categorySearchCriteria.getId());
						categoryObject.put("value", categorySearchCriteria.getValue());
						categoryObject.put("field", categorySearchCriteria.getField());
						categorySearchCriteriaArray.put(categoryObject);
						if (categoryMapSearchCriteria.get(categorySearchCriteria.getValue()).size() > 1) {
							for (SearchCriteria modelSearchCriteria : categoryMapSearchCriteria.get(categorySearchCriteria.getValue())) {
								JSONObject modelSearchCriteriaObject = new JSONObject();
								modelSearchCriteriaObject.put("name", modelSearchCriteria.getName());
								modelSearchCriteriaObject.put("id", modelSearchCriteria.getId());
								modelSearchCriteriaObject.put("value", modelSearchCriteria.getValue());
								modelSearchCriteriaArray.put(modelSearchCriteriaObject);
							}
						} else if (categoryMapSearchCriteria.get(categorySearchCriteria.getValue()).size() == 1) {
							JSONObject modelSearchCriteriaObject = new JSONObject();
							modelSearchCriteriaObject.put("name", categoryMapSearchCriteria.get(categorySearchCriteria.getValue()).get(0).getName());
							modelSearchCriteriaObject.put("id", categoryMapSearchCriteria.get(categorySearchCriteria.getValue()).get(0).getId());
							modelSearchCriteriaObject.put("value", categoryMapSearchCriteria.get(categorySearchCriteria.getValue()).get(0).getValue());
							modelSearchCriteriaArray.put(modelSearchCriteriaObject);
						}
					}
					if (modelSearchCriteriaArray.length() > 1) {
						modelObj.put("condition", "IN");
						modelObj.put("values", modelSearchCriteriaArray);
					} else if (modelSearchCriteriaArray.length() == 1) {
						modelObj.put("condition", "EQ");
						modelObj.put("value", ((JSONObject) modelSearchCriteriaArray.get(0)).getString("value"));
					}
					orderArray.put(modelObj);
					categoryObj.put("condition", "IN");
					categoryObj.put("values", categorySearchCriteriaArray);
					orderArray.put(categoryObj);

				} else if (brandMapSearchCriteria.get(keyStr).size() > 0) {
					categoryObj.put("condition", "EQ");
					categoryObj.put("value", brandMap.get(keyStr).get(0));
					orderArray.put(categoryObj);

					if (categoryMapSearchCriteria.get(brandMap.get(keyStr).get(0)).size() > 1) {
						JSONArray modelCriteriaArray = new JSONArray();
						for (SearchCriteria modelSearchCriteria : categoryMapSearchCriteria.get(brandMap.get(keyStr).get(0))) {
							JSONObject modelSearchCriteriaObject = new JSONObject();
							modelSearchCriteriaObject.put("name", modelSearchCriteria.getName());
							modelSearchCriteriaObject.put("id", modelSearchCriteria.getId());
							modelSearchCriteriaObject.put("value", modelSearchCriteria.getValue());
							modelSearchCriteriaObject.put("field", modelSearchCriteria.getField());
							modelCriteriaArray.put(modelSearchCriteriaObject);
						}
						modelObj.put("condition", "IN");
						modelObj.put("values", modelCriteriaArray);
						orderArray.put(modelObj);
					} else if (categoryMap.get(brandMap.get(keyStr).get(0)).size() > 0) {
						modelObj.put("condition", "EQ");
						modelObj.put("value", categoryMap.get(brandMap.get(keyStr).get(0)).get(0));
						orderArray.put(modelObj);
					}
				}
				JSONObject orderObj = new JSONObject();
				orderObj.put("attributes", orderArray);
				orderObj.put("criteriaCondition", "or");
				attribs.put(orderObj);
			}

			// The result definition lists the seven columns to return, each marked sortable.
			JSONObject resultArray = new JSONObject();
			JSONArray resultObjArray = new JSONArray();

			try {
				//adding display attribs
				JSONObject brandNameDisplay = new JSONObject();
				brandNameDisplay.put(NAME, "master_BrandName");
				brandNameDisplay.put(TYPE, "STRING");
				brandNameDisplay.put(LABEL, "Brand Name");
				brandNameDisplay.put(SORTABLE, "Y");
				resultObjArray.put(brandNameDisplay);

				JSONObject brandCodeDisplay = new JSONObject();
				brandCodeDisplay.put(NAME, "master_BrandCode");
				brandCodeDisplay.put(TYPE, "STRING");
				brandCodeDisplay.put(LABEL, "Brand Code");
				brandCodeDisplay.put(SORTABLE, "Y");
				resultObjArray.put(brandCodeDisplay);

				JSONObject modelDisplay = new JSONObject();
				modelDisplay.put(NAME, "master_Model");
				modelDisplay.put(TYPE, "STRING");
				modelDisplay.put(LABEL, "Model");
				modelDisplay.put(SORTABLE, "Y");
				resultObjArray.put(modelDisplay);

				JSONObject productNameDisplay = new JSONObject();
				productNameDisplay.put(NAME, "intl_Name");
				productNameDisplay.put(TYPE, "STRING");
				productNameDisplay.put(LABEL, "Product Name");
				productNameDisplay.put(SORTABLE, "Y");
				resultObjArray.put(productNameDisplay);

				JSONObject categoryNameDisplay = new JSONObject();
				categoryNameDisplay.put(NAME, "master_CategoryName");
				categoryNameDisplay.put(TYPE, "STRING");
				categoryNameDisplay.put(LABEL, "Category Name");
				categoryNameDisplay.put(SORTABLE, "Y");
				resultObjArray.put(categoryNameDisplay);

				JSONObject categoryCodeDisplay = new JSONObject();
				categoryCodeDisplay.put(NAME, "master_CategoryCode");
				categoryCodeDisplay.put(TYPE, "STRING");
				categoryCodeDisplay.put(LABEL, "Category Codes");
				categoryCodeDisplay.put(SORTABLE, "Y");
				resultObjArray.put(categoryCodeDisplay);


				JSONObject releaseDate = new JSONObject();
				releaseDate.put(NAME, "master_ReleaseDate");
				releaseDate.put(TYPE, "DATE");
				releaseDate.put(LABEL, "Release Date");
				releaseDate.put(SORTABLE, "Y");
				resultObjArray.put(releaseDate);

			} catch (Exception e) {
				e.printStackTrace();
			}

			resultArray.put("attributes", resultObjArray);
			JSONArray orbyArray = new JSONArray();
			JSONObject orderBy = new JSONObject();
			orbyArray.put(orderBy);
			searchPostObject.put("attributes", attribs);
			searchPostObject.put("resultDefn", resultArray);

			// The whole search is sent as a JSON body in a POST to the generic search endpoint.
			String postString = searchPostObject.toString();
			Bundle bundle = new Bundle();
			bundle.putString("URL", "/generic/searchResults");
			bundle.putString("postString", postString);
			bundle.putString("REQUEST_TYPE", "POST");
			// Runs on AsyncTask's shared thread pool. Any exception while building the JSON is
			// printed, and then no request is sent.
			GenericAsyncTask task = new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, mainListener);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	AttributesListener attributesListener = new AttributesListener() {

		@Override
		public void onAttributesTaskStarted() {
		}

		@Override
		public void onAttributesTaskCompleted(final MizeResponse result) {
			if (result != null && result.getItems() != null) {
				String resultString = new Gson().toJson(result.getItems());

				if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					SavedSearchDetailItem[] savedSearchDetailItems = new Gson().fromJson(resultString, SavedSearchDetailItem[].class);
					SearchEntityDefn searchEntityDefn = savedSearchDetailItems[0].getSearchEntityDefn();
					if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null) {
						if (searchEntityDefn.getResultAttributes() != null) {
							OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
							offlineDataHelper.saveOrUpdateEntityToDB(context, entityName, new Gson().toJson(searchEntityDefn.getResultAttributes()));
						}
						if (resultAttributesToListen.equalsIgnoreCase("brand")) {
							brandResultAttr = savedSearchDetailItems[0].getSearchEntityDefn().getResultAttributes();
							getBrands();
						}
						if (resultAttributesToListen.equalsIgnoreCase("category")) {
							categoryResultAttr = savedSearchDetailItems[0].getSearchEntityDefn().getResultAttributes();
							showCategories();
						}
						if (resultAttributesToListen.equalsIgnoreCase("model")) {
							modelResultAttr = savedSearchDetailItems[0].getSearchEntityDefn().getResultAttributes();
							showModels();
						}
						if (resultAttributesToListen.equalsIgnoreCase("prodAttributes")) {
							prodAttributeResultAttr = savedSearchDetailItems[0].getSearchEntityDefn().getResultAttributes();
							showProductAttributes();
						}
					} else if (savedSearchDetailItems[0] != null && savedSearchDetailItems[0].getResultAttributes() != null && savedSearchDetailItems[0].getResultAttributes().length > 0) {
						if (savedSearchDetailItems[0].getResultAttributes() != null) {
							OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
							offlineDataHelper.saveOrUpdateEntityToDB(context, entityName, new Gson().toJson(savedSearchDetailItems[0].getResultAttributes()));
						}
						if (resultAttributesToListen.equalsIgnoreCase("brand")) {
							brandResultAttr = savedSearchDetailItems[0].getResultAttributes();
							getBrands();
						}
						if (resultAttributesToListen.equalsIgnoreCase("category")) {
							categoryResultAttr = savedSearchDetailItems[0].getResultAttributes();
							showCategories();
						}
						if (resultAttributesToListen.equalsIgnoreCase("model")) {
							modelResultAttr = savedSearchDetailItems[0].getResultAttributes();
							showModels();
						}
						if (resultAttributesToListen.equalsIgnoreCase("prodAttributes")) {
							prodAttributeResultAttr = savedSearchDetailItems[0].getResultAttributes();
							showProductAttributes();
						}
					}
				} else {
					if (resultAttributesToListen.equalsIgnoreCase("brand"))
						brandResultAttr = null;
					if (resultAttributesToListen.equalsIgnoreCase("category"))
						categoryResultAttr = null;
				}
			}
		}

	};

	private void showProductAttributes() {
	}
}
