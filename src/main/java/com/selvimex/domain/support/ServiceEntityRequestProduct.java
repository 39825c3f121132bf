/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.selvimex.domain.support;

import java.io.Serializable;

public class ServiceEntityRequestProduct implements Serializable {
}
