/*
 * Reads and writes whole UTF-8 text files named relative to the app's private files directory,
 * each call opening and closing its own stream.
 */
package com.app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small text files in the app's files folder (the extra copy of the device id). Failures are logged:
 * read gives "" and write does nothing.
 */
public class FileStorage {
    public static String read(String name) {
        File file = new File(SdkUtils.getContext().getFilesDir(), name);
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop fills it because one read call
            // may return fewer bytes, and it stops early at end of stream if the file shrank,
            // decoding only the n bytes read.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.error("FileStorage read error:" + e);
            return "";
        }
    }

    public static void write(String name, String content) {
        // FileOutputStream truncates the file, so each write replaces the whole file; null content
        // leaves it empty.
        try (OutputStream out = new FileOutputStream(new File(SdkUtils.getContext().getFilesDir(), name))) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.error("FileStorage write error:" + e);
        }
    }
}
