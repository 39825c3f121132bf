/*
 * Queues background downloads of app configuration, localization data and per-module form
 * metadata, and reports which of those pieces are already stored offline. Each download method
 * packs its request into a Bundle and starts CacheDownloadIntentService, with an optional
 * ResultReceiver under "intent_service_listener" so the service can report back. Metadata requests
 * first rebuild three search URLs (inbox, metadata, branding) from an asset properties file and
 * the session's installation code, tenant id, entity name and role group. Those URLs are kept in
 * shared fields that the next startIntentService call reads, so building a URL and queuing its
 * request must happen back to back. Most "Complete" methods check one access right and then queue
 * a module's inbox, metadata and branding downloads, while isCacheAvailable checks a module's
 * stored pieces and keeps some of their text in public fields.
 */
package com.selvimex.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.common.AccessContoller;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.localization.ApplicationLabelEntity;
import com.selvimex.offlinedataapi.OfflineDataHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * One shared instance whose fields carry state between calls: the three elastic*URL fields hand a
 * freshly built URL from initElasticURLS to the startIntentService call after it, and inboxMeta,
 * metaSummeryObj and compStyle hold what checkForCachedData last read.
 */
public class CacheHandler implements Constants {

    /**
     * Reused by each initElasticURLS call; load adds or replaces keys and never clears them, so
     * values from an earlier successful load stay here and the fallback branch reads the branding
     * template from it.
     */
    private Properties META_PROPERTIES = new Properties();
    /**
     * Raw values from the properties asset or the built-in fallbacks; being static, they hold
     * whatever the most recent initElasticURLS call set, on any instance path. The base URL is
     * prepended to each service path.
     */
    public static String ELASTIC_BASE_URL;
    public static String ELASTIC_INBOX_SERVICE_URL;
    public static String ELASTIC_META_SERVICE_URL;
    public static String ELASTIC_BRANDING_URL;

    /**
     * Created eagerly when the class loads, so getInstance needs no null check or locking.
     */
    private static CacheHandler ourInstance = new CacheHandler();
    private AccessContoller accessContoller;
    /**
     * Inbox JSON copied from the offline database when an INBOX_JSON lookup succeeds; a failed
     * lookup leaves the previous value in place.
     */
    public String inboxMeta;
    /**
     * Filled the same way from META_JSON lookups.
     */
    public String metaSummeryObj;
    /**
     * Filled from COMP_STYLE lookups; isCacheAvailable checks COMP_STYLE last, so it changes there
     * only when every other required piece was found.
     */
    public String compStyle;

    /**
     * Complete URLs for the entity last passed to initElasticURLS. Each per-part method rebuilds
     * them just before reading one, because an earlier download for another module may have left
     * that module's URLs here.
     */
    public String elasticInboxURL;
    public String elasticMetaURL;
    public String elasticBrandingURL;

    /**
     * Private so that ourInstance stays the only instance.
     */
    private CacheHandler() {
    }

    public static CacheHandler getInstance() {
        return ourInstance;
    }

    /**
     * Sends only a download type and a request name; no body, label type, force flag or URL.
     */
    public void downloadClientMeta(Context context, ResultReceiver receiver) {
        startIntentService(context, receiver, "Client Meta", "BUNDLE_KEY_CLIENT_META", null, null);
    }

    /**
     * Same shape as downloadClientMeta with the KEY_DATE_FORMAT type.
     */
    public void downloadDateFormat(Context context, ResultReceiver receiver) {
        startIntentService(context, receiver, "Date Format", "KEY_DATE_FORMAT", null, null);
    }

    /**
     * Queues the app properties download; initializeLocalData reads an "app_properties" preference
     * back into AppPropertiesHolder.
     */
    public void downloadAppProperties(Context context, ResultReceiver receiver) {
        startIntentService(context, receiver, "App Properties", "KEY_APP_PROPERTIES", null, null);
    }

    /**
     * Locale request, also sent without a body.
     */
    public void downloadLocale(Context context, ResultReceiver receiver) {
        startIntentService(context, receiver, "Locale", "KEY_LOCALE", null, null);
    }

    /**
     * Builds the list of catalog names (see getCatalogNamesArray) and sends it as JSON in
     * postString; with forceDownload the list also covers catalogs already in the local database.
     */
    public void downloadAppCatalogs(Context context, List<String> listOfCatalogs, ResultReceiver receiver, boolean forceDownload) {
        CatalogNamesArray catalogNamesArray = getCatalogNamesArray(context, listOfCatalogs, forceDownload);
        startIntentService(context, receiver, "Catalogs", "KEY_CATALOGS", new Gson().toJson(catalogNamesArray), null);
    }

    /**
     * Messages and labels share the KEY_LABELS_OR_MESSAGES type. The last argument, "messages"
     * here, is sent as KEY_LABEL_TYPE so the two can be told apart, and the same word picks which
     * stored rows are read when forcing. A null list gives a null body, which startIntentService
     * then leaves out of the Bundle.
     */
    public void downloadAppMessages(Context context, List<String> appMsgs, ResultReceiver receiver, boolean forceDownload) {
        String entity_name = getApplicationMessageEntityJson(context, appMsgs, "messages", forceDownload);
        startIntentService(context, receiver, "Messages", "KEY_LABELS_OR_MESSAGES", entity_name, "messages");
    }

    /**
     * Label counterpart of downloadAppMessages, tagged "labels" both in the Bundle and for the
     * database lookup.
     */
    public void downloadAppLabels(Context context, List<String> appLabels, ResultReceiver receiver, boolean forceDownload) {
        String entity_name = getApplicationLabelEntityJson(context, appLabels, "labels", forceDownload);
        startIntentService(context, receiver, "Labels", "KEY_LABELS_OR_MESSAGES", entity_name, "labels");
    }

    /**
     * Metas
     */

    public void downloadSBMeta(Context context, String url, String sbName, boolean forceDownload, ResultReceiver receiver) {
        // Sends the caller's URL unchanged, without initElasticURLS, so no placeholder
        // substitution happens; sbName goes into the Bundle as sb_name.
        startIntentService(context, "Meta", "KEY_META", url, sbName, forceDownload, receiver);
    }

