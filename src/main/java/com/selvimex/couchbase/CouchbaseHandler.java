/*
 * Singleton facade over one shared CouchDBManager and a Couchbase Lite Database. It turns source
 * names into view names and document type values read from a properties file, opens the database
 * and its views, fetches and filters documents, creates typed documents, and keeps a per-document
 * "folders" list that acts as user folders. It also maps documents to content directories, either
 * under the app's files dir per login id or in a media-pack folder on the first storage volume.
 * loadCouchDBProperties must run before the property getters, setCouchDatabase (or the offline
 * createCouchDB path) before any query, and mapEntitiesAndSBNames before the entity/source/type
 * lookups. The properties, database, activity, SD-card flag and entity map are shared mutable
 * state across all callers of getInstance.
 */
package com.selvimex.couchbase;

import android.content.Context;
import android.os.storage.StorageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Attachment;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.UnsavedRevision;
import com.couchbase.lite.util.Log;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.DownloadAsyncTask;
import com.selvimex.androidutils.offline.Download_Listener;
import com.selvimex.common.OfflineSB;
import com.selvimex.common.OfflineSbListObj;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * CouchbaseHandler class is a entry point for couch database operations
 *
 */

public class CouchbaseHandler implements CouchbaseConstants {

    /**
     * Database every query and document-creation method passes to the manager; stays null until
     * setCouchDatabase is called, directly or by the offline branch of createCouchDB.
     */
    Database database;
    /**
     * Public flag kept only through the accessors below; no method in this class sets it from
     * database state.
     */
    public boolean isDataBaseCreated;
    /**
     * Eagerly built single instance; the constructor is private, so getInstance is the only way
     * in.
     */
    private static CouchbaseHandler ourInstance = new CouchbaseHandler();
    /**
     * Loaded by loadCouchDBProperties. Until then it is null, and every getter except
     * getCouchDBView dereferences it directly and throws.
     */
    Properties couchDBProperties;
    /**
     * Single listener slot: addPullListener overwrites any earlier listener rather than adding to
     * a list.
     */
    CDBPullListener cdbPullListener;
    /**
     * Shared manager built once in the constructor; several folder and delete methods build a
     * fresh CouchDBManager of their own instead.
     */
    CouchDBManager couchDBManager;
    /**
     * Activity captured by loadCouchDBProperties; getSBDocuments uses it for its feature check and
     * getFilteredDocs for resolving directories, so both depend on that call having run.
     */
    private AppCompatActivity mActivity;
    /**
     * Set to true by getPartsJsonFromSDCard and never reset here; when true and the device is
     * offline, the getOutputDirectoryPath overloads resolve PARTS_CATALOG content from the
     * removable-volume folder.
     */
    private boolean loadPartsCatalogFromSDCard = false;

    /**
     * Maps an entity name (read from properties files) to a two-element list: index 0 is the
     * source name, index 1 the document type value. Insertion order is kept; putting an existing
     * key replaces its list but keeps its first position.
     */
    LinkedHashMap<String, List<String>> entityNamesnTypesList;

    public static CouchbaseHandler getInstance() {
        return ourInstance;
    }


    /**
     * Builds the shared manager; at this point every field is still at its default, so the manager
     * is always created here.
     */
    private CouchbaseHandler() {
        if (couchDBManager == null) {
            couchDBManager = new CouchDBManager();
        }
    }

    public CouchDBManager getCouchDBManager(){
        return couchDBManager;
    }

