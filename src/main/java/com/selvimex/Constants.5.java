package com.selvimex;

/**
 * Every field of an interface is public, static and final even where those modifiers are left out.
 * Other classes keep the value they were built with until they are rebuilt.
 */
public interface Constants {


	String LABEL_SUB_CATEGORY_NAMES = "subcategoryNames";
	String LABEL_PRODUCT_MODEL = "Model";
	String LABEL_TYPE_SEARCH = "type_of_search";
	String LABEL_SEARCH_TEXT = "search_text";
    String LABEL_TENANT_ID = "tenantId";
    String LABEL_TENANT_CODE = "tenantCode";
	/**
	 * The value repeats the constant's own name here and in the other *_VALUE keys. Renaming the
	 * constant leaves the stored key unchanged.
	 */
	String LABEL_SEARCH_TEXT_VALUE = "LABEL_SEARCH_TEXT_VALUE";
	String LABEL_TYPE_COMPLAINT_VALUE = "LABEL_TYPE_COMPLAINT_VALUE";
    String LABEL_SERIAL_SEARCH_CRITERIA = "master_ProductSerialNumber";

    String LABEL_SERIAL_SEARCH__PARENT_CRITERIA = "master_ParentSerialNumber";
    String LABEL_REQUESTED_SOURCE = "master_RequestSource";
    String LABEl_SUBMITTE_SUCCESS = "Submitted Successfully";

	String LABEL_REQUESTED_SUBCATEGORY = "master_RequestSubCategory";
    String LABLE_NEW = "NEW";
	String LABEL_TYPE_SUB_CATGORY_VALUE = "LABEL_TYPE_SUB_CATGORY_VALUE";
	String LIST_OF_URLS = "LIST_OF_URLS";
    String LBL_MESSAGE = "message";

	String LABEL_TYPE_REASON_FOR_REPAIR_VALUE = "LABEL_TYPE_REASON_FOR_REPAIR_VALUE";
	String LABEL_TYPE_CAUSE_VALUE = "LABEL_TYPE_CAUSE_VALUE";

    /**
     * Changing this file name points at a different file, and data stored under the old name is no
     * longer opened through this constant. The same holds for LOCATOR_DB.
     */
    String MZ_GLOBAL_SEARCH_DBNAME = "mz_inbox_database.db";

    String MZ_GLOBALSEARCH = "MZ_GLOBALSEARCH";

    String MULTI_LOOKUP_DEFN ="MULTI_LOOKUP_DEFN";

    /**
     * Multiply metres by this to get feet: 10 m gives 32.81 ft. As a float it holds only about
     * seven significant digits.
     */
    float MTR_VALUE_IN_FEET = 3.281f;

	String MULTI_SELECT_CATALOG_NAME = "multi_select_catalog_name";
	String MR = "OrderNew";
	String ORDER = "Order";
	String ORDER_RETURNS = "OrderReturn";
	String LABEL_PRODUCT_BRAND = "Brand";
	String LABEL_PRODUCT_SERIAL = "Product Serial";

    String LABEL_PURCHASE_DATE = "Purchase Date";
    String LABEL_UPDATED_DATE = "Updated Date";
    String LABEL_REGISTRATION_TYPE = "Registration Type";
    String LABEL_PURCHASE_LOCATION = "Purchase Location";
    String LABEL_PURCHASE_LOCATION_TYPE = "Purchase Location Type";
    String LABEL_PURCHASE_LOC_TYPE_CATLG_NAME = "PurchaseLocationType";
    String LABEL_USER_COMMENT = "UserComment";
	
	String LABEL_SERIES_TXT = "series_text";
	String LABEL_RELATED = "Related";
	
	String LABEL_PART_NAME = "part_name";
	String LABEL_PART_CODE = "part_code";
	String LABEL_SORT_BY = "sort_by";
	String LABEL_SORT_ATTRIBUTES = "sortAttributes";
	String LABEL_PARTS_ORDER_ENTITY="porder";
	
