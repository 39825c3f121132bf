package com.selvimex;

/**
 * Every field here is implicitly public, static and final, and each is a compile-time constant, so
 * javac copies the value into every class that reads it. Changing a value, including the boolean
 * switches below, has no effect on classes that are not recompiled.
 */
public interface Constants {

    String URL = "URL";
    //SMART BLOX Title
    String SB_TITLE_PDI = "PDI";

    String SB_WORKSHOP_MANUALS = "sb_workshopmanuals";
    /**
     * Unlike SCHEDULE_DATE_FORMAT, this puts the day first, and MMM gives a month name that
     * SimpleDateFormat prints and parses in the formatter's locale. Both patterns use HH, a
     * 24-hour clock.
     */
    String SCHEDULE_DATE_FORMAT_FOR_BS = "dd-MMM-yyyy HH:mm:ss";
    String SB_TITLE_KNOWLEDGE_OBJECT = "Knowledge objects";
    String SB_TITLE_KNOWLEDGE_CENTER = "Knowledge Center";
//types
    //knowledge center type
    String SB_TYPE_KNOWLEDGE_CENTER = "KO";
    String TENENT_CODE_BLUESTAR = "BLUESTAR";
    String TENENT_CODE_EDAX = "edax";
    String WEBER = "weber";
    String SHARED_PREF_USER_NAME = "USER_NAME";
    String USER = "user";
    String SERVICEURL = "serviceUrl";
    String TARGET_MOBILE = "Mobile";
    String TARGET_WEB = "Web";
    /**
     * This starts with "&", so it only forms a parameter when appended to a URL that already has a
     * "?" query. For example, "...?id=7" becomes "...?id=7&folder=knowledge".
     */
    String SCHEMATICS_FOLDER_NAME_IN_SVG_URL = "&folder=knowledge";

    String SMARTBLOX_NAME = "smartblox_name";
    String SB_USER_PROFILE = "USER_PROFILE";
    String SB_USER_ONBOARD = "USER_ONBOARD";
    String SB_VOC = "SB_VOC";
    String SB_WARRANTY = "SB_WARRANTY";
    String SB_WARRANTY_WQ_ENTITY_NAME = "";

    String WORK = "Work";


    String SMS = "sms";



    String SPECIAL_INSTRUCTIONS = "Special-Instructions";


    String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    String SELECTED_SMART_BLOX = "selectedSmartBlock";
    /**
     * Month comes first here, as two digits. A text in the other schedule pattern fails to parse
     * with this one.
     */
    String SCHEDULE_DATE_FORMAT = "MM-dd-yyyy HH:mm:ss";
    String SELECTED_SB_OPT = "SELECTED_SB_OPT";
    String SELECTED_SB_SRC = "selected_smartBlox_src";
    String SELECTED_SB = "selected_SmartBlox";
    String SELECTED_ACTION = "selected_action";
    String SELECTED_INBOX = "SELECTED_INBOX";
    String SELECTED_LOOKUP_TAB_ITEM = "SELECTED_LOOKUP_TAB_ITEM";


    String _LABEL_MASTER_UPDATED_DATE = "master_UpdatedDate";
    String TECHNICIAN = "Technician";

    String USER_TYPE_DEALER = "dealer";
    String USER_TYPE_CUSTOMER = "customer";
    String USER_TYPE_TECHNICIAN = "technician";
    String SUPPORT_DB = "support.db";
    String STATUS_CODE = "STATUS_CODE";
    String USER_PROFILE = "User Profile";
    String SUPPORT_ENTITY_NAME_GLOBAL_SEARCH = "ProductSupport";
    String SUPPORT_ENTITY_NAME_AAGCO_BRANCH_PDI = "MyOrgSupportRequestWQ";
    String SUPPORT_ENTITY_NAME_AAGCO_GLOBAL_SEARCH = "SupportRequest";
    String SUPPORT_KO_ENTITY_NAME = "Knowledge";
    String SUPPORT_KO_AGCO_ENTITY_NAME = "KnowledgePanel";
    String XREF_CRITERIA_KNOWLEDGEVIEW = "KnowledgeView";
    String XREF_CRITERIA_VALUE_GRID = "Grid";
    /**
     * This has the same text as XREF_CRITERIA_KNOWLEDGEVIEW.
     */
    String XREF_TYPE_KNOWLEDGE_VIEW = "KnowledgeView";
    String XREF_TYPE_KNOWLEDGE_CATEGORY = "knowledge_category";
    String WARRANTY_CLAIM_EDIT = "WARRANTY_CLAIM_EDIT";
    String WARRANTY_CLAIM_EDIT_STATUS = "WARRANTY_CLAIM_EDIT_STATUS";
    String SUPPORT_REC_STATUS = "recordStatus";
    String SUPPORT_REQUEST = "SupportRequest";
    String SUPPLIER_CLAIM = "SupplierClaim";
    String STATUS_NEW = "New";
    String STATUS_INREVIEW = "InReview";
    String STATUS_CLOSED = "Closed";
    String STATUS_RESOLVED = "Resolved";
    String SEARCH_REQUEST = "search_request";
    String USER_ID = "userId";
    int TENANT_ID = 17779;
    String SERVICEENTITY = "ServiceEntity";
    /**
     * This has the same value as SERVICEENTITY, so the two compare equal. Both cannot be case
     * labels in one switch without a duplicate-label compile error.
     */
    String SERVICE_ENTITY = "ServiceEntity";
    String SERVICE_REQUESTTYPE = "service_RequestType";
    String SERVICE_LOCATOR = "SERVICE_LOCATOR";
    String TYPE = "type";

