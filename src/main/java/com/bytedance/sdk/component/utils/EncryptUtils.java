package com.bytedance.sdk.component.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encrypts the SDK's request bodies and decrypts encrypted answers: AES-128-CBC with a fresh IV in
 * front of the cipher text, Base64 encoded. decrypt undoes encrypt.
 */
public final class EncryptUtils {
    /** Key of the encrypted text in the object that encrypt returns. */
    public static final String KEY_DATA = "data";
    /**
     * CBC with PKCS5 padding: the cipher text is always a whole number of 16-byte blocks, at least
     * one block even for empty input.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private EncryptUtils() {
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        // The key is the first 16 bytes of a SHA-256 digest of a fixed text, so encrypt and
        // decrypt always derive the same 128-bit key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("sdk-settings".getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /** The JSON text encrypted, under KEY_DATA; an empty object when encryption fails. */
    public static JSONObject encrypt(JSONObject json) {
        JSONObject encrypted = new JSONObject();
        try {
            // A fresh random IV on every call, so equal JSON encrypts differently each time;
            // decrypt reads it back from the first 16 bytes.
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(json.toString().getBytes(StandardCharsets.UTF_8));
            // The IV goes first, then the cipher text. For example, a 20-byte body pads to 32
            // bytes, which makes a 48-byte message and 64 Base64 characters.
            byte[] message = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, message, IV_LENGTH, body.length);
            encrypted.put(KEY_DATA, Base64.encodeToString(message, Base64.NO_WRAP));
        } catch (GeneralSecurityException | JSONException e) {
            Logger.logThrowable("EncryptUtils", "encrypt failed", e);
        }
        return encrypted;
    }

    /** The text that encrypt encrypted, or null when it is not such a text. */
    public static String decrypt(String encrypted) {
        try {
            // NO_WRAP matches encrypt. Malformed Base64 and messages shorter than 16 bytes throw
            // runtime exceptions, which give null below.
            byte[] message = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(message, 0, IV_LENGTH));
            return new String(cipher.doFinal(message, IV_LENGTH, message.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            Logger.logThrowable("EncryptUtils", "decrypt failed", e);
            return null;
        }
    }
}
