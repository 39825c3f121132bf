package com.selvimex;

/**
 * Shared string and numeric constants for field names, file handling, gallery and intent keys,
 * global and home screen item indexes, and various flags.
 */
public interface Constants {

    /**
     * Fields in an interface are implicitly public, static and final. The String and primitive
     * values here are compile-time constants that get copied into every class using them, so a
     * changed value only takes effect in classes recompiled against it.
     */
    String FILE_BYTE_ARRAY = "byteArray";
    String FILE_PATH = "filePath";

    String FILE_NAME = "fileName";

    String FILE_EXTENSION = "fileExtension";
    int INT_CAPTURE_VDEO = 1;
    String FORM_BUILDER = "form_builder";
    String FIELD_REGION_CODE = "regionCode";

    /**
     * This has the same key string as FIELD_PART_SRL_PART_SRLNUM. Either constant matches a field
     * named serialNumber.
     */
    String FIELD_SERIAL_NUMBER = "serialNumber";
    String FIELD_WARRANTY_PRD_CODE = "warrantyProductCode";
    String FIELD_WARRANTY_MDL_CODE = "warrantyModelCode";
    String FIELD_SUPPORT_LOCATION = "supportLocation";

    String FIELD_REQUESTOR_TYPE_X0020 = "requestorTypeX0020";
    String IS_HIDE_EMAIL_TEMPLATES = "IS_HIDE_EMAIL_TEMPLATES";
    String IS_HIDE_SUMMARY = "IS_HIDE_SUMMARY";
    String HOME = "HOUSE";
    String HP_HELP_URL = "https://www8.fieldco.example/us/en/solutions/fieldservices.html";
    String INSTANT_HELP_URL = "https://dev.fieldco.example/open/team_page";
    String INSTANT_HELP_URL_PROD = "https://instanthelp.fieldco-workflows.example/open/team_page";

    String HOLD_LOCK = "holdLock";
    /**
     * The return intent, return values and success value strings come in sets of three for
     * location, dealer, entity definition and serial. Sender and receiver must use the same
     * constants for the extras to be found.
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
     * This has the same value, 0, as GLOBAL_ITEM_HOME, so the two should not be compared against
     * the same index.
     */
    int GLOBAL_SEARCH_RESULTS = 0;
    String IS_IMPORT_LOOKUP = "isImportLookup";
    String IS_BUSINESS_ENTITY = "IS_BUSINESS_ENTITY";
    /**
     * Database file names are also used to open existing files. Renaming one means data already
     * stored under the old name is no longer opened by this name.
     */
    String IMPORT_LOOKUP_DB = "importlookup.db";
    String FIELD_PART_SRL_PART_CODE = "part_code";
    String FIELD_PART_SRL_PART_SRLNUM = "serialNumber";
    String FIELD_PART_SRL_PART_TYPE = "txtparttypeerr";
    String FIELD_PART_SUBST_ORIGINAL_PARTCODE = "originalPart_code";
    String FIELD_PART_SUBST_NEW_PARTCODE = "substitutedPart_code";
    String FIELD_PART_SUBST_DATE = "txterrsubstdate";
    String FIELD_PART_SUBST_SEQ_NUM = "sequenceNo";
    String FIELD_PART_SUBST_FAMILYCODE = "txterrfamilycode";
    String FIELD_PART_SUBST_CODE = "txterrsubstcode";
    String FIELD_PART_KIT_LIST_ITEM_PART_QTY = "txterrqty";
    String FIELD_PART_KIT_STARTDATE = "txterrstartdt";
    String FIELD_PART_KIT_PRCMETHOD = "txterrprcmethod";

    String GLOBAL_FILTER_MODEL = "GLOBAL_FILTER_MODEL";

    /**
     * Global item indexes use each value from 0 to 29 exactly once. The two header entries sit
     * inside that run at 3 and 25, so a new item or header needs a value that does not collide
     * with any of them.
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
    int GLOBAL_HEADER_ITEM_APPLICATIONS = 25;
    int GLOBAL_ITEM_HELP = 26;
    int GLOBAL_ITEM_PROFILE = 27;
    int GLOBAL_ITEM_SETTINGS = 28;
    int GLOBAL_ITEM_LOGOUT = 29;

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
    String IS_PRIMARY = "isPrimary";
    String IS_CUSTOMER = "customer";
    String IS_CUSTOMER_CONTACT = "isCustomerContact";
    String IS_PRINTABLE = "isprintable";
    /**
     * These are compile-time constant flags that are all false. Java may leave out code guarded by
     * such a constant, so turning one on needs every user rebuilt.
     */
    boolean IS_FORCE_DOWNLOAD_META_ENABLED_IN_HOME = false;
    boolean IS_FORCE_DOWNLOAD_META_ENABLED = false;
    boolean IS_EMAIL_VALID_CHECK = false;

