package com.selvimex.channelconnect.fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.channelconnect.asynctaskpost.SaveUserProfileAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.common.State;
import com.selvimex.web.MizeAsyncTask;
import java.util.LinkedList;
import java.util.List;

/**
 * Profile editing screen. Form fields are read into mUser, which is sent as JSON by
 * savePermanantLocale; the is* checks only show error labels.
 */
public class UserProfileFragment extends Fragment implements Constants {
	private User mUser;

	/**
	 * Gates the address, phone, company and title edits, the "/user" URL and the session update
	 * after a successful save.
	 */
	boolean isCustomerLogin = false;
	public EditText etfirstname, etmidlename, etlastname,
			etcompanyname, etshippingcompanyname, edt_external_user_id,
			edt_external_user_password;
	public EditText etEmailValue ;
	public TextView firstNameValidation, lastNameValidation,
			addressValidation, zipValidation, mobileValidation,
			companyValidation, cityValidation, stateValidation,
			countryValidation, titleValidation, shippingaddressValidation,
			shippingzipValidation, shippingcompanyValidation,
			shippingcityValidation, shippingstateValidation, shippingcountryValidation;
	private AutoCompleteTextView adrs_line_oneAuto, shippingadrs_line_oneAuto;
	public EditText mobileValue, et_mail, et_adrs_line_two, et_adrs_line_three, et_zip,
			et_city;
	public EditText shipping_et_city, shipping_et_zip, et_shippingadrs_line_two;

	public EditText  workValue, faxValue;
	public EditText  mobileExtValue, workExtValue, faxExtValue;

	private CheckBox chk_mfa_opt_in;

	public Spinner shipping_stateSpinner;
	private Spinner stateSpinner;

	/**
	 * Selected spinner values read by the validators. An empty string counts as "nothing chosen",
	 * so these fail validation until they are set.
	 */
	String title = "",country="",shippingcountry="",state="",shippingstate="";

	/**
	 * Parallel to the entries of stateSpinner: the selected position indexes this array, so both
	 * must hold the same entries in the same order.
	 */
	private String[] stateCodes;

	private String[] shippingstateCodes;

	private Spinner countrySpinner;

	private String[] countryCodes;
	public Spinner shipping_countrySpinner;

	private String[] shippingcountryCodes;

	public Spinner titleSpinner;
	/**
	 * Runs every check rather than stopping at the first failure, so all invalid fields show their
	 * error label together. This method only ever makes labels visible; none are hidden here.
	 * Email is not part of this result.
	 */
	private boolean isValidatefields() {
		boolean isValidate = false;
		boolean addressLine1 = isValidateAddress();
		if(!addressLine1){
			addressValidation.setVisibility(View.VISIBLE);
		}

		boolean zip = isValidateZip();
		if(!zip)
		{
			zipValidation.setVisibility(View.VISIBLE);
		}



		boolean mobile = isValidateMobile();
		if(!mobile)
		{
			mobileValidation.setVisibility(View.VISIBLE);
		}
		boolean company = isValidateCompany();
		if(!company)
		{
			companyValidation.setVisibility(View.VISIBLE);
		}
		boolean city = isValidateCity();
		if(!city)
		{
			cityValidation.setVisibility(View.VISIBLE);
		}

		boolean isState = isValidatestate();
		if (!isState)
			stateValidation.setVisibility(View.VISIBLE);

		boolean isFirstName=isValidateFirstName();
		if(!isFirstName)
		{
			firstNameValidation.setVisibility(View.VISIBLE);
		}
		boolean isLastName=isValidateLastName();
		if(!isLastName)
		{
			lastNameValidation.setVisibility(View.VISIBLE);
		}
		boolean isTitle=isValidatetitle();
		if(!isTitle){
			titleValidation.setVisibility(View.VISIBLE);
		}

		boolean isCountry = isValidatecountry();
		if (!isCountry)
			countryValidation.setVisibility(View.VISIBLE);
		boolean shippingcountry=isValidateshippingcountry();
		if (!shippingcountry)
			shippingcountryValidation.setVisibility(View.VISIBLE);

		boolean shippingcity = isValidateshippingCity();
		if (!shippingcity)
			shippingcityValidation.setVisibility(View.VISIBLE);
		boolean	shippingstate= isValidateshippingstate();
		if (!shippingstate)
			shippingstateValidation.setVisibility(View.VISIBLE);
		boolean shippingcompany = isValidateshippingCompany();
		if (!shippingcompany)
			shippingcompanyValidation.setVisibility(View.VISIBLE);

		boolean shippingAddressLine1 = isValidateshippingAddress();
		if (!shippingAddressLine1)
			shippingaddressValidation.setVisibility(View.VISIBLE);

		boolean shippingzip = isValidateShippingZip();
		if (!shippingzip)
			shippingzipValidation.setVisibility(View.VISIBLE);
		// True only when all sixteen checks pass, billing and shipping alike.
		if (addressLine1 && zip && mobile && company  && city && isState && isFirstName  && isLastName && isTitle && isCountry && shippingzip && shippingAddressLine1 && shippingcountry && shippingcity && shippingcompany && shippingstate) {
			isValidate = true;
		}

		return isValidate;

	}