	String LABEL_SERIES_CODE = "seriesCode";
	String LABEL_SUPPLIER_LINKS ="supplier_databse";
	
	String LABEL_SERIES_NAME = "seriesName";
	String LABEL_MODEL_NUM = "modelNum";
	String LABEL_MODELCODES = "modelCodes";
	
	String LABEL_PAGE_SIZE = "pageSize";
	String LABEL_PAGE_INDEX = "pageIndex";
	String LABEL_SEARIAL_NO = "serialNum";
	/**
	 * This prefix ends in an underscore, so text joined after it needs no separator of its own.
	 */
	String LABEL_PICTURE = "img_";
	String LABEL_NAME = "name";
	String LABEL_VALUE = "value";
	String LABEL_TYPE = "type";
	String LABEL_TYPE_CODE = "typeCode";
	String LABEL_TITLE = "title";
	String LABEL_RECORDCOUNT = "recordCount";
	String LABEL_TOTAL_COUNT_RESTRICTED = "totalCountRestricted";
	String LABEL_STRING = "STRING";
	String LOCALE_LIST = "LOCALE_LIST";
	String LABEL_MODELS = "models";
	String LABEL_RESULT_DEFN = "resultDefn";
	String LABEL_RESULT_LIST = "resultList";
	String LABEL_SOURCE = "source";
	String LABEL_UTF_8 = "UTF-8";
	String LABEL_POST_STRING = "postString";
	
	String META_DATA_BASE_URL ="META_DATA_BASE_URL";
	String META_DATA_BASE_URL_ELASTIC ="META_DATA_BASE_URL_ELASTIC";
	String ONLY_META ="ONLY_META";
	public static final String LABEL_PROD_SUB_CAT_CODE ="product_SubCategoryCode";
	public static final String LABEL_PROD_DESCRIPTION = "intl_Description";
	/**
	 * NO is "N" while LABEL_NO is "NO". A comparison against the wrong one fails.
	 */
	public static final String NO = "N";
	public static final String LABEL_YES = "YES";
	
	 
	public static final String LABEL_PING = "ping";
	public static final String LABEL_PING_RESP = "ping-resp";
	public static final String LABEL_STATUS = "status";
	public static final String MESSAGE = "messages";
	
	public int NEW_MODE_CONSTATNT=5;
	
	public String MODE="MODE";
	String LOCAL_JSON="LOCAL_JSON";
	String META_TYPE="META_TYPE";
    public String MEDIAGALLERY = "mediagallery";
    public String MEDIA_PACKAGE = "MediaPackage";
    public String MEDIA_PACK_LOOKUP_ENTITY_NAME = "MediaPackLookUp";
    /**
     * The integer codes in this interface (753, 1443, 1777, 1966, 2448, 11053, 11054, 22222) are
     * all distinct. A new code should not reuse one of them.
     */
    public int MEDIA_PACK_FILE_CHOOSER_CODE = 753;

    public String MODEL_PANEL_ENTITY_NAME="ModelPanel";
    public String MY_SUPPORT_ENTITY_NAME = "MySupport";

    String OFFLINE_PART_SPRT="sb_parts_support";
    String OFFLINE_PRDT_SPRT="sb_product_support";
    String OFFLINE_SUPPORT="sb_support";

