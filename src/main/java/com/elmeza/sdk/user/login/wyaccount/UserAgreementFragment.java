/*
 * Shows the user agreement or, when the "isUserPrivacy" argument is true, the privacy policy. The
 * source is the matching URL in AppConfig. A URL ending in ".txt" is read on a background thread
 * and posted to a handler, which puts the text into a scrolling TextView. Any other URL is loaded
 * into a WebView that exposes JsBridge and handles only http and https links. The argument must be
 * read in onCreateView before initViews, because initViews branches on it. The back button just
 * closes the fragment.
 */
package com.elmeza.sdk.user.login.wyaccount;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.app.core.AppConfig;
import com.app.core.DeviceUtils;
import com.app.core.JsBridge;
import com.app.core.SdkUtils;
import com.app.core.ViewStyleUtils;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.utils.LoginTextUtils;

/**
 * 描述 : 用户协议
 */
public class UserAgreementFragment extends BaseFragment implements View.OnClickListener {

    private Button backButton;
    private TextView contentText;
    private NestedScrollView scrollView;
    private LinearLayout rootLayout;
    private TextView titleText;
    private TextView agreementTitle;
    private WebView webView;

    /**
     * False by default, so missing arguments show the user agreement.
     */
    private boolean isUserPrivacy = false;

    /**
     * The Handler is built without an explicit Looper, so it uses the looper of the thread that
     * constructs the fragment. Messages 0 (agreement) and 1 (privacy) are handled the same way. A
     * null or empty result leaves the TextView unchanged.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
                        contentText.setText(result);
                    }
                    break;
            }
            return true;
        }
    });


    private void initViews(View view) {
        rootLayout = view.findViewById(SdkUtils.getResourceId("wy_root_ll", "id"));
        agreementTitle = view.findViewById(SdkUtils.getResourceId("wy_user_agreement_title_tv", "id"));
        titleText = view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
        webView = view.findViewById(SdkUtils.getResourceId("wy_user_agreement_web", "id"));
        //支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge under the name "WyGameSdk".
        webView.addJavascriptInterface(
                new JsBridge(getActivity()), "WyGameSdk");
        //取消缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //滚动条
        webView.setScrollContainer(true);
        //垂直滚动条
        webView.setVerticalScrollBarEnabled(true);
        //水平滚动条
        webView.setHorizontalScrollBarEnabled(true);
        //是否支持通过JS打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For http/https links, JsBridge.openOutside is tried first; otherwise the default
                // WebViewClient result lets the WebView load the link. Any other scheme, for
                // example "tel:", returns true and is never loaded.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return JsBridge.openOutside(view, url) || super.shouldOverrideUrlLoading(view, url);
                } else {
                    //非http/https链接直接拦截，不加载
                    return true;
                }
            }
        });
        scrollView = view.findViewById(SdkUtils.getResourceId("wy_user_agreement_scroll", "id"));
        contentText = view.findViewById(SdkUtils.getResourceId("wy_user_agreement_tv", "id"));
        backButton = view.findViewById(SdkUtils.getResourceId("wy_back_login_btn", "id"));
        backButton.setOnClickListener(this);

        // If the chosen URL is empty, only the title is set. The WebView and the scroll view keep
        // their layout visibility, and nothing is loaded.
        if (isUserPrivacy) {
            agreementTitle.setText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_user_privacy", "string")));
            if (!TextUtils.isEmpty(AppConfig.userPrivacyUrl)) {
                // The suffix check is case-sensitive, so "policy.TXT" goes to the WebView branch.
                if (AppConfig.userPrivacyUrl.endsWith(".txt")) {
                    webView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    // The network read runs off the UI thread. Only the handler touches
                    // contentText.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = LoginTextUtils.readTextFromUrl(AppConfig.userPrivacyUrl);
                            Message message = new Message();
                            message.what = 1;
                            message.obj = result;
                            messageHandler.sendMessage(message);
                        }
                    });
                    thread.start();
                } else {
                    webView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    webView.loadUrl(AppConfig.userPrivacyUrl);
                }
            }
        } else {
            agreementTitle.setText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_user_agreement", "string")));
            if (!TextUtils.isEmpty(AppConfig.userAgreementUrl)) {
                if (AppConfig.userAgreementUrl.endsWith(".txt")) {
                    webView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    // Same as the privacy branch, but posts what = 0.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = LoginTextUtils.readTextFromUrl(AppConfig.userAgreementUrl);
                            Message message = new Message();
                            message.what = 0;
                            message.obj = result;
                            messageHandler.sendMessage(message);
                        }
                    });
                    thread.start();
                } else {
                    webView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    webView.loadUrl(AppConfig.userAgreementUrl);
                }
            }
        }
        // The header shows the app name whichever document is shown.
        titleText.setText(DeviceUtils.getAppName());

        ViewStyleUtils.applyStyle(rootLayout);
        ViewStyleUtils.applyButtonStyle(backButton);
    }


    public static UserAgreementFragment newInstance() {
        return new UserAgreementFragment();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_user_agreement", "layout"), container, false);
        layout.setOnTouchListener(this);
        Bundle bundle = getArguments();
        if (null != bundle) {
            isUserPrivacy = bundle.getBoolean("isUserPrivacy", false);
        }
        initViews(layout);
        return layout;
    }

    @Override
    public void onClick(View v) {

        // The id is resolved at runtime, because resources are looked up by name rather than
        // through R fields.
        if (v.getId() == SdkUtils.getResourceId("wy_back_login_btn", "id")) {
            closeFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
