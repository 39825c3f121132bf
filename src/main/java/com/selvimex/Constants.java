/*
 * Collects the app's shared names and numbers as constants of one interface: request and result
 * codes, bundle and intent keys, entity, catalog and field names found in records, status and
 * display text, server paths, file names, flags and size limits. Every field of an interface is
 * implicitly public, static and final, so each value here is a compile-time constant that other
 * classes read by qualified name or pick up unqualified by implementing the interface. Nothing
 * here runs or holds mutable state; pieces of the app are tied together only by value, so a sender
 * and a receiver, or a writer and a reader of a key, must agree on the same string or number.
 * Because compile-time constants are copied into each class that reads them, a changed value takes
 * effect in those classes only after they are recompiled.
 */
package com.selvimex;


/**
 * Declared as an interface, so a field needs no modifiers: each one below is public static final
 * whether or not it says so, and a class that implements Constants can use the names without the
 * Constants prefix. There are no methods, so implementing it adds only these names to the
 * implementing class's scope.
 */
public interface Constants {

        /**
         * ACTIVITY_TYPE_ACTION and LABEL_ACTION hold the same text "action", so a value stored
         * under any of the three is found under the others; equality is by string content, never
         * by which constant was used to write it.
         */
        String ACTION = "action";
        String ACCEPT = "Accept";
        String ABOUT = "About";
        String ABOUT_US = "About Us";
        String ACCESSORY = "accessory";
        /**
         * Holds the key name ACCESS_URL, not an address; the address itself is whatever was stored
         * under this key.
         */
        String ACCESS_URL = "ACCESS_URL";
        //Clent property
        String APP_CLIENT_PROPERTIES = "clientProperties";

        /**
         * Request
         */
        int ACTIVITY_REQ_CODE_MODEL = 1003;
        /**
         * Where one of these ints is given as the request code when a screen is opened for a
         * result, the same int comes back with that result, so the calling screen tells answers
         * apart only by this number. The values are chosen by hand rather than counted, so a new
         * code needs its value compared with every other int code in this interface.
         */
        int ACTIVITY_REQ_CODE_POSITION_CODES = 1017;
        int ACTIVITY_REQ_CODE_PRODUCT_CATEGORY = 1002;
        int ACTIVITY_REQ_CODE_PRODUCT_SERIAL_1 = 1001;
        int ACTIVITY_REQ_CODE_PRODUCT_SERIAL_2 = 1004;
        int ACTIVITY_REQ_CODE_PURCHASE_LOCATION = 1005;
        int ACTIVITY_REQ_CODE_ORIGINAL_SERIAL = 9087;
        int ACTIVITY_REQ_CODE_CUSTOMER = 1007;
        int ACTIVITY_REQ_CODE_CUSTOMER_REF = 1008;
        int ACTIVITY_REQ_CODE_POLICY_NUMBER = 1009;
        int ACTIVITY_REQ_CODE_COVERAGE_NUMBER = 1010;
        int ACTIVITY_REQ_CODE_RELATED = 1012;
        int ACTIVITY_REQ_CODE_EMAIL = 1013;
        int ACTIVITY_REQ_CODE_LOCATION_NO = 1014;
        int ACTIVITY_REQ_CODE_CAUSAL_PARTS = 1015;
        int ACTIVITY_REQ_CODE_PART_SERIALS = 1016;
        int ACTIVITY_REQ_CODE_CART = 1017;
        int ACTIVITY_REQ_CODE_PART_NO = 1018;
        int ACTIVITY_REQ_CODE_PARENT_MODEL = 1019;
        int ACTIVITY_REQ_CODE_MDL = 1063;
        int ACTIVITY_REQ_CODE_PARENT_SERIAL = 1020;
        int ACTIVITY_REQ_COMPONENT_CODE = 1021;
        int ACTIVITY_REQ_PURLOCNAME_CODE = 1021;
        int ACTIVITY_REQ_CODE_ACTIVITY_TYPES = 1979;
        int ACTIVITY_REQ_CODE_IMAGE_EDIT = 1099;
        int ACTIVITY_REQ_CODE_SCREEN_SHOT = 1089;
        int ACTIVITY_REQ_CODE_SALES_REP = 1044;
        int ACTIVITY_REQ_CODE_CTGR = 1062;
        int ACTIVITY_REQ_CODE_LOC_CODE = 1564;
        int ACTIVITY_REQ_CODE_FORM_SUMMARY = 1452;
        int ACTIVITY_REQ_CODE_ANNOTATE = 1245;
        int ACTIVITY_REQ_CODE_EMAIL_TEMPLATES = 2087;
        int ACTIVITY_REQ_CODE_CUSTOMER360 = 9999;
        int ACTIVITY_REQ_TECH = 15122;
        int ACTIVITY_REQ_CODE_SECTOR = 7651;

        /**
         * Register Intent
         */
        int ACTIVITY_ADDITIONAL_REP = 31115;
        /**
         * Used like the request codes above: the result of a lookup started from a screen is
         * matched back to it by this int alone, so two lookups started from one screen need
         * different values to be told apart.
         */
        int ACTIVITY_CARE_REP = 31114;
        int ACTIVITY_TECHNICAL_ASSISTANT = 31116;
        int ACTIVITY_BUSINESS_ENTITY_CONTACT = 31013;
        int ACTIVITY_BUSINESS_ENTITY_ALTERNATE_CONTACT = 31113;
        int ACTIVITY_SERVICERCONTACT = 31011;
        int ACTIVITY_REQUESTERCONTACT = 1026;
        int ACTIVITY_REQUESTER_ALTERNATE_CONTACT = 2017;
        int ACTIVITY_SHIPPING_ADRESS = 31012;
        int ACTIVITY_ACCESSORIESLOOKUP = 1027;
        int ACTIVITY_CUSTOMER_BUSINESS_ENTITY_ADDRESS = 1028;
        int ACTIVITY_REMEDY_SERVICE_BULLETIN = 1030;
        int ACTIVITY_BOM_WEB_SERVICE = 1029;
        int ACTIVITY_REQUESTEREXTN02CODE = 1031;
        int ACTIVITY_INBOX_REFINE_SEARCH = 2449;

        /**
         * A string among int codes: it is the key "phNumber" under which a phone number travels
         * with the request, not a request code itself.
         */
        String ACTIVITY_PHNUMBER = "phNumber";

        /**
         * The inspect and summary button codes are 3000 and 3330; like every int code here they
         * are compared by value, so their size carries no order the code checks.
         */
        int ACTIVITY_INSPECT_BUTTON = 3000;
        int ACTIVITY_SUMMERY_BUTTON = 3330;

        /**
         * ACTIVITY_REQ_CODE
         */
        int ACTIVITY_REG_SW_CODE = 1022;
        /**
         * Further result codes; the 3100 and 3101 pair and the 3637 to 3641 run are consecutive,
         * so adding a code inside either run means moving the ones after it.
         */
        int ACTIVITY_COMPONENT_CUSTOMER_CODE = 3100;
        int ACTIVITY_COMPONENT_ADDRESS_CODE = 3101;
        int ACTIVITY_PORVIDER_CODE = 31015;
        int ACTIVITY_IMPORT_CHECKOUT_CART = 31017;
        int ACTIVITY_REL_KO = 31021;
        int ACTIVITY_INSPECTED_BY = 31016;
        int ACTIVITY_RESET_VALUES = 31014;
        int ACTIVITY_MOVE_TO_PARTS_CATALOG = 3637;
        int ACTIVITY_COPY_MODE = 3638;
        int ACTIVITY_PART_SERIAL_PART_CODE = 3639;
        int ACTIVITY_PART_SERIAL_SUPPLIER_CODE = 3640;
        int ACTIVITY_PART_COMPONENTCODE = 3641;
        /**
         * Bundle keys are looked up by exact, case-sensitive text, so the code that puts an extra
         * and the code that reads it must use the same constant; a read under any other key gets
         * the getter's default (null for objects) instead of an error.
         */
        String BUNDLE_KEY_LABEL_TYPE = "KEY_LABEL_TYPE";
        String BUNDLE_KEY_CATALOG_NAMES_ARRAY = "KEY_CATALOG_NAMES_ARRAY";
        String BUNDLE_KEY_CATALOGS = "KEY_CATALOGS";
        String BUNDLE_KEY_LABELS = "KEY_LABELS";
        String BUNDLE_KEY_LABELS_OR_MESSAGES = "KEY_LABELS_OR_MESSAGES";
        String BUNDLE_KEY_CONTACT = "contact";
        /**
         * Holds "entityId", the same text as ENTITY_ID further down, so an extra written under one
         * of these constants is read under the other.
         */
        String BUNDLE_KEY_BUNDLE_KEY_ENTITY_ID = "entityId";
        String BUNDLE_KEY_BUNDLE_KEY_ENTITY_CODE = "entityCode";
        String BUNDLE_KEY_BUNDLE_KEY_ENTITY_STATUS = "entityStatus";
        /**
         * "entityType" is also the value of ENTITY_TYPE, BUNDLE_KEY_SEARCHENTITYTYPE and
         * LABEL_ENTITY_TYPE, so all four constants address one and the same key.
         */
        String BUNDLE_KEY_BUNDLE_KEY_ENTITY_TYPE = "entityType";
        String BUNDLE_KEY_BUNDLE_KEY_SECTION = "section";
        String BUNDLE_KEY_BUNDLE_KEY_TAB = "tab";
        String ACTION_SOURCE = "actionSource";
        String ACTION_TYPE = "actionType";


        /**
         * Lower-case status text; STATUS_ALLOCATED_SMALL holds the same "allocated", while
         * STATUS_ALLOCATED holds "Allocated", which String.equals treats as different.
         */
        String ALLOCATED_SMALL = "allocated";
        String APPROVED_SMALL = "approved";


        /**
         * Each value repeats its own constant name, so the text names the target screen when it is
         * passed around as a string; a receiver compares the text, so renaming a constant without
         * changing its value changes nothing at run time, while changing the value breaks any
         * receiver that still expects the old text.
         */
        String ACTIVITY_PUSH_NOTIFICATION = "ACTIVITY_PUSH_NOTIFICATION";
        String ACTIVITY_CUSTOMER360 = "ACTIVITY_CUSTOMER360";
        String ACTIVITY_CUSTOMER360_SEARCH = "ACTIVITY_CUSTOMER360_SEARCH";
        String ACTIVITY_VIEW_PARTNER360 = "ACTIVITY_VIEW_PARTNER360";
        String ACTIVITY_LIVE_SUPPORT = "ACTIVITY_LIVE_SUPPORT";
        String ACTIVITY_SERVICE_PLAN_TEMPLATE = "ACTIVITY_SERVICE_PLAN_TEMPLATE";
        String ACTIVITY_PURCHASE_ORDER_VIEW_SO_TEMPLATE = "ACTIVITY_PURCHASE_ORDER_VIEW_SO_TEMPLATE";
        String ACTIVITY_RETURNS_VIEW_SO_TEMPLATE = "ACTIVITY_RETURNS_VIEW_SO_TEMPLATE";
        String ACTIVITY_EMAIL_TEMPLATE_CODE = "ACTIVITY_EMAIL_TEMPLATE_CODE";
        String ACTIVITY_EMAIL_TEMPLATE_ID = "ACTIVITY_EMAIL_TEMPLATE_ID";
        String ACTIVITY_TO_OPEN_IF_IN_FOREGROUND = "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND";
        String ACTIVITY_CUSTOMER_360_VIEW = "ACTIVITY_CUSTOMER_360_VIEW";
        String ACTIVITY_SO_INDIRECT_TIME = "ACTIVITY_SO_INDIRECT_TIME";
        String ACTIVITY_SERVICE_ORDER_VIEW = "ACTIVITY_SERVICE_ORDER_VIEW";
        String ACTIVITY_INSPECTION_META = "ACTIVITY_INSPECTION_META";
        String ACTIVITY_PARTS_SUPPORT_NEW = "ACTIVITY_PARTS_SUPPORT_NEW";
        String ACTIVITY_WARRANTY_SUPPLIER_CLAIM_NEW = "ACTIVITY_WARRANTY_SUPPLIER_CLAIM_NEW";
        String ACTIVITY_PART_INFORMATION = "ACTIVITY_PART_INFORMATION";
        String ACTIVITY_INSPECTION_SUMMARY = "ACTIVITY_INSPECTION_SUMMARY";
        String ACTIVITY_SERVICE_OVERVIEW = "ACTIVITY_SERVICE_OVERVIEW";
        String ACTIVITY_WARRANTY_CLAIM_VIEW = "ACTIVITY_WARRANTY_CLAIM_VIEW";
        String ACTIVITY_WARRANTY_CLAIM_NEW = "ACTIVITY_WARRANTY_CLAIM_NEW";
        String ACTIVITY_SUPPORT_NEW = "ACTIVITY_SUPPORT_NEW";
        String ACTIVITY_SUPPORT_VIEW = "ACTIVITY_SUPPORT_VIEW";
        String ACTIVITY_SERVICE_QUOTE_NEW = "ACTIVITY_SERVICE_QUOTE_NEW";
        String ACTIVITY_SERVICE_QUOTE_VIEW = "ACTIVITY_SERVICE_QUOTE_VIEW";
        String ACTIVITY_SERVICE_ORDER_NEW = "ACTIVITY_SERVICE_ORDER_NEW";
        String ACTIVITY_PARTS_ORDER_NAVIGATION = "ACTIVITY_PARTS_ORDER_NAVIGATION";
        String ACTIVITY_PARTS_RETURNS_NAVIGATION = "ACTIVITY_PARTS_RETURNS_NAVIGATION";
        String ACTIVITY_PURCHASE_ORDER_VIEW = "ACTIVITY_PURCHASE_ORDER_VIEW";
        String ACTIVITY_PURCHASE_ORDER_EDIT = "ACTIVITY_PURCHASE_ORDER_EDIT";
        String ACTIVITY_RETURNS_EDIT = "ACTIVITY_RETURNS_EDIT";
        String ACTIVITY_SUPPORT_EDIT = "ACTIVITY_SUPPORT_EDIT";
        String ACTIVITY_SUPPORT_META = "ACTIVITY_SUPPORT_META";
        String ACTIVITY_FORMS_NEW = "ACTIVITY_FORMS_NEW";
        String ACTIVITY_PRODUCT_DETAILS = "ACTIVITY_PRODUCT_DETAILS";
        String ACTIVITY_INSP_VIEW = "ACTIVITY_INSP_VIEW";
        String ACTIVITY_INSP_NEW = "ACTIVITY_INSP_NEW";
        String ACTIVITY_INSP_FORM_ACTIVITY = "ACTIVITY_INSP_FORM_ACTIVITY";
        String ACTIVITY_REGISTARTION_META = "ACTIVITY_REGISTARTION_META";
        String ACTIVITY_REGISTRATION_VIEW = "ACTIVITY_REGISTRATION_VIEW";
        String ACTIVITY_REGISTRATION_EDIT = "ACTIVITY_REGISTRATION_EDIT";
        String ACTIVITY_REGISTRATION_NEW = "ACTIVITY_REGISTRATION_NEW";
        String ACTIVITY_PRODUCT_INFORMATION_VIEW = "ACTIVITY_PRODUCT_INFORMATION_VIEW";
        String ACTIVITY_PRODUCT_INFORMATION_SEARCH = "ACTIVITY_PRODUCT_INFORMATION_SEARCH";
        String ACTIVITY_PRODUCTCATEGORYINFO = "ACTIVITY_PRODUCTCATEGORYINFO";
        /**
         * Display text with a space and mixed case, unlike the identifier-style values around it,
         * so it can be compared only with text written in exactly this form.
         */
        String BULK_CHECKLIST = "Bulk CheckList";
        String BULK_CHECKLIST_CUSTOMER = "Customers";
        /**
         * Unlike the display text above, this value is identifier-style and equal to its own name.
         */
        String BULK_REGISTRATION_BY_INVOICE = "BULK_REGISTRATION_BY_INVOICE";


        //ACTION MODE

        String ACTION_CATEGORY = "actionCategory";
        /**
         * Lower-case "add"; an exact comparison will not match "Add" or "ADD".
         */
        String ADD = "add";

        /**
         * An activity type code compared as exact text, underscores and mixed case included.
         */
        String ACTIVITY_TYPE_TEXT_NOTIFY_CODE = "Product_Share_Sms";


        /**
         * Sharedpreference string
         */
        String APP_PROPERTY_RED5PRO_APP = "red5ProApp";
        /**
         * Property names under which client settings are read; each is camelCase exactly as
         * stored, so a lookup of "enablemfa" would not find "enableMFA". ENABLEAMPMFORMAT further
         * down holds the same "enableAMPMFormat" as APP_PROPERTY_ENABLE_AMPM_FORMAT, so both read
         * one setting.
         */
        String APP_PROPERTY_MEDIA_STREAM_URL = "mediaStreamURL";
        String APP_PROPERTY_ENABLE_ENTITY_LOCK = "enableEntityLock";
        String APP_PROPERTY_ENABLE_MFA = "enableMFA";
        String APP_PROPERTY_SHOW_MFA_IN_USER = "showMFAInUser";
        String APP_PROPERTY_ENABLE_PWD_POLICY = "enablePasswordPolicy";
        String APP_PROPERTY_ENABLE_AMPM_FORMAT = "enableAMPMFormat";
        String APP_PROPERTY_ENVIRONMENT = "environment";
        String APP_PROPERTY_ENABLE_LOCK_RTC = "enableLockRTC";
        /**
         * Names of settings that hold lists of file types; the key names the list, the file types
         * themselves come from the stored setting.
         */
        String APP_PROPERTY_IMAGE_FILE_TYPES = "imageFileTypes";
        String APP_PROPERTY_ALLOWED_3D_FILE_TYPES = "allowed3DFileTypes";

        /**
         * Capitalised words such as "Activity" and "Application" are plain labels; they match only
         * text with the same capital letter.
         */
        String ACTIVITY = "Activity";
        String APPLICATION = "Application";
        String BUNDLE_ENTITY_XREF_OBJECT = "entityXRef";
        String APP_MSG = "App Message";
        String ATTACHMENTS_COMMENTS = "attachments_comments_Side";
        //Bundle Keys

        String ACTION_BAR_NAME = "ACTION_BAR_NAME";
        /**
         * A snake_case key, unlike the camelCase property names above; readers must use it letter
         * for letter.
         */
        String ANDROID_UTILS_SERVICES = "android_utils_services";
        String BUNDLE_KEY_FORCE_DOWNLOAD = "FORCE_DOWNLOAD";
        String BUNDLE_KEY_ENTITY_RELATION_STRING = "ENTITY_RELATION_STRING";
        /**
         * "Approved" is also the value of STATUS_APPROVED, while APPROVED_SMALL is "approved"; an
         * exact comparison matches only the capitalised form here.
         */
        String APPROVED = "Approved";

        //tab names
        public static final String BUNDLE_KEY_ENTITY_NAME_TAB1 = "ENTITY_NAME_TAB1";
        /**
         * Tab keys come in pairs, an entity name and a label, for each of two tabs; a screen that
         * shows both tabs reads all four, and the TAB1 or TAB2 suffix is all that keeps the pairs
         * apart.
         */
        public static final String BUNDLE_KEY_ENTITY_NAME_TAB2 = "ENTITY_NAME_TAB2";
        public static final String BUNDLE_KEY_LABEL_NAME_TAB1 = "LABEL_NAME_TAB1";
        public static final String BUNDLE_KEY_LABEL_NAME_TAB2 = "LABEL_NAME_TAB2";


        /**
         * The key text differs from the constant name by the missing BUNDLE_ prefix; readers go by
         * the value "KEY_META", so only this constant should be used to read it.
         */
        String BUNDLE_KEY_META = "KEY_META";
        String BUNDLE_DOWNLOAD_TYPE_NAME = "DOWNLOAD_TYPE_NAME";
        String BUNDLE_KEY_APP_PROPERTIES = "KEY_APP_PROPERTIES";
        String BUNDLE_KEY_CLIENT_META = "BUNDLE_KEY_CLIENT_META";
        /**
         * A package-qualified action name, which is the Android convention for custom broadcasts
         * and extras so they stay separate from other apps'; a receiver must register this exact
         * string, and it uses a different package segment from the GET_ action names further down.
         */
        String APPLICATION_LABELS_DOWNLOAD_COMPLETE_INTENT = "com.selvimex.pdi.app_labels_download_complete_intent";
        /**
         * An int code kept apart from the string keys around it; like the request codes it is
         * matched by value only.
         */
        int APP_CACHE_INTENT_REQUEST_CODE = 11111;
        String BUNDLE_KEY_MODEL = "MODEL";
        String BUNDLE_KEY_ATTACH_DATA = "BUNDLE_KEY_ATTACH_DATA";
        String BUNDLE_KEY_BUSINESSENTITYCONTACT_OBJ = "business_entity_conact";
        String ACTIVITY_TYPE_MEDIA_GALLERY = "media gallery";
        /**
         * Five severity levels numbered 1 to 5 with no gaps, so code that takes the level as a
         * number can compare levels with less-than and greater-than; the file itself does not say
         * which end is the most severe.
         */
        int APP_MESSAGE_SEVERITY_1 = 1;
        int APP_MESSAGE_SEVERITY_2 = 2;
        int APP_MESSAGE_SEVERITY_3 = 3;
        int APP_MESSAGE_SEVERITY_4 = 4;
        int APP_MESSAGE_SEVERITY_5 = 5;
        /**
         * Key under which a list of app messages travels; the severity constants above are values
         * inside those messages, not keys.
         */
        String APP_MESSAGES_LIST = "APP_MESSAGES_LIST";

        String BRAND = "Brand";
    /**
     * Key name for branding JSON; the related file names for search branding, ending in .json, are
     * declared further down.
     */
    String BRANDING_JSON = "BRANDING_JSON";
        String BRAND_CODE = "brandCode";
        String BUNDLE_KEY_BRAND_CODE = "BRAND_CODE";

        String APP_PROPERTIES = "app_properties";

        /**
         * Holds "failure", the same text as KC_ADVANCESEARCH_FAILURE, so a check for either
         * constant matches a result marked with the other.
         */
        String BARCODE_FAILURE="failure";
        String BARCODE_STRING = "barcodeString";

        /**
         * Relative paths start with a slash and are joined after a base address; BASE_URL below is
         * only the key under which that base is kept, so the full address is the stored base
         * followed by this path.
         */
        String BECONTACT_USER_BY_EMAIL = "/user/byEmail";
        String BASE_URL = "BASE_URL";

        String BECONTACT_SAVE_URL = "/beContact/save";
        /**
         * The two auto-determine flags are camelCase setting names that differ only by the word
         * Registration; each names its own setting.
         */
        String AUTO_DETERMINE_POLICY = "autoDeterminePolicy";

        String AUTO_DETERMINE_REGISTRATION_POLICY = "autoDetermineRegistrationPolicy";
        /**
         * Boolean extras are read with a default when absent, so a screen opened without
         * IS_VIEW_MODE behaves as if the flag had its default value.
         */
        String BUNDLE_KEY_IS_VIEW_MODE = "IS_VIEW_MODE";
        String BUNDLE_KEY_EMAIL = "email";
        String BUNDLE_KEY_IS_MAIL = "is_mail_check";
        /**
         * These bundle keys reuse record field names with the master_ prefix, so the same string
         * can name both an extra and a field of a search record.
         */
        String BUNDLE_KEY_INDEX_STATUS_NAME = "master_IndexStatusName";
        String BUNDLE_KEY_INDEX_STATUS = "master_IndexStatus";

        String BE_BASIC_INFO = "BE_BASIC_INFO";


        /**
         * Flags keyed by upper-case names; the key text equals the constant name without its
         * BUNDLE_KEY_ prefix.
         */
        String BUNDLE_KEY_IS_EMAIL_EDITABLE = "IS_EMAIL_EDITABLE";
        String BUNDLE_KEY_HIDE_CERTIFICATE = "HIDE_CERTIFICATE";
        String BLACKBOX_TENANT_CODE = "BLACKBOX";
        String AUTH_USER_PSWRD = "AUTH_USER_PSWRD";
        String ATTACHMENT = "attachment";
        /**
         * Activity type values in lower case; several of them repeat in the longer list further
         * down (for example "attachment", "video" and "email"), and equal text means equal type
         * whichever constant produced it.
         */
        String ACTIVITY_TYPE_KNOWLEDGE = "knowledge";
        String ACTIVITY_TYPE_RESOLUTION = "resolution";
        String ACTIVITY_TYPE_TEXT = "text";
        String ACTIVITY_TYPE_CALL = "call";
        String ASSIGN = "assign";


        /**
         * A dotted field path, "brand.name", rather than a single key; code that splits on dots
         * sees two parts, brand and name.
         */
        String BRAND_NAME = "brand.name";


        /**
         * Same text as ACTIVITY_TYPE_ONVIDEO and VIDEO, so all three constants name one activity
         * type.
         */
        String ACTIVITY_TYPE_VIDEO = "video";

    /**
     * An upper-case key for client metadata of the inbox; it is separate from the INBOX_META key
     * further down.
     */
    String BUNDLE_KEY_SB_INBOX_CLIENT_META = "SB_INBOX_CLIENT_META";

    String BUNDLE_KEY_FAILURE_ALERT = "failure_alert";

    /**
     * key names for the intent
     */
    String BUNDLE_KEY_PRINT_BLANK_PDF = "printBlankPdf";
    /**
     * Keys for PDF output: a blank form, a filtered form and the full form each have their own
     * boolean-style key, with the cache path and form id travelling alongside them.
     */
    String BUNDLE_KEY_FILTER_PDF = "filterPdf";
    String BUNDLE_KEY_FULL_PDF = "fullPdf";
    String BUNDLE_KEY_CACHE_PATH = "cachePath";
    String BUNDLE_KEY_FORM_ID = "formId";
    /**
     * The value is the single word "request", with no BUNDLE_KEY prefix in the text.
     */
    String BUNDLE_KEYREQUEST = "request";
    String BUNDLE_KEY_IS_FROM_EDIT = "BUNDLE_KEY_IS_FROM_EDIT";
    String BRAND_PANEL_ENTITY_NAME = "BrandPanel";

