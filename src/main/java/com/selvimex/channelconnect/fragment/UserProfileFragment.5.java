package com.selvimex.channelconnect.fragment;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.BrandingHelper;
import com.selvimex.channelconnect.activity.GetUserDetailsAsyncTaskPost;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.branding.MZUserProfileBrandProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.localization.Locale;
import com.selvimex.domain.user.Group;
import com.selvimex.domain.user.UserGroup;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.List;
import models.UserSessionInfo;

/**
 * Shows the signed-in user's profile. It loads the user, fills the locale, date format, date-time
 * format and job title spinners from stored catalogs, and applies brand fonts and colors.
 */
public class UserProfileFragment extends Fragment implements Constants {

    private User mUser;
    /**
     * Rebuilt on every call to setSpinnerValues. It backs titleSpinner, so spinner positions index
     * into this list.
     */
    ArrayList<CatalogEntryCaches> JobCatalogEntryCaches = null;
    /**
     * Filled from the same JSON that feeds both locale spinners, so its order matches their
     * positions.
     */
    private Locale[] localesList;
    private String userId = null;
    private MZUserProfileBrandProperties mzUserProfileBrandProperties;
    private ArrayList<CatalogEntryCaches> dateFormatsEntryCacheses;
    private ArrayList<CatalogEntryCaches> dateTimeFormatsEntryCacheses;

    public Spinner titleSpinner;
    private Spinner spinnerDateFormat;
    private Spinner spinnerDateTimeFormat;
    private Spinner spinnerLocale;
    private Spinner spinnerTransientLocale;

    private TextView txtNameTitle, txt_restore_title, txt_knowledge_doc_pos;
    public TextView txtagreement;
    private TextView txtEmailTitle;

    private TextView txtDateFormat;
    private TextView txtDateTimeFormat;
    private TextView txtLocaleTitle;
    private TextView txtTransientLocaleTitle;
    private TextView txtOrgTypeTitle;
    private TextView txtOrgValue;
    private TextView txtOrgTitle;
    private TextView txtMFAOptTitle;
    private TextView txtEmailOptTitle;
    private TextView txtOrgTypeValue;
    private TextView txtUserIdTitle;
    private TextView txtDeviceIdTitle;
    private TextView txtBrandTitle;
    private TextView txtUserIdValue;
    private TextView txtDeviceIdValue;

    public EditText etEmailValue;

    private UserSessionInfo userSessionInfo;

    /**
     * Decides whether the request carries the "/user" URL and whether the first group's name is
     * copied into a new Group.
     */
    boolean isCustomerLogin;

    /**
     * Needs mzUserProfileBrandProperties and every view here to be set. Titles take the label size
     * and color, and values take the value size and color.
     */
    private void ApplyBrandingToProfile() {

        BrandingHelper.setFontSizeToTextView(txtUserIdTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtUserIdTitle, mzUserProfileBrandProperties.getLabelFontColor());
        BrandingHelper.setFontSizeToTextView(txtUserIdValue, mzUserProfileBrandProperties.getValueFontSize());
        BrandingHelper.setTextColorToTextViewText(txtUserIdValue, mzUserProfileBrandProperties.getValueFontColor());


        BrandingHelper.setFontSizeToTextView(txtDeviceIdTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtDeviceIdTitle, mzUserProfileBrandProperties.getLabelFontColor());
        BrandingHelper.setFontSizeToTextView(txtDeviceIdValue, mzUserProfileBrandProperties.getValueFontSize());
        BrandingHelper.setTextColorToTextViewText(txtDeviceIdValue, mzUserProfileBrandProperties.getValueFontColor());

        BrandingHelper.setFontSizeToTextView(txtNameTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtNameTitle, mzUserProfileBrandProperties.getLabelFontColor());


        BrandingHelper.setFontSizeToTextView(txtEmailTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtEmailTitle, mzUserProfileBrandProperties.getLabelFontColor());
        BrandingHelper.setFontSizeToTextView(etEmailValue, mzUserProfileBrandProperties.getValueFontSize());
        BrandingHelper.setTextColorToTextViewText(etEmailValue, mzUserProfileBrandProperties.getValueFontColor());

        // The restore title and knowledge doc text are styled as labels, and no value view is
        // paired with them.
        BrandingHelper.setFontSizeToTextView(txt_restore_title, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txt_restore_title, mzUserProfileBrandProperties.getLabelFontColor());
        BrandingHelper.setFontSizeToTextView(txt_knowledge_doc_pos, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txt_knowledge_doc_pos, mzUserProfileBrandProperties.getLabelFontColor());

        BrandingHelper.setFontSizeToTextView(txtOrgTypeTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtOrgTypeTitle, mzUserProfileBrandProperties.getLabelFontColor());
        BrandingHelper.setFontSizeToTextView(txtOrgTypeValue, mzUserProfileBrandProperties.getValueFontSize());
        BrandingHelper.setTextColorToTextViewText(txtOrgTypeValue, mzUserProfileBrandProperties.getValueFontColor());

        BrandingHelper.setFontSizeToTextView(txtOrgTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtOrgTitle, mzUserProfileBrandProperties.getLabelFontColor());
        BrandingHelper.setFontSizeToTextView(txtOrgValue, mzUserProfileBrandProperties.getValueFontSize());
        BrandingHelper.setTextColorToTextViewText(txtOrgValue, mzUserProfileBrandProperties.getValueFontColor());


        BrandingHelper.setFontSizeToTextView(txtEmailOptTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtEmailOptTitle, mzUserProfileBrandProperties.getLabelFontColor());

        BrandingHelper.setFontSizeToTextView(txtagreement, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtagreement, mzUserProfileBrandProperties.getLabelFontColor());

        BrandingHelper.setFontSizeToTextView(txtMFAOptTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtMFAOptTitle, mzUserProfileBrandProperties.getLabelFontColor());

        // The locale, transient locale, brand and both date format titles take the label size but
        // the value color.
        BrandingHelper.setFontSizeToTextView(txtLocaleTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtLocaleTitle, mzUserProfileBrandProperties.getValueFontColor());
        BrandingHelper.setFontSizeToTextView(txtTransientLocaleTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtTransientLocaleTitle, mzUserProfileBrandProperties.getValueFontColor());
        BrandingHelper.setFontSizeToTextView(txtBrandTitle, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtBrandTitle, mzUserProfileBrandProperties.getValueFontColor());
        BrandingHelper.setFontSizeToTextView(txtDateFormat, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtDateFormat, mzUserProfileBrandProperties.getValueFontColor());
        BrandingHelper.setFontSizeToTextView(txtDateTimeFormat, mzUserProfileBrandProperties.getLabelFontSize());
        BrandingHelper.setTextColorToTextViewText(txtDateTimeFormat, mzUserProfileBrandProperties.getValueFontColor());

    }

