package com.selvimex.Locale;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of RetreiveLocales: the start of the locale request and its response.
 */
public interface LocaleListener {
    void onLocaleTaskStarted();

    void OnLocaleTaskCompleted(MizeResponse mizeResponse);
}
