/*
 * Process-wide singleton holding a few shared message texts that setters replace at runtime. The
 * five localised fields start null, while the two device-block texts start with English defaults,
 * so those getters return usable text before any setter runs.
 */
package com.selvimex.domain;

/**
 * Common texts in the user's language, filled when the localized labels are loaded; a null text
 * means "not loaded yet" and callers fall back to English.
 */
public class LocalizationCommonMessages {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final LocalizationCommonMessages INSTANCE = new LocalizationCommonMessages();

    private String localised_loadingplswait_text;
    private String localised_info_text;
    private String localised_plzcheck_inet_con;
    private String localised_ok;
    private String localised_cant_connect_server;
    /**
     * Unlike the localised fields, these defaults mean the device-block getters return null only
     * if a setter has stored null.
     */
    private String deviceBlockMsg = "This device has been blocked. Please contact your administrator.";
    private String deviceBlockTitleMsg = "Device Blocked";

    private LocalizationCommonMessages() {
    }

    public static LocalizationCommonMessages getInstance() {
        return INSTANCE;
    }

    public String getLocalised_loadingplswait_text() {
        return localised_loadingplswait_text;
    }

    /**
     * Setters accept null, which returns a text to the not-loaded state.
     */
    public void setLocalised_loadingplswait_text(String text) {
        this.localised_loadingplswait_text = text;
    }

    public String getLocalised_info_text() {
        return localised_info_text;
    }

    public void setLocalised_info_text(String text) {
        this.localised_info_text = text;
    }

    public String getLocalised_plzcheck_inet_con() {
        return localised_plzcheck_inet_con;
    }

    public void setLocalised_plzcheck_inet_con(String text) {
        this.localised_plzcheck_inet_con = text;
    }

    public String getLocalised_ok() {
        return localised_ok;
    }

    public void setLocalised_ok(String text) {
        this.localised_ok = text;
    }

    public String getLocalised_cant_connect_server() {
        return localised_cant_connect_server;
    }

    public void setLocalised_cant_connect_server(String text) {
        this.localised_cant_connect_server = text;
    }

    public String getDeviceBlockMsg() {
        return deviceBlockMsg;
    }

    public void setDeviceBlockMsg(String text) {
        this.deviceBlockMsg = text;
    }

    public String getDeviceBlockTitleMsg() {
        return deviceBlockTitleMsg;
    }

    public void setDeviceBlockTitleMsg(String text) {
        this.deviceBlockTitleMsg = text;
    }
}
