// Stand-in for the Lorlevik ad SDK's bid-lift rewarded video (optimizer flavour).
package jp.lorlevik.fluctsdk;

import android.content.Context;

public class BidLiftRewardedVideoOptimizer extends BidLiftFullscreenVideoOptimizer {
    public BidLiftRewardedVideoOptimizer(String groupId, String unitId, String spaceId, Listener listener,
                                         LorlevikRewardedVideoSettings settings, Context applicationContext) {
        super(groupId, unitId, spaceId, listener);
    }
}
