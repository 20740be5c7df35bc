/*
 * Shows the user-center web page as a frameless, full-screen dialog fragment kept as a
 * process-wide singleton, next to a floating-ball panel and a shake panel. getInstance creates the
 * fragment and showCenter attaches it to an activity. onCreateView then inflates a layout for the
 * current orientation, and initViews sizes the web container, wires the clicks and makes the first
 * load through refreshWebView. Navigations from the page go through shouldOverrideUrlLoading,
 * which maps URLs matching resource strings to SDK actions instead of loading them. Static flags
 * shared with other SDK code control reloading and closing, and onRemove dismisses the dialog and
 * destroys the WebView.
 */
package com.elmeza.sdk.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.core.Logger;
import com.app.core.ToastUtils;
import com.app.core.LoginManager;
import com.app.core.DeviceUtils;
import com.app.core.JsBridge;
import com.app.core.FacebookHelper;
import com.app.core.UriParamUtil;
import com.app.core.ShareLauncher;
import com.app.core.NetworkUtils;
import com.app.core.PreferenceManager;
import com.app.core.SdkUtils;
import com.app.core.AppConfig;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.listener.SwitchAccountListener;
import com.elmeza.sdk.api.InitUtil;
import com.elmeza.sdk.base.BaseDialogFragment;
import com.elmeza.sdk.ui.CommonDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 用户中心自定义浮标动画入场
 */

