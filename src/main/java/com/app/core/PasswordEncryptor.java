/*
 * Turns a password or id into the Base64 text of its UTF-8 bytes for requests, while the other
 * three methods pass their argument back unchanged.
 */
package com.app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * encrypt is the protocol's encoding of passwords and the app id: Base64 (NO_WRAP) of the UTF-8 bytes,
 * decoded the same way by the server. encode, decode and decrypt give back what they are given, so the
 * pay-method comparisons in LoginManager and LocFragment agree on the server's tokens as they stand.
 */
public class PasswordEncryptor {
    public static String encrypt(String text) {
        if (text == null) {
            // A null input becomes an empty string instead of throwing, so callers need not check
            // for null first.
            return "";
        }
        // NO_WRAP keeps the result on one line with no trailing newline; for example "abc" gives
        // "YWJj".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        return text;
    }

    public static String encode(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }
}
