/*
 * Empty serializable class that declares no fields or methods.
 */
package com.selvimex.domain.attachmentandcomments;

import java.io.Serializable;

public class GlobalAttributes implements Serializable {
}
