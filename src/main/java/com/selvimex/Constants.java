package com.selvimex;

/**
 * Every field here is implicitly public, static and final. The int and String values are
 * compile-time constants, so they are copied into each class that uses them, and every such class
 * must be recompiled after a value changes.
 */
public interface Constants {

        String ACTION = "action";
        String ACCEPT = "Accept";
        String ABOUT = "About";
        String ABOUT_US = "About Us";
        String ACCESSORY = "accessory";
        String ACCESS_URL = "ACCESS_URL";
        //Clent property
        String APP_CLIENT_PROPERTIES = "clientProperties";

        /**
         * Request
         */
        int ACTIVITY_REQ_CODE_MODEL = 1003;
        /**
         * Request codes are matched by equality when a result comes back, so the value is all that
         * matters. Renaming a constant is harmless, but changing its number must be done in both
         * the code that starts the screen and the code that handles the result.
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
         * This is a key rather than a request code, so unlike its neighbours it is a String.
         */
        String ACTIVITY_PHNUMBER = "phNumber";

        int ACTIVITY_INSPECT_BUTTON = 3000;
        int ACTIVITY_SUMMERY_BUTTON = 3330;

        /**
         * ACTIVITY_REQ_CODE
         */
        int ACTIVITY_REG_SW_CODE = 1022;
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
         * Bundle keys work only when the sender and the receiver use the same text. Edit a value
         * here rather than typing a literal at either end.
         */
        String BUNDLE_KEY_LABEL_TYPE = "KEY_LABEL_TYPE";
        String BUNDLE_KEY_CATALOG_NAMES_ARRAY = "KEY_CATALOG_NAMES_ARRAY";
        String BUNDLE_KEY_CATALOGS = "KEY_CATALOGS";
        String BUNDLE_KEY_LABELS = "KEY_LABELS";
        String BUNDLE_KEY_LABELS_OR_MESSAGES = "KEY_LABELS_OR_MESSAGES";
        String BUNDLE_KEY_CONTACT = "contact";
        String BUNDLE_KEY_BUNDLE_KEY_ENTITY_ID = "entityId";
        String BUNDLE_KEY_BUNDLE_KEY_ENTITY_CODE = "entityCode";
        String BUNDLE_KEY_BUNDLE_KEY_ENTITY_STATUS = "entityStatus";
        String BUNDLE_KEY_BUNDLE_KEY_ENTITY_TYPE = "entityType";
        String BUNDLE_KEY_BUNDLE_KEY_SECTION = "section";
        String BUNDLE_KEY_BUNDLE_KEY_TAB = "tab";
        String ACTION_SOURCE = "actionSource";
        String ACTION_TYPE = "actionType";


        String ALLOCATED_SMALL = "allocated";
        /**
         * Compare with APPROVED, which holds "Approved". String equality is case-sensitive, so the
         * two never match each other.
         */
        String APPROVED_SMALL = "approved";


        /**
         * In this block each value is spelled the same as its constant name. A renamed constant
         * keeps its old text unless the value is changed too.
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
        String BULK_CHECKLIST = "Bulk CheckList";
        String BULK_CHECKLIST_CUSTOMER = "Customers";
        String BULK_REGISTRATION_BY_INVOICE = "BULK_REGISTRATION_BY_INVOICE";


        //ACTION MODE

        String ACTION_CATEGORY = "actionCategory";
        String ADD = "add";

        String ACTIVITY_TYPE_TEXT_NOTIFY_CODE = "Product_Share_Sms";


        /**
         * Sharedpreference string
         */
        String APP_PROPERTY_RED5PRO_APP = "red5ProApp";
        String APP_PROPERTY_MEDIA_STREAM_URL = "mediaStreamURL";
        String APP_PROPERTY_ENABLE_ENTITY_LOCK = "enableEntityLock";
        String APP_PROPERTY_ENABLE_MFA = "enableMFA";
        String APP_PROPERTY_SHOW_MFA_IN_USER = "showMFAInUser";
        String APP_PROPERTY_ENABLE_PWD_POLICY = "enablePasswordPolicy";
        String APP_PROPERTY_ENABLE_AMPM_FORMAT = "enableAMPMFormat";
        String APP_PROPERTY_ENVIRONMENT = "environment";
        String APP_PROPERTY_ENABLE_LOCK_RTC = "enableLockRTC";
        String APP_PROPERTY_IMAGE_FILE_TYPES = "imageFileTypes";
        String APP_PROPERTY_ALLOWED_3D_FILE_TYPES = "allowed3DFileTypes";

