package com.selvimex.common;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.partscatalog.BomItem;

/** Progress and result of loading the parts of a BOM item. */
public interface PartsCatalogPartDetailsTaskListener {

    void onPartsCatalogPartDetailsTaskStarted();

    void onPartsCatalogPartDetailsTaskProgress(int progress);

    void onPartsCatalogPartDetailsTaskCompleted(BomItem bomItem, MizeResponse mizeResponse);
}
