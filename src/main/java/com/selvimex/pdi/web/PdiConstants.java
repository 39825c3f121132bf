package com.selvimex.pdi.web;

/**
 * Marker for the classes of the form (PDI) web layer; no constant of it is used by name.
 */
public interface PdiConstants {
}
