/*
 * Renders related-entity rows, each showing the entity type's catalog name and the entity id. The
 * constructor reads a JSON array from the domain at the field's mapModalKey attribute and converts
 * it with Gson into Relation objects. getView inflates one row per relation into a container.
 * Tapping an id hands a callback that opens that entity to Utils.CheckForDirtyDataAndReleaseLock,
 * together with the activity's domain string. The callback goes through showSelectedEntity, which
 * maps the entity type to a navigation target for SBNavUtils.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.ShowActionListner;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.SBNavUtils;
import com.selvimex.common.UIException;
import com.selvimex.domain.relatedentity.Relation;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MZRelatedEntityLineItemView extends MZDynamicView {


    AppCompatActivity mzContext;
    LayoutInflater mzInfalter;
    MZMetaField fieldObj;
    Typeface typeface;
    ArrayList<MZMetaAttrs> attrArr;
    /**
     * Reassigned for each row in getView, so afterwards they refer to the last row's views.
     */
    TextView re_lable_txt, re_entity_num_txt;
    MZDomainUtils domUtils;
    /**
     * Stays null when the domain holds no array at the key, and getView then returns an empty
     * container.
     */
    List<Relation> entityRelationList = null;

    public MZRelatedEntityLineItemView(AppCompatActivity activity, MZMetaField metaField, MZDomainUtils domUtils) {
        this.mzContext = activity;
        mzInfalter = (LayoutInflater) mzContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fieldObj = metaField;
        typeface = Typeface.createFromAsset(mzContext.getAssets(),
                "fonts/ccmize.ttf");
        attrArr = this.fieldObj.getAttrs();
        this.domUtils = domUtils;
        attrArr = this.fieldObj.getAttrs();
        // The key comes from the field's "mapModalKey" attribute; the parsed array is captured
        // once here, so later domain changes do not alter the rows.
        JSONArray readedObj = domUtils.getJSArrayValue(MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr));
        if (readedObj != null) {
            Gson gson = new Gson();
            entityRelationList = gson.fromJson(readedObj.toString(), new TypeToken<List<Relation>>() {
            }.getType());
        }
    }


    @Override
    public View getView(int posn) throws UIException {

        View retView = mzInfalter.inflate(R.layout.related_entity_line_item_view, null);
        LinearLayout mzRelentity = retView
                .findViewById(R.id.mzrelentity_line_view_layout);

        if (entityRelationList != null) {
            for (final Relation curRel : entityRelationList) {
                View MZRelatedEntityView = mzInfalter.inflate(R.layout.related_line_item_layout, null);
                re_lable_txt = MZRelatedEntityView.findViewById(R.id.re_lable_txt);
                re_entity_num_txt = MZRelatedEntityView.findViewById(R.id.re_entity_num_txt);

                // A relation without a type leaves the label as the layout sets it.
                if (curRel.getEntityType() != null) {
                    String entityTypeKey = curRel.getEntityType();
                    // The lookup uses the trimmed type. A missing or empty catalog name falls back
                    // to the raw type, so "Order" with no catalog entry shows "Order # ".
                    String entityType = CatalogUtils.getInstance().getNameFromCatalog(mzContext, "EntityType", entityTypeKey.trim());
                    if (entityType == null || entityType.isEmpty()) {
                        re_lable_txt.setText(curRel.getEntityType() + " # ");
                    } else {
                        re_lable_txt.setText(entityType + " # ");
                    }
                }

                // Built per row and capturing curRel, so each id opens its own entity. A null id
                // is passed as null rather than as text, so showSelectedEntity ignores it.
                final ShowActionListner showActionListner = new ShowActionListner() {
                    @Override
                    public void handleAction() {
                        showSelectedEntity(curRel.getEntityId() == null ? null : curRel.getEntityId() + "", curRel.getEntityType());
                    }
                };
                // Java string concatenation shows a null id as "null".
                re_entity_num_txt.setText(curRel.getEntityId() + "");
                re_entity_num_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // With no current domain the tap does nothing; otherwise opening the
                        // entity is handed over as showActionListner instead of being called here.
                        if (MZDataController.getInstance().getCurrentDomain() != null) {
                            try {
                                // The cast requires an MZBaseDyActivity context; any exception is
                                // logged.
                                Utils.getInstance().CheckForDirtyDataAndReleaseLock(mzContext, ((MZBaseDyActivity) mzContext).domObjJSonString, MZDataController.getInstance().getCurrentDomain(), showActionListner, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                mzRelentity.addView(MZRelatedEntityView);
            }
        }
        return retView;
    }

    /**
     * Does nothing when either argument is null or the type matches no case.
     */
    private void showSelectedEntity(String entityId, String entityType) {
        if (entityType != null && entityId != null) {
            switch (entityType) {
                case "InspectionForm":
                    // The "SB_INSPECTION" target is used only when this intent property is
                    // present.
                    Object activityFG = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND");
                    if (activityFG != null) {
                        new SBNavUtils().openItemFromSB(mzContext, "SB_INSPECTION", entityId, 3, "");
                        break;
                    }
                    // otherwise falls through and opens it as a service order
                case "ServiceOrder":

                    new SBNavUtils().openItemFromSB(mzContext, "SERVICE_ORDER", entityId, 3, null);
                    break;
                case "Order":
                    new SBNavUtils().openItemFromSB(mzContext, "PURCHASE_ORDER", entityId, 3, null);
                    break;
                case "Return":
                    new SBNavUtils().openItemFromSB(mzContext, "SB_RETURNS", entityId, 3, null);

                    break;
                case "ServiceQuote":
                    new SBNavUtils().openItemFromSB(mzContext, "SERVICE_QUOTE", entityId, 3, null);

                    break;
                // Support requests and product registrations pass "Draft" as the last argument.
                // Service orders, orders, returns and quotes pass null, and inspection forms pass
                // an empty string.
                case "SupportRequest":
                    new SBNavUtils().openItemFromSB(mzContext, "SB_SUPPORT", entityId, 3, "Draft");

                    break;
                case "ProductRegistration":
                    new SBNavUtils().openItemFromSB(mzContext, "SB_REGISTRATION", entityId, 3, "Draft");

                    break;
            }
        }
    }

}
