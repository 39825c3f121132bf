package com.selvimex.common;

import android.app.Activity;
import android.graphics.Typeface;

/**
 * Where inspection form screens are shown: the activity and container of the form, and those of
 * the attachment screen, plus the icon font (assets fonts/ccmize.ttf) the form widgets use.
 */
public class InspectionSpecs {

    private static InspectionSpecs instance;

    public static Activity activityInstance;
    public Typeface typeFace;

    private int containerID;
    private Activity attachActivityInstance;
    private int attachContainerID;

    public static synchronized InspectionSpecs getInstance() {
        if (instance == null) {
            instance = new InspectionSpecs();
        }
        return instance;
    }

    public Activity getActivityInstance() {
        return activityInstance;
    }

    public int getContainer_ID() {
        return containerID;
    }

    public void setContainer_ID(Activity activity, int containerID) {
        activityInstance = activity;
        this.containerID = containerID;
        if (typeFace == null && activity != null) {
            typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
        }
    }

    public Activity getAttachActivityInstance() {
        return attachActivityInstance;
    }

    public int getAttachContainerID() {
        return attachContainerID;
    }

    public void setAttachmentContainerID(Activity activity, int containerID) {
        this.attachActivityInstance = activity;
        this.attachContainerID = containerID;
    }
}
