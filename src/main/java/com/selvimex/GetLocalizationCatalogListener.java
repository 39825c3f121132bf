package com.selvimex;

/**
 * Progress of loading the app's localized catalogs (LocalizationHelper#getAppCatalogs).
 */
public interface GetLocalizationCatalogListener {

    void OnLocalizationCatalogTaskStarted();

    void OnLocalizationCatalogTaskCompleted();
}
