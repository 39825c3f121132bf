package com.selvimex.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.Utils;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaSummary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a screen's metadata, branding and inbox documents from the configured search service and
 * caches each in the offline store under the meta storage name plus a suffix.
 */
public class SBNavUtils {

	public  String        ELASTIC_BASE_URL;
	public  String        ELASTIC_INBOX_SERVICE_URL;
	public  String        ELASTIC_META_SERVICE_URL;
	public  String        ELASTIC_BRANDING_URL;
	public  String        elasticInboxURL;
	public  String        elasticMetaURL;
	public  String        elasticBrandingURL;
    public MZMetaSummary inspectionMetaSummaryObj;
	AppCompatActivity mzContext;
	ProgressDialog prDialog;
	String SB_NAME;
	AsyncTaskListener listener;

	/**
	 * Callers must pass one of the sbName values listed in initElasticURLS. Otherwise no
	 * properties file loads, the URL fields stay null, and the trim calls there throw a
	 * NullPointerException out of this method, since only IOException is caught there.
	 */
	public void loadMetaOnly(AppCompatActivity activity, String sbName, final Bundle inBundle, final AsyncTaskListener aListener) {
		initElasticURLS(sbName, activity);
		this.mzContext = activity;
		SB_NAME = sbName;
		this.listener = aListener;
		MZAsyncCoroutine<Void, Void, Void>
				metaAsyncTask =
				new MZAsyncCoroutine<Void, Void, Void>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						String localizedMsg = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
						prDialog = new ProgressDialog(mzContext);
						if (localizedMsg == null) {
							prDialog.setMessage("Loading Please wait...");
						} else {
							prDialog.setMessage(localizedMsg);
						}
						prDialog.setIndeterminate(false);
						prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						prDialog.setCancelable(false);
						// Showing a dialog for a finishing activity can throw, so show is skipped
						// then, and any other show failure is only logged so the load still runs.
						if (prDialog != null && !mzContext.isFinishing()) {
							try {
								prDialog.show();
							} catch (Exception e) {
								Log.e("ERROR", e.getMessage());
							}
						}
					}

					@Override
					protected void onPostExecute(Void aVoid) {
						super.onPostExecute(aVoid);
						// Dismiss only while the window is still valid. The dialog is
						// non-cancelable, so this is the only place it goes away.
						if ((prDialog != null) && prDialog.isShowing() && !mzContext.isFinishing()) {
							prDialog.dismiss();
						}
						Bundle outBundle = inBundle;
						if (outBundle == null){
							outBundle = new Bundle();
						}
						// These suffixes must match the keys written in doInBackground
						// ("_COMP_STYLE", "_INBOX_JSON"), or the bundle receives whatever was
						// cached earlier, or nothing.
						String brandingEntityStoreId = Utils.getInstance().getMetaStorageName(mzContext, SB_NAME)+"_COMP_STYLE";
						OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
						String brandingJSONObject = offlineDataHelper.getEntityFromDB(mzContext, brandingEntityStoreId);
						outBundle.putString("BRANDING_JSON", brandingJSONObject);
                        brandingEntityStoreId = Utils.getInstance().getMetaStorageName(mzContext, SB_NAME)+"_INBOX_JSON";
                        brandingJSONObject = offlineDataHelper.getEntityFromDB(mzContext, brandingEntityStoreId);
                        outBundle.putString("INBOX_JSON", brandingJSONObject);
						if((inBundle!=null) && inBundle.containsKey("SELECTED_ENTITY_ID") && (inBundle.getString("SELECTED_ENTITY_ID")!=null)){
							outBundle.putString("SELECTED_ENTITY_ID", inBundle.getString("SELECTED_ENTITY_ID"));
							listener.OnTaskCompleted(null);
						}else{
							listener.OnTaskCompleted(null);
						}
					}

