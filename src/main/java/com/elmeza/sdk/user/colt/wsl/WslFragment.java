/*
 * Builds a WebView from the fragment arguments, then either loads the pay url in place or hands it
 * to the system. Every navigation passes through handleLink: http(s) pages load in place, the
 * SDK's finish links lead to finishPay, and other schemes go to an outside app. The back key also
 * leads to finishPay. finishPay swaps this page for CheckXodStatusFragment with the same order id,
 * and the finished flag allows that swap only once, even if several links and back presses arrive.
 * onDestroyView stops and destroys the WebView.
 */
package com.elmeza.sdk.user.colt.wsl;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.core.FragmentUtils;
import com.app.core.Logger;
import com.app.core.SdkUtils;
import com.elmeza.sdk.base.BaseFragment;

/**
 * Web pay page of the pay dialog (opened by LocFragment for a web pay method): the method's
 * order_url in a WebView. Leaving it, by the back view (shown when the method's is_show_back is
 * "1") or by one of the SDK's return, close or pay links from the page, opens the order's status
 * check, which reports the result and frees the pay lock (Osxg_Middle.xodId, isReturnGame).
 * Links that are not http(s) (wallet and bank apps) are handed to the system.
 */
public class WslFragment extends BaseFragment {
    /**
     * The SDK's own links that end the web pay.
     */
    private static final String[] FINISH_LINKS = {"wy_return_game", "wy_app_back", "wy_app_close",
            "wy_click_pay_continue", "wy_click_pay_cancel"};
    /**
     * Passed on to the status check. It stays empty when the arguments carry no id.
     */
    private String orderId = "";
    private WebView webView;
    /**
     * Set by the first finishPay call; after that, further finish links and back presses do
     * nothing.
     */
    private boolean finished = false;

    /**
     * Returns a fragment with no arguments, so onCreateView falls back to an empty bundle. The url
     * and order id are then empty unless setArguments is called first.
     */
    public static Fragment newInstance() {
        return new WslFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_wsl_xod", "layout"), container, false);
        view.setOnTouchListener(this);
        // A missing bundle is replaced by an empty one so each read below gets its default instead
        // of throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        orderId = args.getString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_order_id", "string")), "");
        String url = args.getString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_pay_url", "string")), "");
        // is_show_back defaults to false, which hides the back view.
        view.findViewById(SdkUtils.getResourceId("wy_back_iv", "id"))
                .setVisibility(args.getBoolean("is_show_back") ? View.VISIBLE : View.GONE);
        final View progress = view.findViewById(SdkUtils.getResourceId("wy_wsl_progress", "id"));
        webView = view.findViewById(SdkUtils.getResourceId("wy_wsl_web_view", "id"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress view shows from each page start until that page finishes, and this
                // includes redirects inside the WebView.
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself; returning false
                // lets it load.
                return handleLink(url);
            }
        });
        // is_show_web_pay false sends the page to the system browser; this page then only waits
        // for the back view.
        if (args.getBoolean("is_show_web_pay", true)) {
            // is_show_web_pay defaults to true, so the page loads in place unless the argument is
            // explicitly false.
            webView.loadUrl(url);
        } else {
            // Hidden here because no page load will start, so onPageFinished will never hide it.
            progress.setVisibility(View.GONE);
            openOutside(url);
        }
        return view;
    }

    /**
     * True when the link is handled here; false lets the WebView load an http(s) page itself.
     */
    boolean handleLink(String url) {
        // An empty url is also left to the WebView, so only non-empty, non-http(s) links reach the
        // checks below.
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        for (String name : FINISH_LINKS) {
            // Each finish link is read from a string resource. An empty resource is skipped so
            // that it can never match.
            String link = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId(name, "string"));
            // Matched by prefix, so a finish link with a path or query added after it still ends
            // the pay.
            if (!TextUtils.isEmpty(link) && url.startsWith(link)) {
                finishPay();
                return true;
            }
        }
        // A non-http(s) link that is not a finish link goes to another app; returning true keeps
        // the WebView from loading it.
        openOutside(url);
        return true;
    }

    private void openOutside(String url) {
        try {
            // ACTION_VIEW lets the system choose an app for the scheme. If none exists,
            // startActivity throws, and the link is only logged.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.error("web pay: cannot open " + url + ": " + e);
        }
    }

    /**
     * Replaces this page with the status check of the order; runs once.
     */
    private void finishPay() {
        if (finished) {
            return;
        }
        finished = true;
        Fragment checkFragment = new CheckXodStatusFragment();
        Bundle bundle = new Bundle();
        // The same resource-named key that CheckXodStatusFragment reads back.
        bundle.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_order_id", "string")), orderId);
        checkFragment.setArguments(bundle);
        // The check page takes this page's place in the wy_base_fragment container.
        FragmentUtils.replaceFragment(getFragmentManager(), checkFragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void onBackPressed() {
        finishPay();
    }

    @Override
    public void onDestroyView() {
        // The WebView is nulled after destroy, so a second onDestroyView does not touch it again.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
