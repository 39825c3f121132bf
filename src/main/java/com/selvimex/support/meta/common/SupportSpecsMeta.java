package com.selvimex.support.meta.common;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;

/**
 * State of the meta-driven support block. getInstance() stays null until that block creates its
 * instance; callers fall back to SupportSpecs meanwhile.
 */
public class SupportSpecsMeta {

    private static SupportSpecsMeta instance;

    public AppCompatActivity activityInstance = null;
    public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();

    private SupportSpecsMeta() {
    }

    public static SupportSpecsMeta getInstance() {
        return instance;
    }

    public AppCompatActivity getActivityInstance() {
        return activityInstance;
    }
}