    /**
     * Date format and locale keys; the values that go under them are format kinds such as
     * DATE_FORMAT_DATE_TIME and the locale's code.
     */
    String BUNDLE_KEY_DATE_FORMAT = "KEY_DATE_FORMAT";
    String BUNDLE_KEY_LOCALE = "KEY_LOCALE";
    String BUNDLE_KEY_PREVIOUS_SELECTED_DATE = "previous_selected_date";
    /**
     * Mixed spellings: ACTIVITY_TYPE_NAME and ACTIVITY_TYPE hold upper-case text while
     * ACTIVITY_TYPE_ID and ACTIVITY_TYPE_DESC hold camelCase, so each key has to be read with its
     * own constant.
     */
    String ACTIVITY_TYPE_NAME = "ACTIVITY_TYPE_NAME";
    String ACTIVITY_TYPE_ID = "activityTypeId";
    String ACTIVITY_TYPE = "ACTIVITY_TYPE";
    String ACTIVITY_TYPE_DESC = "activityTypeDesc";
    /**
     * "all" is an activity type value in the same set as the specific types below it, so a filter
     * on this value is compared exactly like any other type.
     */
    String ACTIVITY_TYPE_ALL = "all";
    String ACTIVITY_TYPE_COMMENTS = "comments";
    String ACTIVITY_TYPE_ACTION = "action";
    String ACTIVITY_TYPE_EMAILS = "emails";
    String ACTIVITY_TYPE_ATTACHMENTS = "attachments";
    /**
     * "attachment" appears both here and in ATTACHMENT and ACTIVITY_TYPE_ATTACHMENT above, while
     * ACTIVITY_TYPE_ATTACHMENTS is the plural "attachments"; the singular and plural forms never
     * match each other.
     */
    String ACTIVITY_TYPE_ATTACHMENT = "attachment";
    String ACTIVITY_TYPE_CALLS = "calls";
    String ACTIVITY_TYPE_ONVIDEO = "video";
    String ACTIVITY_TYPE_SMS = "sms";
    String ACTIVITY_TYPE_EMAIL = "email";
    String ACTIVITY_TYPE_PRINT = "print";
    String ACTIVITY_TYPE_EXPERT_HELP = "expert help";
    /**
     * ACTIVITY_TYPE_MODE is the key, and "view" or "new" from the next two constants are the
     * values expected under it.
     */
    String ACTIVITY_TYPE_MODE = "ACTIVITY_TYPE_MODE";
    String ACTIVITY_TYPE_MODE_VIEW = "view";
    String ACTIVITY_TYPE_MODE_NEW = "new";
    String ACTIVITY_TYPE_COMMENT = "comment";
    String ACTIVITY_TYPE_ASSIGN = "assign";

    //keys for passing data from one activity to another
    String BUNDLE_KEY_MOVE_TO_TRANSFER = "moveToTransferMode";
    /**
     * Origin flags travel as booleans under these keys; the key text is camelCase for some and
     * upper-case for others, so each has to be read with its own constant.
     */
    String BUNDLE_KEY_IS_FROM_MY_PRODUCTS = "isFromMyProducts";
    String BUNDLE_KEY_IS_FROM_PARTS_SEARCH = "BUNDLE_KEY_IS_FROM_PARTS_SEARCH";
    String BUNDLE_KEY_RETRIEVE_PRODUCT_DETAILS_FROM_SERIAL = "RETRIEVE_PRODUCT_DETAILS_FROM_SERIAL";
    String BUNDLE_KEY_IS_NEW_ITEM_CREATING = "IS_NEW_ITEM_CREATING";

    /**
     * Key for an offline title; the value equals the constant name.
     */
    String BUNDLE_KEY_OFFLINE_TITLE = "BUNDLE_KEY_OFFLINE_TITLE";

	/**
	 * EDIT TEXT CHANGE DELAY
	 */
	int EDIT_TEXT_CHANGE_DELAY = 1500;

	/**
	 * EDIT TEXT CHANGE DELAY
	 */
	int EDIT_TEXT_CHANGE_DELAY_3500 = 3500;

	/**
	 * EDIT TEXT CHANGE DELAY
	 */
	int EDIT_TEXT_CHANGE_DELAY_EXTENDED_2000 = 2000;

	/**
	 * Holds "master_Title", a record field name, while MASTER_TITLE further down holds plain
	 * "title"; the two are different keys.
	 */
	String BUNDLE_KEY_TITLE = "master_Title";

	/**
	 * Selection keys; SELECTED_ID here and SELECTED_ENTITY_ID further down are separate keys even
	 * though both carry a chosen id.
	 */
	String BUNDLE_KEY_SELECTED_ID = "SELECTED_ID";

	String BUNDLE_KEY_TOTAL_SIZE = "totalSize";

	String BUNDLE_KEY_VERSION = "version";

	/**
	 * Holds "serialNumber", also the value of FIELD_SERIAL_NUMBER and FIELD_PART_SRL_PART_SRLNUM,
	 * while BUNDLE_KEY_SERIAL_NUMBER holds "SERIAL_NUMBER"; the upper-case and camelCase keys are
	 * different.
	 */
	String BUNDLE_SERIAL_NUMBER = "serialNumber";

	String BUNDLE_KEY_SELECTED_SERIAL_NUM = "SELECTED_SERIAL_NUM";

	String BUNDLE_KEY_SELECTED_MODEL_NUM = "SELECTED_MODEL_NUM";

	String BUNDLE_KEY_USER_ID = "KEY_USER_ID";

	String BUNDLE_KEY_SERIAL_NUMBER = "SERIAL_NUMBER";

	String BUNDLE_KEY_SYNC_CLIENT_META = "KEY_SYNC_CLIENT_META";

	/**
	 * camelCase source keys; SOURCE_ENTITY_ID and SOURCE_ENTITY_TYPE further down hold the same
	 * two strings, so both sets address the same extras.
	 */
	String BUNDLE_KEY_SOURCEENTITYID = "sourceEntityId";

	String BUNDLE_KEY_SOURCEENTITYTYPE = "sourceEntityType";

	String BUNDLE_KEY_SEARCHENTITYTYPE = "entityType";

	/**
	 * BUNDLE_KEY_SERVICE_URL and BUNDLE_SERVICE_URL both hold "service_url", so a value put under
	 * either is read under the other.
	 */
	String BUNDLE_KEY_SERVICE_URL = "service_url";

	String BUNDLE_SERVICE_URL = "service_url";
	/**
	 * TEXT FOR DOWNLOAD OFFLINE MODE LABEL ENABLED
	 */
	String DOWNLOAD_OFFLINE_LABEL = "download_icon";

	/**
	 * ELECT TO DOWNLOAD OFFLINE OPTION
	 */
	String DWNLD_OFFL = "Download for Offline";

	/**
	 * A compile-time constant false: code inside an if on this value is left out by the compiler,
	 * and setting it to true takes effect only in classes recompiled afterwards.
	 */
	boolean ENABLE_OFFLINE_DOWNLOAD = false;

	/**
	 * Works like ENABLE_OFFLINE_DOWNLOAD above: it is fixed at compile time, not read from
	 * settings.
	 */
	boolean ENABLE_PRINT_PDF = false;

	/**
	 * "entityType" is shared with the bundle keys noted above, and ENTITY_TYPE_XREF holds
	 * "EntityType" with a capital E, a different key.
	 */
	String ENTITY_TYPE = "entityType";
	/**
	 * Key for a map of errors; the value equals the constant name.
	 */
	String ERR_MAP = "ERR_MAP";

	String ENTITY_ID = "entityId";

	/**
	 * Holds "PlanRegistration", the same text as PLAN_REGISTRATION further down.
	 */
	String ENTITY_TYPE_VALUE = "PlanRegistration";

	String ENTITY_TYPE_XREF = "EntityType";

	/**
	 * Cross-reference type names are capitalised ("EntityType", "EntityLockEntityType"), unlike
	 * the camelCase keys beside them.
	 */
	String ENTITY_TYPE_LOCK_XREF = "EntityLockEntityType";

	String ENTITY_LOCK_INFO = "entityLockInfo";

	/**
	 * A full sentence rather than a code; any comparison against it depends on the exact wording,
	 * spaces and capitalisation.
	 */
	String ENTITY_LOCK_NOT_REQUIRED = "Entity lock not required";

	/**
	 * An underscore joins the entity part and the field part, the same flattened style as the
	 * FIELD_ keys below.
	 */
	String ENTITY_SCHEDULE_RESOURCE = "entitySchedule_resourceCode";

	/**
	 * "BrandPanel" is also the value of BRAND_PANEL_ENTITY_NAME, and the category and model panel
	 * names repeat in CATEGORY_PANEL_ENTITY_NAME and MODEL_PANEL_ENTITY_NAME.
	 */
	String ENTITY_BRAND_PANEL = "BrandPanel";

	String ENTITY_MODEL_PANEL = "ModelPanel";

	String ENTITY_CATEGORY_PANEL = "CategoryPanel";

	String CATEGORY_PANEL_ENTITY_NAME = "CategoryPanel";

	/**
	 * Category and subcategory keys differ only by the Sub part, and both are camelCase.
	 */
	String ENTITY_CATEGORY = "entityCategory";

	String ENTITY_SUBCATEGORY = "entitySubCategory";

	/**
	 * Form field ids as the forms define them; several begin with "txterr", and they have to be
	 * used letter for letter, since a form field is found only by its exact id.
	 */
	String FIELD_PART_CMP_CMPCODE = "txterrcompcode";

	String FIELD_PART_CMP_STRCODE = "structureCode";


	String FIELD_PART_KIT_ENDDATE = "txterrenddt";

	/**
	 * A flattened path where 0 is a list index: this field is the part code of the first item in
	 * partKitItems, and a second item would use partKitItems_1_part_code.
	 */
	String FIELD_PART_KIT_LIST_ITEM_PART_CODE = "partKitItems_0_part_code";

	/**
	 * Entity names are capitalised words such as "EPCSearch" and "ReturnLookup", and each must
	 * match the name the server defines.
	 */
	String ENTITYNAME_EPCSEARCH = "EPCSearch";

	String ENTITYNAME_RETURNLOOKUP = "ReturnLookup";
	
	String ENTITY_NAME_TECH_LOOKUP = "TechnicianLookup";
	
	/**
	 * "Part" is also PART_CODE_SERACH_ENTITYNAME, and "ProductCatalogLookup" on the next constant
	 * repeats in ENTITY_NAME_PRODUCT_CATALOG_LOOKUP and REG_ENITITY_NAME_PRODUCT_CATALOG_LOOKUP,
	 * so several constants name one entity.
	 */
	String ENITITY_NAME_PART = "Part";
	
	String ENITITY_NAME_PRODUCT_CATALOG_LOOKUP = "ProductCatalogLookup";
	
	/**
	 * Search request types in lower case: "count", "search" and "current_location", each compared
	 * as whole text.
	 */
	String ELASTIC_SEARCH_TYPE_COUNT= "count";

	String ELASTIC_SEARCH_TYPE_SEARCH= "search";

	String ELASTIC_SEARCH_TYPE_CURRENT_LOCATION= "current_location";

	/**
	 * File names ending in .json; a file with exactly this name must exist wherever the reader
	 * looks, as the name is not built from parts.
	 */
	String ELASTIC_BRANDING_JSON_NAME_CSMD = "elastic_brnding_csmd.json";

	String ELASTIC_BRANDING_JSON_NAME_ELECTROLUX = "elastic_brnding_northwind.json";

	/**
	 * The two time-off entity names differ only by the trailing Tech.
	 */
	String ENITITY_NAME_INDIRECT_TIME = "TechnicianTimeOff";

	String ENITITY_NAME_INDIRECCT_TIME_TECH = "TechnicianTimeOffTech";


	String ENTITY_NAME_MYORGSUPPORTREQUESTWQ = "MyOrgSupportRequestWQ";

	/**
	 * A lower-case snake_case key; TENANT_ID further down is an int value, not a key.
	 */
	String EXCLUDE_TENANT_ID = "exclude_tenant_id";
	String EXTENSION_15_VALUE = "mobile-android";

	/**
	 * Pairs with URL_ENTITY_LOCK_AQUIRE, "/entitylock/acquire", further down: both paths sit under
	 * /entitylock and differ only in the last segment.
	 */
	String ENTITYLOCK_RELEASE = "/entitylock/release";
	/**
	 * Key under which the environment's name is kept, not the name itself.
	 */
	String ENV_NAME = "ENV_NAME";

	/**
	 * Catalog names are single capitalised words with no spaces, each matching a catalog the
	 * server defines.
	 */
	String CATALOG_PHONETYPE = "PhoneType";
	
	String CATALOG_GEOGRAPHICREGION = "GeographicRegion";

	String CATALOG_PROFORMAINVOICECOUNTRY = "ProformaInvoiceCountry";
	
	String CATALOG_CHARGEUOM = "ChargeUOM";
	
	String CATALOG_BUSINESSENTITYDEPARTMENTTYPE = "BusinessEntityDepartmentType";
	
	String CATALOG_BUSINESSENTITYCONTACTTYPE = "BusinessEntityContactType";
	
	String CATALOG_OTHERCHARGETYPE = "OtherChargeType";
	
	String CATALOG_PREFERREDCONTACTMETHOD = "PreferredContactMethod";
	
	/**
	 * Unlike the capitalised catalog names, this is a camelCase key.
	 */
	String CATALOG_ASSETS = "catalogAssets";

	String CATALOG_SUPPORT_REQUEST_CATEGORY = "SupportRequestCategory";

	String CATALOG_DEFN = "CATALOG_DEFN";

	/**
	 * "code" is also the value of LABEL_POLICY_CODE and PURCHASE_LOCATION_CODE, so these three
	 * constants read the same field.
	 */
	String CODE = "code";
	
	/**
	 * Catalog entry codes are capitalised words; the entry code "ShoppingCart" further down
	 * follows the same style.
	 */
	String CATALOG_ENTRY_CODE_PARTS_CATALOG = "PartsCatalog";
	
	String CATALOG_ENTRY_CODES_SB_FEEDBACK = "VocCatalog";
	
	/**
	 * Knowledge entity names; several are "Knowledge" followed by a suffix, and each is a separate
	 * entity as far as exact comparison goes.
	 */
	String ENTITIY_NAME_KNOWLEDGE = "Knowledge";

	String ENTITIY_NAME_ACTIVEPOLICIES = "ActiveConsentDefinition";

	String ENTITIY_NAME_HELP_DOCS = "KnowledgeHPOffline";
	String ENTITIY_NAME_HELP_PUBLIC = "KnowledgeHPPublic";

	/**
	 * The entity name is "UserActionLog", a single capitalised word.
	 */
	String ENTITIYNAME_USER_ACTION_LOG = "UserActionLog";
	
	/**
	 * "ProductCategory" here is also held by CATEGORY, LOOKUP_PRODUCTCATEGORY and
	 * REG_ENITITY_NAME_PRODUCT_CATEGORY.
	 */
	String ENTITY_NAME_PRODUCT_CATEGORY = "ProductCategory";
	
	String ENTITY_NAME_PART_SERIAL = "PartSerial";
	
	String ENTITY_NAME_PRODUCT_SERIAL_LOOKUP = "ProductSerialLookup";
	
	/**
	 * Knowledge variants each add a suffix, such as OM, WSM, SB or AI, to "Knowledge"; the suffix
	 * alone separates them.
	 */
	String ENTITY_NAME_KNOWLEDGE_OM = "KnowledgeOM";
	
	String ENTITY_NAME_KNOWLEDGE_LANGUAGE = "KnowledgeLanguage";
	
	String ENTITY_NAME_KNOWLEDGE_WSM = "KnowledgeWSM";
	
	String ENTITY_NAME_KNOWLWDGE_SERVICE_BULLETIN = "KnowledgeSB";
	
	String ENTITY_NAME_KNOWLEDGE_AI = "KnowledgeAI";
	
	String ENTITY_NAME_KNOWLEDGE_ALL_LANGUAGES = "KnowledgeAllLanguages";
	
	String ENTITY_NAME_KNOWLEDGE_PRODUCT_SERIAL = "KnowledgeProductSerialLookup";

	String ENTITY_NAME_KNOWLEDGE_FT = "KnowledgeFT";

	/**
	 * Business-entity entity names; "BusinessEntityContacts" here and "BusinessEntityContact" in
	 * REG_ENTITY_NAME_EMAIL further down differ only by a trailing s, and are two entity names.
	 */
	String ENTITY_NAME_BUSINESS_ENTITY_CONTACTS_LOOKUP = "BusinessEntityContactsLookup";
	
	String ENTITY_NAME_BUSINESS_ENTITY_FILTER = "BusinessEntityFilter";
	
	String ENTITY_NAME_RELATIONAL_BUSINESS_ENTITY_ADDRESS = "RelationalBusinessEntityAddress";
	
	String ENTITY_NAME_EMAIL_CONTACTS = "BusinessEntityContacts";
	
	String ENTITY_NAME_CUSTOMER_BUSINESS_ENTITY_INFO = "CustomerBusinessEntity_Info";
	
	String ENTITY_NAME_PRODUCT_CATALOG_LOOKUP = "ProductCatalogLookup";
	
	String ENTITY_NAME_CUSTOMER_PRODUCTS = "CustomerProducts";

    /**
     * Format kinds rather than patterns: "DateTime", "Date", "Number" and "Decimal" name how a
     * value is shown, while the actual pattern strings are the SCHEDULE_DATE_FORMAT constants
     * further down.
     */
    String DATE_FORMAT_DATE_TIME = "DateTime";

    String DATE_FORMAT_DATE = "Date";

    String DATE_FORMAT_DATE_NUMBER = "Number";

    String DATE_FORMAT_DATE_DECIMAL = "Decimal";

	/**
	 * "BomItem" is the entity name; the next constant is a separate key in upper case.
	 */
	String ENTITY_NAME_BOM_ITEM = "BomItem";
	
	String BomI_ITemToParts = "BOMITEM_TOPARTS";

	/**
	 * Lower-case status words; COMPLETE_SMALL further down is "complete" and this one is
	 * "completed", so the two never match each other.
	 */
	String COMPLETED_SMALL = "completed";

	String CLOSED_SMALL = "closed";

	String DELETE_SMALL = "deleted";

	/**
	 * Key for a list of comment objects; the value equals the constant name.
	 */
	String COMMENTS_LIST_OBJ="COMMENTS_LIST_OBJ";

	/**
	 * Download area names; "Downloads" is display text, while DOWNLOADS_KEY holds the lower-case
	 * key "downloads_key".
	 */
	String DWNDS_SB_INSPECTION = "sb_inspection";

	String DOWNLOADS = "Downloads";

	String FEEDBACK = "Feedback";

	String DOWNLOADS_KEY = "downloads_key";

	/**
	 * Contains an ampersand and spaces; if placed in a URL query without encoding, the ampersand
	 * would split it into two parameters.
	 */
	String CATALOG_ENTRY_CLEAN_AND_CAL_CODE = "Clean & Cal";
	
	String CATALOG_ENTRY_TAX_CODE = "Tax";
	
	String CATALOG_ENTRY_DESTINATION_CODE = "Destination";
	
	String CATALOG_ENTRY_PACKING_COST_CODE = "PackingCost";
	
	String CATALOG_ENTRY_CODE_SHOPPING_CART = "ShoppingCart";
	
	String CATALOG_ENTRY_CODE_OTHER = "Other";
	
	/**
	 * The key text is "DOWNLOADD_FORM_DEF", with two Ds, which is not the constant's name; readers
	 * have to use this constant, since retyping the name gives a different key.
	 */
	String DOWNLOAD_FORM_DEF = "DOWNLOADD_FORM_DEF";

	/**
	 * camelCase "categoryCode"; KC_COUCH_DB_KEY_CATEGORY_CODES and LABEL_CATEGORY_CODES hold the
	 * plural "categoryCodes", a different key.
	 */
	String CATEGORY_CODE = "categoryCode";

	/**
	 * Display labels with spaces, such as "Coverage Number" and "Customer Reference", are for
	 * showing, not for use as keys.
	 */
	String COVERAGE_NUMBER = "Coverage Number";

	String CUSTOMER_ID = "CUSTOMER_ID";

	String DOMAIN_OBJECT = "DOMAIN_OBJECT";

	String ENTITY_RESOLUTION = "entityResolution";

	String CUSTOMER_REFERENCE = "Customer Reference";

	// Edit Mode Comments
	int EDIT_MODE_CONSTATNT = 4;

	/**
	 * Column positions in a row: index 0 is the part code and index 1 the quantity, so a row read
	 * as code then quantity maps field by field.
	 */
	int COLUMN_PART_CODE = 0;

	int COLUMN_PART_QUANTITY = 1;

	/**
	 * A context menu position; the full set of these positions is declared further down.
	 */
	int CONTEXT_MENU_ITEM_DOWNLOAD = 5;

	/**
	 * "comment" is also ACTIVITY_TYPE_COMMENT, while COMMENT_TYPE is the key "comment_type".
	 */
	String COMMENT = "comment";

	/**
	 * Display words for the time clock; the menu option codes for the same actions are CLK_OUT and
	 * CLK_IN further down, and the status values are "Clocked-In" and "Clocked-out".
	 */
	String CLOCK_OUT = "Clock-Out";

	String CLOCK_IN = "Clock-In";

	/**
	 * A snake_case key for child business-entity codes.
	 */
	String CHILD_BE_CODES = "child_be_codes";

	/**
	 * Holds 2000, equal to EDIT_TEXT_CHANGE_DELAY_EXTENDED_2000 above.
	 */
	int EDIT_TEXT_CHANGE_DELAY_EXTENDED_SUPPORT = 2000;

	/**
	 * "Completed" is also the value of STATUS_COMPLETED_CODE and STATUS_COMPLETED.
	 */
	String COMPLETED = "Completed";

	String CODEC_IV = "codec_iv";

	String CODEC_KEY = "codec_key";

	/**
	 * Lower-case "yes", unlike YES ("Y") and LABEL_YES ("YES") further down; the three never match
	 * each other.
	 */
	String CODE_YES = "yes";

	/**
	 * The catalog name "UserOrganizationType" is also held by ENTITY_TYPE_USER_ORGANIZATION_TYPE.
	 */
	String CUSTOMER_PARENT_ENTITY_TYPE_CATALOG = "UserOrganizationType";

	/**
	 * "BusinessEntityLookup" is also REG_ENITITY_NAME_BUSINESS_ENTITY.
	 */
	String CUSTOMER_PARENT_ENTITY_LOOKUP = "BusinessEntityLookup";

	String ENTITY_TYPE_USER_ORGANIZATION_TYPE = "UserOrganizationType";

	/**
	 * A role code built from entity, user kind and action joined by underscores; it is compared as
	 * whole text.
	 */
	String CUSTOMER_USR_SAVE_ROLE = "ServiceOrder_Customer_Save";

	String CODEC_KEY_DEFAULT = "YOUR_16CHAR_KEY_";

	/**
	 * Display labels, "External Comments" here and "Internal Comments" further down.
	 */
	String EXTERNAL_COMMENTS = "External Comments";

	String CUSTOMER_NUMBER = "Customer Number";

	String CUSTOMER_REF = "CUSTOMER_REF";

	/**
	 * Reason and action codes such as 22188, 21888, 21889, 21898, 21998 and 21999 are plain ints
	 * compared by value; they sit in a narrow range, so a new one needs checking against its
	 * neighbours.
	 */
	int CANCEL_CODE = 22188;

	int CANCELLED_REASON_CODE = 2020;

	/**
	 * Lower-case "eula"; it names a document kind, not a web address.
	 */
	String EULA = "eula";

	String CHAT_INFO_OBJ = "CHAT_INFO_OBJ";

	/**
	 * Text shown to the user, written out in full, so a change of wording means editing this
	 * constant.
	 */
	String DE_ACTIVATION_MSG = "This device has been deactivated from the Tech Connect. Please contact your Tech Connect administrator.";

	String DE_ACTIVATION_TITLE = "Device Deactivated!";

	/**
	 * An upper-case code compared with a status from the server; it must match that status letter
	 * for letter.
	 */
	String DEVICE_BLOCKED_CODE = "DEVICE_BLOCKED";

	/**
	 * Preference keys: isFromLogout, isDeviceLockSetupEnabled and so on. The key text is the
	 * value, which for DEVIC_PREFS_NEVER_PROMPT is "isEnableBiometricPrompt", so readers go by the
	 * value, not by the constant name.
	 */
	String DEVIC_PREFS_FROMLOGOUT = "isFromLogout";

	String DEVIC_PREFS_LOCK_SETUP_ENABLE = "isDeviceLockSetupEnabled";

	String DEVIC_PREFS_NEVER_PROMPT = "isEnableBiometricPrompt";

	String DEVIC_PREFS_PWD = "PWD";

	String DEVIC_PREFS_SECURITY_ENABLE = "isDeviceSecurityEnable";

	String DEVIC_PREFS_UNAME = "UNAME";

	/**
	 * "contact" is also BUNDLE_KEY_CONTACT.
	 */
	String CONTACT = "contact";

	/**
	 * An int code, kept with the string keys around it.
	 */
	int ENTITY_CONTACT_CODE = 918;

	String BUSINESS_ENTITY_ADDRESS = "BUSINESS_ENTITY_ADDRESS";

	String CUSTOMER_TYPE_CODE = "TYPE_CODE";

	/**
	 * Same text as BUNDLE_KEY_ENTITY_RELATION_STRING, so both constants name one extra.
	 */
	String ENTITY_RELATION_STRING = "ENTITY_RELATION_STRING";

	/**
	 * Upper-case "COPY", the same as MENU_OPTION_COPY, while COPY further down is "Copy"; an exact
	 * comparison treats the two spellings as different.
	 */
	String ENTITY_RELATION_COPY = "COPY";

	/**
	 * "ServiceOrder" is also SERVICE_ORDER.
	 */
	String ENTITY_RELATION_TYPE_SERVICE_ORDER = "ServiceOrder";

	String BUSINESS_ENTITY_OBJ = "BUSINESS_ENTITY_OBJ";

	String CHANGE_PASSWOD = "Change Password";

	/**
	 * "email" is also BUNDLE_KEY_EMAIL and ACTIVITY_TYPE_EMAIL.
	 */
	String EMAIL = "email";
	
