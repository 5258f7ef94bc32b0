// Stand-in for the Lorlevik ad SDK's bid-lift video interstitial (starter flavour): no reward.
package jp.lorlevik.fluctsdk;

import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;

public class BidLiftVideoInterstitialStarter extends BidLiftFullscreenVideoStarter {
    public BidLiftVideoInterstitialStarter(String groupId, String unitId, String spaceId, Listener listener,
                                           LorlevikVideoInterstitialSettings settings, LorlevikAdRequestTargeting targeting,
                                           LogEventDataProvider dataProvider, LogEventRecorder recorder) {
        super(groupId, unitId, spaceId, listener);
    }

    @Override
    void onReward() {
    }
}
