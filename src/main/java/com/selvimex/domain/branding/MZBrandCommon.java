/*
 * Empty serializable base shared by the branding property classes.
 */
package com.selvimex.domain.branding;

import java.io.Serializable;

public class MZBrandCommon implements Serializable {
}