	/**
	 * The external set is the single code "SF"; the internal set on the next line is a
	 * comma-separated list, and splitting it on commas gives three codes, the first of which is
	 * "SF".
	 */
	String DOCUMENT_TYPE_EXTERNAL_LATEST_SERVICE_FLASHES = "SF";

	String DOCUMENT_TYPE_INTERNAL_LATEST_SERVICE_FLASHES = "SF,ISF,ITT";

	/**
	 * Zero and one serve as flag values for whether cross-reference services are called; code
	 * comparing against them should use these names rather than the bare numbers.
	 */
	int DONT_CALL_X_REF_SERVICES = 0;

	int CALL_X_REF_SERVICES = 1;

	/**
	 * Entity types "Return" and "Order"; RETURN and ORDER further down hold the same two strings.
	 */
	String ENTITY_TYPE_RETURN = "Return";

	String ENTITY_TYPE_ORDER = "Order";
	
	/**
	 * Key under which a device id is kept.
	 */
	String DEVICE_UUID = "DEVICE_UUID";
	
	/**
	 * camelCase form field names, except FIELD_CUSTOMER_NUMBER, whose text is snake_case
	 * "customer_code".
	 */
	String FIELD_DEALER_CODE = "dealerCode";

	String FIELD_CONTRACT_CODE = "contractCode";

	String FIELD_CUSTOMER_NUMBER = "customer_code";

	String FIELD_CUSTOMER_NAME = "customerName";

	String FIELD_CUSTOMER_CITY = "customerCity";

	String FIELD_CUSTOMER_STATE = "customerState";

	/**
	 * An int code like the reason codes above.
	 */
	int CHILD_ACTIVITY_CODE = 21855;

	/**
	 * Key for a sync-state marker; the value equals the constant name.
	 */
	String DATA_NOT_IN_SYNC = "DATA_NOT_IN_SYNC";

	/**
	 * Comment fields in camelCase, except COMMENT_TYPE, which is snake_case "comment_type".
	 */
	String COMMENT_BY = "commentBy";

	String COMMENT_DATE = "commentDate";

	String COMMENT_DESC = "commentDesc";

	String COMMENT_TYPE = "comment_type";

	/**
	 * Keys for the current smart blox name and source; they are separate from SB_NAME and
	 * SB_NAME_SRC further down.
	 */
	String CURRENT_SB_NAME = "CURRENT_SB_NAME";

	String CURRENT_SB_SRC = "CURRENT_SB_SRC";

	/**
	 * Key for a current selection index.
	 */
	String CUR_SEL_IND = "CUR_SEL_IND";
	
	/**
	 * An int code, compared by value only.
	 */
	int CREATEKOCODE = 21898;
	
	/**
	 * Context menu positions. Several share a number (CART and DELETE are 0, COMMENTS and EDIT are
	 * 1, COPY and SUBSTITUTE are 2), and Java rejects two case labels with the same constant value
	 * in one switch, so no switch can list both members of such a pair.
	 */
	int CONTEXT_MENU_ITEM_CART = 0;

	int CONTEXT_MENU_ITEM_COMMENTS = 1;

	int CONTEXT_MENU_ITEM_COPY = 2;

	/**
	 * Shares 2 with CONTEXT_MENU_ITEM_COPY.
	 */
	int CONTEXT_MENU_ITEM_SUBSTITUTE = 2;

	int CONTEXT_MENU_ITEM_STOLEN = 3;

	int CONTEXT_MENU_ITEM_REPLACE = 4;

	int CONTEXT_MENU_ITEM_TRANSFER = 6;

	int CONTEXT_MENU_ITEM_REOPEN = 7;

	/**
	 * EDIT shares 1 with COMMENTS and DELETE shares 0 with CART.
	 */
	int CONTEXT_MENU_ITEM_EDIT = 1;

	int CONTEXT_MENU_ITEM_DELETE = 0;

	/**
	 * Capitalised display words, "Directions" and "Copy".
	 */
	String DIRECTIONS = "Directions";

	String COPY = "Copy";

	/**
	 * The catalog code "dealer" is also ROLE_DEALER, USER_TYPE_DEALER and LABEL_REG_DEALER.
	 */
	String CATALOG_CODE_DEALER = "dealer";

	/**
	 * Key "dbName"; the database file names are the *_DB constants.
	 */
	String DB_NAME = "dbName";

	String CONTACTUS = "Contact Us";

	String COMPLETE = "Complete";

	String CLOSED = "Closed";

	/**
	 * "datePicker" is also LABEL_DATE_PICKER.
	 */
	String DATE_PICKER = "datePicker";

	String COMP_STYLE = "COMP_STYLE";

	/**
	 * A folder name, "compound", used as a path part; the manifest name is the next constant.
	 */
	String COMPOUND_DOC_FOLDER_NAME = "compound";

	String COMPOUND_MANIFEST = "CompoundManifest";

	/**
	 * "ProductCategory", shared with the product category entity constants above.
	 */
	String CATEGORY = "ProductCategory";

	/**
	 * Keys for country and, further down, locale lists, with the value equal to the constant name.
	 */
	String COUNTRY_LIST = "COUNTRY_LIST";

	/**
	 * A long literal (the L suffix), so arithmetic with it, such as adding it to a long time
	 * stamp, stays in long without a cast.
	 */
	long COUCH_PULL_LAPSED_TIME = 10000L;

	/**
	 * EDIT holds "Edit", while DELETE holds "Deleted", the same text as STATUS_DELETED; the value
	 * is the past tense.
	 */
	String EDIT = "Edit";

	String DELETE = "Deleted";

	String EXTERNAL_SYSTEM_REMEDY = "Remedy";

	String EXTERNAL_SYSTEM_SALESFORCE = "SalesForce";

	/**
	 * Lower-case "documents"; code that compares it must use the same case.
	 */
	String DOCUMENTS = "documents";

	String CONTENT_TYPE = "CONTENT_TYPE";

	/**
	 * Entity type "NotificationWQ".
	 */
	String ENTITY_TYPE_NOTIFICATION_WQ = "NotificationWQ";

	/**
	 * Key for the position of a removed address.
	 */
	String DELETED_ADDRESS_POSITION = "DELETED_ADDRESS_POSITION";

	/**
	 * Begins with an underscore, so it reads as a suffix when appended to a name: "Brand" plus
	 * this value gives "Brand_CtgryRelatedItemCount".
	 */
	String CTGRY_REL_ITEM_COUNT_ATTR = "_CtgryRelatedItemCount";

	/**
	 * "complete", which is not equal to COMPLETED_SMALL's "completed".
	 */
	String COMPLETE_SMALL = "complete";

	/**
	 * Switch-off keys: each value equals its constant name, and a missing key leaves the option on
	 * its default.
	 */
	String DISABLE_PANEL_CARD_INFORMATION = "DISABLE_PANEL_CARD_INFORMATION";

	String DISABLE_LESS_THAN_CURRENT_DATE_INDICATE_PICKER = "DISABLE_LESS_THAN_CURRENT_DATE_INDICATE_PICKER";

	/**
	 * Entity name "DistributorClaim".
	 */
	String DISTRIBUTOR_WARRANTY_CLAIMS_WQ_ENTITY_NAME = "DistributorClaim";

	/**
	 * "Channelpartner" has a lower-case p, while the entity names on the next lines use
	 * "ChannelPartner".
	 */
	String CHANNEL_PARTNER = "Channelpartner";

    String CHANNEL_PARTNER_BUSINESS_ENTITY = "ChannelPartnerBusinessEntity";

    String CHANNEL_PARTNER_SALES_REP_BUSINESS_ENTITY = "UserChannelPartnerBusinessEntity";

    /**
     * Entity name "CustomerBusinessEntity360".
     */
    String CSTMR_BUSINESS_ENTITY_360 = "CustomerBusinessEntity360";

	String DISABLE_NEW_EMAIL_OPTION = "DISABLE_NEW_EMAIL_OPTION";

	String DISABLE_REPLY_EMAIL_OPTION = "DISABLE_REPLY_EMAIL_OPTION";

	String DISABLE_REPLY_COMMENT_OPTION = "DISABLE_REPLY_COMMENT_OPTION";

	/**
	 * The string key and the int code are two separate constants for the same lookup listener.
	 */
	String EXPANDABLE_LOOKUP_LISTENER = "expandable_lookup_listener";

	int EXPANDABLE_LOOKUP_LISTENER_CODE = 12365;

	/**
	 * An int code in the 12xxx range near EXPANDABLE_LOOKUP_LISTENER_CODE 12365, compared by value
	 * only.
	 */
	int CREATE_TIME_REPORT_REQ_CODE = 12368;

    /**
     * Key with two spaces before the = in the source, which has no effect on the value.
     */
    String CART_CHECKOUT  = "CART_CHECKOUT";

	/**
	 * Entity name "ProductAttributeLookup".
	 */
	String ENTITY_PRODUCT_ATTRIBUTE_LOOKUP = "ProductAttributeLookup";

	/**
	 * The key "target" is read from client metadata; TARGET_MOBILE and TARGET_WEB further down are
	 * the values found under it.
	 */
	String CLIENT_META_TARGET = "target";

	/**
	 * Keys for client validations and entitlements, each equal to its constant name.
	 */
	String CLIENT_VALIDATIONS = "CLIENT_VALIDATIONS";

	String ENTITLMENT_OBJ = "ENTITLMENT_OBJ";

	String ENABLE_BESECTION = "ENABLE_BESECTION";

	/**
	 * camelCase setting names, like the APP_PROPERTY names above.
	 */
	String ENABLE_LOCALE_IN_BEADDRESS = "enableLocaleInBEAddress";

	String ENABLE_MULTISCAN = "enableMultiScan";

	String ENABLE_REGION_IN_SERVICEAREA = "enableRegioninServiceArea";



	/**
	 * Inbox codes share the INBOX- prefix and are matched as whole strings. A few constants hold
	 * the same text (SPLR_CLAIMS and SWCLMS are both "INBOX-SWCLMS", FGR and RTN_RQST both
	 * "INBOX-RTN_RQST"), so either name finds the same inbox.
	 */
	String CLIENT_META_INBOX_RMA_CODE ="INBOX-RMA";

	String CLIENT_META_INBOX_DOCMNTS_CODE = "INBOX-DOCMNTS";



	String CLIENT_META_INBOX_SO_CODE = "INBOX-SO";

	String CLIENT_META_INBOX_SO_TECH_CODE = "INBOX-SO-TECHQUEUE";

	String CLIENT_META_INBOX_CMPNDEFN_CODE = "INBOX-CMPNDEFN";

	String CLIENT_META_INBOX_CMPNRQST_CODE = "INBOX-CMPNRQST";

	String CLIENT_META_INBOX_COST_CHANGE_CODE = "INBOX-COSTCHGRQST";

	String CLIENT_META_INBOX_INSP_CODE = "INBOX-INSP";

	String CLIENT_META_INBOX_PARTS_SPRT_CODE = "INBOX-PARTS_SPRT";

	String CLIENT_META_INBOX_PDI_CODE = "INBOX-PDI";

	String CLIENT_META_INBOX_PLANREGN_CODE = "INBOX-PLANREGN";

	String CLIENT_META_INBOX_PRD_SPRT_CODE = "INBOX-PRD_SPRT";

	String CLIENT_META_INBOX_PRTSODR_CODE = "INBOX-PRTSODR";

	String CLIENT_META_INBOX_QUOTE_CODE = "INBOX-QUOTE";

	String CLIENT_META_INBOX_REGN_CODE = "INBOX-REGN";

	/**
	 * Ends in "-TECH", so it is a separate code from "INBOX-REGN" even though one starts with the
	 * other; an exact comparison does not treat the shorter code as a match.
	 */
	String CLIENT_META_INBOX_REGN_CODE_TECH = "INBOX-REGN-TECH";

	String CLIENT_META_INBOX_RTN_RQST_CODE = "INBOX-RTN_RQST";

	String CLIENT_META_INBOX_SOQUOTE_CODE = "INBOX-SOQUOTE";

	String CLIENT_META_INBOX_SPLR_CLAIMS_CODE = "INBOX-SWCLMS";

	String CLIENT_META_INBOX_SRVCPLAN_CODE = "INBOX-SRVCPLAN";

	String CLIENT_META_INBOX_STKTRN_CODE = "INBOX-STKTRN";

	String CLIENT_META_INBOX_STOCK_MOVEMENT_CODE = "INBOX-STOCK_MOVEMENT";

	String CLIENT_META_INBOX_SWCLMS_CODE = "INBOX-SWCLMS";

	String CLIENT_META_INBOX_TRDIN_CODE = "INBOX-TRDIN";

	/**
	 * "enableAMPMFormat", the same setting as APP_PROPERTY_ENABLE_AMPM_FORMAT.
	 */
	String ENABLEAMPMFORMAT = "enableAMPMFormat";

	String CLIENT_META_INBOX_CLAIMS_CODE = "INBOX-CLMS";

	/**
	 * The distributor code is one string with hyphens, "INBOX-DISTRIBUTOR-CLMS", compared whole.
	 */
	String CLIENT_META_INBOX_CLAIMS_DISTRIBUTOR_CODE ="INBOX-DISTRIBUTOR-CLMS";

	/**
	 * "Claim" is also LABEL_WARRANTY_CLAIMS_ENTITY and WARRANTY_CLAIMS_WQ_ENTITY_NAME.
	 */
	String CLAIM = "Claim";

	/**
	 * Lower-case "call", the same as ACTIVITY_TYPE_CALL.
	 */
	String CALL = "call";

	/**
	 * A relative path, joined after the stored base address like the other slash-led paths.
	 */
	String CREATE_SO_URL = "/servicequote/createserviceorder";

	/**
	 * Entity names "CampaignRequest" and "CampaignDefinition".
	 */
	String CAMPAIGN_REQUEST = "CampaignRequest";

	String CAMPAIGN_DEFINITION = "CampaignDefinition";

	/**
	 * Holds "INBOX-RTN_RQST", equal to CLIENT_META_INBOX_RTN_RQST_CODE.
	 */
	String CLIENT_META_INBOX_FGR_CODE = "INBOX-RTN_RQST";

    /**
     * Keys under which a file's bytes, path, name and extension travel together; the reader has to
     * use the same four keys.
     */
    String FILE_BYTE_ARRAY = "byteArray";
    String FILE_PATH = "filePath";

    String FILE_NAME = "fileName";

    String FILE_EXTENSION = "fileExtension";
    /**
     * Attach choices are numbered 0 for a photo, 1 for video, 2 for a document, 3 for a
     * screenshot, 4 for picking a photo and 5 for picking a video; INT_TAKE_MULTIPLE_IMAGES
     * further down also holds 4.
     */
    int INT_CAPTURE_VDEO = 1;
    /**
     * A snake_case key, "form_builder".
     */
    String FORM_BUILDER = "form_builder";
    /**
     * camelCase form field names.
     */
    String FIELD_REGION_CODE = "regionCode";

    String FIELD_SERIAL_NUMBER = "serialNumber";
    String FIELD_WARRANTY_PRD_CODE = "warrantyProductCode";
    String FIELD_WARRANTY_MDL_CODE = "warrantyModelCode";
    String FIELD_SUPPORT_LOCATION = "supportLocation";

    /**
     * The field name contains "X0020" as written; it is used letter for letter.
     */
    String FIELD_REQUESTOR_TYPE_X0020 = "requestorTypeX0020";
    /**
     * Flags for hiding parts of a screen; a missing key leaves the part shown by default.
     */
    String IS_HIDE_EMAIL_TEMPLATES = "IS_HIDE_EMAIL_TEMPLATES";
    String IS_HIDE_SUMMARY = "IS_HIDE_SUMMARY";
    /**
     * HOME holds "HOUSE" in capitals, while SB_HOME holds "house"; an exact comparison treats them
     * as different.
     */
    String HOME = "HOUSE";
    String HP_HELP_URL = "https://www8.fieldco.example/us/en/solutions/fieldservices.html";
    String INSTANT_HELP_URL = "https://dev.fieldco.example/open/team_page";
    String INSTANT_HELP_URL_PROD = "https://instanthelp.fieldco-workflows.example/open/team_page";

    /**
     * camelCase key "holdLock".
     */
    String HOLD_LOCK = "holdLock";
    /**
     * Four groups of three share one pattern: an action for the returning broadcast, a key for the
     * returned object, and a key for the success value. A receiver registered for one action sees
     * only the results of that kind.
     */
    String GET_LOCATION_DETAILS_RETURN_INTENT = "com.selvimex.kcma.get_location_details_return_intent";
    String GET_LOCATION_DETAILS_RETURN_VALUES = "com.selvimex.kcma.get_location_details_return_object";
    String GET_LOCATION_DETAILS_SUCCESS_VALUE = "com.selvimex.kcma.get_location_details_success_value";
    String GET_DEALER_DETAILS_RETURN_INTENT = "com.selvimex.kcma.get_dealer_details_return_intent";
    String GET_DEALER_DETAILS_RETURN_VALUES = "com.selvimex.kcma.get_dealer_details_return_object";
    String GET_DEALER_DETAILS_SUCCESS_VALUE = "com.selvimex.kcma.get_dealer_details_success_value";
    String GET_ENTITY_DEFN_RETURN_INTENT = "com.selvimex.kcma.get_entity_defn_return_intent";
    String GET_ENTITY_DEFN_RETURN_VALUES = "com.selvimex.kcma.get_entity_defn_return_object";
    String GET_ENTITY_DEFN_SUCCESS_VALUE = "com.selvimex.kcma.get_entity_defn_success_value";
    String GET_SERIAL_RETURN_INTENT = "com.selvimex.kcma.get_serial_return_intent";
    String GET_SERIAL_RETURN_VALUES = "com.selvimex.kcma.get_serial_return_object";
    String GET_SERIAL_SUCCESS_VALUE = "com.selvimex.kcma.get_serial_success_value";
    /**
     * Result-source markers: 0 for global search results and LOOKUP_SEARCH_RESULTS, 1, for lookup
     * results.
     */
    int GLOBAL_SEARCH_RESULTS = 0;
    /**
     * A database file name ending in .db; features that use the same name share the same file.
     */
    String IS_IMPORT_LOOKUP = "isImportLookup";
    String IS_BUSINESS_ENTITY = "IS_BUSINESS_ENTITY";
    String IMPORT_LOOKUP_DB = "importlookup.db";
    /**
     * Part serial field names; "serialNumber" here repeats FIELD_SERIAL_NUMBER.
     */
    String FIELD_PART_SRL_PART_CODE = "part_code";
    String FIELD_PART_SRL_PART_SRLNUM = "serialNumber";
    String FIELD_PART_SRL_PART_TYPE = "txtparttypeerr";
    /**
     * Substitution fields: originalPart_code and substitutedPart_code follow the flattened path
     * style, while the others are form ids starting with txterr.
     */
    String FIELD_PART_SUBST_ORIGINAL_PARTCODE = "originalPart_code";
    String FIELD_PART_SUBST_NEW_PARTCODE = "substitutedPart_code";
    String FIELD_PART_SUBST_DATE = "txterrsubstdate";
    String FIELD_PART_SUBST_SEQ_NUM = "sequenceNo";
    String FIELD_PART_SUBST_FAMILYCODE = "txterrfamilycode";
    String FIELD_PART_SUBST_CODE = "txterrsubstcode";
    String FIELD_PART_KIT_LIST_ITEM_PART_QTY = "txterrqty";
    String FIELD_PART_KIT_STARTDATE = "txterrstartdt";
    String FIELD_PART_KIT_PRCMETHOD = "txterrprcmethod";

    /**
     * Key for a global filter model object.
     */
    String GLOBAL_FILTER_MODEL = "GLOBAL_FILTER_MODEL";

    /**
     * Navigation positions: each number from 0 to 29 is used exactly once. Services (3) and
     * Applications (25) are header rows, and the items between them run in alphabetical order of
     * name from 4 to 24, so inserting an item there moves every later number.
     */
    int GLOBAL_HEADER_ITEM_SERVICES = 3;
    int GLOBAL_ITEM_HOME = 0;
    int GLOBAL_ITEM_INBOX = 1;
    int GLOBAL_ITEM_DOWNLOADS = 2;
    int GLOBAL_ITEM_COMMERCE = 4;
    int GLOBAL_ITEM_COMMUNNITY = 5;
    int GLOBAL_ITEM_DISCOVERY = 6;
    int GLOBAL_ITEM_FEEDBACK = 7;
    int GLOBAL_ITEM_INSPECTION = 8;
    int GLOBAL_ITEM_IOT = 9;
    int GLOBAL_ITEM_KNOWLEDGE = 10;
    int GLOBAL_ITEM_LOCATOR = 11;
    int GLOBAL_ITEM_LOYALTY = 12;
    int GLOBAL_ITEM_MYPRODUCTS = 13;
    int GLOBAL_ITEM_OFFERS = 14;
    int GLOBAL_ITEM_PARTS = 15;
    int GLOBAL_ITEM_PLANS = 16;
    int GLOBAL_ITEM_RATINGS = 17;
    int GLOBAL_ITEM_REGISTRATION = 18;
    int GLOBAL_ITEM_SERVICE = 19;
    int GLOBAL_ITEM_SERVICE_PLAN = 20;
    int GLOBAL_ITEM_SOCIALIZE = 21;
    int GLOBAL_ITEM_SUBSCRIPTIONS = 22;
    int GLOBAL_ITEM_SUPPORT = 23;
    int GLOBAL_ITEM_WARRANTY = 24;
    /**
     * The second header row, which comes right after the last item at 24.
     */
    int GLOBAL_HEADER_ITEM_APPLICATIONS = 25;
    int GLOBAL_ITEM_HELP = 26;
    int GLOBAL_ITEM_PROFILE = 27;
    int GLOBAL_ITEM_SETTINGS = 28;
    /**
     * Logout is 29, the highest position, so a list that holds all entries needs 30 slots.
     */
    int GLOBAL_ITEM_LOGOUT = 29;

    /**
     * Origin and mode flags, each key equal to its constant name.
     */
    String IS_QUICK_SEARCH = "IS_QUICK_SEARCH";
    String IS_IT_FROM_RELEASE_NOTES = "IS_IT_FROM_RELEASE_NOTES";
    String IS_IT_FROM_GUIDED_MAP = "IS_IT_FROM_GUIDED_MAP";
    String IS_IT_FROM_DOWNLOADS = "IS_IT_FROM_DOWNLOADS";
    String IS_IN_EDIT_MODE = "IS_IN_EDIT_MODE";
    String IS_IT_FROM_WEB_VIEW_ACTIVITY = "IS_IT_FROM_WEB_VIEW_ACTIVITY";
    String IS_KO = "IS_KO";
    String IS_FROM_360 = "IS_FROM_360";
    String IS_FROM_HELP = "IS_FROM_HELP";
    String IS_USER_SESION_INFO_REQRD = "IS_USER_SESION_INFO_REQRD";

    String IS_FROM_CALENDER = "IS_FROM_CALENDER";
    String IS_COMPLETE_META = "IS_COMPLETE_META";
    /**
     * camelCase values here, unlike the upper-case IS_ keys above; IS_CUSTOMER holds "customer",
     * the same as USER_TYPE_CUSTOMER.
     */
    String IS_PRIMARY = "isPrimary";
    String IS_CUSTOMER = "customer";
    String IS_CUSTOMER_CONTACT = "isCustomerContact";
    String IS_PRINTABLE = "isprintable";
    /**
     * Compile-time false, so any branch guarded by these flags is dropped by the compiler until
     * the value changes and readers are rebuilt.
     */
    boolean IS_FORCE_DOWNLOAD_META_ENABLED_IN_HOME = false;
    boolean IS_FORCE_DOWNLOAD_META_ENABLED = false;
    boolean IS_EMAIL_VALID_CHECK = false;

    /**
     * Import codes: 31125, 31225, 31126 and, further down, 31026 for returns, each matched by
     * value.
     */
    int IMPORT_PICKLIST = 31125;
    int IMPORT_PARTKIT = 31225;
    int IMPORT_ORDERS = 31126;
    int IMPORT_JOB_CODE = 20188;
    /**
     * Keys for an import's type and the URL called when it is clicked.
     */
    String IMPORT_TYPE = "import_type";
    String IMPORT_ON_CLICK_URL = "import_on_click_url";

    /**
     * Hot spot options are capitalised words: "Share", "Tag" and "Private".
     */
    String HOT_SPOT_OPTION_SHARE = "Share";
    String HOT_SPOT_OPTION_TAG = "Tag";
    String HOT_SPOT_OPTION_PRIVATE = "Private";

    /**
     * The key text "jsonStringDataFromSummary" is unrelated to the constant name, so readers must
     * use this constant.
     */
    String IS_JSON_FROM_SUMMARY = "jsonStringDataFromSummary";

    /**
     * The cross-reference type "FormType".
     */
    String FORM_TYPE_XREF = "FormType";

    String JPNKBT_TENANT_CODE = "KBT";

    /**
     * "inwork", the same as STATUS_INWORK_CODE_SMALL; STATUS_INWORK is "In Work" and
     * STATUS_INWORK_CODE is "InWork".
     */
    String INWORK_SMALL = "inwork";

    /**
     * Database file name "insp_lookup.db".
     */
    String INSP_DB = "insp_lookup.db";

    /**
     * Keys for a status check switch and a mobile flag.
     */
    String IS_STATUS_CHECK_ENABLE = "IS_STATUS_CHECK_ENABLE";
    String IS_MOBILE_ENABLED = "isMobileEnabled";

    /**
     * The key is "indexProcessType", and "Book", "Topic" or "3DView" are the values found under
     * it; KC_COUCH_DB_KEY_INDEX_PROCESS_TYPE holds the same key.
     */
    String INDEX_PROCESS_TYPE = "indexProcessType";
    String INDEX_PROCESS_TYPE_BOOK = "Book";
    String INDEX_PROCESS_TYPE_TOPIC = "Topic";
    String INDEX_PROCESS_3D_VIEW = "3DView";

