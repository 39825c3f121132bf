package com.selvimex.localizationlabels;

import com.selvimex.domain.MizeResponse;

/**
 * Receives the label list of RetrieveLabels together with the type it was asked for.
 */
public interface RetrieveLabelListListener {
    void onRetrieveAllLabelsAsList(MizeResponse mizeResponse, String mtype);
}
