/*
 * Drives a self-signup form built on a metadata-driven edit screen. On creation it decodes the
 * shared domain JSON into a User, sets the client's default locale on it, and chains two GET
 * requests whose second result becomes the user's tenant and is written back to the domain JSON.
 * Signup starts from a menu item or a button labelled "Create". checkandCreate runs client
 * validation formulas stored offline, then either posts the user to the save endpoint or shows the
 * errors and relaunches the activity with rebuilt metadata. That rebuild expands each repeatable
 * section once per element of its matching domain array.
 */
package com.selvimex.channelconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.common.CollectionAdapter;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.form.Intl;
import com.selvimex.domain.localization.Locale;
import com.selvimex.domain.user.UserAddress;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSection;
import com.selvimex.uimodel.MZMetaSectionGroup;
import com.selvimex.uimodel.MZMetaSummary;
import com.selvimex.uimodel.MZValidation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSignupActivity extends MZActivity_Edit_SO {

	private static final String TAG = "UserSignupActivity";

	/**
	 * Gson with CollectionAdapter registered for every Collection type; used to decode and
	 * re-encode the User in onCreate and createNewUser, while the validation-dialog handler uses a
	 * plain Gson instead.
	 */
	private Gson gson;

	/**
	 * Working copy of the domain object; createNewUser decodes it again from domObjJSonString
	 * before saving, so the JSON string, not this field, is what reaches the server.
	 */
	User user;
	/**
	 * One-based positions of the section group and section that updateMetaObjectForDomain is
	 * processing; reset on each pass and stamped onto the sections.
	 */
	int sgInd;
	int secIndex;
	AppProperties appProperties;

	/**
	 * Result of the company-code lookup; only its id is used, to request the full business entity.
	 */
	BusinessEntity beIdEntity;

	@SuppressWarnings("PMD.AccessorMethodGeneration")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Any exception is only printed; if one occurs before super.onCreate, the base class
		// initialisation is skipped too.
		try {
			// SB_NAME picks the offline metadata and validation entries read later by isValidData
			// and the validation-dialog handler.
			if ((getIntent().getExtras() != null)
					&& getIntent().getExtras().containsKey("sb_name")) {
				SB_NAME = getIntent().getExtras().getString("sb_name");
			}
			gson = new GsonBuilder().registerTypeHierarchyAdapter(
					Collection.class, new CollectionAdapter()).create();
			domObjJSonString = MZDataController.getInstance()
					.getDomObjJSonString();
			// If the controller holds no domain JSON, Gson returns null here and the locale step
			// below throws into the outer catch.
			user = gson.fromJson(domObjJSonString, User.class);

			beIdEntity = new BusinessEntity();

			// Reset to null so that only a successful lookup decides whether the second request is
			// sent.
			beIdEntity = null;
			appProperties = AppPropertiesHolder.getInstance().getAppProperties();
			// The client's default language and country replace whatever locale the domain JSON
			// carried; domObjJSonString is not re-encoded here, so the change reaches the saved
			// JSON only if the tenant request later rewrites it from user.
			Locale defLocale = new Locale();
			defLocale.setLanguageCode(appProperties.getClientProperties().getDefaultLanguageCode());
			defLocale.setCountryCode(appProperties.getClientProperties().getDefaultCountryCode());
			user.getUserProfile().setLocale(defLocale);


			Bundle params = new Bundle();

			// Look up the company's business entity, then load it as the user's tenant
			params.putString("URL", "/user/getBECompanyCodes");
			params.putString("REQUEST_TYPE",
					"GET");
			// First callback: on a successful lookup it converts the first item and, inside
			// finally, issues the /user/getBE request for that id.
			AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progressValue) {

				}

				@Override
				@SuppressWarnings("PMD.EmptyCatchBlock")
				public void OnTaskCompleted(MizeResponse mzResp) {
					try {
						// Only a status equal to "SUCCESS" (case ignored) with a non-null first
						// item goes on; any other response is dropped without a message.
						if ((mzResp != null) && (mzResp.getMeta() != null)
								&& (mzResp.getMeta().getStatus() != null)
								&& mzResp
								.getMeta()
								.getStatus()
								.equalsIgnoreCase(
										"SUCCESS")) {
							if ((mzResp.getItems() != null)
									&& (mzResp.getItems().size() > 0)
									&& (mzResp.getItems().get(0) != null)) {
								try {
									// The first item is serialised and parsed again to turn the
									// generic response item into a BusinessEntity.
									beIdEntity = Utils
											.getInstance()
											.getGson()
											.fromJson(
													Utils.getInstance()
															.getGson()
															.toJson(mzResp.getItems()
																	.get(0)),
													BusinessEntity.class);
									Log.d("CC#", Utils.getInstance().getGson()
											.toJson(beIdEntity));
								} catch (Exception ex) {
									ex.printStackTrace();
								} finally {

									// Runs even when conversion fails; beIdEntity then stays null
									// and the id check below stops the second request. This params
									// shadows the outer bundle.
									Bundle params = new Bundle();
									params.putString("URL",
											"/user/getBE");
									params.putString("REQUEST_TYPE",
											"GET");
									Map<String, String> reqData = new HashMap<String, String>();

									// Without an id no tenant request is made and the user is
									// saved without a tenant set here.
									if ((beIdEntity != null) && (beIdEntity.getId() != null)) {
										reqData.put("id", beIdEntity.getId() + "");

										AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

											@Override
											public void OnTaskStarted() {

											}

											@Override
											public void OnTaskInProgress(int progressValue) {

											}

											@SuppressWarnings("PMD.EmptyCatchBlock")
											@Override
											public void OnTaskCompleted(MizeResponse mzResp) {

												// Same SUCCESS and first-item check as the lookup;
												// on failure the tenant stays unset silently.
												if ((mzResp != null)
														&& (mzResp.getMeta() != null)
														&& (mzResp.getMeta()
														.getStatus() != null)
														&& mzResp
														.getMeta()
														.getStatus()
														.equalsIgnoreCase(
																"SUCCESS")) {
													if ((mzResp.getItems() != null)
															&& (mzResp.getItems().size() > 0)
															&& (mzResp.getItems()
															.get(0) != null)) {
														try {
															BusinessEntity resp = Utils
																	.getInstance()
																	.getGson()
																	.fromJson(
																			Utils.getInstance()
																					.getGson()
																					.toJson(mzResp.getItems()
																							.get(0)),
																			BusinessEntity.class);

															Log.d("CC#", Utils.getInstance().getGson()
																	.toJson(resp));
															// The tenant is stored on user and the whole user
															// re-encoded, so the next decode of domObjJSonString
															// (in createNewUser or the validation restart)
															// carries the tenant.
															user.setTenant(resp);

															domObjJSonString = Utils.getInstance().getGson().toJson(user);

														} catch (Exception ex) {
															ex.printStackTrace();
														}

													}
												}

											}
										};

										GenericAsyncTask mTask = new GenericAsyncTask(
												UserSignupActivity.this, params,
												reqData, asyncTaskListener, false);
										mTask.execute();

									}

								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

			// The lookup is started before the intent mode and status are read and before
			// super.onCreate builds the screen.
			GenericAsyncTask mTask = new GenericAsyncTask(this, params,
					new HashMap<String, String>(), asyncTaskListener, false);
			mTask.execute();

			// Both extras are read, but MODE is overwritten right after, so only STATUS_CODE keeps
			// the intent's value.
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().containsKey("MODE")
						&& (getIntent().getExtras().getInt("MODE") != -1)) {
					this.MODE = getIntent().getExtras().getInt("MODE");
				}
				if (getIntent().getExtras().containsKey("STATUS_CODE")
						&& (getIntent().getExtras().getString("STATUS_CODE") != null)) {
					this.entityStatus = getIntent().getExtras().getString(
							"STATUS_CODE");
				}
			}
			// MODE is fixed at 5 whatever the extra held; a relaunch after failed validation
			// passes this value back as the MODE extra.
			this.MODE = 5;
			super.onCreate(savedInstanceState);
			getWindow().setWindowAnimations(R.style.DialogAnimations);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(com.selvimex.channelconnect.R.menu.signupuser_menu, menu);

		menu.findItem(com.selvimex.channelconnect.R.id.item_signup);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {

		int id = item.getItemId();
		// Only the signup item starts checkandCreate, yet every item is reported as handled by
		// returning true.
		if (id == com.selvimex.channelconnect.R.id.item_signup) {
			checkandCreate();
		}
		return true;
	}

	@Override
	public void performButtonClick(View view) {
		super.performButtonClick(view);
		// Only tagged views whose first localised label name equals "Create" (case ignored)
		// submit; a label with no Intl entries would throw here.
		if ((view.getTag() != null) && (view.getTag() instanceof MZMetaField)) {
			MZMetaField mzMetaField = (MZMetaField) view.getTag();

			if (mzMetaField.getLabel().getIntl().get(0).getName()
					.equalsIgnoreCase("Create")) {
				checkandCreate();
			}
		}

	}

	public void checkandCreate() {

		// isValidData rebuilds curErrMsgMap, which the error dialog below displays.
		if (isValidData()) {

			createNewUser();
		} else {
			CommonUtilities
					.getInstance()
					.showDialog(
							UserSignupActivity.this,
							null,
							"Validation errors",
							curErrMsgMap,
							"OK",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// On OK: reloads the section metadata from the offline store,
									// expands repeatable sections against the current domain JSON,
									// publishes both to MZDataController, then starts a fresh
									// instance with STATUS_CODE "Draft", MODE and the error map as
									// JSON, and finishes this one so only one form remains.
									Gson gson = new Gson();
									OfflineDataHelper mOfflineDataHelper = new OfflineDataHelper();
									MZMetaSummary sbMetaSummary = gson
											.fromJson(
													mOfflineDataHelper
															.getEntityFromDB(
																	UserSignupActivity.this,
																	Utils.getInstance()
																			.getMetaStorageName(
																					UserSignupActivity.this,
																					SB_NAME)
																			+ "_META_JSON"),
													MZMetaSummary.class);
									// Expansion has to run before section groups are read, because
									// it replaces repeatable sections in place within
									// sbMetaSummary.
									updateMetaForGivenEntity(
											domObjJSonString,
											sbMetaSummary);
									sectionGrpArr = sbMetaSummary
											.getSectionGroups();
									setErrorMsgMap(curErrMsgMap);
									domUtils = MZDomainUtils
											.getInstance(domObjJSonString);
									user = new Gson().fromJson(UserSignupActivity.this.domObjJSonString, User.class);
									// The controller gets the section groups and the same domain
									// string twice, as domain object and service-order domain, so
									// the new instance starts from the entered data.
									MZDataController
											.getInstance()
											.setSectionGroupArr(
													new Gson()
															.toJson(sectionGrpArr));
									MZDataController
											.getInstance()
											.setDomObjJSonString(
													UserSignupActivity.this.domObjJSonString);
									MZDataController
											.getInstance()
											.setServiceOrderDomain(
													UserSignupActivity.this.domObjJSonString);

									Intent intent = new Intent(
											UserSignupActivity.this,
											UserSignupActivity.class);
									intent.putExtras(getIntent().getExtras());
									intent.putExtra("STATUS_CODE", "Draft");
									intent.putExtra("MODE", MODE);
									intent.putExtra("ERR_MAP", new Gson()
											.toJson(curErrMsgMap));
									startActivity(intent);
									UserSignupActivity.this.finish();

								}
							});
		}

	}

		/**
		 * Decodes the latest form data, applies the shipping-address rule, re-encodes, and posts
		 * the user; the response callback shows success or the server's messages.
		 */
		private void createNewUser() {
			user = gson.fromJson(domObjJSonString, User.class);

			// When extension flag 06 is "Y", code 01 is copied to code 03 and the first address is
			// cloned as a "shipping" address.
			if(user!=null && user.getExtension()!=null
					&& user.getExtension().getExtn06Code()!=null
					&& user.getExtension().getExtn06Code().equalsIgnoreCase("Y")){
				user.getExtension().setExtn03Code(user.getExtension().getExtn01Code());

				// Assumes at least one address; get(0) throws on an empty list and nothing here
				// catches it.
				UserAddress userAddr = user.getAddresses().get(0);
				UserAddress newUserAddr = new UserAddress();
				EntityAddress eAddr = new EntityAddress();
				// If the first address has no entity address, an empty EntityAddress without a
				// type is still appended.
				if(userAddr!=null && userAddr.getEntityAddress()!=null){
					eAddr.setType("shipping");
					eAddr.setAddress1(userAddr.getEntityAddress().getAddress1());
					eAddr.setAddress2(userAddr.getEntityAddress().getAddress2());
					eAddr.setAddress3(userAddr.getEntityAddress().getAddress3());
					eAddr.setCity(userAddr.getEntityAddress().getCity());
					eAddr.setZip(userAddr.getEntityAddress().getZip());
					eAddr.setCountry(userAddr.getEntityAddress().getCountry());
					eAddr.setState(userAddr.getEntityAddress().getState());
					eAddr.setAddressPhones(userAddr.getEntityAddress().getAddressPhones());
				}
				newUserAddr.setEntityAddress(eAddr);
				// With exactly two addresses the second is replaced: [billing, old] becomes
				// [billing, shipping copy]; with one, [a] becomes [a, copy]; with three or more
				// the copy is simply appended.
				if(user.getAddresses().size() == 2) {
					if(user.getAddresses().get(1)!=null) {
						user.getAddresses().remove(1);
					}
				}
				user.getAddresses().add(newUserAddr);
			}

			// Re-encoding here is what puts the address changes into the POST body below.
			domObjJSonString = gson.toJson(user);

			AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {


				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progressValue) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse mzResp) {
					// On SUCCESS a dialog shows MSG_SIGNUP_SUCCESS and its OK button finishes the
					// activity.
					if ((mzResp != null) && (mzResp.getMeta() != null)
							&& (mzResp.getMeta().getStatus() != null)
							&& mzResp
							.getMeta()
							.getStatus()
							.equalsIgnoreCase(
									"SUCCESS")) {
						//success
						CommonUtilities
						.getInstance()
						.showDialog(
								UserSignupActivity.this,
								"",
								getResources()
										.getString(
												com.selvimex.channelconnect.R.string.MSG_INFO),
								getResources()
										.getString(
												com.selvimex.channelconnect.R.string.MSG_SIGNUP_SUCCESS),
								getResources()
										.getString(
												com.selvimex.channelconnect.R.string.Label_OK),
								new View.OnClickListener() {

									@Override
									public void onClick(
											View v) {
										UserSignupActivity.this.finish();
									}
								});
					}
					else if ((mzResp != null) && (mzResp.getMeta() != null)
							&& (mzResp.getMeta().getStatus() != null)
							&& !mzResp
							.getMeta()
							.getStatus()
							.equalsIgnoreCase(
									"SUCCESS")) {
						// A non-success status gathers the short description of every message that
						// has a type; a null response or missing meta or status shows nothing.
						if ((mzResp.getMeta().getAppMessages() != null)
								&& (mzResp.getMeta().getAppMessages() != null)) {
							String errMsg = "";
							for (AppMessage msg : mzResp.getMeta()
									.getAppMessages()) {
								if ((msg != null) && (msg.getMsgType() != null)
										) {
									// For example, messages "Email exists" and "Weak password"
									// yield "Email exists\nWeak password\n".
									errMsg = errMsg + msg.getShortDesc() + "\n";
								}
							}

							// The dialog appears only if at least one message contributed text.
							if ((errMsg != null) && !errMsg.isEmpty()) {
								CommonUtilities
										.getInstance()
										.showDialog(
												UserSignupActivity.this,
												"",
												getResources()
														.getString(
																com.selvimex.channelconnect.R.string.MSG_INFO),
												errMsg,
												getResources()
														.getString(
																com.selvimex.channelconnect.R.string.Label_OK));
							}

						}
					}
				}

				}
			;
			// The user JSON travels as the "postString" parameter of a POST to
			// /customer/user/save; this constructor omits the boolean flag the lookups pass.
			Bundle params = new Bundle();
			params.putString(
					"URL",
					"/customer/user/save");
			params.putString(
					"REQUEST_TYPE",
					"POST");
			params.putString("postString", domObjJSonString);
			GenericAsyncTask mTask = new GenericAsyncTask(this,
					params, asyncTaskListener);
			mTask.execute();
		}

	@SuppressWarnings({"all", "PMD.EmptyCatchBlock"})
	@Override
	public boolean isValidData() {

		List validList = null;
		// A fresh map on each call, so errors from a previous attempt do not carry over.
		curErrMsgMap = new HashMap<String, AppMessage>();
		curErrMsgMap.clear();


		OfflineDataHelper mOfflineDataHelper = new OfflineDataHelper();
		// Rules live in the offline store under the metadata storage name plus
		// "_CLIENT_VALIDATIONS"; with no stored rules the data counts as valid.
		String entityJson = mOfflineDataHelper.getEntityFromDB(this, Utils
				.getInstance().getMetaStorageName(this, SB_NAME)
				+ "_CLIENT_VALIDATIONS");

		if (entityJson == null) {
			return true;
		}

		// An object yields a single validation object and an array a list of them. Anything else
		// leaves nothing to check, so the data counts as valid.
		if (MZDomainUtils.getInstance().getJSType(entityJson) == MZDomainUtils.JS_TYPE_OTHER) {

			validList = new LinkedList<Object>();

		} else if (MZDomainUtils.getInstance().getJSType(entityJson) == MZDomainUtils.JS_TYPE_OBJECT) {
			MZValidation val = getGson().fromJson(entityJson,
					MZValidation.class);
			validList = new LinkedList<Object>();
			validList.add(val);

		} else if (MZDomainUtils.getInstance().getJSType(entityJson) == MZDomainUtils.JS_TYPE_ARRAY) {

			validList = (List<MZValidation>) getGson().fromJson(
					entityJson,
					new TypeToken<List<MZValidation>>() {
					}.getType());

		}

		// Rebuilt from the current domain JSON so formulas see the latest entered values.
		domUtils = MZDomainUtils.getInstance(domObjJSonString);

		// A formula evaluating to true means the rule is broken: each hit adds an AppMessage with
		// the rule's severity and description, keyed by the concrete field key.
		if ((validList != null) && (validList.size() > 0)) {
			for (MZValidation validation : (List<MZValidation>) validList) {
				// Field keys come in three kinds: with both "_index_" and "_repetableIndex_" the
				// rule runs per inner element of each outer element, with only "_index_" per outer
				// element, otherwise once.
				if ((validation.getFieldKey() != null)
						&& validation.getFieldKey().contains("_index_")) {
					if ((validation.getFieldKey() != null)
							&& validation.getFieldKey().contains(
							"_repetableIndex_")) {
						// The text between the markers (after the seven characters of "_index_")
						// names the inner array. Example:
						// "addresses_index_entityAddress_addressPhones_repetableIndex_phone" gives
						// primKey "addresses" and path "addresses[0].entityAddress.addressPhones";
						// element j=1 yields error key
						// "addresses_0_entityAddress_addressPhones_1_phone".
						int indexStart = validation.getFieldKey().indexOf(
								"_index_");
						int indexEnd = validation.getFieldKey().indexOf(
								"_repetableIndex_");
						String indName = validation.getFieldKey().substring(
								indexStart + 7, indexEnd);

						String primKey = validation.getFieldKey().substring(0,
								validation.getFieldKey().indexOf("_index_"));

						JSONArray jsonArr = MZDomainUtils.getJSONArrValueForKey(
								primKey, domUtils.domainObject);
						if ((jsonArr != null) && (jsonArr.length() > 0)) {

							for (int i = 0; i < jsonArr.length(); i++) {
								// Underscores in the inner name become dots to form a JSON path;
								// after the first element there are none left to replace.
								if (indName.contains("_")) {
									indName = indName.replace("_", ".");
								}
								JSONArray jsonRepetArr = MZDomainUtils
										.getJSONArrValueForKey(primKey + "["
												+ i + "]." + indName,
												domUtils.domainObject);
								if ((jsonRepetArr != null)
										&& (jsonRepetArr.length() > 0)) {
									for (int j = 0; j < jsonRepetArr.length(); j++) {
										// Both placeholders in the formula are replaced so it
										// addresses exactly one inner element.
										String evalStatement = validation
												.getFormula()
												.replace("[index]", "[" + i + "]")
												.replace(
														"[repetableIndex]",
														"[" + j + "]");
										boolean status = domUtils
												.evalValidationsFormula(UserSignupActivity.this,
														evalStatement);
										if (status) {
											AppMessage msg = new AppMessage();
											msg.setSeverity(new Integer(validation
													.getSeverity()));
											msg.setShortDesc(validation
													.getShortDesc());
											msg.setFieldKey(validation.getFieldKey()
													.replace("_index_",
															"_" + i + "_")
													.replace(
															"_repetableIndex_",
															"_" + j + "_"));
											curErrMsgMap.put(
													validation.getFieldKey()
															.replace(
																	"_index_",
																	"_" + i + "_")
															.replace(
																	"_repetableIndex_",
																	"_" + j + "_"),
													msg);
										}
									}
								}
							}
						}

					} else {

						// Example: key "addresses_index_zip" against two addresses evaluates the
						// formula with "[0]" and "[1]" and records errors under "addresses_0_zip"
						// and "addresses_1_zip".
						String primKey = validation.getFieldKey().substring(0,
								validation.getFieldKey().indexOf("_index_"));

						JSONArray jsonArr = MZDomainUtils.getJSONArrValueForKey(
								primKey, domUtils.domainObject);
						if ((jsonArr != null) && (jsonArr.length() > 0)) {

							for (int i = 0; i < jsonArr.length(); i++) {

								String evalStatement = validation.getFormula()
										.replace("[index]", "[" + i + "]");
								boolean status = domUtils
										.evalValidationsFormula(UserSignupActivity.this,
												evalStatement);
								if (status) {
									AppMessage msg = new AppMessage();
									msg.setSeverity(new Integer(validation
											.getSeverity()));
									msg.setShortDesc(validation.getShortDesc());
									msg.setFieldKey(validation.getFieldKey()
											.replace("_index_", "_" + i + "_"));
									curErrMsgMap.put(validation.getFieldKey()
											.replace("_index_", "_" + i + "_"),
											msg);
								}
							}
						}

					}
				} else {
					// Non-indexed rules without a formula are skipped.
					if (validation.getFormula() != null) {
						boolean status = domUtils.evalValidationsFormula(UserSignupActivity.this,
								validation.getFormula());
						if (status) {
							AppMessage msg = new AppMessage();
							msg.setSeverity(new Integer(validation.getSeverity()));
							msg.setShortDesc(validation.getShortDesc());
							msg.setFieldKey(validation.getFieldKey());
							curErrMsgMap.put(validation.getFieldKey(), msg);

						}
					}

				}
			}
		}
		// Valid only when no rule fired.
		if (curErrMsgMap.size() > 0) {
			return false;
		} else {
			return true;
		}
	}



	/**
	 * Public entry for the metadata expansion; any failure, including a null summary, is printed
	 * and the metadata is left as far as it got.
	 */
	public void updateMetaForGivenEntity(String entityJSON,
										 MZMetaSummary metaJSON) {
		try {
			updateMetaObjectForDomain(metaJSON, entityJSON);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * For each section marked repeatable "Y" with a mapModalKey, counts matching domain elements.
	 * A count of zero keeps the single section, stamped with its group name and positions; a count
	 * n replaces the group's section list with n copies indexed 0 to n-1. Iteration continues over
	 * the previous list, so a later repeatable section in the same group replaces the list again.
	 */
	private void updateMetaObjectForDomain(MZMetaSummary metaJSON,
										   String domainJSON) throws Exception {

		if (metaJSON == null)
			throw new UIException("meta-json cannot be null");

		if (metaJSON.getSectionGroups() == null)
			throw new UIException("SectionGroups cannot be null");
		sgInd = 0;
		for (MZMetaSectionGroup secGrp : metaJSON.getSectionGroups()) {
			sgInd++;
			if (secGrp.getSections() == null) {
				continue;
			}
			secIndex = 0;
			for (MZMetaSection sec1 : secGrp.getSections()) {
				secIndex++;
				HashMap<String, String> attrMap;

				if ((sec1.getAttrs() != null) && (sec1.getAttrs().size() > 0)) {
					attrMap = MZDomainUtils.getAttrMap(sec1.getAttrs());

					if ((attrMap.containsKey("repeatable"))
							&& (attrMap.get("repeatable") != null)
							&& (attrMap.get("repeatable").equalsIgnoreCase("Y") &&
							(attrMap.containsKey("mapModalKey")))) {

						// Example: mapModalKey "addresses" with three elements gives three copies
						// with curInd 0, 1, 2 and repeatLength 3.
						int nRepeatCount = getRepeatableCountFromDomain(
								attrMap.get("mapModalKey"), domainJSON);
						if (nRepeatCount == 0) {
							sec1.setSectionGroupName(MZDomainUtils.getDispValue(secGrp.
									getLabel().getIntl(), 1));
							sec1.setSgIndex(sgInd);
							sec1.setSectionIndex(secIndex);
						} else {
							List<MZMetaSection> repeatableSection = new ArrayList<MZMetaSection>(nRepeatCount);
							for (int j = 0; j < nRepeatCount; j++) {


								MZMetaSection curRepeatableSec = updateMapModelKey(sec1, j,
										domainJSON);
								curRepeatableSec.setSectionGroupName(
										MZDomainUtils.getDispValue(secGrp.getLabel()
												.getIntl(), 1));
								curRepeatableSec.setCurInd(j);
								curRepeatableSec.setRepeatLength(nRepeatCount);
								curRepeatableSec.setSgIndex(sgInd);
								curRepeatableSec.setSectionIndex(secIndex);
								repeatableSection.add(curRepeatableSec);


							}

							secGrp.setSections(repeatableSection);
						}

					}

				}

			}
		}
	}

	/**
	 * Resolves a map-model key to an element count; a JSONException anywhere yields 0, because
	 * every path that throws does so before assigning count.
	 */
	private int getRepeatableCountFromDomain(String mapModel, String domainObj) {
		int count = 0;
		try {
			JSONObject jsonDom = new JSONObject(domainObj);
			if ((null != mapModel)) {
				// A top-level key gives its array length; a non-array value throws inside and
				// leaves 0.
				if (jsonDom.has(mapModel)) {
					try {
						JSONArray mapModelObj = jsonDom.getJSONArray(mapModel);
						if (mapModelObj != null) {
							count = mapModelObj.length();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if ((mapModel != null) && mapModel.contains("[index]")) {
					String primKey = mapModel.substring(0,
							mapModel.indexOf("[index]"));
					Log.e("primKey", primKey);
					JSONArray jsonFindModel = jsonDom.getJSONArray(primKey);
					int tempCount = 0;
					for (int x = 0; x < jsonFindModel.length(); x++) {
						JSONObject jsonInner = jsonFindModel.getJSONObject(x);
						String secKey = mapModel.substring(mapModel
								.indexOf("[index].") + 8);
						Log.e("secKey", secKey);
						JSONArray innerArry = jsonInner.getJSONArray(secKey);
						tempCount = tempCount + innerArry.length();
					}

					if (tempCount == 0) {
						count = 0;
					} else {
						count = tempCount;
					}
				} else {
					// A concrete index such as "addresses[1].phones" takes element 1 and skips
					// "]." to get "phones"; an unparsable index is logged and falls back to
					// element 0. If that element lacks the key, the remainder is resolved
					// recursively against it.
					if ((mapModel.contains("[") && (mapModel.contains("]")))
							&& (mapModel.contains("."))) {
						int indexStart = mapModel.indexOf("[");
						int indexEnd = mapModel.indexOf("]");
						String primKey = mapModel.substring(0,
								mapModel.indexOf("["));
						JSONArray jsonFindModel;
						if (jsonDom.has(primKey)) {
							jsonFindModel = jsonDom.getJSONArray(primKey);

							if (jsonFindModel.length() > 0) {

								String secKey = mapModel.substring(indexEnd + 2,
										mapModel.length());

								int mapModelIndex = 0;
								try {
									mapModelIndex = Integer.parseInt(mapModel.substring(
											indexStart + 1, indexEnd).trim());
									Log.e("mapModelIndex ", mapModelIndex + " - getRepeatableCountFromDomain");
								} catch (Exception e) {
									Log.e("ERR2", "failed to convert " + mapModel.substring(
											indexStart + 1, indexEnd).trim() + " to int");
								}

								JSONObject jsonObjModel = jsonFindModel
										.getJSONObject(mapModelIndex);

								if (jsonObjModel.has(secKey)) {
									JSONArray jsonSec = jsonObjModel
											.getJSONArray(secKey);
									count = jsonSec.length();
								} else {
									count = getRepeatableCountFromDomain(secKey,
											jsonObjModel.toString());
								}

							} else {
								count = 0;
							}
						} else {
							count = 0;
						}

					} else if (mapModel.contains(".")) {
						// A dotted key such as "profile.phones" looks inside object "profile": an
						// array value gives its length, any other value 0, and a missing key
						// recurses with the rest of the path.
						int indexStart = mapModel.indexOf(".");
						String primKey = mapModel.substring(0,
								mapModel.indexOf("."));
						Log.e("primKey for . ", primKey);
						String secKey = mapModel.substring(indexStart + 1);
						JSONObject jsonFind = jsonDom.getJSONObject(primKey);
						JSONArray jsonSec = null;
						if (jsonFind.has(secKey)) {
							if (jsonFind.get(secKey) instanceof JSONArray) {
								jsonSec = jsonFind.getJSONArray(secKey);
							} else {
								jsonSec = null;
							}

						} else {
							return getRepeatableCountFromDomain(secKey,
									jsonFind.toString());
						}
						if (jsonSec != null) {
							count = jsonSec.length();
						} else {
							count = 0;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * Deep-copies the section through JSON, turning every "[index]" in its serialised text into
	 * "[j]" so the copy points at one element; the original section stays unchanged.
	 */
	private MZMetaSection updateMapModelKey(MZMetaSection sec,
											int j, String domainJSON) {
		String jsonStr = getGson().toJson(sec);
		jsonStr = jsonStr.replace("[index]", "[" + j + "]");
		return getGson().fromJson(jsonStr, MZMetaSection.class);
	}


}
