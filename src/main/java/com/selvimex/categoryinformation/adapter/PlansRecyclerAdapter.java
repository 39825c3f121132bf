/*
 * Lists coverage plans in a RecyclerView, one row per Covarages entry, showing the term name, the
 * duration with its unit, and the list price, colored from the CategorySection. Tapping a row's
 * cart icon builds a one-item PickList of type "Plan" from that term and posts it as JSON to
 * "/cart/add" on the shared thread pool. On success a dialog is shown, then the cart is fetched
 * again. The fetched cart replaces the shared PickListDetails cart and is handed to
 * UpdatedCartItems together with the cartResultCount view. On failure the server's messages appear
 * in a dialog, and with no network a network dialog is shown and no request is sent.
 */
package com.selvimex.categoryinformation.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.selvimex.domain.Covarages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PickList;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.product.Product;
import com.selvimex.domain.servicepolicy.ServicePolicyTerm;
import com.selvimex.domain.servicepolicy.ServicePolicyToTerm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

public class PlansRecyclerAdapter extends RecyclerView.Adapter<PlansRecyclerAdapter.ViewHolder> {
	/**
	 * Read by position in every bind and click, and its size is the item count.
	 */
	private List<Covarages> coveragesList;
	private AppCompatActivity activity;
	/**
	 * Count view handed to UpdatedCartItems when the cart is fetched again after a successful add.
	 */
	TextView cartResultCount;
	/**
	 * Supplies label and value colors to every ViewHolder; null means the layout's own colors are
	 * kept.
	 */
	CategorySection categorySection;
	Typeface typeface;

