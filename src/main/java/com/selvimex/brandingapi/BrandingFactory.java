package com.selvimex.brandingapi;

/**
 * Gives the app's one branding manager, so every module reads the same loaded branding.
 */
public class BrandingFactory {

    private static final MZBrandingManager BRANDING_MANAGER = new MZBrandingManager();

    private BrandingFactory() {
    }

    public static MZBrandingManager getBrandingManager() {
        return BRANDING_MANAGER;
    }
}
