/*
 * Shows the products related to a category in a RecyclerView, one row per ProductRelation. Each
 * row is built in code: a horizontal strip holding the related product's code and a cart button,
 * then a thin divider, all colored from the CategorySection. Tapping the cart button wraps the
 * related Product in a one-item PickList of type "Product" and posts it as JSON to "/cart/add" on
 * the shared thread pool. The reply is shown in a dialog, either a success notice or the server's
 * joined message texts. With no network, a network dialog is shown instead and no request is sent.
 */
package com.selvimex.categoryinformation.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.cart.GetCartListAsyncTaskPost;
import com.selvimex.androidutils.cart.PickListDetails;
import com.selvimex.androidutils.cart.UpdatedCartItems;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.common.CategorySection;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PickList;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.product.Product;
import com.selvimex.domain.product.ProductRelation;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.servicepolicy.ServicePolicyTerm;
import com.selvimex.domain.servicepolicy.ServicePolicyToTerm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

public class ProductRelationsListAdapter extends RecyclerView.Adapter<ProductRelationsListAdapter.MyViewHoleder> {
	AppCompatActivity activity;
	/**
	 * Read by position in every bind and click, and its size is the item count.
	 */
	List<ProductRelation> relatedProductList;
	ResultAttribute[] resultAttributes;
	/**
	 * Dereferenced in every bind without a null check, so it must be non-null. Its color strings
	 * may be null or empty, and those are skipped.
	 */
	CategorySection categorySection;
	Typeface typeface;
	Bundle bundle;

