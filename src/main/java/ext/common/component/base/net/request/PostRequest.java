/*
 * Builds one POST and sends it on the executor the client passes in. setUrl, addHeader and setBody
 * fill the fields; enqueue then runs execute on that executor and reports to the callback on the
 * same worker thread. execute sets JSON content type, timeouts and headers, writes the UTF-8 body,
 * then reads status, first header values and the body from the normal or error stream, and always
 * disconnects.
 */
package ext.common.component.base.net.request;

import ext.common.component.base.net.NetClient;
import ext.common.component.base.net.NetResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** A POST of a JSON body over HttpURLConnection, answered on the client's thread. */
public class PostRequest implements NetCall {
    private static final int TIMEOUT_MS = 10_000;

    private final Executor executor;
    /**
     * Insertion-ordered; a repeated name replaces the earlier value but keeps its first position.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String url;
    /**
     * Starts empty so that execute always has a body to write; a null body makes getBytes throw,
     * and enqueue reports that through onFailure.
     */
    private String body = "";

    public PostRequest(Executor executor) {
        this.executor = executor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** HTTP has no header without a name: an empty one is refused. */
    public void addHeader(String name, String value) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("header name is empty");
        }
        headers.put(name, value);
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Returns at once; the callback gets exactly one of onResponse or onFailure, on the worker
     * thread.
     */
    public void enqueue(NetClient.Callback callback) {
        executor.execute(() -> {
            NetResponse response;
            try {
                response = execute();
            } catch (IOException | RuntimeException e) {
                // RuntimeExceptions are wrapped in an IOException that carries them as the cause,
                // so the callback sees a single exception type.
                callback.onFailure(this, e instanceof IOException ? (IOException) e : new IOException(e));
                return;
            }
            // Called outside the try, so an exception thrown by onResponse is never turned into a
            // second, onFailure call.
            callback.onResponse(this, response);
        });
    }

    private NetResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            // Set before the header loop, so an added Content-Type header replaces this default.
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Closing the stream ends the request body before getResponseCode waits for the
            // answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            Map<String, String> responseHeaders = new HashMap<>();
            // Only the first value of each name is kept; HttpURLConnection lists the status line
            // under a null key, so the map may hold a null key.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (!header.getValue().isEmpty()) {
                    responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            // Codes 400 and up carry their body on the error stream; getErrorStream can return
            // null when there is no body, which leaves the body empty.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(bytes);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return new NetResponse(code, bytes.toString(StandardCharsets.UTF_8.name()), responseHeaders);
        } finally {
            // Runs on success and on every exception, so each connection is released.
            connection.disconnect();
        }
    }
}