    /**
     * The URLs are built for the InspectionForm entity whichever branch runs. Because of the
     * else-if, a user with both rights gets only the SB_INSPECTION requests; with neither right
     * nothing is queued.
     */
    public void downloadCompleteInspectionMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "InspectionForm");
        if (AccessContoller.getInstance().checkACL(mContext, "SB_INSPECTION")) {
            downloadInspectionTransactMeta(mContext, forceDownload, receiver);
            downloadInspectionInboxMeta(mContext, forceDownload, receiver);
            downloadInspectionBrandingMeta(mContext, forceDownload, receiver);
        } else if (AccessContoller.getInstance().checkACL(mContext, "SB_FORMS")) {
            downloadPdiTransactMeta(mContext, forceDownload, receiver);
            downloadPdiInboxMeta(mContext, forceDownload, receiver);
            downloadPdiBrandingMeta(mContext, forceDownload, receiver);
        }
    }

    /**
     * Private, reached only from downloadCompleteInspectionMeta; it shares the InspectionForm
     * branding URL with the SB_INSPECTION variant and differs only in the sb_name tag SB_FORMS.
     */
    private void downloadPdiBrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "InspectionForm");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_FORMS", forceDownload, receiver);
    }

    /**
     * Rebuilds the URLs first so elasticInboxURL matches InspectionForm even if another module's
     * URLs were built last.
     */
    public void downloadPdiInboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "InspectionForm");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_FORMS", forceDownload, receiver);
    }

    /**
     * The metadata URL carries a function filter from getGroupName, so the signed-in user's roles
     * decide which metadata variant is requested.
     */
    public void downloadPdiTransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "InspectionForm");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_FORMS", forceDownload, receiver);
    }

    /**
     * Uses the same InspectionForm inbox URL as downloadPdiInboxMeta, tagged SB_INSPECTION instead
     * of SB_FORMS.
     */
    public void downloadInspectionInboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "InspectionForm");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_INSPECTION", forceDownload, receiver);
    }

    /**
     * SB_INSPECTION metadata request; isCacheAvailable later expects a META_JSON entry for this
     * sb_name.
     */
    public void downloadInspectionTransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "InspectionForm");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_INSPECTION", forceDownload, receiver);
    }

    /**
     * Branding URL for InspectionForm; it does not depend on the entity name, see
     * updateElasticBrandingUrl.
     */
    public void downloadInspectionBrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "InspectionForm");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_INSPECTION", forceDownload, receiver);
    }

    /**
     * Queues the ServiceOrder inbox, metadata and branding requests only for users holding
     * SB_SERVICE_ORDER. The URLs use the entity name "ServiceOrder" in %SBN%, while the Bundle's
     * sb_name is "SERVICE_ORDER", the key isCacheAvailable switches on.
     */
    public void downloadCompleteSOMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        if (AccessContoller.getInstance().checkACL(mContext, "SB_SERVICE_ORDER")) {
            initElasticURLS(mContext, "ServiceOrder");
            downloadSOInboxMeta(mContext, forceDownload, receiver);
            downloadSOTransactMeta(mContext, forceDownload, receiver);
            downloadSOBrandingMeta(mContext, forceDownload, receiver);
        }
    }
    /**
     * Gated on the same SB_SERVICE_ORDER right as service orders but queues only the inbox
     * download. "PMSTickets" serves as both the URL entity and the sb_name, and isCacheAvailable
     * has no case for it, so it reports false.
     */
    public void downloadCompletePMSMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        if (AccessContoller.getInstance().checkACL(mContext, "SB_SERVICE_ORDER")) {
            initElasticURLS(mContext, "PMSTickets");
            downloadInboxMeta(mContext,"PMSTickets",forceDownload,receiver);
        }
    }

    /**
     * No access check and inbox only. The entity name contains a space and is inserted into the
     * URL query as is; getGroupName falls to its default case for it while the unused metadata URL
     * is built.
     */
    public void downloadBulkChecklistMeta(Context context, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(context, "Bulk CheckList");
        downloadInboxMeta(context,"Bulk CheckList",forceDownload,receiver);
    }


    /**
     * SERVICE_ORDER shares a group in isCacheAvailable with SB_WARRANTY and SB_SUPPLIER_CLAIM,
     * which needs eight stored pieces.
     */
    public void downloadSOInboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ServiceOrder");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SERVICE_ORDER", forceDownload, receiver);
    }

    /**
     * General inbox-only download where one name is used both as the URL entity and as sb_name;
     * the PMS and bulk checklist paths go through it.
     */
    public void downloadInboxMeta(Context mContext,String servilceName, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, servilceName);
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, servilceName, forceDownload, receiver);
    }

    /**
     * ServiceOrder metadata URL with the user's function group filled in.
     */
    public void downloadSOTransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ServiceOrder");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SERVICE_ORDER", forceDownload, receiver);

    }

    /**
     * ServiceOrder branding request under sb_name SERVICE_ORDER.
     */
    public void downloadSOBrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ServiceOrder");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SERVICE_ORDER", forceDownload, receiver);
    }


    /**
     * Gated on SB_SERVICE_QUOTE; the URLs use the ServiceQuote entity and the requests carry
     * sb_name SERVICE_QUOTE.
     */
    public void downloadCompleteSQMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        if (AccessContoller.getInstance().checkACL(mContext, "SB_SERVICE_QUOTE")) {
            initElasticURLS(mContext, "ServiceQuote");
            downloadSQInboxMeta(mContext, forceDownload, receiver);
            downloadSQTransactMeta(mContext, forceDownload, receiver);
            downloadSQBrandingMeta(mContext, forceDownload, receiver);
        }
    }

    /**
     * Inbox part of the service quote set.
     */
    public void downloadSQInboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ServiceQuote");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SERVICE_QUOTE", forceDownload, receiver);
    }

    /**
     * getGroupName has a ServiceQuote case, so the metadata function filter starts from "customer"
     * before the role checks.
     */
    public void downloadSQTransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ServiceQuote");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SERVICE_QUOTE", forceDownload, receiver);
    }


    /**
     * Branding part of the service quote set.
     */
    public void downloadSQBrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ServiceQuote");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SERVICE_QUOTE", forceDownload, receiver);
    }

    /**
     * Unlike most Complete methods there is no access check, so purchase quote metadata is queued
     * for every user; its sb_name SB_PURCHASE_QUOTE has no case in isCacheAvailable.
     */
    public void downloadCompleteQuoteMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "Quote");
        downloadQuoteInboxMeta(mContext, forceDownload, receiver);
        downloadQuoteTransactMeta(mContext, forceDownload, receiver);
        downloadQuoteBrandingMeta(mContext, forceDownload, receiver);
    }

    /**
     * Private, called only from downloadCompleteQuoteMeta; getGroupName has no Quote case.
     */
    private void downloadQuoteTransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "Quote");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_PURCHASE_QUOTE", forceDownload, receiver);
    }

    /**
     * Inbox part of the purchase quote set.
     */
    private void downloadQuoteInboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "Quote");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_PURCHASE_QUOTE", forceDownload, receiver);
    }

    /**
     * Branding part of the purchase quote set.
     */
    private void downloadQuoteBrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "Quote");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_PURCHASE_QUOTE", forceDownload, receiver);
    }
    /**
     * Gated on SB_PARTS_ORDER, while the requests are tagged PURCHASE_ORDER, so the right checked
     * and the cache key differ.
     */
    public void downloadCompletePOMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        if (AccessContoller.getInstance().checkACL(mContext, "SB_PARTS_ORDER")) {
            initElasticURLS(mContext, "PurchaseOrder");
            downloadPOInboxMeta(mContext, forceDownload, receiver);
            downloadPOTransactMeta(mContext, forceDownload, receiver);
            downloadPOBrandingMeta(mContext, forceDownload, receiver);
        }
    }

    /**
     * Inbox request for the PurchaseOrder entity.
     */
    public void downloadPOInboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "PurchaseOrder");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "PURCHASE_ORDER", forceDownload, receiver);
    }

    /**
     * PurchaseOrder metadata; the group comes from the PurchaseOrder_* roles and the calendar
     * role.
     */
    public void downloadPOTransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "PurchaseOrder");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "PURCHASE_ORDER", forceDownload, receiver);
    }


    /**
     * Branding request tagged PURCHASE_ORDER.
     */
    public void downloadPOBrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "PurchaseOrder");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "PURCHASE_ORDER", forceDownload, receiver);
    }

    /**
     * No access check; stock movement inbox, metadata and branding are all queued under
     * SB_STOCKMOVEMENT. getGroupName has no StockMovement case, so the function filter is whatever
     * its default path returns.
     */
    public void downloadStockMtMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {

        initElasticURLS(mContext, "StockMovement");
        downloadStockMtInboxMeta(mContext, forceDownload, receiver);
        downloadStockMtTransactMeta(mContext, forceDownload, receiver);
        downloadStockMtBrandingMeta(mContext, forceDownload, receiver);
    }


    /**
     * Branding part of the stock movement set.
     */
    public void downloadStockMtBrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "StockMovement");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_STOCKMOVEMENT", forceDownload, receiver);
    }

    /**
     * Metadata part of the stock movement set.
     */
    public void downloadStockMtTransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "StockMovement");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_STOCKMOVEMENT", forceDownload, receiver);
    }

    /**
     * Inbox part of the stock movement set.
     */
    public void downloadStockMtInboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "StockMovement");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_STOCKMOVEMENT", forceDownload, receiver);
    }


    /**
     * Same pattern for StockTransaction with sb_name SB_STOCK_TRANSACTION and no access check; the
     * three helpers are private.
     */
    public void downloadStockTransactionMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "StockTransaction");
        downloadStockTransactionInboxMeta(mContext, forceDownload, receiver);
        downloadStockTransactionTransactMeta(mContext, forceDownload, receiver);
        downloadStockTransactionBrandingMeta(mContext, forceDownload, receiver);
    }

    /**
     * Metadata part of the stock transaction set.
     */
    private void downloadStockTransactionTransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "StockTransaction");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_STOCK_TRANSACTION", forceDownload, receiver);
    }


    /**
     * Branding part of the stock transaction set.
     */
    private void downloadStockTransactionBrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "StockTransaction");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_STOCK_TRANSACTION", forceDownload, receiver);
    }

    /**
     * Inbox part of the stock transaction set.
     */
    private void downloadStockTransactionInboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "StockTransaction");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_STOCK_TRANSACTION", forceDownload, receiver);
    }

    /**
     * The StockItem entity is sent under sb_name SB_STOCK_INVENTORY; no access check.
     */
    public void downloadStockItemMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "StockItem");
        downloadStockItemInboxMeta(mContext, forceDownload, receiver);
        downloadStockItemTransactMeta(mContext, forceDownload, receiver);
        downloadStockItemBrandingMeta(mContext, forceDownload, receiver);
    }

    /**
     * Branding part of the stock item set.
     */
    public void downloadStockItemBrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "StockItem");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_STOCK_INVENTORY", forceDownload, receiver);
    }

    /**
     * Metadata part of the stock item set.
     */
    public void downloadStockItemTransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "StockItem");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_STOCK_INVENTORY", forceDownload, receiver);
    }


    /**
     * Inbox part of the stock item set.
     */
    public void downloadStockItemInboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "StockItem");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_STOCK_INVENTORY", forceDownload, receiver);
    }

    /**
     * Gated on SB_RETURNS, which is also the sb_name; OrderReturn is the URL entity.
     */
    public void downloadCompleteORMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        if (AccessContoller.getInstance().checkACL(mContext, "SB_RETURNS")) {
            initElasticURLS(mContext, "OrderReturn");
            downloadORInboxMeta(mContext, forceDownload, receiver);
            downloadORTransactMeta(mContext, forceDownload, receiver);
            downloadORBrandingMeta(mContext, forceDownload, receiver);
        }
    }

    /**
     * Inbox request for OrderReturn.
     */
    public void downloadORInboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "OrderReturn");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_RETURNS", forceDownload, receiver);
    }

    /**
     * OrderReturn metadata; the group comes from the OrderReturn_* roles and the calendar role.
     */
    public void downloadORTransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "OrderReturn");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_RETURNS", forceDownload, receiver);
    }


    /**
     * Branding request tagged SB_RETURNS.
     */
    public void downloadORBrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "OrderReturn");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_RETURNS", forceDownload, receiver);
    }

    /**
     * Gated on SB_WARRANTY with the Claim entity; isCacheAvailable requires the same eight pieces
     * for SB_WARRANTY as for SERVICE_ORDER.
     */
    public void downloadCompleteClaimMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        if (AccessContoller.getInstance().checkACL(mContext, "SB_WARRANTY")) {
            initElasticURLS(mContext, "Claim");
            downloadClaimInboxMeta(mContext, forceDownload, receiver);
            downloadClaimTransactMeta(mContext, forceDownload, receiver);
            downloadClaimBrandingMeta(mContext, forceDownload, receiver);
        }
    }

    /**
     * Inbox request for Claim.
     */
    public void downloadClaimInboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "Claim");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_WARRANTY", forceDownload, receiver);
    }

    /**
     * Claim metadata; the group comes from the Claim_* roles.
     */
    public void downloadClaimTransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "Claim");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_WARRANTY", forceDownload, receiver);
    }


    /**
     * Branding request tagged SB_WARRANTY.
     */
    public void downloadClaimBrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "Claim");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_WARRANTY", forceDownload, receiver);
    }

    /**
     * No access check, unlike claims; SupplierClaim entity with sb_name SB_SUPPLIER_CLAIM, for
     * which getGroupName has no case.
     */
    public void downloadCompleteSupplierClaimMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "SupplierClaim");
        downloadSupplierClaimInboxMeta(mContext, forceDownload, receiver);
        downloadSupplierClaimTransactMeta(mContext, forceDownload, receiver);
        downloadSupplierClaimBrandingMeta(mContext, forceDownload, receiver);
    }

    /**
     * Inbox part of the supplier claim set.
     */
    public void downloadSupplierClaimInboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "SupplierClaim");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_SUPPLIER_CLAIM", forceDownload, receiver);
    }

    /**
     * Metadata part of the supplier claim set.
     */
    public void downloadSupplierClaimTransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "SupplierClaim");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_SUPPLIER_CLAIM", forceDownload, receiver);
    }


    /**
     * Branding part of the supplier claim set.
     */
    public void downloadSupplierClaimBrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "SupplierClaim");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_SUPPLIER_CLAIM", forceDownload, receiver);
    }

    /**
     * Gated on SB_SUPPORT, also used as the sb_name; ProductSupport is the URL entity.
     */
    public void downloadCompletePRDSPMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        if (AccessContoller.getInstance().checkACL(mContext, "SB_SUPPORT")) {
            initElasticURLS(mContext, "ProductSupport");
            downloadPRDSP_InboxMeta(mContext, forceDownload, receiver);
            downloadPRDSP_TransactMeta(mContext, forceDownload, receiver);
            downloadPRDSP_BrandingMeta(mContext, forceDownload, receiver);
        }
    }

    /**
     * Inbox request for ProductSupport.
     */
    public void downloadPRDSP_InboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ProductSupport");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_SUPPORT", forceDownload, receiver);
    }

    /**
     * ProductSupport has no calendar role in getGroupName, so only the customer, dealer and
     * company checks can change its group.
     */
    public void downloadPRDSP_TransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ProductSupport");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_SUPPORT", forceDownload, receiver);
    }


    /**
     * Branding request tagged SB_SUPPORT.
     */
    public void downloadPRDSP_BrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ProductSupport");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_SUPPORT", forceDownload, receiver);
    }

    /**
     * Gated on SB_PARTS_SUPPORT; in getGroupName the PartSupport entity maps to roles spelled
     * PartsSupport_*.
     */
    public void downloadCompletePRTSPMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        if (AccessContoller.getInstance().checkACL(mContext, "SB_PARTS_SUPPORT")) {
            initElasticURLS(mContext, "PartSupport");
            downloadPRTSP_InboxMeta(mContext, forceDownload, receiver);
            downloadPRTSP_TransactMeta(mContext, forceDownload, receiver);
            downloadPRTSP_BrandingMeta(mContext, forceDownload, receiver);
        }
    }

    /**
     * Inbox request for PartSupport.
     */
    public void downloadPRTSP_InboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "PartSupport");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_PARTS_SUPPORT", forceDownload, receiver);
    }

    /**
     * Metadata request for PartSupport.
     */
    public void downloadPRTSP_TransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "PartSupport");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_PARTS_SUPPORT", forceDownload, receiver);
    }


    /**
     * Branding request tagged SB_PARTS_SUPPORT.
     */
    public void downloadPRTSP_BrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "PartSupport");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_PARTS_SUPPORT", forceDownload, receiver);
    }

    /**
     * Checks the SB_SERVICE_PLAN right, but the requests are tagged SERVICE_PLAN.
     */
    public void downloadCompleteSRVCPLN_Meta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        if (AccessContoller.getInstance().checkACL(mContext, "SB_SERVICE_PLAN")) {
            initElasticURLS(mContext, "ServicePlan");
            downloadSRVCPLN_InboxMeta(mContext, forceDownload, receiver);
            downloadSRVCPLN_TransactMeta(mContext, forceDownload, receiver);
            downloadSRVCPLN_BrandingMeta(mContext, forceDownload, receiver);
        }
    }

    /**
     * Inbox request for ServicePlan.
     */
    public void downloadSRVCPLN_InboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ServicePlan");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SERVICE_PLAN", forceDownload, receiver);
    }

    /**
     * ServicePlan metadata, with the group from the ServicePlan_* roles.
     */
    public void downloadSRVCPLN_TransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ServicePlan");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SERVICE_PLAN", forceDownload, receiver);
    }


    /**
     * Branding request tagged SERVICE_PLAN.
     */
    public void downloadSRVCPLN_BrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ServicePlan");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SERVICE_PLAN", forceDownload, receiver);
    }

    /**
     * SB_PLAN_REGISTRATION is both the right and the sb_name. Neither getGroupName nor
     * isCacheAvailable has a case for PlanRegistration, so the latter reports false for it.
     */
    public void downloadCompletePLANREG_Meta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        if (AccessContoller.getInstance().checkACL(mContext, "SB_PLAN_REGISTRATION")) {
            initElasticURLS(mContext, "PlanRegistration");
            downloadPLANREG_InboxMeta(mContext, forceDownload, receiver);
            downloadPLANREG_TransactMeta(mContext, forceDownload, receiver);
            downloadPLANREG_BrandingMeta(mContext, forceDownload, receiver);
        }
    }

    /**
     * Inbox request for PlanRegistration.
     */
    public void downloadPLANREG_InboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "PlanRegistration");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_PLAN_REGISTRATION", forceDownload, receiver);
    }

    /**
     * Metadata request for PlanRegistration.
     */
    public void downloadPLANREG_TransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "PlanRegistration");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_PLAN_REGISTRATION", forceDownload, receiver);
    }


    /**
     * Branding request tagged SB_PLAN_REGISTRATION.
     */
    public void downloadPLANREG_BrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "PlanRegistration");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_PLAN_REGISTRATION", forceDownload, receiver);
    }

    /**
     * SB_REGISTRATION is both the right and the sb_name; ProductRegistration is the only entity
     * whose default group is "none" rather than "customer".
     */
    public void downloadCompletePRDREG_Meta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        if (AccessContoller.getInstance().checkACL(mContext, "SB_REGISTRATION")) {
            initElasticURLS(mContext, "ProductRegistration");
            downloadPRDREG_InboxMeta(mContext, forceDownload, receiver);
            downloadPRDREG_TransactMeta(mContext, forceDownload, receiver);
            downloadPRDREG_BrandingMeta(mContext, forceDownload, receiver);
        }
    }

    /**
     * Inbox request for ProductRegistration.
     */
    public void downloadPRDREG_InboxMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ProductRegistration");
        startIntentService(mContext, "Meta", "KEY_META", elasticInboxURL, "SB_REGISTRATION", forceDownload, receiver);
    }

    /**
     * Metadata request for ProductRegistration.
     */
    public void downloadPRDREG_TransactMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ProductRegistration");
        startIntentService(mContext, "Meta", "KEY_META", elasticMetaURL, "SB_REGISTRATION", forceDownload, receiver);
    }


    /**
     * Branding request tagged SB_REGISTRATION.
     */
    public void downloadPRDREG_BrandingMeta(Context mContext, boolean forceDownload, ResultReceiver receiver) {
        initElasticURLS(mContext, "ProductRegistration");
        startIntentService(mContext, "Meta", "KEY_META", elasticBrandingURL, "SB_REGISTRATION", forceDownload, receiver);
    }

    /**
     * Rebuilds all three URLs for one entity on every call, rereading the asset each time. Each
     * URL is the trimmed base joined to the trimmed, substituted path, so whitespace around
     * property values is dropped. Example: base "B/ " and inbox path "x?q=sbName:%SBN%" with
     * entity Claim gives "B/x?q=sbName:Claim".
     */
    private void initElasticURLS(Context mContext, String entityName) {
        // Try-with-resources closes the stream whether the block finishes normally or throws.
        try (InputStream inputStream = mContext.getAssets().open("elastic_meta_urls.properties")) {
            META_PROPERTIES.load(inputStream);
            ELASTIC_BASE_URL = META_PROPERTIES.getProperty("ELASTIC_BASE_URL");
            ELASTIC_INBOX_SERVICE_URL = META_PROPERTIES.getProperty("ELASTIC_INBOX_SERVICE_URL");
            ELASTIC_META_SERVICE_URL = META_PROPERTIES.getProperty("ELASTIC_META_SERVICE_URL");
            ELASTIC_BRANDING_URL = META_PROPERTIES.getProperty("ELASTIC_BRANDING_URL");
            // Inbox URL: installation code, tenant id and entity name substituted.
            elasticInboxURL = ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(mContext, ELASTIC_INBOX_SERVICE_URL, entityName).trim();
            // Metadata URL: the same three plus the %FN% group from getGroupName.
            elasticMetaURL = ELASTIC_BASE_URL.trim() + updateElasticMetaUrl(mContext, ELASTIC_META_SERVICE_URL, entityName).trim();
            // The branding URL ignores the entity name, so it is the same for every module of one
            // installation and tenant.
            elasticBrandingURL = ELASTIC_BASE_URL.trim() + updateElasticBrandingUrl(mContext, ELASTIC_BRANDING_URL).trim();
            inputStream.close();
        } catch (IOException ioe) {
            // Properties asset unreadable: fall back to built-in URLs
            ELASTIC_BASE_URL = "https://meta-search.example:9243/";
            // The built-in templates use the same %IC%, %TID%, %SBN% and %FN% placeholders as the
            // asset, so the update helpers fill them the same way.
            ELASTIC_INBOX_SERVICE_URL = "meta-form-inbox/inbox/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%";
            ELASTIC_META_SERVICE_URL = "meta-form-metadata/metadata/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%%20AND%20function:%FN%";
            // There is no built-in branding template; this reads one kept from an earlier
            // successful load in this instance. Without one it is null, elasticBrandingURL becomes
            // null, and startIntentService then leaves URL out of the Bundle.
            ELASTIC_BRANDING_URL = META_PROPERTIES.getProperty("ELASTIC_BRANDING_URL");
            elasticInboxURL = ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(mContext, ELASTIC_INBOX_SERVICE_URL, entityName).trim();
            elasticMetaURL = ELASTIC_BASE_URL.trim() + updateElasticMetaUrl(mContext, ELASTIC_META_SERVICE_URL, entityName).trim();
            elasticBrandingURL = ELASTIC_BRANDING_URL != null ? ELASTIC_BASE_URL.trim() + updateElasticBrandingUrl(mContext, ELASTIC_BRANDING_URL).trim() : null;
        }
    }

    /**
     * Reads the tenant id from the session on each call; "" + turns it into text whatever its
     * type. String.replace swaps every literal match, and the encoded spaces (%20) beside the
     * placeholders are left alone because they never form a whole placeholder token. Example:
     * "sbName:%SBN%%20AND" with entity Claim becomes "sbName:Claim%20AND".
     */
    private String updateElasticInboxUrl(Context mContext, String elasticInboxUrl, String entityName) {
        String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(mContext).getTenant().getTenantId();
        elasticInboxUrl = elasticInboxUrl.replace("%IC%", Utils.geteInstallationCode(mContext));
        elasticInboxUrl = elasticInboxUrl.replace("%TID%", tenantId);
        elasticInboxUrl = elasticInboxUrl.replace("%SBN%", entityName);
        return elasticInboxUrl;
    }

    /**
     * Same substitutions as the inbox helper plus %FN%. Example: entity ServiceQuote and a user
     * holding ServiceQuote_Save gives "function:company".
     */
    private String updateElasticMetaUrl(Context mContext, String elasticInboxUrl, String entityName) {
        String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(mContext).getTenant().getTenantId();
        elasticInboxUrl = elasticInboxUrl.replace("%IC%", Utils.geteInstallationCode(mContext));
        elasticInboxUrl = elasticInboxUrl.replace("%TID%", tenantId);
        elasticInboxUrl = elasticInboxUrl.replace("%SBN%", entityName);
        elasticInboxUrl = elasticInboxUrl.replace("%FN%", getGroupName(mContext, entityName));
        return elasticInboxUrl;
    }

    /**
     * Only installation code and tenant id are filled; any %SBN% or %FN% in a branding template
     * would stay as literal text.
     */
    private String updateElasticBrandingUrl(Context mContext, String elasticInboxUrl) {
        String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(mContext).getTenant().getTenantId();
        elasticInboxUrl = elasticInboxUrl.replace("%IC%", Utils.geteInstallationCode(mContext));
        elasticInboxUrl = elasticInboxUrl.replace("%TID%", tenantId);
        return elasticInboxUrl;
    }

    /**
     * Picks the function group for the %FN% filter. The switch sets up to four role names and a
     * default group for known entities; for other entities the role names and the default stay
     * empty. Role checks then override the default, and a client-specific type-code rule can
     * override those.
     */
    public String getGroupName(Context mContext, String entityName) {
        String saveUserRole = "";
        String saveRole = "";
        String customerSaveRole = "";
        String groupName = "";
        String calenderRole = "";

        switch (entityName) {
            case "ServiceOrder":
                saveUserRole = "ServiceOrder_User_Save";
                saveRole = "ServiceOrder_Save";
                customerSaveRole = "ServiceOrder_Customer_Save";
                calenderRole = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "ServiceQuote":
                saveUserRole = "ServiceQuote_User_Save";
                saveRole = "ServiceQuote_Save";
                customerSaveRole = "ServiceQuote_Customer_Save";
                calenderRole = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "PurchaseOrder":
                saveUserRole = "PurchaseOrder_User_Save";
                saveRole = "PurchaseOrder_Save";
                customerSaveRole = "PurchaseOrder_Customer_Save";
                calenderRole = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "OrderReturn":
                saveUserRole = "OrderReturn_User_Save";
                saveRole = "OrderReturn_Save";
                customerSaveRole = "OrderReturn_Customer_Save";
                calenderRole = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "Claim":
                saveUserRole = "Claim_User_Save";
                saveRole = "Claim_Save";
                customerSaveRole = "Claim_Customer_Save";
                calenderRole = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            // This and the following cases set no calendar role, so the technician check below
            // runs with an empty role name for them.
            case "ServicePlan":
                saveUserRole = "ServicePlan_User_Save";
                saveRole = "ServicePlan_Save";
                customerSaveRole = "ServicePlan_Customer_Save";
                groupName = "customer";
                break;
            case "ProductSupport":
                saveUserRole = "ProductSupport_User_Save";
                saveRole = "ProductSupport_Save";
                customerSaveRole = "ProductSupport_Customer_Save";
                groupName = "customer";
                break;
            case "PartSupport":
                saveUserRole = "PartsSupport_User_Save";
                saveRole = "PartsSupport_Save";
                customerSaveRole = "PartsSupport_Customer_Save";
                groupName = "customer";
                break;
            case "ProductRegistration":
                saveUserRole = "ProductRegistration_User_Save";
                saveRole = "ProductRegistration_Save";
                customerSaveRole = "ProductRegistration_Customer_Save";
                // For ProductRegistration a user holding none of the roles keeps "none" rather
                // than "customer".
                groupName = "none";
                break;
            case "InspectionForm":
                saveUserRole = "InspectionForm_User_Save";
                saveRole = "InspectionForm_Save";
                customerSaveRole = "InspectionForm_Customer_Save";
                groupName = "customer";
                break;
            default:
                break;
        }

        // Later checks take precedence over earlier ones
        if (CommonUtilities.getInstance().isRoleAvailable(customerSaveRole, mContext)) {
            groupName = "customer";
        }
        if (CommonUtilities.getInstance().isRoleAvailable(saveUserRole, mContext)) {
            groupName = "dealer";
        }
        if (CommonUtilities.getInstance().isRoleAvailable(calenderRole, mContext)) {
            groupName = "technician";
        }
        // So "company" outranks every group before it. Example for ServiceOrder: a user with
        // ServiceOrder_Customer_Save and ServiceCalendarUser_Retrieve ends as "technician"; adding
        // ServiceOrder_Save makes it "company".
        if (CommonUtilities.getInstance().isRoleAvailable(saveRole, mContext)) {
            groupName = "company";
        }

        // For the client named in this check the session type code replaces the role-based group:
        // AM gives "AM", RM gives "RM", SDE or SDH gives "SDE", compared case-insensitively. A
        // null or any other code keeps the role-based group.
        if (Utils.getInstance().isAClient("Bluestar")) {
            // Each branch tests for null before equalsIgnoreCase, so a session without a type code
            // falls through every branch instead of throwing.
            if (CommonUtilities.getInstance().getUserSessionInfo(mContext).getTypeCode() != null && CommonUtilities.getInstance().getUserSessionInfo(mContext).getTypeCode().equalsIgnoreCase("AM")) {
                groupName = "AM";
            } else if (CommonUtilities.getInstance().getUserSessionInfo(mContext).getTypeCode() != null && CommonUtilities.getInstance().getUserSessionInfo(mContext).getTypeCode().equalsIgnoreCase("RM")) {
                groupName = "RM";
            } else if (CommonUtilities.getInstance().getUserSessionInfo(mContext).getTypeCode() != null && (CommonUtilities.getInstance().getUserSessionInfo(mContext).getTypeCode().equalsIgnoreCase("SDE") || CommonUtilities.getInstance().getUserSessionInfo(mContext).getTypeCode().equalsIgnoreCase("SDH"))) {
                groupName = "SDE";
            }
        }
        return groupName;
    }

    /**
     * Builder for the non-meta downloads. DOWNLOAD_TYPE_NAME and REQUEST_NAME are always set,
     * while body, listener and label type are added only when non-null, so the service sees
     * missing keys rather than null values. There is no FORCE_DOWNLOAD key here; forcing is
     * already folded into the body.
     */
    private void startIntentService(Context context, ResultReceiver receiver, String requestName, String downloadTypeName, String postString, String labelType) {
        Intent intent = new Intent(context, CacheDownloadIntentService.class);
        Bundle bundle = new Bundle();
        bundle.putString("DOWNLOAD_TYPE_NAME", downloadTypeName);
        bundle.putString("REQUEST_NAME", requestName);
        if (postString != null) {
            bundle.putString("postString", postString);
        }
        if (receiver != null) {
            bundle.putParcelable("intent_service_listener", receiver);
        }
        if (labelType != null) {
            bundle.putString("KEY_LABEL_TYPE", labelType);
        }
        // When no user is logged in, the fixed value "1234" is sent as KEY_USER_ID; logged-in
        // requests get no user id key from this method.
        if (!CommonUtilities.getInstance().isLogeedin(context)) {
            bundle.putString("KEY_USER_ID", "1234");
        }
        intent.putExtras(bundle);
        // startService hands the Intent off and returns at once, so the download has not happened
        // when this method returns; a result can come back through the receiver placed in the
        // Bundle.
        context.startService(intent);
    }

    /**
     * Builder for metadata downloads. FORCE_DOWNLOAD is always present, false when not forcing,
     * and URL, listener and sb_name are added only when non-null. The Bundle keeps the String
     * passed in, so a later initElasticURLS for another module does not change a request already
     * queued.
     */
    private void startIntentService(Context context, String requestName, String downloadTypeName, String meta_url, String sb_name, boolean forceDownload, ResultReceiver receiver) {
        Intent intent = new Intent(context, CacheDownloadIntentService.class);
        Bundle bundle = new Bundle();
        bundle.putString("DOWNLOAD_TYPE_NAME", downloadTypeName);
        bundle.putString("REQUEST_NAME", requestName);
        bundle.putBoolean("FORCE_DOWNLOAD", forceDownload);

        if (meta_url != null) {
            // Logs each metadata URL at debug level under the tag "CC# meta".
            Log.d("CC# meta", "url: " + meta_url);
            bundle.putString("URL", meta_url);
        }
        if (receiver != null) {
            bundle.putParcelable("intent_service_listener", receiver);
        }
        if (sb_name != null) {
            bundle.putString("sb_name", sb_name);
        }
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Returns null for a null list. Names are de-duplicated and turned into a request. With
     * forcing and stored catalogs, the result becomes a request for every stored catalog extended
     * by what compareWithDBCatalogs returns; otherwise, or when none are stored, the requested
     * names alone are used. Example: stored A and B, requested B and C, forced: the request holds
     * A and B plus the compare result for B and C.
     */
    private CatalogNamesArray getCatalogNamesArray(Context mContext, List<String> listOfCatalogs, boolean isForceDownload) {
        CatalogNamesArray catalogNamesArray = null;
        if (listOfCatalogs != null) {
            listOfCatalogs = LocalizationHelper.getInstance().removeDuplicatesFromList(listOfCatalogs);
            catalogNamesArray = new CatalogNamesArray();
            catalogNamesArray = LocalizationHelper.getInstance().constructCatalogs(mContext, listOfCatalogs);
            if (isForceDownload) {
                List<CatalogItem> dbList = LocalizationHelper.getInstance().retrieveCatalogsFromDB(mContext);
                CatalogNamesArray dbCatalogNamesArray = LocalizationHelper.getInstance().constructRequestForDBCatalogs(dbList);
                if (dbCatalogNamesArray != null && dbCatalogNamesArray.getCatalogNames().size() > 0) {
                    CatalogNamesArray newList = LocalizationHelper.getInstance().compareWithDBCatalogs(mContext, catalogNamesArray, dbList);
                    if (newList != null && newList.getCatalogNames() != null && newList.getCatalogNames().size() > 0) {
                        for (int i = 0; i < newList.getCatalogNames().size(); i++) {
                            dbCatalogNamesArray.getCatalogNames().add(newList.getCatalogNames().get(i));
                        }
                    }
                    // The stored-catalog request replaces the constructed one only when the
                    // database returned at least one catalog.
                    catalogNamesArray = dbCatalogNamesArray;
                }
            }
        }
        return catalogNamesArray;
    }

    /**
     * Returns null for a null list. When forcing with stored labels, the request is the stored
     * labels, converted, plus the labels compareLabelsWithDBList returns; otherwise it is built
     * from the requested keys alone. The list is wrapped by getApplicationLabelsEntity and
     * serialised with Gson as the request body.
     */
    private String getApplicationLabelEntityJson(Context mContext, List<String> listOfAppLabels, String labelType, boolean isForceDownload) {
        String entity_name = null;
        if (listOfAppLabels != null) {
            listOfAppLabels = LocalizationHelper.getInstance().removeDuplicatesFromList(listOfAppLabels);
            // Raw List type so both the helper results and appended items can be stored; every
            // branch below replaces this initial value.
            List listOfApplicationLabels = new ArrayList<ApplicationLabelEntity>();
            if (isForceDownload) {
                List<ApplicationLabelEntity> retrivedList = LocalizationHelper.getInstance().retrieveLabelsFromDB(mContext, labelType);
                if (retrivedList != null && retrivedList.size() > 0) {
                    listOfApplicationLabels = LocalizationHelper.getInstance().getListOfApplicationLabels(mContext, retrivedList);
                    List newLabels = LocalizationHelper.getInstance().compareLabelsWithDBList(listOfAppLabels, retrivedList);
                    // compareLabelsWithDBList must return a list, possibly empty, since size() is
                    // called on it without a null check.
                    if (newLabels.size() > 0) {
                        for (int i = 0; i < newLabels.size(); i++) {
                            listOfApplicationLabels.add(newLabels.get(i));
                        }
                    }
                } else {
                    listOfApplicationLabels = LocalizationHelper.getInstance().constructApplicationLabels(listOfAppLabels);
                }
            } else {
                listOfApplicationLabels = LocalizationHelper.getInstance().constructApplicationLabels(listOfAppLabels);
            }
            // The entity wrapper takes the Context, so it can add app or session details the list
            // itself lacks.
            ApplicationLabelEntity appLabelEntity = LocalizationHelper.getInstance().getApplicationLabelsEntity(mContext, listOfApplicationLabels);
            entity_name = new Gson().toJson(appLabelEntity);
        }
        return entity_name;
    }

    /**
     * Message counterpart of getApplicationLabelEntityJson: the same null rule and force-merge
     * steps, using the message helpers and msgType to pick stored rows.
     */
    private String getApplicationMessageEntityJson(Context mContext, List<String> listOfAppMessages, String msgType, boolean isForceDownload) {
        String entity_name = null;
        if (listOfAppMessages != null) {
            listOfAppMessages = LocalizationHelper.getInstance().removeDuplicatesFromList(listOfAppMessages);
            System.out.println(" localizationMessagesListener  ==> ");
            List listOfApplicationMsgs = new ArrayList<AppMessageEntity>();
            if (isForceDownload) {
                List<AppMessageEntity> retrivedList = LocalizationHelper.getInstance().retrieveMsgsFromDB(mContext, msgType);
                if (retrivedList != null && retrivedList.size() > 0) {
                    listOfApplicationMsgs = LocalizationHelper.getInstance().getListOfApplicationMsgs(mContext, retrivedList);
                    List newLabels = LocalizationHelper.getInstance().compareMsgsWithDBList(listOfAppMessages, retrivedList);
                    // compareMsgsWithDBList must return a non-null list, as size() is called on it
                    // directly.
                    if (newLabels.size() > 0) {
                        for (int i = 0; i < newLabels.size(); i++) {
                            listOfApplicationMsgs.add(newLabels.get(i));
                        }
                    }
                } else {
                    listOfApplicationMsgs = LocalizationHelper.getInstance().constructApplicationMessages(listOfAppMessages);
                }
            } else {
                listOfApplicationMsgs = LocalizationHelper.getInstance().constructApplicationMessages(listOfAppMessages);
            }
            AppMessageEntity appMsgsEntity = LocalizationHelper.getInstance().getAppMessageEntity(mContext, listOfApplicationMsgs);
            entity_name = new Gson().toJson(appMsgsEntity);
        }
        return entity_name;
    }

    /**
     * Reloads in-memory data from local storage: app properties JSON from preferences into
     * AppPropertiesHolder, then stored labels, messages and catalogs into LocalizationHelper, each
     * step only when data is present. One try covers every step, so an exception in an earlier
     * step, such as Gson rejecting malformed app_properties JSON, skips the later ones and is only
     * printed.
     */
    public void initializeLocalData(Context mContext) {
        try {

            String app_properties = CommonUtilities.getInstance().getPreference(mContext, "app_properties");
            if (app_properties != null && !app_properties.isEmpty()) {
                AppProperties appPropData = new Gson().fromJson(app_properties, AppProperties.class);
                AppPropertiesHolder.getInstance().setAppProperties(appPropData);

            }

            List<ApplicationLabelEntity> labelsList = LocalizationHelper.getInstance().retrieveLabelsFromDB(mContext, "labels");
            if (labelsList != null && labelsList.size() > 0) {
                LocalizationHelper.getInstance().setApplicationLabels(mContext, labelsList);
            }

            List<AppMessageEntity> msgsList = LocalizationHelper.getInstance().retrieveMsgsFromDB(mContext, "messages");
            if (msgsList != null && msgsList.size() > 0) {
                LocalizationHelper.getInstance().setApplicationMessages(msgsList);
            }

            List<CatalogItem> catalogList = LocalizationHelper.getInstance().retrieveCatalogsFromDB(mContext);
            if (catalogList != null && catalogList.size() > 0) {
                LocalizationHelper.getInstance().setCatalogsData(catalogList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the offline database holds a non-empty entry keyed by the module's storage
     * name plus "_" and the type. Example: storage name S and type META_JSON look up
     * "S_META_JSON". INBOX_JSON, META_JSON and COMP_STYLE also store the text in fields. An
     * unknown type falls through to false, and a null type throws, as any switch on a null String
     * does.
     */
    public boolean checkForCachedData(Context mContext, String checkForDataType, String sb_name) {
        switch (checkForDataType) {
            case "INBOX_JSON":
                String data = new OfflineDataHelper().getEntityFromDB(mContext,
                        Utils.getInstance().getMetaStorageName(mContext, sb_name) + "_INBOX_JSON");
                if (data != null && data.length() > 0) {
                    this.inboxMeta = data;
                    return true;
                }
                break;

            case "META_JSON":
                String metaData = new OfflineDataHelper().getEntityFromDB(mContext,
                        Utils.getInstance().getMetaStorageName(mContext, sb_name) + "_META_JSON");
                if (metaData != null && metaData.length() > 0) {
                    this.metaSummeryObj = metaData;
                    return true;
                }
                break;

            case "CATALOG_DEFN":
                String catalogData = new OfflineDataHelper().getEntityFromDB(mContext,
                        Utils.getInstance().getMetaStorageName(mContext, sb_name) + "_CATALOG_DEFN");
                if (catalogData != null && catalogData.length() > 0) {
                    return true;
                }
                break;

            case "LOOKUP_DEFN":
                String lookUpData = new OfflineDataHelper().getEntityFromDB(mContext,
                        Utils.getInstance().getMetaStorageName(mContext, sb_name) + "_LOOKUP_DEFN");
                if (lookUpData != null && lookUpData.length() > 0) {
                    return true;
                }
                break;

            case "MULTI_LOOKUP_DEFN":
                String multiLookUpData = new OfflineDataHelper().getEntityFromDB(mContext,
                        Utils.getInstance().getMetaStorageName(mContext, sb_name) + "_MULTI_LOOKUP_DEFN");
                if (multiLookUpData != null && multiLookUpData.length() > 0) {
                    return true;
                }
                break;

            case "GEN_SEARCH_DEFN":
                String genSearchData = new OfflineDataHelper().getEntityFromDB(mContext,
                        Utils.getInstance().getMetaStorageName(mContext, sb_name) + "_GEN_SEARCH_DEFN");
                if (genSearchData != null && genSearchData.length() > 0) {
                    return true;
                }
                break;

            case "CLIENT_VALIDATIONS":
                String clientValData = new OfflineDataHelper().getEntityFromDB(mContext,
                        Utils.getInstance().getMetaStorageName(mContext, sb_name) + "_CLIENT_VALIDATIONS");
                if (clientValData != null && clientValData.length() > 0) {
                    return true;
                }
                break;

            case "COMP_STYLE":
                String compStyleData = new OfflineDataHelper().getEntityFromDB(mContext,
                        Utils.getInstance().getMetaStorageName(mContext, sb_name) + "_COMP_STYLE");
                if (compStyleData != null && compStyleData.length() > 0) {
                    this.compStyle = compStyleData;
                    return true;
                }
                break;
        }
        return false;
    }


    /**
     * Each sb_name case lists the pieces that must all be stored. An sb_name with no case returns
     * false, including SB_FORMS, SB_PURCHASE_QUOTE, SB_STOCKMOVEMENT, SB_STOCK_TRANSACTION,
     * SB_STOCK_INVENTORY, SB_PLAN_REGISTRATION and PMSTickets. The && chain stops at the first
     * missing piece, so the text fields update only for pieces checked before it.
     */
    public boolean isCacheAvailable(Context mContext, String sb_name) {
        boolean isCacheAvailable = false;
        switch (sb_name) {
            //SERVICE ORDER
            case "SERVICE_ORDER":
            case "SB_WARRANTY":
            case "SB_SUPPLIER_CLAIM":
                // Eight pieces are required here, the longest list, including GEN_SEARCH_DEFN and
                // CLIENT_VALIDATIONS.
                if (checkForCachedData(mContext, "INBOX_JSON", sb_name) &&
                        checkForCachedData(mContext, "META_JSON", sb_name) &&
                        checkForCachedData(mContext, "LOOKUP_DEFN", sb_name) &&
                        checkForCachedData(mContext, "MULTI_LOOKUP_DEFN", sb_name) &&
                        checkForCachedData(mContext, "GEN_SEARCH_DEFN", sb_name) &&
                        checkForCachedData(mContext, "CLIENT_VALIDATIONS", sb_name) &&
                        checkForCachedData(mContext, "CATALOG_DEFN", sb_name) &&
                        checkForCachedData(mContext, "COMP_STYLE", sb_name)) {
                    isCacheAvailable = true;
                }
                break;

            case "SB_PARTS_SUPPORT":
            case "SB_SUPPORT":

                // Six pieces, without GEN_SEARCH_DEFN or CLIENT_VALIDATIONS.
                if (checkForCachedData(mContext, "INBOX_JSON", sb_name) &&
                        checkForCachedData(mContext, "META_JSON", sb_name) &&
                        checkForCachedData(mContext, "LOOKUP_DEFN", sb_name) &&
                        checkForCachedData(mContext, "MULTI_LOOKUP_DEFN", sb_name) &&
                        checkForCachedData(mContext, "CATALOG_DEFN", sb_name) &&
                        checkForCachedData(mContext, "COMP_STYLE", sb_name)) {
                    isCacheAvailable = true;
                }
                break;

            case "SB_RETURNS":
            case "PURCHASE_ORDER":
                // Five pieces, without MULTI_LOOKUP_DEFN.
                if (checkForCachedData(mContext, "INBOX_JSON", sb_name) &&
                        checkForCachedData(mContext, "META_JSON", sb_name) &&
                        checkForCachedData(mContext, "LOOKUP_DEFN", sb_name) &&
                        checkForCachedData(mContext, "CATALOG_DEFN", sb_name) &&
                        checkForCachedData(mContext, "COMP_STYLE", sb_name)) {
                    isCacheAvailable = true;
                }
                break;

            case "SERVICE_PLAN":
            case "SERVICE_QUOTE":
                // Same six pieces as the support group.
                if (checkForCachedData(mContext, "INBOX_JSON", sb_name) &&
                        checkForCachedData(mContext, "META_JSON", sb_name) &&
                        checkForCachedData(mContext, "LOOKUP_DEFN", sb_name) &&
                        checkForCachedData(mContext, "MULTI_LOOKUP_DEFN", sb_name) &&
                        checkForCachedData(mContext, "CATALOG_DEFN", sb_name) &&
                        checkForCachedData(mContext, "COMP_STYLE", sb_name)) {
                    isCacheAvailable = true;
                }
                break;

            case "SB_REGISTRATION":
                // Same five pieces as the returns group.
                if (checkForCachedData(mContext, "INBOX_JSON", sb_name) &&
                        checkForCachedData(mContext, "META_JSON", sb_name) &&
                        checkForCachedData(mContext, "LOOKUP_DEFN", sb_name) &&
                        checkForCachedData(mContext, "CATALOG_DEFN", sb_name) &&
                        checkForCachedData(mContext, "COMP_STYLE", sb_name)) {
                    isCacheAvailable = true;
                }
                break;

            case "SB_INSPECTION":
                // Five pieces; this case covers only SB_INSPECTION, not the SB_FORMS tag used by
                // the other inspection download path.
                if (checkForCachedData(mContext, "INBOX_JSON", sb_name) &&
                        checkForCachedData(mContext, "META_JSON", sb_name) &&
                        checkForCachedData(mContext, "LOOKUP_DEFN", sb_name) &&
                        checkForCachedData(mContext, "CATALOG_DEFN", sb_name) &&
                        checkForCachedData(mContext, "COMP_STYLE", sb_name)) {
                    isCacheAvailable = true;
                }
                break;
        }
        return isCacheAvailable;
    }
}
