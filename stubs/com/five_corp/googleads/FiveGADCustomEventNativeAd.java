// Stand-in for the Five GMA adapter's native custom event; the game only names the class.
package com.five_corp.googleads;

public class FiveGADCustomEventNativeAd {
}
