/*
 * Serializable type with no fields or methods, so its instances carry no data.
 */
package com.selvimex.domain.form;

import java.io.Serializable;

public class EntityMapping implements Serializable {
}
