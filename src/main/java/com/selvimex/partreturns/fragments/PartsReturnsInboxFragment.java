/*
 * Opens the return form for a new parts return. launchNew builds the domain from an asset template
 * and stamps the session's business entity on it as requester. It then passes the domain, the
 * returns smart block's meta and style, and a form template asset to PartsReturnsViewActivity,
 * marked IS_NEW.
 */
package com.selvimex.partreturns.fragments;

import android.content.Intent;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.components.inbox.MZInboxFragment;
import com.selvimex.partreturns.activity.PartsReturnsViewActivity;
import com.selvimex.partreturns.common.PartsReturnsSpecs;

import models.UserSessionInfo;

/**
 * Inbox of parts returns. "New" opens an empty return (newpartsreturn_domain.json, requested by
 * the session's business entity) in PartsReturnsViewActivity; records open through the smart
 * block's record screen.
 */
public class PartsReturnsInboxFragment extends MZInboxFragment {

    @Override
    protected void launchNew() {
        try {
            com.google.gson.JsonObject domain = new Gson().fromJson(CommonUtilities.getInstance()
                    .getJsonFromLoaddedAssets(getActivity(), "newpartsreturn_domain.json"), com.google.gson.JsonObject.class);
            // Gson gives null for a null or empty asset string, so an empty object is used in that
            // case.
            if (domain == null) {
                domain = new com.google.gson.JsonObject();
            }
            UserSessionInfo session = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
            // requester is added only when the session has a business entity. JsonObject.add
            // replaces any requester already present in the asset JSON.
            if (session != null && session.getBusinessEntity() != null) {
                com.google.gson.JsonObject requester = new com.google.gson.JsonObject();
                requester.addProperty("beCode", session.getBusinessEntity().getCode());
                requester.addProperty("beTypeCode", session.getBusinessEntity().getTypeCode());
                domain.add("requester", requester);
            }
            Intent intent = new Intent(getActivity(), PartsReturnsViewActivity.class);
            intent.putExtra("DOMAIN_OBJECT", domain.toString());
            // Meta and style are whatever PartsReturnsSpecs last stored. If they have not loaded
            // yet, Gson writes the string "null".
            intent.putExtra("META_JSON", new Gson().toJson(PartsReturnsSpecs.getInstance().partsReturnsSummaryMetaObj));
            intent.putExtra("BRANDING_JSON", new Gson().toJson(PartsReturnsSpecs.getInstance().compStyle));
            intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "parts_return_template.json"));
            intent.putExtra("IS_NEW", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
