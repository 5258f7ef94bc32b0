// Stand-in for the Lorlevik ad SDK's bid-lift banner (starter flavour): the optimizer flavour's stand-in.
package jp.lorlevik.fluctsdk;

public class BidLiftBannerStarter extends BidLiftBannerOptimizer {
    public interface Listener extends BidLiftBannerOptimizer.Listener {
    }

    public BidLiftBannerStarter(String groupId, String unitId, String spaceId, Listener listener) {
        super(groupId, unitId, spaceId, listener);
    }
}
