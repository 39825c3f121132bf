/*
 * Inherits id equality, and the class comparison keeps it unequal to a plain MizeSceEntity with
 * the same id.
 */
package com.selvimex.domain.common;

public class MizeSceEntityAudit extends MizeSceEntity {

    private static final long serialVersionUID = 1L;
}
