// Stand-in for the ad SDK's express renderer (com.bytedance.sdk.openadsdk.c), which is not rebuilt
// here: the listener the renderer tells when it has rendered an ad.
package com.bytedance.sdk.openadsdk.c;

public interface g_2 {
    void onRendered();
}