	String LOOKUP_PRODUCT_CATALOG = "ProductCatalog";
	String LOOKUP_PRODUCTCATEGORY = "ProductCategory";
    String LABEL_PROD_MDL = "product_Model";
    String LABEL_WARRANTY_CLAIMS_ENTITY = "Claim";
    String LABEL_WARRANTY_CLAIMS_WQ = "ClaimWQ";
    String LABEL_PARTS_ORDER_WQ = "PurchaseOrderWQ";
    String LABEL_SERVICE_PLAN_WQ = "WQServicePlan";
    String LABEL_PRODUCT_REGISTRATION_WQ = "WQProductRegistration";
    String LABEL_PROD_SERIAL = "product_Serial";
	String LOOKUP_SELECTION = "LOOKUP_SELECTION";
    String LABEL_WSM = "WSM";
    String LABEL_SERVICE = "Service";
    String LABEL_SDB = "SDB";
    String LABEL_SB = "SB";
    String LABEL_RM = "RM";
    String LABEL_OM = "OM";
    String LABEL_TF = "TF";
    String LABEL_SVG = "SVG";
    String LABEL_RECTANGLE = "rectangle";
    /**
     * Unlike the video extensions, this value includes the leading dot.
     */
    String LABEL_PNG_FORMAT = ".png";

	String LAUNCH_SB_NAME = "launch_sb_name";


	String OVERVIEW_NEW = "OVERVIEW_NEW";
	String LOOKUP_COUNT_NAME = "LOOKUP_COUNT_NAME";

	int LOOK_UP_PAGE_SIZE = 20;
    public static final int LOOKUP_DEFAULT_COUNT = 1;
	String LOOKUP_CONDITION_NAME = "LOOKUP_CONDITION_NAME";
    String LOOKUP_CONDITION_DEFAULT = "Good";
    String LOOKUP_DEFN = "LOOKUP_DEFN";
    int LOOKUP_SEARCH_RESULTS = 1;
    public static final String LOOKUP_SELECTION_KEY = "LOOKUP_SELECTION_KEY";

    int LOCATOR_LOOKUP_VIEW = 11054;
    int LOCATOR_LOOKUP_BEEDIT_VIEW = 1443;
    String LABEL_RANGE = "RANGE";
    int LOCATOR_REQUEST_CODE = 11053;
    String LOCATOR_DB = "locator_lookup.db";
    String LOCATOR_HELP = "Locator Help";
    int NO_OF_RECENT_LOCATIONS = 5;
    int MINIMUM_CLUSTER_SIZE = 2;
    String LABEL_SERVICE_PART = "Service Part";
    String LABEL_STOCK_ITEM = "Stock Item";
    String LABEL_STOCK_TRANSACTION = "Stock Transaction";
    String LOOKUP_TAB_ITEM_LIST = "LOOKUP_TAB_ITEM_LIST";

    String MASTERDATA_TABLE_MAPPER = "MASTERMAPPER";
    String MASTER_ENTITYREFERENCE = "master_EntityReference";
    String MASTER_EXTN01_VALUE = "master_Extn01Value";
    String LABEL_PART_DESC = "partsDescription";
    /**
     * Same value as LABEL_TITLE.
     */
    String MASTER_TITLE = "title";

    String MASTER_DOWNLOAD_OFFLINE = "master_Download_Offline";
    String LABEL_SAVE_SUCCESS = "Saved Successfully";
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
    String LABEL_PRICE_CURRENCY_CODE = "price_CurrencyCode";

    String MASTER_LOCK_LOCKEDBYUSER = "master_Lock_LockedByUser";
    String MASTER_LOCK_LOCKEDBYUSER_LABEL = "lockedBy";
    String MASTER_LOCK_LOCKEDBYUSER_DATE = "master_Lock_LockDate";
    String MASTER_LOCK_LOCKEDBY_ID = "master_Lock_LockedBy";
    String LOCKED = "locked";
    String LOCK_TOKEN = "lockToken";
    String NOTIFICATION_DEF_TYPE_ALERT = "Notify";
    String NOTIFICATION_DEF_TYPE_PUSH = "Push";
    String NOTIFICATION_DEF_TYPE_EMAIL = "E-mail";
    String LABEL_OK = "OK";
    String LABEL_NO = "NO";
    String MODEL_CODE = "modelCode";
    /**
     * Same value as LABEL_PRODUCT_MODEL.
     */
    String MODEL = "Model";
    String LABEL_OFFLINE_KEY = "offlineKey";
    String LABEL_SUCCESS = "SUCCESS";
    /**
     * This is the four-letter text, not a null reference. String.valueOf on a null object yields
     * the same text.
     */
    String LABEL_NULL = "null";