    /**
     * The import type codes must stay distinct from one another, including IMPORT_RETURNS, so that
     * one type is not taken for another.
     */
    int IMPORT_PICKLIST = 31125;
    int IMPORT_PARTKIT = 31225;
    int IMPORT_ORDERS = 31126;
    int IMPORT_JOB_CODE = 20188;
    String IMPORT_TYPE = "import_type";
    String IMPORT_ON_CLICK_URL = "import_on_click_url";

    String HOT_SPOT_OPTION_SHARE = "Share";
    String HOT_SPOT_OPTION_TAG = "Tag";
    String HOT_SPOT_OPTION_PRIVATE = "Private";

    String IS_JSON_FROM_SUMMARY = "jsonStringDataFromSummary";

    String FORM_TYPE_XREF = "FormType";

    String JPNKBT_TENANT_CODE = "KBT";

    String INWORK_SMALL = "inwork";

    String INSP_DB = "insp_lookup.db";

    String IS_STATUS_CHECK_ENABLE = "IS_STATUS_CHECK_ENABLE";
    String IS_MOBILE_ENABLED = "isMobileEnabled";

    String INDEX_PROCESS_TYPE = "indexProcessType";
    String INDEX_PROCESS_TYPE_BOOK = "Book";
    String INDEX_PROCESS_TYPE_TOPIC = "Topic";
    String INDEX_PROCESS_3D_VIEW = "3DView";

    String GENERIC_SEARCH_DISPLAY_KEYS_JSON = "generic_search_display_keys.json";
    String GEN_SEARCH_DEFN = "GEN_SEARCH_DEFN";
    String GENERIC_SEARCH = "GENERIC_SEARCH";
    String GUIDED_LIST = "GUIDED_LIST";
    String ID = "id";
    String IS_ACTIVE = "isActive";
    String IS_FAVOURITE = "isFavourite";
    String IS_ENTITY_LOCKED = "isEntityLocked";
    String INTERNAL_COMMENTS = "Internal Comments";
    String IS_NEW = "IS_NEW";
    String IS_IN_NEW_MODE = "IS_IN_NEW_MODE";

    String ITEM_SELECTED = "item_selected";
    String ITEM_SELECTED_PARCELABEL = "item_selected_parcelable";

    String IMPORT_FORM = "importFrom";
    String IS_FROM_OTEHR_SB = "isFromOtherSB";
    String IS_SEARCH_ENTITY_RESULTS = "isSearchEntityResults";
    String INVENTORY_DB = "inventory.db";
    String IS_LOOKUP_CONDITION_ENABLED = "IS_LOOKUP_CONDITION_ENABLED";
    String IS_LOOKUP_COUNT_ENABLED = "IS_LOOKUP_COUNT_ENABLED";
    String IS_MULTI_SELECTED_LOOKUP = "IS_MULTI_SELECTED_LOOKUP";
    String IS_MULTI_TAB_LOOKUP = "IS_MULTI_TAB_LOOKUP";
    String HIDE_SEARCH_IN_LOOKUP = "HIDE_SEARCH_IN_LOOKUP";

    String ITEM_LOOKUP = "ItemLookup";
    int ITEM_LOOKUP_CODE = 19023;

    String FUNCTION_CODE = "functionCode";

    String JSON_NAME = "json_name";

    int INT_TAKE_PHOTO = 0;
    /**
     * 5 * 60 * 1000 gives 300,000 milliseconds, or five minutes. The product is computed in int
     * before it is widened to long. That is exact here, but a span built the same way that passes
     * Integer.MAX_VALUE (about 24.8 days of milliseconds) would wrap before widening.
     */
    long FIVE_MIN_INTERVAL = 5 * 60 * 1000;
    String FIELD_REG_INVOICE_NUMBER = "invoiceNumber";

