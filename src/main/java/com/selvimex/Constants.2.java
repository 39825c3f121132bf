package com.selvimex;

/**
 * Every field here is implicitly public, static and final. Primitive and String constants are
 * inlined into each class that reads them, so a changed value reaches callers only after those
 * classes are recompiled too.
 */
public interface Constants {
	/**
	 * EDIT TEXT CHANGE DELAY
	 */
	int EDIT_TEXT_CHANGE_DELAY = 1500;

	/**
	 * EDIT TEXT CHANGE DELAY
	 */
	int EDIT_TEXT_CHANGE_DELAY_2500 = 3500;

	/**
	 * EDIT TEXT CHANGE DELAY
	 */
	int EDIT_TEXT_CHANGE_DELAY_EXTENDED_2000 = 2000;

	String BUNDLE_KEY_TITLE = "master_Title";

	String BUNDLE_KEY_SELECTED_ID = "SELECTED_ID";

	String BUNDLE_KEY_TOTAL_SIZE = "totalSize";

	String BUNDLE_KEY_VERSION = "version";

	String BUNDLE_SERIAL_NUMBER = "serialNumber";

	String BUNDLE_KEY_SELECTED_SERIAL_NUM = "SELECTED_SERIAL_NUM";

	String BUNDLE_KEY_SELECTED_MODEL_NUM = "SELECTED_MODEL_NUM";

	String BUNDLE_KEY_USER_ID = "KEY_USER_ID";

	String BUNDLE_KEY_SERIAL_NUMBER = "SERIAL_NUMBER";

	String BUNDLE_KEY_SYNC_CLIENT_META = "KEY_SYNC_CLIENT_META";

	String BUNDLE_KEY_SOURCEENTITYID = "sourceEntityId";

	String BUNDLE_KEY_SOURCEENTITYTYPE = "sourceEntityType";

	String BUNDLE_KEY_SEARCHENTITYTYPE = "entityType";

	String BUNDLE_KEY_SERVICE_URL = "service_url";

	/**
	 * Same string as BUNDLE_KEY_SERVICE_URL, so both names read and write one bundle entry and a
	 * put through either replaces the other.
	 */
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
	 * A compile-time false, so an if on this flag is dropped from the bytecode of each caller;
	 * turning it on means rebuilding those callers.
	 */
	boolean ENABLE_OFFLINE_DOWNLOAD = false;

	/**
	 * The same compile-time rule as ENABLE_OFFLINE_DOWNLOAD applies to this flag.
	 */
	boolean ENABLE_PRINT_PDF = false;

	/**
	 * Same string as BUNDLE_KEY_SEARCHENTITYTYPE, so a bundle or map keyed by both names holds a
	 * single value.
	 */
	String ENTITY_TYPE = "entityType";
	String ERR_MAP = "ERR_MAP";

	String ENTITY_ID = "entityId";

	String ENTITY_TYPE_VALUE = "PlanRegistration";

	String ENTITY_TYPE_XREF = "EntityType";

	String ENTITY_TYPE_LOCK_XREF = "EntityLockEntityType";

	String ENTITY_LOCK_INFO = "entityLockInfo";

	String ENTITY_LOCK_NOT_REQUIRED = "Entity lock not required";

	String ENTITY_SCHEDULE_RESOURCE = "entitySchedule_resourceCode";

	String ENTITY_BRAND_PANEL = "BrandPanel";

	String ENTITY_MODEL_PANEL = "ModelPanel";

	String ENTITY_CATEGORY_PANEL = "CategoryPanel";

	/**
	 * Same string as ENTITY_CATEGORY_PANEL, so either name matches the same entity.
	 */
	String CATEGORY_PANEL_ENTITY_NAME = "CategoryPanel";

	String ENTITY_CATEGORY = "entityCategory";

	String ENTITY_SUBCATEGORY = "entitySubCategory";

	String FIELD_PART_CMP_CMPCODE = "txterrcompcode";

