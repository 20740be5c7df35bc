/*
 * A single shared instance runs one pick at a time: toGetCircleAvatar stores the callback and
 * opens the system picker, and the host activity must forward its onActivityResult here. That
 * result is decoded at a reduced sample size, cropped and scaled by circle, and written as a PNG
 * under files/avatar before onSuccess is called. The callback and the avatar size live on that one
 * instance, so a second pick started before the first result replaces the first callback.
 */
package com.android.me.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Lets the user pick an image, cuts the largest centred circle out of it at the avatar size, saves
 * it as a PNG in the app's files and calls back with its path.
 */
public class PhotoUtil {
    private static final String TAG = "PhotoUtil";
    /**
     * The host must pass this code back unchanged; results with any other request code are
     * ignored.
     */
    public static final int REQUEST_PICK_IMAGE = 0x5a01;
    /**
     * Used when setAvatarPixel was not given a positive size.
     */
    private static final int DEFAULT_PIXEL = 256;

    public interface PhotoUtilCallBack {
        void onSuccess(String path, Bitmap bitmap);
    }

    private static PhotoUtil instance;
    /**
     * Set only between opening the picker and its result, and cleared when any result with this
     * request code arrives.
     */
    private PhotoUtilCallBack callBack;
    private int avatarPixel = DEFAULT_PIXEL;

    public static synchronized PhotoUtil getInstance() {
        if (instance == null) {
            instance = new PhotoUtil();
        }
        return instance;
    }

    /**
     * The size is read when the image comes back, so it may be set after the picker opened.
     */
    public void setAvatarPixel(int pixel) {
        // Zero or a negative value falls back, so setAvatarPixel(-5) leaves 256.
        avatarPixel = pixel > 0 ? pixel : DEFAULT_PIXEL;
    }

    public void toGetCircleAvatar(Activity activity, PhotoUtilCallBack callBack) {
        if (activity == null) {
            return;
        }
        // Stored before the picker starts; if no picker exists the callback stays set until the
        // next result with this request code.
        this.callBack = callBack;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            Log.e(TAG, "no image picker: " + e);
        }
    }

    /**
     * Handles only the picker's result; a cancelled pick or an unreadable image calls nothing back.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        // The callback is taken and cleared before any check, so a repeated or cancelled result
        // cannot reach the same callback twice.
        PhotoUtilCallBack cb = callBack;
        callBack = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || cb == null) {
            return;
        }
        try {
            Bitmap source = decode(activity, data.getData(), avatarPixel);
            if (source == null) {
                Log.e(TAG, "not an image: " + data.getData());
                return;
            }
            Bitmap avatar = circle(source, avatarPixel);
            File dir = new File(activity.getFilesDir(), "avatar");
            // The return value is not checked; if the folder cannot be made, the FileOutputStream
            // throws and the catch logs it.
            dir.mkdirs();
            // The timestamped name makes each avatar a new file, and earlier files are not removed
            // here.
            File file = new File(dir, "avatar_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Runs after the stream is closed, so the file at this path is complete when the
            // callback reads it.
            cb.onSuccess(file.getAbsolutePath(), avatar);
        } catch (Exception e) {
            Log.e(TAG, "avatar failed: " + e);
        }
    }

    /**
     * Decodes at the smallest power-of-two reduction that keeps the short side at least size.
     */
    private static Bitmap decode(Activity activity, Uri uri, int size) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        // With size 256, a 3000x2000 image has short side 2000: 2000/2 = 1000 and 2000/4 = 500
        // pass, 2000/8 = 250 stops, so sample is 4 and the decoded short side is about 500.
        while (shortSide / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The stream is opened again because the bounds pass has already consumed the first one.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * The centred square of source, scaled to size, drawn inside a circle on a clear background.
     */
    private static Bitmap circle(Bitmap source, int size) {
        int side = Math.min(source.getWidth(), source.getHeight());
        float scale = (float) size / side;
        Matrix matrix = new Matrix();
        // Shifting by half the excess centres the square before scaling; a 400x300 source is moved
        // 50 px left and 0 px up.
        matrix.setTranslate(-(source.getWidth() - side) / 2f, -(source.getHeight() - side) / 2f);
        matrix.postScale(scale, scale);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // ARGB_8888 keeps the transparent corners outside the circle, and the PNG written later
        // keeps that alpha.
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