    String SERVICE_TYPE = "service_type";
    String WITH_OUT_LOGIN_SERVICE_URL = "with_out_login_service_url";
    String WITH_OUT_LOGIN_ENTITY_DEF_URL = "with_out_login_entity_url";
    String WITH_OUT_LOGIN_USER = "with_out_login";


    String SMART_EDGE_AIR_QLTY_CODE = "seAirQuality";
    String SMART_EDGE_ENVIRONMENTAL_CODE = "seEnvironmental";
    String SMART_EDGE_NOISE_METER_CODE = "seNoiseMeter";
    String SMART_EDGE_VIBRATION_METER_CODE = "seVibrationMeter";
    /**
     * These paths begin with "/", so concatenating one onto a base URL that ends in "/" produces
     * "//".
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
     * This has the same text as STATUS_AUTHORIZED, so the same switch rule applies.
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
    String STATUS_REOPEN = "ReOpen";
    /**
     * This is a lowercase form. String.equals is case-sensitive, so "reopen" does not match
     * STATUS_REOPEN, and neither matches the hyphenated STATUS_RE_OPENED.
     */
    String STATUS_REOPEN_SMALL = "reopen";
    String STATUS_RE_OPENED = "Re-Opened";
    String STATUS_IN_PROGRESS = "In-Progress";
    String STATUS_IN_PROCESS = "In-Process";
    String STATUS_OPEN = "Open";
    /**
     * "In Work" has a space and STATUS_INWORK_CODE has none, so the two do not compare equal.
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
    String STATUS_NEED_INFO = "NeedInfo";
    String STATUS_NEED_INFO_SMALL = "needinfo";
    String STATUS_NEED_INFO_SPACE = "Need Info";
    String STATUS_NEED_INFO_SPACE_SMALL = "need info";
    String STATUS_OPEN_NEED_INFO_SPACE = "Open-Need Info";
    String STATUS_OPEN_NEED_INFO_SPACE_SMALL = "open-need info";
    String STATUS_RESOLVED_NEED_INFO_SPACE = "Resolved-Need Info";
    String STATUS_RESOLVED_NEED_INFO_SPACE_SMALL = "resolved-need info";
    String STATUS_ADDITIONAL_INFO_REQUIRED_NAME_SMALL = "additional info required";
    String STATUS_ADDITIONAL_INFO_REQUIRED_NAME = "Additional Info Required";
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

    String SRREQUEST = "SRRequest";
    String SEARCH_ENTITY_ENTITY_TYPE = "searchEntity.entityType";
    String TECH_USER_ID = "schedule_UserId";
    String TECH_START_DATE = "scheduleEvent_ScheduledStartDate";
    String TECH_END_DATE = "scheduleEvent_ScheduledEndDate";
    String TECH_HOME_ENTITY_DEF_NAME = "ServiceCalendarHome";
    /**
     * This uses an underscore, not a hyphen, so it never equals STATUS_IN_PROCESS.
     */
    String STATUS_IN_PROCESS_CODE = "In_Process";
    String lABEL_RELATED_CATEGORY = "master_RegistrationId";

    String TYPE_CODE = "typeCode";
    String YES = "Y";