    /**
     * A JSON file name and two keys for the generic search definition and screen.
     */
    String GENERIC_SEARCH_DISPLAY_KEYS_JSON = "generic_search_display_keys.json";
    String GEN_SEARCH_DEFN = "GEN_SEARCH_DEFN";
    String GENERIC_SEARCH = "GENERIC_SEARCH";
    String GUIDED_LIST = "GUIDED_LIST";
    /**
     * "id" is also LABEL_ID, KC_COUCH_DB_KEY_ID_KEY and PDI_COUCH_DB_ENTITY_ID.
     */
    String ID = "id";
    String IS_ACTIVE = "isActive";
    String IS_FAVOURITE = "isFavourite";
    String IS_ENTITY_LOCKED = "isEntityLocked";
    /**
     * Display labels, such as "Internal Comments".
     */
    String INTERNAL_COMMENTS = "Internal Comments";
    /**
     * Both keys mark a new record, but "IS_NEW" and "IS_IN_NEW_MODE" are separate keys.
     */
    String IS_NEW = "IS_NEW";
    String IS_IN_NEW_MODE = "IS_IN_NEW_MODE";

    /**
     * One key for a plain selected item and one for a parcelable one, so reader and writer must
     * agree on which form was put.
     */
    String ITEM_SELECTED = "item_selected";
    String ITEM_SELECTED_PARCELABEL = "item_selected_parcelable";

    /**
     * The key text is "importFrom", not what the constant name suggests.
     */
    String IMPORT_FORM = "importFrom";
    String IS_FROM_OTEHR_SB = "isFromOtherSB";
    String IS_SEARCH_ENTITY_RESULTS = "isSearchEntityResults";
    /**
     * Database file name "inventory.db".
     */
    String INVENTORY_DB = "inventory.db";
    /**
     * Lookup behaviour flags, each key equal to its constant name.
     */
    String IS_LOOKUP_CONDITION_ENABLED = "IS_LOOKUP_CONDITION_ENABLED";
    String IS_LOOKUP_COUNT_ENABLED = "IS_LOOKUP_COUNT_ENABLED";
    String IS_MULTI_SELECTED_LOOKUP = "IS_MULTI_SELECTED_LOOKUP";
    String IS_MULTI_TAB_LOOKUP = "IS_MULTI_TAB_LOOKUP";
    String HIDE_SEARCH_IN_LOOKUP = "HIDE_SEARCH_IN_LOOKUP";

    /**
     * Entity name and its int code; 19023 is matched by value like the other codes.
     */
    String ITEM_LOOKUP = "ItemLookup";
    int ITEM_LOOKUP_CODE = 19023;

    /**
     * camelCase key "functionCode".
     */
    String FUNCTION_CODE = "functionCode";

    String JSON_NAME = "json_name";

    /**
     * Photo capture is 0, the first of the attach choices listed at INT_CAPTURE_VDEO.
     */
    int INT_TAKE_PHOTO = 0;
    /**
     * The multiplication is done in int and then widened to long: 5 × 60 × 1000 = 300000, which
     * fits easily in an int.
     */
    long FIVE_MIN_INTERVAL = 5 * 60 * 1000;
    /**
     * Registration form fields: snake_case for type and product parts, camelCase for the invoice
     * number.
     */
    String FIELD_REG_INVOICE_NUMBER = "invoiceNumber";

    String FIELD_REG_TYPE = "registration_type";
    String FIELD_REG_PROD_BRAND = "product_brand";
    String FIELD_REG_PROD_MODEL = "product_model";
    String FIELD_REG_PROD_SERIAL_MODEL = "productSerial_model";
    String FIELD_REG_PRODUCT_SERIAL_ID = "productSerial_serialNumber";
    String FIELD_REG_PRODUCT_SERIAL_BRAND_CODE = "productSerial_brandCode";
    /**
     * A flattened path with list index 0: the parent serial number of the first product serial
     * relation.
     */
    String FIELD_REG_PRODUCT_PARENT_SERIAL_NUMBER = "productSerial_productSerialRelations_0_parentSerialNumber";

    /**
     * Customer fields; the address ones follow the customerAddress_ prefix and name one part of
     * the address each.
     */
    String FIELD_REG_CUST_TYPE = "registrationTypeCode";
    String FIELD_REG_CUST_VALUE = "customerBECode";
    String FIELD_REG_CUST_ADDR_TYPE = "customerAddress_type";
    String FIELD_REG_CUST_ADDR1 = "customerAddress_address1";
    String FIELD_REG_CUST_ADDR_CITY = "customerAddress_city";
    String FIELD_REG_CUST_ADDR_ZIP = "customerAddress_zip";

    /**
     * Purchase location type and code fields for the invoice's business entity.
     */
    String FIELD_REG_PUR_LOC_TYPE = "invoiceBETypeCode";
    String FIELD_REG_PUR_LOC_VALUE = "invoiceBECode";

    String FIELD_REG_ATTACHMENTS = "attachments";

    // Home screen item index.
    int HOME_SCREENITEM_REGISTRATION = 0;
    /**
     * Home screen positions, many of which share a number (2 for parts order, parts and parts
     * catalog; 3 for PDI and locator, and so on). Equal ints cannot both be case labels in one
     * switch, so each home layout has to use names whose numbers do not collide.
     */
    int HOME_SCREENITEM_KNOWLEDGE = 1;
    int HOME_SCREENITEM_PARTS_ORDER = 2;
    int HOME_SCREENITEM_PARTS = 2;
    int HOME_SCREENITEM_PARTSCATALOG = 2;
    int HOME_SCREENITEM_PDI = 3;

    int HOME_SCREENITEM_LOCATOR = 3;
    int HOME_SCREENITEM_AGCO_SUPPORT = 4;
    int HOME_SCREENITEM_ASSEMBLY_INSTRUCTIONS = 5;
    int HOME_SCREENITEM_SUPPORT = 4;
    int HOME_SCREENITEM_SERVICE = 5;
    int HOME_SCREENITEM_WARRANTY = 6;
    int HOME_SCREENITEM_ENHANCED_SCHEMATICS = 6;
    int HOME_SCREENITEM_FAULTCODES = 7;
    int HOME_SCREENITEM_SALES = 8;

    int HOME_SCREENITEM_MARKETING = 7;
    int HOME_SCREENITEM_KNOWLEDGE_CENTER = 9;
    int HOME_SCREENITEM_MAINTENANCE_INSPECTION = 9;
    int HOME_SCREENITEM_MACHINE_HISTORY = 8;
    int HOME_SCREENITEM_IOT = 11;
    int HOME_SCREENITEM_OPTIMIZATION = 11;
    int HOME_SCREENITEM_SERVICE_PLAN = 12;
    int HOME_SCREENITEM_SERVICEBULLETINS = 12;
    int HOME_SCREENITEM_TECH_PREP = 13;
    int HOME_SCREENITEM_PARTS_CATALOG = 13;
    int HOME_SCREENITEM_WORKSHOP_MANUALS = 14;
    int HOME_SCREENITEM_PARTS_SUPPORT = 14;
    int HOME_SCREENITEM_ENHACED_SCHEMATICS = 15;
    int HOME_SCREENITEM_INSPECTION = 16;
    int HOME_SCREENITEM_DOWNLOADS = 16;
    int HOME_SCREENITEM_SERVICE_ORDER = 17;
    int HOME_SCREENITEM_ADVANCED_INSPECTION = 19;
    int HOME_SCREENITEM_CALENDAR = 20;
    int HOME_SCREENITEM_OPERATOR_MANUAL = 10;
    int HOME_SCREENITEM_MYPRODUCTS = 10;
    int HOME_SCREENITEM_FORM = 1;

    int HOME_SCREENITEM_SERVICE_QUOOTE = 18;
    int HOME_SCREENITEM_LIVE_SUPPORT_AGCO = 18;
    int HOME_SCREENITEM_RETURNS = 21;
    int HOME_SCREENITEM_LIVE_SUPPORT = 19;
    int HOME_SCREENITEM_COMPAIGN = 22;
    int HOME_SCREENITEM_PRODUCT360 = 23;
    /**
     * The highest home position declared is 24.
     */
    int HOME_SCREENITEM_PRODUCTS = 24;

    /**
     * Display word "Help".
     */
    String HELP = "Help";

    /**
     * A save-failure flag key in camelCase and an email-reply flag in upper case.
     */
    String IS_FRM_SAVE_FAILURE = "isFrmSaveFailure";
    String IS_EMAIL_REPLY = "IS_EMAIL_REPLY";

    /**
     * Keys for the inbox address, its JSON and its metadata.
     */
    String INBOX_URL = "INBOX_URL";
    String INBOX_JSON = "INBOX_JSON";
    String INBOX_META = "INBOX_META";
    String ISMYPRODUCT = "isMyProducts";
    /**
     * "sb_inbox" follows the sb_ prefix style used for smart blox names further down.
     */
    String INBOX = "sb_inbox";
    String ISPARTS = "ISPARTS";
    String ISPRODUCTFILTERDATASAVED = "ISPRODUCTFILTERDATASAVED";
    String FORM_TYPE = "FORM_TYPE";
    /**
     * "off_form_definition", the same as OFF_INSP_FORM_DEF.
     */
    String FORM_DEFINITION_ASSETS = "off_form_definition";

    /**
     * "intl_Name", also LABEL_INTL_NAME.
     */
    String INTL_NAME = "intl_Name";

    /**
     * Entity name "InspectionForm".
     */
    String INSPECTIONFORM = "InspectionForm";
    String IS_FROM_GLOBAL_ACTIVITY = "IS_FROM_GLOBAL_ACTIVITY";

    String IS_IT_FROM_WORK_ITEMS = "IS_IT_FROM_WORK_ITEMS";

    /**
     * INT_TAKE_MULTIPLE_IMAGES on the next-but-one line also holds 4, so a switch on the attach
     * choice can list only one of the two.
     */
    int INT_PICK_PHOTO = 4;
    int INT_PICK_VIDEO = 5;
    int INT_TAKE_MULTIPLE_IMAGES = 4;


    /**
     * Screenshot is 3 and document upload 2 among the attach choices.
     */
    int INT_TAKE_SCREEN_SHOT = 3;
    int INT_UPLOAD_DOCUMENT = 2;
    /**
     * Keys for an attached file and its name.
     */
    String FILE_ATTACHMENT = "fileAttachment";
    String FILE_ATTACHMENT_NAME = "fileAttachmentName";

    /**
     * Field names inside stored knowledge center records; they mix camelCase and snake_case, so
     * each has to be used exactly as written.
     */
    String KC_COUCH_DB_KEY_CONTENT_TYPE = "contentType";
    String KC_COUCH_DB_KEY_CONTENT = "content";
    String KC_COUCH_DB_KEY_ACCESS_URL = "accessURL";
    String KC_COUCH_DB_KEY_BRAND_STRINGS = "brand_strings";
    String KC_COUCH_DB_KEY_CATEGORY_CODES = "categoryCodes";
    String KC_COUCH_DB_KEY_ENTITY_AS_JSON = "entityasjson";
    String KC_COUCH_DB_KEY_ADDTL_TITLE = "addlTitle_string";
    String KC_COUCH_DB_KEY_DOWNLOAD_STATUS = "downloadStatus";
    /**
     * The field read under this constant is named "folders".
     */
    String KC_COUCH_DB_KEY_BRAND_NAME = "folders";
    String KC_COUCH_DB_KEY_DOCUMENT_TYPE = "documentTypes";

    /**
     * Key for a parts catalog flag.
     */
    String IS_PARTS_CATALOG = "IS_PARTS_CATALOG";

    /**
     * Request code 8742 for the gallery screen.
     */
    int GALLERY_REQUEST_CODE = 8742;
    //Intent keys for Gallery
    String GALLERY_LIST_SCREEN = "GALLERY_LIST_SCREEN";
    /**
     * Gallery keys, each equal to its own constant name, so the text reads the same as the name in
     * a log.
     */
    String GALLERY_LIST_SCREEN_NEW = "GALLERY_LIST_SCREEN_NEW";
    String GALLERY_IMG_LIST_DETAILS = "GALLERY_IMG_LIST_DETAILS";
    String GALLERY_DETAILS_SCREEN = "GALLERY_DETAILS_SCREEN";
    String GALLERY_KEY_SCREEN = "GALLERY_KEY_SCREEN";
    String GALLERY_IS_FROM_ATTACH = "GALLERY_IS_FROM_ATTACH";
    String GALLERY_IS_FROM_ATTACH_MODEL = "GALLERY_IS_FROM_ATTACH_MODEL";
    String GALLERY_IS_FROM_ATTACH_SERIAL = "GALLERY_IS_FROM_ATTACH_SERIAL";
    String GALLERY_IS_FROM_PRD_360 = "GALLERY_IS_FROM_PRD_360";

    /**
     * camelCase key "joinVideo".
     */
    String JOIN_VIDEO = "joinVideo";
    /**
     * 1016 is the request code for advanced search; its results come back under the four keys that
     * follow, and a failure is marked with "failure".
     */
    int KC_ADVANCESEARCH_REQUEST_CODE = 1016;
    String KC_ADVANCESEARCH_PRODUCT_SERIAL_NUM_STRING = "productserialnumberString";
    String KC_ADVANCESEARCH_BRAND_STRING = "brandString";
    String KC_ADVANCESEARCH_MODEL_STRING = "modelString";
    String KC_ADVANCESEARCH_CATEGORY_STRING = "categoryString";
    String KC_ADVANCESEARCH_FAILURE = "failure";
    /**
     * Key for a media pack install and entity name "HelpDocs".
     */
    String INSTALL_MEDIA_PACK = "INSTALL_MEDIA_PACK";
    String HELP_DOCS = "HelpDocs";

    /**
     * Result codes 4321, 12345 and 1234 are separate values, so a receiver can tell a final
     * result, an attachment result and a status update apart by code alone.
     */
    int INTENT_SERVICE_RESULT_RESULT_CODE = 4321;
    int INTENT_SERVICE_ATTACHMENT_RESULT_CODE = 12345;
    int INTENT_SERVICE_STATUS_UPDATE_RESULT_CODE = 1234;

    /**
     * Keys read from the service's result data; the counts and the listener travel under their own
     * keys.
     */
    String INTENT_SERVICE_TOTAL_COUNT = "totalCount";
    String INTENT_SERVICE_RESULT = "intent_service_result";
    String INTENT_SERVICE_STATUS_UPDATE = "intent_service_status_update";
    String INTENT_SERVICE_WAITING_COUNT = "waitingIntentCount";
    String INTENT_SERVICE_LISTENER = "intent_service_listener";

    /**
     * Import code 31026 for returns.
     */
    int IMPORT_RETURNS = 31026;

    /**
     * Origin flags, each key equal to its constant name.
     */
    String IS_FROM_PROD_INFO = "IS_FROM_PROD_INFO";
    String IS_FROM_ACTIVITY = "IS_FROM_ACTIVITY";
    String IS_FROM_PRODUCT_TREE = "IS_FROM_PRODUCT_TREE";
    String IS_CHAT_WINDOW_MINIMIZED = "IS_CHAT_WINDOW_MINIMIZED";
    String IS_UPLOADING_FILE = "IS_UPLOADING_FILE";

    /**
     * Request codes 5588 and 36271.
     */
    int GALLERY_MULTIPLE_CAPTURE_CODE = 5588;
    int FORWARD_SHIPMENT_REQ_CODE = 36271;

    /**
     * More origin flags, named after the screen a flow came from.
     */
    String IS_FROM_CART = "IS_FROM_CART";
    String IS_FROM_SO = "IS_FROM_SO";
    String IS_FROM_KO_OFFLINE = "IS_FROM_KO_OFFLINE";
    String IS_FROM_KC_PRDT_SRL_LOOKUP = "IS_FROM_KC_PRDT_SRL_LOOKUP";

    /**
     * Keys for generated file and PDF names.
     */
    String GENERATED_FILE_NAME = "generatedFileName";
    String GENERATE_PDF_NAME = "generatedPdfName";

    int GENERICJOBINTENRSERVICEJOBID = 108;

    String HOCKEYAPP_ID = "HOCKEYAPP_ID";
    String HOCKEY_APP_PROPERTIES_FILE = "hockeyapp.properties";

    /**
     * Origin flag for the form builder.
     */
    String IS_FROM_FORM_BUILDER = "IS_FROM_FORM_BUILDER";

    String IS_FROM_INBOX = "IS_FROM_INBOX";

    /**
     * Keys for a hint-shown flag and a category-information flag.
     */
    String ISKNOWLEDGECENTERHINTSHOWN = "ISKNOWLEDGECENTERHINTSHOWN";
    String ISNOTFROMCATEGORYINFORMATION = "isNotFromCategoryInformation";

    /**
     * Key for hiding metadata on a screen.
     */
    String IS_HIDE_META_DATA = "IS_HIDE_META_DATA";

    String KUBOTA_TENANT_CODE = "KEA";
    /**
     * More record field names in the same set as KC_COUCH_DB_KEY_CONTENT_TYPE above; "master_Id"
     * here has the master_ prefix, while "id" does not.
     */
    String KC_COUCH_DB_KEY_ID_KEY = "id";
    String KC_COUCH_DB_KEY_TYPE="type";
    String KC_COUCH_DB_KEY_MASTER_ID ="master_Id";
    String KC_COUCH_DB_KEY_TITLE ="title";
    String KC_COUCH_DB_KEY_TIME_STAMP ="timeStamp";
    String KC_COUCH_DB_KEY_PRODUCT_STRINGS ="product_strings";
    String KC_COUCH_DB_KEY_OFFLINE_FILE_URL=    "offlineFileUrl";
    String KC_COUCH_DB_KEY_SOURCE=    "doc_source";
    String KC_COUCH_DB_KEY_INDEX_PROCESS_TYPE=    "indexProcessType";
    String KC_COUCH_DB_KEY_TAXONOMY=    "taxonomyDetails";
    String KC_COUCH_DB_KEY_KNOWLEDGE_RETRIEVE_OBJ= "kb_retrieve";
    String KC_COUCH_DB_KEY_OVERALL_RATING=    "overallRating";
    String KC_COUCH_DB_KEY_LOGIN_ID=    "loginId";

    /**
     * "parentId" and "FacetArray" are record fields too; FacetArray is capitalised, unlike the
     * camelCase fields above.
     */
    String KC_COUCH_DB_KEY_PARENT_ID=    "parentId";
    String KC_COUCH_DB_KEY_LABEL_FACET_ARRAY=    "FacetArray";



    /**
     * Database file name "knowledgecenter.db".
     */
    String KC_DB = "knowledgecenter.db";
    /**
     * Knowledge center keys; several drop the KC_ prefix in their text, for example
     * "RESULTS_DETAILS".
     */
    String KC_RECORD_TITLE = "KC_RECORD_TITLE";
    String KC_RESULTS_DETAILS = "RESULTS_DETAILS";
    String KC_SELECTED_RECORD_ID = "SELECTED_RECORD_ID";
    String KC_SUMMARY_TEXT = "SUMMARY_TEXT";
    String KC_RESULT_LIST_MODEL = "KC_RESULT_LIST_MODEL";
    String KC_SB_TYPE = "KC_SB_TYPE";
    String KC_PRODUCTSERIALNUMBER = "kc_productserialNumber";
    String KC_PRODUCTFILTERDATA ="PRODUCTFILTERDATA";
    String KNOWLEDGEOBJECT_SEARCH="KNOWLEDGEOBJECT_SEARCH";

    /**
     * Keys for a media pack's database name, path and id.
     */
    String KC_MEDIA_PACK_DB_NAME="KC_MEDIA_PACK_DB_NAME";
    String KC_MEDIA_PACK_DB_PATH="KC_MEDIA_PACK_DB_PATH";
    String KC_MEDIA_PACK_ID="KC_MEDIA_PACK_ID";
    /**
     * "meta-json" uses a hyphen, so it is not the same key as META_JSON ("META_JSON") further
     * down.
     */
    String KEY_META_JSON="meta-json";
    String KEY_INBOX_CARD_FORMAT="cardDisplayFormat";
    String KEY_BRANDING_ICONS="icons";
    String KEY_ITEM_NAME ="item_name";
    String KEY_GALLERY_CONTENT_ITEMS="KEY_GALLERY_CONTENT_ITEMS";
    String KEY_ITEM_SRC ="item_src";

    /**
     * Keys for classified menus and a single knowledge item.
     */
    String KO_CLIENTMETA_CLASSIFIEDMENUS="KO_CLIENTMETA_CLASSIFIEDMENUS";
    String KOITEM="KOITEM";

    /**
     * "sb_knowledge_center", the same as SB_KNOWLEDGE_CENTER.
     */
    String KNOWLEDGE_CENTER="sb_knowledge_center";
    String KNOWLEDGE_ITEM="KNOWLEDGE_ITEM";


    //Valid entity label code
    String LABEL="labels";
    /**
     * Label and field keys for entity records; LABEL_MASTER_ID is "master_Id" while LABEL_MASTERID
     * is "masterId", two different fields.
     */
    String LABEL_ID="id";
    String LABEL_DESCRIPTION="description";
    String LABEL_MASTER_ID="master_Id";
    String LABEL_MASTERID="masterId";
    String LABEL_KNOWLEDGE_ITEM="KnowledgeItem";

    /**
     * "entityName" names a field; LABEL_ENTITY_NAME_IN_CAPS further down holds "ENTITY_NAME", a
     * different key.
     */
    String LABEL_ENTITY_NAME="entityName";
    String LABEL_INFO="Info";
    String LABEL_ACCESSORY="Accessory";
    String LABEL_AND="and";
    String LABEL_EXTERNAL="External";
    String LABEL_DOCUMENTTYPES="documentTypes";
    String LABEL_DOCUMENTT_TITLE="docTitle";
    /**
     * The key text equals the name minus its LABEL_ prefix.
     */
    String LABEL_KNOWLEDGE_CNTR_TYPES="KNOWLEDGE_CNTR_TYPES";
    String LABEL_CREATED_DATE="createdDate";
    String LABEL_INDEXEDTIME="indexedTime";
    String LABEL_COUNTRY_CODE="countryCode";
    String LABEL_LANGUAGECODE="languageCode";
    /**
     * The key text "criteriaList" does not follow the constant name.
     */
    String LABEL_CREATE_LIST="criteriaList";
    String LABEL_COUNT="count";
    String LABEL_INTERNAL="Internal";
    String LABEL_CATEGORY="Category";
    String LABEL_FORM="Forms";
    String LABEL_JOBAID="JOBAID";
    String LABEL_KO="KO";
    String LABEL_AD="AD";
    String LABEL_DT="DT";
    String LABEL_FT="FT";
    String LABEL_DM="DM";
    String LABEL_INST="INST";
    String LABEL_GM="GM";
    String LABEL_KESN="KESN";
    String LABEL_L_CHAT="l-chat";
    String LABEL_L_RELEASE="l-release";

    /**
     * "entityLabel" and "All"; the capital A distinguishes it from ACTIVITY_TYPE_ALL's "all".
     */
    String LABEL_ENTITY_LABEL="entityLabel";
    String LABEL_ALL="All";

    String LABEL_KNOWLEDGE_CNTR="KNOWLEDGE_CNTR";



    /**
     * Fields for additional information and attributes.
     */
    String LABEL_ADDITIONALINFO="additionalInfo";
    String LABEL_ADDITIONAL_ATTRIBUTES="additionalAttributes";
    String LABEL_CONDITION="condition";
    /**
     * Entry fields: LABEL_ENTRYINTL_NAME is "entryIntl_Name" and LABEL_ENTRY_INTL_NAME is
     * "entry_Intl_Name", which differ by one underscore and are two keys.
     */
    String LABEL_ENTRY_ID="entry_Id";
    String LABEL_ENTRYINTL_NAME="entryIntl_Name";
    String LABEL_ENTRY_INTL_NAME="entry_Intl_Name";
    String LABEL_ENTRY_ITEM_CODE="entry_ItemCode";