	public ProductRelationsListAdapter(AppCompatActivity activity, List<ProductRelation> relatedProductList, CategorySection categorySection) {
		this.activity = activity;
		this.relatedProductList = relatedProductList;
		this.categorySection = categorySection;
		bundle = new Bundle();
		// Applied to each row's cart button so the string resource text renders in this asset
		// font.
		this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + "ccmize" + ".ttf");
	}

	@NonNull
	@Override
	public MyViewHoleder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ctgry_recycler_item_view, viewGroup, false);
		return new MyViewHoleder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull MyViewHoleder holeder, final int position) {
		// Rows are rebuilt from scratch on every bind. Without clearing first, a recycled holder
		// would keep its earlier strip and divider and gain new ones.
		holeder.mainLayout.removeAllViews();
		if (relatedProductList != null && relatedProductList.size() > 0) {

			LinearLayout ll_parent_layout = new LinearLayout(activity);
			// Full width, 80 pixels high, weight 1, with 5 pixels of padding above and below.
			LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, 80, 1);
			ll_parent_layout.setOrientation(LinearLayout.HORIZONTAL);
			ll_parent_layout.setLayoutParams(params1);
			ll_parent_layout.setPadding(0, 5, 0, 5);

			TextView txtCell;
			txtCell = new TextView(activity);
			// Both cells ask for full width, so LinearLayout divides the shortfall by weight. For
			// a width W, the code cell gets W − 0.1W = 0.9W and the button gets W − 0.9W = 0.1W.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, .1f);
			params.gravity = Gravity.CENTER_VERTICAL;

			txtCell.setLayoutParams(params);
			// This size, like 16 for the button, is in scaled sp.
			txtCell.setTextSize(14);
			txtCell.setGravity(Gravity.CENTER_VERTICAL);

			if(categorySection.getDisplayValueColor() != null && !categorySection.getDisplayValueColor().isEmpty()){
				txtCell.setTextColor(Color.parseColor(categorySection.getDisplayValueColor()));
			}

			// Assumes each relation has a non-null related product.
			txtCell.setText(relatedProductList.get(position).getRelatedProduct().getProductCode());
			ll_parent_layout.addView(txtCell);

			final TextView label = new TextView(activity);
			LayoutParams labelparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, .9f);
			labelparams.gravity = Gravity.CENTER_VERTICAL;

			label.setLayoutParams(labelparams);
			label.setPadding(5, 5, 5, 5);
			// The button's glyph comes from the CART_ICON string and is drawn with the asset
			// typeface set further down.
			label.setText(activity.getResources().getString(R.string.CART_ICON));
			label.setTextSize(16);
			label.setGravity(Gravity.CENTER);

			// The button's background and text use the section's header colors when those are
			// present.
			if(categorySection.getHeaderBGColor() != null && !categorySection.getHeaderBGColor().isEmpty()) {
				label.setBackgroundColor(Color.parseColor(categorySection.getHeaderBGColor()));
			}

			if(categorySection.getHeaderTextColor() != null && !categorySection.getHeaderTextColor().isEmpty()) {
				label.setTextColor(Color.parseColor(categorySection.getHeaderTextColor()));
			}

			// A fresh listener is set on each bind and captures that bind's position.
			label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					addToAppCart(relatedProductList.get(position).getRelatedProduct());
				}
			});

			label.setTypeface(typeface);
			ll_parent_layout.addView(label);

			holeder.mainLayout.addView(ll_parent_layout);

			// A divider 1 pixel high with a 5-pixel top margin. With no label color it has no
			// background and draws nothing visible.
			final View horizontalLine = new View(activity);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			param.setMargins(0, 5, 0, 0);
			horizontalLine.setLayoutParams(param);

			if(categorySection.getDisplayLabelColor() != null && !categorySection.getDisplayLabelColor().isEmpty()) {
				horizontalLine.setBackgroundColor(Color.parseColor(categorySection.getDisplayLabelColor()));
			}

			holeder.mainLayout.addView(horizontalLine);

		}
		holeder.mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
	}

	@Override
	public int getItemCount() {
		return relatedProductList.size();
	}

	/**
	 * Holds only the container; all row content is created in onBindViewHolder.
	 */
	public class MyViewHoleder extends RecyclerView.ViewHolder {
		LinearLayout mainLayout;

		public MyViewHoleder(@NonNull View itemView) {
			super(itemView);
			mainLayout = itemView.findViewById(R.id.ll_recycler_child_layout);
		}
	}

	/**
	 * Unlike the plan path, this sets no item id. The related Product itself is the payload,
	 * attached beside an empty Part and a plan that wraps an empty term.
	 */
	public void addToAppCart(Product product) {
		PickList pickList = new PickList();
		List<PickListItem> pickListItems = new ArrayList<PickListItem>();
		PickListItem listItem = new PickListItem();
		Part part = new Part();
		ServicePolicyToTerm plan = new ServicePolicyToTerm();
		ServicePolicyTerm servicePolicyTerm = new ServicePolicyTerm();
		plan.setServicePolicyTerm(servicePolicyTerm);
		listItem.setPlan(plan);
		listItem.setItemType("Product");
		// Each tap adds exactly one unit of the product.
		listItem.setItemQty(BigDecimal.valueOf(1));
		listItem.setProduct(product);
		listItem.setPart(part);
		pickListItems.add(listItem);
		pickList.setListItems(pickListItems);
		/////set location
		UserSessionInfo userSessionInfo =
				CommonUtilities.getInstance().getUserSessionInfo(activity);
		// The pick list location is set only when the session has a business entity.
		if (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null) {
			pickList.setPickListLocation(userSessionInfo.getBusinessEntity());
		}
		addProductToCart(pickList, activity, product);
	}

	//	Add product to cart server call
	public void addProductToCart(final PickList appCartItem, final AppCompatActivity context,
								 final Product Product) {
		// A null pick list sends nothing and shows nothing.
		if (appCartItem != null) {
			Bundle postData = new Bundle();

			Gson gson = new Gson();
			// The JSON body and the relative endpoint are passed to the post task in the bundle
			// under these keys.
			postData.putString("postString", gson.toJson(appCartItem,
					PickList.class));
			postData.putString("URL", "/cart/add");

			AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {
				}

				@Override
				public void OnTaskInProgress(int value) {
				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					Gson gson = new Gson();

					if (response != null) {

						// Messages are read only when meta is present. If the failure branch finds
						// no message list, the dialog shows an empty message.
						List<AppMessage> objAppMessages=null;
						// Messages are saved before the status check so that the failure branch
						// can use them even when the status is missing.
						if(response.getMeta()!=null) {
							objAppMessages = response.getMeta().getAppMessages();
						}
						// A null meta, a null status, or any status other than SUCCESS (compared
						// without regard to case) goes to the failure branch.
						if (response.getMeta() != null && response.getMeta().getStatus() != null
								&& response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							// The success dialog is shown only when the response carries items;
							// with no items, nothing is shown.
							if (response.getItems() != null) {
								CommonUtilities.getInstance().showDialog(context,
										"Added Product to cart Successfully", "Info",
										"Added Product to cart Successfully", "Ok");
							}
						} else {
							try {

								String message = "";

								// The null check inside the loop condition makes a missing list
								// produce an empty message instead of throwing.
								for (int i = 0; objAppMessages != null && i < objAppMessages.size(); i++) {
									message += objAppMessages.get(i).getShortDesc() + "\n";
								}
								CommonUtilities.getInstance().showDialog(context,
										"Failed to add : data missing", "Info",
										message, "Ok");
							} catch (Exception e) {
							}
						}
					}
				}
			};

			// Connectivity is checked first, so offline taps never start a request.
			if (ConnectionManager.getInstance().isInternetAvailable(context)) {

				GenericPostDataAsyncTaskPost asyncTask = new GenericPostDataAsyncTaskPost(context,
						postData, asyncTaskListener);
				asyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
			} else {
				CommonUtilities.getInstance().showDialog(context, null,
						context.getString(R.string.info), context.getString(R.string.Label_netWorkMsg),
						context.getString(R.string.ok));
			}
		}
	}

	/////***** get Cart List from server start.***********///
	private void showCartCount() {
		// Fetches the cart from the server and updates the shared PickListDetails cart. Exceptions
		// during setup are printed and swallowed.
		try {
			AsyncTaskListener asyncTasklisteners = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {
				}

				@Override
				public void OnTaskInProgress(int value) {
				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					try {
						// The chained checks mean a missing response, meta, status or item list
						// matches neither branch and leaves the shared cart unchanged.
						if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS") && response.getItems() != null) {
							if (response.getItems().get(0) != null) {
								// A null count view is passed because this adapter holds none. An
								// empty item list throws at get(0) just above, and the catch below
								// prints it.
								PickList pickListDetails = new UpdatedCartItems(activity, response, null).getUpdatedPickList();
								PickListDetails.getInstance().setPickList(
										pickListDetails);
							}
						} else if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("FAILURE")) {
							// Only a FAILURE status clears the shared cart.
							PickListDetails.getInstance().setPickList(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			android.os.Bundle bundle = new Bundle();
			bundle.putString("CART_SERVICE_URL", "/cart/retrieve?id=undefined");
			// The ProgressBar passed in is created here and never added to a layout.
			new GetCartListAsyncTaskPost(activity, bundle, asyncTasklisteners, null,
					new ProgressBar(activity)).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/////***** get Cart List from server end.***********///	

}
