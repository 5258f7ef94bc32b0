// Stand-in for the Lorlevik ad SDK's banner view: a plain coloured box of the asked size in dp that
// loads when its ids are well formed (ILLEGAL_ID otherwise); a tap on it is a click that leaves the app.
package jp.lorlevik.fluctsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LorlevikAdView extends FrameLayout {
    public interface Listener {
        void onLoaded();

        void onFailedToLoad(LorlevikErrorCode errorCode);

        void onUnloaded();

        void onLeftApplication();
    }

    private final String appId;
    private final String unitId;
    private final Listener listener;

    public LorlevikAdView(Context context, String appId, String unitId, int width, int height,
                          LorlevikAdRequestTargeting targeting, Listener listener) {
        super(context);
        this.appId = appId;
        this.unitId = unitId;
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (width * density), (int) (height * density)));
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        setOnClickListener(v -> listener.onLeftApplication());
    }

    public void loadAd() {
        StandIn.post(() -> {
            if (StandIn.wellFormed(appId, unitId)) {
                listener.onLoaded();
            } else {
                listener.onFailedToLoad(LorlevikErrorCode.ILLEGAL_ID);
            }
        });
    }

    public void unloadAd() {
        listener.onUnloaded();
    }
}
