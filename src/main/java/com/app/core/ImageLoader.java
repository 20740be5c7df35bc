/*
 * Loads images with no cache: every call downloads the URL again over HttpURLConnection on a
 * shared two-thread pool and decodes it with BitmapFactory. The result is then posted through
 * MainThreadHandler to set either the image or the background.
 */
package com.app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from a URL on a worker thread and sets it on the main thread. An empty URL, or a
 * download or decode that fails, leaves the view as it is. display, load and loadImage are the
 * same operation under the names the callers use.
 */
public class ImageLoader {

    /**
     * At most two downloads run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    public static void loadImage(String url, final ImageView view) {
        fetch(url, view, false);
    }

    public static void display(String url, ImageView view) {
        loadImage(url, view);
    }

    public static void load(String url, ImageView view) {
        loadImage(url, view);
    }

    /**
     * Sets the picture as the view's background instead of its image.
     */
    public static void loadBackground(String url, View view) {
        fetch(url, view, true);
    }

    private static void fetch(final String url, final View view, final boolean asBackground) {
        // An empty URL or a null view is dropped before any work on a thread.
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                // Views may only be changed on the main thread, so the bitmap is handed over
                // there.
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only loadBackground passes true. The image branch is reached from
                        // loadImage, whose view is an ImageView, so the cast holds.
                        if (asBackground) {
                            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                        } else {
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 10 seconds, which ends in the catch and a null
            // result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and fetch treats that like
                // a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.error("ImageLoader: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
