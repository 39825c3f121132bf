/*
 * Edit screen for a technician resource record, built on MZActivity_Edit_SO. onCreate fills the
 * inherited SB name, record JSON, branding style, mode, entity id and status before calling the
 * superclass onCreate. A mode of -1 is resolved from the IS_NEW extra and whether the record has
 * an id. The options menu always shows save, and shows copy and new only in mode 4. Copy clears
 * the id, stores the copy in MZDataController, starts a fresh instance in mode 5 and finishes this
 * one.
 */
package com.selvimex.service.serviceorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.MZStyleUtils;
import com.selvimex.domain.resource.ResourceDefinition;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.service.R;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaSummary;

public class CustomTechnicianSectionActivity extends MZActivity_Edit_SO {

    ResourceDefinition resourceDefinition;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        SB_NAME = "SB_TECHNICIAN";
        domObjJSonString = MZDataController.getInstance().getDomObjJSonString();
        // Replaces a static style that every reader of MZStyleUtils.componentStyle will see; a
        // missing BRANDING_JSON extra makes Gson return null here.
        MZStyleUtils.componentStyle = new Gson().fromJson(getIntent().getStringExtra("BRANDING_JSON"), ComponentStyle.class);
        MODE = getIntent().getExtras().getInt("MODE");
        // Parsed before the mode is derived, since the -1 branch below reads it.
        resourceDefinition = new Gson().fromJson(domObjJSonString,
                ResourceDefinition.class);
        // Example: with MODE -1, no IS_NEW extra and an id of 42, the mode becomes 4. With IS_NEW
        // true it becomes 5. With IS_NEW false and no parsed record, it stays -1.
        if (MODE == -1) {
            if (!getIntent().getBooleanExtra("IS_NEW", false) && (resourceDefinition != null && resourceDefinition.getId() != null)) {
                MODE = 4;
            } else if (getIntent().getBooleanExtra("IS_NEW", false) || (resourceDefinition != null && resourceDefinition.getId() == null)) {
                MODE = 5;
            }
        }
        if (resourceDefinition != null) {
            if (resourceDefinition.getId() != null) {
                // The id becomes a string by concatenation; a null id or status leaves the
                // inherited value untouched.
                entityId = resourceDefinition.getId() + "";
            }
            if (resourceDefinition.getStatus() != null) {
                entityStatus = resourceDefinition.getStatus();
            }
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right,
                R.anim.slide_to_left);
        txt_left_nav_icon.setVisibility(View.VISIBLE);
        txt_left_nav_icon_opened.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_time_menu, menu);
        menu.findItem(R.id.mode_new).setVisible(false);
        menu.findItem(R.id.mode_save).setVisible(true);
        menu.findItem(R.id.mode_copy).setVisible(false);
        if (MODE == 4) {
            menu.findItem(R.id.mode_copy).setVisible(true);
            menu.findItem(R.id.mode_new).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Copy is handled here, and the item is still passed on to the superclass.
        if (item.getItemId() == R.id.mode_copy) {
            createCopy();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses the current record afresh so the copy is a separate object, then clears its id. The
     * new instance receives MODE 5 and IS_NEW true, so it skips the -1 resolution, and this
     * activity finishes after starting it.
     */
    private void createCopy() {
        ResourceDefinition rp = getGson().fromJson(domObjJSonString,
                ResourceDefinition.class);
        rp.setId(null);
        Toast.makeText(this,"Details are copied successfully, Please save" , Toast.LENGTH_SHORT ).show();
        final String updatedDomObjStr = getGson().toJson(rp);

        final Intent intent = new Intent(this, CustomTechnicianSectionActivity.class);
        // Section groups come from metadata stored offline under the SB_TECHNICIAN storage name.
        // Since SB_NAME holds SB_TECHNICIAN, the META_JSON extra below reads the same key again.
        String metaJson = new OfflineDataHelper().getEntityFromDB(this, Utils.getInstance().getMetaStorageName(this, "SB_TECHNICIAN") + "_META_JSON");
        MZMetaSummary metaData = new Gson().fromJson(metaJson, MZMetaSummary.class);
        MZDataController.getInstance().setDomObjJSonString(updatedDomObjStr);
        MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(metaData.getSectionGroups()));
        intent.putExtra("META_JSON", new OfflineDataHelper().getEntityFromDB(this, Utils.getInstance().getMetaStorageName(this, SB_NAME) + "_META_JSON"));
        intent.putExtra("BRANDING_JSON", new OfflineDataHelper().getEntityFromDB(this, Utils.getInstance().getMetaStorageName(this, SB_NAME) + "_BRANDING_JSON"));
        intent.putExtra("SB_NAME", "SB_TECHNICIAN");
        intent.putExtra("MODE", 5);
        intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(CustomTechnicianSectionActivity.this, "technician_new.json"));
        intent.putExtra("IS_NEW", true);
        startActivity(intent);
        finish();
    }

}
