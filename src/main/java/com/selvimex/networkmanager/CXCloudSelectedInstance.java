package com.selvimex.networkmanager;

/**
 * The tenant environment the user picked. When its base URL is set it takes the place of the
 * BASE_URL of services.properties for every request.
 */
public class CXCloudSelectedInstance {

    private static final CXCloudSelectedInstance INSTANCE = new CXCloudSelectedInstance();

    private String selectedInstallationCode;
    private String selectedInstanceName;
    private String selectedInstanceBaseURL;
    private String selectedInstanceSSOURL;
    private String selectedInstanceTokenURL;
    private String selectedInstanceLoginType;
    private String selectedTenantId;
    private boolean inspParentAttributesEnabled;

    private CXCloudSelectedInstance() {
    }

    public static CXCloudSelectedInstance getInstance() {
        return INSTANCE;
    }

    public String getSelectedInstallationCode() {
        return selectedInstallationCode;
    }

    public void setSelectedInstallationCode(String selectedInstallationCode) {
        this.selectedInstallationCode = selectedInstallationCode;
    }

    public String getSelectedInstanceName() {
        return selectedInstanceName;
    }

    public void setSelectedInstanceName(String selectedInstanceName) {
        this.selectedInstanceName = selectedInstanceName;
    }

    public String getSelectedInstanceBaseURL() {
        return selectedInstanceBaseURL;
    }

    public void setSelectedInstanceBaseURL(String selectedInstanceBaseURL) {
        this.selectedInstanceBaseURL = selectedInstanceBaseURL;
    }

    public String getSelectedInstanceSSOURL() {
        return selectedInstanceSSOURL;
    }

    public void setSelectedInstanceSSOURL(String selectedInstanceSSOURL) {
        this.selectedInstanceSSOURL = selectedInstanceSSOURL;
    }

    public String getSelectedInstanceTokenURL() {
        return selectedInstanceTokenURL;
    }

    public void setSelectedInstanceTokenURL(String selectedInstanceTokenURL) {
        this.selectedInstanceTokenURL = selectedInstanceTokenURL;
    }

    public String getSelectedInstanceLoginType() {
        return selectedInstanceLoginType;
    }

    public void setSelectedInstanceLoginType(String selectedInstanceLoginType) {
        this.selectedInstanceLoginType = selectedInstanceLoginType;
    }

    public String getSelectedTenantId() {
        return selectedTenantId;
    }

    public void setSelectedTenantId(String selectedTenantId) {
        this.selectedTenantId = selectedTenantId;
    }

    public boolean isInspParentAttributesEnabled() {
        return inspParentAttributesEnabled;
    }

    public void setInspParentAttributesEnabled(boolean inspParentAttributesEnabled) {
        this.inspParentAttributesEnabled = inspParentAttributesEnabled;
    }
}