    int NEW_SHIPMENT_CODE = 22222;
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

	String MENU_OPTION_TRAVEL = "TRAVEL";
	String MENU_OPTION_CLK_IN = "CLK_IN";
	String MENU_OPTION_STP_WRK = "STP_WRK";
	String MENU_OPTION_CLK_OUT = "CLK_OUT";
	String MENU_OPTION_BREAK = "BREAK";
	String MENU_OPTION_ATTD_RPRT = "ATTD_RPRT";

    String MENU_OPTION_PRNT_INVCPDF = "PRNT_INVCPDF";
    String MENU_OPTION_DELETE = "DELETE";
    String MENU_OPTION_SAVE = "SAVE";
    String MENU_OPTION_SUBMIT = "SUBMIT";
    String MENU_OPTION_CUST_SIGN = "CUST_SIGN";
    String MENU_OPTION_EMAIL = "EMAIL";
    String MENU_OPTION_PRNTIN_PDF = "PRNTIN_PDF";
    String MENU_OPTION_REG = "REG";

    String MENU_OPTION_CRT_PO= "CRT_PO";
    String MENU_OPTION_CRT_RO= "CRT_RO";

    int MAX_NO_ATTACHMENTS = 25;
    int MAX_VIDEO_FILE_SIZE_MB = 20;
    /**
     * The units differ: 1024 KB is 1 MB, while MAX_FILE_SIZE_MB allows 50 MB. Compare sizes only
     * after converting them to the same unit.
     */
    int MAX_FILE_SIZE_KB = 1024;
    int MAX_FILE_SIZE_MB = 50;

    String LABEL_VIDEO = "VIDEO";
    String LABEL_VIDEO_TYPE = "video/*";
    /**
     * Extensions are stored without a dot and mostly in lower case. mov also has a dotted form
     * below, and FLV is upper case, so exact comparisons must use the matching form or ignore
     * case.
     */
    String LABEL_VIDEO_EXTENSION_3G2 = "3g2";
    String LABEL_VIDEO_EXTENSION_3GP = "3gp";
    String LABEL_VIDEO_EXTENSION_AVI = "avi";
    String LABEL_VIDEO_EXTENSION_FLV = "FLV";
    String LABEL_VIDEO_EXTENSION_MKV = "mkv";
    String LABEL_VIDEO_EXTENSION_MOV = "mov";
    String LABEL_VIDEO_EXTENSION_MOV_WITH_DOT = ".mov";
    String LABEL_VIDEO_EXTENSION_MP4 = "mp4";
    String LABEL_VIDEO_EXTENSION_VOB = "vob";
    int MIN_SPACE_FOR_CAPTURE_IMAGE_MB = 100;
    String LOGOUT = "logout";
    public static final String ONLINELOGOUTSELECTED = "onlinelogoutselected";

    String MENU_OPTION_RE_OPN = "RE_OPN";
    String MENU_OPTION_STLN = "STLN";
    String MENU_OPTION_NOT_CMPLTD = "NOT_CMPLTD";
	/**
	 * The trailing colon and space are part of the value, so text appended after it needs no
	 * separator.
	 */
	String LABEL_PLEASE_FILL_MANDATORY_FIELDS = "Please fill mandatory fields: ";
	String NO_REC_SELECTED = "Please select at least one record";

    /**
     * Both flags are constants, so any branch on them is fixed when the using class is built.
     */
    public static final boolean LIVE_SUPPORT_UPGRADE= true;

