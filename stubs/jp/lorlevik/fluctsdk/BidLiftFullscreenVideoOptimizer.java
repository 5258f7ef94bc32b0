// Stand-in for the Lorlevik ad SDK's bid-lift full-screen video (optimizer flavour): loads and shows
// through FullscreenAdStandIn and reports to its Listener.
package jp.lorlevik.fluctsdk;

import android.app.Activity;
import android.content.Context;

public class BidLiftFullscreenVideoOptimizer extends FullscreenAdStandIn {
    public interface Listener {
        void onLoaded();

        void onFailedToLoad(String message, LorlevikErrorCode errorCode);

        void onFailedToPlay(String message, LorlevikErrorCode errorCode);

        void onOpened();

        void onStarted();

        void onShouldReward();

        void onClicked();

        void onClosed();
    }

    private final Listener listener;

    BidLiftFullscreenVideoOptimizer(String groupId, String unitId, String spaceId, Listener listener) {
        super(groupId, unitId, spaceId);
        this.listener = listener;
    }

    public void load(Activity activity, LorlevikAdRequestTargeting targeting) {
        requestLoad();
    }

    public void show(Context context) {
        requestShow();
    }

    @Override
    void onLoadSucceeded() {
        listener.onLoaded();
    }

    @Override
    void onLoadFailed(LorlevikErrorCode code) {
        listener.onFailedToLoad(code.label, code);
    }

    @Override
    void onPlayFailed(LorlevikErrorCode code) {
        listener.onFailedToPlay(code.label, code);
    }

    @Override
    void onOpen() {
        listener.onOpened();
    }

    @Override
    void onStart() {
        listener.onStarted();
    }

    @Override
    void onReward() {
        listener.onShouldReward();
    }

    @Override
    void onClick() {
        listener.onClicked();
    }

    @Override
    void onClose() {
        listener.onClosed();
    }
}
