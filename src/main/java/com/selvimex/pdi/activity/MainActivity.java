package com.selvimex.pdi.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.dywidgets.MZDataController;

import java.io.InputStream;
import java.util.HashMap;

/**
 * The PDI (inspection form) host. Its static state is shared with the form widgets: the activity
 * that hosts the forms (getInstance(), also set by the shell through setActivity), the current
 * section, the cellular-download consent and the live-map fields. Its preferences are the app's
 * preferences (CommonUtilities), e.g. the tenant id chosen on the organization screen.
 */
public class MainActivity extends AppCompatActivity {

    private static AppCompatActivity activity;
    private static MainActivity mainActivity;

    public static String current_section;
    public static boolean isDownloadOKWithCellular = false;

    /** Aliases of the GPS fields currently shown as a live map. */
    public HashMap<String, Boolean> googleMapUpdateFields = new HashMap<>();
    /** Set while the form's entity is locked by another user. */
    public boolean isOutsideEntityLock = false;
    /** Set while the current section of the form is marked not applicable. */
    public boolean naFlag = false;
    /** Set while the parent section of the current one is marked not applicable. */
    public boolean parentNAFlag = false;

    public MainActivity() {
        mainActivity = this;
    }

    /** The forms' host; before any is set, the shell (screens outside the forms use it as their context). */
    public static AppCompatActivity getInstance() {
        return activity != null ? activity : ChannelConnectActivity.getInstance();
    }

    public static MainActivity getMainActivityInstance() {
        if (mainActivity == null) {
            mainActivity = new MainActivity();
        }
        return mainActivity;
    }

    /**
     * Makes the given activity the host of the PDI forms.
     */
    public void setActivity(AppCompatActivity hostActivity) {
        activity = hostActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mainActivity = this;
    }

    private static Context getPreferenceContext() {
        return activity != null ? activity : ChannelConnectActivity.getInstance();
    }

    public void savePreference(String key, String value) {
        CommonUtilities.getInstance().savePreference(getPreferenceContext(), key, value);
    }

    public String getPreference(String key) {
        return CommonUtilities.getInstance().getPreference(getPreferenceContext(), key);
    }

    public boolean getNAFlag() {
        return naFlag;
    }

    public boolean getParentNAFlag() {
        return parentNAFlag;
    }

    /**
     * The inspection form being filled in: the complete form that the navigation stored when it
     * opened the form.
     */
    public InspectionForm getInspectionForm() {
        return MZDataController.getInstance().getCompleteInspForm();
    }

    /**
     * An image stored offline in the app's private files as name + ".jpg" (the attachment
     * thumbnails), or null when there is none.
     */
    public Bitmap getOfflineImages(String name) {
        try (InputStream in = getPreferenceContext().openFileInput(name + ".jpg")) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