    protected void getLocaleListBaseOnUser() {
        try {
            // This local variable hides the userSessionInfo field, so the field is not set here.
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
            String strLocaleList = LocalizationHelper.getInstance().datasource.getUserLocales(userSessionInfo.getId());
            displayLocaleList(strLocaleList);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }


    protected void getDateFormats() {
        try {
            // Only the first catalog item's entries are used. A null or empty lookup leaves the
            // list empty before addEmptyValues.
            List<CatalogItem> lstDateFormatCatalogsItem = CatalogUtils.getInstance().getCatalogsFromDB("UserDateFormat", (AppCompatActivity) getActivity());
            dateFormatsEntryCacheses = new ArrayList<>();
            if (lstDateFormatCatalogsItem != null && lstDateFormatCatalogsItem.size() != 0)
                dateFormatsEntryCacheses.addAll(lstDateFormatCatalogsItem.get(0).getCatalogEntryCaches());
            // The field is reassigned to the returned list, so the adapter and default position
            // both use that list.
            dateFormatsEntryCacheses = CatalogUtils.getInstance().addEmptyValues(dateFormatsEntryCacheses);

            CatalogAdapter catalogadapter = new CatalogAdapter((AppCompatActivity) getActivity(), dateFormatsEntryCacheses);
            spinnerDateFormat.setAdapter(catalogadapter);
            spinnerDateFormat.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(dateFormatsEntryCacheses));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    protected void getDateTimeFormats() {
        try {
            List<CatalogItem> lstDateTimeFormatCatalogsItem = CatalogUtils.getInstance().getCatalogsFromDB("UserDateTimeFormatType", (AppCompatActivity) getActivity());
            dateTimeFormatsEntryCacheses = new ArrayList<>();
            if (lstDateTimeFormatCatalogsItem != null && lstDateTimeFormatCatalogsItem.size() != 0)
                dateTimeFormatsEntryCacheses.addAll(lstDateTimeFormatCatalogsItem.get(0).getCatalogEntryCaches());
            // Same rule as the date formats. The adapter and default selection use the list
            // returned by addEmptyValues.
            dateTimeFormatsEntryCacheses = CatalogUtils.getInstance().addEmptyValues(dateTimeFormatsEntryCacheses);
            CatalogAdapter catalogadapter = new CatalogAdapter((AppCompatActivity) getActivity(), dateTimeFormatsEntryCacheses);
            spinnerDateTimeFormat.setAdapter(catalogadapter);
            spinnerDateTimeFormat.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(dateTimeFormatsEntryCacheses));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Display list of locale.
     * @param strLocaleList - Locale list string.
     */
    private void displayLocaleList(String strLocaleList) {
        try {
            // A null string makes Gson return null, and then neither locale spinner gets an
            // adapter.
            localesList = new Gson().fromJson(strLocaleList, Locale[].class);
            if (localesList != null) {
                String[] localeStringList = new String[localesList.length];
                for (int i = 0; i < localesList.length; i++) {
                    // The spinner shows names only. Position i maps back to localesList[i].
                    localeStringList[i] = localesList[i].getName();
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, localeStringList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerLocale.setAdapter(dataAdapter);
                // Both spinners share one adapter, so a position in either spinner is also an
                // index into localesList.
                spinnerTransientLocale.setAdapter(dataAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get user details
     */
    protected void getUser() {
        // With no userId, no request is made and the form is left as it is.
        if (userId != null) {
            Bundle args = new Bundle();
            args.putString("userId", userId);
            // The "URL" entry is added only for customer login. Otherwise args carry just the user
            // id.
            if (isCustomerLogin) {
                args.putString("URL", "/user");
            }
            AsyncTaskListener callBack = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    // A null response is ignored. A success with null items also does nothing.
                    if (mizeResponse != null) {
                        String strObj;
                        Gson gson = new Gson();
                        // The status is matched case-insensitively. Any other status sends the
                        // serialized meta to handleFailureMessage instead of the items.
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (mizeResponse.getItems() != null) {
                                strObj = gson.toJson(mizeResponse.getItems());
                                handleGetUserDetailsSuccess(strObj);
                            }
                        } else {
                            strObj = gson.toJson(mizeResponse.getMeta());
                            handleFailureMessage(strObj);
                        }
                    }
                }

                @Override
                public void OnTaskInProgress(int count) {
                }
            };
            // The task is bound to ProfileNewActivity.getInstance(), not to this fragment's own
            // activity, and runs on MizeAsyncTask.THREAD_POOL.
            GetUserDetailsAsyncTaskPost task = new GetUserDetailsAsyncTaskPost(ProfileNewActivity.getInstance(), args, callBack);
            task.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
    }

    /**
     * Set spinner values
     */
    private void setSpinnerValues() {
        try {
            JobCatalogEntryCaches = new ArrayList<>();
            List<CatalogItem> lstJobCatalogsItem = CatalogUtils.getInstance().getCatalogsFromDB("JobTitle", (AppCompatActivity) getActivity());
            if (lstJobCatalogsItem != null && lstJobCatalogsItem.size() != 0)
                JobCatalogEntryCaches.addAll(lstJobCatalogsItem.get(0).getCatalogEntryCaches());
            // JobCatalogEntryCaches is reassigned here as well, so titleSpinner and the default
            // position share the returned list.
            JobCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(JobCatalogEntryCaches);
            CatalogAdapter catalogadapter = new CatalogAdapter((AppCompatActivity) getActivity(), JobCatalogEntryCaches);
            titleSpinner.setAdapter(catalogadapter);
            titleSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(JobCatalogEntryCaches));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles get user details success response.
     *
     * @param strObj Response object.
     */
    private void handleGetUserDetailsSuccess(String strObj) {
        // A null string skips the whole update, including spinner setup.
        if (strObj != null) {
            try {
                Gson gson = new Gson();
                // The items are serialized back to JSON and read as a User array. Only the first
                // user is used, and an empty array changes nothing.
                User[] userProfiles = gson.fromJson(strObj, User[].class);
                if (userProfiles != null) {
                    if (userProfiles.length > 0) {
                        mUser = userProfiles[0];
                        // Only for customer login, and only when the first user group has a nested
                        // group with a name, that name is copied into a new Group and set back
                        // onto the same UserGroup entry. Any missing link in the chain leaves the
                        // user unchanged, and later groups are never touched.
                        if (isCustomerLogin && mUser != null && mUser.getUserGroups() != null && mUser.getUserGroups().size() > 0 && mUser.getUserGroups().get(0) != null && ((UserGroup) mUser.getUserGroups().get(0)).getUserGroup() != null && ((UserGroup) mUser.getUserGroups().get(0)).getUserGroup().getName() != null) {
                            Group mGroup = new Group();
                            mGroup.setName(((UserGroup) mUser.getUserGroups().get(0)).getUserGroup().getName());
                            ((UserGroup) mUser.getUserGroups().get(0)).setGroup(mGroup);
                        }
                        // The locale, date format, date-time format and job title spinners get
                        // their adapters before updateProfileData receives the same user, so their
                        // entries already exist when the profile data is applied.
                        getLocaleListBaseOnUser();
                        getDateFormats();
                        getDateTimeFormats();
                        setSpinnerValues();
                        updateProfileData(userProfiles[0]);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
