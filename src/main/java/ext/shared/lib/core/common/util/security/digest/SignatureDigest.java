package ext.shared.lib.core.common.util.security.digest;

import com.bytedance.sdk.component.utils.HashUtils;

/** The digest that signs a response: SHA-256, as lower-case hex. */
public final class SignatureDigest {
    private SignatureDigest() {
    }

    public static String digest(String text) {
        // The same text always gives the same 64-character hex string.
        return HashUtils.hex("SHA-256", text);
    }
}
