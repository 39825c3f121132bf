/*
 * Implements MZLocalizationManager as one shared instance. Its three calls post a JSON body to a
 * fixed relative path through ServiceManager and parse the reply into a MizeResponse.
 */
package com.selvimex.localizationapi;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.io.IOException;

/**
 * Posts the localization requests to the app server.
 */
public class MZLocalizationManagerImpl implements MZLocalizationManager {

    public static final String LABELS_URL = "/localization/labels";
    public static final String MESSAGES_URL = "/localization/messages";
    public static final String CATALOGS_URL = "/localization/catalogs";

    private static final MZLocalizationManager INSTANCE = new MZLocalizationManagerImpl();

    private MZLocalizationManagerImpl() {
    }

    public static MZLocalizationManager getMZLocalizationManager() {
        return INSTANCE;
    }

    @Override
    public MizeResponse getLocalizationLabels(String postString) {
        return post(LABELS_URL, postString);
    }

    @Override
    public MizeResponse getLocalizationMessages(String postString) {
        return post(MESSAGES_URL, postString);
    }

    @Override
    public MizeResponse getCatalogs(CatalogNamesArray catalogNamesArray) {
        try {
            // The catalog names are serialized to JSON here; if that fails, nothing is sent and
            // the caller gets null.
            return post(CATALOGS_URL, new JSONParser<>().convertDomainToJson(catalogNamesArray));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private MizeResponse post(String url, String body) {
        MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, body);
        // The whole response body is parsed into a MizeResponse, whichever of the three paths was
        // called.
        return new JSONParser<>().covertJsonToDomain(response.getData());
    }
}