    boolean SHOW_AS_SUB_SB_SUPPORT = false;
    String SHOW_EMPTY_SCREEN = "ShowEmptyResults";
    String SORT_BY = "Sort By";


    String URL_BULK_UPDATE_INSPECTION = "/bulkUpdate/inspection";
    String URL_GENARATE_PDF = "/generate/pdf";

    String SETTINGS = "settings";

    String lABEL_MASTER_PROD_DESCRIPTION = "master_ProductDesc";


    String SCHEDULES = "schedules";

    String USER_DEFAULT_BRAND = "USER_DEFAULT_BRAND";

    String USER_DEFAULT_BRAND_CODE = "USER_DEFAULT_BRAND_CODE";


    String SUPPORT_TAB_KEY = "tabIndex";
    String SUPPORT_TAB_PRODUCT_NUMBER = "supportNumber";
    /**
     * This is one comma-separated string with no spaces. split(",") yields five statuses, the last
     * being "Resolved-WDF", which does not equal STATUS_RESOLVED.
     */
    String SUPPORT_ENTITY_STATUSES = "Pending,NeedInfo,Resolved,Closed,Resolved-WDF";
    int SUPPORT_TAB_INBOX_INDEX = 1;
    int SUPPORT_TAB_SEARCH_INDEX = 3;

    String USE_ENTITY_DEFINATION = "useEntityDefination";
    String VALIDATIONS = "VALIDATIONS";

    String WARRANTY_ENTLMNTS_LOOKUP = "SerialEntitlementLookup";
    String WARRANTY_CLAIM_LOOKUP = "ClaimLookup";
    String WARRANTY_GLOBAL_SEARCH_DBNAME = "warrantyclaims_databse.db";


    String WARRANTY_CLAIMS_WQ_ENTITY_NAME = "Claim";


    //webview
    String WEBVIEW_TITLE = "WEBVIEW_TITLE";
    String SP_ENITITY_NAME_SERVICE_PLAN = "ServicePlan";
    String SP_ENTITY_NAME_PRODUCT_SERIAL = "ProductSerial";
    String SP_LABEL_MASTER_STATUS_CODE = "master_Status";
    String SERVICE_PLAN = "ServicePlan";
    String SERVICE_PLAN_WQ_ENTITY_NAME = "WQServicePlan";

    int WORK_COMP_OTP_REQUEST_INTENT_ID = 24449;

    int SKU_REQ_CODE = 1301;

    String SERVICE_PART = "SERVICE PART";
    String svcPart = "svcPart";

    String TEMPLATE_JSON = "TEMPLATE_JSON";


    String TEMPLATE_TYPE = "templateType";
    String TEMPLATETYPE_QOTE_PDF = "QuotePDF";
    String TEMPLATE_TYPE_VALUE = "WarrantyCertificate";

    String TEMPLATE_JSON_OBJ = "TEMPLATE_JSON_OBJ";

    String TEMPLATETYPE_INVOICE = "Invoice";

    /**
     * Joining "A" and "B" with this gives "A | B". The bar is a regex metacharacter, so
     * String.split(" | ") splits on single spaces instead. Split with
     * Pattern.quote(SUMMARY_SEPERATOR) to get the parts back.
     */
    String SUMMARY_SEPERATOR = " | ";
    String SUMMARY_TEMPLATE_JSON = "SUMMARY_TEMPLATE_JSON";


    String STATUS_PENDING_SMALL = "pending";
    String STATUS_OPEN_SMALL = "open";
    String STATUS_DRAFT_SMALL = "draft";

    /**
     * These are strings, not numbers, so compare them with equals. Integer.parseInt turns them
     * into 200, 50 and 100.
     */
    String STRING_NUMBER_TWO_HUNDRED = "200";
    String STRING_NUMBER_FIFTY = "50";
    String STRING_NUMBER_ONE_HUNDRED = "100";

    String SERVICE_TICKET_RESCHEDULE = "ServiceTicketReschedule";

    String SCREEN_NAME = "SCREEN_NAME";



    String STATUS_STOLEN = "Stolen";
    String STATUS_STOLEN_SMALL = "stolen";
    String STATUS_REPLACE = "Replaced";
    String STATUS_REPLACE_SMALL = "replaced";
    String STATUS_TRANSFER = "Transferred";
    String STATUS_TRANSFER_SMALL = "transferred";


    String STATUS_PRODUCT_ISSUE = "Product Issue";

