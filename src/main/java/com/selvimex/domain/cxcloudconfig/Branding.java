/*
 * Holds branding settings as nested read-only objects: a nav bar colour, a Login block with a
 * forgot-password url and an app image, and action bar changes whose title carries a font colour.
 * Reaching the title font colour means calling getActionBarChanges, then getActionBarTitle, then
 * getFontColor, and any step may return null.
 */
package com.selvimex.domain.cxcloudconfig;

import java.io.Serializable;

public class Branding implements Serializable {

    private String navBarColor;
    private Login login;
    private ActionBarChanges actionBarChanges;

    public String getNavBarColor() {
        return navBarColor;
    }

    public Login getLogin() {
        return login;
    }

    public ActionBarChanges getActionBarChanges() {
        return actionBarChanges;
    }

    public static class Login implements Serializable {
        private String forgetPasswordUrl;
        private AppImage appImage;

        public String getForgetPasswordUrl() {
            return forgetPasswordUrl;
        }

        public AppImage getAppImage() {
            return appImage;
        }
    }

    /**
     * The image is given only by a url kept as text, with no checks on its form.
     */
    public static class AppImage implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ActionBarChanges implements Serializable {
        private ActionBarTitle actionBarTitle;

        public ActionBarTitle getActionBarTitle() {
            return actionBarTitle;
        }
    }

    public static class ActionBarTitle implements Serializable {
        private String fontColor;

        public String getFontColor() {
            return fontColor;
        }
    }
}