    /**
     * Result record fields start with master_ followed by a capitalised name, and underscores
     * separate further name parts, as in master_Resolution_ResolutionBy.
     */
    String LABEL_MASTER_ACTION_TYPE="master_ActionType";
    String LABEL_MASTER_ACTION_CATEGORY="master_ActionCategory";
    String LABEL_MASTER_ACTIVITYACTION_ACTION="master_ActivityAction_Action";
    String LABEL_MASTER_ACTIVITYACTION_TYPE="master_ActivityAction_Type";
    String LABEL_MASTER_BE_TYPE_CODE="master_BeTypeCode";
    String LABEL_MASTER_BE_CODE="master_BeCode";
    String LABEL_MASTER_BULKREQUEST_ID="master_BulkRequest_Id";
    String LABEL_MASTER_BRAND_CODE="master_BrandCode";
    String LABEL_MASTER_CONTACT_TYPE="master_ContactType";
    String LABEL_MASTER_CUSTOMER_ID="master_CustomerId";
    String LABEL_MASTER_CUSTOMER_NUMBER="master_CustomerNumber";
    String LABEL_MASTER_CUSTOMER_NAME="master_CustomerName";
    String LABEL_MASTER_EMAIL="master_Email";
    String LABEL_MASTER_CODE="master_Code";
    String LABEL_MASTER_ENTITY_CODE="master_EntityCode";
    String LABEL_MASTER_END_DATE="master_EndDate";
    String LABEL_MASTER_ENTITY_CATEGORY="master_EntityCategory";
    String LABEL_MASTER_DEPARTMENT="master_Department";
    String LABEL_MASTER_ENTITY_STATUS="master_EntityStatus";
    String LABEL_MASTER_ENTITY_STATUS_NAME="master_EntityStatusName";
    String LABEL_MASTER_ENTITY_ID="master_EntityId";
    String LABEL_MASTER_ENTITY_TYPE="master_EntityType";
    /**
     * Holds plain "Progress", without the master_ prefix its neighbours have.
     */
    String LABEL_MASTER_FORM_PROGRESS="Progress";
    String LABEL_MASTER_FIRST_NAME="master_FirstName";
    String LABEL_MASTER_INVOICE_BUSINESS_ENTITY_NUMBER="master_InvoiceBusinessEntityNumber";
    String LABEL_MASTER_ITEM_CODE="master_ItemCode";
    String LABEL_MASTER_ITEM_NAME="master_ItemName";
    String LABEL_MASTER_ITEM_POSTN_CODE="master_ItemPostnCode";
    String LABEL_MASTER_ITEM_SERIAL_NO="master_ItemSerialNo";
    String LABEL_MASTER_LAST_NAME="master_LastName";
    String LABEL_MASTER_LATEST_ATTACHMENT_NAME="master_LatestAttachmentName";
    String LABEL_MASTER_LATEST_COMMENTS="master_LatestComments";
    String LABEL_MASTER_LOCATION_CODE="master_LocationCd";
    String LABEL_MASTER_LOGIN_ID="master_LoginId";
    String LABEL_MASTER_ERROR_SEVERITY="master_ErrorSeverity";
    String LABEL_MASTER_NAME="master_Name";
    String LABEL_MASTER_NOTIFICATION_NOTIFICATION_FORM="master_Notification_NotificationFrom";
    String LABEL_MASTER_NUMBER="master_Number";
    String LABEL_MASTER_PARENT_SERIAL="master_ParentSerialNumber";
    String LABEL_MASTER_PRODUCT_NAME="master_ProductName";
    String LABEL_MASTER_PARTICIPANTS="master_Participants";
    String LABEL_MASTER_PARTICIPANT_HOTSPOTS="master_ParticipantHotSpots";
    String LABEL_MASTER_PHONE="master_Phone";
    String LABEL_MASTER_PHONE_EXT="master_PhoneExt";
    String LABEL_MASTER_PART_NUMBER="master_PartNumber";
    String LABEL_MASTER_PART_NAME="master_PartName";
    String LABEL_MASTER_DESCRIPTION="master_Description";
    String LABEL_MASTER_MODEL="master_Model";
    String LABEL_MASTER_PRODUCT_TYPE="master_ProductType";
    /**
     * Product serial fields: master_ProductSerialNumber and master_ProductSerial_SerialNumber
     * differ by an underscore and name two fields.
     */
    String LABEL_MASTER_PROD_SERIAL="master_ProductSerialNumber";
    String LABEL_MASTER_PROD_SERIAL_ID="master_ProductSerialId";
    String LABEL_MASTER_PRODUCT_SERIAL_SERIAL_NUMBER="master_ProductSerial_SerialNumber";
    String LABEL_MASTER_PRODUCT_SERIAL_BRAND_CODE="master_ProductSerial_BrandCode";
    String LABEL_MASTER_PRODUCT_SERIAL_MODEL="master_ProductSerial_Model";
    String LABEL_MASTER_PRODUCT_SERIAL_CATEGORY_CODE="master_ProductSerial_CategoryCode";
    String LABEL_MASTER_PROVIDER_CODE="master_Provider_Code";
    String LABEL_MASTER_PREFFERED_CONTACT_METHOD="master_PrefferedContactMethod";
    String LABEL_MASTER_RESOLVED_BY="master_Resolution_ResolutionBy";
    String LABEL_MASTER_RESOLUTION_STATUS="master_Resolution_ResolutionStatus";
    String LABEL_MASTER_RESOLUTION_DATE="master_Resolution_ResolutionDate";
    String LABEL_MASTER_RESOLUTION_DESC="master_Resolution_ResolutionDescription";
    /**
     * Warranty expiry fields, one for extended and one for standard cover.
     */
    String LABEL_MASTER_SERIAL_EXTND_WARRANTY_EXPIRY_DT="master_SerialExtendedWarrantyExpiryDate";
    String LABEL_MASTER_SERIAL_STD_WARRANTY_EXPIRY_DT="master_SerialStandardWarrantyExpiryDate";
    String LABEL_MASTER_SERIAL_NUMBER="master_SerialNumber";
    String LABEL_MASTER_SUB_TYPE="master_SubType";
    String LABEL_MASTER_EXT01_CODE="master_Extn01Code";
    String LABEL_MASTER_EXT01_DATE_TIME="master_Extn01DateTime";
    String LABEL_MASTER_EXT03_VALUE="master_Extn03Value";
    String LABEL_MASTER_START_DATE="master_StartDate";
    String LABEL_MASTER_STATUS="master_Status";
    String LABEL_MASTER_STATUS_NAME="master_StatusName";
    String LABEL_MASTER_SUB_TYPE_NAME="master_SubTypeName";
    /**
     * "master_Subtype" differs from master_SubType only by the case of one letter; in a
     * case-sensitive map such as a HashMap or a JSON object they are two keys.
     */
    String LABEL_MASTER_SUB_tYPE="master_Subtype";
    String LABEL_MASTER_ITEM_TYPE="master_ItemType";
    String LABEL_MASTER_ITEM_STR_CODE="master_ItemStrCode";
    String LABEL_MASTER_TYPE="master_Type";
    String LABEL_MASTER_TYPE_ADDR1="master_Address1";
    String LABEL_MASTER_TYPE_CITY="master_City";
    String LABEL_MASTER_TYPE_STATE="master_State";
    String LABEL_MASTER_TYPE_ZIP="master_Zip";
    String LABEL_MASTER_TYPE_CODE="master_TypeCode";
    String LABEL_MASTER_CATEGORY="master_Category";
    String LABEL_MASTER_CATEGORY_CODE="master_CategoryCode";
    String LABEL_MASTER_CATEGORY_NAME="master_CategoryName";
    String LABEL_MASTER_BRAND_NAME="master_BrandName";
    String LABEL_MASTER_TYPE_NAME="master_TypeName";
    String LABEL_MASTER_CREATED_BY_NAME="master_CreatedByName";
    /**
     * A value, "Software", not a key; REG_SW_PRODUCT_SERIAL_PRODUCT_TYPE_VALUE holds the same
     * text.
     */
    String LABEL_MASTER_PRODUCT_TYPE_VALUE="Software";

    /**
     * Status code fields and requester fields; master_Requester_ begins a group that continues in
     * the PRODUCT_ and SERVICE_PRODUCT_ fields further down.
     */
    String LABEL_MASTER_STATUS_CODE="master_StatusCode";
    String LABEL_MASTER_STATUS_CODE_NAME="master_StatusCodeName";
    String LABEL_MASTER_REQ_TYPE_CODE="master_Requester_TypeCode";
    String LABEL_MASTER_REQ_CODE="master_Requester_Code";
    /**
     * Bill-of-materials fields use the link_ prefix; LABEL_LINK_BRAND and LABEL_LINK_MODEL hold
     * the same text.
     */
    String LABEL_MASTER_BOM_BRAND="link_Brand";
    String LABEL_MASTER_BOM_MODEL="link_Model";
    String LABEL_MASTER_BOM_CODE="master_BomCode";
    String LABEL_MASTER_REFRENCE="master_Reference";
    /**
     * camelCase "allCatalog".
     */
    String LABEL_ALL_CATALOG="allCatalog";

    /**
     * intl_ fields, with "intls_Name" on the next line differing by one letter.
     */
    String LABEL_INTL_NAME="intl_Name";
    String LABEL_INTLS_NAME="intls_Name";
    String LABEL_INTL_BRAND_NAME="intl_BrandName";
    String LABEL_MASTER_REGISTRATION_DATE="master_RegistrationDate";
    /**
     * Address fields share the addr_ prefix.
     */
    String LABEL_ADDR_COUNTRYNAME="addr_CountryName";
    String LABEL_ADDR_ID="addr_Id";
    String LABEL_ADDR_ADDRESS1="addr_Address1";
    String LABEL_ADDR_ADDRESS2="addr_Address2";
    String LABEL_ADDR_ADDRESS3="addr_Address3";
    String LABEL_ADDR_CITY="addr_City";
    String LABEL_ADDR_ZIP="addr_Zip";
    String LABEL_ADDR_STATE="addr_State";
    String LABEL_DOCUMENT_TYPES="documentTypes";
    String LABEL_ENTITY_PAYMENT="EntityPayment";
    /**
     * Contact fields share the cnt_ prefix; cnt_Phone_Ext has an underscore before Ext, unlike
     * master_PhoneExt.
     */
    String LABEL_CONTACT_FNAME="cnt_FirstName";
    String LABEL_CONTACT_LNAME="cnt_LastName";
    String LABEL_CONTACT_DEPARTMENT="cnt_Department";
    String LABEL_CONTACT_PHONE="cnt_Phone";
    String LABEL_CONTACT_PHONE_EXT="cnt_Phone_Ext";
    String LABEL_CONTACT_EMAIL="cnt_Email";
    String LABEL_CONTACT_TYPE="cnt_ContactType";
    /**
     * camelCase entity fields; several repeat bundle keys declared above.
     */
    String LABEL_ENTITY_TYPE="entityType";
    String LABEL_ENTITY_IDS="entityIds";
    String LABEL_ENTITY_STATUS="entityStatus";
    String LABEL_DISPLAY_REFERENCE="displayReference";
    /**
     * "brandName" and "brandNames", singular and plural, are two fields.
     */
    String LABEL_BNRAND_NAME="brandName";
    String LABEL_BNRAND_NAMES="brandNames";
    String LABEL_BRANDCODES="brandCodes";
    String LABEL_LANGUAGE_CODES="languageCodes";
    String LABEL_ENTITY_TYPE_NAME="entityTypeName";
    String LABEL_CATEGORY_CODES="categoryCodes";
    String LABEL_CATEGORY_NAMES="categoryNames";
    String LABEL_ENTITY_CODE="entityCode";
    String LABEL_EXTERNAL_ID="externalId";
    String LABEL_DISPLAY_TYPE="displayType";
    /**
     * "criteriaCondition" and "businessEntityRelationRef" are field names as written.
     */
    String LABEL_CRITERIA_CONDITION="criteriaCondition";
    String LABEL_BE_REFERENCE="businessEntityRelationRef";
    String LABEL_IS_ACTIVE="isActive";
    String LABEL_IS_REQUIRED="isRequired";
    String LABEL_IS_REQUIRED_FOR_UPDATE="isRequiredForUpdate";
    /**
     * The key is "locale".
     */
    String LABEL_LOCAE="locale";
    String LABEL_LABEL="label";
    String LABEL_HIDDEN="hidden";
    String LABEL_DATE_PICKER="datePicker";
    String LABEL_ATTRIBUTES="attributes";
    String LABEL_MACHINE_TYPE="machineType";
    String LABEL_MACHINE_TYPE_CODE="machineTypeCode";

    /**
     * snake_case "changed_serial_search_attribute".
     */
    String LABEL_CHANGED_SERIAL_NUMBER_ATTRIBUTE="changed_serial_search_attribute";

    /**
     * A flattened path with parts separated by underscores.
     */
    String LABEL_CONTEXTDEFINATION_CONTEXTFIELD_VALUE="contextDefinition_ContextField_Value";
    String LABEL_ENTITY_NAME_IN_CAPS="ENTITY_NAME";

    /**
     * Upper-case codes for stock items and stock transactions.
     */
    String LABEL_CODE_STOCK_ITEM="PC_STK_ITM";
    String LABEL_CODE_STOCK_TRAN="STOCK_TRAN";
    /**
     * Display names for actions, with spaces and capitals.
     */
    String LABEL_ACTION_NAME_NEW_INVENTORY="New Inventory";
    String LABEL_ACTION_NAME_NEW_STOCK_TRANSACTION="New Stock Transaction";
    String LABEL_ACTIONNAME_STOCKMOVEMENT="Stock Movement";


    String LABEL_LONG="LONG";
    String LABEL_M="M";
    String LABEL_ACTION="action";
    String LABEL_LABEL_CODE="labelCode";
    String LABEL_JOB_CODE="jobCode";
    String LABEL_ALIGNMENT="alignment";
    String LABEL_HNV="HNV";
    String LABEL_IN="IN";
    String LABEL_B="B";
    String LABEL_GE="GE";
    String LABEL_EQ="EQ";
    String LABEL_EQN="EQN";
    String LABEL_FC="FC";
    String LABEL_LE="LE";
    String LABEL_AM="AM";
    String LABEL_AI="AI";
    /**
     * Attribute parent fields with the attribute_ prefix.
     */
    String LABEL_ATTRIBUTE_PARENTATTR_ID="attribute_ParentAttrId";
    String LABEL_ATTRIBUTE_PARENTATTRCODE="attribute_ParentAttrCode";

    /**
     * "global_search" in snake_case.
     */
    String LABEL_GLOBAL_SEARCH = "global_search";
    String LABEL_CONTAINS="CONTAINS";
    String LABEL_LINK_MODEL="link_Model";
    /**
     * Filter keys in upper case with no separator.
     */
    String LABEL_FILTER_CAEGORY="FILTERCATEGORY";
    String LABEL_FILTER_BRAND="FILTERBRAND";
    String LABEL_FILTER_SERIES="FILTERSERIES";
    String LABEL_LINK_BRAND="link_Brand";
    String LABEL_LINK_CATEGORY="link_Category";
    /**
     * "facets" and "facetCriteriaAttributes".
     */
    String LABEL_FACET_ATTRS="facets";
    String LABEL_FACET_CRITERIA_ATTRIBUTES="facetCriteriaAttributes";
    String LABEL_DOWNLOADING="Downloading";
    /**
     * camelCase attribute name for a price conversion factor.
     */
    String LABEL_ATTRIBUTE_PART_PRICE_CONVERSION_FACTOR="partPriceConversionFactor";
    String LABEL_FRS="FRS";
    String LABEL_ITEM_ID="item_id";
    /**
     * Item fields with the item_ prefix.
     */
    String LABEL_ITEM_STRUCTURE_CODE="item_structureCode";


    /**
     * The 26 lower-case letters in order, so an index from 0 to 25 picks one letter: 0 gives 'a'
     * and 25 gives 'z'.
     */
    String LABEL_IMG_FILE_NAME_RANDOM_STRING="abcdefghijklmnopqrstuvwxyz";


    //Knowledge Center Specific
    String LABEL_BRAND_CODE="BRAND_CODE";

    String LABEL_FILE_TYPE="file/*";
    String LABEL_IMAGE_TYPE="image/*";
    // Image picker strings
    String LABEL_IMG_PICKER_MSG="Select or take a new File";


    /**
     * These carry a leading dot and can be appended straight to a base name: "photo" plus ".jpeg"
     * gives "photo.jpeg".
     */
    String LABEL_JPEG_FORMAT=".jpeg";
    String LABEL_BMP_FORMAT=".bmp";
    String LABEL_GIF_FORMAT=".gif";

    /**
     * Extensions without a dot, compared with the text after a file name's last dot; "other" and
     * "corrupt" sit in the same set but are not file suffixes.
     */
    String LABEL_FILE_EXTENSION_BMP="bmp";
    String LABEL_FILE_EXTENSION_GEN="other";
    String LABEL_FILE_EXTENSION_XLS="xls";
    String LABEL_FILE_EXTENSION_XLSX="xlsx";
    String LABEL_FILE_EXTENSION_PPT="ppt";
    String LABEL_FILE_EXTENSION_PPTX="pptx";
    String LABEL_FILE_EXTENSION_PPTM="pptm";
    String LABEL_FILE_EXTENSION_CORRUPT="corrupt";
    String LABEL_FILE_EXTENSION_LOG="log";
    String LABEL_FILE_EXTENSION_DOC="doc";
    String LABEL_FILE_EXTENSION_DOCX="docx";
    String LABEL_FILE_EXTENSION_PDF="pdf";
    String LABEL_FILE_EXTENSION_TXT="txt";
    String LABEL_FILE_EXTENSION_XML="xml";
    String LABEL_FILE_EXTENSION_CSS="css";
    String LABEL_FILE_EXTENSION_PNG="png";
    String LABEL_FILE_EXTENSION_JPG="jpg";
    String LABEL_FILE_EXTENSION_JPEG="jpeg";
    String LABEL_FILE_EXTENSION_GIF="gif";


    /**
     * Keys for a lookup's sub-section option and its search.
     */
    String LABEL_LOOKUP_HAS_SUB_SECTION_OPTION="hasSubSectionOption";
    String LABEL_LOOKUP_SEARCH="lookup_search";

	/**
	 * Subcategory names, the model label "Model", and keys for the type and text of a search.
	 */
	String LABEL_SUB_CATEGORY_NAMES = "subcategoryNames";
	String LABEL_PRODUCT_MODEL = "Model";
	String LABEL_TYPE_SEARCH = "type_of_search";
	String LABEL_SEARCH_TEXT = "search_text";
    /**
     * camelCase tenant id and code fields.
     */
    String LABEL_TENANT_ID = "tenantId";
    String LABEL_TENANT_CODE = "tenantCode";
	/**
	 * Value keys, each equal to its constant name.
	 */
	String LABEL_SEARCH_TEXT_VALUE = "LABEL_SEARCH_TEXT_VALUE";
	String LABEL_TYPE_COMPLAINT_VALUE = "LABEL_TYPE_COMPLAINT_VALUE";
    /**
     * "master_ProductSerialNumber", the same as LABEL_MASTER_PROD_SERIAL; the parent criterion on
     * the next constant is the same as LABEL_MASTER_PARENT_SERIAL.
     */
    String LABEL_SERIAL_SEARCH_CRITERIA = "master_ProductSerialNumber";

    String LABEL_SERIAL_SEARCH__PARENT_CRITERIA = "master_ParentSerialNumber";
    String LABEL_REQUESTED_SOURCE = "master_RequestSource";
    /**
     * Display text shown after a submit.
     */
    String LABEl_SUBMITTE_SUCCESS = "Submitted Successfully";

	String LABEL_REQUESTED_SUBCATEGORY = "master_RequestSubCategory";
    /**
     * Upper-case "NEW", unlike STATUS_NEW's "New".
     */
    String LABLE_NEW = "NEW";
	String LABEL_TYPE_SUB_CATGORY_VALUE = "LABEL_TYPE_SUB_CATGORY_VALUE";
	/**
	 * Key for a list of URLs.
	 */
	String LIST_OF_URLS = "LIST_OF_URLS";
    /**
     * "message" here, "messages" in MESSAGE and "m" in LABEL_MESSAGE are three separate keys.
     */
    String LBL_MESSAGE = "message";

	String LABEL_TYPE_REASON_FOR_REPAIR_VALUE = "LABEL_TYPE_REASON_FOR_REPAIR_VALUE";
	String LABEL_TYPE_CAUSE_VALUE = "LABEL_TYPE_CAUSE_VALUE";

    /**
     * Database file name for global search.
     */
    String MZ_GLOBAL_SEARCH_DBNAME = "mz_inbox_database.db";

    String MZ_GLOBALSEARCH = "MZ_GLOBALSEARCH";

    /**
     * Key for a multi-lookup definition.
     */
    String MULTI_LOOKUP_DEFN ="MULTI_LOOKUP_DEFN";

    /**
     * Metres times this factor gives feet: 10 m × 3.281 = 32.81 ft. As a float it carries about
     * seven significant digits.
     */
    float MTR_VALUE_IN_FEET = 3.281f;

	/**
	 * Key for a multi-select catalog name.
	 */
	String MULTI_SELECT_CATALOG_NAME = "multi_select_catalog_name";
	String MR = "OrderNew";
	/**
	 * "Order" is also ENTITY_TYPE_ORDER, and "OrderReturn" on the next constant is also
	 * RETURNS_ENTITYNAME.
	 */
	String ORDER = "Order";
	String ORDER_RETURNS = "OrderReturn";
	/**
	 * "Brand" is also BRAND.
	 */
	String LABEL_PRODUCT_BRAND = "Brand";
	String LABEL_PRODUCT_SERIAL = "Product Serial";

    /**
     * Display labels with spaces.
     */
    String LABEL_PURCHASE_DATE = "Purchase Date";
    String LABEL_UPDATED_DATE = "Updated Date";
    String LABEL_REGISTRATION_TYPE = "Registration Type";
    String LABEL_PURCHASE_LOCATION = "Purchase Location";
    String LABEL_PURCHASE_LOCATION_TYPE = "Purchase Location Type";
    /**
     * The catalog name "PurchaseLocationType", also PURCHASE__LOCATION_TYPES_CATALOG.
     */
    String LABEL_PURCHASE_LOC_TYPE_CATLG_NAME = "PurchaseLocationType";
    /**
     * "UserComment" is a capitalised key.
     */
    String LABEL_USER_COMMENT = "UserComment";
	
	String LABEL_SERIES_TXT = "series_text";
	String LABEL_RELATED = "Related";
	
	/**
	 * Part fields: "part_code" is also PART_CODE and FIELD_PART_SRL_PART_CODE.
	 */
	String LABEL_PART_NAME = "part_name";
	String LABEL_PART_CODE = "part_code";
	String LABEL_SORT_BY = "sort_by";
	String LABEL_SORT_ATTRIBUTES = "sortAttributes";
	/**
	 * "porder" in lower case.
	 */
	String LABEL_PARTS_ORDER_ENTITY="porder";
	
	String LABEL_SERIES_CODE = "seriesCode";
	/**
	 * The key text is "supplier_databse", spelled as written.
	 */
	String LABEL_SUPPLIER_LINKS ="supplier_databse";
	
	String LABEL_SERIES_NAME = "seriesName";
	String LABEL_MODEL_NUM = "modelNum";
	String LABEL_MODELCODES = "modelCodes";
	
	/**
	 * Paging keys: with a page size of 20, 45 results take three pages holding 20, 20 and 5.
	 */
	String LABEL_PAGE_SIZE = "pageSize";
	String LABEL_PAGE_INDEX = "pageIndex";
	String LABEL_SEARIAL_NO = "serialNum";
	String LABEL_PICTURE = "img_";
	String LABEL_NAME = "name";
	String LABEL_VALUE = "value";
	String LABEL_TYPE = "type";
	String LABEL_TYPE_CODE = "typeCode";
	String LABEL_TITLE = "title";
	String LABEL_RECORDCOUNT = "recordCount";
	String LABEL_TOTAL_COUNT_RESTRICTED = "totalCountRestricted";
	/**
	 * Upper-case "STRING", a type tag compared as exact text.
	 */
	String LABEL_STRING = "STRING";
	String LOCALE_LIST = "LOCALE_LIST";
	String LABEL_MODELS = "models";
	String LABEL_RESULT_DEFN = "resultDefn";
	String LABEL_RESULT_LIST = "resultList";
	String LABEL_SOURCE = "source";
	/**
	 * A charset name that Java's standard charsets accept as UTF-8.
	 */
	String LABEL_UTF_8 = "UTF-8";
	String LABEL_POST_STRING = "postString";
	
	/**
	 * Keys for metadata base URLs, plain and for search, and a metadata-only flag.
	 */
	String META_DATA_BASE_URL ="META_DATA_BASE_URL";
	String META_DATA_BASE_URL_ELASTIC ="META_DATA_BASE_URL_ELASTIC";
	String ONLY_META ="ONLY_META";
	/**
	 * public static final is already implied for every interface field, so these declarations mean
	 * the same as the bare ones.
	 */
	public static final String LABEL_PROD_SUB_CAT_CODE ="product_SubCategoryCode";
	public static final String LABEL_PROD_DESCRIPTION = "intl_Description";
	/**
	 * "N" here, "NO" in LABEL_NO and "YES" in LABEL_YES; YES further down is "Y".
	 */
	public static final String NO = "N";
	public static final String LABEL_YES = "YES";
	
	 
	/**
	 * "ping" and "ping-resp" pair a request with its reply.
	 */
	public static final String LABEL_PING = "ping";
	public static final String LABEL_PING_RESP = "ping-resp";
	public static final String LABEL_STATUS = "status";
	/**
	 * Plural "messages".
	 */
	public static final String MESSAGE = "messages";
	
	/**
	 * Although declared public int with no final, this is still static and final; the mode values
	 * are 3 for view, 4 for edit and 5 for new.
	 */
	public int NEW_MODE_CONSTATNT=5;
	
	/**
	 * MODE is the key, and the three mode numbers are the values.
	 */
	public String MODE="MODE";
	String LOCAL_JSON="LOCAL_JSON";
	String META_TYPE="META_TYPE";
    /**
     * Media names: "mediagallery" in lower case, and capitalised entity names for the package and
     * its lookup.
     */
    public String MEDIAGALLERY = "mediagallery";
    public String MEDIA_PACKAGE = "MediaPackage";
    public String MEDIA_PACK_LOOKUP_ENTITY_NAME = "MediaPackLookUp";
    /**
     * Request code 753 for the file chooser.
     */
    public int MEDIA_PACK_FILE_CHOOSER_CODE = 753;

    /**
     * "ModelPanel", the same as ENTITY_MODEL_PANEL.
     */
    public String MODEL_PANEL_ENTITY_NAME="ModelPanel";
    public String MY_SUPPORT_ENTITY_NAME = "MySupport";

    /**
     * Offline names with the sb_ prefix.
     */
    String OFFLINE_PART_SPRT="sb_parts_support";
    String OFFLINE_PRDT_SPRT="sb_product_support";
    String OFFLINE_SUPPORT="sb_support";

	/**
	 * Lookup entity names for the product catalog and product category.
	 */
	String LOOKUP_PRODUCT_CATALOG = "ProductCatalog";
	String LOOKUP_PRODUCTCATEGORY = "ProductCategory";
    /**
     * Product fields with the product_ prefix.
     */
    String LABEL_PROD_MDL = "product_Model";
    /**
     * Entity and work queue names; "Claim" is shared with CLAIM and
     * WARRANTY_CLAIMS_WQ_ENTITY_NAME.
     */
    String LABEL_WARRANTY_CLAIMS_ENTITY = "Claim";
    String LABEL_WARRANTY_CLAIMS_WQ = "ClaimWQ";
    String LABEL_PARTS_ORDER_WQ = "PurchaseOrderWQ";
    /**
     * "WQServicePlan", also held by SB_SERVICE_PLAN_WQ_ENTITY_NAME and
     * SERVICE_PLAN_WQ_ENTITY_NAME.
     */
    String LABEL_SERVICE_PLAN_WQ = "WQServicePlan";
    String LABEL_PRODUCT_REGISTRATION_WQ = "WQProductRegistration";
    String LABEL_PROD_SERIAL = "product_Serial";
	/**
	 * Key for a lookup selection; LOOKUP_SELECTION_KEY further down holds a different key.
	 */
	String LOOKUP_SELECTION = "LOOKUP_SELECTION";
    String LABEL_WSM = "WSM";
    String LABEL_SERVICE = "Service";
    String LABEL_SDB = "SDB";
    String LABEL_SB = "SB";
    String LABEL_RM = "RM";
    String LABEL_OM = "OM";
    String LABEL_TF = "TF";
    String LABEL_SVG = "SVG";
    /**
     * "rectangle" in lower case.
     */
    String LABEL_RECTANGLE = "rectangle";
    /**
     * With a leading dot, like the other *_FORMAT constants.
     */
    String LABEL_PNG_FORMAT = ".png";

