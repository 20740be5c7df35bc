/*
 * Turns request JSON into the byte body and computes the hex HMAC-SHA256 sign that the server
 * checks against that body. encode and encodeToString must be given the same bytes, because any
 * change to the body after signing makes the sign differ.
 */
package com.app.core;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request body and its sign. The body is the JSON text as UTF-8 bytes, sent as they are. The
 * sign, sent in the "sign" header (ApiService), is the lowercase hex HMAC-SHA256 of those exact
 * bytes keyed with the UTF-8 bytes of AppConfig.appSecret: the configured secret for init, then the
 * one the init reply gave. The server computes the same and refuses a request whose sign differs.
 */
public class PayloadEncoder {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static byte[] encode(String params) {
        // A null parameter string gives an empty body instead of a NullPointerException.
        return (params == null ? "" : params).getBytes(UTF8);
    }

    /**
     * An empty secret still signs (with an empty key), so the server refuses the request instead of
     * the client failing before it is sent.
     */
    public static String encodeToString(byte[] data) {
        return sign(AppConfig.appSecret, data);
    }

    public static String sign(String secret, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] key = (secret == null ? "" : secret).getBytes(UTF8);
            // SecretKeySpec refuses an empty key, so an empty secret is one zero byte (HMAC pads
            // keys with zeros, so the result is the same as with an empty key).
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            byte[] out = mac.doFinal(data);
            // HMAC-SHA256 yields 32 bytes, and each byte becomes two characters, so a sign is
            // always 64 lowercase hex characters.
            char[] hex = new char[out.length * 2];
            for (int i = 0; i < out.length; i++) {
                // The & 0xf mask cancels the sign extension of negative bytes. For 0xAB, which
                // Java holds as -85, -85 >> 4 is -6 and -6 & 0xf is 10, giving 'a'; then -85 & 0xf
                // is 11, giving 'b'.
                hex[i * 2] = HEX[(out[i] >> 4) & 0xf];
                hex[i * 2 + 1] = HEX[out[i] & 0xf];
            }
            return new String(hex);
        } catch (Exception e) {
            // HmacSHA256 is in every Java and Android runtime, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
