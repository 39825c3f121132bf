/*
 * Shows the fields of one field-group row in a scrolling dialog and rebuilds them when asked.
 * showDetailsDailog keeps the fields and key, builds the container, fills it and shows the dialog.
 * invalidateViews clears and refills the container through MZDynamicViewContainer, so the view ids
 * depend on dialogKey. Dismissing clears the activity's reference to this dialog and calls
 * updateUI.
 */
package com.selvimex.dywidgets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.uimodel.MZMetaField;

/**
 * Dialog with the fields of one field-group row. Closing it refreshes the screen; invalidateViews
 * rebuilds the fields after the domain changed.
 */
public class MZFieldGroupDetailsDialog {
    private final AppCompatActivity mzContext;
    private final MZMetaField fieldObj;
    private final MZSectionFragment sectionFragment;
    private MZMetaField[] fieldList;
    private int dialogKey;
    private LinearLayout content;
    private AlertDialog dialog;

    public MZFieldGroupDetailsDialog(AppCompatActivity mzContext, MZMetaField fieldObj, MZSectionFragment sectionFragment) {
        this.mzContext = mzContext;
        this.fieldObj = fieldObj;
        this.sectionFragment = sectionFragment;
    }

    public void showDetailsDailog(MZMetaField[] fieldList, MZDomainUtils domUtils, int dialogKey, String title) {
        this.fieldList = fieldList;
        this.dialogKey = dialogKey;
        content = new LinearLayout(mzContext);
        content.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(mzContext);
        scrollView.addView(content);
        // The content layout must exist first, since invalidateViews does nothing while it is
        // null.
        invalidateViews(domUtils);
        dialog = new AlertDialog.Builder(mzContext).setTitle(title).setView(scrollView)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mzContext instanceof MZBaseDyActivity) {
                    MZBaseDyActivity activity = (MZBaseDyActivity) mzContext;
                    // Only this dialog's own reference is cleared, so a dialog registered since
                    // stays set.
                    if (activity.showingFieldGroupDialog == MZFieldGroupDetailsDialog.this) {
                        activity.showingFieldGroupDialog = null;
                    }
                    if (activity.showingFGFieldGroupDialog == MZFieldGroupDetailsDialog.this) {
                        activity.showingFGFieldGroupDialog = null;
                    }
                    activity.updateUI();
                }
            }
        });
        dialog.show();
    }

    public void invalidateViews(MZDomainUtils domUtils) {
        // Before showDetailsDailog has run there is nothing to rebuild.
        if (content == null) {
            return;
        }
        content.removeAllViews();
        // Ids start at dialogKey * 100, so key 3 gives 300, 301 and onward, and no section
        // attributes are passed.
        new MZDynamicViewContainer(mzContext, domUtils, sectionFragment).addFields(content, fieldList, dialogKey * 100, null);
    }

    public MZMetaField getFieldObj() {
        return fieldObj;
    }
}
