package com.selvimex.networkmanager;

/**
 * Hands out the single network manager of the app.
 */
public class NetworkFactory {

    private static final MZNetworkManager NETWORK_MANAGER = new MZNetworkManager();

    private NetworkFactory() {
    }

    public static MZNetworkManager getNetworkManager() {
        return NETWORK_MANAGER;
    }
}
