/*
 * Describes one environment entry: a name, an installation code, a base url, ssoUrl and tokenUrl,
 * a login type and tenantIdStatic. All are read-only text with no url or format checks.
 */
package com.selvimex.domain.cxcloudconfig;

import java.io.Serializable;

public class Env implements Serializable {

    private String name;
    private String installationCode;
    private String baseUrl;
    private String ssoUrl;
    private String tokenUrl;
    private String loginType;
    private String tenantIdStatic;

    public String getName() {
        return name;
    }

    public String getInstallationCode() {
        return installationCode;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getSsoUrl() {
        return ssoUrl;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getTenantIdStatic() {
        return tenantIdStatic;
    }
}
