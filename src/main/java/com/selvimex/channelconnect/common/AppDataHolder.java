/*
 * Builds the lists of catalog names, label codes and message codes that the app's cache is filled
 * from, and issues the download requests that fill it through the CacheHandler singleton.
 * downloadCompleteAppCache is the full entry point: it always requests catalogs, labels and
 * messages first, then branches on whether CommonUtilities reports a logged-in user. Logged-in
 * users get session data, per-module metadata and a client-meta sync; logged-out users get the
 * guest set of properties, catalogs and locale. downloadLabelsAndCatalogs repeats only the first
 * three requests, with the same arguments. The list builders keep nothing between calls: each
 * returns a new ArrayList, and the label and message builders read their strings from the
 * Context's resources every time they run.
 */
package com.selvimex.channelconnect.common;

import android.content.Context;
import android.os.ResultReceiver;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.cache.CacheHandler;
import com.selvimex.partscatalog.R;
import com.selvimex.syncengine.SyncHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and no instance is ever created. The list builders keep no state between
 * calls, so two calls always produce independent lists. The download methods only pass those lists
 * on, together with the caller's Context and ResultReceiver.
 */
public class AppDataHolder {

	/**
	 * Static, so one value is shared by the whole process for as long as the class stays loaded.
	 * Being a boolean field with no initializer, it starts as false until something assigns it.
	 */
	public static boolean redownloadRequired;

	/**
	 * Issues every cache download the current session needs, all reporting to the one
	 * downloadStatus receiver. Worked cases: a logged-in user whose client is not "encompass"
	 * triggers 24 CacheHandler calls (3 shared, 3 session, 18 metadata) and then one SyncHandler
	 * call. The same user on the "encompass" client triggers 6 CacheHandler calls and the sync. A
	 * logged-out user triggers the 3 shared calls plus the 3 made by downloadNonLoginAppCache. In
	 * every case the locale is requested exactly once.
	 */
	public static void downloadCompleteAppCache(Context currentAPICtx, ResultReceiver downloadStatus) {



		// Java evaluates getCatalogNamesList() before downloadAppCatalogs runs, so a fresh full
		// list of names, duplicates included, is built on every call. These three requests come
		// before the login check, so logged-in and logged-out users both have the same catalogs,
		// labels and messages requested first.
		CacheHandler.getInstance().downloadAppCatalogs(currentAPICtx, AppDataHolder.getCatalogNamesList(), downloadStatus,false);
		// The label list is built while this call's arguments are evaluated, after the catalogs
		// request above has already been handed over. If building it throws, for example on a null
		// context or a resource id with no string, the catalogs request has still gone out, but
		// nothing after this line runs: no labels, no messages and no session or guest downloads.
		CacheHandler.getInstance().downloadAppLabels(currentAPICtx, getChannelConnectLabelCodes(currentAPICtx), downloadStatus,false);
		// Uses the same trailing false flag as the two calls above and as
		// downloadLabelsAndCatalogs, so both entry points request these three items identically.
		// The message list is also rebuilt from resources here, so its values follow the Context's
		// configuration at the moment of this call.
		CacheHandler.getInstance().downloadAppMessages(currentAPICtx, getChannelConnectMessageCodes(currentAPICtx), downloadStatus,false);

		// The session check is made once per call and splits all remaining work. A login that
		// completes while the requests below are being issued does not switch this run to the
		// other branch; a later call would be needed to pick up the other set.
		if (CommonUtilities.getInstance().isLogeedin(currentAPICtx)) {

			// Date format, client meta and locale are requested for every logged-in user before
			// the client test below. So they are still requested for the "encompass" client, which
			// skips the module metadata. Each passes only the context and the shared receiver,
			// with no flag.
			CacheHandler.getInstance().downloadDateFormat(currentAPICtx, downloadStatus);
			CacheHandler.getInstance().downloadClientMeta(currentAPICtx, downloadStatus);
			CacheHandler.getInstance().downloadLocale(currentAPICtx, downloadStatus);
			// Only clients other than "encompass" get the module metadata block. For "encompass",
			// control goes straight from the locale request to the client-meta sync, leaving out
			// all eighteen metadata calls.
			if(!Utils.getInstance().isAClient("encompass")){
				// Each metadata call in this block passes true as its middle argument and the
				// shared downloadStatus receiver last. The calls are handed to CacheHandler in the
				// order written, starting with this one, and none depends on a value returned by
				// another, since every return value is ignored.
				CacheHandler.getInstance().downloadCompleteSOMeta(currentAPICtx, true, downloadStatus);
				CacheHandler.getInstance().downloadCompletePMSMeta(currentAPICtx, true, downloadStatus);
				CacheHandler.getInstance().downloadBulkChecklistMeta(currentAPICtx, true, downloadStatus);
				CacheHandler.getInstance().downloadCompleteClaimMeta(currentAPICtx, true, downloadStatus);
				// The argument list is the same shape as its neighbours; the extra space before
				// the comma has no effect on the call.
				CacheHandler.getInstance().downloadCompleteORMeta(currentAPICtx, true , downloadStatus);
				CacheHandler.getInstance().downloadCompletePOMeta(currentAPICtx, true, downloadStatus);
				CacheHandler.getInstance().downloadCompletePRDSPMeta(currentAPICtx, true, downloadStatus);
				CacheHandler.getInstance().downloadCompletePRTSPMeta(currentAPICtx, true, downloadStatus);
				// The calls named with an underscore, such as this one and the service-plan call
				// below, follow the same pattern: context, true, receiver.
				CacheHandler.getInstance().downloadCompletePRDREG_Meta(currentAPICtx, true, downloadStatus);
				CacheHandler.getInstance().downloadCompleteSQMeta(currentAPICtx, true, downloadStatus);
				CacheHandler.getInstance().downloadCompleteSRVCPLN_Meta(currentAPICtx, true, downloadStatus);
				CacheHandler.getInstance().downloadCompleteInspectionMeta(currentAPICtx, true, downloadStatus);
				// This is the last of the first group of thirteen calls; the blank line that
				// follows separates it from the stock, quote and supplier-claim group.
				CacheHandler.getInstance().downloadPdiTransactMeta(currentAPICtx, true, downloadStatus);

				// The second group adds five more calls, giving eighteen metadata calls in all for
				// a client other than "encompass". Adding a module here means adding it inside
				// this if block, or it would also run for "encompass".
				CacheHandler.getInstance().downloadStockMtMeta(currentAPICtx, true, downloadStatus);
				CacheHandler.getInstance().downloadStockItemMeta(currentAPICtx, true, downloadStatus);
				CacheHandler.getInstance().downloadStockTransactionMeta(currentAPICtx, true, downloadStatus);
				CacheHandler.getInstance().downloadCompleteQuoteMeta(currentAPICtx, true , downloadStatus);
				// Last metadata call. After it the if block closes, and both the "encompass" and
				// non-"encompass" paths meet again at the client-meta sync.
				CacheHandler.getInstance().downloadCompleteSupplierClaimMeta(currentAPICtx, true, downloadStatus);

			}
			// Reached on every logged-in path, whether or not the metadata block ran, and only
			// after all of this branch's CacheHandler calls have been made. It passes the fixed
			// source string "Web" and is not handed the downloadStatus receiver.
			SyncHandler.getInstance().syncAllClientMeta(currentAPICtx, "Web");
		} else {
			// Logged-out users get only the guest set. Together with the three shared requests
			// above, downloadAppCatalogs is called twice on this path: first with the full catalog
			// list, then with the one-name guest list from downloadNonLoginAppCache.
			downloadNonLoginAppCache(currentAPICtx, downloadStatus);
		}
	}


	/**
	 * Requests only the three items that do not depend on the session, with the same arguments as
	 * the opening of downloadCompleteAppCache. It skips the login check, the locale, every
	 * metadata request and the client-meta sync, so its effect is the same whether or not a user
	 * is logged in.
	 */
	public static void downloadLabelsAndCatalogs(Context currentAPICtx, ResultReceiver downloadStatus) {


		// The full catalog list is requested here too, not the guest list, even when no user is
		// logged in.
		CacheHandler.getInstance().downloadAppCatalogs(currentAPICtx, AppDataHolder.getCatalogNamesList(), downloadStatus,false);
		// The label and message lists are built from resources on each call. Two calls made under
		// different Context configurations can therefore send different values.
		CacheHandler.getInstance().downloadAppLabels(currentAPICtx, getChannelConnectLabelCodes(currentAPICtx), downloadStatus,false);
		// Last of the three requests. Nothing follows, so the method returns as soon as
		// CacheHandler returns from this call.
		CacheHandler.getInstance().downloadAppMessages(currentAPICtx, getChannelConnectMessageCodes(currentAPICtx), downloadStatus,false);
	}

