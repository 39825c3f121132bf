/*
 * Holds a tenant's configuration source: a tenant code, its Branding, a list of Env entries and
 * six feature switches, all read-only.
 */
package com.selvimex.domain.cxcloudconfig;

import java.io.Serializable;
import java.util.List;

public class CXCloudConfigSource implements Serializable {

    private String tenantCode;
    private Branding branding;
    /**
     * The list may hold several Env entries, and nothing here picks one, so callers must search it
     * themselves.
     */
    private List<Env> env;
    /**
     * The switches are primitive booleans, so any not filled by reflection or deserialization read
     * false rather than null. An absent switch therefore looks the same as one turned off.
     */
    private boolean hasWithOutLoginFeatures;
    private boolean enableProductInformationCart;
    private boolean enableProductInformationCompare;
    private boolean enableProductInformationDrive;
    private boolean enableProductInformationLocator;
    private boolean enableProductInformationQuote;

    public String getTenantCode() {
        return tenantCode;
    }

    public Branding getBranding() {
        return branding;
    }

    public List<Env> getEnv() {
        return env;
    }

    public boolean isHasWithOutLoginFeatures() {
        return hasWithOutLoginFeatures;
    }

    public boolean isEnableProductInformationCart() {
        return enableProductInformationCart;
    }

    public boolean isEnableProductInformationCompare() {
        return enableProductInformationCompare;
    }

    public boolean isEnableProductInformationDrive() {
        return enableProductInformationDrive;
    }

    public boolean isEnableProductInformationLocator() {
        return enableProductInformationLocator;
    }

    public boolean isEnableProductInformationQuote() {
        return enableProductInformationQuote;
    }
}
