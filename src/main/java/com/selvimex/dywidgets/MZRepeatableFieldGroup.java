/*
 * Abstract base for field groups whose rows repeat: it keeps the activity, field, domain utils,
 * alias map and section attributes for subclasses, and registers itself with the host activity
 * when it is built. Subclasses resolve values by key and open the last row. Both show methods
 * build an MZFieldGroupDetailsDialog, record it and its field on the activity, and then show it.
 * showDetails uses the activity's top-level slots. showFGDetails uses a separate pair of slots for
 * a nested group, so an inner dialog does not overwrite the outer one.
 */
package com.selvimex.dywidgets;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Field group whose rows repeat over a domain array. The group registers itself in the activity's
 * curRepFGMap under its mapModalKey; a row's fields open in an MZFieldGroupDetailsDialog.
 */
public abstract class MZRepeatableFieldGroup extends MZDynamicView {
    protected AppCompatActivity groupContext;
    protected MZMetaField groupField;
    protected MZDomainUtils groupDomUtils;
    protected HashMap<String, HashMap<String, String>> groupAliasAttrMap;
    protected ArrayList<MZMetaAttrs> groupSectionAttrs;
    public int tempIdNum;

    public MZRepeatableFieldGroup(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils,
                                  HashMap<String, HashMap<String, String>> aliasAttrMap, ArrayList<MZMetaAttrs> sectionAttrs) {
        this.groupContext = mzContext;
        this.groupField = fieldObj;
        this.groupDomUtils = domUtils;
        this.groupAliasAttrMap = aliasAttrMap;
        this.groupSectionAttrs = sectionAttrs;
        // With no field there is no key, and a null key skips registration, so such a group cannot
        // be found in curRepFGMap.
        String mapKey = fieldObj != null ? getMapKey(fieldObj) : null;
        // Only an MZBaseDyActivity host holds the map; with any other activity the group is built
        // but not registered.
        if (mapKey != null && mzContext instanceof MZBaseDyActivity) {
            ((MZBaseDyActivity) mzContext).curRepFGMap.put(mapKey, this);
        }
    }

    public abstract String getValueForKey(String key);

    public abstract String getValueForKey(String key, ArrayList<MZMetaAttrs> attrs);

    /**
     * Opens the row added last.
     */
    public abstract void openLastItem();

    public void showDetails(AppCompatActivity mzContext, MZMetaField fieldObj, MZMetaField[] fieldList,
                            MZDomainUtils domUtils, int dialogKey, String title) {
        MZFieldGroupDetailsDialog dialog = new MZFieldGroupDetailsDialog(mzContext, fieldObj, null);
        // The activity's slots are set before the dialog is shown, so the activity already points
        // at this dialog and field while it opens.
        if (mzContext instanceof MZBaseDyActivity) {
            ((MZBaseDyActivity) mzContext).showingFieldGroupDialog = dialog;
            ((MZBaseDyActivity) mzContext).curFieldGrp = fieldObj;
        }
        // Unlike showFGDetails, any exception thrown while showing propagates to the caller.
        dialog.showDetailsDailog(fieldList, domUtils, dialogKey, title);
    }

    /**
     * As showDetails, for a field group nested in a field group: it is tracked as the activity's
     * showingFGFieldGroupDialog / curFGFieldGrp.
     */
    public void showFGDetails(AppCompatActivity mzContext, MZMetaField fieldObj, MZMetaField[] fieldList,
                              MZDomainUtils domUtils, int dialogKey, String title) {
        MZFieldGroupDetailsDialog dialog = new MZFieldGroupDetailsDialog(mzContext, fieldObj, null);
        if (mzContext instanceof MZBaseDyActivity) {
            ((MZBaseDyActivity) mzContext).showingFGFieldGroupDialog = dialog;
            ((MZBaseDyActivity) mzContext).curFGFieldGrp = fieldObj;
        }
        // A failure while showing is printed and swallowed, but the activity slots set above keep
        // pointing at this dialog.
        try {
            dialog.showDetailsDailog(fieldList, domUtils, dialogKey, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
