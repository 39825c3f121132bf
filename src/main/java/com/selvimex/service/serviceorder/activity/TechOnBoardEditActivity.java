/*
 * Shows the technician on-boarding form in the inherited dynamic edit screen and submits it to the
 * server. onCreate rebuilds the form's domain value and its wrapping EntityForm from JSON held in
 * the MZDataController singleton. Submitting re-parses the domain JSON, fills in one login user
 * from the first technician's contact and name, embeds the result in the EntityForm and posts it.
 * After a server reply, or after the user dismisses the validation dialog, fresh JSON and expanded
 * section metadata go back into MZDataController and this same activity restarts, so its onCreate
 * reads them again. Repeatable sections are expanded by counting array entries along each
 * section's mapModalKey path in the domain JSON and cloning the section once per entry.
 */
package com.selvimex.service.serviceorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.CollectionAdapter;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.auth.LinkedAccount;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.entityform.EntityForm;
import com.selvimex.domain.entityform.TechOnBoardFormValue;
import com.selvimex.domain.user.UserProfile;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSection;
import com.selvimex.uimodel.MZMetaSectionGroup;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechOnBoardEditActivity extends MZActivity_Edit_SO {
	/**
	 * Registers CollectionAdapter for every Collection subtype; most parsing and serialising here
	 * goes through this instance, while a few steps use a plain Gson or the inherited getGson().
	 */
	private Gson gson;
	/**
	 * Raw EntityForm JSON taken from MZDataController in onCreate; null there means no form exists
	 * yet.
	 */
	String entityFormJSonString;
	/**
	 * Wrapper that is posted on submit; its form value receives the technician JSON. It is built
	 * empty when no JSON was stored.
	 */
	EntityForm entityForm;
	TechOnBoardFormValue techOnBoardFormValue;
	/**
	 * One-based positions of the current section group and section during
	 * updateMetaObjectForDomain, kept as fields and copied into each expanded section.
	 */
	int sgInd, secIndex;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// SB_NAME later forms the offline key under which the section metadata JSON is read back
		// after a submit.
		if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("sb_name")){
			SB_NAME=getIntent().getExtras().getString("sb_name");
		}
		gson = new GsonBuilder().registerTypeHierarchyAdapter(Collection.class,
				new CollectionAdapter()).create();

		// Both strings are put in the singleton before this activity starts, including by this
		// class itself when it restarts after a submit.
		domObjJSonString=MZDataController.getInstance().getDomObjJSonString();
		entityFormJSonString=MZDataController.getInstance().getEntityFormJSonString();
		techOnBoardFormValue=gson.fromJson(domObjJSonString, TechOnBoardFormValue.class);
		if(getIntent().getExtras()!=null){
			// An extra of -1 counts as absent. Any MODE read here is replaced by the block below.
			if(getIntent().getExtras().containsKey("MODE") && getIntent().getExtras().getInt("MODE")!=-1){
				this.MODE=getIntent().getExtras().getInt("MODE");
			}
			if(getIntent().getExtras().containsKey("REC_ID") && getIntent().getExtras().getString("REC_ID")!=null){
				entityId=""+getIntent().getExtras().getString("REC_ID");
			}
			if(getIntent().getExtras().containsKey("STATUS_CODE") && getIntent().getExtras().getString("STATUS_CODE")!=null){
				entityStatus=getIntent().getExtras().getString("STATUS_CODE");
			}
		}
		// MODE always ends up 3 when the stored form parses with an id above zero, otherwise 5;
		// e.g. id 12 gives 3, while id 0 or no JSON gives 5. The menu and the restart logic key
		// off these two values.
		if(entityFormJSonString!=null){
			entityForm=gson.fromJson(entityFormJSonString, EntityForm.class);
			if(entityForm!=null && entityForm.getId()!=null && entityForm.getId()>0){
				this.MODE=3;
			}else{
				this.MODE=5;
			}
		}else{
			this.MODE=5;
			entityForm=new EntityForm();
		}


		// The fields above are assigned before super.onCreate runs, so they already hold their
		// values during it.
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(R.style.DialogAnimations);

		txt_left_nav_icon.setVisibility(View.GONE);
		txt_left_nav_icon_opened.setVisibility(View.GONE);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The time-report menu is reused; only its save item stays visible, renamed Submit.
		getMenuInflater().inflate(com.selvimex.service.R.menu.menu_timereport, menu);
		menu.findItem(com.selvimex.service.R.id.mode_edit).setVisible(false);
		menu.findItem(com.selvimex.service.R.id.mode_copy).setVisible(false);
		menu.findItem(com.selvimex.service.R.id.mode_new).setVisible(false);
		menu.findItem(com.selvimex.service.R.id.mode_save).setTitle("Submit");
		// MODE 3 means the form already has a server id, so it cannot be submitted again from the
		// menu.
		if(MODE==3){
			menu.findItem(com.selvimex.service.R.id.mode_save).setVisible(false);
		}

		return true;
	}

	@Override
	public void performButtonClick(View v) {

		// Reacts only to a field button whose parent-layout tag is the string save in any letter
		// case; other clicks do nothing. Failures during save are printed and swallowed.
		if (v.getTag() != null && v.getTag() instanceof MZMetaField &&  v.getTag(R.id.mzbtn_parent_layout)!=null && v.getTag(R.id.mzbtn_parent_layout) instanceof String && ((String) v.getTag(R.id.mzbtn_parent_layout)).equalsIgnoreCase("save")) {
			try {
				setOtherFieldsDataAndSave();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled, including ones that are not the save item.
		if(item.getItemId()==com.selvimex.service.R.id.mode_save){
			setOtherFieldsDataAndSave();

		}
		return true;
	}

	/**
	 * Builds the payload that saveTechOnBoard posts. When the first technician has no first
	 * contact with an email, the user block is skipped and the parsed value is sent unchanged.
	 */
	private void setOtherFieldsDataAndSave(){
		// Re-parses the shared JSON, so the instance built in onCreate is discarded. Only the
		// first technician and that technician's first contact are read.
		techOnBoardFormValue=gson.fromJson(domObjJSonString, TechOnBoardFormValue.class);
		// Each link of the chain is checked, so an empty technician or contact list skips user
		// creation instead of throwing.
		if(techOnBoardFormValue!=null && techOnBoardFormValue.getTechnicians()!=null && !techOnBoardFormValue.getTechnicians().isEmpty() &&  techOnBoardFormValue.getTechnicians().get(0)!=null && techOnBoardFormValue.getTechnicians().get(0).getContacts()!=null && !techOnBoardFormValue.getTechnicians().get(0).getContacts().isEmpty() && techOnBoardFormValue.getTechnicians().get(0).getContacts().get(0)!=null && techOnBoardFormValue.getTechnicians().get(0).getContacts().get(0).getContact()!=null && techOnBoardFormValue.getTechnicians().get(0).getContacts().get(0).getContact().getEmail()!=null){
			techOnBoardFormValue.getUsers();
			List<User> userList=new ArrayList<User>();
			// Any users already in the value are replaced by this one new user with an empty
			// profile and a single linked account whose provider key is password.
			User tempUser=new User();
			tempUser.setUserProfile(new UserProfile());
			List<LinkedAccount> tempLinkedList=new ArrayList<LinkedAccount>();
			LinkedAccount tempLinkedAccount=new LinkedAccount();
			tempLinkedAccount.setConfrmPassword("<DEFAULT_PASSWORD>");
			tempLinkedAccount.setProviderKey("password");
			tempLinkedAccount.setProviderUserId("<DEFAULT_PASSWORD>");
			tempLinkedList.add(tempLinkedAccount);
			tempUser.setLinkedAccounts(tempLinkedList);
			userList.add(tempUser);
			techOnBoardFormValue.setUsers(userList);

            if(techOnBoardFormValue.getUsers()!=null){
				// The first contact's email becomes both the user's email and the technician's
				// code.
				if(techOnBoardFormValue.getTechnicians()!=null &&  techOnBoardFormValue.getTechnicians().get(0)!=null && techOnBoardFormValue.getTechnicians().get(0).getContacts()!=null && techOnBoardFormValue.getTechnicians().get(0).getContacts().get(0)!=null  && techOnBoardFormValue.getTechnicians().get(0).getContacts().get(0).getContact()!=null && techOnBoardFormValue.getTechnicians().get(0).getContacts().get(0).getContact().getEmail()!=null){
					techOnBoardFormValue.getUsers().get(0).setEmail(techOnBoardFormValue.getTechnicians().get(0).getContacts().get(0).getContact().getEmail());
					techOnBoardFormValue.getTechnicians().get(0).setCode(techOnBoardFormValue.getTechnicians().get(0).getContacts().get(0).getContact().getEmail());
				}
				// Fixed user type for every account created from this form.
				techOnBoardFormValue.getUsers().get(0).setUserType("Technician");

                if(techOnBoardFormValue.getUsers().get(0).getUserProfile()==null){
					UserProfile tempUserProfile=new UserProfile();
					techOnBoardFormValue.getUsers().get(0).setUserProfile(tempUserProfile);
				}
                // First and last names are copied separately, so a missing one leaves only that
                // profile name unset.
                if(techOnBoardFormValue!=null && techOnBoardFormValue.getTechnicians()!=null &&  techOnBoardFormValue.getTechnicians().get(0)!=null && techOnBoardFormValue.getTechnicians().get(0).getDetails()!=null && techOnBoardFormValue.getTechnicians().get(0).getDetails().getFirstName()!=null){
                    techOnBoardFormValue.getUsers().get(0).getUserProfile().setFirstName(techOnBoardFormValue.getTechnicians().get(0).getDetails().getFirstName());
                }
                if(techOnBoardFormValue!=null && techOnBoardFormValue.getTechnicians()!=null &&  techOnBoardFormValue.getTechnicians().get(0)!=null && techOnBoardFormValue.getTechnicians().get(0).getDetails()!=null && techOnBoardFormValue.getTechnicians().get(0).getDetails().getLastName()!=null){
                    techOnBoardFormValue.getUsers().get(0).getUserProfile().setLastName(techOnBoardFormValue.getTechnicians().get(0).getDetails().getLastName());
                }
            }

		}

		// Runs even when the guard above failed; if the shared JSON was null, the value is null
		// and Gson writes the text null.
		saveTechOnBoard(gson.toJson(techOnBoardFormValue));
	}

	/**
	 * Does nothing unless the EntityForm has a form instance, definition and form; otherwise no
	 * request is made and no message is shown.
	 */
	private void saveTechOnBoard(final String techObJsonStr){
		if(entityForm!=null && entityForm.getFormInstance()!=null && entityForm.getFormInstance().getFormDefinition()!=null && entityForm.getFormInstance().getFormDefinition().getForm()!=null){
			// The technician JSON travels as a string inside the form, which is then serialised
			// whole, with status Pending and no locale, as the POST body to /technician/onboard.
			entityForm.getFormInstance().getFormDefinition().getForm().setValue(techObJsonStr);
			entityForm.setStatus("Pending");
			entityForm.setLocale(null);
			Bundle params = new Bundle();

			params.putString("URL", "/technician/onboard");
			String paramsStr=gson.toJson(entityForm);

			params.putString("postString",paramsStr );

			// isValidData is inherited; when it fails nothing is posted and the validation dialog
			// below is shown instead.
			if(isValidData()){
			GenericPostDataAsyncTaskPost fetchDataAsyncTask = new GenericPostDataAsyncTaskPost(
					this, params, new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progressVal) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse result) {
					try {
						// A null result or meta leaves the screen unchanged. Any exception inside
						// this handler, such as a null status, ends in the Submit failed toast.
						if(result!=null && result.getMeta()!=null ){

								// The error map is refreshed from the server messages before the
								// status is checked, so a success also replaces any earlier
								// errors.
								curErrMsgMap = createErrorMsgMap(result.getMeta().getAppMessages());
								setErrorMsgMap(curErrMsgMap);

							if(result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){

									// Only the first returned item is used; it is serialised and
									// read back as an EntityForm with a plain Gson.
									if(result.getItems()!=null){
										String entityFormJson=gson.toJson(result.getItems().get(0));
										EntityForm tempEntityForm=new Gson().fromJson(entityFormJson, EntityForm.class);
										Toast.makeText(TechOnBoardEditActivity.this, "Submitted successfully",
												Toast.LENGTH_SHORT).show();
										OfflineDataHelper offlineDataHelper=new OfflineDataHelper();
										// Section metadata is stored offline under the storage
										// name for SB_NAME followed by _META_JSON; it is
										// re-expanded against the saved value so repeatable
										// sections match the returned arrays.
										String fetchedValFromDb=offlineDataHelper.getEntityFromDB(TechOnBoardEditActivity.this, com.selvimex.androidutils.Utils.getInstance().getMetaStorageName(TechOnBoardEditActivity.this, SB_NAME)+ "_META_JSON");
										MZMetaSummary mzMetaSummary=gson.fromJson(fetchedValFromDb, MZMetaSummary.class);
										TechOnBoardFormValue techOnBoardFormValue=getGson().fromJson(tempEntityForm.getFormInstance().getFormDefinition().getForm().getValue(), TechOnBoardFormValue.class);
										String techOnBoardFormValueJsonStr=gson.toJson(techOnBoardFormValue);
										updateMetaForGivenEntity(techOnBoardFormValueJsonStr, mzMetaSummary);
										// These singleton values are what onCreate of the
										// restarted activity reads.
										MZDataController.getInstance().setDomObjJSonString(techOnBoardFormValueJsonStr);

										MZDataController.getInstance().setEntityFormJSonString(entityFormJson);


										MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(mzMetaSummary.getSectionGroups()));
										Intent i=new Intent(TechOnBoardEditActivity.this, TechOnBoardEditActivity.class);
										i.putExtras(getIntent().getExtras());
										i.putExtra("STATUS_CODE",tempEntityForm.getStatus());
										i.putExtra("REC_ID",""+tempEntityForm.getId());
										i.putExtra("ERR_MAP", gson.toJson(curErrMsgMap));
										i.putExtra("MODE", 3);

										// For a new form the selected index moves back by two once
										// it passes 4, e.g. 6 becomes 4; at 4 or below it is kept.
										if((MODE==5||getIntent().getBooleanExtra("IS_NEW", false))&&getCurSelectedItem()>4){
											i.putExtra("CUR_SEL_IND", getCurSelectedItem()-2);
										}else{
											i.putExtra("CUR_SEL_IND", getCurSelectedItem());
										}
										MODE=3;
										i.putExtra("IS_NEW", false);
										// Zero transitions on both sides of the restart make the
										// reload appear in place.
										overridePendingTransition(0, 0);
										startActivity(i);
										overridePendingTransition(0, 0);
										finish();
									}



							} else{
								// Messages are joined with a newline after each, so messages A and
								// B give A, newline, B, newline.
								final Meta tempMeta=new Gson().fromJson(gson.toJson(result.getMeta()), Meta.class);
								String errMsg="";
								for (int meta = 0; meta < tempMeta.getAppMessages().size(); meta++) {
									errMsg=errMsg+tempMeta.getAppMessages().get(meta).getShortDesc()+"\n";
								}
								// With no messages nothing further happens after the error map
								// update.
								if(tempMeta!=null &&  tempMeta.getAppMessages()!=null && tempMeta.getAppMessages().size()>0){

									// Falls back to the local EntityForm when the server returned
									// no item.
									String entityFormJson=gson.toJson(result.getItems()!=null && !result.getItems().isEmpty() ? result.getItems().get(0) : entityForm);
									final EntityForm tempEntityForm=new Gson().fromJson(entityFormJson, EntityForm.class);

									OfflineDataHelper offlineDataHelper=new OfflineDataHelper();
									String fetchedValFromDb=offlineDataHelper.getEntityFromDB(TechOnBoardEditActivity.this, com.selvimex.androidutils.Utils.getInstance().getMetaStorageName(TechOnBoardEditActivity.this, SB_NAME)+ "_META_JSON");
									MZMetaSummary mzMetaSummary=gson.fromJson(fetchedValFromDb, MZMetaSummary.class);
									curErrMsgMap.clear();
									curErrMsgMap = createErrorMsgMap(result.getMeta().getAppMessages());
									setErrorMsgMap(curErrMsgMap);
									// This form must have an instance, definition and form, or the
									// exception path shows Submit failed.
									TechOnBoardFormValue techOnBoardFormValue=getGson().fromJson(tempEntityForm.getFormInstance().getFormDefinition().getForm().getValue(), TechOnBoardFormValue.class);
									String techOnBoardFormValueJsonStr=gson.toJson(techOnBoardFormValue);
									updateMetaForGivenEntity(techOnBoardFormValueJsonStr, mzMetaSummary);


									sectionGrpArr=mzMetaSummary.getSectionGroups();
									MZDataController.getInstance().setDomObjJSonString(techOnBoardFormValueJsonStr);

									MZDataController.getInstance().setEntityFormJSonString(entityFormJson);
									MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(mzMetaSummary.getSectionGroups()));

									final Intent i=new Intent(TechOnBoardEditActivity.this, TechOnBoardEditActivity.class);
									i.putExtras(getIntent().getExtras());
									i.putExtra("STATUS_CODE",tempEntityForm.getStatus());
									// The record id is passed only when the form has one, so a
									// failed first submit restarts without REC_ID.
									if(tempEntityForm.getId()!=null){
										i.putExtra("REC_ID",""+tempEntityForm.getId());
									}
									i.putExtra("ERR_MAP", gson.toJson(curErrMsgMap));
									// Unlike the success path, the current MODE is kept.
									i.putExtra("MODE", MODE);
									if((MODE==5||getIntent().getBooleanExtra("IS_NEW", false))&&getCurSelectedItem()>4){
										i.putExtra("CUR_SEL_IND", getCurSelectedItem()-2);
									}else{
										i.putExtra("CUR_SEL_IND", getCurSelectedItem());
									}
									// The restart waits until the user dismisses the Failure
									// dialog.
									View.OnClickListener myClickListener = new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											startActivity(i);
											finish();
										}
									};
									CommonUtilities.getInstance().showDialog(TechOnBoardEditActivity.this, null, "Failure", errMsg, "OK", myClickListener);
								}


							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(TechOnBoardEditActivity.this, "Submit failed",
								Toast.LENGTH_SHORT).show();
					}

				}
			});
			fetchDataAsyncTask.execute();
			}else{

				// On dismissing the validation dialog the screen reloads with the unsubmitted
				// technician JSON and the locally modified EntityForm, so entered values and
				// errors survive the restart.
				View.OnClickListener pushToClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						OfflineDataHelper offlineDataHelper=new OfflineDataHelper();
						String fetchedValFromDb=offlineDataHelper.getEntityFromDB(TechOnBoardEditActivity.this, com.selvimex.androidutils.Utils.getInstance().getMetaStorageName(TechOnBoardEditActivity.this, SB_NAME)+ "_META_JSON");
						MZMetaSummary mzMetaSummary=gson.fromJson(fetchedValFromDb, MZMetaSummary.class);
						updateMetaForGivenEntity(techObJsonStr, mzMetaSummary);
						sectionGrpArr=mzMetaSummary.getSectionGroups();
						setErrorMsgMap(curErrMsgMap);
						MZDataController.getInstance().setDomObjJSonString(techObJsonStr);

						MZDataController.getInstance().setEntityFormJSonString(gson.toJson(entityForm));
						MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(mzMetaSummary.getSectionGroups()));
						Intent	i=new Intent(TechOnBoardEditActivity.this, TechOnBoardEditActivity.class);
						i.putExtras(getIntent().getExtras());
						i.putExtra("STATUS_CODE",entityForm.getStatus());
						if(entityForm.getId()!=null){
							i.putExtra("REC_ID",""+entityForm.getId());
						}
						i.putExtra("ERR_MAP", gson.toJson(curErrMsgMap));
						i.putExtra("MODE", MODE);
						if((MODE==5||getIntent().getBooleanExtra("IS_NEW", false))&&getCurSelectedItem()>4){
							i.putExtra("CUR_SEL_IND", getCurSelectedItem()-2);
						}else{
							i.putExtra("CUR_SEL_IND", getCurSelectedItem());
						}
						overridePendingTransition(0, 0);
						startActivity(i);
						overridePendingTransition(0, 0);
						finish();

					}
				};
				// The dialog lists curErrMsgMap, the same map passed on as ERR_MAP.
				CommonUtilities.getInstance().showDialog(TechOnBoardEditActivity.this, null, "Validation errors", curErrMsgMap, "OK", pushToClickListener);
			}
		}
	}



	/**
	 * Exceptions from the expansion, including the UIException for null metadata or section
	 * groups, are printed and not passed on, so callers continue with the metadata as it stands.
	 */
	public void updateMetaForGivenEntity(String eventObjectJsonStr, MZMetaSummary mzMetaSummary){
		try {
			updateMetaObjectForDomain(mzMetaSummary, eventObjectJsonStr);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks every section group and expands each section whose attrs mark it repeatable Y and give
	 * a mapModalKey. Sections without attrs, and those not repeatable, are left as they are with
	 * no indices set.
	 */
	private void updateMetaObjectForDomain(MZMetaSummary mzMetaSummary, String eventObjectJsonStr) throws Exception {

		if(mzMetaSummary==null)
			throw new UIException("meta-json cannot be null");
		if(mzMetaSummary.getSectionGroups()==null)
			throw new UIException("SectionGroups cannot be null");
		HashMap<String, String> settingsMap =null;
		sgInd=0;
		for (MZMetaSectionGroup sg : mzMetaSummary.getSectionGroups()) {
			sgInd++;
			if (sg.getSections() == null)
				continue;
			secIndex=0;
			for (MZMetaSection sec : sg.getSections()) {
				secIndex++;
				int repeateLength=0;
				// settingsMap is reassigned for each section with attrs; sections without attrs
				// are skipped before it is read.
				if (sec.getAttrs() != null && sec.getAttrs().size() > 0) {
					settingsMap = MZDomainUtils.getAttrMap(sec.getAttrs());
				}else{
					continue;
				}
				if(settingsMap.containsKey("repeatable")  && settingsMap.get("repeatable")!=null && settingsMap.get("repeatable").equalsIgnoreCase("Y") ){
					if(settingsMap.containsKey("mapModalKey")){
						repeateLength = getRepeatableCountFromDomain(settingsMap.get("mapModalKey"), eventObjectJsonStr);
						// With zero entries the template section stays, tagged only with its group
						// name and positions.
						if(repeateLength==0){

								sec.setSectionGroupName(MZDomainUtils.getDispValue(sg.getLabel().getIntl(), 1));

								sec.setSgIndex(sgInd);
								sec.setSectionIndex(secIndex);
								continue;
						}
						// Example: a count of 3 yields copies with curInd 0, 1 and 2, each with
						// repeatLength 3.
						List<MZMetaSection> tempSecArray=new ArrayList<MZMetaSection>(repeateLength);
						for (int i = 0; i < repeateLength; i++) {


							MZMetaSection mzMetaSection=updateMapModelKey(sec, i,eventObjectJsonStr);

								mzMetaSection.setSectionGroupName(MZDomainUtils.getDispValue(sg.getLabel().getIntl(), 1));
								mzMetaSection.setCurInd(i);
								mzMetaSection.setRepeatLength(repeateLength);
								mzMetaSection.setSgIndex(sgInd);
								mzMetaSection.setSectionIndex(secIndex);
								tempSecArray.add(mzMetaSection);

						}
						// The group's section list is replaced by the copies made for this
						// section.
						sg.setSections(tempSecArray);
					}

				}


			}
		}
	}

	/**
	 * Counts the entries that a mapModalKey path points to in the domain JSON, returning 0 for a
	 * null key, an unresolved path, a non-array target or any JSONException.
	 */
	private int getRepeatableCountFromDomain(String mapModelKey, String eventObjectJSonString){
		try {
			JSONObject jobjNest = new JSONObject(eventObjectJSonString);
			if(mapModelKey==null){
				return 0;
			}
			// A literal top-level key is tried first, so a key that itself contains dots or
			// brackets is used as is; a non-array value there is caught and ends at 0.
			if(jobjNest.has(mapModelKey)){
				try {
					JSONArray testArray = jobjNest.getJSONArray(mapModelKey);
					if(testArray!=null)
						return testArray.length();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			else if(mapModelKey.contains("[index" + "]")){
				String primKey=mapModelKey.substring(0,mapModelKey.indexOf("[index" + "]"));
				Log.e("primKey", primKey);
				JSONArray testArray = jobjNest.getJSONArray(primKey);
				int primKeyLength=testArray.length();
				int indvSecRecordLength=0;
				for (int i = 0; i < primKeyLength; i++) {
					JSONObject jObjSecondary=testArray.getJSONObject(i);
					int sIndex=mapModelKey.indexOf("[index]."+"");
					// The 8 skips the eight characters of the [index]. marker.
					String secKey=mapModelKey.substring(sIndex+8,mapModelKey.length());
					Log.e("secKey", secKey);
					indvSecRecordLength=indvSecRecordLength+jObjSecondary.getJSONArray(secKey).length();

				}
				if(indvSecRecordLength==0){
					return 0;
				}
				return indvSecRecordLength;

			}else if(mapModelKey.contains("[") && mapModelKey.contains("]") && mapModelKey.contains(".") ){
				int indStart=mapModelKey.indexOf("[");
				int indEnd=mapModelKey.indexOf("]");

				String primKey=mapModelKey.substring(0,mapModelKey.indexOf("["));
				if(jobjNest.has(primKey)){
					JSONArray testArray = jobjNest.getJSONArray(primKey);

					if(testArray.length()>0){
						String secKey=mapModelKey.substring(indEnd+2,mapModelKey.length());
						int mapModelIndex = 0;
						try{
							mapModelIndex=Integer.parseInt(mapModelKey.substring(indStart+1, indEnd).trim());
							String msg=""+mapModelIndex+" - getRepeatableCountFromDomain";
							Log.e("mapModelIndex ",msg);
						}
						catch(Exception ex){
							Log.e("ERR2", "failed to convert "+ mapModelKey.substring(indStart+1,indEnd).trim() +" to int");
						}
						// An index past the array end throws and is caught, giving 0.
						JSONObject tempJobject=testArray.getJSONObject(mapModelIndex);
						if(tempJobject.has(secKey)){
							return tempJobject.getJSONArray(secKey).length();
						}else{
							// When secKey is itself a path, e.g. details.skills, it is resolved
							// recursively inside the chosen entry.
							return getRepeatableCountFromDomain(secKey, tempJobject.toString());
						}
					}else{

						return 0;
					}
				}
			}
			else if(mapModelKey.contains(".")){
				int indEnd=mapModelKey.indexOf(".");

				String primKey=mapModelKey.substring(0,mapModelKey.indexOf("."));
				Log.e("primKey for . ", primKey);
				String secKey=mapModelKey.substring(indEnd+1,mapModelKey.length());
				JSONObject tempJSON = jobjNest.getJSONObject(primKey);
				if(tempJSON.has(secKey)){
					Object t = tempJSON.get(secKey);
					if(t instanceof JSONArray ){
						return tempJSON.getJSONArray(secKey).length();
					}
					// An existing value that is not an array counts as 0.
					return 0;
				}else{
					return getRepeatableCountFromDomain(secKey, tempJSON.toString());
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Deep-copies the template section through JSON and replaces every [index] in it with the
	 * given count, e.g. count 2 turns technicians[index].contacts into technicians[2].contacts;
	 * the template itself is not changed.
	 */
	private MZMetaSection updateMapModelKey(MZMetaSection mzMetaSection, int count, String eventObjectJSonString){
		String tempJson=getGson().toJson(mzMetaSection);
		return getGson().fromJson(tempJson.replace("[index]", "["+count+"]"),MZMetaSection.class );
	}
}