	/**
	 * Key for the name of the smart blox to launch.
	 */
	String LAUNCH_SB_NAME = "launch_sb_name";


	/**
	 * Keys for an overview and a lookup count.
	 */
	String OVERVIEW_NEW = "OVERVIEW_NEW";
	String LOOKUP_COUNT_NAME = "LOOKUP_COUNT_NAME";

	/**
	 * Lookup pages hold 20 rows: 45 results take three pages (20, 20, 5).
	 */
	int LOOK_UP_PAGE_SIZE = 20;
    /**
     * A lookup count starts at 1 when none is given.
     */
    public static final int LOOKUP_DEFAULT_COUNT = 1;
	String LOOKUP_CONDITION_NAME = "LOOKUP_CONDITION_NAME";
    /**
     * "Good" is the condition used when none is chosen.
     */
    String LOOKUP_CONDITION_DEFAULT = "Good";
    String LOOKUP_DEFN = "LOOKUP_DEFN";
    /**
     * Lookup results are marked 1 and global results 0.
     */
    int LOOKUP_SEARCH_RESULTS = 1;
    public static final String LOOKUP_SELECTION_KEY = "LOOKUP_SELECTION_KEY";

    /**
     * Locator codes: 11054, 1443 and 11053.
     */
    int LOCATOR_LOOKUP_VIEW = 11054;
    int LOCATOR_LOOKUP_BEEDIT_VIEW = 1443;
    String LABEL_RANGE = "RANGE";
    int LOCATOR_REQUEST_CODE = 11053;
    /**
     * Database file name "locator_lookup.db".
     */
    String LOCATOR_DB = "locator_lookup.db";
    String LOCATOR_HELP = "Locator Help";
    /**
     * Up to five recent locations.
     */
    int NO_OF_RECENT_LOCATIONS = 5;
    /**
     * Used alongside isCluster further down.
     */
    int MINIMUM_CLUSTER_SIZE = 2;
    /**
     * Display names for service parts and stock records.
     */
    String LABEL_SERVICE_PART = "Service Part";
    String LABEL_STOCK_ITEM = "Stock Item";
    String LABEL_STOCK_TRANSACTION = "Stock Transaction";
    String LOOKUP_TAB_ITEM_LIST = "LOOKUP_TAB_ITEM_LIST";

    /**
     * Key for a master data table mapper.
     */
    String MASTERDATA_TABLE_MAPPER = "MASTERMAPPER";
    String MASTER_ENTITYREFERENCE = "master_EntityReference";
    String MASTER_EXTN01_VALUE = "master_Extn01Value";
    String LABEL_PART_DESC = "partsDescription";
    String MASTER_TITLE = "title";

    /**
     * A download-offline field in the master_ style.
     */
    String MASTER_DOWNLOAD_OFFLINE = "master_Download_Offline";
    /**
     * Display text after a save.
     */
    String LABEL_SAVE_SUCCESS = "Saved Successfully";
    /**
     * Display and code values such as "YesOrNo", "Retailer" and "NONE", each compared as exact
     * text.
     */
    public static final String LABEL_YES_OR_NO = "YesOrNo";
    public static final String LABEL_P = "P";
    public static final String LABEL_RETAILER = "Retailer";
    public static final String LABEL_MKT = "MKT";
    public static final String LABEL_NONE = "NONE";
    public static final String LABEL_TRAVEl = "Travel";
    public static final String LABEL_SAVE = "Save";

    public static final int PADDING_SIZE = 5;
    String LABEL_MSI = "MSI";
    String LABEL_NIN = "NIN";
    String LABEL_OR = "or";
    /**
     * The currency code field of a price, flattened with an underscore.
     */
    String LABEL_PRICE_CURRENCY_CODE = "price_CurrencyCode";

    /**
     * Lock fields read from a record: locked-by user, lock date and locker id, plus the label text
     * "lockedBy".
     */
    String MASTER_LOCK_LOCKEDBYUSER = "master_Lock_LockedByUser";
    String MASTER_LOCK_LOCKEDBYUSER_LABEL = "lockedBy";
    String MASTER_LOCK_LOCKEDBYUSER_DATE = "master_Lock_LockDate";
    String MASTER_LOCK_LOCKEDBY_ID = "master_Lock_LockedBy";
    /**
     * "locked" and "lockToken".
     */
    String LOCKED = "locked";
    String LOCK_TOKEN = "lockToken";
    /**
     * Notification kinds; "E-mail" has a hyphen and a capital E, unlike EMAIL's "email".
     */
    String NOTIFICATION_DEF_TYPE_ALERT = "Notify";
    String NOTIFICATION_DEF_TYPE_PUSH = "Push";
    String NOTIFICATION_DEF_TYPE_EMAIL = "E-mail";
    /**
     * Short display and result words such as "OK" and "SUCCESS".
     */
    String LABEL_OK = "OK";
    String LABEL_NO = "NO";
    String MODEL_CODE = "modelCode";
    String MODEL = "Model";
    String LABEL_OFFLINE_KEY = "offlineKey";
    String LABEL_SUCCESS = "SUCCESS";
    /**
     * The four-letter text "null", not a null reference: "null".equals(x) is false when x is null,
     * so code checking for a missing value has to test both.
     */
    String LABEL_NULL = "null";

    /**
     * Shipment code 22222.
     */
    int NEW_SHIPMENT_CODE = 22222;
    /**
     * Menu option codes in upper case, compared as exact text.
     */
    String MENU_OPTION_CREATE_QUOTE= "CREATE_QUOTE";
    String MENU_OPTION_CREATESO= "CREATESO";
	String MENU_OPTION_APPR = "APPR";
	String MENU_OPTION_RPLC = "RPLC";
    String MENU_OPTION_ACCPT = "ACCPT";
    String MENU_OPTION_DECLINE = "DECLINE";
    String MENU_OPTION_TRNS = "TRNS";
    String MENU_OPTION_CMPLTD = "CMPLTD";
    String MENU_OPTION_NEED_INFO = "NEED_INFO";
    String MENU_OPTION_EDIT = "EDIT";
    String MENU_OPTION_ACCEPT = "ACCEPT";
    String MENU_OPTION_IS_USER = "IS_USER";
    String MENU_OPTION_IS_CUSTOMER = "IS_CUSTOMER";
    String MENU_OPTION_IS_ADMIN = "IS_ADMIN";
    String MENU_OPTION_INWORK = "INWORK";
    String MENU_OPTION_CREATEINSP = "CREATEINSP";
    String MENU_OPTION_CREATECLM = "CREATECLM";
    String MENU_OPTION_RJCT = "RJCT";
    String MENU_OPTION_COPY = "COPY";
    String MENU_OPTION_VIEW_ONLY = "VIEW_ONLY";

	/**
	 * Time-clock option codes.
	 */
	String MENU_OPTION_TRAVEL = "TRAVEL";
	String MENU_OPTION_CLK_IN = "CLK_IN";
	String MENU_OPTION_STP_WRK = "STP_WRK";
	String MENU_OPTION_CLK_OUT = "CLK_OUT";
	String MENU_OPTION_BREAK = "BREAK";
	String MENU_OPTION_ATTD_RPRT = "ATTD_RPRT";

    /**
     * Print and submit option codes.
     */
    String MENU_OPTION_PRNT_INVCPDF = "PRNT_INVCPDF";
    String MENU_OPTION_DELETE = "DELETE";
    String MENU_OPTION_SAVE = "SAVE";
    String MENU_OPTION_SUBMIT = "SUBMIT";
    String MENU_OPTION_CUST_SIGN = "CUST_SIGN";
    String MENU_OPTION_EMAIL = "EMAIL";
    String MENU_OPTION_PRNTIN_PDF = "PRNTIN_PDF";
    String MENU_OPTION_REG = "REG";

    /**
     * Option codes for creating purchase and return orders.
     */
    String MENU_OPTION_CRT_PO= "CRT_PO";
    String MENU_OPTION_CRT_RO= "CRT_RO";

    /**
     * At most 25 attachments.
     */
    int MAX_NO_ATTACHMENTS = 25;
    /**
     * Sizes in whole units: 20 MB of video is 20 × 1024 × 1024 = 20971520 bytes, and 50 MB is
     * 52428800 bytes. MAX_FILE_SIZE_KB is 1024 KB, which is 1 MB.
     */
    int MAX_VIDEO_FILE_SIZE_MB = 20;
    int MAX_FILE_SIZE_KB = 1024;
    int MAX_FILE_SIZE_MB = 50;

    String LABEL_VIDEO = "VIDEO";
    String LABEL_VIDEO_TYPE = "video/*";
    String LABEL_VIDEO_EXTENSION_3G2 = "3g2";
    String LABEL_VIDEO_EXTENSION_3GP = "3gp";
    String LABEL_VIDEO_EXTENSION_AVI = "avi";
    String LABEL_VIDEO_EXTENSION_FLV = "FLV";
    String LABEL_VIDEO_EXTENSION_MKV = "mkv";
    String LABEL_VIDEO_EXTENSION_MOV = "mov";
    /**
     * The only video extension here with a leading dot, for appending to a name.
     */
    String LABEL_VIDEO_EXTENSION_MOV_WITH_DOT = ".mov";
    String LABEL_VIDEO_EXTENSION_MP4 = "mp4";
    String LABEL_VIDEO_EXTENSION_VOB = "vob";
    /**
     * 100 MB of free space is 104857600 bytes.
     */
    int MIN_SPACE_FOR_CAPTURE_IMAGE_MB = 100;
    /**
     * "logout" and "onlinelogoutselected".
     */
    String LOGOUT = "logout";
    public static final String ONLINELOGOUTSELECTED = "onlinelogoutselected";

    /**
     * Option codes for reopen, stolen and not completed.
     */
    String MENU_OPTION_RE_OPN = "RE_OPN";
    String MENU_OPTION_STLN = "STLN";
    String MENU_OPTION_NOT_CMPLTD = "NOT_CMPLTD";
	/**
	 * Ends with a colon and a space, so field names are appended directly: adding "Email" gives
	 * "Please fill mandatory fields: Email".
	 */
	String LABEL_PLEASE_FILL_MANDATORY_FIELDS = "Please fill mandatory fields: ";
	/**
	 * Display text when no record is chosen.
	 */
	String NO_REC_SELECTED = "Please select at least one record";

    /**
     * Compile-time true; guarded code is always compiled in until the value is changed and readers
     * are rebuilt.
     */
    public static final boolean LIVE_SUPPORT_UPGRADE= true;

    public static final boolean LOAD_NEW_UI_INBOX_CHANGES =true;
    /**
     * Organization key and values, plus the settings file name ending in .properties.
     */
    public static final String ORGANIZATION_NAME = "ORGANIZATION_NAME";
    public static final String ORGANIZATION_TYPE_ADMIN = "admin";
    public static final String ORGANIZATION_MIZE = "mize";
    public static final String ORGANIZATION_KCMA = "kcma";
	public static final String ORGANIZATION_FILE_NAME = "organization_settings.properties";
	public static final String META_JSON = "META_JSON";

    /****OFFLINE**/

    public static final String OFF_INSP_FORM_DEF = "off_form_definition";
    /**
     * "USER_NAME", the same as SHARED_PREF_USER_NAME.
     */
    public static final String OFFLINE_UNAME = "USER_NAME";
    public static final String OFFLINE_PWD = "PASSWORD";
    /**
     * camelCase "notificationIds".
     */
    public static final String LABEL_NOTIFICATIONIDS = "notificationIds";

    /**
     * Keys for offline feedback forms and channel partner forms.
     */
    public static final String OFFLINE_FEEDBACK_FORMS = "OFFLINE_FEEDBACK_FORMS";
    public static final String OFF_CHNLPTNR_FORMS = "channelpartner_forms";

	public static final String OFFLINE_FORM_OBJECT = "OFFLINE_FORM_OBJECT";

    /**
     * A single-letter key, "m".
     */
    public static final String LABEL_MESSAGE = "m";
    public static  final String LABEL_SR_KO = "SR-KO";
    /**
     * "Open" and "open" are also STATUS_OPEN and STATUS_OPEN_SMALL.
     */
    public static  final String OPEN = "Open";
    public static  final String OPEN_SMALL = "open";
    public static  final String LABEL_ZEROTH_HOME_LIST = "ZEROTH_HOME_LIST";

	/**
	 * The same text as STATUS_OPEN_NEED_INFO_SPACE and its lower-case form.
	 */
	public static final String OPEN_NEED_INFO = "Open-Need Info";
	public static final String OPEN_NEED_INFO_SMALL = "open-need info";

	/**
	 * The product 20 × 1024 × 1024 is worked out in int, giving 20971520 bytes, then widened to
	 * long; it matches MAX_VIDEO_FILE_SIZE_MB above.
	 */
	public static final long MAX_VIDEO_SIZE_FROM_CAMERA = 20 * 1024 * 1024;
	/**
	 * Scanner and OTP request codes: 1777, 1966 and 2448.
	 */
	public static final int MULTI_SCANNER_REQUEST_CODE = 1777;
	public static final int ORIGINAL_SERIAL_SCANNER_REQUEST_CODE = 1966;
	public static final int OTP_REQUEST_INTENT_ID = 2448;
	/**
	 * Keys for a response and a part type.
	 */
	public static final String MIZE_RESPONSE = "mizeResponse";
	public static final String MIZE_PART_TYPE = "mizePartType";
	/**
	 * master_UpdatedByName appears under two constant names, and _LABEL_MASTER_UPDATED_DATE
	 * further down repeats master_UpdatedDate.
	 */
	public static final String LABEL_MASTER_USERID = "master_UserId";
	public static final String LABEL_MASTER_UPDATEDBYNAME = "master_UpdatedByName";
	public static final String LABEL_MASTER_UPDATED_BY_NAME = "master_UpdatedByName";
	public static final String LABEL_MASTER_UPDATED_DATE = "master_UpdatedDate";
	/**
	 * Payment fields; their text follows the master_ style with further underscores.
	 */
	public static final String MASTER_TOTALAMT_ADJUSTED_LABORHRS = "master_TotalAmt_AdjustedLaborHrs";
	public static final String MASTET_PAYMNETDATE = "master_PaymentDate";
	public static final String MASTER_PAYMENTAMT_TOTALAMT = "master_PaymentAmount_TotalAmt";
	/**
	 * "partNumber" in camelCase.
	 */
	public static final String LABEL_PART_NMMBER = "partNumber";
	public static final String MASTER_PAYMENT_REQ_METHOD = "master_PaymentRequest_Method";

	/**
	 * "New" and "Transfer" as registration kinds.
	 */
	public static final String LABEL_REG_NEW = "New";
	public static final String LABEL_REG_TRANSFER = "Transfer";
    public static final String LABEL_REG_RELATED_BUNDLE = "regRelBundle";

    /**
     * Key "off_contacts".
     */
    public static final String OFF_CONTACTS = "off_contacts";

    /**
     * The supplier business entity id field.
     */
    public static final String MASTER_SUPPLIER_BE_ID = "master_SupplierBeId";

    /**
     * Parent business entity fields, the same text as the LABEL_REG_CUSTOMER_MSTR_PRNT_ constants.
     */
    public static final String MASTER_PARENT_BE_CODE = "master_ParentBECode";
    public static final String MASTER_PARENT_BE_TYPE_CODE = "master_ParentBETypeCode";
    /**
     * Five latest records at four per page fill two pages, the second with one record.
     */
    public static  final int LATEST_SERVICE_FLASHES_TOTAL_NO_OF_RECORS = 5;
    public static  final int LATEST_RESULTS_PAGE_SIZE = 4;

	/**
	 * Keys for a smart blox name and a payment label.
	 */
	public static final String LABEL_SB_NAME = "SB_NAME";

	public static final String LABEL_PAYMENT = "Payment";

    public static final String MIZE_URL = "http://vendor.example/";

	/**
	 * Key for a missing user session.
	 */
	public static final String NO_USER_SESSION = "NO_USER_SESSION";

    /**
     * Publication and bulletin fields; LABEL_STRUCTURE_CODES holds "publicationIds", not a
     * structure field.
     */
    public static final String LABEL_PUBLICATION_ID = "publicationID";
    public static final String LABEL_STRUCTURE_CODES = "publicationIds";
    public static final String LABEL_SERVICE_BOMID = "serviceBOMID";
    public static final String LABEL_SERVICE_BULLETIN_CODE = "serviceBulletinCode";
    public static final String LABEL_SERVICE_BULLETIN_ID = "serviceBulletinID";
    public static final String LABEL_SERVICE_COMPLAINT_DESC = "service_ComplaintDesc";
    public static final String LABEL_SCHEDULE_RESOURCE_CODE = "schedule_ResourceCode";

    /***REGISTRATION FORM***/
    public static final String LABEL_REGISTRATION_FORM = "registration_form";
    /**
     * Customer relation fields with the rel_ prefix.
     */
    public static final String LABEL_REG_CUSTOMER_BE_CODE = "rel_BeCode";
    public static final String LABEL_REG_CUSTOMER_BE_TYPECODE = "rel_BeTypeCode";

    /**
     * A relation reference field and its master_ counterpart.
     */
    public static final String LABEL_REG_CUSTOMER_BEREF = "rel_BeReference";
    public static final String LABEL_REG_CUSTOMER_MASTER_BEREF = "master_BusinessEntityReference";

    /**
     * Registration customer keys in upper case.
     */
    public static final String LABEL_REG_CUSTOMER_DETAILS = "CUSTOMER_DETAILS";
    public static final String LABEL_REG_CUSTOMER_MSTR_PRNT_BE_CODE = "master_ParentBECode";
    public static final String LABEL_REG_CUSTOMER_MSTR_PRNT_BE_TYPECODE = "master_ParentBETypeCode";
    /**
     * Keys for the lists of address, customer, country and state values.
     */
    public static final String LABEL_REG_CUST_ADDRTYPE_VALUES = "ADDRESS_TYPE_VALUES";
    public static final String LABEL_REG_CUST_TYPE_VALUES = "CUSTOMER_TYPE_VALUES";
    public static final String LABEL_REG_CUST_TYPE_COUNTRY_VALUES = "COUNTRY_VALUES";
    /**
     * Three-letter codes, "USA" and "eng", so they match only data that uses three-letter forms.
     */
    public static final String LABEL_REG_CUST_COUNTRYCODE_VALUE = "USA";
    public static final String LABEL_REG_CUST_TYPE_STATE_VALUES = "STATE_VALUES";
    public static final String LABEL_REG_CUST_LANG_CODE = "eng";
    /**
     * An upper-case dealer code.
     */
    public static final String LABEL_REG_MIZE_DEALER = "MIZEDEALER";

    /**
     * "master_Model", the same as LABEL_MASTER_MODEL.
     */
    public static final String LABEL_REG_MODEL = "master_Model";
    public static final String LABEL_REG_COVERAGE_TYPE = "REGISTRATION_COVERAGE_TYPE";

    /**
     * "code" and "type", shared with CODE and LABEL_TYPE.
     */
    public static final String LABEL_POLICY_CODE = "code";
    public static final String LABEL_POLICY_TYPE = "type";

    /**
     * Each policy and coverage item has a display label with # and a short code in upper case.
     */
    public static final String LABEL_REG_WARRANTY_POLICYNUM = "Policy#";
    public static final String LABEL_REG_WARRANTY_POLICY_NO = "PLCY_NO";

    public static final String LABEL_REG_WARRANTY_PLCYTYPE = "PLCY_TYPE";
    public static final String LABEL_REG_WARRANTY_POLICY_TYPE = "PolicyType";

    public static final String LABEL_REG_WARRANTY_COVERAGE_NUM = "Coverage#";
    public static final String LABEL_REG_WARRANTY_COVERAGE_TERM_CODE = "term_Code";
    public static final String LABEL_REG_WARRANTY_COVERAGE_TERM_SHORT_CODE = "CVRG_CD";


    public static final String LABEL_REG_WARRANTY_TERM_SUBTYPE = "term_SubType";

    public static final String LABEL_REG_WARRANTY_COVERAGE_TYPE = "CoverageType";
    public static final String LABEL_REG_WARRANTY_COVERAGE_SHORT_TYPE = "CVRG_TYP";

    /**
     * camelCase "policyId".
     */
    public static final String LABEL_REG_WARRANTY_POLICY_ID = "policyId";

    public static  final String LABEL_REG_DEALER = "dealer";

    /**
     * "master_IsActive", not "isActive".
     */
    public static final String LABEL_REG_MASTER_ACTIVE = "master_IsActive";

    /**
     * Upper-case "PARTSCATALOG".
     */
    String RECENTS_PARTSCATALOG_ENTITY_TYPE = "PARTSCATALOG";
    /**
     * Smart blox names in upper case; SB_CUSTOMER_360's text is "SB_CUSTOMER360", without the
     * underscore before 360.
     */
    String SB_STOCKMOVEMENT = "SB_STOCKMOVEMENT";
    String SB_SUPPLIER_CLAIM = "SB_SUPPLIER_CLAIM";
    String SB_STOCK_INVENTORY = "SB_STOCK_INVENTORY";
    String SB_SEARCH_INVENTORY = "SB_SEARCH_INVENTORY";
    String SB_PARTS_ORDER = "SB_PARTS_ORDER";
    String SB_PARTS_SUPPORT = "SB_PARTS_SUPPORT";
    String SB_CUSTOMER_360 = "SB_CUSTOMER360";
    String SB_PARTNER_360 = "SB_PARTNER360";
    String REQ_TYPE_ISSUE = "Issue";
    String SB_STANDARD_JOBS = "SB_STANDARD_JOBS";
    String SB_STOCK_TRANSACTION = "SB_STOCK_TRANSACTION";
    /**
     * Keys for a request's type and name; the values under REQUEST_TYPE are HTTP method names,
     * which HTTP treats as case-sensitive, so they are kept in upper case.
     */
    String REQUEST_TYPE = "REQUEST_TYPE";
    String REQUEST_NAME = "REQUEST_NAME";
    String REQUEST_TYPE_POST = "POST";
    String REQUEST_TYPE_GET = "GET";
    String REQUEST_TYPE_DELETE = "DELETE";
    /**
     * "IndirectTime" and "Registration".
     */
    String SB_INDIRECT_TIME = "IndirectTime";
    String REGSITRATION = "Registration";
    /**
     * Print choices as display text.
     */
    String PRINT_CURRENT_PAGE = "Print Current Page";
    String PRINT_CURRENT_CHAPTER = "Print Current Chapter";
    String PRINT_COMPLETE_CATALOG = "Print Complete Catalog";
    /**
     * Phone list and plan keys.
     */
    String PH_NUM_LIST = "PH_NUM_LIST";
    String PLAN = "Plan";
    String PLAN_REGISTRATION = "PlanRegistration";
    String PLAN_REGISTRATION_WQ_ENTITY_NAME = "WQPlanRegistration";
    String PMS_TICKETS = "PMSTickets";
    /**
     * Keys for a position and policy pages.
     */
    String POSITION = "POSITION";
    String PRIVACY_POLICY = "privacy policy";
    String PROFILE = "profile";
    String RESP_TECH_POSITION = "RESP_TECH_POSITION";
    /**
     * The annotation only affects compiler and tool warnings; it has no effect at run time.
     */
    @SuppressWarnings("unused")
    String PROFILE_KEY = "profile_key";
    /**
     * Role values: ROLE_ADMIN is "company", the same as USER_TYPE_ADMIN, and ROLE_CUSTOMER is
     * "Customer", capitalised unlike USER_TYPE_CUSTOMER.
     */
    String ROLE_ADMIN = "company";
    String ROLE_DEALER = "dealer";
    /**
     * Reason code 21998, near RESOLUTION_CODE 21999.
     */
    int REJECT_CODE = 21998;
    String REP5PRO_LICENSEKEY = "YOUR_LICENSE_KEY";
    String ROLE_TECHNICIAN = "technician";
    String ROLE_CUSTOMER = "Customer";
    int RESOLUTION_CODE = 21999;
    String REASON_TYPE_COMMENTS = "Comments";

    /**
     * Page sizes of 10, 20, 50 and 100: 230 records take 23 pages at 10, 12 at 20, 5 at 50 and 3
     * at 100.
     */
    int PAGE_SIZE = 10;
    int PAGE_SIZE_20 = 20;
    int PAGE_SIZE_50 = 50;
    int PAGE_SIZE_100 = 100;

    /**
     * Keys for enabled and disabled smart blox.
     */
    String SB_ENABLED = "isSB_Enabled";
    String SB_DISABLED = "isSB_disabled";

    /**
     * SB_REPORT_TIME and REPORT_TIME both hold "ReportTime".
     */
    String SB_REPORT_TIME = "ReportTime";
    String REPORT_TIME = "ReportTime";
    String SB_REFRESH = "refresh";

    /**
     * The text is "SB_FORMS", not what the name SB_PDI suggests.
     */
    String SB_PDI = "SB_FORMS";

    /**
     * Smart blox names in lower case with the sb_ prefix; SB_HOME is "house".
     */
    String SB_HOME = "house";
    String SB_SERVICE = "sb_service";
    String SB_NAME = "sb_name";
    String SB_NAME_SRC = "sb_name_src";

    /**
     * Key for the image font.
     */
    String SB_IMG_FONT = "sb_img_font";

    /**
     * "sb_knowledge_center", shared with KNOWLEDGE_CENTER.
     */
    String SB_KNOWLEDGE_CENTER = "sb_knowledge_center";
    String SB_OPERATOR_MANUALS = "sb_operatormanuals";
    String SB_FAULT_CODES = "sb_faults";
    String SB_GUIDED_SOLUTIONS = "sb_guided_solutions";
    String SB_SERVICE_BULLETINS = "sb_servicebulletins";

    /**
     * "sb_product_information" is a name; "Product Information" on the next line is display text.
     */
    String SB_PRD_INFORMATION = "sb_product_information";
    String SB_PRODUCT_INFORMATION = "Product Information";
    String SB_CATEGORY_INFORMATION = "sb_category_information";
    String SB_ADVANCED_INSPECTION = "sb_advanced_inspection";


