/*
 * Extends MZBrandCommon without adding any fields or methods.
 */
package com.selvimex.domain.branding;

public class MZLookUpSearchCardProperties extends MZBrandCommon {
}
