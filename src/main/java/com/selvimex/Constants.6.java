package com.selvimex;

/***
 * This is cosntansts interface shared between all the other classes accross the application for common properties
 *
 */
public interface Constants {
    /**
     * Every field here is implicitly public, static and final. The String, int and boolean values
     * are compile-time constants, so each class that uses one keeps its own copy of the value.
     * After changing a value, recompile every user, or it keeps the old one.
     */
    String RECENTS_PARTSCATALOG_ENTITY_TYPE = "PARTSCATALOG";
    String SB_STOCKMOVEMENT = "SB_STOCKMOVEMENT";
    String SB_SUPPLIER_CLAIM = "SB_SUPPLIER_CLAIM";
    String SB_STOCK_INVENTORY = "SB_STOCK_INVENTORY";
    String SB_SEARCH_INVENTORY = "SB_SEARCH_INVENTORY";
    String SB_PARTS_ORDER = "SB_PARTS_ORDER";
    String SB_PARTS_SUPPORT = "SB_PARTS_SUPPORT";
    /**
     * The value is "SB_CUSTOMER360", with no underscore before 360, and SB_PARTNER_360 follows the
     * same form. Compare against the constant, not a string built from its name.
     */
    String SB_CUSTOMER_360 = "SB_CUSTOMER360";
    String SB_PARTNER_360 = "SB_PARTNER360";
    String REQ_TYPE_ISSUE = "Issue";
    String SB_STANDARD_JOBS = "SB_STANDARD_JOBS";
    String SB_STOCK_TRANSACTION = "SB_STOCK_TRANSACTION";
    String REQUEST_TYPE = "REQUEST_TYPE";
    String REQUEST_NAME = "REQUEST_NAME";
    /**
     * HTTP method names are case-sensitive, so these stay upper case.
     */
    String REQUEST_TYPE_POST = "POST";
    String REQUEST_TYPE_GET = "GET";
    String REQUEST_TYPE_DELETE = "DELETE";
    String SB_INDIRECT_TIME = "IndirectTime";
    String REGSITRATION = "Registration";
    String PRINT_CURRENT_PAGE = "Print Current Page";
    String PRINT_CURRENT_CHAPTER = "Print Current Chapter";
    String PRINT_COMPLETE_CATALOG = "Print Complete Catalog";
    String PH_NUM_LIST = "PH_NUM_LIST";
    String PLAN = "Plan";
    String PLAN_REGISTRATION = "PlanRegistration";
    String PLAN_REGISTRATION_WQ_ENTITY_NAME = "WQPlanRegistration";
    String PMS_TICKETS = "PMSTickets";
    String POSITION = "POSITION";
    String PRIVACY_POLICY = "privacy policy";
    String PROFILE = "profile";
    String RESP_TECH_POSITION = "RESP_TECH_POSITION";
    @SuppressWarnings("unused")
    String PROFILE_KEY = "profile_key";
    String ROLE_ADMIN = "company";
    String ROLE_DEALER = "dealer";
    /**
     * The int codes in this interface (21998, 21999, 21888, 21889, 3331, 31018, 31019, 1066 and
     * 1212) are all distinct. A new code that reuses one of them could not be told apart from it
     * when compared against these constants.
     */
    int REJECT_CODE = 21998;
    String REP5PRO_LICENSEKEY = "YOUR_LICENSE_KEY";
    String ROLE_TECHNICIAN = "technician";
    /**
     * Unlike the other role values, this one starts with a capital letter, so a case-sensitive
     * comparison with "customer" fails.
     */
    String ROLE_CUSTOMER = "Customer";
    int RESOLUTION_CODE = 21999;
    String REASON_TYPE_COMMENTS = "Comments";

    /**
     * Fixed page sizes of 10, 20, 50 and 100. For example, 95 items at 20 per page fill 5 pages,
     * and the last page holds 15.
     */
    int PAGE_SIZE = 10;
    int PAGE_SIZE_20 = 20;
    int PAGE_SIZE_50 = 50;
    int PAGE_SIZE_100 = 100;

