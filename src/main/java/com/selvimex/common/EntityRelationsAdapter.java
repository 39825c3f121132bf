/*
 * Builds the rows of a list of Relation records, filling each freshly inflated card with the
 * related entity's type, code and id, the source entity's code, and a details line. When link
 * clicks are enabled and a reference entity type is given, the entity number and the source number
 * open the matching screen through showSelectedEntity, which maps an entity type to an SBNavUtils
 * target. If the hosting MZBaseDyActivity holds an entity lock and a current domain exists,
 * navigation is deferred: a ShowActionListner is handed to Utils.CheckForDirtyDataAndReleaseLock.
 * The click handlers cast the activity to MZBaseDyActivity, so the adapter relies on being hosted
 * by one.
 */
package com.selvimex.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.androidutils.ShowActionListner;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.relatedentity.Relation;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.List;

public class EntityRelationsAdapter extends ArrayAdapter<Relation> {

    /**
     * The same card layout is used by both constructors for every row.
     */
    private int rowLayout;
    private AppCompatActivity activity;
    private List<Relation> entityRelationList;
    /**
     * Links stay off unless the second constructor is used with flag true and a non-null
     * sbEntityType.
     */
    boolean isLinkClickable = false;
    String sbEntityType = null;

    /**
     * Display-only constructor: rows are filled but no click listeners are attached.
     */
    public EntityRelationsAdapter(AppCompatActivity context, List<Relation> sourceEntityList) {
        super(context, R.layout.related_entities_card_layout);
        this.activity = context;
        this.rowLayout = R.layout.related_entities_card_layout;
        this.entityRelationList = sourceEntityList;
    }

    /**
     * sbEntityType is compared case-insensitively with each relation's entity type to decide
     * whether a click opens the source side or the related side.
     */
    public EntityRelationsAdapter(AppCompatActivity context, List<Relation> sourceEntityList, boolean flag, String sbEntityType) {
        super(context, R.layout.related_entities_card_layout);
        this.activity = context;
        this.rowLayout = R.layout.related_entities_card_layout;
        this.entityRelationList = sourceEntityList;
        this.isLinkClickable = flag;
        this.sbEntityType = sbEntityType;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = activity.getLayoutInflater();

        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent yet.
        View rowView = inflater.inflate(this.rowLayout, parent, false);
        this.populateRow(rowView, position);
        return rowView;
    }

