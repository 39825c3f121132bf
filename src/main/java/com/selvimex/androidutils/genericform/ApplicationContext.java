package com.selvimex.androidutils.genericform;

/**
 * App-wide flags of the generic form module. LoginFragment clears isLocaleDataCached on every
 * login screen, so the locale data is fetched again for the next user.
 */
public class ApplicationContext {

    public static boolean isLocaleDataCached = false;
}