					@Override
					protected Void doInBackground(Void... params) {
						// Three requests run in order: meta, branding, inbox. A non-200 status
						// only skips that resource. Only the meta parse has its own catch, so a
						// parse error in branding stops the inbox request too.
						try
						{
							URL url = new URL(elasticMetaURL);
							HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(mzContext, "json_user_auth.properties", "USERNAME", "PASSWORD"));
							if (urlConnection.getResponseCode() == 200) {
								String result = readStream(urlConnection.getInputStream());
								Log.v("From JSON-SERVER", result);
								try {
									// Only the first hit is used. optInt returns -1 when "total"
									// is missing or not a number, for example when it is an
									// object, and then nothing is stored.
									JSONObject locationData = (new JSONObject(result)).getJSONObject("hits");
									int count = locationData.optInt("total", -1);
									if (count > 0) {
										JSONArray array = (JSONArray) locationData.getJSONArray("hits");
										JSONObject dataElement = (JSONObject) array.getJSONObject(0).getJSONObject("_source");
										if (dataElement.has("meta-json")) {
											new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON", dataElement.getJSONObject("meta-json").toString());
                                        }
                                        // This runs even without "meta-json". getJSONObject then
                                        // throws, the inner catch logs it, and the catalog,
                                        // lookup, multilookup and search definitions below are not
                                        // stored.
                                        inspectionMetaSummaryObj = (new Gson()).fromJson(dataElement.getJSONObject("meta-json").toString(), MZMetaSummary.class);
										if (dataElement.has("catalog-defn")) {
											new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_CATALOG_DEFN", dataElement.getJSONObject("catalog-defn").toString());
										}
										if (dataElement.has("lookup-defn")) {
											new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_LOOKUP_DEFN", dataElement.getJSONObject("lookup-defn").toString());
										}
										if (dataElement.has("multilookup-defn")) {
											new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_MULTI_LOOKUP_DEFN", dataElement.getJSONObject("multilookup-defn").toString());
										}
										if (dataElement.has("genericSearch-defn")) {
											new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_GEN_SEARCH_DEFN", dataElement.getJSONObject("genericSearch-defn").toString());
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							url = new URL(elasticBrandingURL);
							urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(mzContext, "json_user_auth.properties", "USERNAME", "PASSWORD"));
							if (urlConnection.getResponseCode() == 200) {
								String result = readStream(urlConnection.getInputStream());
								Log.v("From JSON-SERVER", result);
								JSONObject locationData = (new JSONObject(result)).getJSONObject("hits");
								int count = locationData.optInt("total", -1);

								if (count > 0) {
									JSONArray array = (JSONArray) locationData.getJSONArray("hits");
									JSONObject dataElement = (JSONObject) array.getJSONObject(0).getJSONObject("_source");
									// The same branding document is cached under two keys:
									// "_COMP_STYLE" is read back in onPostExecute, and
									// "_BRANDING_JSON" is kept alongside it.
									new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE", dataElement.toString());
									new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_BRANDING_JSON", dataElement.toString());
								}
							}

							url = new URL(elasticInboxURL);
							urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(mzContext, "json_user_auth.properties", "USERNAME", "PASSWORD"));
							if (urlConnection.getResponseCode() == 200) {
								String result = readStream(urlConnection.getInputStream());
								Log.v("From JSON-SERVER", result);
								JSONObject locationData = (new JSONObject(result)).getJSONObject("hits");
								int count = locationData.optInt("total", -1);

								if (count > 0) {
									JSONArray array = (JSONArray) locationData.getJSONArray("hits");
									JSONObject dataElement = (JSONObject) array.getJSONObject(0).getJSONObject("_source");
									new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_INBOX_JSON", dataElement.toString());
								}
							}
						}
						catch (MalformedURLException e) {
							e.printStackTrace();
						}
						catch (IOException e) {
							e.printStackTrace();
						}catch (Exception e){
							e.printStackTrace();
						}
						return null;
					}
				};