    // populates a single relation row and wires its entity links
    private void populateRow(View rowView, int position) {
        try {
            TextView txtEntityType = (TextView) rowView.findViewById(R.id.txtEntityType);
            TextView txtEntityNo = (TextView) rowView.findViewById(R.id.txtEntityNo);
            TextView txtSrcEntityType = (TextView) rowView.findViewById(R.id.txtSourceEntityType);
            TextView txtSrcEntityNo = (TextView) rowView.findViewById(R.id.txtSourceEntityNo);
            TextView txtEntityId = (TextView) rowView.findViewById(R.id.txtEntityId);
            TextView txtSrcEntityDetails = (TextView) rowView.findViewById(R.id.txtSourceEntityDetails);
            // Each label comes from LocalizationHelper with a string resource as the second
            // argument, looked up once per row.
            final String lb_src_entity_type = LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_LABEL_SOURCE_TYPE, R.string.STRING_SRC_TYPE);
            final String lb_src_entity_no = LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_LABEL_SOURCE_ENTITY_REF, R.string.STRING_SRC_ENTITY_REF);
            final String lb_src_entity_status = LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_LABEL_RELATION_STATUS, R.string.STRING_RELATION_STATUS);
            final String lb_message = LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_LABEL_MESSAGE, R.string.STRING_MSG);

            // With a null or empty list, no text is set, but the listener set-up below still runs.
            if (entityRelationList != null && entityRelationList.size() != 0) {

                if (entityRelationList.get(position).getEntityType() != null &&  entityRelationList.get(position).getEntityType() != null) {
                    // The entity type code is trimmed and looked up in the "EntityType" catalog.
                    // If no name is found, the raw code is shown, e.g. "Order" with no catalog
                    // name displays "Order # ".
                    String entityType = CatalogUtils.getInstance().getNameFromCatalog(activity, "EntityType", entityRelationList.get(position).getEntityType().trim());
                    if(entityType == null ||  entityType.isEmpty()){
                        txtEntityType.setText(entityRelationList.get(position).getEntityType() + " # ");
                    }
                    else {
                        txtEntityType.setText(entityType + " # ");
                    }
                }

                if (entityRelationList.get(position).getEntityCode() != null ) {
                    txtEntityNo.setText(entityRelationList.get(position).getEntityCode());
                }

                if (entityRelationList.get(position).getEntityId() != null) {
                    txtEntityId.setText(String.valueOf(entityRelationList.get(position).getEntityId()));
                }
                if (entityRelationList.get(position).getSourceEntityCode() != null && !entityRelationList.get(position).getSourceEntityCode().isEmpty()) {
                    // This view receives the source-reference label, and the trimmed source code
                    // goes in the number view beside it.
                    txtSrcEntityType.setText(lb_src_entity_no );
                    txtSrcEntityNo.setText(entityRelationList.get(position).getSourceEntityCode().trim());
                }

                // The details line is built piece by piece, and each absent or empty piece is
                // skipped. For example, source type "Claim" with a catalog name, status "Open" and
                // message "Done" gives "<type label> : <name> | <status label> : Open | <message
                // label> : Done".
                String detailsStr = "";
                if (entityRelationList.get(position).getSourceEntityType() != null && !entityRelationList.get(position).getSourceEntityType().isEmpty()) {
                    String srcEntityTypeCode = CatalogUtils.getInstance().getNameFromCatalog(activity, "EntityType", entityRelationList.get(position).getSourceEntityType().trim());
                    if(srcEntityTypeCode == null ||  srcEntityTypeCode.isEmpty()) {
                        detailsStr = lb_src_entity_type + " : " +  entityRelationList.get(position).getSourceEntityType().trim() + " | ";
                    }
                    else {
                        detailsStr = lb_src_entity_type + " : " + srcEntityTypeCode + " | ";
                    }
                }

                if (entityRelationList.get(position).getStatus() != null && !entityRelationList.get(position).getStatus().isEmpty()) {
                    detailsStr += lb_src_entity_status + " : " +  entityRelationList.get(position).getStatus().trim() + " | ";
                }

                if (entityRelationList.get(position).getMessage() != null && !entityRelationList.get(position).getMessage().isEmpty()) {
                    // The message piece has no trailing separator, so relation-type text added
                    // next follows it directly.
                    detailsStr += lb_message + " : " + entityRelationList.get(position).getMessage().trim() ;
                }
                if (entityRelationList.get(position).getEntityRelationType() != null && !entityRelationList.get(position).getEntityRelationType().isEmpty()) {
                    // A relation type of "COPY", in any case, shows the fixed text "Copy From";
                    // any other type is appended as stored.
                    if (entityRelationList.get(position).getEntityRelationType().equalsIgnoreCase("COPY")) {
                        detailsStr += "Source entity Type : Copy From" ;
                    } else {
                        detailsStr += "Source entity Type : " + entityRelationList.get(position).getEntityRelationType();

                    }
                }
                txtSrcEntityDetails.setText(detailsStr);
            }
            // Deferred navigation run after the dirty-data check. If the relation's entity type
            // equals sbEntityType, it opens the source entity; otherwise it opens the related
            // entity. Both branches first set isfromOtherEntityMap to true for the activity's
            // current entityId.
            final ShowActionListner showActionListner = new ShowActionListner() {
                @Override
                public void handleAction() {
                    if (entityRelationList.get(position) != null && entityRelationList.get(position).getEntityType() != null && entityRelationList.get(position).getEntityType().equalsIgnoreCase(sbEntityType)) {
                        ((MZBaseDyActivity)activity).isfromOtherEntityMap.put(((MZBaseDyActivity)activity).entityId,true);
                        showSelectedEntity(entityRelationList.get(position).getSourceEntityCode(), entityRelationList.get(position).getSourceEntityType());
                    } else if (entityRelationList.get(position) != null && entityRelationList.get(position).getEntityType() != null && !entityRelationList.get(position).getEntityType().equalsIgnoreCase(sbEntityType)) {
                        ((MZBaseDyActivity)activity).isfromOtherEntityMap.put(((MZBaseDyActivity)activity).entityId,true);
                        showSelectedEntity(entityRelationList.get(position).getEntityCode(), entityRelationList.get(position).getEntityType());
                    }
                }
            };
            // Both the entity number and the source number get listeners only when links are
            // enabled and sbEntityType is set.
            if (isLinkClickable && sbEntityType != null) {
                txtEntityNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a current domain and a lock, the choice is left to
                        // showActionListner. Without a lock, the related entity opens directly,
                        // and only when its type differs from sbEntityType. The direct path does
                        // not set isfromOtherEntityMap.
                        if (MZDataController.getInstance().getCurrentDomain() != null) {
                            try {
                                if (((MZBaseDyActivity) activity).entityLockInfo != null) {
                                    Utils.getInstance().CheckForDirtyDataAndReleaseLock(activity, ((MZBaseDyActivity) activity).domObjJSonString, MZDataController.getInstance().getCurrentDomain(), showActionListner, true);
                                } else if (entityRelationList.get(position) != null && entityRelationList.get(position).getEntityType() != null && !entityRelationList.get(position).getEntityType().equalsIgnoreCase(sbEntityType)) {
                                    showSelectedEntity(entityRelationList.get(position).getEntityCode(), entityRelationList.get(position).getEntityType());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no current domain, the same type check decides, and no lock is
                            // checked.
                            if (entityRelationList.get(position) != null && entityRelationList.get(position).getEntityType() != null && !entityRelationList.get(position).getEntityType().equalsIgnoreCase(sbEntityType)) {
                                showSelectedEntity(entityRelationList.get(position).getEntityCode(), entityRelationList.get(position).getEntityType());
                            }
                        }
                    }
                });
                txtSrcEntityNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the source number does nothing when its code equals the
                        // activity's entityId, ignoring case.
                        if(!((MZBaseDyActivity)activity).entityId.equalsIgnoreCase(entityRelationList.get(position).getSourceEntityCode())) {
                            if (MZDataController.getInstance().getCurrentDomain() != null) {
                                try {
                                    // With a lock, the choice is deferred to showActionListner.
                                    // Without one, both following branches open the source entity,
                                    // so any other source code opens.
                                    if (((MZBaseDyActivity) activity).entityLockInfo != null) {
                                        Utils.getInstance().CheckForDirtyDataAndReleaseLock(activity, ((MZBaseDyActivity) activity).domObjJSonString, MZDataController.getInstance().getCurrentDomain(), showActionListner, true);
                                    } else if (entityRelationList.get(position) != null && entityRelationList.get(position).getEntityType() != null && entityRelationList.get(position).getEntityType().equalsIgnoreCase(sbEntityType) &&
                                            entityRelationList.get(position).getEntityRelationType() != null && entityRelationList.get(position).getEntityRelationType().equalsIgnoreCase("COPY")) {
                                        showSelectedEntity(entityRelationList.get(position).getSourceEntityCode(), entityRelationList.get(position).getSourceEntityType());
                                    } else {
                                        showSelectedEntity(entityRelationList.get(position).getSourceEntityCode(), entityRelationList.get(position).getSourceEntityType());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With no current domain, the source opens only when the entity
                                // type matches sbEntityType and the relation type is "COPY".
                                if (entityRelationList.get(position) != null && entityRelationList.get(position).getEntityType() != null && entityRelationList.get(position).getEntityType().equalsIgnoreCase(sbEntityType)
                                        && entityRelationList.get(position).getEntityRelationType() != null && entityRelationList.get(position).getEntityRelationType().equalsIgnoreCase("COPY")) {
                                    showSelectedEntity(entityRelationList.get(position).getSourceEntityCode(), entityRelationList.get(position).getSourceEntityType());
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // An exception while filling the row is only printed, so getView still returns the
            // row, possibly partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // The count comes from the adapter's own list, 0 when it is null, because the list was not
        // given to ArrayAdapter.
        if (entityRelationList != null) {
            return entityRelationList.size();
        } else {
            return 0;
        }
    }

    /**
     * Maps an entity type string, matched case-sensitively, to a navigation target. A null id or
     * type, or a type not listed, does nothing.
     */
    public void showSelectedEntity(String selectedId, String selectedEntityType) {
        if (selectedEntityType != null && selectedId != null) {
            switch (selectedEntityType) {
                case "Order":
                    new SBNavUtils().openItemFromSB(activity, "PURCHASE_ORDER", selectedId,3, null);
                    break;

                case "ServiceQuote":
                    // Navigation to a service quote is suppressed when the feature
                    // "FEATURE_REMOVE_NAV_TO_SQ_FROM_INSP" is included for the activity.
                    if(!AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_REMOVE_NAV_TO_SQ_FROM_INSP"))
                        new SBNavUtils().openItemFromSB(activity, "SERVICE_QUOTE", selectedId,3, null);
                    break;

                case "Return":
                    new SBNavUtils().openItemFromSB(activity, "SB_RETURNS", selectedId,3, null);
                    break;

                case "ProductRegistration":
                    new SBNavUtils().openItemFromSB(activity, "SB_REGISTRATION", selectedId,3, "Draft");
                    break;

                case "SupportRequest":
                    new SBNavUtils().openItemFromSB(activity, "SB_SUPPORT", selectedId,3, "Draft");
                    break;

                case "InspectionForm":
                    // The inspection screen opens only when the intent property
                    // "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND" is present; an empty string is passed as
                    // the last argument.
                    if(Utils.getInstance().getIntentProperty(activity, "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND") !=null){
                        new SBNavUtils().openItemFromSB(activity,"SB_INSPECTION", selectedId,3, "");
                    } else {
                        // without a foreground target the inspection falls back to the service order screen
                        new SBNavUtils().openItemFromSB(activity, "SERVICE_ORDER", selectedId,3, null);
                    }
                    break;

                case "Claim":
                    new SBNavUtils().openItemFromSB(activity, "SB_WARRANTY", selectedId,3, "Draft");
                    break;

                case "ServiceOrder":
                   new SBNavUtils().openItemFromSB(activity, "SERVICE_ORDER", selectedId,3, null);
                    break;

                default:
                    break;
            }
        }
    }
}
