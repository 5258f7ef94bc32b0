/*
 * Holds one HTTP answer as PostRequest builds it after reading the body; the header map is kept as
 * passed, not copied.
 */
package ext.common.component.base.net;

import java.util.Map;

/** A network answer: status code, body and headers (one value per name). */
public class NetResponse {
    private final int code;
    private final String body;
    private final Map<String, String> headers;

    public NetResponse(int code, String body, Map<String, String> headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * True only for codes 200 through 299: 204 passes, while 301 and 404 fail.
     */
    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }
}
