package com.selvimex.partinformation.common;

/**
 * Flags shared by the part information screens.
 */
public class PartInfoConstants {
    /**
     * True when a related-item screen is opened to create a record, false when it edits one.
     */
    public static boolean IS_NEW_MODE = false;
}
