package com.bytedance.sdk.openadsdk.core.r;

/** The ad model: the ad's id, the slot it was requested for, and its ad type. */
public class n {
    private final String adId;
    private final String slotId;
    private final int adType;

    /**
     * Fields are final and set once; ids are kept as passed, null included.
     */
    public n(String adId, String slotId, int adType) {
        this.adId = adId;
        this.slotId = slotId;
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getAdType() {
        return adType;
    }
}