    String SB_ENABLED = "isSB_Enabled";
    String SB_DISABLED = "isSB_disabled";

    String SB_REPORT_TIME = "ReportTime";
    /**
     * Same string as SB_REPORT_TIME, so a check by value cannot tell which of the two constants
     * was used.
     */
    String REPORT_TIME = "ReportTime";
    String SB_REFRESH = "refresh";

    /**
     * The value is "SB_FORMS", and SB_HOME holds "house"; here the stored string differs from the
     * name, so go by the value.
     */
    String SB_PDI = "SB_FORMS";

    String SB_HOME = "house";
    String SB_SERVICE = "sb_service";
    String SB_NAME = "sb_name";
    String SB_NAME_SRC = "sb_name_src";

    String SB_IMG_FONT = "sb_img_font";

    String SB_KNOWLEDGE_CENTER = "sb_knowledge_center";
    String SB_OPERATOR_MANUALS = "sb_operatormanuals";
    String SB_FAULT_CODES = "sb_faults";
    String SB_GUIDED_SOLUTIONS = "sb_guided_solutions";
    String SB_SERVICE_BULLETINS = "sb_servicebulletins";

    String SB_PRD_INFORMATION = "sb_product_information";
    String SB_PRODUCT_INFORMATION = "Product Information";
    String SB_CATEGORY_INFORMATION = "sb_category_information";
    String SB_ADVANCED_INSPECTION = "sb_advanced_inspection";


    String SB_ASSEMBLY_INSTRUCTIONS = "sb_assembly_instructions";

    String SB_CHANGE_PASSWORD = "change_password";


    String SB_PLAN_REGISTRATION = "SB_PLAN_REGISTRATION";
    String SB_RETURNS = "SB_RETURNS";
    String SB_SUPPORT = "SB_SUPPORT";
    String SB_PARTS_SUPPORT_WQ_ENTITY_NAME = "WQPartsSupport";
    String SB_PARTS_WQ_ENTITY_NAME = "";
    String SB_FORMS_WQ_ENTITY_NAME = "PDIWQ";
    String SB_SERVICE_PLAN_WQ_ENTITY_NAME = "WQServicePlan";
    String SB_SERVICE_PLAN = "SERVICE_PLAN";
    String SB_KNOWLEDGE_WQ_ENTITY_NAME = "";
    String SB_INSPECTION_WQ_ENTITY_NAME = "InspectionFormWQ";
    String SB_INSPECTION = "SB_INSPECTION";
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
    String PRODUCT_REQUESTER_CONTACT = "master_Requester_ContactPhone";
    String PRODUCT_REQUESTER_CONTACT_EXT = "master_Requester_ContactPhoneExt";
    String PRODUCT_CUSTOMER_PHONE1 = "master_Requester_Phone1";
    String PRODUCT_CUSTOMER_PHONE1_EXT = "master_Requester_Phone1Ext";
    String PRODUCT_CUSTOMER_PHONES_PHONEVALUE = "product_Customer_phones_PhoneValue";

    String REL_PROD_REGISTRATION_CUSTOMER = "ProductRegistrationCustomer";


    int REASON_CODE = 21888;
    String SAVE_TO_REALM = "save_to_realm";

    String REMOVE = "remove";
    String REG_VIEW_BUNDLE = "regViewBundle";
    String REG_OBJ = "regObj";
    String REG_PROD_REGISTRATION_OBJ = "ProductRegistration";

    String PROD_REG_OBJ = "PROD_REG_OBJ";
    String PROD_SERIAL_OBJ = "PROD_SERIAL_OBJ";

    /**
     * The value ends with a space, so appending a counter such as 3 gives "New Form 3".
     */
    String PDI_OFFLINE_RECORD_NAME = "New Form ";

    int REG_ACTIVITY_TO_HOME = 1212;