    String STATUS_APPROVED = "Approved";
    String STATUS_DINED = "Denied";
    /**
     * This has the same text as STATUS_DINED, so the two compare equal.
     */
    String STATUS_DENIED = "Denied";


    int SERIAL_SCANNER_REQUEST_CODE = 1077;
    boolean isCluster = true;

    String SERVICE_RESPONSE_FAILURE = "FAILURE";
    String SERVICE_RESPONSE_SUCCESS = "SUCCESS";

    boolean isSkipEnabled = false;


    String USER_TYPE_ADMIN = "company";

    String SERVICE_ORDER = "ServiceOrder";


    String STATUS_REGISTERED = "Registered";
    String STATUS_REGISTERED_SMALL = "registered";
    String STATUS_EXPIRED = "Expired";

    String SERVICE_ORDER_WQ_ENTITY_NAME = "TechServiceOrderWQ";


    String TECH_READY_DB = "techready.db";

    boolean SHOW_AS_SUB_SB_PARTS = false;

    String SHARED_OBJECT_KEY = "soKey";


    String SP_OBJECT = "serviceplanObj";
    int SCANNER_REQUEST_CODE = 1006;
    int STCK_SCANNER_RQST_CODE = 1098;

    int SESSION_TIMEOUT_DELAY = 10;
    int SESSION_TIME_REQ_CODE = 202112;

    String SELECTED_ENTITY_ID = "SELECTED_ENTITY_ID";

    String STATUS_CLOCKED_IN = "Clocked-In";
    /**
     * The "o" is lowercase here while STATUS_CLOCKED_IN capitalises "In". Exact-case comparisons
     * must use each string as written.
     */
    String STATUS_CLOCKED_OUT = "Clocked-out";
    String STATUS_BREAK = "Break";

    String STATUS_TRAVELLING = "Travelling";
    String STATUS_ALLOCATED = "Allocated";
    String STATUS_ALLOCATED_SMALL = "allocated";
    String STATUS_UNALLOCATED = "Unallocated";
    String STATUS_UNALLOCATED_SMALL = "unallocated";


    String SEARCH_KEYWORD = "SEARCH_KEYWORD";

    int SCANNER_REQUEST_CODE_SEARCH_HISTORY = 1011;
    String STATUS_DISTRIBUTOR_PENDING = "DistributorPending";
    String STATUS_DISTRIBUTOR_NEEDINFO = "DistributorNeedInfo";
    String STATUS_DISTRIBUTOR_RESOLVED = "DistributorResolved";
    String STATUS_DISTRIBUTOR_NOT_RESOLVED = "DistributorNotResolved";

    String SUPPORT_ACTION_PERFORMED_VIEWED = "viewed";
    String SUPPORT_ACTION_PERFORMED_SUBMITTED = "submitted";
    String SUPPORT_ACTION_PERFORMED_SAVED = "saved";
    String SUPPORT_ACTION_PERFORMED_COPIED = "copied";

    int SERVICE_TAG_CODE = 1206;

    int VIDEO_DURATION = 30;

    String SUB_STREAM_LIST = "SUB_STREAM_LIST";

    String VIDEO = "video";
    String VIDEO_STREAM_NAME = "VIDEO_STREAM_NAME";
    String VIDEO_STREAM_TYPE = "VIDEO_STREAM_TYPE";
    /**
     * These four codes pair, in order, with the SMART_EDGE_*_CODE names above. Activity result
     * handlers tell callers apart only by this value, so every request code in this file must stay
     * distinct from the others.
     */
    int SMART_EDGE_AIR_QLTY_REQ_CODE = 8991;
    int SMART_EDGE_ENVIRONMENTAL_REQ_CODE = 8992;
    int SMART_EDGE_NOISE_METER_REQ_CODE = 8993;
    int SMART_EDGE_VIBRATION_METER_REQ_CODE = 8994;


    String SERVICE_CALENDAR_ENTITY_NAME = "ServiceCalendarUser";

    String VIEW = "View";
    String SOURCE_ENTITY_TYPE = "sourceEntityType";
    String SOURCE_ENTITY_ID = "sourceEntityId";


    String URL_PAYMENT_SAVE = "/payment/save";
    String URL_PAYMENT_RETRIVE_REQ = "/payment/retrieveRequest";

    int VIEW_MODE_CONSTATNT = 3;

    String STOCKITEM = "StockItem";

    String STOCKTRANSACTION = "StockTransaction";

    String STOCKMOVEMENT = "StockMovement";