        String ACTIVITY = "Activity";
        String APPLICATION = "Application";
        String BUNDLE_ENTITY_XREF_OBJECT = "entityXRef";
        String APP_MSG = "App Message";
        String ATTACHMENTS_COMMENTS = "attachments_comments_Side";
        //Bundle Keys

        String ACTION_BAR_NAME = "ACTION_BAR_NAME";
        String ANDROID_UTILS_SERVICES = "android_utils_services";
        String BUNDLE_KEY_FORCE_DOWNLOAD = "FORCE_DOWNLOAD";
        String BUNDLE_KEY_ENTITY_RELATION_STRING = "ENTITY_RELATION_STRING";
        String APPROVED = "Approved";

        //tab names
        public static final String BUNDLE_KEY_ENTITY_NAME_TAB1 = "ENTITY_NAME_TAB1";
        public static final String BUNDLE_KEY_ENTITY_NAME_TAB2 = "ENTITY_NAME_TAB2";
        public static final String BUNDLE_KEY_LABEL_NAME_TAB1 = "LABEL_NAME_TAB1";
        public static final String BUNDLE_KEY_LABEL_NAME_TAB2 = "LABEL_NAME_TAB2";


        String BUNDLE_KEY_META = "KEY_META";
        String BUNDLE_DOWNLOAD_TYPE_NAME = "DOWNLOAD_TYPE_NAME";
        String BUNDLE_KEY_APP_PROPERTIES = "KEY_APP_PROPERTIES";
        String BUNDLE_KEY_CLIENT_META = "BUNDLE_KEY_CLIENT_META";
        /**
         * Sender and receiver must use this exact string, since an action string is compared in
         * full.
         */
        String APPLICATION_LABELS_DOWNLOAD_COMPLETE_INTENT = "com.selvimex.pdi.app_labels_download_complete_intent";
        int APP_CACHE_INTENT_REQUEST_CODE = 11111;
        String BUNDLE_KEY_MODEL = "MODEL";
        String BUNDLE_KEY_ATTACH_DATA = "BUNDLE_KEY_ATTACH_DATA";
        String BUNDLE_KEY_BUSINESSENTITYCONTACT_OBJ = "business_entity_conact";
        String ACTIVITY_TYPE_MEDIA_GALLERY = "media gallery";
        /**
         * Severity levels run from 1 to 5 in steps of one.
         */
        int APP_MESSAGE_SEVERITY_1 = 1;
        int APP_MESSAGE_SEVERITY_2 = 2;
        int APP_MESSAGE_SEVERITY_3 = 3;
        int APP_MESSAGE_SEVERITY_4 = 4;
        int APP_MESSAGE_SEVERITY_5 = 5;
        String APP_MESSAGES_LIST = "APP_MESSAGES_LIST";

        String BRAND = "Brand";
    String BRANDING_JSON = "BRANDING_JSON";
        String BRAND_CODE = "brandCode";
        String BUNDLE_KEY_BRAND_CODE = "BRAND_CODE";

        String APP_PROPERTIES = "app_properties";

        String BARCODE_FAILURE="failure";
        String BARCODE_STRING = "barcodeString";

        String BECONTACT_USER_BY_EMAIL = "/user/byEmail";
        String BASE_URL = "BASE_URL";

        String BECONTACT_SAVE_URL = "/beContact/save";
        String AUTO_DETERMINE_POLICY = "autoDeterminePolicy";

        String AUTO_DETERMINE_REGISTRATION_POLICY = "autoDetermineRegistrationPolicy";
        String BUNDLE_KEY_IS_VIEW_MODE = "IS_VIEW_MODE";
        String BUNDLE_KEY_EMAIL = "email";
        String BUNDLE_KEY_IS_MAIL = "is_mail_check";
        String BUNDLE_KEY_INDEX_STATUS_NAME = "master_IndexStatusName";
        String BUNDLE_KEY_INDEX_STATUS = "master_IndexStatus";

        String BE_BASIC_INFO = "BE_BASIC_INFO";


