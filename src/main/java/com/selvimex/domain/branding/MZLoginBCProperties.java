/*
 * Adds login-screen styling to MZBrandCommon: a sign-in button colour, and an image name with a
 * background colour for each of the username and password inputs. Nothing here assigns the fields,
 * so each getter returns null unless reflection or deserialization filled it.
 */
package com.selvimex.domain.branding;

public class MZLoginBCProperties extends MZBrandCommon {

    private String signInBtnColor;
    private String userNameImageName;
    private String passwordImageName;
    private String userNameImageBgColor;
    private String passwordImageBgColor;

    public String getSignInBtnColor() {
        return signInBtnColor;
    }

    public String getUserNameImageName() {
        return userNameImageName;
    }

    public String getPasswordImageName() {
        return passwordImageName;
    }

    public String getUserNameImageBgColor() {
        return userNameImageBgColor;
    }

    public String getPasswordImageBgColor() {
        return passwordImageBgColor;
    }
}