	public PlansRecyclerAdapter(AppCompatActivity activity, List<Covarages> coveragesList, TextView cartResultCount,CategorySection categorySection) {
		this.coveragesList = coveragesList;
		this.activity = activity;
		this.cartResultCount = cartResultCount;
		this.categorySection = categorySection;
		// Applied to each row's cart icon text.
		typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/" + "ccmize" + ".ttf");
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
		// The int that RecyclerView passes here is a view type, not a position. It is unused
		// because every row inflates the same layout.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coverarage_list_dispaly, viewGroup, false);
		return new ViewHolder(v,categorySection);
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
		// Each text is set only when its value is non-null.
		if (coveragesList != null) {
			if (coveragesList.get(position).getTerm_IntlName() != null) {
				viewHolder.coverageName.setText(coveragesList.get(position).getTerm_IntlName());
			}

			if (coveragesList.get(position).getTerm_Duration() != null &&
					coveragesList.get(position).getTerm_DurationUOMName() != null) {

				// For example, duration "12" and unit name "Months" give "12 Months".
				String duration = coveragesList.get(position).getTerm_Duration()+" "+coveragesList.get(position).getTerm_DurationUOMName();
				viewHolder.coverageduration.setText(duration);
			}

			if (coveragesList.get(position).getTermAmount_ListPrice() != null) {

				viewHolder.coverageAmount.setText(coveragesList.get(position).getTermAmount_ListPrice());
			}
		}

		viewHolder.cart_icon.setTypeface(typeface);

		// A new listener is set on every bind, so it captures the position of the latest bind. A
		// tap does nothing when the term has no name.
		viewHolder.cart_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (coveragesList.get(position).getTerm_IntlName() != null){
					addToAppCart(coveragesList.get(position));
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return coveragesList.size();
	}

	/**
	 * Holds the row's views. Colors are applied once at creation because the CategorySection is
	 * fixed for the whole adapter.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView coverageName, coverageduration, coverageAmount, cart_icon, txt_covarage_amount_label, txt_covarage_duration_label, txt_covarage_type_label;

		public ViewHolder(View view,CategorySection categorySection) {
			super(view);

			coverageName = view.findViewById(R.id.coverage_name);
			coverageduration = view.findViewById(R.id.coverage_duration);
			coverageAmount = view.findViewById(R.id.coverage_amount);
			cart_icon = view.findViewById(R.id.cart_icon);
			txt_covarage_amount_label = view.findViewById(R.id.txt_covarage_amount_label);
			txt_covarage_duration_label = view.findViewById(R.id.txt_covarage_duration_label);
			txt_covarage_type_label = view.findViewById(R.id.txt_covarage_type_label);

			// The label color goes to the three caption views and the value color to the three
			// data views. A color string that cannot be parsed throws while the holder is being
			// created.
			if(categorySection != null && categorySection.getDisplayLabelColor() != null) {
				txt_covarage_type_label.setTextColor(Color.parseColor(categorySection.getDisplayLabelColor()));
				txt_covarage_amount_label.setTextColor(Color.parseColor(categorySection.getDisplayLabelColor()));				
				txt_covarage_duration_label.setTextColor(Color.parseColor(categorySection.getDisplayLabelColor()));
			}

			if(categorySection != null && categorySection.getDisplayValueColor() != null) {
				coverageName.setTextColor(Color.parseColor(categorySection.getDisplayValueColor()));
				coverageduration.setTextColor(Color.parseColor(categorySection.getDisplayValueColor()));
				coverageAmount.setTextColor(Color.parseColor(categorySection.getDisplayValueColor()));
			}

		}
	}

	/////Build a plan pick list item and add it to the cart
	public void addToAppCart(Covarages term_data) {
		// The PickList wraps a single item. Only the plan carries data, and the Product and Part
		// attached beside it are empty.
		PickList pickList = new PickList();
		List<PickListItem> pickListItems = new ArrayList<PickListItem>();
		PickListItem listItem = new PickListItem();

		//		Plan
		Product product = new Product();
		Part part = new Part();
		ServicePolicyToTerm plan = new ServicePolicyToTerm();
		ServicePolicyTerm servicePolicyTerm = new ServicePolicyTerm();
		servicePolicyTerm.setCode(term_data.getTerm_Code());

		// Long.parseLong throws NumberFormatException when the policy id is null or not a number.
		// The same id is also used as the item id below.
		plan.setId(Long.parseLong(term_data.getTerm_ToPolicyId()));
		plan.setServicePolicyTerm(servicePolicyTerm);

		listItem.setPlan(plan);
		listItem.setItemType("Plan");
		listItem.setItemId(Long.parseLong(term_data.getTerm_ToPolicyId()));
		// Each tap adds exactly one unit of the plan.
		listItem.setItemQty(BigDecimal.valueOf(1));
		listItem.setProduct(product);
		listItem.setPart(part);

		pickListItems.add(listItem);
		pickList.setListItems(pickListItems);

		UserSessionInfo userSessionInfo =
				CommonUtilities.getInstance().getUserSessionInfo(activity);

		// The pick list location is set only when the session has a business entity; otherwise it
		// is left unset.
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
			// under these two keys.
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
					if (response != null) {

						// The status is compared without regard to case. A null meta, or any
						// status other than SUCCESS, goes to the failure branch.
						if (response.getMeta() != null && response.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")) {

							// The success dialog and the cart refresh both run only when the
							// response carries items.
							if (response.getItems() != null) {
								CommonUtilities.getInstance().showDialog(context,
										"Added Product to cart Successfully", "Info",
										"Added Product to cart Successfully", "Ok");
								showCartCount();
							}
						} else {
							// Joins the short descriptions, each followed by a newline. For
							// example, messages "A" and "B" give "A\nB\n". Any exception while
							// building or showing the dialog is printed and a short failure toast is shown.
							try {

								String message = "";

								for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
									message += response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
								}
								CommonUtilities.getInstance().showDialog(context,
										"Failed to add : data missing", "Info",
										message, "Ok");
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "Failed to add to cart", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			};

			// Connectivity is checked before the task is built, so offline taps never start a
			// request.
			if (ConnectionManager.getInstance().isInternetAvailable(context)) {

				GenericPostDataAsyncTaskPost asyncTask = new GenericPostDataAsyncTaskPost(context,
						postData, asyncTaskListener);
				// Runs on AsyncTaskManager.THREAD_POOL instead of AsyncTask's default serial
				// executor.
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
		// Fetches the cart from the server and updates the shared PickListDetails cart. Any
		// exception while setting up the task is printed and swallowed.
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
						// All conditions are chained, so a missing response, meta, status or item
						// list matches neither branch and leaves the shared cart as it was.
						if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS") && response.getItems() != null) {
							// An empty item list makes get(0) throw IndexOutOfBoundsException,
							// which the surrounding catch prints.
							if (response.getItems().get(0) != null) {
								// UpdatedCartItems gets the response and the count view and
								// returns the rebuilt pick list, which becomes the shared cart.
								PickList pickListDetails = new UpdatedCartItems(activity, response, cartResultCount).getUpdatedPickList();
								PickListDetails.getInstance().setPickList(
										pickListDetails);
							}
						} else if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("FAILURE")) {
							// Only a FAILURE status clears the shared cart. Any other non-SUCCESS
							// status leaves it unchanged.
							PickListDetails.getInstance().setPickList(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			android.os.Bundle bundle = new Bundle();
			// The endpoint is passed under the key the cart task reads.
			bundle.putString("CART_SERVICE_URL", "/cart/retrieve?id=undefined");
			// A new ProgressBar that is not attached to any layout is passed in, so no progress
			// indicator appears on screen.
			new GetCartListAsyncTaskPost(activity, bundle, asyncTasklisteners, null,
					new ProgressBar(activity)).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/////***** get Cart List from server end.***********///		

}