        String BUNDLE_KEY_IS_EMAIL_EDITABLE = "IS_EMAIL_EDITABLE";
        String BUNDLE_KEY_HIDE_CERTIFICATE = "HIDE_CERTIFICATE";
        String BLACKBOX_TENANT_CODE = "BLACKBOX";
        String AUTH_USER_PSWRD = "AUTH_USER_PSWRD";
        /**
         * This holds the same text as ACTIVITY_TYPE_ATTACHMENT, so code comparing strings treats
         * them as one value.
         */
        String ATTACHMENT = "attachment";
        String ACTIVITY_TYPE_KNOWLEDGE = "knowledge";
        String ACTIVITY_TYPE_RESOLUTION = "resolution";
        String ACTIVITY_TYPE_TEXT = "text";
        String ACTIVITY_TYPE_CALL = "call";
        /**
         * This holds the same text as ACTIVITY_TYPE_ASSIGN.
         */
        String ASSIGN = "assign";


        String BRAND_NAME = "brand.name";


        /**
         * This holds the same text as ACTIVITY_TYPE_ONVIDEO. If only one of them is changed,
         * checks written against the other stop matching.
         */
        String ACTIVITY_TYPE_VIDEO = "video";

    String BUNDLE_KEY_SB_INBOX_CLIENT_META = "SB_INBOX_CLIENT_META";

    String BUNDLE_KEY_FAILURE_ALERT = "failure_alert";

    /**
     * key names for the intent
     */
    String BUNDLE_KEY_PRINT_BLANK_PDF = "printBlankPdf";
    String BUNDLE_KEY_FILTER_PDF = "filterPdf";
    String BUNDLE_KEY_FULL_PDF = "fullPdf";
    String BUNDLE_KEY_CACHE_PATH = "cachePath";
    String BUNDLE_KEY_FORM_ID = "formId";
    String BUNDLE_KEYREQUEST = "request";
    String BUNDLE_KEY_IS_FROM_EDIT = "BUNDLE_KEY_IS_FROM_EDIT";
    String BRAND_PANEL_ENTITY_NAME = "BrandPanel";

    String BUNDLE_KEY_DATE_FORMAT = "KEY_DATE_FORMAT";
    String BUNDLE_KEY_LOCALE = "KEY_LOCALE";
    String BUNDLE_KEY_PREVIOUS_SELECTED_DATE = "previous_selected_date";
    String ACTIVITY_TYPE_NAME = "ACTIVITY_TYPE_NAME";
    String ACTIVITY_TYPE_ID = "activityTypeId";
    String ACTIVITY_TYPE = "ACTIVITY_TYPE";
    String ACTIVITY_TYPE_DESC = "activityTypeDesc";
    String ACTIVITY_TYPE_ALL = "all";
    String ACTIVITY_TYPE_COMMENTS = "comments";
    /**
     * This holds the same text as ACTION, so a value stored under one compares equal to the other.
     */
    String ACTIVITY_TYPE_ACTION = "action";
    String ACTIVITY_TYPE_EMAILS = "emails";
    String ACTIVITY_TYPE_ATTACHMENTS = "attachments";
    String ACTIVITY_TYPE_ATTACHMENT = "attachment";
    String ACTIVITY_TYPE_CALLS = "calls";
    String ACTIVITY_TYPE_ONVIDEO = "video";
    String ACTIVITY_TYPE_SMS = "sms";
    String ACTIVITY_TYPE_EMAIL = "email";
    String ACTIVITY_TYPE_PRINT = "print";
    String ACTIVITY_TYPE_EXPERT_HELP = "expert help";
    /**
     * The mode value is stored under this key, and the two mode values that follow are what it
     * holds.
     */
    String ACTIVITY_TYPE_MODE = "ACTIVITY_TYPE_MODE";
    String ACTIVITY_TYPE_MODE_VIEW = "view";
    String ACTIVITY_TYPE_MODE_NEW = "new";
    String ACTIVITY_TYPE_COMMENT = "comment";
    String ACTIVITY_TYPE_ASSIGN = "assign";

    //keys for passing data from one activity to another
    String BUNDLE_KEY_MOVE_TO_TRANSFER = "moveToTransferMode";
    String BUNDLE_KEY_IS_FROM_MY_PRODUCTS = "isFromMyProducts";
    String BUNDLE_KEY_IS_FROM_PARTS_SEARCH = "BUNDLE_KEY_IS_FROM_PARTS_SEARCH";
    String BUNDLE_KEY_RETRIEVE_PRODUCT_DETAILS_FROM_SERIAL = "RETRIEVE_PRODUCT_DETAILS_FROM_SERIAL";
    String BUNDLE_KEY_IS_NEW_ITEM_CREATING = "IS_NEW_ITEM_CREATING";

    String BUNDLE_KEY_OFFLINE_TITLE = "BUNDLE_KEY_OFFLINE_TITLE";
}
