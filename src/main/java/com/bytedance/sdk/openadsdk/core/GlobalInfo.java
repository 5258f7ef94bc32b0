package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

/**
 * The app's SDK configuration, as the SDK's start sets it: the app token, channel and app type, the
 * debug flag, COPPA and privacy level, and the address of the settings server; and the app's version.
 */
public final class GlobalInfo {
    /**
     * One instance, built eagerly. The fields are volatile so values set at start are visible to
     * other threads, but a series of setters is not applied as one.
     */
    private static final GlobalInfo INSTANCE = new GlobalInfo();

    /**
     * Null until setToken is called.
     */
    private volatile String token;
    private volatile int channel;
    private volatile int appType;
    private volatile boolean debug;
    /**
     * -99 until setCoppa is called.
     */
    private volatile int coppa = -99;
    private volatile int privacyLevel;
    /**
     * Empty rather than null, so DeviceUtils.getUrl returns just the path before start sets it.
     */
    private volatile String settingsServer = "";

    private GlobalInfo() {
    }

    public static GlobalInfo getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /** The app's version name, or "" before the SDK has a context. */
    public String getVersionName() {
        Context context = InternalContainer.getContext();
        // Before InternalContainer.init the context is null. The resulting exception is caught
        // like a failed package lookup and gives "".
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setCoppa(int coppa) {
        this.coppa = coppa;
    }

    public int getPrivacyLevel() {
        return privacyLevel;
    }

    public void setPrivacyLevel(int privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    /** The settings server's base address, e.g. http://127.0.0.1:8080/; empty until the start sets it. */
    public String getSettingsServer() {
        return settingsServer;
    }

    public void setSettingsServer(String settingsServer) {
        this.settingsServer = settingsServer;
    }
}
