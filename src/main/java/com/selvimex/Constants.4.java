package com.selvimex;

/**
 * Every field here is implicitly public, static and final. As compile-time String constants, their
 * values are copied into each class that reads them. After changing a value, every such class must
 * be rebuilt, or it keeps the old text.
 */
public interface Constants {


    String KUBOTA_TENANT_CODE = "KEA";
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

    String KC_COUCH_DB_KEY_PARENT_ID=    "parentId";
    String KC_COUCH_DB_KEY_LABEL_FACET_ARRAY=    "FacetArray";



    String KC_DB = "knowledgecenter.db";
    String KC_RECORD_TITLE = "KC_RECORD_TITLE";
    String KC_RESULTS_DETAILS = "RESULTS_DETAILS";
    String KC_SELECTED_RECORD_ID = "SELECTED_RECORD_ID";
    String KC_SUMMARY_TEXT = "SUMMARY_TEXT";
    String KC_RESULT_LIST_MODEL = "KC_RESULT_LIST_MODEL";
    String KC_SB_TYPE = "KC_SB_TYPE";
    String KC_PRODUCTSERIALNUMBER = "kc_productserialNumber";
    String KC_PRODUCTFILTERDATA ="PRODUCTFILTERDATA";
    String KNOWLEDGEOBJECT_SEARCH="KNOWLEDGEOBJECT_SEARCH";

    String KC_MEDIA_PACK_DB_NAME="KC_MEDIA_PACK_DB_NAME";
    String KC_MEDIA_PACK_DB_PATH="KC_MEDIA_PACK_DB_PATH";
    String KC_MEDIA_PACK_ID="KC_MEDIA_PACK_ID";
    String KEY_META_JSON="meta-json";
    String KEY_INBOX_CARD_FORMAT="cardDisplayFormat";
    String KEY_BRANDING_ICONS="icons";
    String KEY_ITEM_NAME ="item_name";
    String KEY_GALLERY_CONTENT_ITEMS="KEY_GALLERY_CONTENT_ITEMS";
    String KEY_ITEM_SRC ="item_src";

    String KO_CLIENTMETA_CLASSIFIEDMENUS="KO_CLIENTMETA_CLASSIFIEDMENUS";
    String KOITEM="KOITEM";

    String KNOWLEDGE_CENTER="sb_knowledge_center";
    String KNOWLEDGE_ITEM="KNOWLEDGE_ITEM";


    //Valid entity label code
    String LABEL="labels";
    /**
     * Same text as KC_COUCH_DB_KEY_ID_KEY. Changing one does not change the other.
     */
    String LABEL_ID="id";
    String LABEL_DESCRIPTION="description";
    /**
     * Same text as KC_COUCH_DB_KEY_MASTER_ID, and differs from LABEL_MASTERID only by the
     * underscore and case. Editing one of the equal pair leaves the other unchanged.
     */
    String LABEL_MASTER_ID="master_Id";
    String LABEL_MASTERID="masterId";
    String LABEL_KNOWLEDGE_ITEM="KnowledgeItem";

    String LABEL_ENTITY_NAME="entityName";
    String LABEL_INFO="Info";
    String LABEL_ACCESSORY="Accessory";
    /**
     * Lowercase, while LABEL_CONTAINS and the short codes below are uppercase. Comparisons with
     * equals are case-sensitive, so the case must be kept as it is.
     */
    String LABEL_AND="and";
    String LABEL_EXTERNAL="External";
    String LABEL_DOCUMENTTYPES="documentTypes";
    String LABEL_DOCUMENTT_TITLE="docTitle";
    String LABEL_KNOWLEDGE_CNTR_TYPES="KNOWLEDGE_CNTR_TYPES";
    String LABEL_CREATED_DATE="createdDate";
    String LABEL_INDEXEDTIME="indexedTime";
    String LABEL_COUNTRY_CODE="countryCode";
    String LABEL_LANGUAGECODE="languageCode";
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

