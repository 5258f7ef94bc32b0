package com.bytedance.sdk.openadsdk.endpoint;

import ext.common.component.base.net.request.PostRequest;

/** Resolves the address a request goes to: one without a scheme is taken as https. */
public final class UrlHelper {
    private UrlHelper() {
    }

    public static String resolveUrl(PostRequest request, String url) {
        if (url == null || url.isEmpty() || url.contains("://")) {
            return url;
        }
        return "https://" + url;
    }
}
