/*
 * Serializable type with no fields or methods.
 */
package com.selvimex.domain.savedsearchdetail;

import java.io.Serializable;

public class SortAttribute implements Serializable {
}
