// Part of the stand-in for the Lorlevik ad SDK: what its full-screen ads share. A load succeeds when
// every id is well formed and fails with ILLEGAL_ID otherwise; a show of a loaded ad fires opened,
// started, reward and closed, in that order, and a show with nothing loaded fails with NOT_READY.
// click() is the user's tap on a showing ad. Each event goes to the subclass's listener.
package jp.lorlevik.fluctsdk;

abstract class FullscreenAdStandIn {
    private final String[] ids;
    private boolean loaded;

    FullscreenAdStandIn(String... ids) {
        this.ids = ids;
    }

    void requestLoad() {
        StandIn.post(() -> {
            if (StandIn.wellFormed(ids)) {
                loaded = true;
                onLoadSucceeded();
            } else {
                onLoadFailed(LorlevikErrorCode.ILLEGAL_ID);
            }
        });
    }

    void requestShow() {
        StandIn.post(() -> {
            if (!loaded) {
                onPlayFailed(LorlevikErrorCode.NOT_READY);
                return;
            }
            loaded = false;
            onOpen();
            onStart();
            onReward();
            onClose();
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void click() {
        StandIn.post(this::onClick);
    }

    abstract void onLoadSucceeded();

    abstract void onLoadFailed(LorlevikErrorCode code);

    abstract void onPlayFailed(LorlevikErrorCode code);

    abstract void onOpen();

    abstract void onStart();

    abstract void onReward();

    abstract void onClick();

    abstract void onClose();
}
