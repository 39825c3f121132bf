/*
 * Turns meta fields into widgets, choosing the widget class by the field's type. Each case builds
 * its widget from the context, the field and domUtils and returns that widget's getView, mostly
 * called with the position-based id. Buttons are built directly and hand their clicks to
 * MZActivity_Edit_SO.performButtonClick. The field-group and tag widgets are also stored on the
 * activity, where a later widget of the same kind replaces an earlier one. addFields walks a field
 * array and adds every view that builds.
 */
package com.selvimex.dywidgets;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;

/**
 * Builds the widgets of meta fields by field type (compared ignoring case). Unknown types get a
 * labelled text field.
 */
public class MZDynamicViewContainer {
    private final AppCompatActivity mzContext;
    private final MZDomainUtils domUtils;
    private final MZSectionFragment sectionFragment;

    public MZDynamicViewContainer(AppCompatActivity mzContext, MZDomainUtils domUtils, MZSectionFragment sectionFragment) {
        this.mzContext = mzContext;
        this.domUtils = domUtils;
        this.sectionFragment = sectionFragment;
    }

    /**
     * Adds one view per field; view ids are baseIndex + position. A field that fails to build is
     * skipped.
     */
    public void addFields(LinearLayout parent, MZMetaField[] fields, int baseIndex, ArrayList<MZMetaAttrs> sectionAttrs) {
        // A null array adds nothing; ids run from baseIndex upward, so a base of 300 gives 300,
        // 301, 302.
        for (int i = 0; fields != null && i < fields.length; i++) {
            // The catch is per field, so one failing widget is printed and skipped while later
            // fields still build.
            try {
                View view = getFieldView(fields[i], baseIndex + i, sectionAttrs);
                if (view != null) {
                    parent.addView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public View getFieldView(final MZMetaField field, int index, ArrayList<MZMetaAttrs> sectionAttrs) throws Exception {
        // Lower-casing lets "Date" and "DATE" match the same case; a null type becomes "" and ends
        // in the default text field.
        String type = field.getType() != null ? field.getType().toLowerCase() : "";
        // Null when the context is not an MZBaseDyActivity; the activity registrations below are
        // then skipped.
        MZBaseDyActivity activity = mzContext instanceof MZBaseDyActivity ? (MZBaseDyActivity) mzContext : null;
        switch (type) {
            case "button":
                Button button = new Button(mzContext);
                button.setId(index);
                button.setAllCaps(false);
                button.setText(MZDynamicView.getLabelText(field));
                button.setTag(field);
                // Two keyed tags carry the actionModalKey and tag attributes, either of which may
                // be null, on the view handed to performButtonClick.
                button.setTag(R.id.mzbtn, MZDomainUtils.getValueFrmAttrs("actionModalKey", field.getAttrs()));
                button.setTag(R.id.mzbtn_parent_layout, MZDomainUtils.getValueFrmAttrs("tag", field.getAttrs()));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On any other screen the button does nothing when tapped.
                        if (mzContext instanceof MZActivity_Edit_SO) {
                            ((MZActivity_Edit_SO) mzContext).performButtonClick(v);
                        }
                    }
                });
                return button;
            // Date and datetime fields share one widget.
            case "date":
            case "datetime":
                return new MZDateTimeView(mzContext, field, domUtils).getView(index);
            case "lookup":
                return new MZLookupView(mzContext, field, domUtils).getView(index);
            case "twinlookup":
                return new MZTwinLookUp(mzContext, field, domUtils).getView(index);
            case "contact":
                return new MZContactView(mzContext, field, domUtils).getView(index);
            case "claimlinks":
                return new MZClaimLinksView(mzContext, field, domUtils).getView(index);
            case "attachments":
                return new MZAttachmentsView(mzContext, field, domUtils).getView(index);
            case "signature":
                return new MZMetaSignatureView(mzContext, field, domUtils).getView(index);
            case "texticon":
                return new MZEditTextWithIcon(mzContext, field, domUtils).getView(index);
            case "beedit":
                return new MZBusinessEntityEdit(mzContext, field, domUtils).getView(index);
            case "fieldgroup":
                // The group takes the field's attribute map and the section's attributes, and the
                // activity keeps only the group built last.
                NewMzRepeatableFieldGroup group = new NewMzRepeatableFieldGroup(mzContext, field, domUtils,
                        MZDomainUtils.loadFieldAttrMap(field), sectionAttrs);
                if (activity != null) {
                    activity.newMzRepeatableFG = group;
                }
                return group.getView(index);
            case "phone":
                return new MZPhoneView(mzContext, field, domUtils).getView(index);
            case "multicheckbox":
                return new MZMultiLableCheckBox(mzContext, field, domUtils, this).getView(index);
            case "repeatabledata":
                return new MZRepeatableData(mzContext, field, domUtils).getView(index);
            case "relatedentity":
                return new MZRelatedEntityLineItemView(mzContext, field, domUtils).getView(index);
            case "scheduleslots":
                return new MZScheduleSlotsView(mzContext, field, domUtils, sectionFragment).getView(index);
            case "searchview":
                // This widget's getView takes no index, unlike the others.
                return new MZSearchView(mzContext, field, domUtils).getView();
            case "tag":
                MZTAGView tagView = new MZTAGView(mzContext, field, domUtils);
                if (activity != null) {
                    // The activity keeps only the tag widget built last.
                    activity.mztaglookup = tagView;
                }
                return tagView.getView();
            default:
                // Any other type, including text, textarea and an empty type, becomes a labelled
                // text field.
                return new MZEditTextWithLable(mzContext, field, domUtils).getView(index);
        }
    }
}
