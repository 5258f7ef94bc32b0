/*
 * Holds one NetClient, created together with the class, and hands that same client to every caller
 * of getClient.
 */
package com.bytedance.sdk.openadsdk.network;

import ext.common.component.base.net.NetClient;

/** Gives the SDK's one network client. */
public final class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    private final NetClient client = new NetClient();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public NetClient getClient() {
        return client;
    }
}