    public static final boolean LOAD_NEW_UI_INBOX_CHANGES =true;
    public static final String ORGANIZATION_NAME = "ORGANIZATION_NAME";
    public static final String ORGANIZATION_TYPE_ADMIN = "admin";
    public static final String ORGANIZATION_MIZE = "mize";
    public static final String ORGANIZATION_KCMA = "kcma";
	public static final String ORGANIZATION_FILE_NAME = "organization_settings.properties";
	public static final String META_JSON = "META_JSON";

    /****OFFLINE**/

    public static final String OFF_INSP_FORM_DEF = "off_form_definition";
    public static final String OFFLINE_UNAME = "USER_NAME";
    public static final String OFFLINE_PWD = "PASSWORD";
    public static final String LABEL_NOTIFICATIONIDS = "notificationIds";

    public static final String OFFLINE_FEEDBACK_FORMS = "OFFLINE_FEEDBACK_FORMS";
    public static final String OFF_CHNLPTNR_FORMS = "channelpartner_forms";

	public static final String OFFLINE_FORM_OBJECT = "OFFLINE_FORM_OBJECT";

    /**
     * Distinct from LBL_MESSAGE ("message") and MESSAGE ("messages"). The three keys are not
     * interchangeable.
     */
    public static final String LABEL_MESSAGE = "m";
    public static  final String LABEL_SR_KO = "SR-KO";
    /**
     * These two differ only in case. equals tells them apart and equalsIgnoreCase does not.
     */
    public static  final String OPEN = "Open";
    public static  final String OPEN_SMALL = "open";
    public static  final String LABEL_ZEROTH_HOME_LIST = "ZEROTH_HOME_LIST";

	public static final String OPEN_NEED_INFO = "Open-Need Info";
	public static final String OPEN_NEED_INFO_SMALL = "ppen-need info";

	/**
	 * The product is worked out in int before it widens to long: 20 * 1024 * 1024 = 20,971,520
	 * bytes, the same size as MAX_VIDEO_FILE_SIZE_MB. Any factor past 2047 megabytes overflows
	 * int, so a larger limit needs a long literal such as 1024L.
	 */
	public static final long MAX_VIDEO_SIZE_FROM_CAMERA = 20 * 1024 * 1024;
	public static final int MULTI_SCANNER_REQUEST_CODE = 1777;
	public static final int ORIGINAL_SERIAL_SCANNER_REQUEST_CODE = 1966;
	public static final int OTP_REQUEST_INTENT_ID = 2448;
	public static final String MIZE_RESPONSE = "mizeResponse";
	public static final String MIZE_PART_TYPE = "mizePartType";
	public static final String LABEL_MASTER_USERID = "master_UserId";
	public static final String LABEL_MASTER_UPDATEDBYNAME = "master_UpdatedByName";
	/**
	 * Same key as LABEL_MASTER_UPDATEDBYNAME. Changing one without the other makes them name
	 * different fields.
	 */
	public static final String LABEL_MASTER_UPDATED_BY_NAME = "master_UpdatedByName";
	public static final String LABEL_MASTER_UPDATED_DATE = "master_UpdatedDate";
	public static final String MASTER_TOTALAMT_ADJUSTED_LABORHRS = "master_TotalAmt_AdjustedLaborHrs";
	public static final String MASTET_PAYMNETDATE = "master_PaymentDate";
	public static final String MASTER_PAYMENTAMT_TOTALAMT = "master_PaymentAmount_TotalAmt";
	public static final String LABEL_PART_NMMBER = "partNumber";
	public static final String MASTER_PAYMENT_REQ_METHOD = "master_PaymentRequest_Method";

	public static final String LABEL_REG_NEW = "New";
	public static final String LABEL_REG_TRANSFER = "Transfer";
    public static final String LABEL_REG_RELATED_BUNDLE = "regRelBundle";

    public static final String OFF_CONTACTS = "off_contacts";

    public static final String MASTER_SUPPLIER_BE_ID = "master_SupplierBeId";

