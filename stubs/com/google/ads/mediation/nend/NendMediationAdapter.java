// Stand-in for the Nend GMA mediation adapter; c_2 is its ad type.
package com.google.ads.mediation.nend;

public class NendMediationAdapter {
    public enum c_2 {
        TYPE_NORMAL, TYPE_VIDEO
    }
}
