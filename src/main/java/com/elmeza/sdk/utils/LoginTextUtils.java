/*
 * Two unrelated static helpers with no state. The first adds a filter to an EditText that strips
 * whitespace from each edit. The second reads a URL with blocking HTTP and turns any failure into
 * an empty string.
 */
package com.elmeza.sdk.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.app.core.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Text helpers of the login pages: the input hook of the password and code fields, and the
 * download of the agreement texts.
 */
public class LoginTextUtils {

    /**
     * Drops whitespace as it is typed or pasted into a password or code field. The field's other
     * filters (such as a length limit) stay. setup and applyTo are the same hook.
     */
    public static void setupEditText(EditText editText) {
        // A null field is ignored, so a caller can pass the result of a lookup that found no view.
        if (editText == null) {
            return;
        }
        // The existing filters are copied and the new one is added last; each call appends one
        // more copy.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Example: pasting "ab c" builds "abc" with dropped true, so "abc" replaces the
                // paste. Typing "a" drops nothing and returns null.
                StringBuilder kept = new StringBuilder();
                boolean dropped = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isWhitespace(c)) {
                        dropped = true;
                    } else {
                        kept.append(c);
                    }
                }
                // null keeps the input as typed.
                return dropped ? kept.toString() : null;
            }
        };
        editText.setFilters(filters);
    }

    public static void setup(EditText editText) {
        setupEditText(editText);
    }

    public static void applyTo(EditText editText) {
        setupEditText(editText);
    }

    /**
     * Returns the body of a text URL as UTF-8, or "" when it cannot be read. Blocks, so call it on
     * a worker thread.
     */
    public static String readTextFromUrl(String url) {
        // Declared outside the try so the finally block can disconnect it on every path.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect and ten for each read. A timeout lands in the catch and
            // returns "".
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // HttpURLConnection throws here for an error status such as 404, and that also ends in
            // the catch.
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // Decoded only after every byte is read, so a multi-byte character split across
                // two buffers stays whole.
                return out.toString("UTF-8");
            } finally {
                // Closed before the outer finally disconnects the connection.
                in.close();
            }
        } catch (Exception e) {
            // Every failure reaches here: a malformed url, a cast that fails for a non-HTTP url,
            // an I/O error or a timeout. Each returns "".
            Logger.error("readTextFromUrl: " + url + " " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
