package com.selvimex.businessentity;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;

/**
 * Callbacks of RetrieveBusinessEntity: the raw response, and the first item as a BusinessEntity
 * on success.
 */
public interface BusinessEntityListener {
    void onBusinessEntityTaskStarted();

    void onBusinessEntityTaskCompleted(MizeResponse mizeResponse);

    void onBusinessEntityTaskCompleted(BusinessEntity businessEntity);
}
