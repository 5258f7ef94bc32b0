// Stand-in for the Lorlevik ad SDK's bid-lift banner (optimizer flavour): a LorlevikAdView stand-in
// for the group and unit; a space id that is not well formed fails with ILLEGAL_ID.
package jp.lorlevik.fluctsdk;

import android.content.Context;

public class BidLiftBannerOptimizer {
    public interface Listener {
        void onLoaded(LorlevikAdView lorlevikAdView);

        void onFailedToLoad(LorlevikErrorCode errorCode);

        void onLeftApplication();
    }

    private final String groupId;
    private final String unitId;
    private final String spaceId;
    private final Listener listener;
    private LorlevikAdView adView;

    public BidLiftBannerOptimizer(String groupId, String unitId, String spaceId, Listener listener) {
        this.groupId = groupId;
        this.unitId = unitId;
        this.spaceId = spaceId;
        this.listener = listener;
    }

    public void request(int width, int height, Context context) {
        if (!StandIn.wellFormed(spaceId)) {
            StandIn.post(() -> listener.onFailedToLoad(LorlevikErrorCode.ILLEGAL_ID));
            return;
        }
        adView = new LorlevikAdView(context, groupId, unitId, width, height, null, new LorlevikAdView.Listener() {
            @Override
            public void onLoaded() {
                listener.onLoaded(adView);
            }

            @Override
            public void onFailedToLoad(LorlevikErrorCode errorCode) {
                listener.onFailedToLoad(errorCode);
            }

            @Override
            public void onUnloaded() {
            }

            @Override
            public void onLeftApplication() {
                listener.onLeftApplication();
            }
        });
        adView.loadAd();
    }

    public void unloadAd() {
        if (adView != null) {
            adView.unloadAd();
        }
    }
}
