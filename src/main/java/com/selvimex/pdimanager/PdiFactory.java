/*
 * Returns one shared MZPDIManager, created when the class loads, to every caller.
 */
package com.selvimex.pdimanager;

/**
 * Hands out the PDI manager.
 */
public class PdiFactory {

    private static final MZPDIManager PDI_MANAGER = new MZPDIManager();

    private PdiFactory() {
    }

    public static MZPDIManager getMZPDIManager() {
        return PDI_MANAGER;
    }
}
