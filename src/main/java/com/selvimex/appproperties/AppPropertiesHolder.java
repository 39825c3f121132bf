package com.selvimex.appproperties;

import com.selvimex.domain.clientproperties.AppProperties;

/** The app properties of the running session (null before they are loaded and after logout). */
public class AppPropertiesHolder {

    private static final AppPropertiesHolder INSTANCE = new AppPropertiesHolder();

    private AppProperties appProperties;

    private AppPropertiesHolder() {
    }

    public static AppPropertiesHolder getInstance() {
        return INSTANCE;
    }

    public AppProperties getAppProperties() {
        return appProperties;
    }

    public void setAppProperties(AppProperties appProperties) {
        this.appProperties = appProperties;
    }
}
