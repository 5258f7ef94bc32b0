// Stand-in for the Lorlevik ad SDK's bid-lift rewarded video (starter flavour).
package jp.lorlevik.fluctsdk;

import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;

public class BidLiftRewardedVideoStarter extends BidLiftFullscreenVideoStarter {
    public BidLiftRewardedVideoStarter(String groupId, String unitId, String spaceId, Listener listener,
                                       LorlevikRewardedVideoSettings settings, LorlevikAdRequestTargeting targeting,
                                       LogEventDataProvider dataProvider, LogEventRecorder recorder) {
        super(groupId, unitId, spaceId, listener);
    }
}
