package com.selvimex.common;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.gallery.GalleryImagesActivty;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.uimodel.MZMetaSummary;
import java.io.InputStream;
import java.util.Properties;

/**
 * Routes a module name to its screen, by an intent action looked up through
 * Utils.getIntentProperty or by loading meta and details first. SB_NAME, mode and mzContext are
 * per-instance fields, so they always hold the values from the most recent call that set them.
 */
public class SBNavUtils {


    /**
     * Opens an existing support record. The SUPPORT_WITH_META feature decides between loading meta
     * and details and starting the support view screen directly.
     */
    public void openSupport(final AppCompatActivity mzContext, String entityCode, int mode, String exSUPPORTType, String servicePrd, Bundle inBundle) {

        // Tenant-specific support edit screen
        if (CXBranding.getInstance().getCxCloudConfigSource() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("edax")) {
            Bundle supportBundle = new Bundle();
            supportBundle.putString("supportNumber", entityCode);
            supportBundle.putString("master_EntityCode", entityCode);
            supportBundle.putString("recordStatus", servicePrd);
            supportBundle.putString("SUPPORT_TYPE", exSUPPORTType);
            supportBundle.putBoolean("FROM_NAV_UTILS", true);

            final Intent supViewInt;

            String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SUPPORT_EDIT");
            supViewInt = new Intent(activityActionName);
            supViewInt.setPackage(mzContext.getPackageName());

            supViewInt.putExtra("supViewBundle", supportBundle);
            mzContext.startActivity(supViewInt);

        }
        if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "SUPPORT_WITH_META")) {
            initElasticURLS(SB_NAME, mzContext);
            if (inBundle == null) {
                inBundle = new Bundle();
            }
            inBundle.putString("SELECTED_ENTITY_ID", entityCode);

            // Only SB_PARTS_SUPPORT, in any letter case, sets SERVICE_URL. A null or blank type
            // leaves any SERVICE_URL already in inBundle as it was.
            if (exSUPPORTType != null && !exSUPPORTType.trim().isEmpty() && exSUPPORTType.equalsIgnoreCase("SB_PARTS_SUPPORT")) {
                // Fallback path, kept when the asset cannot be opened or lacks
                // GET_PARTS_SUPPORTREQUEST.
                String defaultValue = "/partssupport/retrieve";
                try {
                    final Properties mobileProps = new Properties();
                    InputStream mobilePropsStream = mzContext.getAssets().open("support_services.properties");
                    if (mobilePropsStream != null) {
                        mobileProps.load(mobilePropsStream);
                    }
                    if (mobileProps.containsKey("GET_PARTS_SUPPORTREQUEST")) {
                        defaultValue = mobileProps.getProperty("GET_PARTS_SUPPORTREQUEST");
                    }
                } catch (Exception e) {
                    // Any failure while opening or parsing the asset is only logged. defaultValue
                    // keeps the last value assigned, and navigation continues.
                    e.printStackTrace();
                }
                inBundle.putString("SERVICE_URL", defaultValue);
            }


            loadMetaAndDetails(inBundle, SB_NAME);
        } else {

            Bundle supportBundle = new Bundle();
            supportBundle.putString("supportNumber", entityCode);
            supportBundle.putString("master_EntityCode", entityCode);
            supportBundle.putString("recordStatus", servicePrd);
            supportBundle.putString("SUPPORT_TYPE", exSUPPORTType);
            // The view screen opens on tab index 1. The edit screen bundle above sets no tab.
            supportBundle.putInt("tabIndex", 1);
            supportBundle.putBoolean("FROM_NAV_UTILS", true);

            String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SUPPORT_VIEW");
            final Intent supViewInt = new Intent(activityActionName);
            supViewInt.setPackage(mzContext.getPackageName());
            supViewInt.putExtra("supViewBundle", supportBundle);
            mzContext.startActivity(supViewInt);

        }
    }

    public MZMetaSummary inspectionMetaSummaryObj;

    public void openNewActivity(final AppCompatActivity mzContext, final String sb_name, Bundle inBundle) {
        Intent openActivity = null;

        // A null sb_name throws here. Matching ignores case, but the extras carry sb_name exactly
        // as passed. A name with no case does nothing.
        switch (sb_name.toUpperCase()) {

            case "SB_REGISTRATION": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_REGISTRATION_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                // SB_NAME is put before the bundle is merged, so an SB_NAME key in inBundle
                // replaces sb_name.
                openActivity.putExtra("SB_NAME", sb_name);
                openActivity.putExtras(inBundle);
                mzContext.startActivity(openActivity);
            }
            break;

            case "SB_SUPPORT": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SUPPORT_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                // Here the bundle is merged first, so sb_name always wins over any SB_NAME key in
                // inBundle.
                openActivity.putExtras(inBundle);
                openActivity.putExtra("SB_NAME", sb_name);
                mzContext.startActivity(openActivity);
            }
            break;
            case "SERVICE_PLAN":
            {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_PLAN_TEMPLATE");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                // This screen gets only SB_NAME; inBundle is not passed on.
                mzContext.startActivity(openActivity);

            }
            break;
            case "SB_SERVICE_ORDER": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_QUOTE_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                openActivity.putExtras(inBundle);
                mzContext.startActivity(openActivity);
            }
            break;
            case "SB_SERVICE_QUOTE": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SERVICE_QUOTE_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                // Unlike SB_SERVICE_ORDER, which opens the same action, inBundle is not passed on
                // here.
                mzContext.startActivity(openActivity);
            }
            break;

            case "SB_FORMS1": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSP_VIEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                openActivity.putExtra("FROM_NAV_UTILS", true);
                openActivity.putExtra("IS_IT_NEW_INSPECTION", true);
                // The result comes back to mzContext's onActivityResult with request code 3000,
                // the same code the SB_FORMS and SB_INSPECTION branches use.
                mzContext.startActivityForResult(openActivity, 3000);
            }

            break;

            case "SB_FORMS":
            case "SB_INSPECTION": {

                if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "INSPECTION_WITH_META")) {

                    String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSPECTION_META");
                    final Intent supViewInt = new Intent(activityActionName);

                    // The intent is built now but started only in OnTaskCompleted, so nothing
                    // opens until the meta load completes. The response passed in is not checked.
                    loadMetaOnly(mzContext, "SB_INSPECTION", inBundle, new AsyncTaskListener() {
                        @Override
                        public void OnTaskStarted() {

                        }

                        @Override
                        public void OnTaskInProgress(int mode) {

                        }

                        @Override
                        public void OnTaskCompleted(MizeResponse mzResponse) {
                            supViewInt.setPackage(mzContext.getPackageName());

                            InspectionForm inspectionForm = new InspectionForm();


                            InspectionMetaUtils metaUtils = new InspectionMetaUtils();
                            // The template is built from an empty InspectionForm and from
                            // inspectionMetaSummaryObj as it stands when the load completes.
                            metaUtils.updateMetaTemplate(new Gson().toJson(inspectionForm), inspectionMetaSummaryObj);

                            MZDataController.getInstance().setDomObjJSonString(new Gson().toJson(inspectionForm));
                            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaUtils.getUpdSGArr()));



                            //For Branding
                            supViewInt.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(mzContext, Utils.getInstance().getMetaStorageName(mzContext, SB_NAME) + "_COMP_STYLE"));
                            String inspJsonObj = CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "inspection_summary_domain.json");

                            supViewInt.putExtra("TEMPLATE_JSON_OBJ", inspJsonObj);


                            // This extra is sb_name as passed. The branding key above reads the
                            // SB_NAME field, which holds the name from the last loadMetaAndDetails
                            // call.
                            supViewInt.putExtra("SB_NAME", sb_name);
                            supViewInt.putExtra("FROM_NAV_UTILS", true);

                            supViewInt.putExtra("IS_IT_NEW_INSPECTION", true);
                            mzContext.startActivityForResult(supViewInt, 3000);
                        }
                    });

                } else {
                    String varActionName = null;

                    // With FEATURE_WEBER_CLIENT the form activity opens; otherwise the inspection
                    // view opens.
                    if (AccessControlManager.getInstance().isFeatureIncluded(mzContext, "FEATURE_WEBER_CLIENT")) {
                        varActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSP_FORM_ACTIVITY");
                    } else {
                        varActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_INSP_VIEW");
                    }
                    openActivity = new Intent(varActionName);
                    openActivity.setPackage(mzContext.getPackageName());
                    openActivity.putExtra("SB_NAME", sb_name);
                    openActivity.putExtra("FROM_NAV_UTILS", true);
                    // inBundle is merged after SB_NAME and FROM_NAV_UTILS, so its own keys of
                    // those names win. IS_IT_NEW_INSPECTION is set afterwards and is always true.
                    openActivity.putExtras(inBundle);
                    openActivity.putExtra("IS_IT_NEW_INSPECTION", true);
                    mzContext.startActivityForResult(openActivity, 3000);
                }
            }

            break;

            case "SB_WARRANTY":
            case "WARRANTY_CUSTMR_360": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_WARRANTY_CLAIM_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtras(inBundle);
                openActivity.putExtra("SB_NAME", sb_name);
                mzContext.startActivity(openActivity);
            }
            break;
            case "SB_SUPPLIER_CLAIM": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_WARRANTY_SUPPLIER_CLAIM_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtras(inBundle);
                openActivity.putExtra("SB_NAME", sb_name);
                mzContext.startActivity(openActivity);
            }
            break;

            case "SB_PARTS_ORDER": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PARTS_ORDER_NAVIGATION");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                openActivity.putExtras(inBundle);
                mzContext.startActivity(openActivity);
            }
            break;
            case "SB_RETURNS": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_PARTS_RETURNS_NAVIGATION");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                openActivity.putExtra("SB_NAME", sb_name);
                openActivity.putExtras(inBundle);
                mzContext.startActivity(openActivity);
            }
            break;

            case "SB_PARTS_CATALOG": {
                Intent intent = new Intent(mzContext.getPackageName());
                // The target is named by explicit class inside this package. The action string is
                // just the package name, so matching by action plays no part.
                intent.setClassName(mzContext.getPackageName(), "com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity");
                if (inBundle == null) {
                    inBundle = new Bundle();

                }
                // mBundle is the caller's bundle, not a copy, so isFrom and partId are written
                // into the bundle the caller passed.
                Bundle mBundle = inBundle;
                mBundle.putString("isFrom", "Recents");
                // partId is copied from OFFLINE_FORM_OBJECT. If that key is absent, it is stored
                // as null.
                mBundle.putString("partId",inBundle.getString("OFFLINE_FORM_OBJECT"));
                intent.putExtras(mBundle);
                mzContext.startActivity(intent);
            }
            break;

            case "SB_GALLERY": {
                Intent galleryIntent = new Intent(mzContext, GalleryImagesActivty.class);
                galleryIntent.putExtras(inBundle);
                // The result comes back to mzContext's onActivityResult with request code 8742.
                mzContext.startActivityForResult(galleryIntent, 8742);
            }
            break;

            case "SB_PARTS_SUPPORT": {
                String activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SUPPORT_NEW");
                openActivity = new Intent(activityActionName);
                openActivity.setPackage(mzContext.getPackageName());
                // This value comes from inBundle, which is merged two lines below. The key
                // therefore ends up with the bundle's value either way, and the bundle's SB_NAME
                // also replaces sb_name.
                openActivity.putExtra("SELECTED_SERIAL_NUM", inBundle.getString("SELECTED_SERIAL_NUM"));
                openActivity.putExtra("SB_NAME", sb_name);
                openActivity.putExtras(inBundle);
                mzContext.startActivity(openActivity);
            }
            break;


        }
    }

    private void openServicePlan(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        // On denial only a toast is shown and nothing is loaded. If inBundle is null, a fresh
        // bundle is used. Otherwise the caller's bundle is written into.
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_SERVICE_PLAN", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            if (inBundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }


    private void openServiceOrder(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_SERVICE_ORDER", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            if (inBundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void openVOCForm(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        // The VOC form is gated by the SB_INSPECTION privilege, not a privilege of its own.
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_INSPECTION", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            if (inBundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void openStandardJobs(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        // Standard jobs are gated by the SB_SERVICE_ORDER privilege.
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_SERVICE_ORDER", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            if (inBundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * There is no access check here. SERVICE_URL is always set to this fixed path, replacing any
     * value in inBundle.
     */
    private void openReportTime(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        initElasticURLS(sbName, mzContext);
        Bundle bundle = inBundle;
        if (inBundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("SELECTED_ENTITY_ID", entityCode);
        bundle.putString("SERVICE_URL", "/resourceActivity");
        loadMetaAndDetails(bundle, sbName);
    }

    private void openPurchaseOrder(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_PARTS_ORDER", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            // inBundle must be non-null, because it is written to directly. The caller sees
            // SB_NAME and SELECTED_ENTITY_ID added to its bundle.
            bundle.putString("SB_NAME", sbName);
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void openPurchaseQuote(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        // There is no access check here. inBundle must be non-null.
        initElasticURLS(sbName, mzContext);
        Bundle bundle = inBundle;
        bundle.putString("SB_NAME", sbName);
        bundle.putString("SELECTED_ENTITY_ID", entityCode);
        loadMetaAndDetails(bundle, sbName);
    }

    public void openIndirectTime(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        // mzContext and mode are stored before the load starts. They stay set for later calls that
        // do not set them.
        this.mzContext = mzContext;
        initElasticURLS(sbName, mzContext);
        Bundle bundle = inBundle;
        if (inBundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("SELECTED_ENTITY_ID", entityCode);
        // SERVICE_URL is fixed and replaces any value the caller supplied.
        bundle.putString("SERVICE_URL", "/technicianTimeOff/retrieve");
        this.mode = mode;
        loadMetaAndDetails(bundle, sbName);
    }

    public void openTechnician(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        this.mzContext = mzContext;
        initElasticURLS(sbName, mzContext);
        Bundle bundle = inBundle;
        if (inBundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("SELECTED_ENTITY_ID", entityCode);
        // SERVICE_URL is fixed and replaces any value the caller supplied.
        bundle.putString("SERVICE_URL", "/technician/retrieve");
        this.mode = mode;
        loadMetaAndDetails(bundle, sbName);
    }


    private void openReturns(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_RETURNS", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            bundle.putString("SB_NAME", sbName);
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }


    public void openCustomer360View(final AppCompatActivity mzContext, Bundle inBundle) {
        // inBundle must be non-null. FROM_NAV_UTILS is written into the caller's bundle, not into
        // a copy.
        inBundle.putBoolean("FROM_NAV_UTILS", true);
        String activityActionName;
        activityActionName = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_CUSTOMER_360_VIEW");
        final Intent supViewInt = new Intent(activityActionName);
        supViewInt.setPackage(mzContext.getPackageName());
        supViewInt.putExtras(inBundle);
        mzContext.startActivity(supViewInt);
    }

    private void openWarrantyClaim(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_WARRANTY", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            // inBundle must be non-null, and the caller's bundle gains SELECTED_ENTITY_ID.
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void openWarrantySupplierClaim(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle inbundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_SUPPLIER_CLAIM", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inbundle;
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void openServiceQuote(final AppCompatActivity mzContext, String entityCode, int mode, String sbName, final Bundle
            inBundle) {
        if (AccessControlManager.getInstance().isAccessAllowed(mzContext, "SB_SERVICE_QUOTE", null, null)) {
            initElasticURLS(sbName, mzContext);
            Bundle bundle = inBundle;
            bundle.putString("SELECTED_ENTITY_ID", entityCode);
            loadMetaAndDetails(bundle, sbName);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * These are shared instance state. mode stays -1 until openIndirectTime or openTechnician sets
     * it.
     */
    String SB_NAME;
    int mode = -1;
    AppCompatActivity mzContext;

    private void loadMetaAndDetails(Bundle inBundle, final String sbName) {
        // SB_NAME is set before the coroutine starts, so code that reads it sees this sbName. Each
        // call overwrites the value from the previous one.
        SB_NAME = sbName;
        new LoadMetaAndDetailsCoroutine<>(inBundle).execute();
    }

}