    String SB_ASSEMBLY_INSTRUCTIONS = "sb_assembly_instructions";

    /**
     * "change_password" without the sb_ prefix.
     */
    String SB_CHANGE_PASSWORD = "change_password";


    /**
     * Smart blox names in upper case.
     */
    String SB_PLAN_REGISTRATION = "SB_PLAN_REGISTRATION";
    String SB_RETURNS = "SB_RETURNS";
    String SB_SUPPORT = "SB_SUPPORT";
    /**
     * Work queue entity names; several begin with WQ and others end with WQ, and each must match
     * the server's name.
     */
    String SB_PARTS_SUPPORT_WQ_ENTITY_NAME = "WQPartsSupport";
    String SB_PARTS_WQ_ENTITY_NAME = "";
    /**
     * "PDIWQ".
     */
    String SB_FORMS_WQ_ENTITY_NAME = "PDIWQ";
    String SB_SERVICE_PLAN_WQ_ENTITY_NAME = "WQServicePlan";
    String SB_SERVICE_PLAN = "SERVICE_PLAN";
    String SB_KNOWLEDGE_WQ_ENTITY_NAME = "";
    String SB_INSPECTION_WQ_ENTITY_NAME = "InspectionFormWQ";
    String SB_INSPECTION = "SB_INSPECTION";
    /**
     * Registration work queue names differ by a User suffix or a WQ ending.
     */
    String SB_REGISTRATION_TRIMBL_USER_WQ_ENTITY_NAME = "ProductRegistrationUser";
    String SB_REGISTRATION_USER_WQ_ENTITY_NAME = "ProductRegistrationUserWQ";
    String SB_REGISTRATION = "SB_REGISTRATION";
    String SB_REGISTRATION_NAME = "REGISTRATION";
    String SB_REGISTRATION_WQ_ENTITY_NAME = "ProductRegistrationWQ";
    String SB_LOYALITY_WQ_ENTITY_NAME = "";
    String SB_COMMUNITY_WQ_ENTITY_NAME = "";
    String SB_DISCOVERY_WQ_ENTITY_NAME = "";
    String SB_RATINGS_WQ_ENTITY_NAME = "";
    String SB_LOCATOR_WQ_ENTITY_NAME = "";
    String SB_LOCATOR = "SB_LOCATOR";
    String SB_SUBSCRIPTION_WQ_ENTITY_NAME = "";
    String SB_PLANS_WQ_ENTITY_NAME = "";
    String SB_COMMERCE_WQ_ENTITY_NAME = "";
    String SB_OFFERS_WQ_ENTITY_NAME = "";
    String SB_SOCIALIZE_WQ_ENTITY_NAME = "";
    /**
     * "WQProductSupport".
     */
    String SB_SUPPORT_WQ_ENTITY_NAME = "WQProductSupport";
    String SB_TECHNICIAN = "SB_TECHNICIAN";
    String SB_PURCHASE_QUOTE = "SB_PURCHASE_QUOTE";
    String SB_SERVICE_QUOTE = "SERVICE_QUOTE";
    String SB_SERVICE_ORDER = "SERVICE_ORDER";
    String SB_SERVICE_WQ_ENTITY_NAME = "ServiceOrderWQ";
    String SB_PURCHASE_ORDER = "PURCHASE_ORDER";
    String SB_FEEDBACK = "SB_FEEDBACK";
    String SB_FEEDBACK_WQ_ENTITY_NAME = "";
    String SB_BULK_REGISTRATION = "BULK_REGISTRATION";
    /**
     * Requester phone fields, each with its own Ext field.
     */
    String PRODUCT_REQUESTER_CONTACT = "master_Requester_ContactPhone";
    String PRODUCT_REQUESTER_CONTACT_EXT = "master_Requester_ContactPhoneExt";
    String PRODUCT_CUSTOMER_PHONE1 = "master_Requester_Phone1";
    String PRODUCT_CUSTOMER_PHONE1_EXT = "master_Requester_Phone1Ext";
    String PRODUCT_CUSTOMER_PHONES_PHONEVALUE = "product_Customer_phones_PhoneValue";

    /**
     * "ProductRegistrationCustomer".
     */
    String REL_PROD_REGISTRATION_CUSTOMER = "ProductRegistrationCustomer";


    /**
     * Reason code 21888, with the return request reason code 21889 further down.
     */
    int REASON_CODE = 21888;
    /**
     * Key for saving to a store, in snake_case.
     */
    String SAVE_TO_REALM = "save_to_realm";

    /**
     * "remove" in lower case.
     */
    String REMOVE = "remove";
    /**
     * Registration keys; "ProductRegistration" is shared with REL_PROD_REGISTRATION and
     * PRODUCTREGSITRATION.
     */
    String REG_VIEW_BUNDLE = "regViewBundle";
    String REG_OBJ = "regObj";
    String REG_PROD_REGISTRATION_OBJ = "ProductRegistration";

    /**
     * Keys for registration and serial objects.
     */
    String PROD_REG_OBJ = "PROD_REG_OBJ";
    String PROD_SERIAL_OBJ = "PROD_SERIAL_OBJ";

    /**
     * Ends with a space so a number can be appended: adding "3" gives "New Form 3".
     */
    String PDI_OFFLINE_RECORD_NAME = "New Form ";

    /**
     * Code 1212 for returning from registration to home.
     */
    int REG_ACTIVITY_TO_HOME = 1212;

    /**
     * Product filter keys in mixed styles.
     */
    String PRODUCTFILTER_INSTANCE = "PRODUCTFILTER_INSTANCE";
    String PRODUCTFILTER_PRODUCT_REG_OBJECT = "productfilterproductregobject";
    String PRODUCTFILTER_PRODUCT_SERIAL_INCLUDE = "productfilter_product_serial_include";
    String PRODUCTFILTER_DONE = "PRODUCTFILTER_DONE";
    /**
     * Display text "New Status".
     */
    String REG_NEW_STATUS = "New Status";
    /**
     * "Knowledge" and "Knowledge_offline".
     */
    String SB_KC_ENTITY_NAME = "Knowledge";
    String SB_KC_OFFLINE_ENTITY_NAME = "Knowledge_offline";
    /**
     * Database file name "registration.db".
     */
    String REGISTRATION_DB = "registration.db";
    String REGISTRATION_OBJECT = "registrationObj";
    /**
     * Return entity names: "WQOrderReturn", "OrderReturn" and "ReturnRequest".
     */
    String REL_PROD_REGISTRATION = "ProductRegistration";
    String RETURN = "Return";
    String RETURNS_ENTITY = "WQOrderReturn";
    String RETURNS_ENTITYNAME = "OrderReturn";
    String RETURN_REQUEST_ENTITYNAME = "ReturnRequest";
    /**
     * Display text for related entities.
     */
    String RELATED_ENTITIES = "Related Entities";
    String PURCHASEORDER = "PurchaseOrder";
    String QUOTE = "Quote";
    String PDI = "PDI";
    String PRODUCT_360 = "Product 360";
    /**
     * Display and entity names for products and policies.
     */
    String POLICY_NUMBER = "Policy Number";
    String PRODUCTREGSITRATION = "ProductRegistration";
    String PRODUCT_SUPPORT = "ProductSupport";
    String PRODUCT_TREE = "PRODUCT_TREE";
    String PRODUCT_RELATED = "Related";
    String PRODUCT_SERIAL = "Serial";
    /**
     * The text begins with a space, so an exact comparison only matches text that starts with that
     * space too.
     */
    String PRODUCT_PURCHASE_LOCATION = " Product Purchase Location";
    String QUALITY_PRODUCT_LINE = "Quality Product Line";
    String QUALITY_BUSINESS_AREA = "Quality Business Area";
    /**
     * Keys for remaining session time and a record id.
     */
    String REMAINED_SESSION_TIME = "REMAINED_SESSION_TIME";
    String RECORD_ID = "RECORD_ID";
    /**
     * Display text for a record locked elsewhere.
     */
    String RECORD_IS_LOCKED_BY_OTHER_USER = "Record is Locked by You in Other Device";
    String SALES_REP = "Sales Rep";
    /**
     * Dotted field paths, unlike the underscore style used elsewhere: "productSerial.serialNumber"
     * splits on the dot into productSerial and serialNumber.
     */
    String REG_SW_PRODUCT_SERIAL = "productSerial.serialNumber";
    String REG_SW_PRODUCT_SERIAL_PRODUCT_TYPE = "productSerial.productType";
    String REG_SW_PRODUCT_SERIAL_PRODUCT_TYPE_VALUE = "Software";
    /**
     * Status and relation keys; "recordStatus" is shared with SUPPORT_REC_STATUS, and "relatedId"
     * and "relatedIdStatus" with the SUPPORT_RELATED_ constants.
     */
    String REGISTRATION_REC_STATUS = "recordStatus";
    String REGISTRATION_RELATED_ID_STATUS = "relatedIdStatus";
    String REGISTRATION_RELATED_CUR_STATUS = "currentStatus";
    String REGISTRATION_RELATED_ID = "relatedId";
    /**
     * Keys for a request's entity name, a response string and a cross-reference retrieve.
     */
    String REQ_ENTITY_NAME = "reqEntityName";
    String RESPONSESTRING = "responseString";
    String RETRIEVE_XREF = "RETRIEVE_XREF";

    /**
     * Entity names for registration lookups; the two serial lookup constants both hold
     * "ProductSerialLookup".
     */
    String REG_ENITITY_NAME_BUSINESS_ENTITY = "BusinessEntityLookup";
    String REG_ENITITY_NAME_ATTACHMENT_ENTITY = "Registration";
    String REG_ENTITY_NAME_PRODUCT_SERIAL = "ProductSerial";
    String REG_ENTITY_NAME_PRODUCT_SERIAL_LOOOKUP = "ProductSerialLookup";
    String REG_ENTITY_NAME_PRODUCT_SERIAL_LOOKUP = "ProductSerialLookup";
    String REG_ENITITY_NAME_PRODUCT_REGISTRATION = "ProductRegistration";
    String REG_ENITITY_NAME_PRODUCT_CATALOG = "ProductCatalog";
    String REG_ENITITY_NAME_PRODUCT_CATALOG_LOOKUP = "ProductCatalogLookup";
    String REG_ENITITY_NAME_PRODUCT_CATEGORY = "ProductCategory";
    String REG_ENTITY_NAME_CUSTOMER_BUSINESS_ENTITY = "CustomerBusinessEntity";
    String REG_ENTITY_NAME_RELATIONAL_BUSINESS_ENTITY = "RelationalBusinessEntity";
    String REG_ENTITY_NAME_DISTRIBUTION_PARTNER_LOOKUP = "DistributionPartnerLookup";
    String REG_ENTITY_NAME_PRODUCT_SERIAL_CUSTOMER = "CustomerProductSerialLookup";
    String REG_ENTITY_NAME_POLICY = "PolicyLookup";
    String REG_ENTITY_NAME_EMAIL = "BusinessEntityContact";

    /**
     * Product fields: the category code is dotted, and "master_Code" names the field that holds
     * the value.
     */
    String PRODUCT_CATEGORY = "category";
    String PRODUCT_CATEGORY_CODE = "productCategory.categoryCode";
    String PRODUCT_CATEGORY_VALUE = "master_Code";
    String PRODUCT_BRAND_CODE = "brand.code";
    String PRODUCT_MODEL = "model";


    /**
     * Keys for stored form records: "syncReady" and "readyTosync" (PDI_COUCH_DB_KEY_READY_TO_SYNC)
     * are two different keys.
     */
    String PDI_COUCH_DB_IS_SYNC_READY = "syncReady";
    String PDI_COUCH_DB_ENTITY_ID = "id";
    String PDI_COUCH_DB_ENTITY_DATA = "entityData";
    String PDI_COUCH_DB_KEY_ENTITY_META = "entityMeta";
    String PDI_COUCH_DB_RELATED_ENTITY = "relatedEntity";
    String PDI_COUCH_DB_RELATED_CONTACTS = "relatedContacts";
    String PDI_COUCH_DB_TYPE_VALUE = "type";
    String PDI_COUCH_DB_KEY_IS_NEW_FORM = "isNewForm";
    String PDI_COUCH_DB_KEY_READY_TO_SYNC = "readyTosync";
    String PDI_COUCH_DB_KEY_iS_DOWNLOADED = "isDownloaded";

    /**
     * Key for a PDF name.
     */
    String PDF_NAME = "pdfName";

    /**
     * Entity name for form definition assets.
     */
    String SB_INSPECTION_FORM_DEF_ASSET_ENTITY_NAME = "FormDefinitionAssets";

    /**
     * Form definition fields: id, name and sync.
     */
    String PDI_COUCH_DB_KEY_FORM_DEF_ID = "formDefId";
    String PDI_COUCH_DB_KEY_FORM_DEF_NAME = "formDefName";
    String PDI_COUCH_DB_ENTITY_SYNC = "entitySync";

    /**
     * Form definition data, version and validation fields.
     */
    String PDI_COUCH_DB_KEY_FORM_DEF_DATA = "formDefData";
    String PDI_COUCH_DB_KEY_FORM_VERSION = "formVersion";
    String PDI_COUCH_DB_KEY_FORM_VALIDATION_DATA = "validationData";

    /**
     * "Deleted_Reason" with a capitalised word on each side of the underscore.
     */
    String REASON_CODE_DELETED_REASON = "Deleted_Reason";
    int RETURN_REQUEST_REASON_CODE = 21889;
    /**
     * Resolution words: "Resolved" and "resolved" are two forms, and "Reject" is display text.
     */
    String RESOLUTION = "resolution";
    String RESOLVED = "Resolved";
    String RESOLVED_SMALL = "resolved";
    String REJECT = "Reject";





    /**
     * Phone types: "Work", "Mobile" and "Fax"; "Work" is also WORK and "Mobile" is also
     * TARGET_MOBILE.
     */
    String PH_TYPE_WORK = "Work";
    String PH_TYPE_MOBILE = "Mobile";
    String PH_TYPE_FAX = "Fax";



    /**
     * Affects compiler and tool warnings only; the value is still the int 3331.
     */
    @SuppressWarnings("unused")
    int READ_CONTACTS = 3331;

    /**
     * Registration catalog names; "PolicyType" is also LABEL_REG_WARRANTY_POLICY_TYPE.
     */
    String REGISTRATION_CATALOGS = "REGISTRATION_CATALOGS";
    String REGISTRATION_POLICY_TYPE_CATALOG = "PolicyType";
    String REGISTRATION_USAGE_UOM_CATALOG = "UsageUOM";
    String REGISTRATION_INDUSTRY_TYPES_CATALOG = "RegistrationIndustryType";
    String REGISTRATION_APPLICATION_TYPES_CATALOG = "RegistrationApplicationType";
    String REGISTRATION_USED_AS_CATALOG = "ProductUsedAs";
    String REGISTRATION_CUST_TYPE_CATAOG = "RegistrationCustomerType";
    String REGISTRATION_CUST_SUB_TYPE_CATAOG = "CustomerSubType";
    String REGISTRATION_CUST_ADDRESS_CATAOG = "AddressType";
    String PRODUCT_REGISTRATION_TYPES_CATALOG = "ProductRegistrationType";
    String PRODUCT_INDUSTRY_TYPES_CATALOG = "ProductIndustry";
    /**
     * Purchase location catalog and field names; "typeCode" is shared with LABEL_TYPE_CODE and
     * TYPE_CODE.
     */
    String PURCHASE__LOCATION_TYPES_CATALOG = "PurchaseLocationType";
    String PURCHASE_LOCATION_CODE = "code";
    String PURCHASE_CUST_LOC_TYPE = "purLocationType";
    String PURCHASE_CUST_LOC_NAME = "purLocationName";
    String PURCHASE_CUST_LOC_CODE = "purLocationCode";
    String PURCHASE_LOCATION_TYPE_CODE = "typeCode";

    /**
     * Registration tab positions: inbox 1, new 2, search 3.
     */
    int REGISTRATION_TAB_NEW_INDEX = 2;
    int REGISTRATION_TAB_INBOX_INDEX = 1;
    @SuppressWarnings("unused")
    int REGISTRATION_TAB_SEARCH_INDEX = 3;
    /**
     * "tabIndex", also SUPPORT_TAB_KEY, so both screens use the same key name.
     */
    String REGISTRATION_TAB_KEY = "tabIndex";
    String REGISTRATION_TAB_PRODUCT_NUMBER = "productNumber";

    /**
     * Tab values "overview", "new" and "inbox".
     */
    String SB_TAB_OVERVIEW = "overview";
    String SB_TAB_NEW = "new";
    String SB_TAB_INBOX = "inbox";
    /**
     * Key for the parent guided list title.
     */
    String PARENT_GUIDED_LIST_TITLE = "PARENT_GUIDED_LIST_TITLE";

    /**
     * Key for a report-time search.
     */
    String REPORT_TIME_SEARCH = "REPORT_TIME_SEARCH";

    /**
     * Key for a knowledge restore URL.
     */
    String RESTORE_KNOWLEDGE_URL = "restore_knowledge_url";

    /**
     * Compile-time flags fixed in the code, not read from settings.
     */
    boolean REDUCE_VIDEO_SIZE_WITH_LESS_QUALITY = false;
    boolean RESTRICT_VIDEO_SIZE_FROM_CAMERA = true;

    /**
     * Codes 31018 and 31019 for reading spreadsheets and CSV files.
     */
    int READ_EXCEL_CODE = 31018;
    int READ_CSV_CODE = 31019;

    /**
     * Scanner code 1066.
     */
    int PARENT_SERIAL_SCANNER_REQUEST_CODE = 1066;

    /**
     * Short upper-case keys for related part sections, compared as exact text.
     */
    String PART_RLTD_WHRUSE = "PRTRLTDWHRUSE";
    String PART_RLTD_SERIAL = "PRTRLTDSERIAL";
    String PART_RLTD_SUBSITUTE = "PRTRLTDSUBST";
    String PART_RLTD_CMPNT = "PRTRLTDCMPNT";

    /**
     * Part section keys in the same style.
     */
    String PART_KEY = "PRTKEY";
    String PART_ATTRIBUTE_KEY = "PRTATTR";
    String PART_COMMENTS = "PRTCMTS";
    String PART_ATTACHMENTS = "PRTATMTS";
    String PART_STOCK_ITEM_KEY = "PRTSTKITM";
    String PART_KITITEMS_KEY = "PRTKITITEMS";
    String PART_SUBSTITUTE_KEY = "PRTSUBST";
    String PART_PRICE_KEY = "PRTPRICE";
    String PART_AVAILABILITIES_KEY = "PRTAVLBLE";

    /**
     * A prebuilt form body of key=value pairs joined with &, sent as one string;
     * grant_type=client_credentials selects the OAuth 2.0 client-credentials grant, and scope
     * lists space-separated scopes.
     */
    String PC_3D_IMAGE_CLIENT_ID = "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=client_credentials&scope=data:write data:read viewables:read";
    /**
     * Panel type name for the parts catalog.
     */
    String PARTS_CATALOG_PANEL_TYPE_NAME = "PartsCatalogPanelType";

    /**
     * Search entity names; "Part" is also ENITITY_NAME_PART.
     */
    String PART_CODE_SERACH_ENTITYNAME = "Part";
    String PART_COMPONENTCODE_SERACH_ENTITYNAME = "ComponentCodeLookup";

    /**
     * Part fields in the master_ style.
     */
    String PART_MASTER_PART_NAME = "master_PartNumber";
    String PART_MASTER_ORIGINAL_PART = "master_OriginalPart";

    /**
     * camelCase "partLabourHrs".
     */
    String PART_LABOUR_HOURS = "partLabourHrs";
    /**
     * Related-part entity names and server paths; PART_RLTD_PARTKIT_URL and PART_KIT_DEL both hold
     * "/part/kit", so they give the same request path.
     */
    String PART_RLTD_PRTKIT = "PRTRLTDKIT";
    String PART_RLTD_KIT_ENTITYNAME = "Related_PartKit";
    String PART_RLTD_PARTKIT_URL = "/part/kit";

    /**
     * Component paths under /partComponent, ending in retrieve and delete.
     */
    String PART_RLTD_COMPONENT_ENTITYNAME = "Related_PartComponent";
    String PART_RLTD_COMPONENT_URL = "/partComponent/retrieve";
    String PART_COMPONENT_DEL = "/partComponent/delete";

    /**
     * PART_RLTD_SERIALINFO_URL and PART_SERIAL_DEL on the next lines both hold "/partSerial".
     */
    String PART_RLTD_WHERE_USED_ENTITYNAME = "PartSearch";
    String PART_RLTD_SERIAL_ENTITYNAME = "Related_PartSerial";
    String PART_RLTD_SERIALINFO_URL = "/partSerial";
    String PART_SERIAL_DEL = "/partSerial";
    String PART_RLTD_STOCK_ITEM_ENTITYNAME = "RelatedStockItem";
    String PART_KIT_DEL = "/part/kit";
    String PART_SUBST_DEL = "/part/substitute/delete";
    String PART_RLTD_SUBSTITUTE_ENTITYNAME = "Related_PartSubstitute";

    /**
     * "part_code" and "item_code" in snake_case.
     */
    String PART_CODE = "part_code";
    String PART_ITEM_CODE = "item_code";
    /**
     * Substitute paths under /part/substitute.
     */
    String PART_RLTD_SUBSTITUTE_URL = "/part/substitute/retrieve";
    String PART_RLTD_VALIDATEPART_URL = "/part/substitute/validatePart";
    /**
     * "serviceURL" differs in case from SERVICEURL's "serviceUrl", so in a case-sensitive map they
     * are two keys.
     */
    String PART_RLTD_SERVICEURL = "serviceURL";
    String PARTS_CATALOG_SERVICE_FILE_NAME = "parts_catalog";

    /**
     * Catalog names for part substitutes, types, suppliers and kit pricing.
     */
    String PART_SUBSTITUTECODE_CATALOG_NAME = "SubstituteCodeType";

    String PART_TYPE_CATALOG_NAME = "PartType";
    String PART_SUPPLIER_CATALOG_NAME = "PartSupplier";
    String PART_PRICEMETHOD_CATALOG_NAME = "PartKitPriceMethod";

    // Part Support related options
    String PART_SUPPORT = "PartSupport";
    /**
     * "PartsSupport" with an s, while PART_SUPPORT holds "PartSupport".
     */
    String PARTS_SUPPORT = "PartsSupport";
    String PARTS_RETURN = "PartsReturn";
    /**
     * Parts database file names; "databse" is spelled as written and must be kept that way.
     */
    String PARTS_INFO_DB = "partsinfo.db";
    String PARTS_ORDER_GLOBAL_SEARCH_DBNAME = "partsorder_databse.db";
    String PARTS_CATALOG_GLOBAL_SEARCH_DBNAME = "partcatalog_databse.db";
    /**
     * snake_case "parts_PartId".
     */
    String PARTS_PART_ID = "parts_PartId";

    /**
     * A context-menu origin flag.
     */
    String PART_SUBSTITITE_FROM_CTXMENU = "PART_SUBSTITITE_FROM_CTXMENU";

    /**
     * Key "URL".
     */
    String URL = "URL";
    //SMART BLOX Title
    String SB_TITLE_PDI = "PDI";

    /**
     * Smart blox name for workshop manuals.
     */
    String SB_WORKSHOP_MANUALS = "sb_workshopmanuals";
    /**
     * Read as date pattern letters: a two-digit day, a three-letter month name, a four-digit year,
     * and a 24-hour time with two-digit minutes and seconds.
     */
    String SCHEDULE_DATE_FORMAT_FOR_BS = "dd-MMM-yyyy HH:mm:ss";
    /**
     * Display titles.
     */
    String SB_TITLE_KNOWLEDGE_OBJECT = "Knowledge objects";
    String SB_TITLE_KNOWLEDGE_CENTER = "Knowledge Center";
//types
    //knowledge center type
    String SB_TYPE_KNOWLEDGE_CENTER = "KO";
    String TENENT_CODE_BLUESTAR = "BLUESTAR";
    String TENENT_CODE_EDAX = "edax";
    String WEBER = "weber";
    /**
     * "USER_NAME" again, shared with OFFLINE_UNAME.
     */
    String SHARED_PREF_USER_NAME = "USER_NAME";
    String USER = "user";
    /**
     * "serviceUrl", a different key from "service_url" and "serviceURL".
     */
    String SERVICEURL = "serviceUrl";
    /**
     * Values found under CLIENT_META_TARGET.
     */
    String TARGET_MOBILE = "Mobile";
    String TARGET_WEB = "Web";
    /**
     * Begins with & so it is appended to a URL that already has a query string.
     */
    String SCHEMATICS_FOLDER_NAME_IN_SVG_URL = "&folder=knowledge";

    /**
     * Smart blox name keys and names.
     */
    String SMARTBLOX_NAME = "smartblox_name";
    String SB_USER_PROFILE = "USER_PROFILE";
    String SB_USER_ONBOARD = "USER_ONBOARD";
    String SB_VOC = "SB_VOC";
    String SB_WARRANTY = "SB_WARRANTY";
    String SB_WARRANTY_WQ_ENTITY_NAME = "";

    /**
     * "Work", the same as PH_TYPE_WORK.
     */
    String WORK = "Work";


    /**
     * Lower-case "sms", the same as ACTIVITY_TYPE_SMS.
     */
    String SMS = "sms";



    /**
     * Hyphenated display text.
     */
    String SPECIAL_INSTRUCTIONS = "Special-Instructions";


    /**
     * State and selection keys.
     */
    String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    String SELECTED_SMART_BLOX = "selectedSmartBlock";
    /**
     * Month first, unlike SCHEDULE_DATE_FORMAT_FOR_BS: upper-case MM is the month and lower-case
     * mm the minutes, so swapping their case changes what is read.
     */
    String SCHEDULE_DATE_FORMAT = "MM-dd-yyyy HH:mm:ss";
    String SELECTED_SB_OPT = "SELECTED_SB_OPT";
    String SELECTED_SB_SRC = "selected_smartBlox_src";
    String SELECTED_SB = "selected_SmartBlox";
    String SELECTED_ACTION = "selected_action";
    String SELECTED_INBOX = "SELECTED_INBOX";
    String SELECTED_LOOKUP_TAB_ITEM = "SELECTED_LOOKUP_TAB_ITEM";


