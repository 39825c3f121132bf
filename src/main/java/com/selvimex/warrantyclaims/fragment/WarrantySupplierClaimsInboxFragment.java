/*
 * Runs the supplier-claim inbox. Opening a card fetches the claim from /supplierclaim/retrieve and
 * opens SupplierClaims_template_activity in mode 4. A new claim is built as a Draft from the
 * supplier_new_domain.json asset, with the session user's business entity as both requester and
 * provider. That claim may then be filled from a Customer 360 business-entity lookup or from a
 * serial-number product lookup before it opens in mode 3. isFromOtherSB is set in onViewCreated
 * before launchNew runs, and updatedProductEntity carries the claim across the asynchronous
 * product lookup.
 */
package com.selvimex.warrantyclaims.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.androidutils.offline.MasterDataDownloadHandler;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.components.inbox.MZInboxFragment;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityProvider;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.domain.serviceentity.ServiceEntityRequester;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.warrantyclaims.R;
import com.selvimex.warrantyclaims.activity.SupplierClaims_template_activity;
import com.selvimex.warrantyclaims.activity.WarrantyclaimsGlobalSearchResultsActivity;
import com.selvimex.warrantyclaims.asynctask.WarrantyDetailsAsyncPost;
import com.selvimex.warrantyclaims.common.WarrantySupplierClaimsSpecs;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Claims SB insight Fragment to show the list of records downloaded as
 * InboxCard form.
 * 
 */
public class WarrantySupplierClaimsInboxFragment extends MZInboxFragment {

	/**
	 * When true, startNewWarranty finishes the host activity after launching the template, so the
	 * user does not return to this inbox; it is read from the arguments in onViewCreated.
	 */
	private boolean isFromOtherSB;
	/**
	 * Holds the claim across the product-info request: it starts as the locally built draft and is
	 * replaced by the server's first item only on a SUCCESS response with items.
	 */
	ServiceEntity updatedProductEntity;

	public WarrantySupplierClaimsInboxFragment() {
		super();
	}

	/**
	 * Lets the superclass handle the click first, then starts the offline download for the same
	 * record, passing the same progress bar and icon views on.
	 */
	public void onDownloadClicked(String claimObjectId, ProgressBar downloadProgrss,
			TextView downloadIcon) {
		super.onDownloadClicked(claimObjectId, downloadProgrss, downloadIcon);
		downloadRecordForOffline(claimObjectId, downloadProgrss, downloadIcon, true);
	}

	/**
	 * Does nothing for a null id; otherwise requests the SB_SUPPLIER_CLAIM record and swaps the
	 * icon for the progress bar while the download runs.
	 */
	private void downloadRecordForOffline(final String id, final ProgressBar downloadProgrss,
			final TextView downloadIcon, final boolean updateHome) {

		AppCompatActivity activity = (AppCompatActivity)getActivity();

		if (id != null) {
			MasterDataDownloadHandler.getInstance().downloadSBRecord(activity, id,
					"SB_SUPPLIER_CLAIM", new DownloadListener() {

						public void onDownloadStarted() {
							downloadIcon.setVisibility(View.INVISIBLE);
							downloadProgrss.setVisibility(View.VISIBLE);
							System.out.println("DEV warraty record download started id :" + id);
						}

						@Override
						public boolean onDownloadCompleted(boolean dowloaded, Object response) {
							// Restores the icon and refreshes the adapter whatever the download
							// result, then returns the handler's own dowloaded flag unchanged.
							downloadIcon.setVisibility(View.VISIBLE);
							downloadProgrss.setVisibility(View.INVISIBLE);
							updateAdapter();
							return dowloaded;
						}

						@Override
						public void onDownloadProgress(Integer percent) {

						}
					}, true);
		}

	}

	/**
	 * Empty override, so choosing entity options on a card has no effect in this inbox.
	 */
	protected void showEntityOptions(HomeList homeData, int position) {

	}

