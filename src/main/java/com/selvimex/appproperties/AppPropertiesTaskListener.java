package com.selvimex.appproperties;

import com.selvimex.domain.MizeResponse;

/** Receives the answer of the app properties call (null when there was none). */
public interface AppPropertiesTaskListener {
    void onRetrieveAppProperties(MizeResponse mizeResponse);
}