    String PRODUCTFILTER_INSTANCE = "PRODUCTFILTER_INSTANCE";
    String PRODUCTFILTER_PRODUCT_REG_OBJECT = "productfilterproductregobject";
    String PRODUCTFILTER_PRODUCT_SERIAL_INCLUDE = "productfilter_product_serial_include";
    String PRODUCTFILTER_DONE = "PRODUCTFILTER_DONE";
    String REG_NEW_STATUS = "New Status";
    String SB_KC_ENTITY_NAME = "Knowledge";
    String SB_KC_OFFLINE_ENTITY_NAME = "Knowledge_offline";
    String REGISTRATION_DB = "registration.db";
    String REGISTRATION_OBJECT = "registrationObj";
    /**
     * "ProductRegistration" is also the value of REG_PROD_REGISTRATION_OBJ, PRODUCTREGSITRATION
     * and REG_ENITITY_NAME_PRODUCT_REGISTRATION. Changing only one of them splits values that now
     * compare equal.
     */
    String REL_PROD_REGISTRATION = "ProductRegistration";
    String RETURN = "Return";
    String RETURNS_ENTITY = "WQOrderReturn";
    String RETURNS_ENTITYNAME = "OrderReturn";
    String RETURN_REQUEST_ENTITYNAME = "ReturnRequest";
    String RELATED_ENTITIES = "Related Entities";
    String PURCHASEORDER = "PurchaseOrder";
    String QUOTE = "Quote";
    String PDI = "PDI";
    String PRODUCT_360 = "Product 360";
    String POLICY_NUMBER = "Policy Number";
    String PRODUCTREGSITRATION = "ProductRegistration";
    String PRODUCT_SUPPORT = "ProductSupport";
    String PRODUCT_TREE = "PRODUCT_TREE";
    String PRODUCT_RELATED = "Related";
    String PRODUCT_SERIAL = "Serial";
    /**
     * The value begins with a space, so it does not equal the same text after trimming.
     */
    String PRODUCT_PURCHASE_LOCATION = " Product Purchase Location";
    String QUALITY_PRODUCT_LINE = "Quality Product Line";
    String QUALITY_BUSINESS_AREA = "Quality Business Area";
    String REMAINED_SESSION_TIME = "REMAINED_SESSION_TIME";
    String RECORD_ID = "RECORD_ID";
    String RECORD_IS_LOCKED_BY_OTHER_USER = "Record is Locked by You in Other Device";
    String SALES_REP = "Sales Rep";
    String REG_SW_PRODUCT_SERIAL = "productSerial.serialNumber";
    String REG_SW_PRODUCT_SERIAL_PRODUCT_TYPE = "productSerial.productType";
    String REG_SW_PRODUCT_SERIAL_PRODUCT_TYPE_VALUE = "Software";
    String REGISTRATION_REC_STATUS = "recordStatus";
    String REGISTRATION_RELATED_ID_STATUS = "relatedIdStatus";
    String REGISTRATION_RELATED_CUR_STATUS = "currentStatus";
    String REGISTRATION_RELATED_ID = "relatedId";
    String REQ_ENTITY_NAME = "reqEntityName";
    String RESPONSESTRING = "responseString";
    String RETRIEVE_XREF = "RETRIEVE_XREF";

    String REG_ENITITY_NAME_BUSINESS_ENTITY = "BusinessEntityLookup";
    /**
     * Same string as REGSITRATION, so the two compare equal.
     */
    String REG_ENITITY_NAME_ATTACHMENT_ENTITY = "Registration";
    String REG_ENTITY_NAME_PRODUCT_SERIAL = "ProductSerial";
    String REG_ENTITY_NAME_PRODUCT_SERIAL_LOOOKUP = "ProductSerialLookup";
    /**
     * Same value as REG_ENTITY_NAME_PRODUCT_SERIAL_LOOOKUP; the two stay interchangeable only
     * while their strings match.
     */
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

    String PRODUCT_CATEGORY = "category";
    String PRODUCT_CATEGORY_CODE = "productCategory.categoryCode";
    String PRODUCT_CATEGORY_VALUE = "master_Code";
    String PRODUCT_BRAND_CODE = "brand.code";
    String PRODUCT_MODEL = "model";