		metaAsyncTask.execute();
	}



	/**
	 * readLine drops line terminators, so lines are joined with no separator. That is harmless for
	 * JSON but changes multi-line text. If reading fails partway, the text read so far is
	 * returned.
	 */
	private String readStream(InputStream is) {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			String read;
			while ((read = br.readLine()) != null) {
				sb.append(read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	private ProgressDialog setUIForProgressDialog(ProgressDialog pDialog){
		String localizedMsg = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
		pDialog = new ProgressDialog(mzContext);
		if (localizedMsg == null) {
			pDialog.setMessage("Loading Please wait...");
		} else {
			pDialog.setMessage(localizedMsg);
		}
		pDialog.setIndeterminate(false);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setCancelable(false);
		return pDialog;
	}

	/**
	 * Maps the user's roles for a screen to a group name. Without a matching case, the claim role
	 * names set above are used.
	 */
	private String
	getUserGroupName(String sbName, Context context) {
		String createRole = "Claim_User_Save";
		String submitRole = "Claim_Save";
		String custSubmitRole = "Claim_Customer_Save";
		String techRole = "ServiceCalendarUser_Retrieve";

		switch (sbName) {
			case ("SB_WARRANTY"):
				createRole = "Claim_User_Save";
				submitRole = "Claim_Save";
				custSubmitRole = "Claim_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SERVICE_ORDER"):
				createRole = "ServiceOrder_User_Save";
				submitRole = "ServiceOrder_Save";
				custSubmitRole = "ServiceOrder_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SERVICE_QUOTE"):
				createRole = "ServiceQuote_User_Save";
				submitRole = "ServiceQuote_Save";
				custSubmitRole = "ServiceQuote_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SB_RETURNS"):
				createRole = "OrderReturn_User_Save";
				submitRole = "OrderReturn_Save";
				custSubmitRole = "OrderReturn_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("PURCHASE_ORDER"):
				createRole = "PurchaseOrder_User_Save";
				submitRole = "PurchaseOrder_Save";
				custSubmitRole = "PurchaseOrder_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SERVICE_PLAN"):
				createRole = "ServicePlan_User_Save";
				submitRole = "ServicePlan_Save";
				custSubmitRole = "ServicePlan_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SB_INSPECTION"):
				createRole = "InspectionForm_User_Save";
				submitRole = "InspectionForm_Save";
				custSubmitRole = "InspectionForm_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SB_SUPPLIER_CLAIM"):
				createRole = "SupplierClaim_User_Save";
				submitRole = "SupplierClaim_User_Save";
				custSubmitRole = "SupplierClaim_User_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SB_PARTS_SUPPORT"):
				createRole = "PartsSupport_User_Save";
				submitRole = "PartsSupport_Save";
				custSubmitRole = "PartsSupport_Customer_Save";
				techRole = "ServiceCalendarUser_Retrieve";
				break;
			case ("SB_REGISTRATION"):
				createRole = "ProductRegistration_User_Save";
				submitRole = "ProductRegistration_Save";
				custSubmitRole = "ProductRegistration_Customer_Save";
				techRole = "TechnicianActivity_User_Save";
				break;
			case ("SB_SUPPORT"):
				createRole = "ProductSupport_User_Save";
				submitRole = "ProductSupport_Save";
				custSubmitRole = "ProductSupport_Customer_Save";
				techRole = "TechnicianActivity_User_Save";
				break;
		}

		// The checks run in rising priority and each match overwrites the last, so the result is
		// the highest match: company beats technician, which beats dealer, which beats customer.
		// With no role the result stays "customer".
		String result = "customer";
		if(CommonUtilities.getInstance().isRoleAvailable(custSubmitRole, context)){
			result = "customer";
		}
		if(CommonUtilities.getInstance().isRoleAvailable(createRole, context)){
			result = "dealer";
		}
		if(CommonUtilities.getInstance().isRoleAvailable(techRole, context)){
			result = "technician";
		}
		if(CommonUtilities.getInstance().isRoleAvailable(submitRole, context)){
			result = "company";
		}

		// For this one client the session type code, if present, replaces the role result: "AM"
		// and "RM" map to themselves, and both "SDE" and "SDH" map to "SDE", with case ignored.
		// Any other code keeps the role result.
		if (Utils.getInstance().isAClient("Bluestar")) {
			if (CommonUtilities.getInstance().getUserSessionInfo(context).getTypeCode() != null) {
				if (CommonUtilities.getInstance().getUserSessionInfo(context).getTypeCode().equalsIgnoreCase("AM")) {
					result = "AM";
				} else if (CommonUtilities.getInstance().getUserSessionInfo(context).getTypeCode().equalsIgnoreCase("RM")) {
					result = "RM";
				} else if (CommonUtilities.getInstance().getUserSessionInfo(context).getTypeCode().equalsIgnoreCase("SDE") ||
						CommonUtilities.getInstance().getUserSessionInfo(context).getTypeCode().equalsIgnoreCase("SDH")) {
					result = "SDE";
				}
			}
		}
		return result;
	}

	private void initElasticURLS(String sbName, AppCompatActivity context){
		Properties props = new Properties();
		try{
			InputStream is = null;
			// The name groups are disjoint, so at most one properties asset loads. The service and
			// parts names are matched without case, unlike the exact switch in getUserGroupName.
			if(sbName.equalsIgnoreCase("SERVICE_ORDER") || sbName.equalsIgnoreCase("SERVICE_QUOTE") || sbName.equalsIgnoreCase("SB_VOC") || sbName.equalsIgnoreCase("SB_STANDARD_JOBS") || sbName.equalsIgnoreCase("SB_WARRANTY") || sbName.equalsIgnoreCase("SERVICE_PLAN") || sbName.equalsIgnoreCase("SB_SUPPORT") || sbName.equalsIgnoreCase("SB_PARTS_SUPPORT") || sbName.equalsIgnoreCase("SB_REGISTRATION") || sbName.equalsIgnoreCase("SB_SERVICE_ORDER") || sbName.equalsIgnoreCase("SB_SUPPLIER_CLAIM") || sbName.equalsIgnoreCase("ReportTime") || sbName.equalsIgnoreCase("IndirectTime") || sbName.equalsIgnoreCase("SB_TECHNICIAN") || sbName.equalsIgnoreCase("SB_STOCKMOVEMENT") || sbName.equalsIgnoreCase("SB_STOCK_INVENTORY") || sbName.equalsIgnoreCase("SB_STOCK_TRANSACTION") || sbName.equalsIgnoreCase("SB_PURCHASE_QUOTE")){
				is = context.getAssets().open("service_order.properties");
				props.load(is);
			}
			if(sbName.equalsIgnoreCase("PURCHASE_ORDER") || sbName.equalsIgnoreCase("SB_PARTS_ORDER")){
				is = context.getAssets().open("parts_order.properties");
				props.load(is);
			}
			if(sbName.equalsIgnoreCase("SB_RETURNS")){
				is = context.getAssets().open("parts_order.properties");
				props.load(is);
			}
			if(sbName.equalsIgnoreCase("SB_INSPECTION") || sbName.equalsIgnoreCase("SB_FORMS")){
				is = context.getAssets().open("elastic_meta_urls.properties");
				props.load(is);
			}
			this.ELASTIC_BASE_URL = props.getProperty("ELASTIC_BASE_URL");
			this.ELASTIC_INBOX_SERVICE_URL = props.getProperty("ELASTIC_INBOX_SERVICE_URL");
			this.ELASTIC_META_SERVICE_URL = props.getProperty("ELASTIC_META_SERVICE_URL");
			ELASTIC_BRANDING_URL = props.getProperty("ELASTIC_BRANDING_URL");
			// Each full URL is the base URL followed by the service path after placeholder
			// substitution. Both parts are trimmed, because property values can carry trailing
			// spaces.
			this.elasticInboxURL = ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL, context, sbName).trim();
			this.elasticMetaURL = ELASTIC_BASE_URL.trim()  + updateElasticMetaUrl(ELASTIC_META_SERVICE_URL, context, sbName).trim();
			this.elasticBrandingURL = ELASTIC_BASE_URL.trim()  + updateElasticBrandingUrl(ELASTIC_BRANDING_URL, context).trim();

			// Only one stream is ever opened, so closing the last one assigned is enough. If
			// loading throws, the stream is left to the catch path.
			if (is != null) {
				is.close();
			}
		}catch (IOException exFl){
			// Properties asset could not be read: fall back to built-in service URLs
			this.ELASTIC_BASE_URL = "https://elastic-search.example:9243/";
			this.ELASTIC_INBOX_SERVICE_URL = "meta-form-inbox/inbox/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%";
			this.ELASTIC_META_SERVICE_URL = "meta-form-metadata/metadata/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%%20AND%20function:%FN%";
			ELASTIC_BRANDING_URL = props.getProperty(ELASTIC_BRANDING_URL);
			this.elasticInboxURL = ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL, context, sbName).trim();
			this.elasticMetaURL = ELASTIC_BASE_URL.trim()  + updateElasticMetaUrl(ELASTIC_META_SERVICE_URL, context, sbName).trim();
			this.elasticBrandingURL = ELASTIC_BASE_URL.trim()  + updateElasticBrandingUrl(ELASTIC_BRANDING_URL, context).trim();
		}
	}


}
