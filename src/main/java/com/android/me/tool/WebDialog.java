/*
 * Builds its whole layout in code: a vertical column with a fixed-height bar holding the close
 * icon, above a WebView that takes the remaining height. show creates the dialog, ties the
 * listener to dismissal, displays it and only then sizes the window. Closing through the icon,
 * through back with no page history, or through any other dismiss stops the page load and reaches
 * the listener through the dismiss listener. A network icon is fetched on a background thread and
 * set on the main thread.
 */
package com.android.me.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.URL;

/**
 * A window with a web page under a bar whose icon closes it. Width and height up to 1 are parts
 * of the screen, larger values are pixels, and 0 or less fills the screen. The icon is an
 * http(s) URL or a file path; without one the system close icon is shown.
 */
public class WebDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();
    }

    private final WebView webView;

    public static WebDialog show(Context context, float width, float height, String url,
                                 String navIcon, final OnCloseListener listener) {
        WebDialog dialog = new WebDialog(context, url, navIcon);
        // Hooking dismissal rather than the icon means the listener runs however the dialog ends,
        // including back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Window window = dialog.getWindow();
        if (window != null) {
            // On a 1080 px wide screen, 0.8 gives 864 px, 600 gives 600 px and 0 gives
            // MATCH_PARENT.
            window.setLayout(size(width, dm.widthPixels), size(height, dm.heightPixels));
        }
        return dialog;
    }

    private static int size(float value, int screen) {
        if (value <= 0) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Exactly 1 means the whole screen, not 1 px; fractional results are truncated toward
        // zero.
        return value <= 1 ? (int) (screen * value) : (int) value;
    }

    private WebDialog(Context context, String url, String navIcon) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // 44 dp; at density 3 this is 132 px, and it is used for the icon's width and height as
        // well, so the icon is square.
        int barHeight = (int) (44 * density);
        final ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int pad = (int) (8 * density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bar.addView(close, new LinearLayout.LayoutParams(barHeight, barHeight));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        // Runs after the icon view is in the bar; a missing or unreadable icon keeps the system
        // close drawable set above.
        loadIcon(close, navIcon);

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height the bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Loading starts in the constructor, so the page may begin loading before show makes the
        // window visible.
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the dialog only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        // Back with no history cancels the dialog, which ends here too, so every close stops the
        // load before the dismiss listener runs.
        webView.stopLoading();
        super.dismiss();
    }

    private static void loadIcon(final ImageView view, final String icon) {
        if (TextUtils.isEmpty(icon)) {
            return;
        }
        if (!icon.startsWith("http://") && !icon.startsWith("https://")) {
            Bitmap bitmap = BitmapFactory.decodeFile(icon);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
            return;
        }
        // The handler is tied to the main looper because the decoded bitmap may only be set on the
        // view from that thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(icon).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any network or decode error leaves the icon that is already set.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
