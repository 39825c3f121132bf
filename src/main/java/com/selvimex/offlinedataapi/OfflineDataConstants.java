package com.selvimex.offlinedataapi;

/**
 * Codes stored with the entries of the local recents list.
 */
public class OfflineDataConstants {

    public enum ACTION_ENUM {
        ACTION_VIEW("VIEW");

        private final String actionCode;

        ACTION_ENUM(String actionCode) {
            this.actionCode = actionCode;
        }

        public String getActionCode() {
            return actionCode;
        }
    }
}
