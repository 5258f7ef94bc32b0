// Stand-in for the Lorlevik ad SDK's bid-lift video interstitial (optimizer flavour): no reward.
package jp.lorlevik.fluctsdk;

import android.content.Context;

public class BidLiftVideoInterstitialOptimizer extends BidLiftFullscreenVideoOptimizer {
    public BidLiftVideoInterstitialOptimizer(String groupId, String unitId, String spaceId, Listener listener,
                                             LorlevikVideoInterstitialSettings settings, Context context) {
        super(groupId, unitId, spaceId, listener);
    }

    @Override
    void onReward() {
    }
}