	@Override
	protected void launchNew() {

		// Any exception below, such as missing arguments or an empty address list, is only
		// printed, and no claim screen opens.
		try {
			ServiceEntity warrantyEntity = new Gson().fromJson(CommonUtilities.getInstance()
					.getJsonFromLoaddedAssets(getActivity(), "supplier_new_domain.json"), ServiceEntity.class);

			warrantyEntity.setEntityType("SupplierClaim");
			warrantyEntity.setEntityStatus("Draft");
			warrantyEntity.setCreatedDate((DateFormatManager.getDateFormatForLocale(getActivity())
					.format(new Date())));
			warrantyEntity.setEntityCategory("Payment");

			ServiceEntityRequester requester = warrantyEntity.getRequester();
			ServiceEntityProvider provider = warrantyEntity.getProvider();

			//set the logged-in user's business entity as requester and provider
			requester.setCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity())
					.getBusinessEntity().getCode());

			requester.setTypeCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity())
					.getBusinessEntity().getTypeCode());

			// get(0) requires the session business entity to have at least one address; an empty
			// list throws into the catch below.
			requester.setAddress(CommonUtilities.getInstance().getUserSessionInfo(getActivity())
					.getBusinessEntity().getAddresses().get(0).getEntityAddress());

			requester.setName(CommonUtilities.getInstance().getUserSessionInfo(getActivity())
					.getBusinessEntity().getName());

			warrantyEntity.setRequester(requester);

			provider.setCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity())
					.getBusinessEntity().getCode());

			provider.setTypeCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity())
					.getBusinessEntity().getTypeCode());

			provider.setAddress(CommonUtilities.getInstance().getUserSessionInfo(getActivity())
					.getBusinessEntity().getAddresses().get(0).getEntityAddress());
			provider.setName(CommonUtilities.getInstance().getUserSessionInfo(getActivity())
					.getBusinessEntity().getName());

			warrantyEntity.setProvider(provider);

			// Chooses one path in order: Customer 360 first, then a non-null serialNum, otherwise
			// a plain new claim; each path ends in startNewWarranty. getArguments() is used
			// without a null check here.
			if (getArguments().containsKey("IS_FROM")
					&& getArguments().getString("IS_FROM") != null
					&& getArguments().getString("IS_FROM").equalsIgnoreCase("CUST_360")) {
				setValuesFromCustomer360(warrantyEntity);
			} else if (getArguments().containsKey("serialNum")
					&& getArguments().getString("serialNum") != null) {
				updateProdicuctInfo(warrantyEntity, getArguments().getString("serialNum"));
			} else {
				startNewWarranty(warrantyEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void getDetails(HomeList homedata) {

		// getWarrantyId returns an empty string when no master_Id attribute exists, and then no
		// request is sent.
		String warrantyId = getWarrantyId(homedata);

		if (warrantyId != null && !warrantyId.isEmpty()) {
			Bundle bundle = new Bundle();
			bundle.putString("URL", "/supplierclaim/retrieve");
			new WarrantyDetailsAsyncPost((AppCompatActivity)getActivity(),
					warrantyId, bundle, WarrantyDetailsTaskListener)
					.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
		}

	}

	@Override
	protected void launchGlobalSearch() {
		// With the ENABLE_GLOBAL_SEARCH_IN_SB feature on, the shared search screen opens;
		// otherwise the warranty-claims search screen opens instead.
		if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(),
				"ENABLE_GLOBAL_SEARCH_IN_SB")) {
			Intent i = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
			Bundle b = new Bundle();
			b.putString("selectedSmartBlock",
					"SB_SUPPLIER_CLAIM");
			b.putString("type_of_search", "global_search");
			i.putExtras(b);
			GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_WARRANTY";

			startActivity(i);
		} else {
			Intent in = new Intent(getActivity(), WarrantyclaimsGlobalSearchResultsActivity.class);
			Bundle b = new Bundle();
			b.putString("type_of_search", "global_search");
			b.putString("entityName", "SupplierClaim");
			b.putString("sb_name",
					"SB_SUPPLIER_CLAIM");
			// The inherited inboxCardObject is serialized so the results activity receives the
			// inbox configuration as JSON under INBOX_JSON.
			String instanceJSON = new Gson().toJson(inboxCardObject);
			b.putString("INBOX_JSON", instanceJSON);
			in.putExtras(b);
			startActivity(in);
		}
	}

	/**
	 * Handles the retrieve response from getDetails; only the first item of a SUCCESS response is
	 * shown, and a non-SUCCESS status goes to handleFailureData.
	 */
	AsyncTaskListener WarrantyDetailsTaskListener = new AsyncTaskListener() {

		@Override
		public void OnTaskStarted() {

		}

		@Override
		public void OnTaskInProgress(int progress) {

		}

		@Override
		public void OnTaskCompleted(MizeResponse aMizeResponse) {

			Log.e("DONE", String.valueOf(aMizeResponse));

			try {
				if (aMizeResponse != null) {

					if(aMizeResponse.getMeta() != null) {
						Gson gson = new Gson();
						// A null status throws here and is swallowed by the catch below, so the
						// user sees nothing.
						if (aMizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if (aMizeResponse.getItems() != null) {
								String warrantyClaimJSON = gson.toJson(aMizeResponse.getItems().get(0));

								ServiceEntity templateEntity = null;
								String templateJSON = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(),
										"supplier_claim_domain.json");
								Gson gsonObj = new Gson();
								templateEntity = gsonObj.fromJson(templateJSON, ServiceEntity.class);

								ServiceEntity warrantyClaimDomainObj = new Gson().fromJson(
										warrantyClaimJSON, ServiceEntity.class);

								Intent in = new Intent(getActivity(), SupplierClaims_template_activity.class);

								// On this path the retrieved claim reaches the template through
								// MZDataController rather than through a DOMAIN_OBJECT extra, as
								// startNewWarranty uses.
								MZDataController.getInstance().setDomObjJSonString(warrantyClaimJSON);

								in.putExtra("META_JSON", new Gson().toJson(WarrantySupplierClaimsSpecs
										.getInstance().warrantySummaryMetaObj));
								in.putExtra("BRANDING_JSON", new Gson().toJson(
										WarrantySupplierClaimsSpecs.getInstance().compStyle));
								in.putExtra("SB_NAME",
										"SB_SUPPLIER_CLAIM");
								// Mode 4 opens an existing claim, as against mode 3 with IS_NEW
								// true for new claims in startNewWarranty.
								in.putExtra("MODE", 4);
								in.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(),
										"supplier_claim_domain.json"));
								in.putExtra("IS_NEW", false);
								ServiceEntity warrantyEnitity = new Gson().fromJson(
										warrantyClaimJSON, ServiceEntity.class);
								// The error map is built from the response's app messages even on
								// success, so warnings can still reach the template screen.
								in.putExtra("ERR_MAP",
										new Gson().toJson(createErrorMsgMap(
												aMizeResponse.getMeta().getAppMessages())));
								in.putExtra("STATUS_CODE", warrantyEnitity.getEntityStatus());
								getActivity().startActivity(in);
							}
						} else {
							handleFailureData(gson.toJson(aMizeResponse.getMeta()));
						}

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Joins each message's short description with a trailing newline; for example, two messages
	 * "A" and "B" give "A\nB\n". The info dialog appears only when at least one message exists,
	 * and malformed JSON is only printed.
	 */
	private void handleFailureData(String response) {

		try {
			Meta meta = new Gson().fromJson(response, Meta.class);

			String error = "";
			for ( int i = 0; meta != null && meta.getAppMessages() != null
					&& i < meta.getAppMessages().size(); i++) {

				error += meta.getAppMessages().get(i).getShortDesc() + "\n";
			}

			if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
				CommonUtilities.getInstance().showDialog(getActivity(), null,
						getString(R.string.MSG_INFO), error,
						getString(R.string.MSG_OK));
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the value of the first attribute whose name matches master_Id, ignoring case. It
	 * returns an empty string when there are no attributes or no match.
	 */
	private String getWarrantyId(HomeList warrantyData) {
		if (warrantyData.getAttributes() != null) {
			for (Attributes attr : warrantyData.getAttributes()) {
        	  if(attr.getName().equalsIgnoreCase("master_Id")) {
        		  return attr.getValue();
        	  }
			}
		}
		return "";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Users holding the Claim_Customer_Save role lose the add button here.
		if(AccessControlManager.getInstance().isUserRoleExist(getActivity(),
				"Claim_Customer_Save")){
			fab.setVisibility(View.GONE);
		}

		// Because && binds tighter than ||, this reads as (SELECTED_SB_OPT equals NEW) or
		// (OVERVIEW_NEW is present), each guarded by its own null check on the arguments.
		if (getArguments() != null && getArguments().containsKey("SELECTED_SB_OPT") && getArguments()
				.getString("SELECTED_SB_OPT") != null && getArguments().getString("SELECTED_SB_OPT")
				.equalsIgnoreCase("NEW") || (getArguments() != null && getArguments().containsKey("OVERVIEW_NEW"))) {

			// The flag must be read before launchNew, because startNewWarranty checks it in its
			// finally block.
			if (getArguments().containsKey("isFromOtherSB")) {
				isFromOtherSB = getArguments().getBoolean("isFromOtherSB", false);
			}
			launchNew();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Hides the inherited global filter icon for this inbox.
		globalFilterIcon.setVisibility(View.GONE);

	}

	/**
	 * Serializes the given entity as DOMAIN_OBJECT and opens the template in mode 3 with IS_NEW
	 * true and the entity's status as STATUS_CODE.
	 */
	public void startNewWarranty(ServiceEntity serviceEntity) {

		try {
			String templateJSON = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(),
					"supplier_claim_domain.json");
			String newJSON = new Gson().toJson(serviceEntity);

			Intent i = new Intent(getActivity(), SupplierClaims_template_activity.class);
			i.putExtra("DOMAIN_OBJECT", newJSON);
			i.putExtra("META_JSON", new Gson().toJson(
					WarrantySupplierClaimsSpecs.getInstance().warrantySummaryMetaObj));
			i.putExtra("BRANDING_JSON", new Gson().toJson(
					WarrantySupplierClaimsSpecs.getInstance().compStyle));
			i.putExtra("TEMPLATE_JSON_OBJ", templateJSON);
			i.putExtra("MODE", 3);
			i.putExtra("SB_NAME",
					"SB_SUPPLIER_CLAIM");
			i.putExtra("IS_NEW", true);
			i.putExtra("STATUS_CODE", serviceEntity.getEntityStatus());
			getActivity().startActivity(i);
		} finally {
			// Runs in finally, so the host activity is finished when isFromOtherSB is set even if
			// building or starting the intent threw.
			if (isFromOtherSB) {
				getActivity().finish();
			}
		}
	}

	/**
	 * Posts the draft with the serial number set to /claim/productInfo. On completion, successful
	 * or not, the listener opens the claim from updatedProductEntity. A null or blank serial
	 * number sends nothing and opens no screen.
	 */
	public void updateProdicuctInfo(ServiceEntity updateProductEntity, final String serialNumber) {

		updatedProductEntity = updateProductEntity;

		AsyncTaskListener productInfoListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse aMizeResponse) {

				try {
					if (aMizeResponse != null && aMizeResponse.getMeta() != null) {

						Gson gson = new Gson();

						// Only a SUCCESS response with items replaces the draft; any other outcome
						// keeps the locally built entity, which the finally block then opens.
						if (aMizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if (aMizeResponse.getItems() != null) {

								//getting JSON String
								String newEntityJson =
										gson.toJson(aMizeResponse.getItems().get(0));

								//converting String JSON response to ServiceEntity
								updatedProductEntity =
										new Gson().fromJson(newEntityJson, ServiceEntity.class);


							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					//updating the warranty object with productInfo and opening warranty
					startNewWarranty(updatedProductEntity);
				}
			}

		};

		if (serialNumber != null && !serialNumber.trim().isEmpty()) {

			Bundle bundle = new Bundle();
			try {

				// This first serialization is what gets posted when the first request has no first
				// product; in that case the serial number is not included.
				String postString = new Gson().toJson(updatedProductEntity);
				//setting the serial number on the first product of the service request
				if (updatedProductEntity != null &&
						updatedProductEntity.getServiceRequests() != null &&
						updatedProductEntity.getServiceRequests().size() > 0 &&
						updatedProductEntity.getServiceRequests().get(0) != null &&
						updatedProductEntity.getServiceRequests().get(0).getProduct() != null &&
						updatedProductEntity.getServiceRequests().get(0).getProduct().size() > 0 &&
						updatedProductEntity.getServiceRequests().get(0).getProduct().get(0) !=
								null) {
					ServiceEntityRequestProduct warProd =
							updatedProductEntity.getServiceRequests().get(0).getProduct().get(0);
					// Setting the serial on the shared object changes updatedProductEntity, so a
					// failed lookup still opens a claim that carries the serial number.
					warProd.setSerialNumber(serialNumber);

					postString = new Gson().toJson(updatedProductEntity);
				}
				bundle.putString("postString", postString);
				bundle.putString("URL", "/claim/productInfo");
				new GenericPostDataAsyncTaskPost(getActivity(), bundle, productInfoListener)
						.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Resolves the customer's business entity from the argument postString via
	 * /businessEntity/reference and copies its code, type, name, reference and preferred address
	 * onto the claim's first product. The claim then opens through startNewWarranty in every
	 * completed case, including errors.
	 */
	public void setValuesFromCustomer360(final ServiceEntity sEntity) {

		AsyncTaskListener setValuesFromCustomer360Listener;
		setValuesFromCustomer360Listener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse aMizeResponse) {

				BusinessEntityAddress selectedAddress = null;

				try {
					if (aMizeResponse != null && aMizeResponse.getMeta() != null) {

						Gson gson = new Gson();

						if (aMizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if (aMizeResponse.getItems() != null) {

								//getting JSON String
								String entityJson =
										gson.toJson(aMizeResponse.getItems().get(0));

								if (entityJson != null) {

									BusinessEntity be = gson.fromJson(entityJson, BusinessEntity.class);

									if (be != null && be.getAddresses() != null) {

										// Takes the first address whose isPreferred is "Y",
										// ignoring case; with no match, no customer address is
										// set.
										for (BusinessEntityAddress address : be.getAddresses()) {
											if (address.getIsPreferred() != null && address
													.getIsPreferred().equalsIgnoreCase("Y")) {
												selectedAddress = address;
												break;
											}
										}
									}

									if (sEntity != null) {

										// Creates one empty request and product when the lists are
										// null, so the get(0) calls below have a target. A
										// non-null but empty list would throw instead, and the
										// finally block would still open the claim.
										if (sEntity.getServiceRequests() == null) {
											List<ServiceEntityRequest> sRequestList =
													new ArrayList<ServiceEntityRequest>();
											sRequestList.add(new ServiceEntityRequest());
											sEntity.setServiceRequests(sRequestList);
										}

										if (sEntity.getServiceRequests().get(0)
												.getProduct() == null) {
											List<ServiceEntityRequestProduct> prodList =
													new ArrayList<ServiceEntityRequestProduct>();
											prodList.add(new ServiceEntityRequestProduct());
											sEntity.getServiceRequests().get(0)
													.setProduct(prodList);
										}

										// A null business entity makes these calls throw; the
										// catch prints the error, and the claim opens without
										// customer data.
										sEntity.getServiceRequests().get(0).getProduct().get(0)
												.setCustomerBETypeCode(be.getTypeCode());
										sEntity.getServiceRequests().get(0).getProduct().get(0)
												.setCustomerBECode(be.getCode());
										sEntity.getServiceRequests().get(0).getProduct().get(0)
												.setCustomerBEName(be.getName());

										sEntity.getServiceRequests().get(0).getProduct().get(0)
												.setCustomerBEReference(be.getReference());

										if (selectedAddress != null &&
												selectedAddress.getEntityAddress() != null) {

											sEntity.getServiceRequests().get(0).getProduct().get(0)
													.setCustomerAddress(
															selectedAddress.getEntityAddress());

										}

									}

								}

							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					//opening the warranty with the customer info applied
					startNewWarranty(sEntity);
				}
			}

		};

		// Without a postString argument no lookup is sent, so nothing opens on this path.
		if (getArguments().containsKey("postString") && getArguments().getString("postString") !=
				null) {
			String postString = getArguments().getString("postString");

			Bundle bundle = new Bundle();

			bundle.putString("postString", postString);
			bundle.putString("URL",
					"/businessEntity/reference");

			// This repeats the IS_FROM check made in launchNew, and throws if IS_FROM is absent.
			if (getArguments().getString("IS_FROM").equalsIgnoreCase("CUST_360")) {
				new GenericPostDataAsyncTaskPost(getActivity(), bundle,
						setValuesFromCustomer360Listener)
						.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
			}
		}
	}
}