	/**
	 * A field passes only if the view exists and its trimmed text is non-empty, so whitespace-only
	 * input fails. The other text validators follow the same rule.
	 */
	private boolean isValidateEmail() {
		boolean isvalidate = false;
		if (etEmailValue != null && etEmailValue.getText() != null
				&& etEmailValue.getText().toString() != null
				&& !etEmailValue.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateFirstName() {
		boolean isvalidate = false;
		if (etfirstname != null && etfirstname.getText() != null
				&& etfirstname.getText().toString() != null
				&& !etfirstname.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}

	private boolean isValidateLastName() {
		boolean isvalidate = false;
		if (etlastname != null && etlastname.getText() != null
				&& etlastname.getText().toString() != null
				&& !etlastname.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateshippingAddress() {
		boolean isvalidate = false;
		if (shippingadrs_line_oneAuto != null && shippingadrs_line_oneAuto.getText() != null
				&& shippingadrs_line_oneAuto.getText().toString() != null
				&& !shippingadrs_line_oneAuto.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateAddress() {
		boolean isvalidate = false;
		if (adrs_line_oneAuto != null && adrs_line_oneAuto.getText() != null
				&& adrs_line_oneAuto.getText().toString() != null
				&& !adrs_line_oneAuto.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateShippingZip() {
		boolean isvalidate = false;
		if (shipping_et_zip != null && shipping_et_zip.getText() != null
				&& shipping_et_zip.getText().toString() != null
				&& !shipping_et_zip.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateZip() {
		boolean isvalidate = false;
		if (et_zip != null && et_zip.getText() != null
				&& et_zip.getText().toString() != null
				&& !et_zip.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateMobile() {
		boolean isvalidate = false;
		if (mobileValue != null && mobileValue.getText() != null
				&& mobileValue.getText().toString() != null
				&& !mobileValue.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateCompany() {
		boolean isvalidate = false;
		if (etcompanyname != null && etcompanyname.getText() != null
				&& etcompanyname.getText().toString() != null
				&& !etcompanyname.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateshippingCompany() {
		boolean isvalidate = false;
		if (etshippingcompanyname != null && etshippingcompanyname.getText() != null
				&& etshippingcompanyname.getText().toString() != null
				&& !etshippingcompanyname.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateCity() {
		boolean isvalidate = false;
		if (et_city != null && et_city.getText() != null
				&& et_city.getText().toString() != null
				&& !et_city.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	private boolean isValidateshippingCity() {
		boolean isvalidate = false;
		if (shipping_et_city != null && shipping_et_city.getText() != null
				&& shipping_et_city.getText().toString() != null
				&& !shipping_et_city.getText().toString().trim().isEmpty()) {
			isvalidate = true;
		}
		return isvalidate;
	}
	/**
	 * Only checks that the spinner exists; the value tested is the cached title string, not the
	 * spinner's current selection. The country and state validators work the same way.
	 */
	private boolean isValidatetitle() {
		boolean isvalidate = false;
		if(titleSpinner!=null){
			if (title != null && !title.isEmpty()) {
				isvalidate = true;
			}
		}
		return isvalidate;
	}

	private boolean isValidatecountry() {
		boolean isvalidate = false;
		if(countrySpinner !=null){
			if (country != null && !country.isEmpty()) {
				isvalidate = true;
			}
		}
		return isvalidate;
	}
	private boolean isValidatestate() {
		boolean isvalidate = false;
		if(stateSpinner!=null){
			if (state != null && !state.isEmpty()) {
				isvalidate = true;
			}
		}
		return isvalidate;
	}
	private boolean isValidateshippingstate() {
		boolean isvalidate = false;
		if(shipping_stateSpinner!=null){
			if (shippingstate != null && !shippingstate.isEmpty()) {
				isvalidate = true;
			}
		}
		return isvalidate;
	}
	private boolean isValidateshippingcountry() {
		boolean isvalidate = false;
		if(shipping_countrySpinner !=null){
			if (shippingcountry != null && !shippingcountry.isEmpty()) {
				isvalidate = true;
			}
		}
		return isvalidate;
	}

	/**
	 * Copies the form into mUser and posts it on a background pool. If mUser is null, the task
	 * still runs, with an empty parameter bundle.
	 */
	public void savePermanantLocale() {
		AsyncTaskListener mAsyncTaskListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse taskResponse) {
				// A null response is ignored: no dialog is shown and no state is updated.
				if (taskResponse != null) {
					Gson gson = new Gson();
					if (taskResponse.getMeta().getStatus()
							.equalsIgnoreCase("SUCCESS")) {
						// The server's first message is shown only when it exists, has severity
						// above 2 and has a short description; otherwise the fixed "Saved
						// Successfully" text is used.
						if (taskResponse.getMeta().getAppMessages() != null
								&& taskResponse.getMeta().getAppMessages().size() > 0
								&& taskResponse.getMeta().getAppMessages().get(0) != null
								&& taskResponse.getMeta().getAppMessages().get(0).getSeverity() != null &&
								taskResponse.getMeta().getAppMessages().get(0).getSeverity() > 2
								&& taskResponse.getMeta().getAppMessages().get(0).getShortDesc() !=null) {
							CommonUtilities.getInstance().showDialog(getActivity(), "Success", "Info",
									taskResponse.getMeta().getAppMessages().get(0).getShortDesc(), "Ok");
						}else {
							CommonUtilities.getInstance().showDialog(getActivity(), "Success", "Info",
									"Saved Successfully", "Ok");
						}


						// These updates run only on SUCCESS, after the dialog has been shown. The
						// session update applies to customer logins only.
						updatePermanatLocalePreferences();
						updateDateTimeFormat(taskResponse.getItems());
						refreshLocalizationData();
						if(isCustomerLogin){
							updateUserSessionInformation(taskResponse.getItems());
						}
					} else {
						// On any other status, the whole meta block is serialized to JSON and
						// passed on as the error text.
						String errormessage = gson.toJson(taskResponse.getMeta());
						handleFailureMessage(errormessage);
					}

				}
			}
		};

		Bundle urlParams = new Bundle();

		if (mUser != null) {
			// For this client, the external login fields are copied without the visibility check
			// the other fields use.
			if (Utils.getInstance().isAClient("encompass")) {
				mUser.setExtnlLoginId(edt_external_user_id.getText().toString());
				mUser.setExtnlLoginPwd(edt_external_user_password.getText().toString());
			}

			if (etEmailValue != null && etEmailValue.getText() != null && etEmailValue.getVisibility() == View.VISIBLE) {
				mUser.setEmail(etEmailValue.getText().toString().trim());
			}

			if (mUser.getUserProfile() != null) {
				// Only visible fields overwrite the user. Values behind hidden fields are kept as
				// loaded.
				if (etfirstname != null && etfirstname.getText() != null && etfirstname.getVisibility() == View.VISIBLE) {
					mUser.getUserProfile().setFirstName(
							etfirstname.getText().toString().trim());
				}

				if (etmidlename != null && etmidlename.getText() != null && etmidlename.getVisibility() == View.VISIBLE) {
					mUser.getUserProfile().setMiddleName(
							etmidlename.getText().toString().trim());
				}
				if (etlastname != null && etlastname.getText() != null && etlastname.getVisibility() == View.VISIBLE) {
					mUser.getUserProfile().setLastName(
							etlastname.getText().toString().trim());
				}
				if (Utils.getInstance().isAClient("KBT") && isCustomerLogin) {
					// Defaults to "N", so an absent or unchecked box stores opt-out.
					mUser.getUserProfile().setMfaOptIn("N");
					if (chk_mfa_opt_in!=null && chk_mfa_opt_in.isChecked()) {
						mUser.getUserProfile().setMfaOptIn("Y");
					}
				}

				if (isCustomerLogin) {
					adrs_line_oneAuto.getText();
					shippingadrs_line_oneAuto.getText();

					// Addresses are positional: index 0 is the resident address and index 1 the
					// shipping address. The existing entity is edited in place when present;
					// otherwise a new one is built.
					EntityAddress residentEntAddress = null;
					if (mUser.getAddresses() != null && mUser.getAddresses().size() > 0 &&
							mUser.getAddresses().get(0) != null && mUser.getAddresses().get(0).getEntityAddress() != null) {
						residentEntAddress = mUser.getAddresses().get(0).getEntityAddress();
					} else {
						residentEntAddress = new EntityAddress();
					}
					residentEntAddress.setAddress1(adrs_line_oneAuto.getText() != null ? adrs_line_oneAuto.getText().toString().trim() : "");
					residentEntAddress.setAddress2(et_adrs_line_two.getText() != null ? et_adrs_line_two.getText().toString().trim() : "");
					residentEntAddress.setAddress3(et_adrs_line_three.getText() != null ? et_adrs_line_three.getText().toString().trim() : "");
					residentEntAddress.setCity(et_city.getText() != null ? et_city.getText().toString().trim() : "");
					residentEntAddress.setZip(et_zip.getText() != null ? et_zip.getText().toString().trim() : "");
					residentEntAddress.setEmail(et_mail.getText() != null ? et_mail.getText().toString().trim() : "");

					if (stateSpinner != null) {
						if (stateCodes != null && stateCodes.length > 0) {
							// The spinner position indexes straight into stateCodes, so the array
							// must cover every spinner entry. A missing State object is created
							// before its code is set.
							String code = stateCodes[stateSpinner.getSelectedItemPosition()];
							if (code != null) {
								if (residentEntAddress.getState() == null) {
									residentEntAddress.setState(new State());
								}
								residentEntAddress.getState().setCode(code);
							}
						}
					}
					if (countrySpinner != null) {
						if (countryCodes != null && countryCodes.length > 0) {
							String code = countryCodes[countrySpinner.getSelectedItemPosition()];
							// Unlike state, no Country object is created here, so the code is set
							// only if one already exists.
							if ((code != null) && residentEntAddress.getCountry() != null) {
								residentEntAddress.getCountry().setCode3(code);
							}
						}
					}

					EntityAddress shippingEntAddress = null;
					if (mUser.getAddresses() != null && mUser.getAddresses().size() > 1 &&
							mUser.getAddresses().get(1) != null && mUser.getAddresses().get(1).getEntityAddress() != null) {
						shippingEntAddress = mUser.getAddresses().get(1).getEntityAddress();
					} else {
						shippingEntAddress = new EntityAddress();
					}
					shippingEntAddress.setAddress1(shippingadrs_line_oneAuto.getText() != null ? shippingadrs_line_oneAuto.getText().toString().trim() : "");
					shippingEntAddress.setAddress2(et_shippingadrs_line_two.getText() != null ? et_shippingadrs_line_two.getText().toString().trim() : "");
					shippingEntAddress.setCity(shipping_et_city.getText() != null ? shipping_et_city.getText().toString().trim() : "");
					shippingEntAddress.setZip(shipping_et_zip.getText() != null ? shipping_et_zip.getText().toString().trim() : "");
					if (shipping_stateSpinner != null) {
						if (shippingstateCodes != null && shippingstateCodes.length > 0) {
							String code = shippingstateCodes[shipping_stateSpinner.getSelectedItemPosition()];
							if (code != null) {
								if (shippingEntAddress.getState() == null) {
									shippingEntAddress.setState(new State());
								}
								shippingEntAddress.getState().setCode(code);
							}
						}
					}
					if (shipping_countrySpinner != null) {
						if (shippingcountryCodes != null && shippingcountryCodes.length > 0) {
							String code = shippingcountryCodes[shipping_countrySpinner.getSelectedItemPosition()];
							if ((code != null) && shippingEntAddress.getCountry() != null) {
								shippingEntAddress.getCountry().setCode3(code);
							}
						}
					}
					// The existing phone list is reused, so entries beyond the three slots written
					// below are kept.
					List<EntityAddressPhone> entityAddressPhones = null;
					if (residentEntAddress.getAddressPhones() != null) {
						entityAddressPhones = residentEntAddress.getAddressPhones();
					} else {
						entityAddressPhones = new LinkedList<EntityAddressPhone>();
					}

					// Phones are positional: slot 0 is Mobile, 1 is Work and 2 is Fax. An occupied
					// slot is replaced; otherwise the entry is appended. Starting from an empty
					// list, that gives mobile at 0, work at 1 and fax at 2. A null slot is not
					// filled, so the new entry goes to the end instead.
					if (mobileValue.getText() != null || mobileExtValue.getText() != null) {
						EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
						entityAddressPhone.setPhoneType("Mobile");
						// Blank input is stored as an empty string rather than skipped, so the
						// entry is still written.
						entityAddressPhone.setPhoneValue(((mobileValue.getText() != null) && !mobileValue.getText().toString().trim().isEmpty()) ? mobileValue.getText().toString().trim() : "");
						entityAddressPhone.setPhoneExt(((mobileExtValue.getText() != null) && !mobileExtValue.getText().toString().trim().isEmpty()) ? mobileExtValue.getText().toString().trim() : "");
						if (entityAddressPhones.size() > 0 && entityAddressPhones.get(0) != null) {
							entityAddressPhones.set(0, entityAddressPhone);
						} else {
							entityAddressPhones.add(entityAddressPhone);
						}
					}

					if (workValue.getText() != null	|| workExtValue.getText() != null) {
						EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
						entityAddressPhone.setPhoneType("Work");
						entityAddressPhone.setPhoneValue(((workValue.getText() != null) && !workValue.getText().toString().trim().isEmpty()) ? workValue.getText().toString().trim() : "");
						entityAddressPhone.setPhoneExt(((workExtValue.getText() != null) && !workExtValue.getText().toString().trim().isEmpty()) ? workExtValue.getText().toString().trim() : "");
						if (entityAddressPhones.size() > 1 && entityAddressPhones.get(1) != null) {
							entityAddressPhones.set(1, entityAddressPhone);
						} else {
							entityAddressPhones.add(entityAddressPhone);
						}
					}
					if (faxValue.getText() != null || faxExtValue.getText() != null) {
						EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
						entityAddressPhone.setPhoneType("Fax");
						entityAddressPhone.setPhoneValue(((faxValue.getText() != null) && !faxValue.getText().toString().trim().isEmpty()) ? faxValue.getText().toString().trim() : "");
						entityAddressPhone.setPhoneExt(((faxExtValue.getText() != null) && !faxExtValue.getText().toString().trim().isEmpty()) ? faxExtValue.getText().toString().trim() : "");
						if (entityAddressPhones.size() > 2 && entityAddressPhones.get(2) != null) {
							entityAddressPhones.set(2, entityAddressPhone);
						} else {
							entityAddressPhones.add(entityAddressPhone);
						}
					}

					residentEntAddress.setAddressPhones(entityAddressPhones);
					// Requires an entry at index 0 in the address list; a newly built resident
					// address reaches the user only through this call.
					mUser.getAddresses().get(0).setEntityAddress(residentEntAddress);

					// Company names are written to extension codes: Extn01 holds the billing
					// company and Extn03 the shipping company.
					if (mUser.getExtension() != null) {
						if (etcompanyname != null && etcompanyname.getText() != null && etcompanyname.getVisibility() == View.VISIBLE) {
							mUser.getExtension().setExtn01Code(
									etcompanyname.getText().toString().trim());
						}
						if (etshippingcompanyname != null && etshippingcompanyname.getText() != null && etshippingcompanyname.getVisibility() == View.VISIBLE) {
							mUser.getExtension().setExtn03Code(
									etshippingcompanyname.getText().toString().trim());
						}

						// The shipping address is attached only when an extension exists, and
						// index 1 must already be present in the address list.
						mUser.getAddresses().get(1).setEntityAddress(shippingEntAddress);


						// Title is stored in Extn02 even when it is empty.
						mUser.getExtension().setExtn02Code(title);

					}
				}
			}
			Gson gson = new Gson();
			String userjson = gson.toJson(mUser);
			// The complete user, including any fields left untouched, is sent as a single JSON
			// string under USER_OBJ.
			urlParams.putString("USER_OBJ", userjson);
			if(isCustomerLogin) {
				// Customer logins post to "/user". Other logins send no URL key.
				urlParams.putString("URL", "/user");
			}

		}
		// The cast requires the host activity to be an AppCompatActivity.
		SaveUserProfileAsyncTaskPost task = new SaveUserProfileAsyncTaskPost(
				(AppCompatActivity) getActivity(), "PERMANANT", urlParams,
				mAsyncTaskListener);
		task.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
	}

}
