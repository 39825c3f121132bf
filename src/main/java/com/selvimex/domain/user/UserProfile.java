/*
 * Holds a user's profile: first, middle and last names, a profile name, the emailOptOut and
 * mfaOptIn flags, date and date-time format strings, and a Locale. Every field has a getter, and
 * all fields except profileName also have a setter. The flags and formats are plain strings stored
 * without parsing or validation.
 */
package com.selvimex.domain.user;

import java.io.Serializable;

public class UserProfile implements Serializable {

    private String firstName;
    private String middleName;
    private String lastName;
    private String profileName;
    /**
     * The flag is kept as a string, like mfaOptIn, and nothing here limits which strings count as
     * set.
     */
    private String emailOptOut;
    private String mfaOptIn;
    /**
     * The format strings carry no locale of their own; the locale is kept separately in the locale
     * field.
     */
    private String userDateFormat;
    private String userDateTimeFormat;
    /**
     * Written fully qualified to keep it distinct from java.util.Locale.
     */
    private com.selvimex.domain.localization.Locale locale;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getEmailOptOut() {
        return emailOptOut;
    }

    public void setEmailOptOut(String emailOptOut) {
        this.emailOptOut = emailOptOut;
    }

    public String getMfaOptIn() {
        return mfaOptIn;
    }

    public void setMfaOptIn(String mfaOptIn) {
        this.mfaOptIn = mfaOptIn;
    }

    public String getUserDateFormat() {
        return userDateFormat;
    }

    public void setUserDateFormat(String userDateFormat) {
        this.userDateFormat = userDateFormat;
    }

    public String getUserDateTimeFormat() {
        return userDateTimeFormat;
    }

    public void setUserDateTimeFormat(String userDateTimeFormat) {
        this.userDateTimeFormat = userDateTimeFormat;
    }

    public com.selvimex.domain.localization.Locale getLocale() {
        return locale;
    }

    public void setLocale(com.selvimex.domain.localization.Locale locale) {
        this.locale = locale;
    }
}