public class UserCenterSidebarFrameLayout extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Lazily created in getInstance and cleared in onRemove, so the next getInstance call after a
     * removal builds a fresh fragment.
     */
    private static volatile UserCenterSidebarFrameLayout instance;
    private WebView                                      webView;
    public  Activity                                     activity;
    /**
     * Only the error callbacks set this, and only when the network is unavailable. onPageFinished
     * reads it and resets it, so one failed load shows the error text once and the next finished
     * load starts clean.
     */
    private boolean                                      loadError = false;
    /**
     * Decides whether a pending refresh really reloads in setDrawerVisible. When false,
     * pendingRefresh is still cleared without a reload.
     */
    public static boolean webRefreshEnabled = false;
    /**
     * Set when the page asks for the bind-phone screen. It is consumed the next time the drawer is
     * made visible.
     */
    public static boolean pendingRefresh    = false;
    /**
     * A one-shot URL override. refreshWebView loads it in place of the configured page and then
     * resets it to empty, so it is used for a single load only.
     */
    public static String pendingUrl = "";
    /**
     * When false, onConfigurationChanged returns early and the sidebar stays open across rotation.
     * The default of true closes it.
     */
    public static boolean closeOnRotate = true;

    /**
     * 关闭用户中心
     */
    private void closeCenter() {
        // Closing goes through CenterMagnetView.removeSidebar rather than dismissing this fragment
        // directly.
        CenterMagnetView.removeSidebar();
    }

    private RelativeLayout drawerLayout;          // 抽屉侧边栏
    private LinearLayout   centerBallLayout;      // 浮标页面
    private LinearLayout   shakeShowLayout;       // 摇一摇显示页面
    private RelativeLayout centerBallCloseLayout; // 浮标页面关闭部分
    private ImageView      centerBallCloseIcon;   // 浮标页面关闭的图标
    private ImageView      centerBallDisplayIcon; // 浮标页面显示图标
    private ImageView      shakeShowCloseIcon;    // 摇一摇页面关闭图标
    private TextView       errorText;             // 加载失败提示
    private ProgressBar    progressBar;           // 加载进度显示
    private RelativeLayout webViewLayout;         // WebView父控件

    /**
     * Called from onCreateView with the freshly inflated layout. It must finish looking up
     * progressBar, errorText and the WebView before refreshWebView runs, because that method
     * touches all three.
     */
    private void initViews(View view) {
        drawerLayout = view.findViewById(SdkUtils.getResourceId("wy_drawer_layout", "id"));
        centerBallLayout = view.findViewById(SdkUtils.getResourceId("wy_ly_center_ball", "id"));
        shakeShowLayout = view.findViewById(SdkUtils.getResourceId("wy_ly_shark_show", "id"));
        centerBallCloseLayout = view.findViewById(SdkUtils.getResourceId("wy_ly_center_ball_close", "id"));
        centerBallCloseIcon = view.findViewById(SdkUtils.getResourceId("wy_center_ball_close_iv", "id"));
        centerBallDisplayIcon = view.findViewById(SdkUtils.getResourceId("wy_center_ball_display_iv", "id"));
        shakeShowCloseIcon = view.findViewById(SdkUtils.getResourceId("wy_ly_shark_show_close_iv", "id"));
        errorText = view.findViewById(SdkUtils.getResourceId("wy_center_ball_error_tv", "id"));
        progressBar = view.findViewById(SdkUtils.getResourceId("wy_center_ball_progress", "id"));
        // 重置webViewLayout的宽度和高度
        webViewLayout = view.findViewById(SdkUtils.getResourceId("wy_center_web_view_ly", "id"));

        // The same configured size sets the container width in landscape and its height in
        // portrait. The value comes from AppConfig.floatH5Width, then the preference key
        // "sFloatH5Width", else 420 dp, and a parsed 0 also falls back to 420. For example, "360"
        // gives dpToPx(360) and "0" gives dpToPx(420). A non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = webViewLayout.getLayoutParams();
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            webViewLayout.measure(width, height);
            int inWidth;
            if (!TextUtils.isEmpty(AppConfig.floatH5Width)) {
                inWidth = Integer.parseInt(AppConfig.floatH5Width);
            } else if (!TextUtils.isEmpty(PreferenceManager.getInstance().getString("sFloatH5Width"))) {
                inWidth = Integer.parseInt(PreferenceManager.getInstance().getString("sFloatH5Width"));
            } else {
                inWidth = 420;
            }
            params.width = DeviceUtils.dpToPx(inWidth != 0 ? inWidth : 420);
            webViewLayout.setLayoutParams(params);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = webViewLayout.getLayoutParams();
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            webViewLayout.measure(width, height);
            int inHeight;
            // Portrait reads the same width setting and applies it as the height.
            if (!TextUtils.isEmpty(AppConfig.floatH5Width)) {
                inHeight = Integer.parseInt(AppConfig.floatH5Width);
            } else if (!TextUtils.isEmpty(PreferenceManager.getInstance().getString("sFloatH5Width"))) {
                inHeight = Integer.parseInt(PreferenceManager.getInstance().getString("sFloatH5Width"));
            } else {
                inHeight = 420;
            }
            params.height = DeviceUtils.dpToPx(inHeight != 0 ? inHeight : 420);
            webViewLayout.setLayoutParams(params);
        }

        // This text is shown in place of the page when a load fails or no URL is configured.
        // Tapping it retries the load through onClick.
        errorText.setText("Loading timed out, please check your network\nclick the page to try again!!!");

        // The WebView client and bridge are installed before the first load, so that load's
        // callbacks and interceptions already apply.
        initWebView(view);
        refreshWebView();

        // Every listener is this fragment, and onClick tells the sources apart by view id.
        shakeShowLayout.setOnClickListener(this);
        centerBallCloseLayout.setOnClickListener(this);
        centerBallCloseIcon.setOnClickListener(this);
        centerBallDisplayIcon.setOnClickListener(this);
        shakeShowCloseIcon.setOnClickListener(this);
        errorText.setOnClickListener(this);
    }

    /**
     * JavaScript and DOM storage are turned on and caching is disabled, so every load fetches from
     * the network. The page can call the JsBridge bound to the host activity under the name
     * "WyGameSdk".
     */
    private void initWebView(View view) {
        webView = view.findViewById(SdkUtils.getResourceId("wy_center_ball_wv", "id"));
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置缓存模式
        // 不加载缓存数据
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.addJavascriptInterface(new JsBridge(getActivity()), "WyGameSdk");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            // onPageFinished always hides the progress bar. loadError then decides whether the
            // WebView or the error text is shown, and it is reset here so the next load starts
            // clean.
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                if (!loadError) {
                    errorText.setVisibility(View.GONE);
                    UserCenterSidebarFrameLayout.this.webView.setVisibility(View.VISIBLE);
                } else {
                    loadError = false;
                    errorText.setVisibility(View.VISIBLE);
                    UserCenterSidebarFrameLayout.this.webView.setVisibility(View.GONE);
                }
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // An error counts only when the device is offline. If the network is available, the
            // error is just logged and the page stays as it is.
            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.error("center onReceivedError:" + error.getDescription());
                if (!NetworkUtils.isNetworkAvailable()) {
                    loadError = true;
                    progressBar.setVisibility(View.GONE);
                }
            }

            // HTTP error statuses follow the same offline-only rule as resource errors.
            @Override public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.error("center onReceivedHttpError:" + errorResponse.getStatusCode());
                if (!NetworkUtils.isNetworkAvailable()) {
                    loadError = true;
                    progressBar.setVisibility(View.GONE);
                }
            }

            // Every navigation from the page passes through here, and returning true stops the
            // WebView from loading it. The branches are tried in order against strings read from
            // resources, some by exact match and some by prefix, and the first match wins.
            // Remaining http(s) URLs go to JsBridge.openOutside, and any other scheme is
            // swallowed.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_switch_account_url", "string")))) {
                    // Asks for confirmation first. On confirm it closes the center, then either
                    // switches account or logs out depending on AppConfig.directSwitchAccount,
                    // then calls the listener's onLogout. The dialog is dismissed in both cases.
                    new CommonDialog(activity, true, SdkUtils.getResourceId("wy_my_dialog", "style"), SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_switch_account_hint", "string")), new CommonDialog.OnCloseListener() {
                        @Override public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // 关闭用户中心
                                CenterMagnetView.removeSidebar();

                                if (AppConfig.directSwitchAccount) {
                                    Osxg_SDK.switchAccount();
                                } else {
                                    // 切换账号注销的同时需要调用 onLogout
                                    Osxg_SDK.logout(getActivity());
                                }

                                // 调用切换出账户的回调
                                SwitchAccountListener switchAccountListener = Osxg_SDK.sSwitchAccountListener;
                                if (null != switchAccountListener) {
                                    switchAccountListener.onLogout();
                                    Logger.error("sSwitchAccountListener.onLogout()");
                                }
                            }
                            dialog.dismiss();
                        }
                    }).setConfirmText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_confirm", "string")))
                            .setCancelText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_cancel", "string")))
                            .setTitleText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_is_switch_account", "string"))).show();
                    return true;
                } else if (url.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_re_login_url", "string")))) {
                    // 关闭弹出层用户中心
                    closeCenter();
                    // 调用切换出账户的回调
                    SwitchAccountListener switchAccountListener = Osxg_SDK.sSwitchAccountListener;
                    // Unlike the switch-account branch, this one has no confirmation step. The
                    // listener's onLogout is called before switchAccount.
                    if (null != switchAccountListener) {
                        switchAccountListener.onLogout();
                    }
                    Osxg_SDK.switchAccount();
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_bind_phone_url", "string")))) {
                    // 处理打开h5绑定手机号逻辑
                    pendingRefresh = true;
                    // pendingRefresh is set just above, so the page reloads when the drawer is
                    // shown again, provided webRefreshEnabled is true.
                    CenterMagnetView.restoreSidebar();
                    Osxg_Middle.showBindMobileFragment();
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_change_password_url", "string")))) {
                    // 处理打开H5修改密码逻辑
                    CenterMagnetView.restoreSidebar();
                    // Same flow as bind-phone, except pendingRefresh is not set, so no reload
                    // follows.
                    Osxg_Middle.showChangePwdFragment();
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_open_other_url", "string")))) {
                    // 处理h5跳转到系统浏览器
                    url = SdkUtils.urlDecode(url).substring(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_open_other_url", "string")).length());
                    // By this point url has been fully URL-decoded and then had the prefix's
                    // length cut from the front. What remains, the target after the prefix, is
                    // handed to ShareLauncher.openShareUrl.
                    ShareLauncher.openShareUrl(url);
                    return true;
                } else if (url.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_app_back", "string")))
                        || url.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_app_close", "string")))) {
                    // 关闭浮标页面
                    CenterMagnetView.removeSidebar();
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_copy_text", "string")))) {
                    // 复制内容
                    try {
                        // Here the prefix is cut before decoding, the reverse of the order used in
                        // the open-external branch. Any exception, such as a null clipboard
                        // service, is logged, and the URL is still consumed.
                        String text = url.substring(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_copy_text", "string")).length());
                        text = SdkUtils.urlDecode(text);
                        ClipboardManager clipboard = (ClipboardManager) SdkUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        ClipData clipData = ClipData.newPlainText("Label", text);
                        clipboard.setPrimaryClip(clipData);
                        ToastUtils.show(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_copy_success", "string")));
                    } catch (Exception e) {
                        Logger.errorLong("copy text error");
                    }
                    return true;
                } else if (SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_return_game", "string")).endsWith(url)) {
                    refreshWebView();
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_click_popup_web_view", "string")))) {
                    // 摇一摇游戏通过这条协议打开web中奖页面
                    Osxg_Middle.analysisUrl(url);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_click_open_center", "string")))) {
                    // 摇一摇游戏通过这条协议打开用户中心显示web中奖页面
                    Uri uri = Uri.parse(url);
                    // The target comes from the "url" query parameter and is decoded before use.
                    // When the parameter is missing or empty, nothing is opened, but the URL is
                    // still consumed.
                    String centerUrl = UriParamUtil.getParam(uri, "url");
                    if (!TextUtils.isEmpty(centerUrl)) {
                        CenterMagnetView.createSidebar(SdkUtils.urlDecode(centerUrl));
                    }
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_fb_share", "string")))) {
                    // 请在此处解析传递过来的参数
                    Uri uri = Uri.parse(url);
                    // Parameters are passed on as read, including null for any that are absent.
                    String title = UriParamUtil.getParam(uri, "title");
                    String shareUrl = UriParamUtil.getParam(uri, "url");
                    String imgUrl = UriParamUtil.getParam(uri, "imgUrl");
                    // 打开facebook分享
                    FacebookHelper.getInstance().share(activity, title, shareUrl, imgUrl);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_fb_sub", "string")))) {
                    // 请在此处解析传递过来的参数
                    Uri uri = Uri.parse(url);
                    String pageUrl = UriParamUtil.getParam(uri, "url");
                    // The "url" parameter is passed to Osxg_SDK.facebookPage undecoded.
                    Osxg_SDK.facebookPage(activity, pageUrl);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_fb_bind", "string")))) {
                    // 绑定facebook
                    LoginManager.getInstance().loginWithFacebook(activity);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_fb_invite", "string")))) {
                    // The wy_fb_invite prefix leads to LoginManager.refreshFacebookToken.
                    LoginManager.getInstance().refreshFacebookToken(activity);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_fb_msg", "string")))) {
                    // 请在此处解析传递过来的参数
                    Uri uri = Uri.parse(url);
                    // sendType and msg are taken straight from the query and forwarded to
                    // Osxg_SDK.sendSystem.
                    String sendType = UriParamUtil.getParam(uri, "sendType");
                    String msg = UriParamUtil.getParam(uri, "msg");
                    Osxg_SDK.sendSystem(activity, sendType, msg);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_share", "string")))) {
                    // 请在此处解析传递过来的参数
                    Uri uri = Uri.parse(url);
                    // The phone number comes from the "phoneNum" parameter and the text from
                    // "msg".
                    String phone = UriParamUtil.getParam(uri, "phoneNum");
                    String msg = UriParamUtil.getParam(uri, "msg");
                    Osxg_SDK.sendSms(activity, phone, msg);
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_check_google_order", "string")))) {
                    // These two prefixes take no parameters. They only trigger the matching SDK
                    // call.
                    Osxg_Middle.checkGoogleOrder();
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_account_remove", "string")))) {
                    LoginManager.getInstance().removeAccount();
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // openOutside decides whether the link leaves the WebView. If it returns
                    // false, the default super implementation returns false and the WebView loads
                    // the page itself.
                    return JsBridge.openOutside(view, url) || super.shouldOverrideUrlLoading(view, url);
                } else {
                    // Any URL that matches no branch and is not http or https is consumed without
                    // action.
                    return true;
                }
            }
        });
    }

    /**
     * Double-checked locking. The volatile field ensures that other threads see a fully built
     * fragment.
     */
    public static UserCenterSidebarFrameLayout getInstance() {
        if (null == instance) {
            synchronized (UserCenterSidebarFrameLayout.class) {
                if (null == instance) {
                    instance = new UserCenterSidebarFrameLayout();
                }
            }
        }
        return instance;
    }

    /**
     * 显示用户中心
     *
     * @param activity 调用引用的activity
     */
    public void showCenter(Activity activity) {
        // Stores the activity that the dialogs, sharing and login calls use later. The fragment
        // shown is the singleton, which is the same object when the caller came through
        // getInstance().
        if (null != activity) {
            this.activity = activity;
            instance.show(activity.getFragmentManager(), "pay");
            // Not cancelable, so back presses and outside touches do not dismiss it. Closing goes
            // through removeSidebar or onRemove.
            instance.setCancelable(false);
        } else {
            // With a null activity, nothing is shown; only a toast and a log entry are produced.
            ToastUtils.showError(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_center_parameters_error", "string")));
            Logger.errorLong(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_center_parameters_error", "string")));
        }
    }

    /**
     * 切换浮标与摇一摇页面显示(传入true时说明点击的是摇一摇)
     */
    public void setDrawerVisible(boolean visible) {
        // Showing the drawer also consumes any pending refresh. Hiding it leaves pendingRefresh
        // untouched.
        if (visible) {
            drawerLayout.setVisibility(View.VISIBLE);

            if (pendingRefresh) {
                if (webRefreshEnabled) {
                    refreshWebView();
                }
                pendingRefresh = false;
            }
        } else {
            drawerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 设置 dialogFragment 的动画
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The window animation is chosen from the orientation at creation time: slide up in
            // portrait, a different style in landscape.
            this.getDialog().getWindow().getAttributes().windowAnimations = SdkUtils.getResourceId("wy_fragment_dialog_down_up_animation", "style");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getDialog().getWindow().getAttributes().windowAnimations = SdkUtils.getResourceId("wy_fragment_dialog_animation", "style");
        }

        // Immersive mode and the system UI listener are applied to the dialog's decor view, so the
        // dialog keeps the game's full-screen look.
        if (getShowsDialog()) {
            DeviceUtils.addSystemUiListener(getDialog().getWindow().getDecorView());
            DeviceUtils.setImmersiveView(getDialog().getWindow().getDecorView());
        }
    }

    /**
     * Clicks are told apart by comparing the view id with ids looked up by resource name, matching
     * how initViews found the views.
     */
    @Override
    public void onClick(View view) {
        // 点击浮标外面的层
        if (view.getId() == SdkUtils.getResourceId("wy_center_ball_close_iv", "id")
                || view.getId() == SdkUtils.getResourceId("wy_ly_center_ball_close", "id")) {
            closeCenter();
        } else if (view.getId() == SdkUtils.getResourceId("wy_center_ball_display_iv", "id")) { // 点击浮标显示图标
            showExitDialog();
        } else if (view.getId() == SdkUtils.getResourceId("wy_ly_shark_show_close_iv", "id")) { // 点击摇一摇关闭图标
            // Closing the shake panel restores the sidebar and also turns the floating ball off,
            // both by clearing InitUtil.centerBallEnabled and by calling hideCenterBall.
            CenterMagnetView.restoreSidebar();
            // 关闭悬浮窗
            InitUtil.centerBallEnabled = false;
            Osxg_Middle.hideCenterBall();
        } else if (view.getId() == SdkUtils.getResourceId("wy_center_ball_error_tv", "id")) { // 重新加载
            // A tap on the error text retries the same URL choice that refreshWebView makes.
            refreshWebView();
        }
    }

    /**
     * 点击隐藏浮标弹出对话框
     */
    private void showExitDialog() {
        // The ball panel is hidden while the dialog is up. Cancel shows it again, and confirm
        // closes the center and disables the ball.
        centerBallLayout.setVisibility(View.GONE);
        CommonDialog commonDialog = new CommonDialog(activity, true, SdkUtils.getResourceId("wy_my_dialog", "style"), SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_shark_phone_show_float", "string")), new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // 直接关闭界面（用户中心，不是游戏的activity），再进行悬浮图标显示的开关设置
                    closeCenter();
                    InitUtil.centerBallEnabled = false;
                    Osxg_Middle.hideCenterBall();
                } else {
                    centerBallLayout.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        }).setConfirmText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_confirm", "string"))).setCancelText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_cancel", "string"))).setTitleText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_warm_prompt", "string")));
        commonDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation closes the sidebar because the layout, the container size and the animation
        // were all chosen for the old orientation. closeOnRotate can turn this off.
        if(!closeOnRotate){
            return;
        }

        CenterMagnetView.removeSidebar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to run in onCreate, before the dialog is built, for the frameless
        // transparent theme to apply.
        super.onCreate(savedInstanceState);
        // 设置 dialogFragment 的样式
        setStyle(STYLE_NO_FRAME, SdkUtils.getResourceId("wy_transparent_theme", "style"));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // The portrait and landscape layouts are separate resources. Both must contain every id
        // that initViews looks up.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_user_center_sidebar_portrait", "layout"), container, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_user_center_sidebar", "layout"), container, false);
        }
        initViews(view);
        return view;
    }

    /**
     * dismissAllowingStateLoss lets this run even after the activity's state has been saved. The
     * singleton is cleared only if the dismiss succeeds, and the WebView is then emptied and
     * destroyed.
     */
    public void onRemove() {
        if (null != instance) {
            try {
                instance.dismissAllowingStateLoss();
                instance = null;
            } catch (Exception e) {
                Logger.errorLong("dismiss e");
            }
        }
        if (null != webView) {
            this.webView.removeAllViews();
            this.webView.destroy();
        }
    }

    /**
     * The URL is chosen in priority order: pendingUrl, which is consumed, then
     * AppConfig.floatH5Url, then the preference "sFloatH5Url". If none is set, the error text is
     * shown and nothing loads.
     */
    public void refreshWebView() {
        progressBar.setVisibility(View.VISIBLE);

        String url;
        if (!TextUtils.isEmpty(pendingUrl)) {
            url = pendingUrl;
            pendingUrl = "";
        } else if (!TextUtils.isEmpty(AppConfig.floatH5Url)) {
            // 获取打开浮标H5页面的地址
            url = AppConfig.floatH5Url;
        } else if (!TextUtils.isEmpty(PreferenceManager.getInstance().getString("sFloatH5Url"))) {
            url = PreferenceManager.getInstance().getString("sFloatH5Url");
        } else {
            progressBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            return;
        }
        int landscape = 1;// 横竖屏 1:横屏  2:竖屏
        // The landscape flag comes from the screen dimensions rather than the configuration. Equal
        // width and height counts as portrait, which gives 2.
        if (DeviceUtils.getScreenWidth() > DeviceUtils.getScreenHeight()) {
            landscape = 1;
        } else {
            landscape = 2;
        }
        String urlPath;
        // The parameters are joined with "&" if the URL already has a query and with "?"
        // otherwise. For example, "page?a=1" becomes "page?a=1&token=T&landscape=1&language=L".
        if (url.contains("?")) {
            urlPath = url + "&token=" + AppConfig.token + "&landscape=" + landscape + "&language=" + DeviceUtils.getLanguage();
        } else {
            urlPath = url + "?token=" + AppConfig.token + "&landscape=" + landscape + "&language=" + DeviceUtils.getLanguage();
        }

        Map<String, String> extraHeaders = new HashMap<>();
        // The same token also travels as the "kds-token" request header, which is sent only with
        // this top-level load.
        extraHeaders.put("kds-token", AppConfig.token);

        webView.loadUrl(urlPath, extraHeaders);
    }
}
