/*
 * Declares a Serializable type with no fields or methods of its own.
 */
package com.selvimex.domain.businessentity;

import java.io.Serializable;

public class BusinessEntityContact implements Serializable {
}