	String FIELD_PART_CMP_STRCODE = "structureCode";


	String FIELD_PART_KIT_ENDDATE = "txterrenddt";

	/**
	 * The index 0 is fixed in the literal, so this key names one list position only.
	 */
	String FIELD_PART_KIT_LIST_ITEM_PART_CODE = "partKitItems_0_part_code";

	String ENTITYNAME_EPCSEARCH = "EPCSearch";

	String ENTITYNAME_RETURNLOOKUP = "ReturnLookup";
	
	String ENTITY_NAME_TECH_LOOKUP = "TechnicianLookup";
	
	String ENITITY_NAME_PART = "Part";
	
	String ENITITY_NAME_PRODUCT_CATALOG_LOOKUP = "ProductCatalogLookup";
	
	String ELASTIC_SEARCH_TYPE_COUNT= "count";

	String ELASTIC_SEARCH_TYPE_SEARCH= "search";

	String ELASTIC_SEARCH_TYPE_CURRENT_LOCATION= "current_location";

	String ELASTIC_BRANDING_JSON_NAME_CSMD = "elastic_brnding_csmd.json";

	String ELASTIC_BRANDING_JSON_NAME_ELECTROLUX = "elastic_brnding_northwind.json";

	String ENITITY_NAME_INDIRECT_TIME = "TechnicianTimeOff";

	String ENITITY_NAME_INDIRECCT_TIME_TECH = "TechnicianTimeOffTech";


	String ENTITY_NAME_MYORGSUPPORTREQUESTWQ = "MyOrgSupportRequestWQ";

	String EXCLUDE_TENANT_ID = "exclude_tenant_id";
	String EXTENSION_15_VALUE = "mobile-android";

	String ENTITYLOCK_RELEASE = "/entitylock/release";
	String ENV_NAME = "ENV_NAME";

	String CATALOG_PHONETYPE = "PhoneType";
	
	String CATALOG_GEOGRAPHICREGION = "GeographicRegion";

	String CATALOG_PROFORMAINVOICECOUNTRY = "ProformaInvoiceCountry";
	
	String CATALOG_CHARGEUOM = "ChargeUOM";
	
	String CATALOG_BUSINESSENTITYDEPARTMENTTYPE = "BusinessEntityDepartmentType";
	
	String CATALOG_BUSINESSENTITYCONTACTTYPE = "BusinessEntityContactType";
	
	String CATALOG_OTHERCHARGETYPE = "OtherChargeType";
	
	String CATALOG_PREFERREDCONTACTMETHOD = "PreferredContactMethod";
	
	String CATALOG_ASSETS = "catalogAssets";

	String CATALOG_SUPPORT_REQUEST_CATEGORY = "SupportRequestCategory";

	String CATALOG_DEFN = "CATALOG_DEFN";

	String CODE = "code";
	
	String CATALOG_ENTRY_CODE_PARTS_CATALOG = "PartsCatalog";
	
	String CATALOG_ENTRY_CODES_SB_FEEDBACK = "VocCatalog";
	
	String ENTITIY_NAME_KNOWLEDGE = "Knowledge";

	String ENTITIY_NAME_ACTIVEPOLICIES = "ActiveConsentDefinition";

	String ENTITIY_NAME_HELP_DOCS = "KnowledgeHPOffline";
	String ENTITIY_NAME_HELP_PUBLIC = "KnowledgeHPPublic";

	String ENTITIYNAME_USER_ACTION_LOG = "UserActionLog";
	
	String ENTITY_NAME_PRODUCT_CATEGORY = "ProductCategory";
	
	String ENTITY_NAME_PART_SERIAL = "PartSerial";
	
	String ENTITY_NAME_PRODUCT_SERIAL_LOOKUP = "ProductSerialLookup";
	
	String ENTITY_NAME_KNOWLEDGE_OM = "KnowledgeOM";
	
	String ENTITY_NAME_KNOWLEDGE_LANGUAGE = "KnowledgeLanguage";
	
