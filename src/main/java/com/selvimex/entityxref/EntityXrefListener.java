package com.selvimex.entityxref;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.xref.EntityXRefResult;

import java.util.List;

/**
 * Results of EntityXrefAsynchTask: first the raw response, then (on success) its result list.
 */
public interface EntityXrefListener {
    void onEntityXrefCompleted(MizeResponse response);

    void onEntityXrefCompleted(List<EntityXRefResult> resultList);
}
