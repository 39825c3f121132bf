package com.selvimex.iot.common;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * Globals of the control-box (SNM940) activation flow. The steps before the submit step fill them
 * in: the host context and activity, the box's serial number, the activation file holding the
 * option keys and the keys themselves.
 */
public class g {

    public static Context ctx;
    public static Activity activity;

    public static String SNM940_SERIAL_NUM;
    public static File SNM940_CONTROL_BOX_ACTIVATION_FILE;
    public static ArrayList<String> option_keys_array_list;

    /**
     * Where the control box takes option keys (a form post on the box itself, over its WiFi).
     * The box's address is a setting (system property iot.controlbox.optionkey.url); without it the
     * post has no target and fails, so the WiFi route reports a failed submit.
     */
    public static String SNM940_INTERNAL_CONTROL_BOX_OPTION_KEY_POST_STRING =
            System.getProperty("iot.controlbox.optionkey.url", "");
}
