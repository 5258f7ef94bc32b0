// Stand-in for the Lorlevik ad SDK's rewarded video: one instance per app id and unit id, loaded and
// shown through FullscreenAdStandIn; each event names the app id and unit id.
package jp.lorlevik.fluctsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class LorlevikRewardedVideo extends FullscreenAdStandIn {
    public interface Listener {
        void onLoaded(String appId, String unitId);

        void onFailedToLoad(String appId, String unitId, LorlevikErrorCode errorCode);

        void onOpened(String appId, String unitId);

        void onStarted(String appId, String unitId);

        void onFailedToPlay(String appId, String unitId, LorlevikErrorCode errorCode);

        void onShouldReward(String appId, String unitId);

        void onClosed(String appId, String unitId);
    }

    private static final Map<String, LorlevikRewardedVideo> INSTANCES = new HashMap<>();

    private final String appId;
    private final String unitId;
    private Listener listener;

    private LorlevikRewardedVideo(String appId, String unitId) {
        super(appId, unitId);
        this.appId = appId;
        this.unitId = unitId;
    }

    public static synchronized LorlevikRewardedVideo getInstance(String appId, String unitId, Activity activity,
                                                                 LorlevikRewardedVideoSettings settings) {
        String key = appId + "\n" + unitId;
        LorlevikRewardedVideo video = INSTANCES.get(key);
        if (video == null) {
            video = new LorlevikRewardedVideo(appId, unitId);
            INSTANCES.put(key, video);
        }
        return video;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd(LorlevikAdRequestTargeting targeting) {
        requestLoad();
    }

    public void show() {
        requestShow();
    }

    @Override
    void onLoadSucceeded() {
        listener.onLoaded(appId, unitId);
    }

    @Override
    void onLoadFailed(LorlevikErrorCode code) {
        listener.onFailedToLoad(appId, unitId, code);
    }

    @Override
    void onPlayFailed(LorlevikErrorCode code) {
        listener.onFailedToPlay(appId, unitId, code);
    }

    @Override
    void onOpen() {
        listener.onOpened(appId, unitId);
    }

    @Override
    void onStart() {
        listener.onStarted(appId, unitId);
    }

    @Override
    void onReward() {
        listener.onShouldReward(appId, unitId);
    }

    @Override
    void onClick() {
    }

    @Override
    void onClose() {
        listener.onClosed(appId, unitId);
    }
}
