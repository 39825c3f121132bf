/*
 * Declares a Serializable type with no fields or methods of its own.
 */
package com.selvimex.domain.cxcloudconfig;

import java.io.Serializable;

public class CXCloudConfigJSON implements Serializable {
}
