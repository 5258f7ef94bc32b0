// Stand-in for the Five ad SDK's configuration: the app's media id, its ad formats (b) and test mode (c).
package com.five_corp.ad;

import java.util.EnumSet;

public class FiveAdConfig {
    public final String appId;
    public EnumSet<FiveAdFormat> b = EnumSet.noneOf(FiveAdFormat.class);
    public boolean c;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