    String PDI_COUCH_DB_IS_SYNC_READY = "syncReady";
    String PDI_COUCH_DB_ENTITY_ID = "id";
    String PDI_COUCH_DB_ENTITY_DATA = "entityData";
    String PDI_COUCH_DB_KEY_ENTITY_META = "entityMeta";
    String PDI_COUCH_DB_RELATED_ENTITY = "relatedEntity";
    String PDI_COUCH_DB_RELATED_CONTACTS = "relatedContacts";
    String PDI_COUCH_DB_TYPE_VALUE = "type";
    String PDI_COUCH_DB_KEY_IS_NEW_FORM = "isNewForm";
    /**
     * Holds "readyTosync", a different key from PDI_COUCH_DB_IS_SYNC_READY ("syncReady"), so the
     * two are not interchangeable.
     */
    String PDI_COUCH_DB_KEY_READY_TO_SYNC = "readyTosync";
    String PDI_COUCH_DB_KEY_iS_DOWNLOADED = "isDownloaded";

    String PDF_NAME = "pdfName";

    String SB_INSPECTION_FORM_DEF_ASSET_ENTITY_NAME = "FormDefinitionAssets";

    String PDI_COUCH_DB_KEY_FORM_DEF_ID = "formDefId";
    String PDI_COUCH_DB_KEY_FORM_DEF_NAME = "formDefName";
    String PDI_COUCH_DB_ENTITY_SYNC = "entitySync";

    String PDI_COUCH_DB_KEY_FORM_DEF_DATA = "formDefData";
    String PDI_COUCH_DB_KEY_FORM_VERSION = "formVersion";
    String PDI_COUCH_DB_KEY_FORM_VALIDATION_DATA = "validationData";

    String REASON_CODE_DELETED_REASON = "Deleted_Reason";
    int RETURN_REQUEST_REASON_CODE = 21889;
    String RESOLUTION = "resolution";
    String RESOLVED = "Resolved";
    /**
     * Differs from RESOLVED only in case. String.equals is case-sensitive, so the two never match
     * each other; equalsIgnoreCase treats them as one.
     */
    String RESOLVED_SMALL = "resolved";
    String REJECT = "Reject";





    String PH_TYPE_WORK = "Work";
    String PH_TYPE_MOBILE = "Mobile";
    String PH_TYPE_FAX = "Fax";



    @SuppressWarnings("unused")
    int READ_CONTACTS = 3331;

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
    String PURCHASE__LOCATION_TYPES_CATALOG = "PurchaseLocationType";
    String PURCHASE_LOCATION_CODE = "code";
    String PURCHASE_CUST_LOC_TYPE = "purLocationType";
    String PURCHASE_CUST_LOC_NAME = "purLocationName";
    String PURCHASE_CUST_LOC_CODE = "purLocationCode";
    String PURCHASE_LOCATION_TYPE_CODE = "typeCode";

    /**
     * Tab indices are 1 for inbox, 2 for new and 3 for search; none of these constants uses 0.
     */
    int REGISTRATION_TAB_NEW_INDEX = 2;
    int REGISTRATION_TAB_INBOX_INDEX = 1;
    @SuppressWarnings("unused")
    int REGISTRATION_TAB_SEARCH_INDEX = 3;
    String REGISTRATION_TAB_KEY = "tabIndex";
    String REGISTRATION_TAB_PRODUCT_NUMBER = "productNumber";

    String SB_TAB_OVERVIEW = "overview";
    String SB_TAB_NEW = "new";
    String SB_TAB_INBOX = "inbox";
    String PARENT_GUIDED_LIST_TITLE = "PARENT_GUIDED_LIST_TITLE";

    String REPORT_TIME_SEARCH = "REPORT_TIME_SEARCH";

    String RESTORE_KNOWLEDGE_URL = "restore_knowledge_url";

    boolean REDUCE_VIDEO_SIZE_WITH_LESS_QUALITY = false;
    boolean RESTRICT_VIDEO_SIZE_FROM_CAMERA = true;

    int READ_EXCEL_CODE = 31018;
    int READ_CSV_CODE = 31019;

    int PARENT_SERIAL_SCANNER_REQUEST_CODE = 1066;

