package com.selvimex.androidutils.localization;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.selvimex.Constants;
import com.selvimex.GetLocalizationCatalogListener;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.cache.CacheHandler;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.localization.ApplicationLabelEntity;
import com.selvimex.domain.localization.LocaleLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The localized labels, messages and catalogs of the user's language, loaded from the local
 * database (which the app data download fills). A code without a localized text gives the
 * caller's default text.
 */
public class LocalizationHelper {

    private static final LocalizationHelper INSTANCE = new LocalizationHelper();

    /** The local localization store; set by whoever opens it first. */
    public DataSource datasource;
    /** Label code to label. */
    public Map<String, LocaleLabel> labelsMap = new HashMap<>();
    /** Message code to message text. */
    public Map<String, String> localeMessagesMap = new HashMap<>();
    private List<CatalogItem> catalogsData = new ArrayList<>();

    private LocalizationHelper() {
    }

    public static LocalizationHelper getInstance() {
        return INSTANCE;
    }

    /** The localized text of a label code, or null. */
    public static String getLabelDisplayValue(String code) {
        LocaleLabel label = code == null || INSTANCE.labelsMap == null ? null : INSTANCE.labelsMap.get(code);
        if (label == null) {
            return null;
        }
        if (label.getName() != null && !label.getName().isEmpty()) {
            return label.getName();
        }
        return label.getDescription() != null && !label.getDescription().isEmpty() ? label.getDescription() : null;
    }

    /** The localized text of a message code, or null. */
    public static String getMessageDisplayValue(String code) {
        if (code == null || INSTANCE.localeMessagesMap == null) {
            return null;
        }
        String message = INSTANCE.localeMessagesMap.get(code);
        return message == null || message.isEmpty() ? null : message;
    }

    public String getLocaleString(String code, String defaultText) {
        String value = getLabelDisplayValue(code);
        return value != null ? value : defaultText;
    }

    public String getLocaleString(Context context, int codeRes, int defaultRes) {
        return getLocaleString(context.getString(codeRes), context.getString(defaultRes));
    }

    /** The label text with String.format arguments applied when there are any. */
    public String getLocaleString(Context context, String code, String defaultText, Object[] formatArgs) {
        String value = getLocaleString(code, defaultText);
        return value != null && formatArgs != null && formatArgs.length > 0 ? String.format(value, formatArgs) : value;
    }

    public String getLocaleMessage(String code, String defaultText) {
        String value = getMessageDisplayValue(code);
        return value != null ? value : defaultText;
    }

    public String getLocaleMessageString(String code, String defaultText) {
        return getLocaleMessage(code, defaultText);
    }

    /** The name of a catalog entry code in the user's language; the code itself when unknown. */
    public String getCatalogDisplayValue(String entryCode) {
        if (entryCode == null || catalogsData == null) {
            return entryCode;
        }
        for (CatalogItem item : catalogsData) {
            List<CatalogEntryCaches> entries = item == null ? null : item.getCatalogEntryCaches();
            if (entries == null) {
                continue;
            }
            for (CatalogEntryCaches entry : entries) {
                if (entry != null && entryCode.equalsIgnoreCase(entry.getEntryCode()) && entry.getEntryName() != null) {
                    return entry.getEntryName();
                }
            }
        }
        return entryCode;
    }

    public String getDefaultLanguageCode() {
        AppProperties properties = AppPropertiesHolder.getInstance().getAppProperties();
        String code = properties != null && properties.getClientProperties() != null
                ? properties.getClientProperties().getDefaultLanguageCode() : null;
        return code == null || code.isEmpty() ? "en" : code;
    }

    public String getDefaultCountryCode() {
        AppProperties properties = AppPropertiesHolder.getInstance().getAppProperties();
        String code = properties != null && properties.getClientProperties() != null
                ? properties.getClientProperties().getDefaultCountryCode() : null;
        return code == null || code.isEmpty() ? "US" : code;
    }

    /** Fills the label map from stored label rows (code to name and description). */
    public void setApplicationLabels(Context context, List<ApplicationLabelEntity> labels) {
        Map<String, LocaleLabel> map = new HashMap<>();
        for (ApplicationLabelEntity entity : labels) {
            LocaleLabel label = new LocaleLabel();
            label.setName(entity.getName());
            label.setDescription(entity.getDescription() != null ? entity.getDescription() : "");
            map.put(entity.getCode(), label);
        }
        labelsMap = map;
    }

