package com.selvimex.support.common;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;

/**
 * Shared state of the support block: the activity it runs in and the branding manager used by its
 * result cards (SupportSearchKOResultsDisplayAdapter).
 */
public class SupportSpecs {

    private static final SupportSpecs instance = new SupportSpecs();

    public AppCompatActivity activityInstance = null;
    public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();

    private SupportSpecs() {
    }

    public static SupportSpecs getInstance() {
        return instance;
    }

    public AppCompatActivity getActivityInstance() {
        return activityInstance;
    }
}
