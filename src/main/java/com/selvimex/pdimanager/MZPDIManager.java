package com.selvimex.pdimanager;

import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * App-level settings served by the app server: the user's date formats and the help page URL.
 */
public class MZPDIManager {

    public static final String DATE_FORMAT_URL = "/locale/dateFormats";
    public static final String HELP_URL = "/help/url";

    MZPDIManager() {
    }

    /** POSTs {"locale":{"languageCode","countryCode"}}; items are the DateFormat entries. */
    public MizeResponse getUpdatedDateFormat(String localeJson) {
        MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(DATE_FORMAT_URL, "POST", null, localeJson);
        return new JSONParser<>().covertJsonToDomain(response.getData());
    }

    /** items[0] is the help page URL. */
    public MizeResponse getHelpUrl() {
        MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(HELP_URL, "GET", null, null);
        return new JSONParser<>().covertJsonToDomain(response.getData());
    }
}
