// Stand-in for the Lorlevik ad SDK's interstitial, loaded and shown through FullscreenAdStandIn: no
// reward; a show with nothing loaded is reported as a failure, and a click as leaving the app.
package jp.lorlevik.fluctsdk;

import android.content.Context;

public class LorlevikInterstitial extends FullscreenAdStandIn {
    public interface Listener {
        void onLoaded();

        void onFailed(LorlevikErrorCode errorCode);

        void onOpened();

        void onClosed();

        void onLeftApplication();
    }

    private final Listener listener;

    public LorlevikInterstitial(Context context, String appId, String unitId, Listener listener) {
        super(appId, unitId);
        this.listener = listener;
    }

    public void loadAd() {
        requestLoad();
    }

    public void show() {
        requestShow();
    }

    @Override
    void onLoadSucceeded() {
        listener.onLoaded();
    }

    @Override
    void onLoadFailed(LorlevikErrorCode code) {
        listener.onFailed(code);
    }

    @Override
    void onPlayFailed(LorlevikErrorCode code) {
        listener.onFailed(code);
    }

    @Override
    void onOpen() {
        listener.onOpened();
    }

    @Override
    void onStart() {
    }

    @Override
    void onReward() {
    }

    @Override
    void onClick() {
        listener.onLeftApplication();
    }

    @Override
    void onClose() {
        listener.onClosed();
    }
}
