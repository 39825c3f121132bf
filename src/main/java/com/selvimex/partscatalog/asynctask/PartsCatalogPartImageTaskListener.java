/*
 * Callback contract for retrieving a part image: a start notice, integer progress updates, and the
 * final MizeResponse on completion.
 */
package com.selvimex.partscatalog.asynctask;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of PartsCatalogPartImageTask.
 */
public interface PartsCatalogPartImageTaskListener {
    void onPartsCatalogPartImageTaskStarted();

    void onPartsCatalogPartImageTaskProgress(int progress);

    void onPartsCatalogPartImageTaskCompleted(MizeResponse mizeResponse);
}