    String FIELD_REG_TYPE = "registration_type";
    String FIELD_REG_PROD_BRAND = "product_brand";
    String FIELD_REG_PROD_MODEL = "product_model";
    String FIELD_REG_PROD_SERIAL_MODEL = "productSerial_model";
    String FIELD_REG_PRODUCT_SERIAL_ID = "productSerial_serialNumber";
    String FIELD_REG_PRODUCT_SERIAL_BRAND_CODE = "productSerial_brandCode";
    /**
     * This key addresses the parentSerialNumber of element 0 only. It follows the
     * underscore-joined path style of the neighbouring productSerial_ and customerAddress_ keys.
     */
    String FIELD_REG_PRODUCT_PARENT_SERIAL_NUMBER = "productSerial_productSerialRelations_0_parentSerialNumber";

    String FIELD_REG_CUST_TYPE = "registrationTypeCode";
    String FIELD_REG_CUST_VALUE = "customerBECode";
    String FIELD_REG_CUST_ADDR_TYPE = "customerAddress_type";
    String FIELD_REG_CUST_ADDR1 = "customerAddress_address1";
    String FIELD_REG_CUST_ADDR_CITY = "customerAddress_city";
    String FIELD_REG_CUST_ADDR_ZIP = "customerAddress_zip";

    String FIELD_REG_PUR_LOC_TYPE = "invoiceBETypeCode";
    String FIELD_REG_PUR_LOC_VALUE = "invoiceBECode";

    String FIELD_REG_ATTACHMENTS = "attachments";

    // Home screen item index.
    int HOME_SCREENITEM_REGISTRATION = 0;
    int HOME_SCREENITEM_KNOWLEDGE = 1;
    /**
     * Home screen indexes repeat. For example, 2 is used by PARTS_ORDER, PARTS and PARTSCATALOG,
     * and 18 by SERVICE_QUOOTE and LIVE_SUPPORT_AGCO. Java rejects two constants with the same
     * value as case labels in one switch, and a lookup by number cannot tell such items apart.
     */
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
    int HOME_SCREENITEM_PRODUCTS = 24;

    String HELP = "Help";

    String IS_FRM_SAVE_FAILURE = "isFrmSaveFailure";
    String IS_EMAIL_REPLY = "IS_EMAIL_REPLY";

    String INBOX_URL = "INBOX_URL";
    String INBOX_JSON = "INBOX_JSON";
    String INBOX_META = "INBOX_META";
    String ISMYPRODUCT = "isMyProducts";
    String INBOX = "sb_inbox";
    String ISPARTS = "ISPARTS";
    String ISPRODUCTFILTERDATASAVED = "ISPRODUCTFILTERDATASAVED";
    String FORM_TYPE = "FORM_TYPE";
    String FORM_DEFINITION_ASSETS = "off_form_definition";

    String INTL_NAME = "intl_Name";

    String INSPECTIONFORM = "InspectionForm";
    String IS_FROM_GLOBAL_ACTIVITY = "IS_FROM_GLOBAL_ACTIVITY";

    String IS_IT_FROM_WORK_ITEMS = "IS_IT_FROM_WORK_ITEMS";

    int INT_PICK_PHOTO = 4;
    int INT_PICK_VIDEO = 5;
    /**
     * This has the same value, 4, as INT_PICK_PHOTO, so a request or result code of 4 alone cannot
     * tell the two apart. The other capture codes are all distinct: 0 take photo, 1 capture video,
     * 2 upload document, 3 screen shot and 5 pick video.
     */
    int INT_TAKE_MULTIPLE_IMAGES = 4;


    int INT_TAKE_SCREEN_SHOT = 3;
    int INT_UPLOAD_DOCUMENT = 2;
    String FILE_ATTACHMENT = "fileAttachment";
    String FILE_ATTACHMENT_NAME = "fileAttachmentName";

    String KC_COUCH_DB_KEY_CONTENT_TYPE = "contentType";
    String KC_COUCH_DB_KEY_CONTENT = "content";
    String KC_COUCH_DB_KEY_ACCESS_URL = "accessURL";
    String KC_COUCH_DB_KEY_BRAND_STRINGS = "brand_strings";
    String KC_COUCH_DB_KEY_CATEGORY_CODES = "categoryCodes";
    String KC_COUCH_DB_KEY_ENTITY_AS_JSON = "entityasjson";
    String KC_COUCH_DB_KEY_ADDTL_TITLE = "addlTitle_string";
    String KC_COUCH_DB_KEY_DOWNLOAD_STATUS = "downloadStatus";
    String KC_COUCH_DB_KEY_BRAND_NAME = "folders";
    String KC_COUCH_DB_KEY_DOCUMENT_TYPE = "documentTypes";

    String IS_PARTS_CATALOG = "IS_PARTS_CATALOG";