    String STOCKMOVEMENTS_ENTITY = "WQStockMovement";

    String STOCK_REASON_CODE_CATALOG_NAME = "StockReasonCode";

    String STOCK_LOCATION_TYPE_CATALOG_NAME = "StockLocationType";

    String STOCK_ITEM_TYPE_CATALOG_NAME = "StockItemType";

    /**
     * The value appended after "indexUrl=" goes into the query as it is, so an "&" or "#" inside
     * it ends the parameter unless encoded.
     */
    String URL_KNOWLEDGE_INDEX_RETRIEVE = "/knowledge/s3/retrieve?indexUrl=";

    /**
     * Square metres times this gives square feet, so 20 m² × 10.764 = 215.28 ft². Divide by it to
     * go back. As a float it holds only about seven significant digits.
     */
    float SQ_MTR_VALUE_IN_SQ_FEET = 10.764f;

    String TOLL = "toll";

    String SOURCE_TYPE = "SOURCE_TYPE";

    String SO_CODE = "CODE";
    String SO_STATUS = "SO_STATUS";
    String SO_TYPE_CODE = "TYPE_CODE";

    /**
     * This has the same text as STATUS_COMPLETED_CODE, so the two compare equal.
     */
    String STATUS_COMPLETED = "Completed";

    int SO_DISPATCH_INTENT_REQUEST_CODE = 11133;


    String SEARCH_RESULTS_TYPE = "go_to_results";

    String TMP_PRICE_CHAR = "TMPPriceChar";


    String TYPE_DLR_SIGNATURE = "DealerSignature";
    String TYPE_CUSTMR_SIGNATURE = "CustomerSignature";

    int SIGNATURE_CODE = 2018;
    int SIGNATURE_DLR_CODE = 2019;

    String SUPPORT_RELATED_ID = "relatedId";
    String SUPPORT_RELATED_ID_STATUS = "relatedIdStatus";

    String TYPE_OF_ATTACHMENT = "typeOfAttachment";

    String TITLE_SERVICE_QOUTE = "Service Quote";
    String TITLE_ACTION = "Actions";

    String SERVICE_REQUEST_TYPE = "ServiceRequestType";

    String SERVICE_PRODUCT_CUSTOMERNAME = "master_Requester_Name";

    String SERVICE_PRODUCT_CUSTOMER_ADDRESS1 = "master_Requester_Address1";
    String SERVICE_PRODUCT_CUSTOMER_ADDRESS2 = "master_Requester_Address2";
    String SERVICE_PRODUCT_CUSTOMER_ADDRESS3 = "master_Requester_Address3";

    String SERVICE_PRODUCT_CUSTOMER_CITY = "master_Requester_City";
    String SERVICE_PRODUCT_CUSTOMER_ZIP = "master_Requester_Zip";
    String SERVICE_PRODUCT_CUSTOMER_STATE = "master_Requester_State";
    String SERVICE_PRODUCT_CUSTOMER_COUNTRYNAME = "master_Requester_CountryName";

    String VOC_APPLICABLE_FORM_URL = "/vocForm/applicableForm";

    String VOC_FORM = "VocForm";
    String VOC_FORM_USER = "VocFormUser";

    String TRIMBLEPRODUCTSERIALSERVICELOCATOR = "TrimbleProductSerialServiceLocator";
    String TRIMBLE_CREATE_FREE_ACCOUNT_URL = "https://support.customer.example/services/Accounts/register";
    String TRIMBLE_FORGOT_PWD_URL = "https://support.customer.example/services/Accounts/forgotpassword";
    String TRIMBLE_EULA_URL = "https://files.customer.example/public/EULA.pdf";
    String TRIMBLE_PRIVACY_POLICY_URL = "http://www.customer.example/privacy.aspx";

    String SERVICE_QUOTE = "ServiceQuote";
    String SERVICE_QUOTE_WQ_ENTITY_NAME = "WQServiceQuote";
    String URL_SERVICE_QOUTE_RETRIVE = "/servicequote/retrieve";

    String URL_SERVICEORDER_RETRIVE = "/serviceorder/retrieve";
    String URL_SERVICEORDER_SAVE = "/serviceorder/save";

    String URL_SERVICEQUOTE_SAVE = "/servicequote/save";

    String URL_BUSINESSENTITY_BESIC_DETAILS = "/businessentity/basicDetails";
    String STATUS_OBSOLETE="Obsolete";

}