    /**
     * Repeats "master_UpdatedDate" under a name that starts with an underscore.
     */
    String _LABEL_MASTER_UPDATED_DATE = "master_UpdatedDate";
    String TECHNICIAN = "Technician";

    /**
     * User type values in lower case.
     */
    String USER_TYPE_DEALER = "dealer";
    String USER_TYPE_CUSTOMER = "customer";
    String USER_TYPE_TECHNICIAN = "technician";
    /**
     * Database file name "support.db" and the status code key.
     */
    String SUPPORT_DB = "support.db";
    String STATUS_CODE = "STATUS_CODE";
    String USER_PROFILE = "User Profile";
    /**
     * Support entity names; "MyOrgSupportRequestWQ" is also ENTITY_NAME_MYORGSUPPORTREQUESTWQ.
     */
    String SUPPORT_ENTITY_NAME_GLOBAL_SEARCH = "ProductSupport";
    String SUPPORT_ENTITY_NAME_AAGCO_BRANCH_PDI = "MyOrgSupportRequestWQ";
    String SUPPORT_ENTITY_NAME_AAGCO_GLOBAL_SEARCH = "SupportRequest";
    String SUPPORT_KO_ENTITY_NAME = "Knowledge";
    String SUPPORT_KO_AGCO_ENTITY_NAME = "KnowledgePanel";
    /**
     * Cross-reference criteria and type names for knowledge views.
     */
    String XREF_CRITERIA_KNOWLEDGEVIEW = "KnowledgeView";
    String XREF_CRITERIA_VALUE_GRID = "Grid";
    String XREF_TYPE_KNOWLEDGE_VIEW = "KnowledgeView";
    String XREF_TYPE_KNOWLEDGE_CATEGORY = "knowledge_category";
    /**
     * Keys for claim editing.
     */
    String WARRANTY_CLAIM_EDIT = "WARRANTY_CLAIM_EDIT";
    String WARRANTY_CLAIM_EDIT_STATUS = "WARRANTY_CLAIM_EDIT_STATUS";
    String SUPPORT_REC_STATUS = "recordStatus";
    String SUPPORT_REQUEST = "SupportRequest";
    String SUPPLIER_CLAIM = "SupplierClaim";
    /**
     * Status values in display form; several have lower-case or hyphenated twins below, each a
     * different string.
     */
    String STATUS_NEW = "New";
    String STATUS_INREVIEW = "InReview";
    String STATUS_CLOSED = "Closed";
    String STATUS_RESOLVED = "Resolved";
    /**
     * Keys for a search request and a user id.
     */
    String SEARCH_REQUEST = "search_request";
    String USER_ID = "userId";
    int TENANT_ID = 17779;
    /**
     * SERVICEENTITY and SERVICE_ENTITY both hold "ServiceEntity".
     */
    String SERVICEENTITY = "ServiceEntity";
    String SERVICE_ENTITY = "ServiceEntity";
    String SERVICE_REQUESTTYPE = "service_RequestType";
    String SERVICE_LOCATOR = "SERVICE_LOCATOR";
    String TYPE = "type";

    /**
     * snake_case "service_type".
     */
    String SERVICE_TYPE = "service_type";
    /**
     * Keys for use without login.
     */
    String WITH_OUT_LOGIN_SERVICE_URL = "with_out_login_service_url";
    String WITH_OUT_LOGIN_ENTITY_DEF_URL = "with_out_login_entity_url";
    String WITH_OUT_LOGIN_USER = "with_out_login";


    /**
     * Sensor codes in camelCase; the request codes 8991 to 8994 further down pair with them in the
     * same order.
     */
    String SMART_EDGE_AIR_QLTY_CODE = "seAirQuality";
    String SMART_EDGE_ENVIRONMENTAL_CODE = "seEnvironmental";
    String SMART_EDGE_NOISE_METER_CODE = "seNoiseMeter";
    String SMART_EDGE_VIBRATION_METER_CODE = "seVibrationMeter";
    /**
     * Server paths; URL_ENTITY_LOCK_AQUIRE pairs with ENTITYLOCK_RELEASE above.
     */
    String URL_ENTITYSCHEDULE_DISPATCHENTITY = "/entitySchedule/dispatchEntity";
    String URL_ENTITY_LOCK_AQUIRE = "/entitylock/acquire";
    String URL_STOPRESOURCE_ACTIVITY = "/stopresourceActivity";
    String URL_RESOURCEACTIVITY_ACTIVE = "/resourceActivity/active";
    String URL_GENERIC_SEARCH = "/generic/searchResults";

    String STATUS_ACCEPTED = "Accepted";
    String STATUS_AUTHORIZED = "Authorized";
    String USER_FEEDBACK_INSPECTIONTYPE = "inspectionType";
    String USER_FEEDBACK_FORMCATEGORY = "formCategory";
    String STATUS_REJECTED = "Rejected";
    /**
     * STATUS_AUTHORIZED and STATUS_AUTHORISED both hold "Authorized".
     */
    String STATUS_AUTHORISED = "Authorized";
    String STATUS_SCHEDULED = "Scheduled";
    String STATUS_ON_HOLD = "On Hold";
    String STATUS_NOT_RESOLVED = "NotResolved";
    String STATUS_PENDING = "Pending";
    String STATUS_REASON = "Reason";
    String STATUS_DRAFT = "Draft";
    String STATUS_COMPLETED_CODE = "Completed";
    String STATUS_IN_ASSIGNED = "Assigned";
    String STATUS_ESCALATED = "Escalated";
    /**
     * "ReOpen", "reopen" and "Re-Opened" are three distinct strings.
     */
    String STATUS_REOPEN = "ReOpen";
    String STATUS_REOPEN_SMALL = "reopen";
    String STATUS_RE_OPENED = "Re-Opened";
    /**
     * "In-Progress", "In-Process" and STATUS_IN_PROCESS_CODE's "In_Process" differ by one
     * character or word, so none matches another.
     */
    String STATUS_IN_PROGRESS = "In-Progress";
    String STATUS_IN_PROCESS = "In-Process";
    String STATUS_OPEN = "Open";
    /**
     * "In Work", "InWork" and "inwork" are three spellings.
     */
    String STATUS_INWORK = "In Work";
    String STATUS_DISPATCH_REJECTED = "DispatchRejected";
    String STATUS_REJECTED_SMALL = "rejected";
    String STATUS_CANCELLED = "Cancelled";
    String STATUS_DELETED = "Deleted";
    String STATUS_DELETED_SMALL = "deleted";
    String STATUS_INWORK_CODE = "InWork";
    String STATUS_INWORK_CODE_SMALL = "inwork";
    String STATUS_WIP = "WIP";
    /**
     * Need-info spellings with and without spaces and in two cases, each a separate value.
     */
    String STATUS_NEED_INFO = "NeedInfo";
    String STATUS_NEED_INFO_SMALL = "needinfo";
    String STATUS_NEED_INFO_SPACE = "Need Info";
    String STATUS_NEED_INFO_SPACE_SMALL = "need info";
    String STATUS_OPEN_NEED_INFO_SPACE = "Open-Need Info";
    String STATUS_OPEN_NEED_INFO_SPACE_SMALL = "open-need info";
    String STATUS_RESOLVED_NEED_INFO_SPACE = "Resolved-Need Info";
    String STATUS_RESOLVED_NEED_INFO_SPACE_SMALL = "resolved-need info";
    /**
     * Additional-info statuses in two cases.
     */
    String STATUS_ADDITIONAL_INFO_REQUIRED_NAME_SMALL = "additional info required";
    String STATUS_ADDITIONAL_INFO_REQUIRED_NAME = "Additional Info Required";
    /**
     * Further display statuses, each compared whole.
     */
    String STATUS_PENDING_CREDIT_APPROVAL = "Pending Credit Approval";
    String STATUS_SHIPPED = "Shipped";
    String STATUS_AWAITING_ESTIMATE_APPROVAL = "Awaiting Estimate Approval";
    String STATUS_ESTIMATE_IN_PROCESS = "Estimate in Process";
    String STATUS_ESTIMATE_REJECTED = "Estimate Rejected";
    String STATUS_REPAIR_COMPLETE = "Repair Complete";
    String STATUS_RECEIVED = "Received";
    String STATUS_REPAIR_PENDING = "Repair Pending";
    String STATUS_REFURB_PENDING = "Refurb Pending";
    String STATUS_CORRECTED = "Corrected";
    String STATUS_PENDING_PARTS = "Pending Parts";
    String STATUS_PENDING_SCRAP = "Pending Scrap";
    String STATUS_UNDER_REVIEW = "Under Review";
    String STATUS_MATERIALPENDING = "MaterialPending";
    String STATUS_PENDING_ESTIMATES = "Pending Estimates";

    /**
     * "SRRequest" and a dotted search field path.
     */
    String SRREQUEST = "SRRequest";
    String SEARCH_ENTITY_ENTITY_TYPE = "searchEntity.entityType";
    /**
     * Schedule fields for a technician's user and the scheduled start and end dates.
     */
    String TECH_USER_ID = "schedule_UserId";
    String TECH_START_DATE = "scheduleEvent_ScheduledStartDate";
    String TECH_END_DATE = "scheduleEvent_ScheduledEndDate";
    /**
     * Entity name "ServiceCalendarHome".
     */
    String TECH_HOME_ENTITY_DEF_NAME = "ServiceCalendarHome";
    String STATUS_IN_PROCESS_CODE = "In_Process";
    /**
     * Holds "master_RegistrationId".
     */
    String lABEL_RELATED_CATEGORY = "master_RegistrationId";

    String TYPE_CODE = "typeCode";
    /**
     * "Y", unlike CODE_YES and LABEL_YES.
     */
    String YES = "Y";

    /**
     * Compile-time flag.
     */
    boolean SHOW_AS_SUB_SB_SUPPORT = false;
    /**
     * "ShowEmptyResults" and the display text "Sort By".
     */
    String SHOW_EMPTY_SCREEN = "ShowEmptyResults";
    String SORT_BY = "Sort By";


    /**
     * Server paths for bulk inspection updates and PDF generation.
     */
    String URL_BULK_UPDATE_INSPECTION = "/bulkUpdate/inspection";
    String URL_GENARATE_PDF = "/generate/pdf";

    /**
     * Keys for settings and schedules.
     */
    String SETTINGS = "settings";

    String lABEL_MASTER_PROD_DESCRIPTION = "master_ProductDesc";


    String SCHEDULES = "schedules";

    /**
     * Keys for the user's default brand and its code.
     */
    String USER_DEFAULT_BRAND = "USER_DEFAULT_BRAND";

    String USER_DEFAULT_BRAND_CODE = "USER_DEFAULT_BRAND_CODE";


    /**
     * Support tab positions: inbox 1 and search 3, the same numbers as registration.
     */
    String SUPPORT_TAB_KEY = "tabIndex";
    String SUPPORT_TAB_PRODUCT_NUMBER = "supportNumber";
    /**
     * A comma-separated list: splitting on commas gives five statuses, and "Resolved-WDF" keeps
     * its hyphen as part of one entry.
     */
    String SUPPORT_ENTITY_STATUSES = "Pending,NeedInfo,Resolved,Closed,Resolved-WDF";
    int SUPPORT_TAB_INBOX_INDEX = 1;
    int SUPPORT_TAB_SEARCH_INDEX = 3;

    /**
     * Keys for use of entity definitions and validations.
     */
    String USE_ENTITY_DEFINATION = "useEntityDefination";
    String VALIDATIONS = "VALIDATIONS";

    /**
     * Lookup entity names and a database file name.
     */
    String WARRANTY_ENTLMNTS_LOOKUP = "SerialEntitlementLookup";
    String WARRANTY_CLAIM_LOOKUP = "ClaimLookup";
    String WARRANTY_GLOBAL_SEARCH_DBNAME = "warrantyclaims_databse.db";


    /**
     * "Claim".
     */
    String WARRANTY_CLAIMS_WQ_ENTITY_NAME = "Claim";


    //webview
    String WEBVIEW_TITLE = "WEBVIEW_TITLE";
    /**
     * Service plan names; "ProductSerial" is also REG_ENTITY_NAME_PRODUCT_SERIAL.
     */
    String SP_ENITITY_NAME_SERVICE_PLAN = "ServicePlan";
    String SP_ENTITY_NAME_PRODUCT_SERIAL = "ProductSerial";
    /**
     * "master_Status", the same as LABEL_MASTER_STATUS, not LABEL_MASTER_STATUS_CODE.
     */
    String SP_LABEL_MASTER_STATUS_CODE = "master_Status";
    String SERVICE_PLAN = "ServicePlan";
    String SERVICE_PLAN_WQ_ENTITY_NAME = "WQServicePlan";

    /**
     * OTP request code 24449.
     */
    int WORK_COMP_OTP_REQUEST_INTENT_ID = 24449;

    /**
     * Code 1301.
     */
    int SKU_REQ_CODE = 1301;

    /**
     * "SERVICE PART", LABEL_SERVICE_PART's "Service Part" and "svcPart" are three separate
     * strings.
     */
    String SERVICE_PART = "SERVICE PART";
    String svcPart = "svcPart";

    /**
     * Key for template JSON.
     */
    String TEMPLATE_JSON = "TEMPLATE_JSON";


    /**
     * Template type key and values.
     */
    String TEMPLATE_TYPE = "templateType";
    String TEMPLATETYPE_QOTE_PDF = "QuotePDF";
    String TEMPLATE_TYPE_VALUE = "WarrantyCertificate";

    String TEMPLATE_JSON_OBJ = "TEMPLATE_JSON_OBJ";

    String TEMPLATETYPE_INVOICE = "Invoice";

    /**
     * Placed between summary parts when they are joined: "A" and "B" become "A | B".
     */
    String SUMMARY_SEPERATOR = " | ";
    String SUMMARY_TEMPLATE_JSON = "SUMMARY_TEMPLATE_JSON";


    /**
     * Lower-case status twins.
     */
    String STATUS_PENDING_SMALL = "pending";
    String STATUS_OPEN_SMALL = "open";
    String STATUS_DRAFT_SMALL = "draft";

    /**
     * Numbers held as text: Integer.parseInt on them gives 200, 50 and 100.
     */
    String STRING_NUMBER_TWO_HUNDRED = "200";
    String STRING_NUMBER_FIFTY = "50";
    String STRING_NUMBER_ONE_HUNDRED = "100";

    /**
     * Entity name "ServiceTicketReschedule".
     */
    String SERVICE_TICKET_RESCHEDULE = "ServiceTicketReschedule";

    /**
     * Key for a screen name.
     */
    String SCREEN_NAME = "SCREEN_NAME";



    /**
     * Status values for stolen, replaced and transferred, each with a lower-case twin.
     */
    String STATUS_STOLEN = "Stolen";
    String STATUS_STOLEN_SMALL = "stolen";
    String STATUS_REPLACE = "Replaced";
    String STATUS_REPLACE_SMALL = "replaced";
    String STATUS_TRANSFER = "Transferred";
    String STATUS_TRANSFER_SMALL = "transferred";


    /**
     * Display status with a space.
     */
    String STATUS_PRODUCT_ISSUE = "Product Issue";

    /**
     * STATUS_DINED and STATUS_DENIED both hold "Denied".
     */
    String STATUS_APPROVED = "Approved";
    String STATUS_DINED = "Denied";
    String STATUS_DENIED = "Denied";


    /**
     * Scanner code 1077.
     */
    int SERIAL_SCANNER_REQUEST_CODE = 1077;
    /**
     * Compile-time true.
     */
    boolean isCluster = true;

    /**
     * "FAILURE" and "SUCCESS"; LABEL_SUCCESS holds the same "SUCCESS".
     */
    String SERVICE_RESPONSE_FAILURE = "FAILURE";
    String SERVICE_RESPONSE_SUCCESS = "SUCCESS";

    /**
     * Compile-time false.
     */
    boolean isSkipEnabled = false;


    /**
     * "company", the same as ROLE_ADMIN.
     */
    String USER_TYPE_ADMIN = "company";

    /**
     * "ServiceOrder".
     */
    String SERVICE_ORDER = "ServiceOrder";


    /**
     * Registration statuses.
     */
    String STATUS_REGISTERED = "Registered";
    String STATUS_REGISTERED_SMALL = "registered";
    String STATUS_EXPIRED = "Expired";

    /**
     * "TechServiceOrderWQ".
     */
    String SERVICE_ORDER_WQ_ENTITY_NAME = "TechServiceOrderWQ";


    /**
     * Database file name "techready.db".
     */
    String TECH_READY_DB = "techready.db";

    /**
     * Compile-time false.
     */
    boolean SHOW_AS_SUB_SB_PARTS = false;

    /**
     * Key "soKey".
     */
    String SHARED_OBJECT_KEY = "soKey";


    /**
     * Service plan object key and scanner codes 1006 and 1098.
     */
    String SP_OBJECT = "serviceplanObj";
    int SCANNER_REQUEST_CODE = 1006;
    int STCK_SCANNER_RQST_CODE = 1098;

    int SESSION_TIMEOUT_DELAY = 10;
    int SESSION_TIME_REQ_CODE = 202112;

    /**
     * Key for a selected entity id.
     */
    String SELECTED_ENTITY_ID = "SELECTED_ENTITY_ID";

    /**
     * Clock statuses; "Clocked-out" has a lower-case o, while "Clocked-In" has a capital I.
     */
    String STATUS_CLOCKED_IN = "Clocked-In";
    String STATUS_CLOCKED_OUT = "Clocked-out";
    String STATUS_BREAK = "Break";

    /**
     * Allocation statuses with lower-case twins.
     */
    String STATUS_TRAVELLING = "Travelling";
    String STATUS_ALLOCATED = "Allocated";
    String STATUS_ALLOCATED_SMALL = "allocated";
    String STATUS_UNALLOCATED = "Unallocated";
    String STATUS_UNALLOCATED_SMALL = "unallocated";


    /**
     * Key for a search keyword.
     */
    String SEARCH_KEYWORD = "SEARCH_KEYWORD";

    /**
     * Scanner code 1011.
     */
    int SCANNER_REQUEST_CODE_SEARCH_HISTORY = 1011;
    /**
     * Distributor statuses, each a single word with no space.
     */
    String STATUS_DISTRIBUTOR_PENDING = "DistributorPending";
    String STATUS_DISTRIBUTOR_NEEDINFO = "DistributorNeedInfo";
    String STATUS_DISTRIBUTOR_RESOLVED = "DistributorResolved";
    String STATUS_DISTRIBUTOR_NOT_RESOLVED = "DistributorNotResolved";

    /**
     * Past-tense action words in lower case.
     */
    String SUPPORT_ACTION_PERFORMED_VIEWED = "viewed";
    String SUPPORT_ACTION_PERFORMED_SUBMITTED = "submitted";
    String SUPPORT_ACTION_PERFORMED_SAVED = "saved";
    String SUPPORT_ACTION_PERFORMED_COPIED = "copied";

    /**
     * Code 1206.
     */
    int SERVICE_TAG_CODE = 1206;

    int VIDEO_DURATION = 30;

    /**
     * Key for a list of sub-streams.
     */
    String SUB_STREAM_LIST = "SUB_STREAM_LIST";

    /**
     * "video", shared with ACTIVITY_TYPE_VIDEO.
     */
    String VIDEO = "video";
    String VIDEO_STREAM_NAME = "VIDEO_STREAM_NAME";
    String VIDEO_STREAM_TYPE = "VIDEO_STREAM_TYPE";
    /**
     * Request codes 8991 to 8994, one per sensor code above, in the same order.
     */
    int SMART_EDGE_AIR_QLTY_REQ_CODE = 8991;
    int SMART_EDGE_ENVIRONMENTAL_REQ_CODE = 8992;
    int SMART_EDGE_NOISE_METER_REQ_CODE = 8993;
    int SMART_EDGE_VIBRATION_METER_REQ_CODE = 8994;


    /**
     * Entity name "ServiceCalendarUser".
     */
    String SERVICE_CALENDAR_ENTITY_NAME = "ServiceCalendarUser";

    /**
     * Display word "View".
     */
    String VIEW = "View";
    /**
     * The same text as BUNDLE_KEY_SOURCEENTITYTYPE and BUNDLE_KEY_SOURCEENTITYID.
     */
    String SOURCE_ENTITY_TYPE = "sourceEntityType";
    String SOURCE_ENTITY_ID = "sourceEntityId";


    /**
     * Payment server paths.
     */
    String URL_PAYMENT_SAVE = "/payment/save";
    String URL_PAYMENT_RETRIVE_REQ = "/payment/retrieveRequest";

    /**
     * View mode is 3, with edit 4 and new 5.
     */
    int VIEW_MODE_CONSTATNT = 3;

    /**
     * Stock entity names.
     */
    String STOCKITEM = "StockItem";

    String STOCKTRANSACTION = "StockTransaction";

    String STOCKMOVEMENT = "StockMovement";

    String STOCKMOVEMENTS_ENTITY = "WQStockMovement";

    /**
     * Stock catalog names.
     */
    String STOCK_REASON_CODE_CATALOG_NAME = "StockReasonCode";

    String STOCK_LOCATION_TYPE_CATALOG_NAME = "StockLocationType";

    String STOCK_ITEM_TYPE_CATALOG_NAME = "StockItemType";

    /**
     * Ends in "indexUrl=", so the index address is appended directly after it; characters such as
     * & inside that address would need encoding to stay within the one parameter.
     */
    String URL_KNOWLEDGE_INDEX_RETRIEVE = "/knowledge/s3/retrieve?indexUrl=";

    /**
     * Square metres times this factor gives square feet: 2 m² × 10.764 = 21.528 ft²; it is close
     * to the square of MTR_VALUE_IN_FEET (3.281 × 3.281 ≈ 10.765).
     */
    float SQ_MTR_VALUE_IN_SQ_FEET = 10.764f;

    /**
     * Lower-case "toll".
     */
    String TOLL = "toll";

    /**
     * Key for a source type.
     */
    String SOURCE_TYPE = "SOURCE_TYPE";

    /**
     * Service order keys; "TYPE_CODE" is shared with CUSTOMER_TYPE_CODE.
     */
    String SO_CODE = "CODE";
    String SO_STATUS = "SO_STATUS";
    String SO_TYPE_CODE = "TYPE_CODE";

    /**
     * "Completed".
     */
    String STATUS_COMPLETED = "Completed";

    /**
     * Dispatch request code 11133.
     */
    int SO_DISPATCH_INTENT_REQUEST_CODE = 11133;


    /**
     * Key text "go_to_results".
     */
    String SEARCH_RESULTS_TYPE = "go_to_results";

    /**
     * A key named with a TMP prefix.
     */
    String TMP_PRICE_CHAR = "TMPPriceChar";


    /**
     * Signature types paired with codes 2018 and 2019.
     */
    String TYPE_DLR_SIGNATURE = "DealerSignature";
    String TYPE_CUSTMR_SIGNATURE = "CustomerSignature";

    int SIGNATURE_CODE = 2018;
    int SIGNATURE_DLR_CODE = 2019;

    /**
     * The same text as REGISTRATION_RELATED_ID and REGISTRATION_RELATED_ID_STATUS.
     */
    String SUPPORT_RELATED_ID = "relatedId";
    String SUPPORT_RELATED_ID_STATUS = "relatedIdStatus";

    /**
     * camelCase key for the kind of attachment.
     */
    String TYPE_OF_ATTACHMENT = "typeOfAttachment";

    /**
     * Display titles.
     */
    String TITLE_SERVICE_QOUTE = "Service Quote";
    String TITLE_ACTION = "Actions";

    /**
     * Catalog name "ServiceRequestType".
     */
    String SERVICE_REQUEST_TYPE = "ServiceRequestType";

    /**
     * Requester address fields under the master_Requester_ prefix.
     */
    String SERVICE_PRODUCT_CUSTOMERNAME = "master_Requester_Name";

    String SERVICE_PRODUCT_CUSTOMER_ADDRESS1 = "master_Requester_Address1";
    String SERVICE_PRODUCT_CUSTOMER_ADDRESS2 = "master_Requester_Address2";
    String SERVICE_PRODUCT_CUSTOMER_ADDRESS3 = "master_Requester_Address3";

    String SERVICE_PRODUCT_CUSTOMER_CITY = "master_Requester_City";
    String SERVICE_PRODUCT_CUSTOMER_ZIP = "master_Requester_Zip";
    String SERVICE_PRODUCT_CUSTOMER_STATE = "master_Requester_State";
    String SERVICE_PRODUCT_CUSTOMER_COUNTRYNAME = "master_Requester_CountryName";

    /**
     * A server path and form entity names.
     */
    String VOC_APPLICABLE_FORM_URL = "/vocForm/applicableForm";

    String VOC_FORM = "VocForm";
    String VOC_FORM_USER = "VocFormUser";

    String TRIMBLEPRODUCTSERIALSERVICELOCATOR = "TrimbleProductSerialServiceLocator";
    String TRIMBLE_CREATE_FREE_ACCOUNT_URL = "https://support.customer.example/services/Accounts/register";
    String TRIMBLE_FORGOT_PWD_URL = "https://support.customer.example/services/Accounts/forgotpassword";
    String TRIMBLE_EULA_URL = "https://files.customer.example/public/EULA.pdf";
    String TRIMBLE_PRIVACY_POLICY_URL = "http://www.customer.example/privacy.aspx";

    /**
     * Service quote names and paths.
     */
    String SERVICE_QUOTE = "ServiceQuote";
    String SERVICE_QUOTE_WQ_ENTITY_NAME = "WQServiceQuote";
    String URL_SERVICE_QOUTE_RETRIVE = "/servicequote/retrieve";

    /**
     * Service order paths: retrieve and save under /serviceorder.
     */
    String URL_SERVICEORDER_RETRIVE = "/serviceorder/retrieve";
    String URL_SERVICEORDER_SAVE = "/serviceorder/save";

    String URL_SERVICEQUOTE_SAVE = "/servicequote/save";

    /**
     * Business entity path.
     */
    String URL_BUSINESSENTITY_BESIC_DETAILS = "/businessentity/basicDetails";
    /**
     * Status value "Obsolete".
     */
    String STATUS_OBSOLETE="Obsolete";
}