    String LABEL_ENTITY_LABEL="entityLabel";
    String LABEL_ALL="All";

    String LABEL_KNOWLEDGE_CNTR="KNOWLEDGE_CNTR";



    String LABEL_ADDITIONALINFO="additionalInfo";
    String LABEL_ADDITIONAL_ATTRIBUTES="additionalAttributes";
    String LABEL_CONDITION="condition";
    String LABEL_ENTRY_ID="entry_Id";
    String LABEL_ENTRYINTL_NAME="entryIntl_Name";
    /**
     * Differs from LABEL_ENTRYINTL_NAME only by the underscore, so the two are distinct keys.
     */
    String LABEL_ENTRY_INTL_NAME="entry_Intl_Name";
    String LABEL_ENTRY_ITEM_CODE="entry_ItemCode";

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
     * Has no master_ prefix, despite the name.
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
     * Differs from LABEL_MASTER_SUB_TYPE only in the case of one letter. String equality and map
     * lookups are case-sensitive, so the two keys never match each other.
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
     * Holds a field value to compare against rather than a key, unlike the master_ keys around it.
     */
    String LABEL_MASTER_PRODUCT_TYPE_VALUE="Software";

    String LABEL_MASTER_STATUS_CODE="master_StatusCode";
    String LABEL_MASTER_STATUS_CODE_NAME="master_StatusCodeName";
    String LABEL_MASTER_REQ_TYPE_CODE="master_Requester_TypeCode";
    String LABEL_MASTER_REQ_CODE="master_Requester_Code";
    /**
     * The value carries the link_ prefix despite the MASTER name, and it equals LABEL_LINK_BRAND.
     * LABEL_MASTER_BOM_MODEL likewise equals LABEL_LINK_MODEL.
     */
    String LABEL_MASTER_BOM_BRAND="link_Brand";
    String LABEL_MASTER_BOM_MODEL="link_Model";
    String LABEL_MASTER_BOM_CODE="master_BomCode";
    String LABEL_MASTER_REFRENCE="master_Reference";
    String LABEL_ALL_CATALOG="allCatalog";

    String LABEL_INTL_NAME="intl_Name";
    String LABEL_INTLS_NAME="intls_Name";
    String LABEL_INTL_BRAND_NAME="intl_BrandName";
    String LABEL_MASTER_REGISTRATION_DATE="master_RegistrationDate";
    String LABEL_ADDR_COUNTRYNAME="addr_CountryName";
    String LABEL_ADDR_ID="addr_Id";
    String LABEL_ADDR_ADDRESS1="addr_Address1";
    String LABEL_ADDR_ADDRESS2="addr_Address2";
    String LABEL_ADDR_ADDRESS3="addr_Address3";
    String LABEL_ADDR_CITY="addr_City";
    String LABEL_ADDR_ZIP="addr_Zip";
    String LABEL_ADDR_STATE="addr_State";
    /**
     * Same value as LABEL_DOCUMENTTYPES. Because the two are equal constants, using both as case
     * labels in one switch fails to compile.
     */
    String LABEL_DOCUMENT_TYPES="documentTypes";
    String LABEL_ENTITY_PAYMENT="EntityPayment";
    String LABEL_CONTACT_FNAME="cnt_FirstName";
    String LABEL_CONTACT_LNAME="cnt_LastName";
    String LABEL_CONTACT_DEPARTMENT="cnt_Department";
    String LABEL_CONTACT_PHONE="cnt_Phone";
    String LABEL_CONTACT_PHONE_EXT="cnt_Phone_Ext";
    String LABEL_CONTACT_EMAIL="cnt_Email";
    String LABEL_CONTACT_TYPE="cnt_ContactType";
    String LABEL_ENTITY_TYPE="entityType";
    String LABEL_ENTITY_IDS="entityIds";
    String LABEL_ENTITY_STATUS="entityStatus";
    String LABEL_DISPLAY_REFERENCE="displayReference";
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
    String LABEL_CRITERIA_CONDITION="criteriaCondition";
    String LABEL_BE_REFERENCE="businessEntityRelationRef";
    String LABEL_IS_ACTIVE="isActive";
    String LABEL_IS_REQUIRED="isRequired";
    String LABEL_IS_REQUIRED_FOR_UPDATE="isRequiredForUpdate";
    String LABEL_LOCAE="locale";
    String LABEL_LABEL="label";
    String LABEL_HIDDEN="hidden";
    String LABEL_DATE_PICKER="datePicker";
    String LABEL_ATTRIBUTES="attributes";
    String LABEL_MACHINE_TYPE="machineType";
    String LABEL_MACHINE_TYPE_CODE="machineTypeCode";

