/*
 * AES in CTR mode with the SDK's key, Base64 text outside; the protocol's field encoding.
 */
package com.nortator.games.sdk.core.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Both directions share crypt. encode and decode return an empty string on null input or on any
 * failure, so a caller cannot tell an error from an empty value by the result alone.
 */
public class AESUtils {
    private static final byte[] KEY = "nortator-sdk-key".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "nortator-sdk-ctr".getBytes(StandardCharsets.UTF_8);

    /**
     * A new Cipher is made on each call with the same key and IV. In CTR mode the output is as
     * long as the input.
     */
    private static byte[] crypt(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(data);
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // The UTF-8 bytes are encrypted and then Base64-encoded; a 5-byte string gives 5
            // cipher bytes and 8 Base64 characters.
            return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            PlatformLog.e("AES加密异常:" + e);
            return "";
        }
    }

    public static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Reverses encode. Text that is not valid Base64 makes the decoder throw, which ends
            // in the empty-string return.
            return new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            PlatformLog.e("AES解密异常:" + e);
            return "";
        }
    }
}
