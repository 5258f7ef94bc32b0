/*
 * Turns text into a lower-case hex digest: hash fixes the algorithm to MD5, and hex does the work
 * for any algorithm name that MessageDigest knows.
 */
package com.bytedance.sdk.component.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hex digests of text. */
public final class HashUtils {
    private HashUtils() {
    }

    /** The MD5 digest of the text, as lower-case hex. */
    public static String hash(String text) {
        return hex("MD5", text);
    }

    public static String hex(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x gives each byte exactly two digits, negative bytes included, so a byte 0x0a
                // becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name becomes an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
