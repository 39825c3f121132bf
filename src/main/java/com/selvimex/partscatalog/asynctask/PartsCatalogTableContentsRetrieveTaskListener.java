/*
 * Callback contract for loading a catalog's table of contents: a start notice, integer progress,
 * and completion with the MizeResponse envelope that holds the contents.
 */
package com.selvimex.partscatalog.asynctask;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of PartsCatalogTableContentsRetrieveTask.
 */
public interface PartsCatalogTableContentsRetrieveTaskListener {
    void onPartsCatalogTableContentsRetrieveTaskStarted();

    void onPartsCatalogTableContentsRetrieveTaskProgress(int progress);

    void onPartsCatalogTableContentsRetrieveTaskCompleted(MizeResponse mizeResponse);
}
