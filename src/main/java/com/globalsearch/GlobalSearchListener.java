package com.globalsearch;

import com.selvimex.domain.MizeResponse;

/**
 * Progress of a global search (GloabalSearch#getSearchResult). The response items are HomeList rows.
 */
public interface GlobalSearchListener {

    void onSearchTaskStarted();

    void onSearchTaskCompleted(MizeResponse mizeResponse);
}