    String PART_RLTD_WHRUSE = "PRTRLTDWHRUSE";
    String PART_RLTD_SERIAL = "PRTRLTDSERIAL";
    String PART_RLTD_SUBSITUTE = "PRTRLTDSUBST";
    String PART_RLTD_CMPNT = "PRTRLTDCMPNT";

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
     * Form-encoded parameters for an OAuth 2.0 client-credentials token request. The scope
     * parameter carries three scopes separated by spaces, which become "+" or "%20" once the
     * string is URL-encoded.
     */
    String PC_3D_IMAGE_CLIENT_ID = "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=client_credentials&scope=data:write data:read viewables:read";
    String PARTS_CATALOG_PANEL_TYPE_NAME = "PartsCatalogPanelType";

    String PART_CODE_SERACH_ENTITYNAME = "Part";
    String PART_COMPONENTCODE_SERACH_ENTITYNAME = "ComponentCodeLookup";

    String PART_MASTER_PART_NAME = "master_PartNumber";
    String PART_MASTER_ORIGINAL_PART = "master_OriginalPart";

    String PART_LABOUR_HOURS = "partLabourHrs";
    String PART_RLTD_PRTKIT = "PRTRLTDKIT";
    String PART_RLTD_KIT_ENTITYNAME = "Related_PartKit";
    String PART_RLTD_PARTKIT_URL = "/part/kit";

    String PART_RLTD_COMPONENT_ENTITYNAME = "Related_PartComponent";
    String PART_RLTD_COMPONENT_URL = "/partComponent/retrieve";
    String PART_COMPONENT_DEL = "/partComponent/delete";

    String PART_RLTD_WHERE_USED_ENTITYNAME = "PartSearch";
    String PART_RLTD_SERIAL_ENTITYNAME = "Related_PartSerial";
    String PART_RLTD_SERIALINFO_URL = "/partSerial";
    /**
     * Same path as PART_RLTD_SERIALINFO_URL.
     */
    String PART_SERIAL_DEL = "/partSerial";
    String PART_RLTD_STOCK_ITEM_ENTITYNAME = "RelatedStockItem";
    /**
     * Same path as PART_RLTD_PARTKIT_URL.
     */
    String PART_KIT_DEL = "/part/kit";
    String PART_SUBST_DEL = "/part/substitute/delete";
    String PART_RLTD_SUBSTITUTE_ENTITYNAME = "Related_PartSubstitute";

    String PART_CODE = "part_code";
    String PART_ITEM_CODE = "item_code";
    String PART_RLTD_SUBSTITUTE_URL = "/part/substitute/retrieve";
    String PART_RLTD_VALIDATEPART_URL = "/part/substitute/validatePart";
    String PART_RLTD_SERVICEURL = "serviceURL";
    String PARTS_CATALOG_SERVICE_FILE_NAME = "parts_catalog";

    String PART_SUBSTITUTECODE_CATALOG_NAME = "SubstituteCodeType";

    String PART_TYPE_CATALOG_NAME = "PartType";
    String PART_SUPPLIER_CATALOG_NAME = "PartSupplier";
    String PART_PRICEMETHOD_CATALOG_NAME = "PartKitPriceMethod";

    // Part Support related options
    String PART_SUPPORT = "PartSupport";
    /**
     * PART_SUPPORT, PARTS_SUPPORT and SB_PARTS_SUPPORT hold three different strings
     * ("PartSupport", "PartsSupport", "SB_PARTS_SUPPORT"), and none of them equals another.
     */
    String PARTS_SUPPORT = "PartsSupport";
    String PARTS_RETURN = "PartsReturn";
    String PARTS_INFO_DB = "partsinfo.db";
    String PARTS_ORDER_GLOBAL_SEARCH_DBNAME = "partsorder_databse.db";
    String PARTS_CATALOG_GLOBAL_SEARCH_DBNAME = "partcatalog_databse.db";
    String PARTS_PART_ID = "parts_PartId";

    String PART_SUBSTITITE_FROM_CTXMENU = "PART_SUBSTITITE_FROM_CTXMENU";
}
