/*
 * Adds no properties of its own to MZBrandCommon.
 */
package com.selvimex.domain.branding;

public class MZGlobalSearchCardBrandProperties extends MZBrandCommon {
}
