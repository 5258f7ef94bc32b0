// Stand-in for the Lorlevik ad SDK's bid-lift full-screen video (starter flavour): the optimizer
// flavour's stand-in, with a listener that names the load event onLoad.
package jp.lorlevik.fluctsdk;

import android.app.Activity;

public class BidLiftFullscreenVideoStarter extends BidLiftFullscreenVideoOptimizer {
    public interface Listener extends BidLiftFullscreenVideoOptimizer.Listener {
        void onLoad();

        @Override
        default void onLoaded() {
            onLoad();
        }
    }

    BidLiftFullscreenVideoStarter(String groupId, String unitId, String spaceId, Listener listener) {
        super(groupId, unitId, spaceId, listener);
    }

    public void load(Activity activity) {
        requestLoad();
    }
}