	/**
	 * Returns a new list of label codes in exactly the order they are added: resource strings read
	 * through getResources().getString, mixed with literal codes added as written. Insertion order
	 * and duplicates are kept; for example PF_LABEL_CANCEL is read twice in a row, and the literal
	 * "WEBER_NAV_CD" is added twice. Nothing is filtered or sorted, so the size of the result
	 * equals the number of add calls that run.
	 */
	public static List<String> getChannelConnectLabelCodes(Context currentAPICtx) {

		// Created empty with the default capacity and grown as entries are added. A fresh list is
		// returned on every call, so a caller that changes it does not affect any other caller.
		List<String> codeList = new ArrayList<>();
		// This first block reads ids through the unqualified R, which the imports bind to
		// com.selvimex.partscatalog.R. Changing that import changes where every unqualified entry in
		// this block comes from.
		codeList.add(currentAPICtx.getResources().getString(R.string.LABEL_MY_CLAIM));
		// getString returns the text of the resource for the Context's current configuration. If a
		// locale-qualified resource folder overrode one of these keys, the code sent for that key
		// would change with the device language.
		codeList.add(currentAPICtx.getResources().getString(R.string.LABEL_PARTS_CATALOG));



		// Each lookup throws Resources.NotFoundException if the id has no string resource at
		// runtime. There is no try/catch in this method, so one failing id aborts the whole list,
		// and the label request that was waiting for it is never made.
		codeList.add(currentAPICtx.getResources().getString(R.string.LABEL_RECENTLY_VIEWED));
		codeList.add(currentAPICtx.getResources().getString(R.string.LABEL_CHOOSE_A_SERVICE));
		codeList.add(currentAPICtx.getResources().getString(R.string.LABEL_GET_STARTED));
		// Label_Myproducts is read here through the partscatalog R and again later through
		// com.selvimex.channelconnect.R. The two are separate lookups, and both results stay in
		// the list.
		codeList.add(currentAPICtx.getResources().getString(R.string.Label_Myproducts));
		codeList.add(currentAPICtx.getResources().getString(R.string.LABEL_SCAN_BARCODE));
		// The same key name, PF_LABEL_PRODUCT_FILTER, is looked up three times in this method:
		// here through the partscatalog R, later through com.selvimex.schematics.R, and later
		// again through com.selvimex.channelconnect.R. That yields three entries, which are equal
		// only if the three resources hold the same text.
		codeList.add(currentAPICtx.getResources().getString(R.string.PF_LABEL_PRODUCT_FILTER));
		// The lowercase lcl keys run from here to the end of this block. They are read through the
		// same unqualified R as the uppercase keys just above.
		codeList.add(currentAPICtx.getResources().getString(R.string.lclpartcode));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclpartname));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclpart));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclquantity));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclparttype));
		codeList.add(currentAPICtx.getResources().getString(R.string.lcluom));
		// Like the other entries, the is-style keys are added as plain strings; no boolean value
		// is read or stored here.
		codeList.add(currentAPICtx.getResources().getString(R.string.lclisserializable));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclisreturnable));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclisactive));
		// The blank lines between groups in this block only group related keys visually; the list
		// order is still plain top-to-bottom add order.
		codeList.add(currentAPICtx.getResources().getString(R.string.lcliskit));

		// Currency, date and price keys follow, still read through the unqualified R.
		codeList.add(currentAPICtx.getResources().getString(R.string.lclcurrency));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclstartdate));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclenddate));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclunitprice));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclnetprice));
		codeList.add(currentAPICtx.getResources().getString(R.string.lcllistprice));

		// Code, value, serial number and type keys follow, still through the unqualified R.
		codeList.add(currentAPICtx.getResources().getString(R.string.lclcode));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclvalue));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclserialnumber));
		codeList.add(currentAPICtx.getResources().getString(R.string.lcltype));

		// Supplier, old and new part number, family, substitution and sequence keys follow as one
		// run. Substitution date and end date are separate ids and give separate entries.
		codeList.add(currentAPICtx.getResources().getString(R.string.lclsuppliernum));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclsuppliername));
		codeList.add(currentAPICtx.getResources().getString(R.string.lcloldpartnum));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclnewpartnum));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclfamilycode));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclsubstcode));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclsubstdate));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclendate));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclsequencenum));

		// A single item-category key stands alone between blank lines; it is added in the same way
		// as its neighbours.
		codeList.add(currentAPICtx.getResources().getString(R.string.lclitemcat));

		// The component, kit and pricing keys close the unqualified block, ending with comments
		// and attachments.
		codeList.add(currentAPICtx.getResources().getString(R.string.lclcomponentcode));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclname));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclpartkittype));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclpricemethod));
		codeList.add(currentAPICtx.getResources().getString(R.string.lclcomments));
		// Last entry read through the unqualified R. A key with the same name under another R
		// class can give a different string, so an entry cannot be moved past this point without
		// checking which R it would then use.
		codeList.add(currentAPICtx.getResources().getString(R.string.lclattachments));


		// From here on most ids are fully qualified with com.selvimex.channelconnect.R. Moving an
		// entry between this block and the one above changes which R class it is read through.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_PACKAGE_TOTAL));
		// Part of a run of seven consecutive package lookups, from total to name. Each is an
		// independent getString call, so their relative order in the list is just the order
		// written here.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_PACKAGE_INDEXES));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_PACKAGE_PUBLICATIONS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_PACKAGE_SIGE_ON_DISK));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_PACKAGE_ID));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_PACKAGE_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_PACKAGE_NAME));

		// Still qualified with com.selvimex.channelconnect.R; the key name alone does not say which R
		// class it comes from.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_GALLERY));

		// A literal code placed between resource lookups. It never depends on configuration and
		// cannot throw; its position in the list comes only from where this call sits.
		codeList.add("MBLE");

		// These two ids are read through com.selvimex.schematics.R. They use the same key names as two
		// entries read through the partscatalog R in the first block. Each line is a separate
		// lookup, and both results are added.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.schematics.R.string.LABEL_CHOOSE_A_SERVICE));
		// Second of the two schematics lookups. Each of these two lines makes its own getString
		// call through that R class, and both results are added after the literal above.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.schematics.R.string.PF_LABEL_PRODUCT_FILTER));

		// A run of ten literal codes follows, added as written with no resource lookup. Unlike
		// getString results, they stay the same under every locale and configuration.
		codeList.add("CSTMZ");
		// "CHP_BE_NM" is added again further down in the later literal run. The list then holds
		// two equal strings for it.
		codeList.add("CHP_BE_NM");
		codeList.add("CHNL_PRTNR");
		codeList.add("BE_CD");
		codeList.add("IS_PRIMARY_ADDRESS");
		codeList.add("SUM");
		// Java string equality is case-sensitive, so this mixed-case literal is a different string
		// from any uppercase code with the same letters.
		codeList.add("Details");
		codeList.add("TECH_DETAILS");
		codeList.add("STD_JOB");
		codeList.add("FEEDBK_INFO");
		// Back to resource lookups through com.selvimex.channelconnect.R after the literal run.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LEBEL_CREATED_DATE));
		// Resource lookups through com.selvimex.channelconnect.R continue here. Each adds the text
		// of its resource, not the name of the id.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.VOC_FB));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_JOB_NM));
		// Lowercase and uppercase field names in R are different identifiers even when they read
		// alike, so keys such as the local_label ones here are separate resources from any
		// uppercase counterparts.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.local_label_new_dealer_support));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.local_label_regn_type));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_code_free__trail_expired));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_code_subscriptions));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_FORM_BUILDER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_REPAIR_DT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_PRT_TOT_AMT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_TOT_AMT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_LBR_AMT_TOT_AMT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_CHRG_TOT_AMT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_SO_NUMBER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_INSP_DT));
		// LOCAL_LABEL_INVNTRY is read here and again further down in the structure group. Both
		// reads return the same resource, so the list holds it twice.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_INVNTRY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_SEARCH_CONTACTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ADD_SKU));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_RESEND));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ORDERS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_REQUEST_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_INSP_SUMMARY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_INSPECTOR));
		// Inspector number and requester number are separate ids, so they give separate entries
		// even if their texts coincide.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_INSPECTOR_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_REQUESTER_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_CLAIM_SUMMARY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_CONTCT_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_PROD_SKU_INFO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_CLAIM_FORM_SIGNED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ADDITIONAL_ATTENDS));
		// The attendee keys are not contiguous. ATTEND_4 is added here, and ATTEND_3, ATTEND_2 and
		// ATTEND_1 come later, in descending order; the list keeps exactly that sequence.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ATTEND_4));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ATTEND_NOTE));
		// Structure number, name, size, description, type and the short STRUCTURE_NM form are
		// distinct ids scattered through this group, and each adds its own entry.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_STRUCTURE_NUM));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_PRESENT_FOR_INSP));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_LOCATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_STRUCTURE_SIZE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_LEVEL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_STRUCTURE_DESC));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_SECTION));
		// Second read of LOCAL_LABEL_INVNTRY, already added in the group above; the earlier entry
		// stays, so this code appears twice.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_INVNTRY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_STOCK));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_OWNERSHIP_CLASS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_PROD_SKU));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ISSUE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_PROD_INSTLD));
		// STRUCTURE_NAME here and STRUCTURE_NM below are different identifiers, so both are looked
		// up and both results are kept.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_STRUCTURE_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_TYP_OF_STRCR));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ZIP_POSTALCODE));
		// Address lines are added as 3, 2, 1 in descending order; nothing in this method reorders
		// them.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ADDRESS_3));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ADDRESS_2));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ADDRESS_1));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_INSTAL_DT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_STRUCTURE_TYPE));
		// LOCAL_LABEL_UNDR_CONSTRN here and LOCAL_LABEL_UNDER_CONSTRN below are different
		// identifiers, and each gives its own entry.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_UNDR_CONSTRN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_BUSINESS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_NO_OF_STRUCTURES));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_UNDER_CONSTRN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_STRUCTURE_NM));
		// The remaining attendee keys arrive in descending order, completing the set begun with
		// ATTEND_4 earlier in this group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ATTEND_3));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ATTEND_2));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ATTEND_1));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_INSP_LOC_NO));
		// Label_Change_Password is read here and again later in the profile group. Both reads
		// return the same resource, so the code is listed twice.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Change_Password));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Location_Info));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_BULK_REG_BY_INV));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_UserId));
		// Label_Email is read again in the profile group below, so it too appears twice.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Email));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_OrgType));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Organization));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Locale));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Help));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Help_About));
		// Label_Brand is read here and again in the inspection group, giving two equal entries.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Brand));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Save));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Apply));
		// Label_Profile here and Label_profile further down are different identifiers because Java
		// names are case-sensitive; Label_Profile is also read a second time in the profile group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Profile));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_UserProfile));
		// LOCALE_LABEL_ABOUT is read here and once more later, so the list carries it twice.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_ABOUT));

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_CHANNEL_360));
		// A lone literal between two resource lookups. It is added as written and takes its place
		// in list order like any lookup result.
		codeList.add("PRTNER_NM");

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_COMANY_CONTACT));
		// A run of literal codes begins here, mostly uppercase with underscores. "WEBER_NAV_CD" is
		// added here and again a few lines below, so the run itself contains a repeat.
		codeList.add("WEBER_NAV_CD");
		codeList.add("WEBER_CMPNY");
		codeList.add("PRNT_BE_TYP");
		codeList.add("PRNT_BE_NO");
		codeList.add("WBER_CRR_REF");
		codeList.add("WEBER_CUST_HRCHY_RLTN");
		codeList.add("WBER_WHRHUSE");
		codeList.add("WBER_SALES_TERRITORY");
		codeList.add("WBER_SALES_CHANEL");
		codeList.add("PAYMENT_TERM");
		codeList.add("WEBER_INSP_SDS_PARTNER");
		codeList.add("WEBER_INSP_SDS_WORLD");
		codeList.add("WEBER_INSP_COMPETITOR");
		codeList.add("WEBER_CUST_CAT_TIER");
		// Second "WEBER_NAV_CD" in this run. ArrayList keeps it, so the final list contains that
		// string twice.
		codeList.add("WEBER_NAV_CD");
		codeList.add("WEBER_JOB_TITLE");
		codeList.add("PARTNER_360");
		codeList.add("CHNLPARTNER");
		codeList.add("STOCK_TRAN");
		codeList.add("WQ_NM");
		codeList.add("PARTNER_CD");
		// Second "CHP_BE_NM"; the first came in the earlier literal run, so this string is now in
		// the list twice.
		codeList.add("CHP_BE_NM");
		codeList.add("PRM_ADR_1");
		codeList.add("PRM_ADR_CITY");
		codeList.add("PRM_STATE_NM");
		codeList.add("PRM_ZIP");
		codeList.add("TAGLINE");
		// Last literal of this run. The resource lookups that follow go back to depending on the
		// Context's configuration.
		codeList.add("BUSI_ENTY_ACC_CRTE");
		// Label_Current_Password is a different id from Label_Old_Password further down, so both
		// are listed; the new- and confirm-password keys that follow are read again later as well.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Current_Password));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_New_Password));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Confirm_New_Password));
		// Two more literals sit between resource lookups; each is added as written.
		codeList.add("PRD_CTGRY");
		codeList.add("PRD_CTLG");
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_APPLICATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_SUPPORT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_LOCATOR));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_INBOX));
		// Label_QKVIEW is read here and again in the navigation group, giving two equal entries.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_QKVIEW));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_DOWNLOADS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_helpnAbout));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_FORMS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_PARTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_KNOWLEDGE_CNTR));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_notifications));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_instant_help));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_location_tracking));
		// Lowercase Label_profile is its own id, separate from Label_Profile above; whether the
		// two texts match is decided by the resource files, not by this method.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_profile));
		// Label_Youtube_channel here and Label_YouTube_Channel later differ in case, so they are
		// two identifiers and two lookups.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Youtube_channel));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_quickLinks));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_knowledge_objects));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_latest_assembly_instructions));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_latest_operator_manuals));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_latest_workshop_manuals));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_BULK_REG));
		// REGISTRATION_LABEL_QUICK_LINKS, Label_quickLinks above and Label_Quick_Links later are
		// three different ids, each adding its own entry.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_QUICK_LINKS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_latest_service_bulletins));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_latest_fault_codes));
		// The search keys mirror the latest keys above one for one, and each is its own lookup.
		// The field names are used exactly as they are spelt in R.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_searh_knowledge_objects));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_searh_assembly_instructions));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_searh_operator_manuals));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_searh_work_shop_manuals));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_searh_service_bulletins));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_searh_fault_codes));
		// label_Recently_Viewed differs in case from LABEL_RECENTLY_VIEWED read in the
		// partscatalog block, so it is a different id and a separate entry.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_Recently_Viewed));



		// Navigation and header keys follow, all read through com.selvimex.channelconnect.R.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_REGISTRATION));
		// Service, support, logout and the keys below are plain lookups; none is conditional, so
		// all of them are added on every call.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_SERVICE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_SUPPORT_MAIN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_LOGOUT));

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Serviceplan));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_HOME));
		// Second Label_Myproducts, this time through com.selvimex.channelconnect.R, while the
		// first came through the partscatalog R. Two lookups, two entries.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Myproducts));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_HEADER_SERVICES));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_HEADER_APPLICATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Inspection));
		// Label_PDI, Label_Parts_Order, Label_Source and several neighbours are read again in
		// later groups, so each appears more than once in the result.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_PDI));
		// Label_Parts_catalog here and Label_Parts_Catalog in the profile group differ in case and
		// are separate ids. Label_Parts_catalog itself is also read a second time later.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Parts_catalog));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Parts_Order));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Maintance_Inspection));
		// Label_Advanced_Inspection and the later Label_Adavanced_Inspection are spelt
		// differently, so they are separate identifiers and separate lookups; the field names are
		// used as they stand.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Advanced_Inspection));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Operator_Manuals));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Workshop_Manuals));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Source));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Fault_Codes));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Assembly_Instructions));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Optimization));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_serviceBulletin));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_techPrep));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_enhancedSchematics));
		// Second Label_QKVIEW, already read in the earlier group; the list holds it twice.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_QKVIEW));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_chose_a_service));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Quick_Links));
		// KC_LABEL_ENTER_SEARCH_CRITERIA is read here and again in the knowledge-centre group, so
		// the code appears twice.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_ENTER_SEARCH_CRITERIA));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Machine_History));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_ATTACHMENTS_COMMENTS));

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_CUSTOMER_360));
		// Third lookup of the key name PF_LABEL_PRODUCT_FILTER, now through
		// com.selvimex.channelconnect.R. It adds a third entry beside the partscatalog and
		// schematics ones.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_PRODUCT_FILTER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_SELECTED_PRODUCT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_CLEAR));
		// LABEL_HISTORY is read here and again a little further down in this same group, giving
		// two equal entries.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_HISTORY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_BRANDS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_CATEGORY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_SERIES));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_MACHINE_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_MODEL_NUMBER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_MODEL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_APPLY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_ENTITY_TYPE));
		// Product-registration, product and support-request id labels are three separate keys and
		// each adds one entry.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_PRODUCT_REGISTRATION_ID));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_PRODUCT_ID));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_SUPPORT_REQUEST_ID));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_EXTERNAL_COMMENTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_INTERNAL_COMMENTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_COMMENTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_FILES));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_VIEW_ALL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_ADD_COMMENTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_ADD_FILES));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_ATTACHMENTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_FIND_ATTACHMENTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_SEND));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_SEARCH));
		// LABEL_DRAFT here and Label_DRAFT later differ in case and are different ids; both are
		// added.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_DRAFT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_DELETED));
		// The status-style keys here (stolen, transfer, replace, reopen and so on) have
		// REGISTRATION_LABEL counterparts later that are separate ids, so each state's label can
		// appear under two codes.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_STOLEN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_TRANSFER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_REPLACE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_REOPEN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_REGISTERED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_PENDING));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_NEED_INFO_STATUS));
		// Second read of Label_UserProfile, already added in the profile group; the earlier entry
		// is not replaced, so there are now two.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_UserProfile));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_RECORDS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_CHOOSE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_YES));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_CANCEL));
		// PF_LABEL_CANCEL is read on two consecutive lines. Both reads return the same resource,
		// so two equal strings sit next to each other in the list.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.PF_LABEL_CANCEL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_INFO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_NOTIFICATION_CLEARALL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_START_TYPING));
		// Second LABEL_HISTORY in this group; the list keeps both entries.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_HISTORY));
		// The support status words that start here (WAS, ON, SUBMITTED, COPIED, VIEWED, SAVED) are
		// read again in the support group further down, so each of those six appears twice.
		// SUPPORT_LABEL_LABEL_WASUPDATEDAS is read only once.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_WAS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_LABEL_WASUPDATEDAS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ON));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SUBMITTED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_COPIED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_VIEWED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SAVED));
		// LABEL_PARTS_CATALOG through com.selvimex.channelconnect.R. The same key name was read at
		// the top of the method through the partscatalog R, and both results are kept.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_PARTS_CATALOG));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_FILTER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_FILTER_RESULTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_STATUS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_SEARCH_WITHIN_RESULTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_CLEAR_FILTER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_START_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_END_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_SEARCH_APPLY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_HINT_SEARCH_QUERY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_EXIT_FILTER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_APPLY_EXIT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_EXIT_ANYWAY));
		// The COMMON_ keys here, the SUPPORT_COMMON_ keys and the KC_COMMON_ keys later are
		// separate ids with parallel names, so each family contributes its own entries.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.COMMON_LABEL_OK));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.COMMON_LOADING_PLS_WT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.COMMON_PLZ_CK_INET_CONN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.COMMON_CANT_CONNECT_TO_SERVER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Select_from));
		// Second Label_Inspection, first read in the navigation group; the list now holds two.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Inspection));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Search));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_SavedSearch));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Model));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Serial));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_FormType));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Updatedby));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_New));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_DRAFT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Logout));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_SyncAll));
		// Label_Save is read again here, so it appears twice.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Save));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_InspDetails));
		// Label_PrdInfo and insp_Label_PrdInfo are different identifiers and give two separate
		// entries.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_PrdInfo));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.insp_Label_PrdInfo));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_InspLocation));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_InspLocationType));
		// Second Label_Brand; together with the first this gives two entries for the same
		// resource.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Brand));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Category));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_ProductSerial));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Type));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_InspectionForm));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_InspectionDate));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_InspectedBy));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_DealerContact));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_DealerMail));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Inspect));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Insp_Info));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Loc_Info));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Dealer_Info));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Downloads));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Submit));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Approve));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Reject));
		// Label_Home here and LABEL_HOME earlier differ in case and are separate ids, so both are
		// listed.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Home));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Inbox));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_sync_inspection));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_sync_contact));
		// Label_Product360 is a separate id from the product_360_loc_label key read in the
		// registration area.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Product360));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_SERIAL_NUMBER_STATUS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_YES));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_OK));

		// From here Label_PDI, Label_Source, Label_Parts_Order and Label_Profile are read a second
		// time; the earlier entries stay, so each appears twice.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_PDI));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Operator_Instructions));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Connect_To_Vehicle));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Source));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_EDT));
		// Label_Parts_Catalog with an uppercase C is not the same field as Label_Parts_catalog;
		// both are looked up.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Parts_Catalog));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Parts_Order));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_BOM));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Avail_Storage));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Profile));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_App_Settings));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Lang_Selection));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Email_Notification));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Phone));
		// Second Label_Email; the list holds two entries for it.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Email));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_DOB));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Gender));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Address));
		// Second Label_Change_Password, matching the read in the account group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Change_Password));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LEBEL_CALENDAR));

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LEBEL_ATACHMNTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LEBEL_CMTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MSG_DWND_SUCESS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LEBEL_NOTIFICATIONS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LEBEL_REFRESH));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_About));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Edit));
		// Label_Old_Password is a separate id from Label_Current_Password earlier; the two new-
		// and confirm-password keys after it are second reads of keys already added.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Old_Password));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_New_Password));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Confirm_New_Password));

		// Profile-edit keys follow: name, address type, three address lines, country, city, state
		// and ZIP, each a single lookup.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Change_Profile));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_First_Name));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Last_Name));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Address_Type));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Address_Line1));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Address_Line2));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Address_Line3));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Country));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_City));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_State));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_ZIP_Code));

		// Photo, reset-password, version, build and powered-by keys are read once each here.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Add_Photo));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Registered_EmailId));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Reset_Password));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Version));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Build));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Powered_By));

		// Settings and support labels form a two-entry group of their own.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Settings));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Support));

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Form_Name));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Form_Definition));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_CART));
		// Label_Download, Label_Downloads, Label_Download_Offline and the later
		// Label_Download_for_offline are four different ids; Label_Downloads is also a second
		// read, since it was added in the inspection group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Download));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Downloads));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Download_Offline));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Customer_Info));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Customer_Address));
		// Second Label_Type, already added in the inspection group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Type));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Customer_Num));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Ref));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Sub_Type));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Name));
		// The PDI keys (new, pre, mine, my branch) are four separate ids and give four entries.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_New_Pdi));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_PRE_PDI));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_My_Pdi));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_My_Branch_Pdi));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_My_Work));
		// Label_YouTube_Channel with this casing is a different field from Label_Youtube_channel
		// above; both are added.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_YouTube_Channel));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Completed));
		// Second Label_Quick_Links, matching the navigation group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Quick_Links));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Manufacture_Location));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Date_of_Manufacture));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Unit_of_Measure));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Machine_Usage));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_External_Comments));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Region));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_PDI_Number));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Dealer_Name));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Engine_Serial_Number));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Status));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Access_Code_Error_Title));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Access_Code_Error_Desc));
		// Of the ten entries from here to Label_Help, nine repeat keys read earlier (maintenance
		// and advanced inspection, operator and workshop manuals, fault codes, parts catalog,
		// machine history, optimization, help). Label_Warranty is the only new one.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Maintance_Inspection));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Advanced_Inspection));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Operator_Manuals));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Workshop_Manuals));
		// Label_Warranty is read only here; the REGISTRATION_LABEL_WARANTY key later is a
		// different id.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Warranty));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Fault_Codes));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Parts_catalog));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Machine_History));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Optimization));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Help));
		// LOCALE_LEBEL_FEEDBACK is a different field from SUPPORT_LOCAL_LEBEL_FEEDBACK in the
		// support group; both are used as spelt.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LEBEL_FEEDBACK));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LEBEL_ACTIVITY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Download_for_offline));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_User_name));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Device_Uid));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_InspectionInformation));
		// Offline-mode keys follow; each reads one resource and adds its text.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_OfflineMode));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_HmeOflineMesg));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_turnInternetDesc));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_No_downloaded_forms));
		// Second Label_Apply, while Label_Cancel on the next line is new.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Apply));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Cancel));

		// Attachment-management keys are a two-entry group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_ATTACHMENT_MAN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_ATTACHMENT_MAN_INFO));

		// Service order, quote, returns, the three campaign keys and claim are seven lookups added
		// in this order.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_SERVICE_ORDER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_SERVICE_QUOTE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_RETURNS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_COMPAIGN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_COMPAIGN_JOB));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_COMPAIGN_REQUEST));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_CLAIM));

		// The missing-serial keys form a group of seven separate lookups.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Report_Missing_Serial));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Please_Take_Picture));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Browse));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Close));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Missing_Serial_Report_Sent));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Reported_Missing_Serial));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Report_Missing_Serial_No));

		// The last entry of this short group, Label_Select_from, is a second read of a key already
		// added earlier.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_SDS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_COMPETITOR));
		// Second Label_Select_from; the list holds two equal entries.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Select_from));

		// Salutation, certificate, user-exists, department and newsletter keys precede the long
		// SUPPORT_LOCAL run.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_SALUTATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_CERTIFICATE_INF));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_USER_EXIST));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_DEPART));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_NEWS_LETTER));
		// The SUPPORT_LOCAL_LABEL family starts here and runs with few interruptions for several
		// groups. Each entry is a separate id even where the wording overlaps with non-support
		// keys.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_INBOX));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_OVERVIEW_NEW));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_OVERVIEW));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_BUTTON_EDIT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PRODUCT_INFO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ADDITIONAL_INFORMATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_COMMENTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REQUEST_INFORMATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_INFORMATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ATTACHMENTS));

		// SUPPORT_LOCAL_LABEL_REQUESTER here and SUPPORT_LABEL_REQUESTOR later are spelt
		// differently and are separate ids.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REQUESTER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_BRAND));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CATEGORY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_MODEL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PRODUCT_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SERIAL_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PURCHASE_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_UOM));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REFERENCE_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CREATED_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_UPDATED_DATE));

		// External and internal support comment keys are distinct from the LABEL_EXTERNAL_COMMENTS
		// and LABEL_INTERNAL_COMMENTS read in the navigation area.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_EXTERNAL_COMMENTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_INTERNAL_COMMENTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REQUEST_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PRIORITY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SOURCE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_FAILURE_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_COMPLAINT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_DESCRIPTION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_DESCRIPTION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CAUSE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_COMPONENT_CODE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_POSITION_CODE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CUSTOMER_INFORMATION));
		// label_customer_ref breaks the SUPPORT_LOCAL naming but is added in the same way.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_customer_ref));

		// Support customer-detail keys, including the address and contact fields, follow in one
		// run; each is a single lookup.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CUSTOMER_DETAILS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CUSTOMER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REFERENCE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_EMAIl));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SUB_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_LOCALE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ADDRESS_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE1));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE2));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE3));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CITY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ZIP_CODE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_COUNTRY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PHONE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_LOCATION_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_LOCATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ADRS_INFON));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SAME_AS_CUSTOMER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CONTACT_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_FIRST_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_LAST_NAME));
		// Last key of the support customer group before the parts and amounts keys.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_DPMT));

		// Parts, price, quantity, hours and adjustment keys follow; each is a single lookup.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PARTS_INFO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PART_NUMBER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_UNIT_PRICE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_QTY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_HRS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ADJ_AMT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_LBR_HR));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_RESOLVED_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_RESOLUTION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REQUIRED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SERIAL_NUMBER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REF_NO));
		// Label_startSearching sits among support keys but is read the same way; its position in
		// the list comes only from this line.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_startSearching));
		// The SUPPORT_LABEL keys without LOCAL start here and are separate ids from the
		// SUPPORT_LOCAL_LABEL ones around them.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_NEW_REQUEST));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_GET_STARTED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_WHAT_TYPE_OF_SUPPORT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_SKIP));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_NEXT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_APPLY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_SUPPORT_RELATED_REQUEST));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_MAINTENANCE_ISSUE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_REASON));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_CAUSE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_DESCRIPTION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_ENTER_DESCRIPTION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_HIDE_SUMMARY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_RECORDS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_DESCRIPTION_DETAILS));
		// Request date, recently viewed and incident keys are separate support ids.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REQ_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_RECENTLY_VIEWED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_NEW_INCIDENT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_MY_INCIDENTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_MY_BRNCH_INCIDENT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SUPPORT_OPTION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_RECORDS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL));

		// Causal-part, dealer and complaint keys follow as separate lookups.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_NUM));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_DEALER_ADDR));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_INFO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PROB_DESC));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ACTION_BY_DEALER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ASSIST_REQ));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_START_TYPING));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SCAN_BARCODE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PRODUCT_FILTER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_RECENTS_HISTORY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CLEAR));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_FIND_ATTACHMNT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE));
		// SUPPORT_LABEL_REQUESTOR is a different id from SUPPORT_LOCAL_LABEL_REQUESTER read
		// earlier; both are added.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LABEL_REQUESTOR));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ADD_COMMENT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_EXT_COMMENT));
		// Support action keys follow (incident, submit, need info, resolved, copy, delete, reject,
		// reopen, close, create claim), each a single lookup.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_INCIDENT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SUBMIT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_NEED_INFO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_RESOLVED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_COPY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_DELETE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REJECT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_RE_OPEN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CLOSE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CREATE_CLAIM));

		// Create-SO, dispatch, create-PO and create-return keys continue the action set.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CREATE_SO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_DISPATCH));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CREATE_PO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CREATE_RETURN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_FILTER_BY_PROD));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CHOSE_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CRT_SPRT_REQ));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CHOSE_PROD));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PRODSERIAL_OR_PRODFILTER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SPRT));
		// SUPPORT_LOCAL_LEBEL_FEEDBACK uses LEBEL as spelt in R; it is a separate id from the
		// feedback keys in the other families.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LEBEL_FEEDBACK));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_DID_SLV_PRB));

		// The solved-problem keys (did, didn't, partly and the plain one) are separate lookups,
		// followed by feedback comments, info and OK.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_DIDT_SLV_PRB));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PRTLY_SLV_PRB));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SLV_PRB));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_FDBK_CMTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_INFO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_OK));
		// WAS, ON, SUBMITTED, COPIED, VIEWED and SAVED are read a second time here. Each now has
		// two entries in the list, one from each group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_WAS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_ON));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SUBMITTED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_COPIED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_VIEWED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SAVED));
		// Label_Checkout sits between the support keys and the SUPPORT_COMMON keys and is added
		// like any other lookup.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Checkout));
		// The SUPPORT_COMMON keys parallel the COMMON keys read earlier but are separate ids, so
		// all of them are added.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_COMMON_LABEL_OK));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_COMMON_LOADING_PLS_WT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_COMMON_PLZ_CK_INET_CONN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_COMMON_CANT_CONNECT_TO_SERVER));

		// Request type and number, servicer and product-source keys are followed by the
		// amount-summary keys.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REQ_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REQ_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SERVICER_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SERVICER_NO));
        // This line is indented differently from its neighbours; the whitespace has no effect on
        // the call.
        codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SRC));
		// Amount summary, currency and the four total-amount keys form one group of six.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_AMT_SUMMARY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CURRENCY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PARTS_TOT_AMT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_TOT_LAB_AMT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_TOT_OTHER_AMT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_TOTAL_AMT));

		// Ticket keys follow, for reference, system, instance, record type, assignment group,
		// status, dates and users; each is a single lookup.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_TICKET_REF));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SYSTEM));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_SALESFORCE_INST));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CASE_RECORD_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_REMEDY_ASSGN_GRP));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_STATUS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_TICKET_CREATED_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_CREATED_BY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_TICKET_UPDATED_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_UPDATED_BY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_DETAILS));


		// The KC_LABEL family for the knowledge centre starts here; these are separate ids from
		// the LABEL_ and SUPPORT_ keys with similar names.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_GET_STARTED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_QUICK_SEARCH));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_RECENTLY_VIEWED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_KNOWLEDGE_CENTER));
		// Second KC_LABEL_ENTER_SEARCH_CRITERIA, first read in the navigation group; the list
		// holds two.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_ENTER_SEARCH_CRITERIA));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_HIDE_SUMMARY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_RECORDS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_START_TYPING));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_SCAN_BARCODE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_PRODUCT_FILTER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_RECENTS_HISTORY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_CLEAR));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_OK));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_CANCEL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_YES));
		// FEEDBACK_LABEL keys form a six-entry group within the knowledge-centre keys.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.FEEDBACK_LABEL_RATE_THE_RESULTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.FEEDBACK_LABEL_DESCRIPTION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.FEEDBACK_LABEL_EMAIL_ADDRESS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.FEEDBACK_LABEL_HELPFUL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.FEEDBACK_LABEL_NOT_HELPFUL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.FEEDBACK_LABEL_SUBMIT));

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_GO));
		// KC_COMMON keys parallel the COMMON and SUPPORT_COMMON keys but are their own ids.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_COMMON_LOADING_PLS_WT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_COMMON_PLZ_CK_INET_CONN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_COMMON_CANT_CONNECT_TO_SERVER));

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LOCAL_LABEL_INFO));
		// The KC_Label keys are distinct from the similarly named Label_ keys read earlier
		// (operator manuals, workshop manuals, fault codes and so on), so both sets are added.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_Label_Operator_Manuals));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_Label_Workshop_Manuals));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_Label_Fault_Codes));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_Label_serviceBulletin));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_Label_Assembly_Instructions));
		// locale_label_brand is lowercase and therefore a different id from Label_Brand,
		// LABEL_BRAND and the other brand keys.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_brand));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_type));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_languages));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_TOPICS));
		// LOCALE_LANGUAGE_CODE is read here and again in the languages group, so it appears twice.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LANGUAGE_CODE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_kc_hint_search_publications));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_common_publication_ids));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_open));

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SUPPORT));

		// Nine OTHER_DETAIL keys follow in one run, from type to total amount; each is a separate
		// lookup.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_PRICE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_QTY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_UOM));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TOTAL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TITLE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_MORE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_MOREDETAIL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TOTALAMOUNT));

		// Customer and summary keys close this part before the customer entity keys.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_CUSTOMER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_SUMMARY));

		//Customer locale labels
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_BUSINESS_ENTITY_NO));
		// Customer entity keys, all through com.selvimex.channelconnect.R.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_BUSINESS_ENTITY_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_BUSINESS_REF_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_PARENT_ENTITY_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_PARENT_ENTITY_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_IS_ACTIVE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_SAVE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_IS_PRIMARY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_ADDRESS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_ADDRESS_TYPE));
		// This resource lookup is a different entry from the literal "IS_PRIMARY_ADDRESS" added
		// near the top. Whether its text matches that literal depends on the resource, not on this
		// method.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_IS_PRIMARY_ADDRESS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_ADDRESS_LINE_1));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_ADDRESS_LINE_2));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_ADDRESS_LINE_3));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_CITY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_ZIP_CODE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_COUNTRY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_STATE_PROVINCE));
		// LOCALE_LABEL_EMAIl is used exactly as spelt in R; it is a separate id from the other
		// email keys.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_EMAIl));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_ADD_PHONE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_PHONE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_PHONE_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_PHONE_EXT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_ADD));
		// LOCALE_LABEL_INFO, OK and CANCEL are separate ids from the Label_, KC_ and
		// SUPPORT_LOCAL_ keys with the same words.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_INFO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_OK));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_CANCEL));

		// The keys spelt with "lable" are used as they stand. Each reads one resource like the
		// rest.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.continue_local_lable));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.username_locale_lable));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.message_for_local_name_local_lable));
		// Msg_NoInternetConn is also read by getChannelConnectMessageCodes, so the same resource
		// text is sent in both the label and the message requests.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_NoInternetConn));
		// LOCALE_MESG_CELLULAR_NTWRK likewise appears in the message list as well, so it is sent
		// with both requests.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MESG_CELLULAR_NTWRK));

		//Contact

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_Contact_Type));
		// The Locale_Label contact keys are separate ids from the LOCALE_LABEL and
		// REGISTRATION_LABEL contact keys, even where the words match.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_First_Name));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_Last_Name));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_Department));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_Phone));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_Email));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_Preferred_Contact_Method));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_Certification_Info));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_User_Exists));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_No));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_Contact));

		// Offline-documents and case keys form a two-entry group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Offline_Documents));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_case));

		// Update-prompt keys follow (new update, what's new, remind later, update now, mandatory
		// hint).
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_NEW_UPDATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_WHATS_NEW));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_REMIND_LATER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_UPDATE_NOW));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_MANDATORY_HINT));

		// Source type, source entity reference, relation status and message keys form one group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_SOURCE_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_SOURCE_ENTITY_REF));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_RELATION_STATUS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_MESSAGE));

		// Second LOCALE_LABEL_ABOUT; the first was read in the account group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_ABOUT));

		// Business entity and storage keys (folders, documents, used space, free space) are
		// separate lookups.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_business_entity));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_folders));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_documents));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_used_space));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_free_space));

		//Languages
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Chineese));
		// The lan_ language keys run from the line above to the end of this group. Pairs such as
		// lan_Spanish and lan_Spanish_1, lan_Norwegian and lan_Norwegian1, and lan_Portuguese and
		// lan_Portuguese1 are separate ids, so each adds its own entry.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Danish));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Dutch));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_English));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Finish));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_German));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Italian));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Norwegian));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Polish));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Portuguese));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Russian));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Swedish));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Turkish));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Spanish));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_English_Uk));
		// Non-language keys are interleaved in the languages group. They are still added in the
		// written order.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SCRN_LANG));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_PUBLICATION_ID));
		// Second LOCALE_LANGUAGE_CODE; together with the earlier read this gives two entries.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LANGUAGE_CODE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_French));
		// Read through the same R and getString as its neighbours; its name is used as it stands.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.NOA));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Spanish_1));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Norwegian1));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lan_Portuguese1));

		// Label_Adavanced_Inspection is spelt differently from Label_Advanced_Inspection and is a
		// separate lookup.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Adavanced_Inspection));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_delete));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_Tech_Ready));

		//locator
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_BRAND));
		// The locator keys follow LABEL_BRAND, which is a different id from Label_Brand and
		// locale_label_brand.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_GET_LOCATIONS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_SERVICE_LOCATOR));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_TRAINING_LOCATOR));

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_RESULTS));
		// LABEL_RECORDS is one of several records keys (PF_, SUPPORT_, KC_, REGISTRATION_), each a
		// separate id and entry.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_RECORDS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_WEBSITE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_CERTIFICATE_YEAR));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_SERVC_DISCLAIMER));

		//registration

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_INBOX));
		// Registration keys follow, all looked up through com.selvimex.channelconnect.R.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_NEW_REGISTRATION));
		// The registration keys run from here with a few lowercase interruptions; each is a single
		// lookup.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_ADVANCE_SEARCH));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_IMPORT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_OVERVIEW_NEW));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_RECORDS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_OVERVIEW));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_MODEL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_SERIAL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_CUSTOMER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_LOCATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_REGISTRATION_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION));
		// locale_label_information breaks the REGISTRATION_LABEL naming but is added like its
		// neighbours.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_information));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_BRAND));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_CATEGORY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PARENT_MODEL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_SERIAL_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PARENT_SERIAL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_REGISTRATION_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PURCHASE_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PURCHASE_PRICE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PURCHASE_ORDER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_CUSTOMER_DELIVERY_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_SHIP_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_REFERENCE_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_SALES_PERSON));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_APPLICATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_INDUSTRY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_ATTACHMENTS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_COMMENTS));
		// REGISTRATION_LABEL_CUSTOMER_NAME is read here and again a few lines below, giving two
		// equal entries.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_CUSTOMER_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_CUSTOMER_INFORMATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_CUSTOMER_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PURCHASE_CUSTOMER_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PURCHASE_CUSTOMER_REF_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_EMAIl));
		// Second REGISTRATION_LABEL_CUSTOMER_NAME; the earlier entry stays, so it is listed twice.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_CUSTOMER_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_LOCALE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_CUSTOMER_ADDRESS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_ADDRESS_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_ADDRESS_LINE1));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_ADDRESS_LINE2));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_ADDRESS_LINE3));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_CITY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_ZIP_CODE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_COUNTRY));
		// REGISTRATION_LABEL_STATE_PROVISION is used as spelt in R; it is separate from
		// LOCALE_LABEL_STATE_PROVINCE.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_STATE_PROVISION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_WARRANTY_INFORMATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_COVERAGE_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_COVERAGE_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_START_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_END_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_ADDRESS_INFO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_POLICY_TYPE));
		// REGISTRATION_LABEL_POLICY_NO is read here and again after the translation keys, so it
		// appears twice.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_POLICY_NO));
		// The translation keys sit between the two POLICY_NO reads; their place in the list is
		// simply where they are written.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Translation));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.TRANSLATOR));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.ORIGINAL));
		// Second REGISTRATION_LABEL_POLICY_NO; the list now holds two equal entries.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_POLICY_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_USAGE_FROM));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_USAGE_TO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_UOM));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_USAGE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_REQUIRED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_EXTERNAL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_INTERNAL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_DRAFT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_NAME));
		// REGISTRATION_LABEL_WARANTY and REGISTRATION_LABEL_REGISTTRATION are used exactly as
		// spelt in R.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_WARANTY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_REGISTTRATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_RELATED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_INVOICE_NO));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_LOC_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_CRT_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_UPD_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PRD_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_SAVE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_SUBMIT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_ASSOCIATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_NEW_REGISTRATION_DASHBOARD));
		// REGISTRATION_LABEL_STOLEN, REPLACE and TRANSFER are separate ids from LABEL_STOLEN,
		// LABEL_REPLACE and LABEL_TRANSFER read earlier.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_STOLEN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_REPLACE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_TRANSFER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PURCHASE_LOC_CONTACT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_CONTACT_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_FST_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_LST_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_DEPARTMENT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PHONE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_REOPEN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_REGISTERED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PENDING));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_BUTTON_EDIT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_DELETE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_COPY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_DELETED));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_NEED_INFO_STATUS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_POLICY_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_COVERAGE_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_STATUS));
		// A key named as a message sits in the label list; it is added in the same way and sent
		// with the labels.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_CUST_INFO_GENERIC_MSG));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_TYPE_OF_CONTRACT));
		// Contract, plan, duration, extended-warranty and fleet keys close the registration group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_PPLAN_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_MAXDURATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_CANCELDURATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_LAPSDURATION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_EWWARRANTY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_LABEL_FLEET));

		//locale label
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_CONTACTS));
		// The reg_section keys are lowercase ids separate from the REGISTRATION_LABEL keys with
		// similar words.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.reg_section_locale_label_registration));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.reg_section_locale_label_product_information));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.reg_section_locale_label_registration_information));

		// The loc_label keys for sales rep, rooms, buildings, customer and product follow; each is
		// one lookup.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.sales_rep_loc_label));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.csm_room_loc_label));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.csm_building_loc_label));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.csm_dep_loc_label));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.csm_floor_loc_label));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.csm_loctn_desc_loc_label));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.csm_color_loc_label));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.customer_no_loc_label));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.customer_name_loc_label));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.customer_ref_no_loc_label));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_PROD_TYPE_LOCAL_LABEL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.product_360_loc_label));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.local_label_register));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.local_label_print_pdf));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.local_label_sub_type));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.local_label_web_address));

		// Participants, inspection and item keys form a small group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_participants));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_INSPECTION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ITEM_SRL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ITEM_NO));

		//Event calendar
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LEBEL_CONTACT));
		// Event-calendar keys follow, including business-entity code, name and reference.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LEBEL_ORDER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_business_entity_code));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_business_entity_name));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_business_reference));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ITEM_TYPE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ITEM_NAME));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCAL_LABEL_ISN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_copied));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_Sync_Insp));
		// Locale_Label_pref_contact_method and Locale_Label_Preferred_Contact_Method read earlier
		// are different identifiers.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Label_pref_contact_method));

		//Orders
		codeList.add("ODR_INFO");
		// The orders literal run begins on the line above and runs without interruption for
		// fifty-five codes, up to "INSTAL_DT". None of them depend on configuration or can throw.
		codeList.add("LOC_NM");
		codeList.add("VNDR_INFO");
		codeList.add("VNDR_TYP");
		codeList.add("VNDR");
		codeList.add("VNDR_NM");
		codeList.add("TRNOVR_CRNT_YEAR");
		codeList.add("TRNOVR_LAST_YEAR");
		codeList.add("SHP_COMP_ODR");
		codeList.add("ADD_ITEMS");
		codeList.add("IMPRT");
		codeList.add("ORDR_DETAIL");
		codeList.add("ITEM_NM");
		codeList.add("DISC_PRC");
		codeList.add("EXT_AMT");
		codeList.add("ODR_CD");
		codeList.add("SHP");
		codeList.add("SHP_OVERVIEW");
		codeList.add("SHP_CRR");
		codeList.add("SHP_MTHD");
		codeList.add("EST_SHP_DAYS");
		// A literal in the orders run; like the others it is added as written.
		codeList.add("WEBER_BACKORDR_ALLOWED");
		codeList.add("BILL_TO");
		codeList.add("SHP_AC_NO");
		codeList.add("SHP_CMTS");
		codeList.add("SHP_TO_LOC_TYP");
		codeList.add("SHP_TO_LOC");
		codeList.add("SHP_TO_LOC_NM");
		codeList.add("PYMT");
		codeList.add("PYMT_MTHD");
		codeList.add("STK_PO_NO");
		codeList.add("ENTITY_REL");
		codeList.add("ACTVTI");
		codeList.add("TRCKG");
		codeList.add("TRCKG_NO");
		codeList.add("SHP_NO");
		codeList.add("SHP_STS");
		// The SO_SHIP literals are plain strings and sit in the same run as the shipping codes
		// around them.
		codeList.add("SO_SHIP_SHIPMENTCARRIER");
		codeList.add("SO_SHIP_SHIPMENTMETHOD");
		codeList.add("SO_SHIP_SHIPDATE");
		codeList.add("SHP_AMT");
		codeList.add("CNFRM_DT");
		codeList.add("RMA_INFO");
		codeList.add("RTNS");
		codeList.add("RTN_DT");
		codeList.add("RTN_RQST");
		codeList.add("PRT_DTLS");
		codeList.add("SHP_FRM_LOC_TYP");
		codeList.add("SHP_FRM_LOC_NO");
		codeList.add("SHP_FRM_LOC_NM");
		codeList.add("SHP_TO_LOC_NO");
		codeList.add("ITEM_OLD_SERIAL_NO");
		codeList.add("ITEM_NEW_SERIAL_NO");
		codeList.add("SRVC_DATE");
		// The literal "INSTAL_DT" is separate from the resource lookup LOCAL_LABEL_INSTAL_DT
		// earlier; one adds this exact string, the other adds whatever text its resource holds.
		codeList.add("INSTAL_DT");
		// Resource lookups resume here for five entries before the next literal run.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_RESULT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_already_downloaded));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_update));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_choose_folders_to_delete));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_plz_select_folder));

		// A run of twenty-seven literal codes begins here, through "BS_DEPT_LOC_NM". All are added
		// as written, in this order.
		codeList.add("ORIGINAL_ISN");
		codeList.add("BS_CUST_REF_NO");
		codeList.add("BS_CTGRY");
		codeList.add("BS_SUB_CTGRY");
		codeList.add("BS_IS_NAMO_DRCT_CUST_SALE");
		codeList.add("BS_IS_DRCT_CUST_SALE");
		codeList.add("BS_INST_DT");
		codeList.add("BS_INV_LOC_TYP");
		codeList.add("BS_INV_LOC_NO");
		codeList.add("BS_INV_LOC_NM");
		codeList.add("BS_VOLTAGE");
		codeList.add("BS_AMPHERE");
		codeList.add("BS_TEMP");
		codeList.add("BS_EQ_LOC");
		codeList.add("BS_TDS");
		codeList.add("BS_PSI");
		codeList.add("BS_PH");
		codeList.add("BS_WRTY_COM");
		codeList.add("BS_SDE_TYPE");
		codeList.add("BS_SDE_EMAIL");
		codeList.add("BS_SDE_NM");
		codeList.add("BS_BRANCH_LOC_TYP");
		codeList.add("BS_BRANCH_LOC_NO");
		codeList.add("BS_BRANCH_LOC_NM");
		codeList.add("BS_DEPT_LOC_TYP");
		codeList.add("BS_DEPT_LOC_NO");
		codeList.add("BS_DEPT_LOC_NM");

		// A literal followed by message-style resource keys; both kinds are added the same way to
		// this label list.
		codeList.add("QUNTY");
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.MSG_ALREDY_LIVE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.MSG_NO_LIVESTREAMS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.MSG_PLS_ENTRY_FILE_NUMBER));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.MSG_JOIN));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_LABEL_START_BROADCAST));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_under_construction));

		// A single live-support key between two runs of literals.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_LIVE_SUPPORT));

		// A run of thirteen literals follows, then after a blank line a further run of eight.
		codeList.add("PRIMARY_INV_MTHD");
		codeList.add("INV_FREE");
		codeList.add("PRIMARY_INV_METHOD");
		codeList.add("INV_PRIORITY");
		codeList.add("FREE_TO_INSPECT");
		codeList.add("INV_COMMENTS");
		codeList.add("RQSTR_TYPE");
		codeList.add("CLM_CD");
		codeList.add("ADRS_1");
		codeList.add("ADRS_2");
		codeList.add("ADRS_3");
		codeList.add("PARTIES");
		codeList.add("CONTACT_SRCH_FLTR");

		// Second literal run of this group, eight codes through "PRD".
		codeList.add("PROP_ADDR");
		codeList.add("ISSUE_DESC");
		codeList.add("PROCESSING_CENTER");
		codeList.add("PROD_LOC");
		codeList.add("FAMILY");
		codeList.add("BUSINESS");
		codeList.add("CLM_START_DT");
		codeList.add("PRD");


		///New claim
		codeList.add("RELATIONSHIP_TO_CASE");
		// The new-claim literals continue from the line above. This run of twenty-one codes is
		// broken only by the TECH_MANAGEMENT lookup, after which nineteen more literals follow up
		// to "BE_NOD".
		codeList.add("OWNERSHIP_ESTABLISHED");
		codeList.add("MILL");
		codeList.add("PROD_END_USE");
		codeList.add("PRODUCTION_DT");
		codeList.add("PRIMARY_OBSRVN");
		codeList.add("EXCLUDED_OBSRVN");
		codeList.add("TOTAL_PRODUCT");
		codeList.add("TOTAL_DAMAGED");
		codeList.add("DETAILED_OBSERVATIONS");
		codeList.add("TOTAL_EXCLUDED");
		codeList.add("FORM_NME");
		codeList.add("PRNTIN_PDF");
		codeList.add("TECH_NM");
		codeList.add("STUS");
		codeList.add("NME");
		codeList.add("ITM_TYPE");
		codeList.add("ITM_NO");
		codeList.add("ITM_SRL_NO");
		codeList.add("ITEM_NME");
		codeList.add("CUST_NM");
		// The only resource lookup inside this literal run. A failing id here would stop the list
		// before the remaining literals are added.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.TECH_MANAGEMENT));
		codeList.add("AVL");
		codeList.add("RL_NT");
		codeList.add("LOC_NO");
		codeList.add("SRVC_DTLS");
		codeList.add("SITE_LOC_NO");
		codeList.add("RQSTR_DTLS");
		codeList.add("PLCY_NO");
		codeList.add("EQUPMENT_INS_INFRM");
		codeList.add("SRVC_EQP");
		codeList.add("EQUPMENT_LCTN");
		codeList.add("EQUPMENT_TYPE");
		codeList.add("EQUPMENT_MANUFRR");
		codeList.add("EQUPMENT_MDL");
		codeList.add("EQUPMENT_RFRNCE_NAME");
		codeList.add("EQUPMENT_INFRM");
		codeList.add("ASSURITY_PRD_MODEL");
		codeList.add("FIND_ATTACHMENT");
		codeList.add("SERVICER");
		codeList.add("BE_NOD");
		// The LABLE_ keys are used exactly as spelt in R.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABLE_SHPMNT_CONFIRM));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABLE_AUTH_FAILD_MSG));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABLE_BACKTOLGN));

		// Offline-preparation, downloading and service-tag keys precede the trial and package
		// description keys.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_preparing_offline));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_downloading_pls_wait));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_code_associate_service_tag));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_msg_servicetag_unassociated));
		// The trial and package description keys are added in this order: free-trial descriptions
		// 1 and 2, package descriptions 1 and 2, then below the unassigned descriptions and the
		// third descriptions of each kind.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_code_free_trl_exprd_desc1));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_code_free_trl_exprd_desc2));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_code_pkg_exprd_desc1));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_code_pkg_exprd_desc2));

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_code_pkg_unassigned_desc2));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_code_pkg_unassigned_desc3));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_code_free_trl_exprd_desc3));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_code_pkg_exprd_desc3));


		// A single category-information key stands alone.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_CTGRY_INFO));

		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_CODE_PRODUCTS));

		// Fingerprint-prompt keys follow; each is a single lookup.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_enable_fingerprint_title));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_ask_me_later));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_enable));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_btn_never));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_fingerprint_login));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_confirm_fingerprint_login));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_btn_goto_settings));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_btn_dismiss));
		// KC_LABEL_SB_KNWL sits among the fingerprint and save keys and is added like them.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.KC_LABEL_SB_KNWL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_lbl_force_save));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_lbl_save_anyway));
		// LOCALE_FAVOURITES is a label key; the separate NO_FAVOURITES key is read by the message
		// builder.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_FAVOURITES));

		//NOTIFICATION PREFERENCES
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.frequency));
		// Notification-preference keys continue from the line above, through newsletters.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_alert));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_e_mail));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_push));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_text));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_mynotifications));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.notification_preferences));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.news_letters));

		// Document and status-change keys (id, action, source, date, user, previous and new
		// status, reason) form one group of eight.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_document_id));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_action));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_source));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_action_date));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_user));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_previous_status));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_new_status));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_label_reason));

		// The date-format and date-time-format labels are two separate ids.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_dateFormat));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_dateTimeFormat));

		// Open-tab and restore keys form a group of four.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_rem_my_opn_tabs));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.restore_knowledge_title));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.restore_knowledge_msg));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.rem_position_knowldge));

		//notification categories
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.CTGRY_NM));

		//parts
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lcale_part_related_items));
		// lcale_part_related_items is read on two consecutive lines, so the list holds the same
		// string twice in a row.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.lcale_part_related_items));
		// A literal added after the two lookups; it does not depend on configuration.
		codeList.add("FLTR_ITMS");

		// Comments-required key stands alone between blank lines.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.CMTS_IS_REQUIRED));

		// Terms, payment, submit and no-selection keys form a group of four.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.TERMS_AND_COND));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_CODE_PAYMENT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUBMIT_MSG));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.NO_REC_SELECTED));

		// Travel, actions, directions and two date keys form a group of five.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.TRAVEL));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.ACTIONS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.DIRECTIONS));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.INV_DT));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.BLD_DT));

		//product details
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.STD_WRNTY_END_DATE));
		// Warranty end dates and last position and usage dates continue the product-details group
		// started on the line above.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.EXT_WRNTY_END_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.WRNTY_END_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LAST_POSITION));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LAST_POSITION_DATE));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LAST_USG_DATE));

		//partKIT
		codeList.add("PC_STK_ITM");
		// MIN_QTY and MAX_QTY follow the "PC_STK_ITM" literal on the line above; the
		// request-so-far key closes this group.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.MIN_QTY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.MAX_QTY));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_your_reqst_so_far));

		//Notification preferences
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_ntfn_by_prod));
		// The product, category and knowledge-type notification keys are three lookups, starting
		// on the line above.
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_ntfn_by_ctgry));
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_ntfn_by_know_typ));

		//SUPPLIER_CLAIM
		codeList.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LABEL_SUPPLIER_CLAIM));

		// Returned as built. The caller holds the only reference, and no entry is null: each one
		// is either a literal or the result of getString, which throws rather than returning null.
		return codeList;

	}


	/**
	 * Guest download set: app properties first, then the catalogs named by
	 * getGuestCatalogNamesList, then the locale. It is public, so it can also be called directly;
	 * in that case the catalog, label and message requests that downloadCompleteAppCache makes
	 * before reaching it are not made.
	 */
	public static void downloadNonLoginAppCache(Context currentAPICtx, ResultReceiver downloadStatus) {

		// The first of three calls, all reporting to the same downloadStatus receiver. Only this
		// path requests the app properties; the logged-in branch does not.
		CacheHandler.getInstance().downloadAppProperties(currentAPICtx, downloadStatus);
		// Only "JobTitle" is requested here. When reached from downloadCompleteAppCache, the full
		// list, which also contains "JobTitle", has already been requested, so that name is
		// requested twice on that path.
		CacheHandler.getInstance().downloadAppCatalogs(currentAPICtx, getGuestCatalogNamesList(), downloadStatus,false);

		// The locale is requested on both the guest path and the logged-in path, so every run of
		// downloadCompleteAppCache requests it exactly once.
		CacheHandler.getInstance().downloadLocale(currentAPICtx, downloadStatus);

	}



	/**
	 * Returns a new list of catalog names with no Context or resources involved, so the names
	 * never vary with locale, and building the list cannot fail on a lookup. Order and duplicates
	 * are kept: "ClaimStatus" is added three times, so the list holds three equal strings, and its
	 * size counts every add call, not the number of distinct names.
	 */
	public static List<String> getCatalogNamesList() {

		// A fresh list per call, so callers may change it without affecting the next call or
		// downloadCompleteAppCache.
		List<String> catalog = new ArrayList<String>();
		catalog.add("JobTitle");
		// "BusinessEntityType" is added here and again in the claims group, so it appears twice.
		catalog.add("BusinessEntityType");
		catalog.add("Related_ProductSupport");
		catalog.add("PartsCatalogPanelType");

		// Names are passed exactly as written, including their mixed case and underscores. Java
		// string equality is case-sensitive, so "Location" and "location" would count as different
		// names.
		catalog.add("LGNA_Media_Galeroy_Default_Titles");

		// ChannelConnect
		catalog.add("UserOrganizationType");
		// The names in this group are added once each here; "StockReasonCode" at the end of the
		// group appears again in the last group.
		catalog.add("VocStatus");
		catalog.add("StockLocationType");
		catalog.add("StockItemType");
		catalog.add("StockReasonCode");

		//claims
		catalog.add("RegistrationCustomerType");
		// The claims group repeats "BusinessEntityType" from the first group;
		// "RegistrationCustomerType", added on the line above, is also added twice more later.
		catalog.add("CustomerBusinessEntityType");
		catalog.add("BusinessEntityType");
		catalog.add("Region");
		catalog.add("LocatorRegion");
		catalog.add("ClaimProviderType");
		catalog.add("ClaimRequesterType");


		//Order
		catalog.add("PartsOrderType");
		// "ChargeUOM" is added here and twice more later, so it appears three times in all.
		catalog.add("ChargeUOM");
		catalog.add("UserActionLog");
		catalog.add("PartsUOM");

		// "PartUOM" is a different string from "PartsUOM" on the line above, and it is added again
		// in the claim-detail names below.
		catalog.add("PartUOM");
		// "ServiceRequestType" and "ClaimStatus" are each added three times over the whole method.
		catalog.add("ServiceRequestType");
		catalog.add("ClaimStatus");
		catalog.add("OrderStatus");
		// "PurchaseOrderLocationType" is added again in the warranty group.
		catalog.add("PurchaseOrderLocationType");
		catalog.add("PurchaseOrderType");


		catalog.add("OrderReturnType");

		catalog.add("OrderImportType");
		// "ReturnReasonType" reappears in the invoice group and "SOProviderType" in the shipping
		// group, so each is listed twice.
		catalog.add("ReturnReasonType");
		catalog.add("SOProviderType");
		catalog.add("SORequesterType");
		// "Currency" is added again in the stock group.
		catalog.add("Currency");
		// "PartAttributeType" appears three times in the method; "PartAttributeUOM" appears twice.
		catalog.add("PartAttributeType");
		catalog.add("PartAttributeUOM");
		catalog.add("ShippingCarrier");
		catalog.add("ShippingMethod");
		catalog.add("ShippingDays");
		catalog.add("ShippingLocationType");
		catalog.add("PhoneType");
		catalog.add("ReturnShipToLocationType");
		catalog.add("OrderBillTo");
		catalog.add("PaymentMethod");
		// Claim
		catalog.add("FormCategory");

		// Inspections
		catalog.add("InspectionStatus");
		// The inspection names follow the single form name on the line above; "CustomerSubType" is
		// added again in the registration group.
		catalog.add("InspectionOfflineStatus");
		catalog.add("Obligations");
		catalog.add("InspectionLocationType");
		catalog.add("InspectionType");
		catalog.add("UserInspectionType");
		catalog.add("InspectionFormCustomerType");
		catalog.add("CustomerSubType");
		catalog.add("JOIGClassification");
		// Last inspection name before the registration group.
		catalog.add("CustomerTitle");



		//Registration
		catalog.add("AddressType");
		// The registration names from here to "PolicyType" are all added again in the product
		// group further down.
		catalog.add("ProductRegistrationType");
		catalog.add("PurchaseLocationType");
		catalog.add("RegistrationApplicationType");
		catalog.add("RegistrationIndustryType");
		catalog.add("PolicyType");
		catalog.add("CustomerSubType");
		// "EntityType" is a different string from "BusinessEntityType" and
		// "CustomerBusinessEntityType", so it is a separate name.
		catalog.add("EntityType");

		catalog.add("ReturnForwardLocationType");
		catalog.add("relatedgroupName");
		catalog.add("ReasonType");
		catalog.add("ShoppingCartPurchaseType");
		// Second "ClaimStatus" and, on the next line, second "ServiceRequestType".
		catalog.add("ClaimStatus");
		catalog.add("ServiceRequestType");
		catalog.add("ClaimCustomerType");
		catalog.add("ServiceResponsibleBEType");
		catalog.add("Complaint");
		catalog.add("ReasonForRepair");
		catalog.add("Cause");
		catalog.add("CorrectiveAction");
		catalog.add("ReasonForDelay");
		catalog.add("RepairSiteType");
		// "PartType" is added again in the support-request group.
		catalog.add("PartType");
		catalog.add("PartAttributeType");
		catalog.add("PartAttributeUOM");
		// "PartImportType", the later "PartImportTypes" and "PartsImportTypes" are three different
		// strings, so all three are listed.
		catalog.add("PartImportType");
		catalog.add("ProductImportType");
		catalog.add("PartUOM");
		catalog.add("LaborType");
		catalog.add("SRTType");
		catalog.add("OtherChargeType");
		catalog.add("ChargeUOM");
		catalog.add("OtherChargeDocumentType");
		// Third "ClaimStatus", so the list now has three equal entries for it.
		catalog.add("ClaimStatus");


		//SO
		catalog.add("BusinessEntityDepartmentType");
		// "PreferredContactMethod" and "BusinessEntityContactType" are added again in the contact
		// group just below, with "BusinessEntityDepartmentType".
		catalog.add("PreferredContactMethod");
		catalog.add("BusinessEntityContactType");
		catalog.add("WorkType");
		catalog.add("SOCustomerType");
		// Second "OtherChargeDocumentType".
		catalog.add("OtherChargeDocumentType");


		//PRODUCTS 360

		catalog.add("TechnicianFailureCode");

		//Contact
		catalog.add("BusinessEntityDepartmentType");
		// The contact group repeats the three names just added in the SO group, so each of them
		// appears twice.
		catalog.add("PreferredContactMethod");
		catalog.add("BusinessEntityContactType");

		// Support
		catalog.add("SupportRequestCategory");



		// "PolicyType" is added again here, its second of three entries.
		catalog.add("GeographicRegion");
		catalog.add("PolicyType");
		catalog.add("InternalOrderTypes");
		// "UsageUOM" appears again in the product group.
		catalog.add("UsageUOM");
		catalog.add("DealerOrderTypes");
		catalog.add("ServiceOrderStatus");
		catalog.add("ActivityType");
		catalog.add("FeedActivityType");
		catalog.add("ActivitySubType");
		// "ActivityPriority" appears again in the return group.
		catalog.add("ActivityPriority");

		catalog.add("IsdCodes");
		// "PartsImportTypes" differs from "PartImportTypes" by one letter and is a separate name.
		catalog.add("PartsImportTypes");
		catalog.add("VendorType");
		catalog.add("ReturnLocationType");

		catalog.add("ReturnBillTo");

		catalog.add("OrderType");


		catalog.add("Knowledge_Type");

		// Second "SOProviderType".
		catalog.add("SOProviderType");
		catalog.add("ShipmentToLocationType");
		catalog.add("ShipmentFromLocationType");
		catalog.add("PackageWeightUOM");
		catalog.add("PackageSizeUOM");
		// The carrier-specific shipping and delivery names are separate strings, each added once.
		catalog.add("UPSShippingMethod");
		catalog.add("FedexShippingMethod");
		catalog.add("OtherShippingMethod");
		catalog.add("UPSDeliveryConformation");
		catalog.add("FedexDeliveryConformation");
		catalog.add("ReturnShipBillTo");

		// Support Request
		catalog.add("WeberSaluation");
		catalog.add("WeberNewsletter");
		catalog.add("SRCustomerType");

		// Third "ServiceRequestType", so it now appears three times.
		catalog.add("ServiceRequestType");
		catalog.add("SRSource");
		// "SRPriority" appears again in the stock group.
		catalog.add("SRPriority");

		catalog.add("TreadComponentCode");

		// Second "PartType".
		catalog.add("PartType");

		catalog.add("MAIN_AREA");
		catalog.add("SUB_AREA");
		catalog.add("UOM_Odometer");
		catalog.add("SRStatus");
		catalog.add("SRProviderType");
		// Second "TechnicianFailureCode"; the first came in the products group.
		catalog.add("TechnicianFailureCode");
		catalog.add("ProductSource");

		catalog.add("PartRequestType");
		catalog.add("Resolution");
		// Third "ChargeUOM".
		catalog.add("ChargeUOM");
		catalog.add("ProductOrigin");

		//Invoice
		catalog.add("TClaimType");
		// Second "ReturnReasonType".
		catalog.add("ReturnReasonType");
		catalog.add("TShippingMethod");
		catalog.add("TFormOfPayment");
		catalog.add("TAccCondition");
		catalog.add("TCurrency");

		//Product 360

		catalog.add("Analysis");
		catalog.add("Failure");
		catalog.add("Reason");
		catalog.add("Symptom");
		catalog.add("ProformaInvoiceCountry");
		catalog.add("SRUsecase");
		catalog.add("SRMachineType");
		// Second "RegistrationCustomerType"; a third comes in the claim group.
		catalog.add("RegistrationCustomerType");
		catalog.add("ProductRegistrationType");
		catalog.add("PurchaseLocationType");
		catalog.add("RegistrationApplicationType");
		catalog.add("RegistrationIndustryType");
		// Third "PolicyType".
		catalog.add("PolicyType");
		catalog.add("UsageUOM");
		catalog.add("InspectionEquipmentType");
		catalog.add("ServiceLocatorRadius");
		catalog.add("LocatorEntityType");
		catalog.add("TrimbleTrainingLocatorIndustry");
		// "PartImportTypes" ends in s and is a different string from "PartImportType" added in the
		// claim-detail group.
		catalog.add("PartImportTypes");
		catalog.add("DTEquipmentLocation");
		catalog.add("DTEquipmenType");
		catalog.add("DTPolicyCodes");
		catalog.add("ProductIndustry");
		catalog.add("ProductUsedAs");


		//kits
		catalog.add("PartSupplier");
		// Kit names follow after "PartSupplier"; each is added once.
		catalog.add("PartKitPriceMethod");
		catalog.add("PartKitType");
		catalog.add("SubstituteCodeType");



		// "ReturnShipFromLocationType" stands alone between the kit and stock groups.
		catalog.add("ReturnShipFromLocationType");

		//Stock Management
		catalog.add("StockingType");
		// Stock names follow; "Currency" in this group is its second entry.
		catalog.add("StockTransactionStatus");
		catalog.add("StockTransactionType");
		catalog.add("AllotmentType");
		catalog.add("Currency");
		catalog.add("RMAOrderItemType");

		// "color" is all lowercase, and names are matched exactly, so it is distinct from any
		// capitalised form.
		catalog.add("color");
		catalog.add("SRPriority");
		catalog.add("OrderRequestImportTypes");

		//Service Plan

		catalog.add("ServicePlanType");
		// Service-plan names are followed by the time names, "Hours" and "Minutes".
		catalog.add("ServicePlanPurchaseSource");
		catalog.add("ServicePlanLocationType");
		catalog.add("Hours");
		catalog.add("Minutes");

		// "InvoiceLocationType" is added here and again a few lines below.
		catalog.add("TimeFormat");
		catalog.add("TechnicianActivityType");
		catalog.add("InvoiceLocationType");
		catalog.add("BOMItemImportType");

		//claim

		catalog.add("IPC_Symptom");
		// The IPC names are separate strings; the same group repeats "InvoiceLocationType" and
		// adds the third "RegistrationCustomerType".
		catalog.add("IPC_OOBF");
		catalog.add("IPC_Intermittent_Failure");
		catalog.add("BSContactDesignation");
		catalog.add("InvoiceLocationType");
		catalog.add("brandsByUser");
		catalog.add("RegistrationCustomerType");
		catalog.add("CoverageType");
		catalog.add("CallType");
		// "SOSource" appears again in the return group.
		catalog.add("SOSource");

		//Warranty
		catalog.add("ActionOnDefectiveMachine");
		// The warranty group repeats "PurchaseOrderLocationType" from the order group.
		catalog.add("DispatchAddressType");
		catalog.add("PurchaseOrderLocationType");

		// Equipment and defect names follow; "SubDefect2" is added before "SubDefect1", and the
		// list keeps that order.
		catalog.add("EquipmentType");
		catalog.add("FailureObservedAt");
		catalog.add("SubDefect2");
		catalog.add("SubDefect1");
		catalog.add("MainDefect");
		catalog.add("RecommendSalesReturn");
		catalog.add("ClassificationType");
		catalog.add("SourceOfCall");

		//service plan

		catalog.add("BSServicerLocationType");

		// "FormType" stands alone, separate from "FormCategory" in the claim group.
		catalog.add("FormType");

		// LPSR
		catalog.add("SRRequesterType");
		// The structure, mill and observation names follow the first name of this group on the
		// line above; each is added once.
		catalog.add("StructureName");
		catalog.add("StructureType");
		catalog.add("Mill");
		catalog.add("ProductEndUse");
		catalog.add("ClaimComplaint");
		catalog.add("PrimaryObservation");
		catalog.add("DetailObservation");
		catalog.add("ExcludedObservation");
		catalog.add("LPSRRequesterType");
		catalog.add("RequestorRelationType");
		catalog.add("OwnershipClass");
		catalog.add("Elevation");
		// "Location" is a generic name; only exact string matches count, so it does not collide
		// with the longer location-type names.
		catalog.add("Location");

		//return

		catalog.add("ReturnStatus");
        // This line is indented differently; whitespace has no effect on the call.
        catalog.add("WQBusinessEntityType");
		catalog.add("WorkQueueAssigneeType");
		// Second "ActivityPriority".
		catalog.add("ActivityPriority");

		catalog.add("ReturnRequestStatus");
		catalog.add("TimeOffCategory");
		catalog.add("LocatorRequestType");
		catalog.add("PaymentType");
		// Second "SOSource".
		catalog.add("SOSource");

		catalog.add("WebLinkGroups");
		// "UserFavorites" is a separate name from the favourites label keys, which live in the
		// label list.
		catalog.add("UserFavorites");

		//MyAccount
		catalog.add("ActiveNewsletter");
		// "Y/N" is added as written; the slash is part of the name.
		catalog.add("SubscriptionFrequency");
		catalog.add("Y/N");
		catalog.add("KCLanguages");

		catalog.add("PartAttributeType");
		// "PartAttributeValue" is new here, while "PartAttributeType" on the line above is its
		// third entry.
		catalog.add("PartAttributeValue");

		//CCWeb
        catalog.add("KCSource");
        // Indentation differs here too; it has no effect.
        catalog.add("KCFeedback");
		// "ChannelPartnerBELookUp" is added once, with the casing shown.
		catalog.add("ChannelPartnerBELookUp");
		catalog.add("Related_RecentKC");
		catalog.add("NotificationSubscription");
        catalog.add("UserDateFormat");
		catalog.add("UserDateTimeFormatType");
		catalog.add("StockUOM");
		catalog.add("ItemStatus");
		// Second "StockReasonCode", first added in the stock group near the top.
		catalog.add("StockReasonCode");
		// Last name, added just before the list is returned.
		catalog.add("SupplierClaimProviderType");

		// Returned as built; no entry is null, since each is a string literal.
		return catalog;
	}


	/**
	 * One-name list used by downloadNonLoginAppCache for the guest catalog request. It is built
	 * fresh on every call, so changing the result does not affect later calls.
	 */
	public static List<String> getGuestCatalogNamesList() {

		List<String> catalog = new ArrayList<String>();
		catalog.add("JobTitle");

		return catalog;
	}


	/**
	 * Three fixed names, built fresh per call. "AddressType", "PhoneType" and "BusinessEntityType"
	 * all also appear in getCatalogNamesList, while getGuestCatalogNamesList holds none of them.
	 */
	public static List<String> getCatalogNamesNonLoginList() {
		List<String> catalog = new ArrayList<String>();
		catalog.add("AddressType");
		catalog.add("PhoneType");
		catalog.add("BusinessEntityType");

		return catalog;
	}



	/**
	 * Builds the message codes in the same way as the label builder, always through
	 * com.selvimex.channelconnect.R and with no literal codes. There are 84 add calls, so the list
	 * always has 84 entries, one of them a repeat, and a failing lookup throws before the list is
	 * returned.
	 */
	public static List<String> getChannelConnectMessageCodes(Context currentAPICtx) {
		// A fresh list per call; getString never returns null, so no entry is null.
		List<String> messageCodes = new ArrayList<String>();
		// As with labels, each value is the resource text for the Context's current configuration,
		// so a locale-specific resource would change the code sent.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.CLEAR_ALL_FILTER));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MSG_FILTER_SELECTION));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_NoResultsFound));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Are_you_sure_you_want_to_unfavorite));
		// A Label_ key sits in the message list; it is read and added like any message key.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Label_LoadingPlsWait));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_MaxAttchLmt));
		// Msg_NoInternetConn is also read by the label builder, so the same text goes out with
		// both requests.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_NoInternetConn));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Form_Saved_Success));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Form_Submit_Success));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Form_Delete_Confirmation));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_NeedInfo_Confirmation));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Reject_Confirmation));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Val_Upload_File));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Val_Required));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Minimum));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Maximum));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Form_Modified));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_WntToSave));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_NetworkError));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Select_Record));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Submit_Failed));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Copyright));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Rights_Reserved));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_offlineTitle));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_offlineDesc));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Saving));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_Submitting));
		// Lowercase msg_label keys are separate ids from the Msg_ keys and are used as they stand.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.msg_label_form_not_applicable));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Msg_confirm_delete));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.msg_label_bulk_update_success));

		//registration product
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_MODEL_REQUIRED));
		// SUPPORT_LOCAL_LABEL keys in the message list are read the same way as message keys; the
		// name prefix does not change how they are handled.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_BRAND_NAME_REQUIRED));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_MSG_SAVE_SUCCESS));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SERIAL_IS_REQUIRED));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_MSG_PLS_FILL_ALL_MENDATORY_FIELD));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQUIRED));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_MSG_VALID_MDL_REQUIRED));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_MSG_VALID_LOCTYPE_REQUIRED));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_MSG_VALID_LOC_REQUIRED));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.SUPPORT_LOCAL_MSG_MNDTRY_FIELD_MISSED));

		//new brand
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REQUIRED_SELECT_LOCALE));
		// LOCALE_MESG_CELLULAR1 and CELLULAR2 are message-only keys, while
		// LOCALE_MESG_CELLULAR_NTWRK, two lines down, is also in the label list.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MESG_CELLULAR1));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MESG_CELLULAR2));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MESG_CELLULAR_NTWRK));

		//Contact
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MSG_SAVED_SUCCESS));
		// The contact message keys follow LOCALE_MSG_SAVED_SUCCESS on the line above, a separate
		// id from LOCALE_MESG_SAVE_SUCCESS later.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MSG_VALID_ADDRESS_TYPE));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MSG_VALID_PHONE_TYPE));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MSG_CONFIRM_DELETE));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.Locale_Mesg_Valid_Contact_type_Message));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MSG_UNSUPPORTED_FILE));
		// label_parts_help_text is a label-named key placed in the message list.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.label_parts_help_text));

		// A single delete-success message stands alone.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_msg_delete_success));

		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_SERIAL));
		// REGISTRATION_FIELD_PROD_CATEGORY is read here and again at the end of this group, so it
		// appears twice among the 84 entries.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_CATEGORY));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_REG_PUR_LOC));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_REG_TYPE));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_CUST_ADDR1));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_CUST_ZIP));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_CUST_CITY));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_CUST_NUM));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_CUST_TYPE));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_ADD_TYPE));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_MODEL));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_BRAND));
		// Second REGISTRATION_FIELD_PROD_CATEGORY; the first entry stays, so two equal strings are
		// sent.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.REGISTRATION_FIELD_PROD_CATEGORY));
		// LOCALE_MESG_SAVE_SUCCESS differs from LOCALE_MSG_SAVED_SUCCESS in the contact group and
		// is a separate entry.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MESG_SAVE_SUCCESS));

		// The lowercase required-field keys are separate ids from the SUPPORT_LOCAL required keys
		// read earlier.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.local_label_productSerial_serialNumber_required));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.local_label_model_required));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.local_label_registration_type_required));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.local_label_brand_required));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.local_label_alert_reg_type_change));

		// Device-block, model-number and service-tag messages follow, then the fingerprint
		// subtitle.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.msg_code_device_block));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.msg_code_device_block_title));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.msg_code_valid_model_number));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.LOCALE_MSG_SERVICE_TAG_SUCCESS));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.local_msg_enable_fingerprint_subtitle));

		// Fingerprint and authentication messages continue, ending with the no-change message.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_msg_enable_fingerprint_description));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_msg_security_settings_alert));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_msg_invalid_biometric_alert));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_msg_label_authentication_failed));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.locale_msg_no_change_no_update));

		// rating_req and NO_FAVOURITES close the list.
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.rating_req));
		messageCodes.add(currentAPICtx.getResources().getString(com.selvimex.channelconnect.R.string.NO_FAVOURITES));
		// Returned as built, with the order matching the add calls above.
		return messageCodes;
	}
}
