/*
 * Declares a Serializable type with no fields or methods of its own.
 */
package com.selvimex.domain.common;

import java.io.Serializable;

public class WorkQueueDefinition implements Serializable {
}
