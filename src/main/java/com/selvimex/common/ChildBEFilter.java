/*
 * Process-wide cache of the child business entities of the logged-in user's business entity.
 * setChildBETypeCodeSet records the session entity code and starts RetrieveChildBusinessEntity
 * with this object as listener; onChildBETaskCompleted then fills the type-code set and picks the
 * child whose code matches. getChildBETypeCodeSet returns null until that load completes, and
 * clears everything when the session entity has changed since.
 */
package com.selvimex.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.businessentity.ChildBEListener;
import com.selvimex.businessentity.RetrieveChildBusinessEntity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;

import java.util.HashSet;
import java.util.Set;

import models.UserSessionInfo;

/**
 * The child business entities of the session's business entity: their type codes, the child
 * that is the session entity itself, and the one the requests are made for (the same entity
 * until another is chosen).
 */
public class ChildBEFilter implements ChildBEListener {

    private static ChildBEFilter instance;

    private Set<String> childBETypeCodeSet;
    private BusinessEntity childBESameAsSessionBE;
    private BusinessEntity resBusinessEntity;
    /**
     * Code of the session entity the cached data belongs to; it is compared case-insensitively.
     */
    private String sessionBECode;

    public static synchronized ChildBEFilter getInstance() {
        if (instance == null) {
            instance = new ChildBEFilter();
        }
        return instance;
    }

    public Set<String> getChildBETypeCodeSet() {
        // Another session entity (a different user logged in) drops what was loaded for the
        // earlier one, so the caller loads the children again.
        UserSessionInfo session = CommonUtilities.getInstance().getUserSessionInfo(null);
        // Nothing is cleared before the first load, while sessionBECode is still null.
        if (sessionBECode != null && (session == null || session.getBusinessEntity() == null
                || !sessionBECode.equalsIgnoreCase(session.getBusinessEntity().getCode()))) {
            childBETypeCodeSet = null;
            childBESameAsSessionBE = null;
            resBusinessEntity = null;
        }
        return childBETypeCodeSet;
    }

    /** Loads the children of the session's business entity (code and typeCode). */
    public void setChildBETypeCodeSet(AppCompatActivity activity) {
        UserSessionInfo session = CommonUtilities.getInstance().getUserSessionInfo(activity);
        if (session == null || session.getBusinessEntity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("code", session.getBusinessEntity().getCode());
        bundle.putString("typeCode", session.getBusinessEntity().getTypeCode());
        String code = session.getBusinessEntity().getCode();
        // The chosen entity survives a reload for the same code; a new or null code drops it.
        if (code == null || !code.equalsIgnoreCase(sessionBECode)) {
            childBESameAsSessionBE = null;
            resBusinessEntity = null;
        }
        sessionBECode = code;
        // The result arrives later in onChildBETaskCompleted; until then the set keeps its earlier
        // value.
        new RetrieveChildBusinessEntity(this).getChildBusinessEntity(activity, bundle);
    }

    public BusinessEntity getChildBESameAsSessionBE() {
        return childBESameAsSessionBE;
    }

    public BusinessEntity getResBusinessEntity() {
        return resBusinessEntity;
    }

    @Override
    public void onChildBETaskStarted() {
    }

    @Override
    public void onChildBETaskCompleted(MizeResponse mizeResponse) {
        // A failed response or one without items keeps the previous set and choices.
        if (mizeResponse == null || mizeResponse.getItems() == null) {
            return;
        }
        Gson gson = new Gson();
        // Round-trips the generic items through Gson to get typed BusinessEntity objects.
        BusinessEntity[] children = gson.fromJson(gson.toJson(mizeResponse.getItems()), BusinessEntity[].class);
        Set<String> typeCodes = new HashSet<>();
        for (BusinessEntity be : children) {
            if (be == null) {
                continue;
            }
            if (be.getTypeCode() != null) {
                typeCodes.add(be.getTypeCode());
            }
            // When several children match, the last becomes childBESameAsSessionBE, while
            // resBusinessEntity takes the first unless one was already set.
            if (be.getCode() != null && be.getCode().equalsIgnoreCase(sessionBECode)) {
                childBESameAsSessionBE = be;
                if (resBusinessEntity == null) {
                    resBusinessEntity = be;
                }
            }
        }
        // Assigned after the loop, so the set is replaced in one step.
        childBETypeCodeSet = typeCodes;
    }
}