    String LABEL_CHANGED_SERIAL_NUMBER_ATTRIBUTE="changed_serial_search_attribute";

    String LABEL_CONTEXTDEFINATION_CONTEXTFIELD_VALUE="contextDefinition_ContextField_Value";
    String LABEL_ENTITY_NAME_IN_CAPS="ENTITY_NAME";

    String LABEL_CODE_STOCK_ITEM="PC_STK_ITM";
    String LABEL_CODE_STOCK_TRAN="STOCK_TRAN";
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
    String LABEL_ATTRIBUTE_PARENTATTR_ID="attribute_ParentAttrId";
    String LABEL_ATTRIBUTE_PARENTATTRCODE="attribute_ParentAttrCode";

    String LABEL_GLOBAL_SEARCH = "global_search";
    String LABEL_CONTAINS="CONTAINS";
    String LABEL_LINK_MODEL="link_Model";
    String LABEL_FILTER_CAEGORY="FILTERCATEGORY";
    String LABEL_FILTER_BRAND="FILTERBRAND";
    String LABEL_FILTER_SERIES="FILTERSERIES";
    String LABEL_LINK_BRAND="link_Brand";
    String LABEL_LINK_CATEGORY="link_Category";
    String LABEL_FACET_ATTRS="facets";
    String LABEL_FACET_CRITERIA_ATTRIBUTES="facetCriteriaAttributes";
    String LABEL_DOWNLOADING="Downloading";
    String LABEL_ATTRIBUTE_PART_PRICE_CONVERSION_FACTOR="partPriceConversionFactor";
    String LABEL_FRS="FRS";
    String LABEL_ITEM_ID="item_id";
    String LABEL_ITEM_STRUCTURE_CODE="item_structureCode";


    /**
     * Exactly 26 lowercase characters, so an index chosen into it must lie in 0..25. A shorter or
     * longer string changes that range.
     */
    String LABEL_IMG_FILE_NAME_RANDOM_STRING="abcdefghijklmnopqrstuvwxyz";


    //Knowledge Center Specific
    String LABEL_BRAND_CODE="BRAND_CODE";

    /**
     * Both follow the type/subtype pattern with "*" as the subtype.
     */
    String LABEL_FILE_TYPE="file/*";
    String LABEL_IMAGE_TYPE="image/*";
    // Image picker strings
    String LABEL_IMG_PICKER_MSG="Select or take a new File";


    /**
     * These format strings include the leading dot, so they append directly: "photo" +
     * LABEL_JPEG_FORMAT gives "photo.jpeg". The LABEL_FILE_EXTENSION_ values below carry no dot
     * and will not equal these.
     */
    String LABEL_JPEG_FORMAT=".jpeg";
    String LABEL_BMP_FORMAT=".bmp";
    String LABEL_GIF_FORMAT=".gif";

    /**
     * Values are lowercase with no dot. A suffix such as "PDF" or ".pdf" equals none of them
     * unless it is first lowercased and stripped of the dot.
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


    String LABEL_LOOKUP_HAS_SUB_SECTION_OPTION="hasSubSectionOption";
    String LABEL_LOOKUP_SEARCH="lookup_search";

}