	String ENTITY_NAME_KNOWLEDGE_WSM = "KnowledgeWSM";
	
	String ENTITY_NAME_KNOWLWDGE_SERVICE_BULLETIN = "KnowledgeSB";
	
	String ENTITY_NAME_KNOWLEDGE_AI = "KnowledgeAI";
	
	String ENTITY_NAME_KNOWLEDGE_ALL_LANGUAGES = "KnowledgeAllLanguages";
	
	String ENTITY_NAME_KNOWLEDGE_PRODUCT_SERIAL = "KnowledgeProductSerialLookup";

	String ENTITY_NAME_KNOWLEDGE_FT = "KnowledgeFT";

	String ENTITY_NAME_BUSINESS_ENTITY_CONTACTS_LOOKUP = "BusinessEntityContactsLookup";
	
	String ENTITY_NAME_BUSINESS_ENTITY_FILTER = "BusinessEntityFilter";
	
	String ENTITY_NAME_RELATIONAL_BUSINESS_ENTITY_ADDRESS = "RelationalBusinessEntityAddress";
	
	String ENTITY_NAME_EMAIL_CONTACTS = "BusinessEntityContacts";
	
	String ENTITY_NAME_CUSTOMER_BUSINESS_ENTITY_INFO = "CustomerBusinessEntity_Info";
	
	/**
	 * Same string as ENITITY_NAME_PRODUCT_CATALOG_LOOKUP.
	 */
	String ENTITY_NAME_PRODUCT_CATALOG_LOOKUP = "ProductCatalogLookup";
	
	String ENTITY_NAME_CUSTOMER_PRODUCTS = "CustomerProducts";

    String DATE_FORMAT_DATE_TIME = "DateTime";

    String DATE_FORMAT_DATE = "Date";

    String DATE_FORMAT_DATE_NUMBER = "Number";

    String DATE_FORMAT_DATE_DECIMAL = "Decimal";

	String ENTITY_NAME_BOM_ITEM = "BomItem";
	
	String BomI_ITemToParts = "BOMITEM_TOPARTS";

	String COMPLETED_SMALL = "completed";

	String CLOSED_SMALL = "closed";

	String DELETE_SMALL = "deleted";

	String COMMENTS_LIST_OBJ="COMMENTS_LIST_OBJ";

	String DWNDS_SB_INSPECTION = "sb_inspection";

	String DOWNLOADS = "Downloads";

	String FEEDBACK = "Feedback";

	String DOWNLOADS_KEY = "downloads_key";

	String CATALOG_ENTRY_CLEAN_AND_CAL_CODE = "Clean & Cal";
	
	String CATALOG_ENTRY_TAX_CODE = "Tax";
	
	String CATALOG_ENTRY_DESTINATION_CODE = "Destination";
	
	String CATALOG_ENTRY_PACKING_COST_CODE = "PackingCost";
	
	String CATALOG_ENTRY_CODE_SHOPPING_CART = "ShoppingCart";
	
	String CATALOG_ENTRY_CODE_OTHER = "Other";
	
	String DOWNLOAD_FORM_DEF = "DOWNLOADD_FORM_DEF";

	String CATEGORY_CODE = "categoryCode";

	String COVERAGE_NUMBER = "Coverage Number";

	String CUSTOMER_ID = "CUSTOMER_ID";

	String DOMAIN_OBJECT = "DOMAIN_OBJECT";

	String ENTITY_RESOLUTION = "entityResolution";

	String CUSTOMER_REFERENCE = "Customer Reference";

	// Edit Mode Comments
	int EDIT_MODE_CONSTATNT = 4;

	/**
	 * Column positions start at 0, with part code before quantity.
	 */
	int COLUMN_PART_CODE = 0;

	int COLUMN_PART_QUANTITY = 1;

	int CONTEXT_MENU_ITEM_DOWNLOAD = 5;

	String COMMENT = "comment";

	String CLOCK_OUT = "Clock-Out";

