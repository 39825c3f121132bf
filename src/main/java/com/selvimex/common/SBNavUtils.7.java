package com.selvimex.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.KCResultsListModel;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.resource.ResourceDefinition;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.voc.VocForm;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaSummary;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class SBNavUtils {

    private MyDataBaseHelper mydbhelper;
    private ResultAttribute[] resultAttr;
    AppCompatActivity mzContext;
    ProgressDialog prDialog;
    String SB_NAME;
    BitmapManager bitmapManager;

    /**
     * Uses the attribute definitions saved in the local database when they exist and opens
     * refreshIntent at once. Otherwise it fetches them, but only when the device is online, and
     * opens refreshIntent after the fetch returns. Offline with nothing cached, no activity is
     * started at all.
     */
    private void getSearchEntityData(final AppCompatActivity context, final VocForm form, final String entityName, final Intent refreshIntent) {
        try {
            mydbhelper = new MyDataBaseHelper(context);
            if (mydbhelper.isEntityDefAttributesSaved(entityName)) {
                resultAttr = mydbhelper.getResultDefAttributes(entityName);
                context.startActivity(refreshIntent);
            } else if (ConnectionManager.getInstance().isInternetAvailable(context)) {
                AttributesListener attributesListener = new AttributesListener() {
                    @Override
                    public void onAttributesTaskStarted() {

                    }

                    @Override
                    public void onAttributesTaskCompleted(MizeResponse mzResponse) {
                        // A null response or null items skips parsing, but refreshIntent is still
                        // started below.
                        if (mzResponse != null && mzResponse.getItems() != null) {
                            // The items are turned back into JSON so Gson can bind them as
                            // SavedSearchDetailItem[]. Only the first element is read.
                            String response = new Gson().toJson(mzResponse.getItems());
                            if (mzResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                Gson gson = new Gson();
                                SavedSearchDetailItem[] mizeResponse = (SavedSearchDetailItem[]) gson.fromJson(response, SavedSearchDetailItem[].class);
                                SearchEntityDefn searchEntityDefn = mizeResponse[0].getSearchEntityDefn();
                                if (searchEntityDefn != null) {
                                    // Order of preference: the entity definition's own
                                    // resultAttributes, then its resultDefn parsed as JSON.
                                    // Without an entity definition, the item's attributes are used
                                    // only when non-empty, otherwise the item's resultDefn.
                                    if (searchEntityDefn.getResultAttributes() == null) {
                                        ResultDefinition resultDefinition = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                                        resultAttr = resultDefinition.getAttributes();
                                        if (resultAttr != null) {
                                            // Saving under entityName makes the next call take the
                                            // cached branch above.
                                            mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                        }
                                    } else {
                                        resultAttr = searchEntityDefn.getResultAttributes();
                                        if (resultAttr != null) {
                                            mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                        }
                                    }
                                } else {
                                    if (mizeResponse[0].getResultAttributes() != null && mizeResponse[0].getResultAttributes().length > 0) {
                                        resultAttr = mizeResponse[0].getResultAttributes();
                                        if (resultAttr != null) {
                                            mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                        }
                                    } else if (mizeResponse[0].getResultDefn() != null) {
                                        ResultDefinition resultDefinition = new Gson().fromJson(mizeResponse[0].getResultDefn(), ResultDefinition.class);
                                        if (resultDefinition != null) {
                                            resultAttr = resultDefinition.getAttributes();
                                            if (resultAttr != null) {
                                                mydbhelper.saveEntityDefAttributes(entityName, resultAttr, null);
                                            }
                                        }

                                    }
                                }

                            } else {
                                // A non-success status clears attributes left from an earlier
                                // call.
                                resultAttr = null;
                            }
                        }
                        // Also reached after a null response or a non-success status, so the
                        // screen refreshes even when no new attributes arrived.
                        context.startActivity(refreshIntent);
                    }
                };

                Attributes attributes = new Attributes(attributesListener);
                Bundle bundle = new Bundle();
                bundle.putString("entityName", entityName);
                attributes.getAttributes(context, bundle);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Fills the host's filteredDisplayAttributes (name to label), and only when the host is an
     * MZBaseDyActivity. The form must have at least one context field. Only attributes whose
     * additional display flag is "Y", in any case, are added. Earlier entries are kept, and a
     * repeated name overwrites its label.
     */
    private void filterDisplayAttributes(AppCompatActivity context, ResultAttribute[] attributes, VocForm form) {
        if (context instanceof MZBaseDyActivity) {
            if (attributes != null && form != null && form.getContextDefinition() != null && form != null && form.getContextDefinition() != null && form.getContextDefinition().getContextFields() != null && form.getContextDefinition().getContextFields().size() > 0) {
                for (ResultAttribute attr : attributes) {
                    if (attr != null) {
                        if (attr.getAddlAttribute() != null && attr.getAddlAttribute().getDisplay() != null) {
                            if (attr.getAddlAttribute().getDisplay().equalsIgnoreCase("Y")) {
                                ((MZBaseDyActivity) context).filteredDisplayAttributes.put(attr.getName(), attr.getLabel());
                            }
                        }

                    }
                }
            }

        }
    }

    public void downloadCompoundDocJson(KCResultsListModel data, Intent intent, AppCompatActivity context, String attachmentToGrab, String DEFAULT_DOWNLOAD_ACTION, final UpdateListener listener) {
        Log.d("offline ", "attchmentToGrab@ == " + attachmentToGrab);
        if (attachmentToGrab != null) {
            // The file name is the text after the last '/'. For example "docs/a/manual.json" gives
            // "manual.json". With no '/', lastIndexOf gives -1, so the whole string is used.
            String fileName = attachmentToGrab.substring(attachmentToGrab.lastIndexOf("/") + 1, attachmentToGrab.length());
            new downloadFileTask<>(data, intent, context, attachmentToGrab, DEFAULT_DOWNLOAD_ACTION, fileName, listener).execute();
        }

    }



    public String DownloadFilesTask(AppCompatActivity context, String attachmentUrl, File localFile, String fileName) {
        String jsonFileContents = null;
        try {
            bitmapManager = new BitmapManager(context);
            FileAttachment fileAttachment = bitmapManager.downloadBitmapWithFolder(attachmentUrl.substring(attachmentUrl.lastIndexOf("/") + 1), attachmentUrl.substring(0, attachmentUrl.lastIndexOf("/")));
            File temp = new File(localFile, fileName);
            // Creates an empty file at localFile/fileName even when the download yields nothing.
            // The downloaded text is not written to it here.
            temp.createNewFile();
            if (fileAttachment != null && fileAttachment.getInputStream() != null) {
                InputStream inputStream = new ByteArrayInputStream(fileAttachment.getInputStream());
                String line = "";
                StringBuffer jsonObject = new StringBuffer();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));

                // Read the downloaded contents line by line
                while ((line = reader.readLine()) != null) {
                    // Every line gets "\n", so the result always ends in a newline and "\r\n"
                    // endings become "\n".
                    jsonObject.append(line + "\n");
                }
                inputStream.close();
                jsonFileContents = jsonObject.toString();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Null when there were no bytes or when any step threw.
        return jsonFileContents;
    }

    private boolean isFileExist(Context context, String sbDirectory, String fileName) {
        File appDirectory = CouchbaseHandler.getInstance().getSBTypeDirectory(sbDirectory, context);
        // The path is the SB type directory, then "/", then fileName.
        File offlineFile = new File(appDirectory + "/" + fileName);

        return offlineFile.exists();

    }

    /**
     * get redirect url
     */
    public String _getRedirectUrl(Context context, String urlToRead) {
        // Returns the final URL after following redirects, sent with the app cookie. If the
        // request fails it falls back to the input URL. It returns null for null or empty input.
        // The call blocks, so it cannot run on the Android main thread.
        String url = null;
        Connection.Response response = null;
        if (urlToRead != null && !urlToRead.isEmpty()) {
            url = urlToRead;
            try {
                // ignoreContentType lets non-HTML targets such as files resolve, where jsoup would
                // otherwise throw on the content type.
                response = Jsoup.connect(urlToRead).header("Cookie", CommonUtilities.getInstance().getAppCookie(context)).followRedirects(true).ignoreContentType(true).execute();
            } catch (Exception e) {
                Log.d("offline ", "excep  " + e.getMessage());
                e.printStackTrace();
            }
            if (response != null) {
                url = String.valueOf(response.url());
                Log.d("offline ", "url_redirect " + url);
            }
        }
        return url;
    }

    //calling webService to fetch product information
    public void launchProductInfo(final AppCompatActivity mzContext,String productId) {
        launchProductInfo(mzContext,productId,null);
    }

    /**
     * A null productId sends no request. The id goes in the map handed to GenericAsyncTask for GET
     * /product, run on AsyncTaskManager.THREAD_POOL.
     */
    public void launchProductInfo(final AppCompatActivity mzContext, String productId, final Bundle ltdBundle) {
        AsyncTaskListener listener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int msgId) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mzResponse) {
                if (mzResponse != null) {
                    // A non-success status ends silently, with no failure message shown.
                    if (mzResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        try {
                            String responseJson = new Gson().toJson(mzResponse.getItems());
                            if (responseJson != null) {
                                JSONArray responseArray = new JSONArray(responseJson);
                                if (responseArray.length() > 0) {
                                    JSONObject responseObjJson = responseArray.getJSONObject(0);
                                    if (responseObjJson != null) {
                                        Intent intent;
                                        Bundle feedBundle;
                                        // A caller-supplied bundle is changed in place:
                                        // JSON_STRING is added to it. Only the first returned item
                                        // is forwarded.
                                        if(ltdBundle != null){
                                            feedBundle = ltdBundle;
                                            feedBundle.putString("JSON_STRING", responseObjJson.toString());
                                        }else {
                                            feedBundle = new Bundle();
                                            feedBundle.putString("JSON_STRING", responseObjJson.toString());
                                        }
                                        intent = new Intent(Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PRODUCT_DETAILS"));
                                        // Limits the implicit intent to activities in this app.
                                        intent.setPackage(mzContext.getPackageName());
                                        intent.putExtras(feedBundle);
                                        mzContext.startActivity(intent);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        };
        if (productId != null) {
            Map<String, String> mFeedHeader = new HashMap<>();
            mFeedHeader.put("id", productId);
            Bundle mBundle = new Bundle();
            mBundle.putString("URL","/product");
            mBundle.putString("REQUEST_TYPE", "GET");
            new GenericAsyncTask(mzContext, mBundle, mFeedHeader, listener, false).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    //calling webService to fetch Category
    public void launchCategoryInfo(final AppCompatActivity context,String fetchId) {
        launchCategoryInfo(context,fetchId,null);
    }

    /**
     * The endpoint comes from the "productCategoryInfo" property in
     * channelconnect_services.properties. A blank fetchId sends the request without an id. A
     * caller-supplied extraBundle is changed in place.
     */
    public void launchCategoryInfo(final AppCompatActivity mzContext,String fetchId,Bundle extraBundle) {

        AsyncTaskListener listener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int msgId) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mzResponse) {

                // Success here means a non-empty item list with a non-null first item. The status
                // field is not checked.
                if(mzResponse != null && mzResponse.getItems() != null && mzResponse.getItems().size() >0
                        && mzResponse.getItems().get(0) != null){

                    try {
                        Bundle bundle;
                        if(extraBundle != null){
                            bundle = extraBundle;
                        }else{
                            bundle = new Bundle();
                        }
                        bundle.putString("responseString", new Gson().toJson(mzResponse.getItems().get(0)));
                        bundle.putBoolean("isNotFromCategoryInformation",true);
                        Intent intent = new Intent(Utils.getInstance().getIntentProperty(mzContext,"ACTIVITY_PRODUCTCATEGORYINFO"));
                        intent.setPackage(mzContext.getPackageName());
                        intent.putExtras(bundle);
                        mzContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if(mzResponse != null && mzResponse.getMeta() != null && mzResponse.getMeta().getAppMessages() != null && mzResponse.getMeta().getAppMessages().size() >0){

                    Utils.getInstance().handleFailureData(mzContext,mzResponse.getMeta());
                }
            }
        };

        Bundle paramBundle = new Bundle();
        Properties serviceProperties;
        String categoryInfo;

        try {

            serviceProperties = CommonUtilities.getInstance().getServiceProperties(mzContext, "channelconnect_services.properties");
            categoryInfo = serviceProperties.getProperty("productCategoryInfo");
            paramBundle.putString("URL", categoryInfo);
            paramBundle.putString("REQUEST_TYPE", "GET");
            Map<String, String> mMsgAttrs = new HashMap<String, String>();
            if (fetchId != null && !fetchId.trim().isEmpty())
                mMsgAttrs.put("id", fetchId.trim());
            new GenericAsyncTask(mzContext, paramBundle, mMsgAttrs, listener,false).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens technician page with Template.
     */
    private void moveToNewTechnician(ResourceDefinition technician) {

        // Set before any serialization so every JSON copy of the technician carries a status.
        if (technician.getStatus() == null) {
            technician.setStatus("Draft");
        }

        Gson gson = new Gson();
        String domObjectJson = gson.toJson(technician);
        // set Json to selector
        MZDataController.getInstance().setDomObjJSonString(domObjectJson);
        Gson gsonObj = new Gson();
       // The storage key is the meta storage name for SB_NAME plus "_META_JSON". The same key is
       // read again for the META_JSON extra.
       String metaJson = new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON");
        MZMetaSummary metaSummary = gsonObj.fromJson(metaJson, MZMetaSummary.class);
        // Section groups are published only when the stored meta parses and has them. Otherwise
        // any earlier value in MZDataController stays.
        if (metaSummary != null && metaSummary.getSectionGroups() != null) {
            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaSummary.getSectionGroups()));
        }
        Intent intentTec = new Intent("com.selvimex.technician");
        intentTec.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentTec.setPackage(mzContext.getPackageName());
        intentTec.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_META_JSON"));
        intentTec.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
        intentTec.putExtra("IS_NEW", true);
        intentTec.putExtra("MODE", 5);
        intentTec.putExtra("IS_FROM_CALENDER", false);
        intentTec.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "technician_new.json"));

        try {
            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(technician));
        } catch (Exception e) {
            e.printStackTrace();
            // The progress dialog is dismissed only when this serialization throws.
            if (prDialog != null && prDialog.isShowing()) {
                prDialog.dismiss();
            }
        }

        intentTec.putExtra("DOMAIN_OBJECT", new Gson().toJson(technician));
        mzContext.startActivity(intentTec);
    }
}
