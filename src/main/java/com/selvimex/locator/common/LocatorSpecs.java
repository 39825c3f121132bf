package com.selvimex.locator.common;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;
import com.selvimex.domain.catalog.CatalogEntryCaches;

import java.util.List;

/**
 * Shared state of the locator: the activity and container its screens are placed in (and the ones
 * they replaced, restored when the results activity closes), the arguments of the current result,
 * the icon font, the branding manager and the cached location-type catalog.
 */
public class LocatorSpecs {

    private static final LocatorSpecs instance = new LocatorSpecs();

    public AppCompatActivity activityInstance = null;
    public Typeface typeFace = null;
    public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();
    private int containerID = 0;
    private AppCompatActivity subActivityInstance = null;
    private int subContainer = 0;
    private Bundle locationResultArguments = new Bundle();
    private List<CatalogEntryCaches> locEnttCatalogEntryCacheses;

    private LocatorSpecs() {
    }

    public static LocatorSpecs getInstance() {
        return instance;
    }

    public AppCompatActivity getActivityInstance() {
        return activityInstance;
    }

    /** Makes activity/containerID current; the pair it replaces is kept as the sub pair. */
    public void setContainerID(AppCompatActivity activity, int containerID) {
        if (activityInstance != null && activityInstance != activity) {
            subActivityInstance = activityInstance;
            subContainer = this.containerID;
        }
        this.activityInstance = activity;
        this.containerID = containerID;
        if (typeFace == null && activity != null) {
            typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
        }
    }

    public int getContainerID() {
        return containerID;
    }

    public AppCompatActivity getSubActivityInstance() {
        return subActivityInstance;
    }

    public int getSubContainer() {
        return subContainer;
    }

    public void setLocationResultArguments(Bundle arguments) {
        this.locationResultArguments = arguments;
    }

    public Bundle getLocationResultArguments() {
        return locationResultArguments;
    }

    public Typeface getLocatorTypeFace() {
        if (typeFace == null && activityInstance != null) {
            typeFace = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
        }
        return typeFace;
    }

    public List<CatalogEntryCaches> getLocEnttCatalogEntryCacheses() {
        return locEnttCatalogEntryCacheses;
    }

    public void setLocEnttCatalogEntryCacheses(List<CatalogEntryCaches> entries) {
        this.locEnttCatalogEntryCacheses = entries;
    }
}
