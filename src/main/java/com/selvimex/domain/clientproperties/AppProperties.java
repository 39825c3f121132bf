/*
 * Holds application settings: a codec key and a nested ClientProperties object with date formats,
 * default language and country, session timing, codec values, release details, feature flags and
 * the entity lock list. The nested object has no setters, but the whole object can be swapped
 * through setClientProperties.
 */
package com.selvimex.domain.clientproperties;

/** The app properties item of GET /app/properties. */
public class AppProperties {

    /**
     * This field has no setter, so only reflection or deserialization sets it, unlike
     * clientProperties, which callers may replace.
     */
    private String codecKey;
    private ClientProperties clientProperties;

    public String getCodecKey() {
        return codecKey;
    }

    public ClientProperties getClientProperties() {
        return clientProperties;
    }

    public void setClientProperties(ClientProperties clientProperties) {
        this.clientProperties = clientProperties;
    }

    /** The client settings; every value is text as the server sends it. */
    public static class ClientProperties {
        private String defaultDateFormat;
        private String defaultDateTimeFormat;
        private String defaultLanguageCode;
        private String defaultCountryCode;
        private String displaySessionTimeout;
        /**
         * Session values such as this one and sessionMaxAge are text. Callers must parse them and
         * handle null or non-numeric input themselves.
         */
        private String minimumSessionTimeInSeconds;
        private String sessionMaxAge;
        private String codecKeyNew;
        private String codecIV;
        /**
         * Flags such as this one, enableAlerts and allowForceSave are text, so each caller decides
         * what counts as enabled. A missing value reads as null.
         */
        private String enableReleaseNotesPopup;
        private String releaseNumber;
        private String enableAlerts;
        private String allowForceSave;
        private String expireKnowledgeLink;
        private String entityLockEntities;

        public String getDefaultDateFormat() {
            return defaultDateFormat;
        }

        public String getDefaultDateTimeFormat() {
            return defaultDateTimeFormat;
        }

        public String getDefaultLanguageCode() {
            return defaultLanguageCode;
        }

        public String getDefaultCountryCode() {
            return defaultCountryCode;
        }

        public String getDisplaySessionTimeout() {
            return displaySessionTimeout;
        }

        public String getMinimumSessionTimeInSeconds() {
            return minimumSessionTimeInSeconds;
        }

        public String getSessionMaxAge() {
            return sessionMaxAge;
        }

        public String getCodecKeyNew() {
            return codecKeyNew;
        }

        public String getCodecIV() {
            return codecIV;
        }

        public String getEnableReleaseNotesPopup() {
            return enableReleaseNotesPopup;
        }

        public String getReleaseNumber() {
            return releaseNumber;
        }

        public String getEnableAlerts() {
            return enableAlerts;
        }

        public String getAllowForceSave() {
            return allowForceSave;
        }

        public String getExpireKnowledgeLink() {
            return expireKnowledgeLink;
        }

        /** Entity names with locking, comma separated (absent: all entities). */
        public String getEntityLockEntities() {
            return entityLockEntities;
        }
    }
}
