// Stand-in for the Nend GMA adapter; f_2 is its interstitial type.
package com.google.ads.mediation.nend;

public class NendAdapter {
    public enum f_2 {
        TYPE_NORMAL, TYPE_VIDEO
    }
}