	String CLOCK_IN = "Clock-In";

	String CHILD_BE_CODES = "child_be_codes";

	int EDIT_TEXT_CHANGE_DELAY_EXTENDED_SUPPORT = 2000;

	/**
	 * Differs from COMPLETED_SMALL only in case, so the two compare unequal under equals().
	 */
	String COMPLETED = "Completed";

	String CODEC_IV = "codec_iv";

	String CODEC_KEY = "codec_key";

	String CODE_YES = "yes";

	String CUSTOMER_PARENT_ENTITY_TYPE_CATALOG = "UserOrganizationType";

	String CUSTOMER_PARENT_ENTITY_LOOKUP = "BusinessEntityLookup";

	/**
	 * Same string as CUSTOMER_PARENT_ENTITY_TYPE_CATALOG, so either name matches the same catalog
	 * entry.
	 */
	String ENTITY_TYPE_USER_ORGANIZATION_TYPE = "UserOrganizationType";

	String CUSTOMER_USR_SAVE_ROLE = "ServiceOrder_Customer_Save";

	String CODEC_KEY_DEFAULT = "YOUR_16CHAR_KEY_";

	String EXTERNAL_COMMENTS = "External Comments";

	String CUSTOMER_NUMBER = "Customer Number";

	String CUSTOMER_REF = "CUSTOMER_REF";

	int CANCEL_CODE = 22188;

	int CANCELLED_REASON_CODE = 2020;

	String EULA = "eula";

	String CHAT_INFO_OBJ = "CHAT_INFO_OBJ";

	String DE_ACTIVATION_MSG = "This device has been deactivated from the Tech Connect. Please contact your Tech Connect administrator.";

	String DE_ACTIVATION_TITLE = "Device Deactivated!";

	String DEVICE_BLOCKED_CODE = "DEVICE_BLOCKED";

	String DEVIC_PREFS_FROMLOGOUT = "isFromLogout";

	String DEVIC_PREFS_LOCK_SETUP_ENABLE = "isDeviceLockSetupEnabled";

	String DEVIC_PREFS_NEVER_PROMPT = "isEnableBiometricPrompt";

	String DEVIC_PREFS_PWD = "PWD";

	String DEVIC_PREFS_SECURITY_ENABLE = "isDeviceSecurityEnable";

	String DEVIC_PREFS_UNAME = "UNAME";

	String CONTACT = "contact";

	int ENTITY_CONTACT_CODE = 918;

	String BUSINESS_ENTITY_ADDRESS = "BUSINESS_ENTITY_ADDRESS";

	String CUSTOMER_TYPE_CODE = "TYPE_CODE";

	String ENTITY_RELATION_STRING = "ENTITY_RELATION_STRING";

	String ENTITY_RELATION_COPY = "COPY";

	String ENTITY_RELATION_TYPE_SERVICE_ORDER = "ServiceOrder";

	String BUSINESS_ENTITY_OBJ = "BUSINESS_ENTITY_OBJ";

	String CHANGE_PASSWOD = "Change Password";

	String EMAIL = "email";
	
	String DOCUMENT_TYPE_EXTERNAL_LATEST_SERVICE_FLASHES = "SF";

	/**
	 * Comma-separated list of three codes with no spaces to trim. Its first entry is the whole
	 * external value, so the internal set includes the external one.
	 */
	String DOCUMENT_TYPE_INTERNAL_LATEST_SERVICE_FLASHES = "SF,ISF,ITT";

	/**
	 * Forms a 0/1 pair with CALL_X_REF_SERVICES, and any other int matches neither.
	 */
	int DONT_CALL_X_REF_SERVICES = 0;

	int CALL_X_REF_SERVICES = 1;

	String ENTITY_TYPE_RETURN = "Return";

	String ENTITY_TYPE_ORDER = "Order";
	
	String DEVICE_UUID = "DEVICE_UUID";
	
	String FIELD_DEALER_CODE = "dealerCode";