    /**
     * The activity is stored before loading, so it is set even when loading the properties throws;
     * the exception is only printed and the previous properties (null on the first call) stay in
     * place.
     */
    public void loadCouchDBProperties(AppCompatActivity mActivity) {
        try {
            this.mActivity = mActivity;
            couchDBProperties = CommonUtilities.getInstance().getServiceProperties(mActivity, "couchbase.properties");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPullListener(CDBPullListener cdbPullListener) {
        this.cdbPullListener = cdbPullListener;
    }

    public void removePullListener() {
        this.cdbPullListener = null;
    }

    public CDBPullListener getCDBPullListener() {
        return this.cdbPullListener;
    }

    /**
     * Base server URL from the properties; null when the key is absent.
     */
    public String getCouchDBURL() {
        return couchDBProperties.getProperty("COUCHDB_URL", null);
    }

    /**
     * Concatenates the base URL and the database name with no separator, so a base "X/" and
     * database "db" give "X/db". It throws if no database has been set yet.
     */
    public String getCouchDBSyncURL() {
        return couchDBProperties.getProperty("COUCHDB_URL", null) + getCouchDatabase().getName();
    }

    public String getCouchDBUserName() {
        return couchDBProperties.getProperty("COUCHDB_USERNAME", null);
    }

    public String getCouchDBPassword() {
        return couchDBProperties.getProperty("COUCHDB_PASSWORD", null);
    }

    /**
     * Resolves a source name to a view name. The switch is case-sensitive: "sb_faults" uses
     * COUCHDB_FAULT_CODES_VIEW, while "SB_FAULTS" falls to the default and becomes
     * COUCHDB_SB_FAULTS_VIEW through getCouchView. A null or empty name, or properties not yet
     * loaded, gives null, and so does any exception.
     */
    private String getCouchDBView(String viewName) {
        String couchDBView = null;
        try {
            if (viewName != null && !viewName.isEmpty() && couchDBProperties != null) {
                switch (viewName) {
                    // "SB_SUPPORT" and "sb_product_support" share the same view key.
                    case "SB_SUPPORT":
                        couchDBView = couchDBProperties.getProperty("COUCHDB_PRDT_SUPPORT_VIEW", null);
                        break;
                    case "SB_FORMS":
                        couchDBView = couchDBProperties.getProperty("COUCHDB_PDI_VIEW", null);
                        break;
                    case "sb_knowledge_center":
                        couchDBView = couchDBProperties.getProperty("COUCHDB_KC_VIEW", null);
                        break;

                    case "sb_operatormanuals":
                        couchDBView = couchDBProperties.getProperty("COUCHDB_OPERATOR_MANUALS_VIEW", null);
                        break;
                    case "sb_servicebulletins":
                        couchDBView = couchDBProperties.getProperty("COUCHDB_SERVICE_BULLETINS_VIEW", null);
                        break;
                    case "sb_workshopmanuals":
                        couchDBView = couchDBProperties.getProperty("COUCHDB_WORKSHOP_MANUALS_VIEW", null);
                        break;
                    case "sb_faults":
                        couchDBView = couchDBProperties.getProperty("COUCHDB_FAULT_CODES_VIEW", null);
                        break;
                    case "sb_assembly_instructions":
                        couchDBView = couchDBProperties.getProperty("COUCHDB_ASSEMBLY_INSTRUCTIONS_VIEW", null);
                        break;
                    case "sb_inspection":
                        couchDBView = couchDBProperties.getProperty("COUCHDB_INSPECTION_VIEW", null);
                        break;
                    case "sb_product_support":
                        couchDBView = couchDBProperties.getProperty("COUCHDB_PRDT_SUPPORT_VIEW", null);
                        break;
                    case "sb_parts_support":
                        couchDBView = couchDBProperties.getProperty("COUCHDB_PART_SUPPORT_VIEW", null);
                        break;
                    default:
                        // Generic fallback: the name is upper-cased into COUCHDB_<NAME>_VIEW.
                        couchDBView = getCouchView(viewName);
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            couchDBView = null;
        }

        return couchDBView;
    }

    /**
     * Reads the same key the SB_FORMS case uses; an exception, such as unloaded properties, yields
     * null.
     */
    private String getCouchDBPDIView() {
        String couchDBPDIView = null;
        try {
            couchDBPDIView = couchDBProperties.getProperty("COUCHDB_PDI_VIEW", null);
        } catch (Exception e) {
            e.printStackTrace();
            couchDBPDIView = null;
        }

        return couchDBPDIView;
    }


    /**
     * Property name inside each document under which its type value is stored; it is the key every
     * create method writes and every view is filtered on.
     */
    public String getCouchDBDocTypeKey() {
        return couchDBProperties.getProperty("COUCHDB_DOC_TYPE_KEY", null);
    }

    private String getCouchDBAssemblyInstructionsTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_ASSEMBLY_INSTRUCTIONS_DOC_TYPE_VALUE", null);
    }

    public String getCouchDBOperatorManualTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_OPERATOR_MANUALS_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBWorkshopManualValue() {
        return couchDBProperties.getProperty("COUCHDB_WORKSHOP_MANUALS_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBFaultCodesTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_FAULT_CODES_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBKCTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_KC_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBServiceBulletinsTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_SERVICE_BULLETINS_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBFormDefTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_FORM_DEF_ASSET_TYPE_VALUE", null);
    }

    private String getCouchDBPDITypeValue() {
        return couchDBProperties.getProperty("COUCHDB_PDI_DOC_TYPE_VALUE", null);
    }

    public String getCouchDBInspectionTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_INSPECTION_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBKnowledgeKOTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_KNOWLEDGE_KO_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBKCVideoTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_KNOWLEDGE_KO_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBKCAllDocsTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_KC_ALL_DOC_TYPE_VALUE", null);
    }


    private String getCouchDBKCGuidedDocsTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_KC_GUIDED_SOLUTIONS_DOC_TYPE_VALUE", null);
    }

    /**
     * With connectivity the shared manager creates the database from the configured server
     * settings and reports through the listener; this branch does not set the database field
     * itself. Offline, a local database is opened by a separate manager, stored in the singleton,
     * and success is reported synchronously. Exceptions are printed and the listener is not told.
     */
    public void createCouchDB(Context context, String databaseName, DatabaseCreateListener databaseCreateListener) {
        try {
            if(ConnectionManager.getInstance().isInternetAvailable(context)){
                couchDBManager.createNewDatabase(context, getCouchDBURL(), databaseName, getCouchDBUserName(), getCouchDBPassword(), databaseCreateListener);
            }else{
                // Offline path: opens the local database by name without any server credentials.
                Database mDatabase = new CouchDBManager().getDatabase(context, databaseName);
                getInstance().setCouchDatabase(mDatabase);
                databaseCreateListener.onSuccess(mDatabase);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the online branch above, but with caller-supplied server settings and no
     * connectivity check.
     */
    public void createCouchDB(Context context, String databaseName, String url, String username, String password, DatabaseCreateListener databaseCreateListener) {
        try {
            couchDBManager.createNewDatabase(context, url, databaseName, username, password, databaseCreateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the shared database, which is null until one has been set.
     */
    public Database getCouchDatabase() {
        try {
            return database;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    public void setCouchDatabase(Database database) {
        this.database = database;
    }


    /**
     * Generic view creation: both the view name and the type value come from the upper-cased name,
     * e.g. "sb_dm" uses COUCHDB_SB_DM_VIEW and COUCHDB_SB_DM_TYPE_VALUE. A null name does nothing.
     */
    public void createCouchDBView(String viewName) {
        if (viewName != null) {
            couchDBManager.createCouchDBView(getCouchDatabase(), getCouchView(viewName), getCouchDBDocTypeKey(), getCouchDBTypeValue(viewName));
        }

    }

    /**
     * Builds COUCHDB_<NAME>_TYPE_VALUE, e.g. "productSupport" reads
     * COUCHDB_PRODUCTSUPPORT_TYPE_VALUE; a null name throws.
     */
    private String getCouchDBTypeValue(String typeName) {
        return couchDBProperties.getProperty("COUCHDB_" + typeName.toUpperCase() + "_TYPE_VALUE", null);
    }

    /**
     * Builds COUCHDB_<NAME>_VIEW from the upper-cased name; a null name throws.
     */
    private String getCouchView(String typeName) {
        return couchDBProperties.getProperty("COUCHDB_" + typeName.toUpperCase() + "_VIEW", null);
    }

    /**
     * Creates the index for one source: known names pair their fixed view with a dedicated
     * type-value getter, and any other name goes through the generic createCouchDBView. Null or
     * empty names do nothing and exceptions are printed.
     */
    public void createCouchDBSBView(String viewName) {

        try {
            if (viewName != null && !viewName.isEmpty()) {
                switch (viewName) {
                    case "sb_knowledge_center":
                        couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_knowledge_center"), getCouchDBDocTypeKey(), getCouchDBKCTypeValue());
                        break;
                    case "sb_operatormanuals":
                        couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_operatormanuals"), getCouchDBDocTypeKey(), getCouchDBOperatorManualTypeValue());
                        break;
                    case "sb_servicebulletins":
                        couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_servicebulletins"), getCouchDBDocTypeKey(), getCouchDBServiceBulletinsTypeValue());
                        break;
                    case "sb_workshopmanuals":
                        couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_workshopmanuals"), getCouchDBDocTypeKey(), getCouchDBWorkshopManualValue());
                        break;
                    case "sb_faults":
                        couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_faults"), getCouchDBDocTypeKey(), getCouchDBFaultCodesTypeValue());
                        break;
                    case "sb_assembly_instructions":
                        couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_assembly_instructions"), getCouchDBDocTypeKey(), getCouchDBAssemblyInstructionsTypeValue());
                        break;
                    case "SB_FORMS":
                        // Forms are indexed with the PDI document type value.
                        couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("SB_FORMS"), getCouchDBDocTypeKey(), getCouchDBPDITypeValue());
                        break;
                    case "sb_inspection":
                        couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_inspection"), getCouchDBDocTypeKey(), getCouchDBInspectionTypeValue());
                        break;
                    // "sb_support" is an alias and builds the same view as "sb_product_support".
                    case "sb_product_support":
                    case "sb_support":
                        // Type value comes from COUCHDB_PRODUCTSUPPORT_TYPE_VALUE.
                        couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_product_support"), getCouchDBDocTypeKey(), getCouchDBTypeValue("productSupport"));
                        break;
                    case "sb_parts_support":
                        // Type value comes from COUCHDB_PARTSSUPPORT_TYPE_VALUE.
                        couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_parts_support"), getCouchDBDocTypeKey(), getCouchDBTypeValue("partssupport"));
                        break;
                   default:
                        createCouchDBView(viewName);
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when either argument is null; update failures are printed, not thrown.
     */
    public void updateDocument(Document document, Map<String, Object> properties) {

        if (document != null && properties != null) {
            try {
                couchDBManager.updateDocument(document, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses only the generic view key, so "sb_faults" reads COUCHDB_SB_FAULTS_VIEW here, whereas
     * getSBDocuments maps it to COUCHDB_FAULT_CODES_VIEW.
     */
    public List<Document> getOfflineDocuments(String sbTypeName) {
        return couchDBManager.getDocuments(getCouchDatabase(), getCouchView(sbTypeName));
    }

    /**
     * Collects the "id" property of each document as a string and skips documents without one. A
     * null or empty document list gives an empty list, never null.
     */
    public List<String> getSBDocsIdList(String sbTypeName) {
        List<Document> sbDocuments = CouchbaseHandler.getInstance().getSBDocuments(sbTypeName);
        List<String> sbDocsIdList = new ArrayList<>();
        if (sbDocuments != null && sbDocuments.size() > 0) {
            for (Document document : sbDocuments) {
                Object id = document.getProperty("id");
                if (document != null && id != null) {
                    sbDocsIdList.add(id.toString());
                }
            }
        }
        return sbDocsIdList;
    }

    public boolean isLoadPartsCatalogFromSDCard() {
        return loadPartsCatalogFromSDCard;
    }
    public void setLoadPartsCatalogFromSDCard(boolean loadPartsCatalogFromSDCard) {
        this.loadPartsCatalogFromSDCard = loadPartsCatalogFromSDCard;
    }

   /**
    * Resolves the content root for a source. For "Parts_catalog" or "Knowledge" (any case) it
    * inspects the first storage volume: an existing PartsCatalog or Knowledge subfolder of the
    * hidden media-pack folder is returned, otherwise the folders are created with mkdirs. Any
    * other name gives "<filesDir>/.<name>/<loginId>" without creating it, and a null name gives a
    * ".null" segment. The result is null on exceptions or when the first volume is missing, not a
    * directory, or empty.
    */
   public File getPartsDirFromSDCard(Context context,String sbSrcName){
        File partsCatalogDirectory = null;
        if(sbSrcName != null && (sbSrcName.equalsIgnoreCase("Parts_catalog") || sbSrcName.equalsIgnoreCase("Knowledge"))) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                // getVolumePaths is looked up by name through reflection; if the method is missing
                // or cannot be invoked, the exception is caught and null is returned.
                Method method = storageManager.getClass().getMethod("getVolumePaths");
                String[] existingPaths = (String[]) method.invoke(storageManager);
                if (existingPaths != null && existingPaths.length > 0) {
                    // Only the first reported volume path is examined.
                    File sdCardFile = new File(existingPaths[0]);
                    if (sdCardFile.exists() && sdCardFile.isDirectory()) {
                        File sdCardFolders[] = sdCardFile.listFiles();
                        if (sdCardFolders != null && sdCardFolders.length > 0) {
                            // Tracks whether the media-pack folder exists so it is created only
                            // when absent; the folder name is compared case-insensitively.
                            boolean mizeMediaPackFound = false;
                            File mizeMediaPackFolder = null;
                            for (File sdCardFolder : sdCardFolders) {
                                if (sdCardFolder.getName() != null && sdCardFolder.getName().equalsIgnoreCase(".MizeMediaPack")) {
                                    mizeMediaPackFolder = sdCardFolder;
                                    mizeMediaPackFound = true;
                                    //check .MizeMediaPack Folder has content
                                    if (sdCardFolder.exists() && sdCardFolder.isDirectory()) {
                                        File[] partsFolders = sdCardFolder.listFiles();
                                        if (partsFolders != null && partsFolders.length > 0) {
                                            // Here the source is either Parts_catalog or
                                            // Knowledge, so the else branch is the Knowledge case.
                                            if (sbSrcName != null && sbSrcName.equalsIgnoreCase("Parts_catalog")) {
                                                for (File partsFolder : partsFolders) {
                                                    if (partsFolder.getName() != null && partsFolder.getName().equalsIgnoreCase("PartsCatalog")) {
                                                        return partsFolder;
                                                    }
                                                }
                                            } else {
                                                for (File knowledgeFolder : partsFolders) {
                                                    if (knowledgeFolder.getName() != null && knowledgeFolder.getName().equalsIgnoreCase("Knowledge")){
                                                            return knowledgeFolder;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            // Reached when the wanted subfolder was not returned above; a found
                            // media-pack folder is reused and only the subfolder is created
                            // beneath it.
                            if(!mizeMediaPackFound){
                                mizeMediaPackFolder = new File(existingPaths[0] + "/" + ".MizeMediaPack");
                                mizeMediaPackFolder.mkdirs();
                            }
                            // Given the outer condition, any name other than Parts_catalog here is
                            // Knowledge.
                            if(sbSrcName != null && !sbSrcName.equalsIgnoreCase("Parts_catalog")){
                                File knowledgeDirectory = new File(mizeMediaPackFolder.getAbsolutePath(), "Knowledge");
                                knowledgeDirectory.mkdirs();
                                partsCatalogDirectory = knowledgeDirectory;
                            }else {
                                File partsCatlogDir = new File(mizeMediaPackFolder.getAbsolutePath(),"PartsCatalog");
                                partsCatlogDir.mkdirs();
                                partsCatalogDirectory = partsCatlogDir;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Same internal layout as getSBTypeDirectoryInternal: files dir, dot-prefixed source
            // name, then the stored login id.
            String id = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
            File outputDirectory = new File(context.getFilesDir() + "/." + sbSrcName + "/" + id + "/");
            partsCatalogDirectory = outputDirectory;
        }
        return partsCatalogDirectory;
   }

   /**
    * Returns the subfolder of the source root whose name equals docId ignoring case, or null when
    * the root is missing or nothing matches.
    */
   public File getPartsDocFromSDCard(AppCompatActivity mActivity, String docId, String sbSrcName){
        File documentFolder = null;
           File partsDirectory = getPartsDirFromSDCard(mActivity,sbSrcName);
           if(partsDirectory != null && partsDirectory.isDirectory()){
                File partFolders[] = partsDirectory.listFiles();
               for (File partsFolder : partFolders) {
                   if (partsFolder.getName() != null && partsFolder.getName().equalsIgnoreCase(docId)) {
                      return partsFolder;
                   }
               }
           }

       return documentFolder;
   }

 /**
  * Returns the first entry of the document folder whose name equals fileName ignoring case, or
  * null.
  */
 public File getPartsFileFromSDCard(AppCompatActivity mActivity,String fileName ,File partsDocFolder){
     File partsCatalogFile = null;
     if(partsDocFolder != null && partsDocFolder.isDirectory()){
         File partFolders[] = partsDocFolder.listFiles();
         for (File partsFolder : partFolders) {
             if (fileName != null && partsFolder.getName() != null && partsFolder.getName().equalsIgnoreCase(fileName)) {
                 return partsFolder;
             }
         }
     }
     return partsCatalogFile;
 }

 /**
  * Raises the SD-card flag before reading, even when the file is absent, so later path lookups for
  * PARTS_CATALOG prefer the removable volume while offline. Lines are joined with '\n' after each
  * one, so "a","b" becomes "a\nb\n"; a missing file or read error gives the text read so far,
  * usually "".
  */
 public String getPartsJsonFromSDCard(AppCompatActivity mActivity,String fileName ,File partsDocFolder){
        loadPartsCatalogFromSDCard = true;
        StringBuilder text = new StringBuilder();
        File document = getPartsFileFromSDCard(mActivity,fileName ,partsDocFolder);
        if(document != null && document.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(document));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
     return text.toString();
 }

    /**
     * True when the reflective getVolumePaths call reports at least one path; nothing further
     * about the path is checked, and a failed call gives false.
     */
    public boolean isSDCardExist(AppCompatActivity mActivity) {
        boolean isSDCardExist = false;
        StorageManager storageManager = (StorageManager) mActivity.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method method = storageManager.getClass().getMethod("getVolumePaths");
            String[] existingPaths = (String[]) method.invoke(storageManager);

            if (existingPaths != null && existingPaths.length > 0) {
                isSDCardExist = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSDCardExist;
    }

    /**
     * Whole-string, case-insensitive match on categoryCodes, else on modelCodes, so a document
     * with "A,B" does not match "A". Each document is added at most once.
     */
    public List<Document> getDocumentsBasedOnValue(String filterValue, List<Document> sbdocumentList) {
        List<Document> filteredFileList = new ArrayList<>();
        for (Document file : sbdocumentList) {
            if (file.getProperty("categoryCodes") != null && file.getProperty("categoryCodes").toString().equalsIgnoreCase(filterValue)) {
                filteredFileList.add(file);
            }else if(file.getProperty("modelCodes") != null && file.getProperty("modelCodes").toString().equalsIgnoreCase(filterValue)){
                filteredFileList.add(file);
            }

        }
        return filteredFileList;
    }

    /**
     * Brand, category and model filter. Comma lists in brandCodes, categoryCodes and modelCodes
     * are split without trimming and matched case-sensitively, so "A, B" yields "A" and " B". A
     * brand matches through brandCodes or, failing that, through brandName ignoring case. Example:
     * brand "B1", category null, model "M2" and a document with brandCodes "B1,B2" and modelCodes
     * "M1,M2" is kept through the category-null branch.
     */
    public List<Document> getDocumentsBasedOnValues(String brand, String category, String model, List<Document> sbdocumentList) {

        List<Document> filteredFileList = new ArrayList<>();

        for (Document file : sbdocumentList) {

            List<String> categories = null;
            if (file.getProperty("categoryCodes") != null) {
                String categoryCodes = file.getProperty("categoryCodes").toString();
               // Single values still become a one-element list, so the contains checks below work
               // the same either way.
               if(categoryCodes.contains(",")) {
                categories =   new ArrayList<String>(Arrays.asList(categoryCodes.split(",")));
               }else{
                   categories = new ArrayList<>();
                   categories.add(categoryCodes);
               }
            }
            List<String> models = null;

            if (file.getProperty("modelCodes") != null) {
                String modelCodes = file.getProperty("modelCodes").toString();
                if(modelCodes.contains(",")) {
                   models = new ArrayList<String>(Arrays.asList(modelCodes.split(",")));
                }else {
                    models = new ArrayList<>();
                    models.add(modelCodes);
                }
            }
            List<String> brands = null;
            if (file.getProperty("brandCodes") != null) {
                String brandCodes = file.getProperty("brandCodes").toString();
                if(brandCodes.contains(",")) {
                   brands = new ArrayList<String>(Arrays.asList(brandCodes.split(",")));
                }else{
                    brands = new ArrayList<>();
                    brands.add(brandCodes);
                }
            }

            // The brand is matched through the code list; the branches below try codes first, then
            // the display-name fields.
            if (brands != null && brands.contains(brand)) {
                // With a matching category code, a given model must also be in the model codes,
                // while a null model accepts the document.
                if (category != null && categories != null && categories.contains(category)) {
                    if (model != null && models != null && models.contains(model)) {
                        filteredFileList.add(file);
                    }else if(model == null){
                        filteredFileList.add(file);
                    }

                }else if(category == null && models != null && models.contains(model)){
                    filteredFileList.add(file);
                }else if (category != null && file.getProperty("categoryNames") != null && file.getProperty("categoryNames").toString().equalsIgnoreCase(category)) {
                    if (model != null && file.getProperty("models") != null && file.getProperty("models").toString().equalsIgnoreCase(model)) {
                        filteredFileList.add(file);
                    }else if(model == null){
                        filteredFileList.add(file);
                    }

                } else if (category == null && file.getProperty("models") != null && file.getProperty("models").toString().equalsIgnoreCase(model)) {
                    filteredFileList.add(file);
                }

            }
            else if(file.getProperty("brandName") != null && file.getProperty("brandName").toString().equalsIgnoreCase(brand)) {
                if (category != null && categories != null && categories.contains(category)) {
                    if (model != null && models != null && models.contains(model)) {
                        filteredFileList.add(file);
                    }else if(model == null){
                        filteredFileList.add(file);
                    }

                }else if(category == null && models != null && models.contains(model)){
                    filteredFileList.add(file);
                }

            }

        }
        return filteredFileList;
    }

    /**
     * Same filter as the four-argument overload, but the display-name fallbacks compare
     * categoryNames with categoryName and models with modelName, instead of reusing the code
     * parameters.
     */
    public List<Document> getDocumentsBasedOnValues(String brand, String category, String model,String categoryName ,String modelName, List<Document> sbdocumentList) {

        List<Document> filteredFileList = new ArrayList<>();

        for (Document file : sbdocumentList) {

            List<String> categories = null;
            if (file.getProperty("categoryCodes") != null) {
                String categoryCodes = file.getProperty("categoryCodes").toString();
                if(categoryCodes.contains(",")) {
                    categories =   new ArrayList<String>(Arrays.asList(categoryCodes.split(",")));
                }else{
                    categories = new ArrayList<>();
                    categories.add(categoryCodes);
                }
            }
            List<String> models = null;

            if (file.getProperty("modelCodes") != null) {
                String modelCodes = file.getProperty("modelCodes").toString();
                if(modelCodes.contains(",")) {
                    models = new ArrayList<String>(Arrays.asList(modelCodes.split(",")));
                }else {
                    models = new ArrayList<>();
                    models.add(modelCodes);
                }
            }
            List<String> brands = null;
            if (file.getProperty("brandCodes") != null) {
                String brandCodes = file.getProperty("brandCodes").toString();
                if(brandCodes.contains(",")) {
                    brands = new ArrayList<String>(Arrays.asList(brandCodes.split(",")));
                }else{
                    brands = new ArrayList<>();
                    brands.add(brandCodes);
                }
            }

            if (brands != null && brands.contains(brand)) {
                if (category != null && categories != null && categories.contains(category)) {
                    if (model != null && models != null && models.contains(model)) {
                        filteredFileList.add(file);
                    }else if(model == null){
                        filteredFileList.add(file);
                    }

                }else if(category == null && models != null && models.contains(model)){
                    filteredFileList.add(file);
                }else if (categoryName != null && file.getProperty("categoryNames") != null && file.getProperty("categoryNames").toString().equalsIgnoreCase(categoryName)) {
                    if (model != null && models != null && models.contains(model)) {
                        filteredFileList.add(file);
                    }else if(model == null && file.getProperty("models") != null && file.getProperty("models").toString().equalsIgnoreCase(modelName)){
                        filteredFileList.add(file);
                    }else if(model == null){
                        filteredFileList.add(file);
                    }

                } else if (category == null && file.getProperty("models") != null && file.getProperty("models").toString().equalsIgnoreCase(modelName)) {
                    filteredFileList.add(file);
                }

            }
            else if(file.getProperty("brandName") != null && file.getProperty("brandName").toString().equalsIgnoreCase(brand)) {
                if (category != null && categories != null && categories.contains(category)) {
                    if (model != null && models != null && models.contains(model)) {
                        filteredFileList.add(file);
                    }else if(model == null){
                        filteredFileList.add(file);
                    }

                }else if(category == null && models != null && models.contains(model)){
                    filteredFileList.add(file);
                }

            }

        }
        return filteredFileList;
    }

    /**
     * Fetches documents for a source. The name is lower-cased before the switch, so "SB_FAULTS"
     * and "sb_faults" behave alike. The feature check needs the activity from
     * loadCouchDBProperties, and with that feature on, manuals, faults and assembly instructions
     * are cut down to those with content on disk. Null or empty names and any exception give null.
     */
    public List<Document> getSBDocuments(String sbTypeName) {

        List<Document> sbDocuments = new ArrayList<>();
        try {
            boolean isOfflineDownloadOptEnabled = AccessControlManager.getInstance().isFeatureIncluded(mActivity, "AVOID_BOOK_SYNCING");
            if (sbTypeName != null && !sbTypeName.isEmpty()) {
                switch (sbTypeName.toLowerCase()) {
                    case "sb_knowledge_center":
                        sbDocuments = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_knowledge_center"));
                        break;
                    case "sb_operatormanuals":
                        // Keeps only documents whose content folder exists, via getFilteredDocs.
                        if(isOfflineDownloadOptEnabled) {
                            List<Document> allDocs = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_operatormanuals"));
                            sbDocuments = getFilteredDocs(allDocs,sbTypeName);
                        }else {
                            sbDocuments = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_operatormanuals"));
                        }
                        break;
                    case "sb_servicebulletins":
                        sbDocuments = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_servicebulletins"));
                        break;
                    case "sb_workshopmanuals":
                        if(isOfflineDownloadOptEnabled) {
                            List<Document> allDocs = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_workshopmanuals"));
                            sbDocuments = getFilteredDocs(allDocs,sbTypeName);
                        }else {
                            sbDocuments = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_workshopmanuals"));
                        }
                        break;
                    case "sb_faults":
                        if(isOfflineDownloadOptEnabled) {
                            List<Document> allDocs = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_faults"));
                            sbDocuments = getFilteredDocs(allDocs,sbTypeName);
                        }else {
                            sbDocuments = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_faults"));
                        }
                        break;
                    case "sb_assembly_instructions":
                        if(isOfflineDownloadOptEnabled) {
                            List<Document> allDocs = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_assembly_instructions"));
                            sbDocuments = getFilteredDocs(allDocs,sbTypeName);
                        }else {
                            sbDocuments = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_assembly_instructions"));
                        }
                        break;
                    case "SB_FORMS":
                        sbDocuments = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("SB_FORMS"));
                        break;
                    case "sb_inspection":
                        sbDocuments = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_inspection"));
                        break;
                    case "sb_product_support":
                        sbDocuments = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_product_support"));
                        break;
                    case "sb_parts_support":
                        sbDocuments = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_parts_support"));
                        break;
                    // Alias for the product-support view.
                    case "sb_support":
                        sbDocuments = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_product_support"));
                        break;
                    default:
                        // The original spelling is passed on, so an upper-case "SB_FORMS", which
                        // the lower-cased switch cannot match, still resolves to the PDI view
                        // inside getCouchDBView.
                        sbDocuments = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView(sbTypeName));
                        break;
                }
            } else {
                sbDocuments = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sbDocuments = null;
        }
        return sbDocuments;
    }


    /**
     * Creates a document whose id is the map's "id" as is, with no type suffix. A missing "type"
     * adds the KC type under the type key, and a type other than WSM or OM is overwritten with the
     * KC value in the caller's map itself; a null type is left untouched. Map entries are copied
     * last, so they win on a key clash. A missing id throws, which is caught and gives null.
     */
    public Document createKCDocument(Context context, Map<String, Object> map) {

        if (map != null && context != null) {
            try {
                Map<String, Object> properties = new HashMap<>();
                if (!map.containsKey("type")) {
                    properties.put(getCouchDBDocTypeKey(), getCouchDBKCTypeValue());
                }else if(map.get("type") != null && (!map.get("type").toString().equalsIgnoreCase("WSM")) && !map.get("type").toString().equalsIgnoreCase("OM")){
                    map.put("type",getCouchDBKCTypeValue());
                }

                properties.putAll(map);
                return couchDBManager.createDocument(context, getCouchDatabase(), map.get("id").toString(), properties);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Document id is "<id>_<PDI type value>", e.g. id 42 and type value T give "42_T". Map entries
     * override the type entry on a key clash. Unlike createKCDocument, a missing id throws
     * straight to the caller.
     */
    public Document createPDIDocument(Context context, Map<String, Object> map) {

        if (map != null && context != null) {
            Map<String, Object> properties = new HashMap<>();
            properties.put(getCouchDBDocTypeKey(), getCouchDBPDITypeValue());
            properties.putAll(map);
            return couchDBManager.createDocument(context, getCouchDatabase(), map.get("id").toString()+"_"+getCouchDBPDITypeValue(), properties);
        }
        return null;
    }

    /**
     * The type value comes from COUCHDB_<SRC>_TYPE_VALUE, e.g. "sb_dm" reads
     * COUCHDB_SB_DM_TYPE_VALUE. When that key is absent the type is null and the id ends in
     * "_null".
     */
    public Document createOfflineDocument(Context context,String sbSrcName ,Map<String, Object> map) {

        if (map != null && context != null) {
            Map<String, Object> properties = new HashMap<>();
            String docType = getCouchDBTypeValue(sbSrcName);
            properties.put(getCouchDBDocTypeKey(), docType);
            properties.putAll(map);
            return couchDBManager.createDocument(context, getCouchDatabase(), map.get("id").toString()+"_"+docType, properties);
        }
        return null;
    }
    /**
     * Same pattern as createPDIDocument with the inspection type value: id "<id>_<type>", and map
     * entries win on a key clash.
     */
    public Document createInspectionDocument(Context context, Map<String, Object> map) {
        if (map != null && context != null) {
            Map<String, Object> properties = new HashMap<>();
            properties.put(getCouchDBDocTypeKey(), getCouchDBInspectionTypeValue());
            properties.putAll(map);
            return couchDBManager.createDocument(context, getCouchDatabase(), map.get("id").toString()+"_"+getCouchDBInspectionTypeValue(), properties);
        }
        return null;
    }

    /**
     * Sync goes to the base URL plus the database name. A malformed URL or a missing database is
     * caught and only printed, so the listener hears nothing in that case.
     */
    public void startCouchDBSync(AppCompatActivity mActivity, CouchDBSyncListener listener) {

        try {
            couchDBManager.startSync(mActivity, getCouchDatabase(), new URL(getCouchDBSyncURL()), getCouchDBUserName(), getCouchDBPassword(), listener);
        } catch (Exception ex) {
            System.out.println("raj Exception in start sync: " + ex);
        }
    }

    /**
     * Deletes through a fresh manager instance rather than the shared one.
     */
    public void deleteDocument(Document document) {
        CouchDBManager couchDBManager = new CouchDBManager();
        couchDBManager.deleteDocument(document);
    }

    /**
     * Removes a document from one user folder. Compound-manifest documents lose their local
     * content folder and the document outright. Otherwise a document in several folders only loses
     * folderName from its list, e.g. ["A","B"] minus "A" is ["B"]; a single-entry list deletes the
     * content and document without checking that the entry equals folderName. The document is then
     * taken out of the caller's list, which is returned; invalid input or any exception gives
     * null.
     */
    public List<Document> deleteDocument(Context context, Document document, String folderName, List<Document> sbdocumentList) {
        if (document != null && folderName != null && sbdocumentList != null) {
            try {
                CouchDBManager couchDBManager = new CouchDBManager();
                List<String> tempList = new ArrayList<>();
                List<String> folderList = (List<String>) couchDBManager.getRecord(document, "folders");
                Object indexProcessTypeRecord = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "indexProcessType");
                String indexProcessType = indexProcessTypeRecord != null ? indexProcessTypeRecord.toString() : null;

                // The content folder is deleted before the document, while its "type" and "id" can
                // still be read.
                if(indexProcessType != null && indexProcessType.equalsIgnoreCase("CompoundManifest")) {
                    String sbName = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "type").toString();
                    String docID = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "id").toString();
                    File pathToRawFile = CouchbaseHandler.getInstance().getOutputDirectory(sbName, docID, context);
                    FileUtils.deleteRawFolder(pathToRawFile);
                    couchDBManager.deleteDocument(document);
                }else {
                    if (folderList.size() > 1) {
                        folderList.remove(folderName);
                        couchDBManager.updateRecord(document, "folders", folderList);
                    } else {
                        String sbName = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "type").toString();
                        String docID = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "id").toString();
                        File pathToRawFile = CouchbaseHandler.getInstance().getOutputDirectory(sbName, docID, context);
                        FileUtils.deleteRawFolder(pathToRawFile);
                        couchDBManager.deleteDocument(document);
                    }
                }
                // Removed in both cases, since the document is no longer in the folder being
                // shown.
                sbdocumentList.remove(document);
                return sbdocumentList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Adds folderName to the document's folder list. Returns false when it is already there, on
     * null input, or on any exception such as a document with no "folders" list; the exception is
     * not logged.
     */
    public boolean copyDocument(Document document, String folderName) {
        try {
            if (document != null && folderName != null) {
                CouchDBManager couchDBManager = new CouchDBManager();

                List<String> tempList = new ArrayList<>();
                List<String> folderList = (List<String>) couchDBManager.getRecord(document, "folders");

                if (folderList.contains(folderName)) {
                    Log.e("arun copy==", "document already exists in this folder");
                    return false;
                } else {
                    folderList.add(folderName);
                    couchDBManager.updateRecord(document, "folders", folderList);
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * True only when the document's folder list contains folderName; a missing list throws inside
     * and gives false.
     */
    public boolean isDocumentPresentInFolder(Document document, String folderName) {
        try {
            if (document != null && folderName != null) {
                CouchDBManager couchDBManager = new CouchDBManager();

                List<String> tempList = new ArrayList<>();
                List<String> folderList = (List<String>) couchDBManager.getRecord(document, "folders");

                if (folderList.contains(folderName)) {
                    System.out.println("raj  document already exists in this folder");
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Replaces the first occurrence of fromFolderName in place, keeping its position: ["A","B"]
     * moved from A to C becomes ["C","B"]. There is no check for toFolderName already being
     * listed, so ["A","C"] becomes ["C","C"]. The document leaves the caller's list only when it
     * was moved; any exception gives null.
     */
    public List<Document> moveDocument(Document document, String fromFolderName, String toFolderName, List<Document> sbdocumentList) {
        if (document != null && fromFolderName != null && toFolderName != null && sbdocumentList != null) {
            try {
                CouchDBManager couchDBManager = new CouchDBManager();
                List<String> tempList = new ArrayList<>();
                List<String> folderList = (List<String>) couchDBManager.getRecord(document, "folders");

                if (folderList.contains(fromFolderName)) {
                    int index = folderList.indexOf(fromFolderName);
                    folderList.set(index, toFolderName);
                    couchDBManager.updateRecord(document, "folders", folderList);
                    sbdocumentList.remove(document);
                }
                return sbdocumentList;

            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Applies the remove-or-delete rule of deleteDocument to every document in the list. It does
     * not check that each list contains folderName and does not change the caller's list. It
     * returns true after the loop, or false if an exception stops it partway, leaving earlier
     * documents already changed.
     */
    public boolean deleteFolder(Context context, String folderName, List<Document> sbdocumentList) {
        try {
            if (folderName != null && sbdocumentList != null) {
                for (int i = 0; i < sbdocumentList.size(); i++) {
                    List<String> folderList = (List<String>) couchDBManager.getRecord(sbdocumentList.get(i), "folders");
                    if (folderList != null) {
                        if (folderList.size() > 1) {
                            folderList.remove(folderName);
                            couchDBManager.updateRecord(sbdocumentList.get(i), "folders", folderList);
                        } else {
                            String sbName = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(sbdocumentList.get(i), "type").toString();
                            String docID = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(sbdocumentList.get(i), "id").toString();
                            File pathToRawFile = CouchbaseHandler.getInstance().getOutputDirectory(sbName, docID, context);
                            FileUtils.deleteRawFolder(pathToRawFile);
                            couchDBManager.deleteDocument(sbdocumentList.get(i));
                        }
                    }
                }
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Renames the first occurrence in each document's folder list. A document without a "folders"
     * list throws, and the method returns false with earlier documents already renamed.
     */
    public boolean renameFolder(String fromFolderName, String toFolderName, List<Document> sbdocumentList) {
        if (fromFolderName != null && toFolderName != null && sbdocumentList != null) {
            try {
                for (int i = 0; i < sbdocumentList.size(); i++) {
                    List<String> folderList = (List<String>) couchDBManager.getRecord(sbdocumentList.get(i), "folders");
                    if (folderList.contains(fromFolderName)) {
                        int index = folderList.indexOf(fromFolderName);
                        folderList.set(index, toFolderName);
                        couchDBManager.updateRecord(sbdocumentList.get(i), "folders", folderList);
                    }
                }
                return true;
            } catch (Exception e) {
                System.out.println("Rename exception...............");
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Looks for the document's id, ignoring case, among all documents of sbType; a null result
     * list or a document without an id is caught and gives false.
     */
    public boolean isSBDocumentDownloaded(Document document, String sbType) {

        if (document != null) {
            try {
                String id = couchDBManager.getRecord(document, "id").toString();
                List<Document> documentList = getSBDocuments(sbType);
                for (Document doc : documentList) {
                    if (couchDBManager.getRecord(doc, "id").toString().equalsIgnoreCase(id)) {
                        return true;
                    }

                }
            } catch (Exception e) {
                System.out.println("raj Exception isKCDocumentDownloaded: " + e);
            }
        }
        return false;
    }


    /**
     * Reads whatever property is named by the folderName argument and casts it to ArrayList; null
     * when that property is absent.
     */
    public List<String> getDocumentFolders(Document document, String folderName) {
        Object foldersList = couchDBManager.getRecord(document, folderName);
        if (foldersList != null) {
            return (ArrayList<String>) foldersList;
        }
        return null;
    }


    /**
     * Groups documents into one model per folder name, sorted ignoring case. A document in several
     * folders appears in each group, and one listing a folder twice is added twice to that group.
     * Every model carries the full sorted folder list and its group size as a string. A null list
     * gives null and an empty list gives an empty result.
     */
    public List<CDBOfflineDataModel> getOfflineList(List<Document> sbdocumentList) {
        try {
            if (sbdocumentList != null) {
                List<CDBOfflineDataModel> cdbOfflineList = new ArrayList<>();
                LinkedHashSet<String> folderNames = getFolders(sbdocumentList);

                ArrayList<String> sortedFolderList = getSortedFoldersList(folderNames);

                // Scans every document's folder list for each folder, so cost grows with folders
                // times documents times folder entries.
                for (String brand : sortedFolderList) {
                    System.out.println("Hashset brand => " + brand);
                    List<Document> tempSbDocumentList = new ArrayList<>();
                    for (int j = 0; j < sbdocumentList.size(); j++) {
                        List<String> folderList = CouchbaseHandler.getInstance().getDocumentFolders(sbdocumentList.get(j), "folders");
                        if (folderList != null) {
                            for (int k = 0; k < folderList.size(); k++) {
                                if (folderList.get(k) != null) {
                                    String folder = folderList.get(k).toString();
                                    if (brand.equals(folder)) {
                                        System.out.println("Matched => " + folder);
                                        tempSbDocumentList.add(sbdocumentList.get(j));
                                    }
                                }
                            }
                        }
                    }
                    CDBOfflineDataModel cdbOfflineDataModel = new CDBOfflineDataModel();
                    cdbOfflineDataModel.setBrand(brand);
                    cdbOfflineDataModel.setTitle(brand);
                    cdbOfflineDataModel.setFoldersList(sortedFolderList);
                    cdbOfflineDataModel.setCount(String.valueOf(tempSbDocumentList.size()));
                    cdbOfflineDataModel.setDocumentList(tempSbDocumentList);
                    cdbOfflineList.add(cdbOfflineDataModel);
                }

                return cdbOfflineList;
            } else {
                System.out.println("CouchHandler class ---- getOfflinelist ---- null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Groups by the "entityTypeName" property.
     */
    public List<CDBOfflineDataModel> getOfflineList(List<Document> sbdocumentList, String docTypeName) {
        return getOfflineList(sbdocumentList,docTypeName,"entityTypeName");
    }

    /**
     * Returns a one-element list whose single model holds the documents whose property key equals
     * docTypeName exactly, case-sensitive. Brand and title are not set. A null docTypeName gives a
     * model with no documents and count "0"; a null list gives null.
     */
    public List<CDBOfflineDataModel> getOfflineList(List<Document> sbdocumentList, String docTypeName,String key) {
        try {
            if (sbdocumentList != null) {
                List<CDBOfflineDataModel> cdbOfflineList = new ArrayList<>();

                List<Document> tempSbDocumentList = new ArrayList<>();

                for (int i = 0; i < sbdocumentList.size(); i++) {
                    if (couchDBManager.getRecord(sbdocumentList.get(i), key) != null) {
                        String docType = couchDBManager.getRecord(sbdocumentList.get(i), key).toString();
                        if (docType != null && docTypeName != null) {
                            if (docType.equals(docTypeName)) {
                                tempSbDocumentList.add(sbdocumentList.get(i));
                            }
                        }
                    }
                }
                CDBOfflineDataModel cdbOfflineDataModel = new CDBOfflineDataModel();
                cdbOfflineDataModel.setCount(String.valueOf(tempSbDocumentList.size()));
                cdbOfflineDataModel.setDocumentList(tempSbDocumentList);
                cdbOfflineList.add(cdbOfflineDataModel);
                return cdbOfflineList;
            } else {
                System.out.println("CouchHandler class ---- getOfflinelist ---- null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same filtering and result shape as the three-argument getOfflineList.
     */
    public List<CDBOfflineDataModel> getOfflineListByDocType(List<Document> sbdocumentList, String docTypeName, String key) {
        try {
            if (sbdocumentList != null) {
                List<CDBOfflineDataModel> cdbOfflineList = new ArrayList<>();
                List<Document> tempSbDocumentList = new ArrayList<>();
                for (int i = 0; i < sbdocumentList.size(); i++) {
                    if (couchDBManager.getRecord(sbdocumentList.get(i), key) != null) {
                        String docType = couchDBManager.getRecord(sbdocumentList.get(i), key).toString();
                        if (docType != null && docTypeName != null) {
                            if (docType.equals(docTypeName)) {
                                tempSbDocumentList.add(sbdocumentList.get(i));
                            }
                        }
                    }
                }
                CDBOfflineDataModel cdbOfflineDataModel = new CDBOfflineDataModel();
                cdbOfflineDataModel.setCount(String.valueOf(tempSbDocumentList.size()));
                cdbOfflineDataModel.setDocumentList(tempSbDocumentList);
                cdbOfflineList.add(cdbOfflineDataModel);
                return cdbOfflineList;
            } else {
                System.out.println("CouchHandler class ---- getOfflinelist ---- null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Sorts a copy ignoring case; Collections.sort is stable, so names differing only in case keep
     * the set's first-seen order. A null set gives null.
     */
    private ArrayList<String> getSortedFoldersList(LinkedHashSet<String> brandHashset) {
        try {
            if (brandHashset != null) {

                ArrayList<String> sortedBrandList = new ArrayList<>(brandHashset);
                Collections.sort(sortedBrandList, new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        return s1.compareToIgnoreCase(s2);
                    }
                });

                return sortedBrandList;
            } else {
                System.out.println("CouchHandler class ---- getSortedFoldersList ---- null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Collects distinct folder names in order of first appearance and skips null entries. A
     * "folders" value that is not a list throws and gives null.
     */
    public LinkedHashSet<String> getFolders(List<Document> sbdocumentList) {
        try {
            if (sbdocumentList != null) {
                LinkedHashSet<String> brandHashset = new LinkedHashSet<>();
                for (int i = 0; i < sbdocumentList.size(); i++) {
                    List<String> folders = (List<String>) sbdocumentList.get(i).getProperty("folders");
                    if (folders != null) {
                        for (int j = 0; j < folders.size(); j++) {
                            if (folders.get(j) != null) {
                                String brand = folders.get(j).toString();
                                brandHashset.add(brand);
                            }
                        }
                    }
                }
                return brandHashset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the total rows of the view the name resolves to, or 0 when the name is empty or
     * resolves to nothing. Every branch does the same lookup, and a missing database throws to the
     * caller because nothing here catches it.
     */
    public int getDocumentsCount(String viewName) {
        if (viewName != null && !viewName.isEmpty()) {
            String query = getCouchDBView(viewName);
            int queryCount = 0;
            if (query != null && !query.isEmpty()) {
                if (viewName.equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {
                    queryCount = getCouchDatabase().getView(query).getTotalRows();
                } else if (viewName.equalsIgnoreCase("sb_ServiceBulletins")) {
                    queryCount = getCouchDatabase().getView(query).getTotalRows();
                } else {
                    queryCount = getCouchDatabase().getView(query).getTotalRows();
                }
                return queryCount;
            }
        }
        return 0;

    }


    /**
     * Starts an asynchronous download with the URL also passed to execute; results arrive through
     * the listener. Only errors while building or starting the task are caught here.
     */
    public void download(Context context, String documentId, String elementType, String documentUrl, String contentType, String updateDate, String downloadService, String token, Download_Listener listener) {

        try {
            DownloadAsyncTask<String> runningAsyncTask = new DownloadAsyncTask<>(context, documentId, elementType, documentUrl, contentType, updateDate, downloadService, token, listener);
            runningAsyncTask.execute(documentUrl);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("CouchHandler class ----- download ----- null");
        }
    }

    /**
     * Returns "<filesDir>/.<type>/<loginId>/" with a trailing separator, e.g. type "sb_faults" and
     * login id "u1" give "<filesDir>/.sb_faults/u1/". File drops the written trailing slash, so
     * the separator is added back.
     */
    public String getDirectory(String sbTypeName, Context context) {
        try {
            if (context != null && sbTypeName != null) {
                String id = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
                File outputDirectory = new File(context.getFilesDir() + "/." + sbTypeName + "/" + id + "/");
                return outputDirectory.toString() + File.separator;
            } else {
                System.out.println("CouchHandler class ----- getDirectory ----- null");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same path as getDirectory, but without the trailing separator.
     */
    public String getUserDirectory(String sbTypeName, Context context) {
        try {
            if (context != null && sbTypeName != null) {
                String id = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
                File outputDirectory = new File(context.getFilesDir() + "/." + sbTypeName + "/" + id + "/");
                return outputDirectory.toString();
            } else {
                System.out.println("CouchHandler class ----- getUserDirectory ----- null");
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves the content folder of one document, used for deletion. Names other than
     * PARTS_CATALOG with the USB data feature go through getPartsDocFromSDCard, which needs the
     * context to be an AppCompatActivity; a missing folder throws and the result is null.
     * Otherwise it is "<filesDir>/.<type>/<loginId>/<docId>".
     */
    public File getOutputDirectory(String sbTypeName, String documentId, Context context) {
        try {
            if (sbTypeName != null && documentId != null && context != null) {
                if(sbTypeName != null && !sbTypeName.equalsIgnoreCase("PARTS_CATALOG")) {
                    boolean is_partsCatalogDataIncluded = AccessControlManager.getInstance().isFeatureIncluded(context,"FEATURE_OFFLINE_DATA_FROM_USB");
                    if(is_partsCatalogDataIncluded) {
                        File documentFolder = getPartsDocFromSDCard((AppCompatActivity) context, documentId, sbTypeName);
                        return new File(documentFolder.getAbsolutePath() + "/");
                    }
                }
                String id = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
                return new File(context.getFilesDir() + "/." + sbTypeName + "/" + id + "/" + documentId + "/");
            } else {
                System.out.println("CouchHandler class ----- getOutputDirectoryPath ----- null");
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With the USB data feature the root comes from getPartsDirFromSDCard, which for names other
     * than Parts_catalog and Knowledge still gives the internal path; without it, the internal
     * path is built here.
     */
    public File getSBTypeDirectory(String sbTypeName, Context context) {
        try {
            if (sbTypeName != null && context != null) {
                if(AccessControlManager.getInstance().isFeatureIncluded(context,"FEATURE_OFFLINE_DATA_FROM_USB")){
                    return getPartsDirFromSDCard(context,sbTypeName);
                }else {
                    String id = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
                    return new File(context.getFilesDir() + "/." + sbTypeName + "/" + id + "/");
                }
            } else {
                System.out.println("CouchHandler class ----- getSBTypeDirectory ----- null");
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both branches give the same result as getSBTypeDirectory; null arguments give null.
     */
    public File getSBTypeDirectorySDCard(String sbTypeName, Context context) {
        try {
            File outputDirectory = null;
            if (sbTypeName != null && context != null) {
                if(AccessControlManager.getInstance().isFeatureIncluded(context,"FEATURE_OFFLINE_DATA_FROM_USB")){
                        return getPartsDirFromSDCard(context,sbTypeName);
                }else{
                     outputDirectory = getSBTypeDirectory(sbTypeName,context);

                }
            } else {
                System.out.println("CouchHandler class ----- getSBTypeDirectory ----- null");
                return outputDirectory;
            }
            return outputDirectory;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


 /**
  * Picks a document's content path in priority order. First, a media-pack database path plus
  * offlineFileUrl, with the path cut at its last ".db": "/x/pack.db" and "a/b.pdf" give
  * "/x/pack/a/b.pdf". Next, the database path alone. Then PARTS_CATALOG from the volume when the
  * SD-card flag is set and offline, Knowledge from the volume with the USB feature, and finally
  * the internal per-user path. The first two results have no trailing separator; the others have
  * one.
  */
 public String getOutputDirectoryPath(Document document, String sbTypeName, String documentId, Context context) {
        try {
            // KC_MEDIA_PACK_DB_NAME is only tested for presence; its value is not used.
            if(document != null && document.getProperty("KC_MEDIA_PACK_DB_NAME") != null && document.getProperty("KC_MEDIA_PACK_DB_PATH") != null && document.getProperty("offlineFileUrl") != null)
            {
                String mediaPackDbPath = document.getProperty("KC_MEDIA_PACK_DB_PATH").toString();
                String documentPath = "";
                if(mediaPackDbPath.contains(".db")){
                    documentPath = mediaPackDbPath.substring(0, mediaPackDbPath.lastIndexOf(".db"))+"/"+ document.getProperty("offlineFileUrl").toString();
                }else {
                    documentPath = mediaPackDbPath+"/"+ document.getProperty("offlineFileUrl").toString();
                }
                return new File(documentPath).getAbsolutePath();
            }else if(document != null && document.getProperty("KC_MEDIA_PACK_DB_NAME") != null && document.getProperty("KC_MEDIA_PACK_DB_PATH") != null){
                String mediaPackDbPath = document.getProperty("KC_MEDIA_PACK_DB_PATH").toString();
                return new File(mediaPackDbPath).getAbsolutePath();
            }else if(loadPartsCatalogFromSDCard &&!ConnectionManager.getInstance().isInternetAvailable(context) && sbTypeName != null && sbTypeName.equalsIgnoreCase("PARTS_CATALOG")) {
                    File partsCatalogFolder = getPartsDocFromSDCard((AppCompatActivity)context,documentId,sbTypeName);
                    return partsCatalogFolder.getAbsolutePath()+"/";
            }else if(sbTypeName != null && !sbTypeName.equalsIgnoreCase("PARTS_CATALOG")) {
                boolean is_partsCatalogDataIncluded = AccessControlManager.getInstance().isFeatureIncluded(context,"FEATURE_OFFLINE_DATA_FROM_USB");
                if(is_partsCatalogDataIncluded && sbTypeName.equalsIgnoreCase("Knowledge")) {
                     File documentFolder = getPartsDocFromSDCard((AppCompatActivity)context,documentId,sbTypeName);
                    return documentFolder.getAbsolutePath()+"/";
                }
            }
            if (sbTypeName != null && documentId != null && context != null) {
                String id = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
                File outputDirectory = new File(context.getFilesDir() + "/." + sbTypeName + "/" + id + "/" + documentId + "/");
                return outputDirectory.toString() + File.separator;
            } else {
                System.out.println("CouchHandler class ----- getOutputPathDirectory ----- null");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same rules as the four-argument overload without the media-pack cases; a volume folder that
     * cannot be found throws and gives null.
     */
    public String getOutputDirectoryPath(String sbTypeName, String documentId, Context context) {
        try {
            if(loadPartsCatalogFromSDCard &&!ConnectionManager.getInstance().isInternetAvailable(context) && sbTypeName != null && sbTypeName.equalsIgnoreCase("PARTS_CATALOG")) {
                File partsCatalogFolder = getPartsDocFromSDCard((AppCompatActivity)context,documentId,sbTypeName);
                return partsCatalogFolder.getAbsolutePath()+"/";
            }else if(sbTypeName != null && !sbTypeName.equalsIgnoreCase("PARTS_CATALOG") && sbTypeName.equalsIgnoreCase("Knowledge")) {
                boolean is_partsCatalogDataFromSDCardIncluded = AccessControlManager.getInstance().isFeatureIncluded(context,"FEATURE_OFFLINE_DATA_FROM_USB");
                if(is_partsCatalogDataFromSDCardIncluded) {
                    File knowledgeFolder = getPartsDocFromSDCard((AppCompatActivity)context,documentId,sbTypeName);
                    return knowledgeFolder.getAbsolutePath()+"/";
                }
            }
            if (sbTypeName != null && documentId != null && context != null) {
                String id = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
                File outputDirectory = new File(context.getFilesDir() + "/." + sbTypeName + "/" + id + "/" + documentId + "/");
                return outputDirectory.toString() + File.separator;
            } else {
                System.out.println("CouchHandler class ----- getOutputPathDirectory ----- null");
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * True only when the resolved content directory exists and has at least one entry. Here name
     * is the source type and id the document id, and the path may lie on the removable volume. A
     * null path or any exception gives false.
     */
    public boolean isDocumentContentDownloaded(Context context, String id, String name) {
        try {
            if (context != null && id != null && name != null) {
                String directory = getOutputDirectoryPath(name, id, context);
                File file = new File(directory);
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        if (files.length == 0) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                System.out.println("CouchHandler class ----- isDocumentContentDownloaded ----- null");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Scans the whole map without stopping, so the last inserted entry whose source name matches
     * ignoring case wins; with distinct keys, "sb_knowledge_center" resolves to the
     * guided-solutions entity. Before the map is built it returns null.
     */
    public String getEntityNameFromSBName(String sbName){
        try {
            String entityName = null;
            if(entityNamesnTypesList != null){
                Set<String> key = entityNamesnTypesList.keySet();
                Iterator<String> iterator = key.iterator();
                while (iterator.hasNext()) {
                    Object keyObject = iterator.next();
                    List<String> valuesList = entityNamesnTypesList.get(keyObject);
                    String mappedSBName = valuesList.get(0).toString();
                    if(mappedSBName.equalsIgnoreCase(sbName)) {
                        System.out.println("EntityName of " + sbName + "is "+ keyObject.toString());
                        entityName = keyObject.toString();
                    }
                }
            }
            return entityName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the first entity whose type value equals docType ignoring case; entries with fewer
     * than two values are skipped, and a null docType gives null.
     */
    public String getEntityNameFromDocType(String docType){
        String entityName = null;
        try {
            if(docType != null) {
                if (entityNamesnTypesList != null) {
                    Set<String> key = entityNamesnTypesList.keySet();
                    Iterator<String> iterator = key.iterator();
                    while (iterator.hasNext()) {
                        Object keyObject = iterator.next();
                        if (entityNamesnTypesList.get(keyObject) != null && entityNamesnTypesList.get(keyObject).size() > 1) {
                            String docTypeName = entityNamesnTypesList.get(keyObject).get(1).toString();
                            if (docTypeName.equalsIgnoreCase(docType)) {
                                entityName = keyObject.toString();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityName;
    }

    /**
     * Returns the source name of the first entry whose type value equals sbType ignoring case,
     * with type "ko" always mapped to "sb_knowledge_center". A null sbType matches nothing, and
     * entries whose type value is null are skipped.
     */
    public String getSBNameFromSBType(String sbType){
        try {
            String sbName = null;
            if(entityNamesnTypesList != null) {
                Set<String> key = entityNamesnTypesList.keySet();
                Iterator<String> iterator = key.iterator();
                while (iterator.hasNext()) {
                    Object keyObject = iterator.next();
                   if(entityNamesnTypesList != null && entityNamesnTypesList.size() > 0 && entityNamesnTypesList.get(keyObject) != null && entityNamesnTypesList.get(keyObject).get(1) != null){
                       String mappedSBType = entityNamesnTypesList.get(keyObject).get(1).toString();
                       if (mappedSBType.equalsIgnoreCase(sbType)) {
                           System.out.println("SBName of " + sbType + "is "+ entityNamesnTypesList.get(keyObject).get(0).toString());
                           if(sbType.equalsIgnoreCase("ko")){
                               return "sb_knowledge_center";
                           }else {
                               return entityNamesnTypesList.get(keyObject).get(0).toString();
                           }
                       }
                   }
                }
            }
            return sbName;
        } catch (Exception e) {
            e.printStackTrace();
        }
            return null;
    }

  /**
   * Reverse of getSBNameFromSBSrc-style lookups: returns the type value of the last entry whose
   * source name matches, e.g. the last of the several "sb_knowledge_center" entries. If an
   * exception occurs, the value found so far is returned.
   */
  public String getSBTypeNameFromSBSrc(String sbSrc){
      String sbTypeName = null;
      try {
          if (entityNamesnTypesList != null) {
              Set<String> key = entityNamesnTypesList.keySet();
              Iterator<String> iterator = key.iterator();
              while (iterator.hasNext()) {
                  Object keyObject = iterator.next();
                  String mappedSBType = entityNamesnTypesList.get(keyObject).get(0).toString();
                  if (mappedSBType.equalsIgnoreCase(sbSrc)) {
                      System.out.println("SBTypeName of " + sbSrc + "is " + entityNamesnTypesList.get(keyObject).get(1).toString());
                      sbTypeName = entityNamesnTypesList.get(keyObject).get(1).toString();
                  }
              }
          }
      } catch (Exception ex) {
          ex.printStackTrace();
      }
      return sbTypeName;
  }

    /**
     * Compares ids ignoring case; String.valueOf turns a missing id into "null", so such documents
     * are compared as that text.
     */
    public Document getDocumentIfExist(String sbTypeId, String sbName) {

        if (sbTypeId != null && sbName != null) {
            List<Document> documentsList = getSBDocuments(sbName);
            if (documentsList != null) {
                for (Document d : documentsList) {
                    if (sbTypeId.equalsIgnoreCase(String.valueOf(d.getProperty("id")))) {
                        return d;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks for a document with id "<sbTypeId>_PART_CTG" in the parts-catalog view; documentsList
     * is only checked for null and not searched.
     */
    public boolean isDocumentExist(String sbTypeId, List<Document> documentsList) {

        boolean isExist = false;
        if (sbTypeId != null && documentsList != null) {
            Document document = couchDBManager.getDocumentByID(sbTypeId + "_" + "PART_CTG", getCouchDatabase(), getCouchDBView("SB_PARTS_CATALOG"));
            if(document != null)
                isExist = true;
            }
        return isExist;
    }


    /**
     * Case-insensitive key scan that keeps the last match; a missing entity or an unbuilt map
     * gives null.
     */
    public String getSBTypeValueFromEntityName(String entityName){
        try {
            String sbTypeValue = null;
            if ((entityName != null && !entityName.isEmpty()) && (entityNamesnTypesList != null)) {
                Set<String> key = entityNamesnTypesList.keySet();
                Iterator<String> iterator = key.iterator();
                while (iterator.hasNext()) {
                    Object keyObject = iterator.next();
                    if (entityName.equalsIgnoreCase(keyObject.toString())) {
                        System.out.println("SBTypeValue of " + entityName + "is " + entityNamesnTypesList.get(keyObject).get(1).toString());
                        sbTypeValue = entityNamesnTypesList.get(keyObject).get(1).toString();
                    }
                }
            }
            return sbTypeValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public boolean isDataBaseCreated() {
        return isDataBaseCreated;
    }

    public void setDataBaseCreated(boolean dataBaseCreated) {
        isDataBaseCreated = dataBaseCreated;
    }

    /**
     * Rebuilds the entity map from scratch. Keys are "searchentity"-style values read from asset
     * properties files, and values pair a source name with a type value from couchDBProperties, so
     * loadCouchDBProperties must run first; otherwise the first type getter throws and the map is
     * left empty. Null keys are allowed, and several null keys collapse into one entry.
     */
    public void mapEntitiesAndSBNames(AppCompatActivity context) {

        try {
            if (entityNamesnTypesList == null) {
                entityNamesnTypesList = new LinkedHashMap<>();
            } else {
                entityNamesnTypesList.clear();
            }
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "fault_codes_entity_type.properties", "searchentity"), Arrays.asList("sb_faults", getCouchDBFaultCodesTypeValue()));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "operator_manual_entity_type.properties", "searchentity"), Arrays.asList("sb_operatormanuals", getCouchDBOperatorManualTypeValue()));
            // Service bulletins are mapped to the "sb_knowledge_center" source, so a source lookup
            // for "sb_servicebulletins" finds no entry.
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "service_bulletins_entity_type.properties", "searchentity"), Arrays.asList("sb_knowledge_center", getCouchDBServiceBulletinsTypeValue()));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "workshop_manual_entity_type.properties", "searchentity"), Arrays.asList("sb_workshopmanuals", getCouchDBWorkshopManualValue()));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "assembly_instructions_entity_type.properties", "searchentity"), Arrays.asList("sb_assembly_instructions", getCouchDBAssemblyInstructionsTypeValue()));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity"), Arrays.asList("sb_knowledge_center", getCouchDBKCTypeValue()));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_ko.properties", "searchentity"), Arrays.asList("sb_knowledge_center", getCouchDBKnowledgeKOTypeValue()));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "kc_videos.properties", "searchentity"), Arrays.asList("sb_knowledge_center", getCouchDBKCVideoTypeValue()));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "kc_all_docs.properties", "searchentity"), Arrays.asList("sb_knowledge_center", getCouchDBKCAllDocsTypeValue()));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "guided_solutions_entity_type.properties", "searchentity"), Arrays.asList("sb_knowledge_center", getCouchDBKCGuidedDocsTypeValue()));

            // Knowledge sub-types use generic keys, e.g. "SB_DM" reads COUCHDB_SB_DM_TYPE_VALUE.
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity_sr_ko"), Arrays.asList("SB_SR_KO",  getCouchDBTypeValue("SB_SR_KO")));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity_dm"), Arrays.asList("SB_DM",  getCouchDBTypeValue("SB_DM")));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity_frs"), Arrays.asList("SB_FRS",  getCouchDBTypeValue("SB_FRS")));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity_sdb"), Arrays.asList("SB_SDB",  getCouchDBTypeValue("SB_SDB")));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity_b"), Arrays.asList("SB_B",  getCouchDBTypeValue("SB_B")));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity_dt"), Arrays.asList("SB_DT",  getCouchDBTypeValue("SB_DT")));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity_kesn"), Arrays.asList("SB_KESN",  getCouchDBTypeValue("SB_KESN")));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity_m"), Arrays.asList("SB_M",  getCouchDBTypeValue("SB_M")));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity_mkt"), Arrays.asList("SB_MKT",  getCouchDBTypeValue("SB_MKT")));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity_msi"), Arrays.asList("SB_MSI",  getCouchDBTypeValue("SB_MSI")));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity_p"), Arrays.asList("SB_P",  getCouchDBTypeValue("SB_P")));
            entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "knowledge_entity_type.properties", "searchentity_tf"), Arrays.asList("SB_TF",  getCouchDBTypeValue("SB_TF")));

            // Extra knowledge sub-types are added only when this client feature flag is on.
            if(AccessControlManager.getInstance().isFeatureIncluded(context,"FEATURE_ELECTROLUX_CLIENT")) {
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_engine_guides"), Arrays.asList("SB_ENERGY_GUIDES", getCouchDBTypeValue("SB_ENERGY_GUIDES")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_internal_service_flashes"), Arrays.asList("SB_INTERNAL_SERVICE_FLASHES", getCouchDBTypeValue("SB_INTERNAL_SERVICE_FLASHES")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_owner_guide"), Arrays.asList("SB_OWNER_GUIDE", getCouchDBTypeValue("SB_OWNER_GUIDE")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_product_specification_sheets"), Arrays.asList("SB_PRODUCT_SPECIFICATION_SHEETS", getCouchDBTypeValue("SB_PRODUCT_SPECIFICATION_SHEETS")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_service_flash"), Arrays.asList("SB_SERVICE_FLASH", getCouchDBTypeValue("SB_SERVICE_FLASH")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_service_manuals"), Arrays.asList("SB_SERVICE_MANUALS", getCouchDBTypeValue("SB_SERVICE_MANUALS")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_service_news"), Arrays.asList("SB_SERVICE_NEWS", getCouchDBTypeValue("SB_SERVICE_NEWS")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_service_tips"), Arrays.asList("SB_SERVICE_TIPS", getCouchDBTypeValue("SB_SERVICE_TIPS")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_tech_data_sheet"), Arrays.asList("SB_TECH_DATA_SHEET", getCouchDBTypeValue("SB_TECH_DATA_SHEET")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_training"), Arrays.asList("SB_TRAINING", getCouchDBTypeValue("SB_TRAINING")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_user_interface_guides"), Arrays.asList("SB_USER_INTERFACE_GUIDES", getCouchDBTypeValue("SB_USER_INTERFACE_GUIDES")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_user_interface_instructions"), Arrays.asList("SB_USER_INTERFACE_INSTRUCTIONS", getCouchDBTypeValue("SB_USER_INTERFACE_INSTRUCTIONS")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_wire_diagrams"), Arrays.asList("SB_WIRE_DIAGRAMS", getCouchDBTypeValue("SB_WIRE_DIAGRAMS")));
                entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(context, "electrolux_kc_entity_type.properties", "searchentity_videos"), Arrays.asList("SB_VIDEOS", getCouchDBTypeValue("SB_VIDEOS")));
                System.out.println("arun===mapsize" + entityNamesnTypesList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive key lookup, unlike the case-insensitive scan in
     * getSBTypeValueFromEntityName; null when the entity or its source name is missing.
     */
    public String getSBNameFromEntityName(String entityName){
        String sbName = null;
        if (entityName != null && !entityName.isEmpty()) {
            if(entityNamesnTypesList != null && entityNamesnTypesList.size() > 0 && entityNamesnTypesList.get(entityName) != null && entityNamesnTypesList.get(entityName).size() > 0 && entityNamesnTypesList.get(entityName).get(0) != null) {
                System.out.println("arun===checking map" + entityNamesnTypesList.get(entityName).get(0).toString());
                 sbName = entityNamesnTypesList.get(entityName).get(0);
            }
        }
        return sbName;
    }

    /**
     * Saves one revision per attachment, each built on the current revision after the previous
     * save, so three attachments produce three revisions. An exception stops the loop and keeps
     * the attachments already saved.
     */
    public void saveAttachmentsToDoc(Document document, List<CouchAttachment> attachmentList) {

        try {
            if (document != null && attachmentList != null && attachmentList.size() > 0) {
                for (int i = 0; i < attachmentList.size(); i++) {
                    UnsavedRevision newRevision = document.getCurrentRevision().createRevision();
                    newRevision.setAttachment(attachmentList.get(i).getFileName(), attachmentList.get(i).getMimeType(), attachmentList.get(i).getInputStream());
                    newRevision.save();
                }
            }

        } catch (Exception ex) {
            System.out.println("raj Exception in saveAttachmentsToDoc: " + ex);
        }
    }

    /**
     * Wraps each attachment's name, content type and content stream. The return inside finally
     * means an exception still yields the list built so far; null only for a null document. The
     * opened streams go to the caller.
     */
    public List<CouchAttachment> getAttachmentsForDoc(Document document) {

        List<CouchAttachment> couchAttachmentList = null;

        if (document != null) {
            couchAttachmentList = new ArrayList<>();
            try {
                List<Attachment> documentAttachmentList = document.getCurrentRevision().getAttachments();
                if (documentAttachmentList != null && documentAttachmentList.size() > 0) {

                    for (int i = 0; i < documentAttachmentList.size(); i++) {
                        CouchAttachment couchAttachment = new CouchAttachment();
                        couchAttachment.setFileName(documentAttachmentList.get(i).getName());
                        couchAttachment.setMimeType(documentAttachmentList.get(i).getContentType());
                        couchAttachment.setInputStream(documentAttachmentList.get(i).getContent());
                        couchAttachmentList.add(couchAttachment);
                    }
                }


            } catch (Exception e) {
                System.out.println("raj bb Exception: " + e);
            } finally {
                return couchAttachmentList;
            }
        }

        return null;
    }

    /**
     * All removals go into one new revision, saved once at the end; an exception before the save
     * keeps every attachment.
     */
    public void deleteAttachmentsFromDoc(Document document, List<String> deleteAttachmentList) {

        if (document != null && deleteAttachmentList != null) {
            try {
                UnsavedRevision newRevision = document.getCurrentRevision().createRevision();
                for (int i = 0; i < deleteAttachmentList.size(); i++) {
                    newRevision.removeAttachment(deleteAttachmentList.get(i));
                }
                newRevision.save();
            } catch (Exception ex) {
                System.out.println("raj Exception in deleteAttachmentsFromDoc: " + ex);
            }
        }
    }

    /**
     * Needs the USE_COUCHDB feature, then parses the asset list on every call. A direct,
     * case-insensitive name match with "yes" enables offline use. Umbrella names check their two
     * members instead: "SB_SERVICE" is enabled when either SB_SERVICE_ORDER or SB_SERVICE_QUOTE
     * says "yes". An entry with a null flag or name throws to the caller.
     */
    public boolean isOfflineEnableForSB(Context context,String sbSrcName){
        boolean isOfflineEnabled = false;
        if(sbSrcName != null  && !sbSrcName.isEmpty() && AccessControlManager.getInstance().isFeatureIncluded(context, "USE_COUCHDB")){
        String json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context,"offline_sb_list.json");
            if(json != null && !json.isEmpty()){
                Gson gson = new Gson();
                OfflineSbListObj offlineSbListObj= gson.fromJson(json, OfflineSbListObj.class);
                if(offlineSbListObj != null){
                    ArrayList<OfflineSB> offlineSBS = offlineSbListObj.getOfflineSbList();
                    if(offlineSBS != null && offlineSBS.size() > 0 ){
                        for(OfflineSB offlineSB : offlineSBS){
                            if(((offlineSB.getOfflineEnabled().equalsIgnoreCase("yes")) && offlineSB.getSbSrcName().toLowerCase().equalsIgnoreCase(sbSrcName.toLowerCase()))){
                                System.out.println("couchbasehandler offline enabled for :"+offlineSB.getSbSrcName());
                                isOfflineEnabled = true;
                                break;
                            }else {
                                // Umbrella names are checked against each entry that did not match
                                // directly.
                                if(sbSrcName.equalsIgnoreCase("SB_SUPPORT_MAIN")){
                                    if((offlineSB.getSbSrcName().equalsIgnoreCase("SB_PARTS_SUPPORT") || offlineSB.getSbSrcName().equalsIgnoreCase("SB_SUPPORT")) && offlineSB.getOfflineEnabled().equalsIgnoreCase("yes")){
                                        isOfflineEnabled = true;
                                        break;
                                    }
                                }else if(sbSrcName.equalsIgnoreCase("SB_SERVICE")){
                                    if((offlineSB.getSbSrcName().equalsIgnoreCase("SB_SERVICE_ORDER") || offlineSB.getSbSrcName().equalsIgnoreCase("SB_SERVICE_QUOTE")) && offlineSB.getOfflineEnabled().equalsIgnoreCase("yes")){
                                        isOfflineEnabled = true;
                                        break;
                                    }
                                }else if(sbSrcName.equalsIgnoreCase("SB_PARTS")){
                                    if((offlineSB.getSbSrcName().equalsIgnoreCase("SB_PARTS_CATALOG") || offlineSB.getSbSrcName().equalsIgnoreCase("SB_PARTS")) && offlineSB.getOfflineEnabled().equalsIgnoreCase("yes")){
                                        isOfflineEnabled = true;
                                        break;
                                    }
                                }else if(sbSrcName.equalsIgnoreCase("SB_INSPECTION_MAIN")){
                                    if((offlineSB.getSbSrcName().equalsIgnoreCase("SB_INSPECTION") || offlineSB.getSbSrcName().equalsIgnoreCase("SB_FORMS")) && offlineSB.getOfflineEnabled().equalsIgnoreCase("yes")){
                                        isOfflineEnabled = true;
                                        break;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        return  isOfflineEnabled;
    }


    /**
     * Returns the download URL of the first entry whose name matches ignoring case, whatever its
     * offline flag; a null sbSrcName throws.
     */
    public String getDownloadUrl(Context context,String sbSrcName){
        String downloadUrl = null;
        String json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "offline_sb_list.json");
        if(json != null && !json.isEmpty()){
            Gson gson = new Gson();
            OfflineSbListObj offlineSbListObj= gson.fromJson(json, OfflineSbListObj.class);
            if(offlineSbListObj != null){
                ArrayList<OfflineSB> offlineSBS = offlineSbListObj.getOfflineSbList();
                if(offlineSBS != null && offlineSBS.size() > 0 ){
                    for(OfflineSB offlineSB : offlineSBS) {
                        if (offlineSB.getSbSrcName().toLowerCase().equalsIgnoreCase(sbSrcName.toLowerCase())) {
                            System.out.println("couchbasehandler offline enabled for :" + offlineSB.getSbSrcName());
                            downloadUrl = offlineSB.getDownloadUrl();
                            break;
                        }
                    }
                }
            }
        }
        return downloadUrl;
    }

    /**
     * Same lookup as getDownloadUrl, returning the entry's attachment type instead.
     */
    public String getEntityAttachmentType(Context context,String sbSrcName){
        String attachmentType = null;
        String json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "offline_sb_list.json");
        if(json != null && !json.isEmpty()){
            Gson gson = new Gson();
            OfflineSbListObj offlineSbListObj= gson.fromJson(json, OfflineSbListObj.class);
            if(offlineSbListObj != null){
                ArrayList<OfflineSB> offlineSBS = offlineSbListObj.getOfflineSbList();
                if(offlineSBS != null && offlineSBS.size() > 0 ){
                    for(OfflineSB offlineSB : offlineSBS) {
                        if (offlineSB.getSbSrcName().toLowerCase().equalsIgnoreCase(sbSrcName.toLowerCase())) {
                            System.out.println("couchbasehandler offline enabled for :" + offlineSB.getSbSrcName());
                            attachmentType = offlineSB.getEntityAttachmentType();
                            break;
                        }
                    }
                }
            }
        }
        return attachmentType;
    }

    /**
     * Keeps only documents whose "<type dir>/<id>" folder exists, where the type comes from the
     * entity map and the dir from getSBTypeDirectory using the stored activity. Example: dir
     * "<filesDir>/.T/u1" and id "77" check "<filesDir>/.T/u1/77". Null or empty input gives null.
     */
    private List<Document> getFilteredDocs(List<Document> allDocs,String sbSrcName) {
        List<Document> filteredDocList = null;
        String sbTypeName = getInstance().getSBTypeNameFromSBSrc(sbSrcName);
        File sbTypeDirFile = getInstance().getSBTypeDirectory(sbTypeName,mActivity);
        if(allDocs != null && !allDocs.isEmpty()){
            filteredDocList = new ArrayList<>();
            for(Document document : allDocs){
                if(document != null) {
                    // The id must be a String; another type throws a ClassCastException out of
                    // getSBDocuments' try, which then returns null.
                    String docId = (String)document.getProperty("id");
                    String docPathStr  = sbTypeDirFile+"/"+docId;
                    File docFilePath = new File(docPathStr);
                    if(docFilePath.exists()){
                        filteredDocList.add(document);
                    }
                }
            }
        }
        return filteredDocList;
    }


    /**
     * Always the internal per-user directory, ignoring the USB data feature; null arguments give
     * null.
     */
    public File getSBTypeDirectoryInternal(String sbTypeName, Context context) {
        try {
            if (sbTypeName != null && context != null) {
                String id = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
                return new File(context.getFilesDir() + "/." + sbTypeName + "/" + id + "/");
            } else {
                System.out.println("CouchHandler class ----- getSBTypeDirectory internal ----- null");
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
