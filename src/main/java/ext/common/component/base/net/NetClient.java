package ext.common.component.base.net;

import ext.common.component.base.net.request.NetCall;
import ext.common.component.base.net.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Makes the SDK's HTTP requests, each on one of its background threads. */
public class NetClient {
    /** The answer to a request, on the client's thread. */
    public interface Callback {
        void onResponse(NetCall call, NetResponse response);

        void onFailure(NetCall call, IOException e);
    }

    /**
     * One pool per client, with daemon threads so unfinished requests do not hold up JVM exit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "sdk-net");
        thread.setDaemon(true);
        return thread;
    });

    public PostRequest newPostRequest() {
        // Each request runs on this client's pool, so its callback comes on a pool thread.
        return new PostRequest(executor);
    }
}