    /**
     * Request codes in this file are distinct from one another, so a returned result can be
     * matched to the call that started it.
     */
    int GALLERY_REQUEST_CODE = 8742;
    //Intent keys for Gallery
    String GALLERY_LIST_SCREEN = "GALLERY_LIST_SCREEN";
    String GALLERY_LIST_SCREEN_NEW = "GALLERY_LIST_SCREEN_NEW";
    String GALLERY_IMG_LIST_DETAILS = "GALLERY_IMG_LIST_DETAILS";
    String GALLERY_DETAILS_SCREEN = "GALLERY_DETAILS_SCREEN";
    String GALLERY_KEY_SCREEN = "GALLERY_KEY_SCREEN";
    String GALLERY_IS_FROM_ATTACH = "GALLERY_IS_FROM_ATTACH";
    String GALLERY_IS_FROM_ATTACH_MODEL = "GALLERY_IS_FROM_ATTACH_MODEL";
    String GALLERY_IS_FROM_ATTACH_SERIAL = "GALLERY_IS_FROM_ATTACH_SERIAL";
    String GALLERY_IS_FROM_PRD_360 = "GALLERY_IS_FROM_PRD_360";

    String JOIN_VIDEO = "joinVideo";
    int KC_ADVANCESEARCH_REQUEST_CODE = 1016;
    String KC_ADVANCESEARCH_PRODUCT_SERIAL_NUM_STRING = "productserialnumberString";
    String KC_ADVANCESEARCH_BRAND_STRING = "brandString";
    String KC_ADVANCESEARCH_MODEL_STRING = "modelString";
    String KC_ADVANCESEARCH_CATEGORY_STRING = "categoryString";
    String KC_ADVANCESEARCH_FAILURE = "failure";
    String INSTALL_MEDIA_PACK = "INSTALL_MEDIA_PACK";
    String HELP_DOCS = "HelpDocs";

    /**
     * These three result codes differ, so one receiver can tell final results, attachment results
     * and status updates apart.
     */
    int INTENT_SERVICE_RESULT_RESULT_CODE = 4321;
    int INTENT_SERVICE_ATTACHMENT_RESULT_CODE = 12345;
    int INTENT_SERVICE_STATUS_UPDATE_RESULT_CODE = 1234;

    String INTENT_SERVICE_TOTAL_COUNT = "totalCount";
    String INTENT_SERVICE_RESULT = "intent_service_result";
    String INTENT_SERVICE_STATUS_UPDATE = "intent_service_status_update";
    String INTENT_SERVICE_WAITING_COUNT = "waitingIntentCount";
    String INTENT_SERVICE_LISTENER = "intent_service_listener";

    int IMPORT_RETURNS = 31026;

    String IS_FROM_PROD_INFO = "IS_FROM_PROD_INFO";
    String IS_FROM_ACTIVITY = "IS_FROM_ACTIVITY";
    String IS_FROM_PRODUCT_TREE = "IS_FROM_PRODUCT_TREE";
    String IS_CHAT_WINDOW_MINIMIZED = "IS_CHAT_WINDOW_MINIMIZED";
    String IS_UPLOADING_FILE = "IS_UPLOADING_FILE";

    int GALLERY_MULTIPLE_CAPTURE_CODE = 5588;
    int FORWARD_SHIPMENT_REQ_CODE = 36271;

    String IS_FROM_CART = "IS_FROM_CART";
    String IS_FROM_SO = "IS_FROM_SO";
    String IS_FROM_KO_OFFLINE = "IS_FROM_KO_OFFLINE";
    String IS_FROM_KC_PRDT_SRL_LOOKUP = "IS_FROM_KC_PRDT_SRL_LOOKUP";

    String GENERATED_FILE_NAME = "generatedFileName";
    String GENERATE_PDF_NAME = "generatedPdfName";

    int GENERICJOBINTENRSERVICEJOBID = 108;

    String HOCKEYAPP_ID = "HOCKEYAPP_ID";
    String HOCKEY_APP_PROPERTIES_FILE = "hockeyapp.properties";

    String IS_FROM_FORM_BUILDER = "IS_FROM_FORM_BUILDER";

    String IS_FROM_INBOX = "IS_FROM_INBOX";

    String ISKNOWLEDGECENTERHINTSHOWN = "ISKNOWLEDGECENTERHINTSHOWN";
    String ISNOTFROMCATEGORYINFORMATION = "isNotFromCategoryInformation";

    String IS_HIDE_META_DATA = "IS_HIDE_META_DATA";

}
