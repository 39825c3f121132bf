package com.selvimex.localizationlabels;

import com.selvimex.domain.MizeResponse;

/**
 * Receives the message list of RetrieveMessages together with the type it was asked for.
 */
public interface RetrieveMessagesListListener {
    void onRetrieveAllMessagesAsList(MizeResponse mizeResponse, String mtype);
}