	String FIELD_CONTRACT_CODE = "contractCode";

	String FIELD_CUSTOMER_NUMBER = "customer_code";

	String FIELD_CUSTOMER_NAME = "customerName";

	String FIELD_CUSTOMER_CITY = "customerCity";

	String FIELD_CUSTOMER_STATE = "customerState";

	int CHILD_ACTIVITY_CODE = 21855;

	String DATA_NOT_IN_SYNC = "DATA_NOT_IN_SYNC";

	String COMMENT_BY = "commentBy";

	String COMMENT_DATE = "commentDate";

	String COMMENT_DESC = "commentDesc";

	String COMMENT_TYPE = "comment_type";

	String CURRENT_SB_NAME = "CURRENT_SB_NAME";

	String CURRENT_SB_SRC = "CURRENT_SB_SRC";

	String CUR_SEL_IND = "CUR_SEL_IND";
	
	int CREATEKOCODE = 21898;
	
	int CONTEXT_MENU_ITEM_CART = 0;

	int CONTEXT_MENU_ITEM_COMMENTS = 1;

	int CONTEXT_MENU_ITEM_COPY = 2;

	/**
	 * Shares the value 2 with CONTEXT_MENU_ITEM_COPY, so the two cannot both be case labels in one
	 * switch, and a handler cannot tell them apart by value.
	 */
	int CONTEXT_MENU_ITEM_SUBSTITUTE = 2;

	int CONTEXT_MENU_ITEM_STOLEN = 3;

	int CONTEXT_MENU_ITEM_REPLACE = 4;

	int CONTEXT_MENU_ITEM_TRANSFER = 6;

	int CONTEXT_MENU_ITEM_REOPEN = 7;

	/**
	 * EDIT equals COMMENTS (1) and DELETE equals CART (0), so each pair cannot be told apart by
	 * value alone.
	 */
	int CONTEXT_MENU_ITEM_EDIT = 1;

	int CONTEXT_MENU_ITEM_DELETE = 0;

	String DIRECTIONS = "Directions";

	String COPY = "Copy";

	String CATALOG_CODE_DEALER = "dealer";

	String DB_NAME = "dbName";

	String CONTACTUS = "Contact Us";

	String COMPLETE = "Complete";

	String CLOSED = "Closed";

	String DATE_PICKER = "datePicker";

	String COMP_STYLE = "COMP_STYLE";

	String COMPOUND_DOC_FOLDER_NAME = "compound";

	String COMPOUND_MANIFEST = "CompoundManifest";

	/**
	 * Same string as ENTITY_NAME_PRODUCT_CATEGORY.
	 */
	String CATEGORY = "ProductCategory";

	String COUNTRY_LIST = "COUNTRY_LIST";

	/**
	 * Declared long, so sums and differences with other long values stay in long arithmetic.
	 */
	long COUCH_PULL_LAPSED_TIME = 10000L;

	String EDIT = "Edit";

	/**
	 * Capitalised, unlike DELETE_SMALL. String.equals is case-sensitive, so "Deleted" and
	 * "deleted" do not match.
	 */
	String DELETE = "Deleted";

	String EXTERNAL_SYSTEM_REMEDY = "Remedy";

	String EXTERNAL_SYSTEM_SALESFORCE = "SalesForce";

	String DOCUMENTS = "documents";

	String CONTENT_TYPE = "CONTENT_TYPE";

	String ENTITY_TYPE_NOTIFICATION_WQ = "NotificationWQ";

	String DELETED_ADDRESS_POSITION = "DELETED_ADDRESS_POSITION";

	String CTGRY_REL_ITEM_COUNT_ATTR = "_CtgryRelatedItemCount";

	String COMPLETE_SMALL = "complete";

	String DISABLE_PANEL_CARD_INFORMATION = "DISABLE_PANEL_CARD_INFORMATION";

	String DISABLE_LESS_THAN_CURRENT_DATE_INDICATE_PICKER = "DISABLE_LESS_THAN_CURRENT_DATE_INDICATE_PICKER";