    public static final String MASTER_PARENT_BE_CODE = "master_ParentBECode";
    public static final String MASTER_PARENT_BE_TYPE_CODE = "master_ParentBETypeCode";
    public static  final int LATEST_SERVICE_FLASHES_TOTAL_NO_OF_RECORS = 5;
    public static  final int LATEST_RESULTS_PAGE_SIZE = 4;

	public static final String LABEL_SB_NAME = "SB_NAME";

	public static final String LABEL_PAYMENT = "Payment";

    /**
     * The value ends with a slash, so paths appended to it should not start with one.
     */
    public static final String MIZE_URL = "http://vendor.example/";

	public static final String NO_USER_SESSION = "NO_USER_SESSION";

    public static final String LABEL_PUBLICATION_ID = "publicationID";
    public static final String LABEL_STRUCTURE_CODES = "publicationIds";
    public static final String LABEL_SERVICE_BOMID = "serviceBOMID";
    public static final String LABEL_SERVICE_BULLETIN_CODE = "serviceBulletinCode";
    public static final String LABEL_SERVICE_BULLETIN_ID = "serviceBulletinID";
    public static final String LABEL_SERVICE_COMPLAINT_DESC = "service_ComplaintDesc";
    public static final String LABEL_SCHEDULE_RESOURCE_CODE = "schedule_ResourceCode";

    /***REGISTRATION FORM***/
    public static final String LABEL_REGISTRATION_FORM = "registration_form";
    public static final String LABEL_REG_CUSTOMER_BE_CODE = "rel_BeCode";
    public static final String LABEL_REG_CUSTOMER_BE_TYPECODE = "rel_BeTypeCode";

    public static final String LABEL_REG_CUSTOMER_BEREF = "rel_BeReference";
    public static final String LABEL_REG_CUSTOMER_MASTER_BEREF = "master_BusinessEntityReference";

    public static final String LABEL_REG_CUSTOMER_DETAILS = "CUSTOMER_DETAILS";
    /**
     * Same values as MASTER_PARENT_BE_CODE and MASTER_PARENT_BE_TYPE_CODE. Keep both pairs equal.
     */
    public static final String LABEL_REG_CUSTOMER_MSTR_PRNT_BE_CODE = "master_ParentBECode";
    public static final String LABEL_REG_CUSTOMER_MSTR_PRNT_BE_TYPECODE = "master_ParentBETypeCode";
    public static final String LABEL_REG_CUST_ADDRTYPE_VALUES = "ADDRESS_TYPE_VALUES";
    public static final String LABEL_REG_CUST_TYPE_VALUES = "CUSTOMER_TYPE_VALUES";
    public static final String LABEL_REG_CUST_TYPE_COUNTRY_VALUES = "COUNTRY_VALUES";
    /**
     * These are three-letter codes, "USA" for the country and "eng" for the language, not the
     * two-letter forms.
     */
    public static final String LABEL_REG_CUST_COUNTRYCODE_VALUE = "USA";
    public static final String LABEL_REG_CUST_TYPE_STATE_VALUES = "STATE_VALUES";
    public static final String LABEL_REG_CUST_LANG_CODE = "eng";
    public static final String LABEL_REG_MIZE_DEALER = "MIZEDEALER";

    public static final String LABEL_REG_MODEL = "master_Model";
    public static final String LABEL_REG_COVERAGE_TYPE = "REGISTRATION_COVERAGE_TYPE";

    public static final String LABEL_POLICY_CODE = "code";
    /**
     * Same value as LABEL_TYPE.
     */
    public static final String LABEL_POLICY_TYPE = "type";

    /**
     * Each policy and coverage field here comes as a long form and a short code, such as Policy#
     * and PLCY_NO or PolicyType and PLCY_TYPE. A lookup written for one form does not match the
     * other.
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

    public static final String LABEL_REG_WARRANTY_POLICY_ID = "policyId";

    public static  final String LABEL_REG_DEALER = "dealer";

    public static final String LABEL_REG_MASTER_ACTIVE = "master_IsActive";

}