    /** Fills the message map from stored message rows (code to short description). */
    public void setApplicationMessages(List<AppMessageEntity> messages) {
        Map<String, String> map = new HashMap<>();
        for (AppMessageEntity message : messages) {
            map.put(message.getCode(), message.getShortDesc());
        }
        localeMessagesMap = map;
    }

    public void setCatalogsData(List<CatalogItem> catalogs) {
        catalogsData = catalogs == null ? new ArrayList<CatalogItem>() : catalogs;
    }

    /** The list without repeated entries, first occurrences kept in order. */
    public List<String> removeDuplicatesFromList(List<String> list) {
        return list == null ? null : new ArrayList<>(new java.util.LinkedHashSet<>(list));
    }

    private DataSource openDataSource(Context context) {
        if (datasource == null) {
            datasource = new DataSource(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        if (!datasource.isOpen()) {
            datasource.open();
        }
        return datasource;
    }

    /** The stored label rows (the type is the store's key for labels). */
    public List<ApplicationLabelEntity> retrieveLabelsFromDB(Context context, String labelType) {
        return openDataSource(context).getLocaleLabels(context);
    }

    /** The stored message rows. */
    public List<AppMessageEntity> retrieveMsgsFromDB(Context context, String msgType) {
        return openDataSource(context).getLocaleMgs(context);
    }

    /** The stored catalogs. */
    public List<CatalogItem> retrieveCatalogsFromDB(Context context) {
        return openDataSource(context).getLocaleCatalogs(context);
    }

    /*
     * Download requests. Labels and messages are requested by code (a channelconnect.R.string
     * value); the request is an ApplicationLabelEntity / AppMessageEntity holding the list of
     * codes, and catalogs are requested by name in a CatalogNamesArray.
     */

    /** Loads the labels with these codes that are not loaded yet (the type is the store's "labels"). */
    public void getApplicationLabels(Context context, String labelType, List<String> labelCodes) {
        if (labelCodes == null || labelCodes.isEmpty()) {
            return;
        }
        if (labelsMap == null || labelsMap.isEmpty()) {
            List<ApplicationLabelEntity> stored = retrieveLabelsFromDB(context, labelType);
            if (stored != null && !stored.isEmpty()) {
                setApplicationLabels(context, stored);
            }
        }
        List<String> missing = new ArrayList<>();
        for (String code : removeDuplicatesFromList(labelCodes)) {
            if (code != null && (labelsMap == null || !labelsMap.containsKey(code))) {
                missing.add(code);
            }
        }
        if (!missing.isEmpty()) {
            CacheHandler.getInstance().downloadAppLabels(context, missing, null, false);
        }
    }

    /**
     * Makes sure the named catalogs are stored: the ones not stored yet are downloaded, and the
     * listener hears of the end when the download has answered (at once when all are stored).
     */
    public void getAppCatalogs(Context context, List<String> catalogNames, final GetLocalizationCatalogListener listener) {
        if (listener != null) {
            listener.OnLocalizationCatalogTaskStarted();
        }
        CatalogNamesArray missing = compareWithDBCatalogs(context,
                constructCatalogs(context, removeDuplicatesFromList(catalogNames)), retrieveCatalogsFromDB(context));
        if (missing.getCatalogNames().isEmpty()) {
            if (listener != null) {
                listener.OnLocalizationCatalogTaskCompleted();
            }
            return;
        }
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == Constants.INTENT_SERVICE_RESULT_RESULT_CODE && listener != null) {
                    listener.OnLocalizationCatalogTaskCompleted();
                }
            }
        };
        CacheHandler.getInstance().downloadAppCatalogs(context, missing.getCatalogNames(), receiver, false);
    }

    public CatalogNamesArray constructCatalogs(Context context, List<String> catalogNames) {
        CatalogNamesArray request = new CatalogNamesArray();
        request.setCatalogNames(catalogNames != null ? new ArrayList<>(catalogNames) : new ArrayList<String>());
        return request;
    }

    /** The names of the stored catalogs, as a request. */
    public CatalogNamesArray constructRequestForDBCatalogs(List<CatalogItem> storedCatalogs) {
        List<String> names = new ArrayList<>();
        if (storedCatalogs != null) {
            for (CatalogItem catalog : storedCatalogs) {
                if (catalog != null && catalog.getName() != null && !names.contains(catalog.getName())) {
                    names.add(catalog.getName());
                }
            }
        }
        CatalogNamesArray request = new CatalogNamesArray();
        request.setCatalogNames(names);
        return request;
    }

    /** The requested catalog names that are not among the stored catalogs. */
    public CatalogNamesArray compareWithDBCatalogs(Context context, CatalogNamesArray requested, List<CatalogItem> storedCatalogs) {
        List<String> stored = constructRequestForDBCatalogs(storedCatalogs).getCatalogNames();
        List<String> missing = new ArrayList<>();
        if (requested != null && requested.getCatalogNames() != null) {
            for (String name : requested.getCatalogNames()) {
                if (name != null && !stored.contains(name) && !missing.contains(name)) {
                    missing.add(name);
                }
            }
        }
        CatalogNamesArray request = new CatalogNamesArray();
        request.setCatalogNames(missing);
        return request;
    }

    /** Request entries for the given label codes. */
    public List<ApplicationLabelEntity> constructApplicationLabels(List<String> labelCodes) {
        List<ApplicationLabelEntity> labels = new ArrayList<>();
        if (labelCodes != null) {
            for (String code : labelCodes) {
                ApplicationLabelEntity label = new ApplicationLabelEntity();
                label.setCode(code);
                labels.add(label);
            }
        }
        return labels;
    }

    /** Request entries for the stored labels (to refresh them). */
    public List<ApplicationLabelEntity> getListOfApplicationLabels(Context context, List<ApplicationLabelEntity> storedLabels) {
        List<String> codes = new ArrayList<>();
        for (ApplicationLabelEntity label : storedLabels) {
            if (label.getCode() != null) {
                codes.add(label.getCode());
            }
        }
        return constructApplicationLabels(removeDuplicatesFromList(codes));
    }

    /** Request entries for the label codes that are not stored. */
    public List<ApplicationLabelEntity> compareLabelsWithDBList(List<String> labelCodes, List<ApplicationLabelEntity> storedLabels) {
        Set<String> stored = new HashSet<>();
        for (ApplicationLabelEntity label : storedLabels) {
            stored.add(label.getCode());
        }
        List<String> missing = new ArrayList<>();
        for (String code : labelCodes) {
            if (!stored.contains(code)) {
                missing.add(code);
            }
        }
        return constructApplicationLabels(missing);
    }

    /** The label request: the entries to fetch. */
    public ApplicationLabelEntity getApplicationLabelsEntity(Context context, List<ApplicationLabelEntity> labels) {
        ApplicationLabelEntity request = new ApplicationLabelEntity();
        request.setApplicationLabels(labels);
        return request;
    }

    /** Request entries for the given message codes. */
    public List<AppMessageEntity> constructApplicationMessages(List<String> messageCodes) {
        List<AppMessageEntity> messages = new ArrayList<>();
        if (messageCodes != null) {
            for (String code : messageCodes) {
                AppMessageEntity message = new AppMessageEntity();
                message.setCode(code);
                messages.add(message);
            }
        }
        return messages;
    }

    /** Request entries for the stored messages (to refresh them). */
    public List<AppMessageEntity> getListOfApplicationMsgs(Context context, List<AppMessageEntity> storedMessages) {
        List<String> codes = new ArrayList<>();
        for (AppMessageEntity message : storedMessages) {
            if (message.getCode() != null) {
                codes.add(message.getCode());
            }
        }
        return constructApplicationMessages(removeDuplicatesFromList(codes));
    }

    /** Request entries for the message codes that are not stored. */
    public List<AppMessageEntity> compareMsgsWithDBList(List<String> messageCodes, List<AppMessageEntity> storedMessages) {
        Set<String> stored = new HashSet<>();
        for (AppMessageEntity message : storedMessages) {
            stored.add(message.getCode());
        }
        List<String> missing = new ArrayList<>();
        for (String code : messageCodes) {
            if (!stored.contains(code)) {
                missing.add(code);
            }
        }
        return constructApplicationMessages(missing);
    }

    /** The message request: the entries to fetch. */
    public AppMessageEntity getAppMessageEntity(Context context, List<AppMessageEntity> messages) {
        AppMessageEntity request = new AppMessageEntity();
        request.setAppMessages(messages);
        return request;
    }
}
