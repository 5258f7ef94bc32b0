// Stand-in for the Five GMA adapter's constants: d is the extras key of the ad width in dp.
package com.five_corp.googleads;

public final class FiveGADAdapterConstants {
    public static final String d = "width";

    private FiveGADAdapterConstants() {
    }
}
