/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.selvimex.domain.workqueue;

import java.io.Serializable;

public class WorkQueue implements Serializable {
}
