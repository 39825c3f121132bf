package com.selvimex.common;

/**
 * A lookup definition of a dynamic screen's meta (stored under "&lt;meta&gt;_LOOKUP_DEFN"). The
 * screens keep the selected one; no field of it is read in the app yet.
 */
public class LookupDefn {
}