	String DISTRIBUTOR_WARRANTY_CLAIMS_WQ_ENTITY_NAME = "DistributorClaim";

	String CHANNEL_PARTNER = "Channelpartner";

    String CHANNEL_PARTNER_BUSINESS_ENTITY = "ChannelPartnerBusinessEntity";

    String CHANNEL_PARTNER_SALES_REP_BUSINESS_ENTITY = "UserChannelPartnerBusinessEntity";

    String CSTMR_BUSINESS_ENTITY_360 = "CustomerBusinessEntity360";

	String DISABLE_NEW_EMAIL_OPTION = "DISABLE_NEW_EMAIL_OPTION";

	String DISABLE_REPLY_EMAIL_OPTION = "DISABLE_REPLY_EMAIL_OPTION";

	String DISABLE_REPLY_COMMENT_OPTION = "DISABLE_REPLY_COMMENT_OPTION";

	String EXPANDABLE_LOOKUP_LISTENER = "expandable_lookup_listener";

	int EXPANDABLE_LOOKUP_LISTENER_CODE = 12365;

	int CREATE_TIME_REPORT_REQ_CODE = 12368;

    String CART_CHECKOUT  = "CART_CHECKOUT";

	String ENTITY_PRODUCT_ATTRIBUTE_LOOKUP = "ProductAttributeLookup";

	String CLIENT_META_TARGET = "target";

	String CLIENT_VALIDATIONS = "CLIENT_VALIDATIONS";

	String ENTITLMENT_OBJ = "ENTITLMENT_OBJ";

	String ENABLE_BESECTION = "ENABLE_BESECTION";

	String ENABLE_LOCALE_IN_BEADDRESS = "enableLocaleInBEAddress";

	String ENABLE_MULTISCAN = "enableMultiScan";

	String ENABLE_REGION_IN_SERVICEAREA = "enableRegioninServiceArea";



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

	String CLIENT_META_INBOX_REGN_CODE_TECH = "INBOX-REGN-TECH";

	String CLIENT_META_INBOX_RTN_RQST_CODE = "INBOX-RTN_RQST";

	String CLIENT_META_INBOX_SOQUOTE_CODE = "INBOX-SOQUOTE";

	String CLIENT_META_INBOX_SPLR_CLAIMS_CODE = "INBOX-SWCLMS";

	String CLIENT_META_INBOX_SRVCPLAN_CODE = "INBOX-SRVCPLAN";

	String CLIENT_META_INBOX_STKTRN_CODE = "INBOX-STKTRN";

	String CLIENT_META_INBOX_STOCK_MOVEMENT_CODE = "INBOX-STOCK_MOVEMENT";

	/**
	 * Same code as CLIENT_META_INBOX_SPLR_CLAIMS_CODE, so a lookup keyed by inbox code returns the
	 * same entry for both.
	 */
	String CLIENT_META_INBOX_SWCLMS_CODE = "INBOX-SWCLMS";

	String CLIENT_META_INBOX_TRDIN_CODE = "INBOX-TRDIN";

	String ENABLEAMPMFORMAT = "enableAMPMFormat";

	String CLIENT_META_INBOX_CLAIMS_CODE = "INBOX-CLMS";

	String CLIENT_META_INBOX_CLAIMS_DISTRIBUTOR_CODE ="INBOX-DISTRIBUTOR-CLMS";

	String CLAIM = "Claim";

	String CALL = "call";

	String CREATE_SO_URL = "/servicequote/createserviceorder";

	String CAMPAIGN_REQUEST = "CampaignRequest";

	String CAMPAIGN_DEFINITION = "CampaignDefinition";

	/**
	 * Same code as CLIENT_META_INBOX_RTN_RQST_CODE, so a lookup keyed by inbox code returns the
	 * same entry for both.
	 */
	String CLIENT_META_INBOX_FGR_CODE = "INBOX-RTN_RQST";

}
