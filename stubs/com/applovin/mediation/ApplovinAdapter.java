// Stand-in for the AppLovin GMA adapter; the game only names the class.
package com.applovin.mediation;

public class ApplovinAdapter {
}
