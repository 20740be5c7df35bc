/*
 * Shows a web page in a frameless dialog fragment and turns special links from that page into SDK
 * actions such as account switching, copying, sharing and payment results. A caller runs
 * showPopupDialog, which stores every option through setParameter before showing the fragment.
 * onCreate then sets the style and builds a presenter, and onCreateView reads the stored options
 * in initView to size, rotate and wire the page. When a pay result listener is given, the close
 * button, outside tap and pay links route through continuePay or cancelPay, and callBackPayState
 * reports the result when the loading dialog starts or when onRemove tears the dialog down. The
 * loading dialog is hidden by a Timer whose task posts message 99 to the handler, or earlier when
 * the fragment pauses or stops.
 */
package com.elmeza.sdk.subscribe.MqttPopup.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.core.DeviceUtils;
import com.app.core.FacebookHelper;
import com.app.core.JsBridge;
import com.app.core.Logger;
import com.app.core.LoginManager;
import com.app.core.AppConfig;
import com.app.core.ShareLauncher;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;
import com.app.core.UriParamUtil;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.api.listener.OnExitListener;
import com.elmeza.api.listener.SwitchAccountListener;
import com.elmeza.sdk.base.BaseDialogFragment;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PopupDialogFrame extends BaseDialogFragment implements Popup.View {
    private WebView webView;

    private FrameLayout webViewLy;

    private ImageView webViewCloseIv;

    /**
     * Requested width and height, compared with the DeviceUtils screen sizes in initView. A value
     * of zero or less leaves that side to the layout file, and both values also bound the rotated
     * frame.
     */
    private int mWidth;

    private int mHeight;

    /**
     * URL handed to initView; when it is empty, no page loads and mPageUrl stays unset.
     */
    private String mUrl;

    /**
     * When true, a tap on outsideView closes the popup, or runs continuePay for a payment popup;
     * when false, outsideView gets no click listener.
     */
    private boolean mIsClickClose;

    private boolean mIsAlpha;

    private boolean mIsShowCloseBtn;

    /**
     * Rotation code: "2" turns the web frame -90 degrees when the activity is in landscape, and
     * "1" turns it 90 degrees when the activity is in portrait. The default "0" and any other
     * value leave it unrotated; setParameter overwrites it with the caller's value.
     */
    private String mLandscape = "0";

    /**
     * Decides which back-key listener acts: true lets the dialog's listener close the popup, and
     * false makes the WebView's listener start the SDK exit.
     */
    private boolean mIsCanBack;

    /**
     * Only the value "coin_h5" changes behaviour: continuePay then closes the popup at once
     * instead of showing the loading dialog.
     */
    private String mPayType;

    private FrameLayout mRootLy;

    private View outsideView;

    private ProgressBar mProgressBar;

    /**
     * Page that refreshWebView loads; it is set from url in initView, so the return-game link
     * reloads the first page.
     */
    private String mPageUrl;

    private Context context = SdkUtils.getContext();

    /**
     * Captured when the fragment is constructed and replaced in showPopupDialog by a non-null
     * activity. It decides the rotation in initView and is passed to the Facebook and messaging
     * calls.
     */
    private Activity mActivity = Osxg_Middle.mainActivity;

    private boolean isLandscape = false; //当前是否为横向

    private ProgressDialog mProgressDialog;

    /**
     * Timer whose single task posts message 99 after the delay read in scheduleHideTimer;
     * hideLoadingDialog cancels and clears it.
     */
    private Timer mHideTimer;

    /**
     * A non-null value marks a payment popup: the close button, outside tap and pay links go
     * through continuePay or cancelPay instead of removePopup. hideLoadingDialog sets it to null,
     * so after that no result is reported and those actions close the popup directly.
     */
    private CallBackListener<String> mPayResultListener;

    /**
     * Read and reset by callBackPayState, so one cancel turns exactly one report into onFail.
     */
    private boolean isCancelPay = false;  //是否点击取消支付

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the fields stored by setParameter, so showPopupDialog must have run before the
        // framework creates the view. The layout and every id are looked up by name at runtime.
        View layoutView = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_mqtt_popup_web", "layout"), container, false);
        initView(layoutView, mWidth, mHeight, mUrl, mIsClickClose, mIsAlpha, mIsShowCloseBtn);
        // Only the key code is checked, so press and release both reach removePopup. Returning
        // false leaves the event to the dialog, and setCancelable(false) keeps the dialog from
        // closing itself.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsCanBack) {
                        Osxg_Middle.removePopup(false);
                    }
                }
                return false;
            }
        });
        return layoutView;
    }

    /**
     * Wires the inflated layout in a fixed order: find the views, hook the WebView back key, size
     * the web frame, rotate it if needed, attach the close actions, then configure the WebView
     * before loading url. That order puts the WebViewClient in place before the first load.
     */
    private void initView(View contentView, int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn) {
        mRootLy = contentView.findViewById(SdkUtils.getResourceId("wy_mqtt_web_view_ly", "id"));
        outsideView = contentView.findViewById(SdkUtils.getResourceId("wy_mqtt_web_outside_view", "id"));
        mProgressBar = contentView.findViewById(SdkUtils.getResourceId("wy_center_ball_progress", "id"));
        webView = contentView.findViewById(SdkUtils.getResourceId("wy_mqtt_web_wv", "id"));
        webViewLy = contentView.findViewById(SdkUtils.getResourceId("wy_mqtt_web_ly", "id"));
        webViewCloseIv = contentView.findViewById(SdkUtils.getResourceId("wy_mqtt_web_close", "id"));
        webViewCloseIv.setColorFilter(SdkUtils.parseColorOrWhite("#546E7A"));
        //是否显示窗口关闭按钮
        if (!isShowCloseBtn) {
            webViewCloseIv.setVisibility(View.GONE);
        }
        webView.setOnKeyListener(new View.OnKeyListener() {//监听回退键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A popup that may be closed by back is closed by the dialog's key listener.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && !mIsCanBack) {
                    // Acts on release only: the SDK exit flow runs, and its onExit removes the
                    // center ball and kills this process.
                    Activity mainActivity = Osxg_Middle.mainActivity;
                    if (null != mainActivity) {
                        Osxg_SDK.exit(mainActivity, new OnExitListener() {
                            @Override
                            public void onExit() {
                                Osxg_Middle.removeCenterBall();
                                Process.killProcess(Process.myPid());
                            }
                        });
                    }
                }
                // Every back-key event, press or release, is consumed, so the WebView never steps
                // back through its history; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        //(宽或高)小于屏幕时，分别设置弹窗的宽高
        if ((width > 0 || height > 0) && (width < DeviceUtils.getScreenWidth() || height < DeviceUtils.getScreenHeight())) {
            // Each side is set only when it is positive and below the screen size. Example: width
            // 600 and height 0 on a 1080 by 1920 screen set the width to 600 and keep the layout
            // height.
            ViewGroup.LayoutParams layoutParams = this.webViewLy.getLayoutParams();
            int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            this.webViewLy.measure(wSpec, hSpec);
            if (width < DeviceUtils.getScreenWidth() && width > 0) {
                layoutParams.width = width;
            }
            if (height < DeviceUtils.getScreenHeight() && height > 0) {
                layoutParams.height = height;
            }
            this.webViewLy.setLayoutParams(layoutParams);
        }

        if (mActivity != null) {
            int currentWidth;
            int currentHeight;
            //横向创建弹窗的情况
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
                // The frame gets the clamped height as its width and the clamped width as its
                // height, replacing any params set above. It is then turned -90 degrees over 800
                // ms and shifted by integer halves. Example: a real screen of 2340 by 1080 with
                // width 1000 and height 600 gives params 600 by 1000, translationX -((600 - 2340)
                // / 2) = 870 and translationY (1080 - 1000) / 2 = 40.
                if (mLandscape.equals("2")) {
                    currentWidth = Math.min(width, DeviceUtils.getRealScreenWidth());
                    currentHeight = Math.min(height, DeviceUtils.getRealScreenHeight());
                    if (webViewLy != null) {
                        FrameLayout.LayoutParams layoutParamsLp = new FrameLayout.LayoutParams(
                                currentHeight, currentWidth);
                        webViewLy.setLayoutParams(layoutParamsLp);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(webViewLy, "rotation", -90);
                        animator.setDuration(800).start();
                        webViewLy.setTranslationX(-((currentHeight - DeviceUtils.getRealScreenWidth()) / 2));
                        webViewLy.setTranslationY((DeviceUtils.getRealScreenHeight() - currentWidth) / 2);
                    }
                }
            } else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                isLandscape = false;
                // Same sizing and shifts as the landscape branch, but for a portrait activity with
                // mLandscape "1", and the frame turns 90 degrees instead.
                if (mLandscape.equals("1")) {
                    currentWidth = Math.min(width, DeviceUtils.getRealScreenWidth());
                    currentHeight = Math.min(height, DeviceUtils.getRealScreenHeight());
                    if (webViewLy != null) {
                        FrameLayout.LayoutParams layoutParamsLp = new FrameLayout.LayoutParams(
                                currentHeight, currentWidth);
                        webViewLy.setLayoutParams(layoutParamsLp);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(webViewLy, "rotation", 90);
                        animator.setDuration(800).start();
                        webViewLy.setTranslationX(-((currentHeight - DeviceUtils.getRealScreenWidth()) / 2));
                        webViewLy.setTranslationY((DeviceUtils.getRealScreenHeight() - currentWidth) / 2);
                    }
                }
            }
        }


        if (isClickClose) {
            outsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A payment popup does not simply close on this tap: continuePay either closes
                    // it for "coin_h5" or shows the loading dialog that reports the result.
                    if (mPayResultListener != null) {
                        continuePay();
                    } else {
                        Osxg_Middle.removePopup(false);
                    }
                }
            });
        }
        // Configured before the first load, so JavaScript, the bridge and the link routing are
        // active for it.
        initWebview(PopupDialogFrame.this.webView, isAlpha);
        // An empty or null url loads nothing and leaves mPageUrl unset.
        if (!TextUtils.isEmpty(url)) {
            mPageUrl = url;
            refreshWebView();
        }

        // Uses the same routing as the outside tap, but is attached whatever isClickClose says,
        // and even when isShowCloseBtn hides the button.
        webViewCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayResultListener != null) {
                    continuePay();
                } else {
                    Osxg_Middle.removePopup(false);
                }
            }
        });
    }

    /**
     * Marks the payment as cancelled before closing, so the next callBackPayState reports onFail
     * rather than onSuccess.
     */
    private void cancelPay() {
        isCancelPay = true;
        Osxg_Middle.removePopupDialog();
    }

    /**
     * For "coin_h5" the popup closes without a loading dialog. Otherwise showLoadingDialog reports
     * the result through scheduleHideTimer, and the popup closes when the timer hides that dialog.
     */
    private void continuePay() {
        if (!TextUtils.isEmpty(mPayType) && mPayType.equals("coin_h5")) {
            Osxg_Middle.removePopupDialog();
        } else {
            showLoadingDialog(getActivity(), "正在等待支付中...");
        }
    }


    /**
     * Built with the looper of the thread that creates the fragment. The Timer task runs on the
     * Timer's own thread and posts message 99 here, so the loading dialog is dismissed on this
     * looper; other message codes are consumed without effect.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 99) {
                hideLoadingDialog();
            }
            return true;
        }
    });

    /**
     * 支付结果回调
     */
    private void callBackPayState() {
        // With no listener nothing is reported. hideLoadingDialog clears the listener, so once the
        // loading dialog has gone, later calls report nothing.
        if (mPayResultListener != null) {
            if (!isCancelPay) {  //未取消支付时都按成功处理
                mPayResultListener.onSuccess("");
            } else {
                mPayResultListener.onFail("");
                isCancelPay = false;
            }
        }
    }


    /**
     * Reports the pay result first, while the listener may still be set, then destroys the WebView
     * and dismisses with dismissAllowingStateLoss, which also works after the activity has saved
     * its state. refreshWebView relies on a live WebView and cannot be used afterwards.
     */
    public void onRemove() {
        callBackPayState();
        webView.removeAllViews();
        webView.destroy();
        dismissAllowingStateLoss();
    }

    private void initWebview(WebView wv, boolean isAlpha) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.setScrollContainer(true);
        wv.setVerticalScrollBarEnabled(true);
        wv.setHorizontalScrollBarEnabled(true);
        wv.addJavascriptInterface(new JsBridge(getActivity()), "WyGameSdk");
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setDomStorageEnabled(false);
        if (isAlpha) {//开启web背景透明
            wv.setBackgroundColor(Color.TRANSPARENT);
            wv.getBackground().setAlpha(0);
        }
        // Focus lets the WebView receive key events, which its back-key listener in initView
        // depends on.
        wv.requestFocus(View.FOCUS_DOWN);
        // The progress bar shows from the start of a page until it finishes or an error is
        // received.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mProgressBar.setVisibility(View.GONE);
            }

            // Matches links against string resources in order, and the first match wins. Prefix
            // checks use startsWith, so any link that extends a prefix also matches. Every special
            // link returns true, so the WebView never loads it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //切换帐号：提示是否切换，确认后登出并切换，关闭提示框
                if (url.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_switch_account_url", "string")))) {
                    //添加切换帐号的提示框
                    if (null != Osxg_Middle.mainActivity) {
                        CommonDialog commonDialog = new CommonDialog(Osxg_Middle.mainActivity, true, SdkUtils.getResourceId("wy_my_dialog", "style"), SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_switch_account_hint", "string")), new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // Only a confirmed prompt logs out: the sidebar goes, the game's
                                // listener gets onLogout, and the SDK switches account only when
                                // AppConfig.autoSwitchAccount is set. Either answer closes the
                                // prompt.
                                if (confirm) {
                                    CenterMagnetView.removeSidebar();
                                    SwitchAccountListener switchAccountListener = Osxg_SDK.sSwitchAccountListener;
                                    if (null != switchAccountListener) {
                                        switchAccountListener.onLogout();
                                    }
                                    if (AppConfig.autoSwitchAccount) {
                                        Osxg_SDK.switchAccount();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        commonDialog.setConfirmText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_confirm", "string"))).setCancelText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_cancel", "string"))).setTitleText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_is_switch_account", "string"))).show();
                    }
                    // The link is consumed even when no main activity exists and no prompt
                    // appears.
                    return true;
                }
                //重新登录跳转
                if (url.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_re_login_url", "string")))) {
                    // Unlike the switch-account link, this one asks nothing: it closes the popup,
                    // notifies onLogout, and always calls switchAccount.
                    Osxg_Middle.removePopup(false);
                    SwitchAccountListener switchAccountListener = Osxg_SDK.sSwitchAccountListener;
                    if (null != switchAccountListener) {
                        switchAccountListener.onLogout();
                    }
                    Osxg_SDK.switchAccount();
                    return true;
                }
                //绑定手机
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_bind_phone_url", "string")))) {
                    Osxg_Middle.removePopup(false);
                    Osxg_Middle.showBindMobileFragment();
                    return true;
                }
                //修改密码
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_change_password_url", "string")))) {
                    Osxg_Middle.removePopup(false);
                    Osxg_Middle.showChangePwdFragment();
                    return true;
                }
                //关闭或退出当前窗口
                else if (url.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_app_back", "string"))) || url.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_app_close", "string")))) {
                    // The close and back links pass true to removePopup, while the other closing
                    // paths in this class pass false.
                    Osxg_Middle.removePopup(true);
                    return true;
                }
                //复制
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_copy_text", "string")))) {
                    // The text after the copy prefix goes through SdkUtils.urlDecode into the
                    // clipboard. Any exception is only logged, and the success toast is then
                    // skipped.
                    try {
                        ClipboardManager clipboard = (ClipboardManager) SdkUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label", SdkUtils.urlDecode(url.substring(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_copy_text", "string")).length())));
                        clipboard.setPrimaryClip(clipData);
                        ToastUtils.showToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_copy_success", "string")));
                    } catch (Exception e) {
                        Logger.errorLong("copy text error");
                    }
                    return true;
                }

                //返回游戏按钮
                else if (SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_return_game", "string")).endsWith(url)) {
                    refreshWebView();

                    return true;
                }

                //点击popupH5事件
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_click_popup_web_view", "string")))) {
                    Osxg_Middle.analysisUrl(url);
                    return true;
                }
                //打开外部浏览器
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_open_other_url", "string")))) {
                    // The whole link is decoded first, then the length of the prefix is cut off,
                    // and the rest opens through ShareLauncher.
                    ShareLauncher.openShareUrl(SdkUtils.urlDecode(url).substring(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_open_other_url", "string")).length()));
                    return true;
                }

                //打开中心页，参数url、action
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_click_open_center", "string")))) {
                    // Reads the url and action query parameters. The sidebar opens only for a
                    // non-empty url, and the popup closes only when action is "close".
                    Uri uri = Uri.parse(url);
                    String centerUrl = UriParamUtil.getParam(uri, "url");
                    String action = UriParamUtil.getParam(uri, "action");
                    if (!TextUtils.isEmpty(centerUrl)) {
                        CenterMagnetView.createSidebar(SdkUtils.urlDecode(centerUrl));
                    }
                    if (action.equals("close")) {
                        Osxg_Middle.removePopup(false);
                    }
                    return true;
                }

                //关闭中心页
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_click_close_center", "string")))) {
                    CenterMagnetView.removeSidebar();
                    return true;
                }
                //取消支付 , 继续支付
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_click_pay_continue", "string")))) {
                    // Without a listener both pay links act as a plain close. With one, they go
                    // through continuePay or cancelPay, which decides whether the listener hears
                    // onSuccess or onFail.
                    if (mPayResultListener != null) {
                        continuePay();
                    } else {
                        Osxg_Middle.removePopup(false);
                    }
                    return true;
                } else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_click_pay_cancel", "string")))) {
                    if (mPayResultListener != null) {
                        cancelPay();
                    } else {
                        Osxg_Middle.removePopup(false);
                    }
                    return true;
                }

                //分享FB
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_fb_share", "string")))) {
                    // The share, follow, message and SMS links take their values from query
                    // parameters and pass them on unchanged, together with mActivity.
                    Uri uri = Uri.parse(url);
                    String title = UriParamUtil.getParam(uri, "title");
                    String hrefUrl = UriParamUtil.getParam(uri, "url");
                    String imgUrl = UriParamUtil.getParam(uri, "imgUrl");
                    FacebookHelper.getInstance().share(mActivity, title, hrefUrl, imgUrl);
                    return true;
                }
                //关注FB
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_fb_sub", "string")))) {
                    String pageUrl = UriParamUtil.getParam(Uri.parse(url), "url");
                    Osxg_SDK.facebookPage(mActivity, pageUrl);
                    return true;
                }
                //绑定FB
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_fb_bind", "string")))) {
                    LoginManager.getInstance().loginWithFacebook(mActivity);
                    return true;
                }
                //邀请FB
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_fb_invite", "string")))) {
                    LoginManager.getInstance().refreshFacebookToken(mActivity);
                    return true;
                }
                //发送FB消息
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_fb_msg", "string")))) {
                    Uri uri = Uri.parse(url);
                    String sendType = UriParamUtil.getParam(uri, "sendType");
                    String msg = UriParamUtil.getParam(uri, "msg");
                    Osxg_SDK.sendSystem(mActivity, sendType, msg);
                    return true;
                }
                //发送短信
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_share", "string")))) {
                    Uri uri = Uri.parse(url);
                    String phoneNum = UriParamUtil.getParam(uri, "phoneNum");
                    String msg = UriParamUtil.getParam(uri, "msg");
                    Osxg_SDK.sendSms(mActivity, phoneNum, msg);
                    return true;
                }
                //游戏信息保存
                else if (url.startsWith(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_user_info_save", "string")))) {
                    // Handled like the close links, with removePopup(true).
                    Osxg_Middle.removePopup(true);
                    return true;
                }

                // Plain web links go to JsBridge.openOutside; if it does not take them, super
                // returns false and the WebView loads the page in place. Links with any other
                // scheme are swallowed.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return JsBridge.openOutside(view, url) || super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
    }

    /**
     * Sends AppConfig.token as the kds-token header with every load. It needs initView to have
     * run, since it uses webView and mPageUrl.
     */
    public void refreshWebView() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("kds-token", AppConfig.token);
        webView.loadUrl(mPageUrl, extraHeaders);
    }

    /**
     * Stores nothing, so the presenter built in onCreate is referenced only there.
     */
    @Override
    public void setPresenter(Popup.Presenter presenter) {

    }

    /**
     * Options are stored before show because the framework reads them later in onCreateView. A
     * null activity falls back to Osxg_Middle.mainActivity, and the call returns if that is also
     * null; mActivity then keeps the value captured at construction.
     */
    public void showPopupDialog(Activity activity, int width, int height, String url, boolean isClickClose,
                                boolean isAlpha, boolean isShowCloseBtn, String landscape, boolean hideCenterMagnet,
                                boolean isCanBack, String payType, CallBackListener<String> listener) {

        setParameter(width, height, url, isClickClose, isAlpha, isShowCloseBtn, landscape, isCanBack, payType, listener);
        if (activity == null) {
            activity = Osxg_Middle.mainActivity;
            if (null == activity) {
                return;
            }
        } else {
            mActivity = activity;
        }
        if (hideCenterMagnet) {
            CenterMagnetView.removeSidebar(); //关闭悬浮球
        }

        if (activity != null) {
            // Shown through the platform fragment manager under the tag "pay".
            // setCancelable(false) keeps the framework from closing it on back or outside touch,
            // which leaves those to the key listeners and outsideView.
            show(activity.getFragmentManager(), "pay");
            setCancelable(false);
        } else {
            Logger.errorLong("创建popup异常");
        }
    }

    private void setParameter(int width, int height, String url, boolean isClickClose,
                              boolean isAlpha, boolean isShowCloseBtn, String landscape, boolean isCanBack, String payType, CallBackListener<String> listener) {
        mWidth = width;
        mHeight = height;
        mUrl = url;
        mIsClickClose = isClickClose;
        mIsAlpha = isAlpha;
        mIsShowCloseBtn = isShowCloseBtn; //是否显示关闭按钮
        mLandscape = landscape;
        mIsCanBack = isCanBack; //是否支持点击返回
        mPayType = payType;  //当前web弹窗的支付类型
        mPayResultListener = listener;
    }


    /**
     * One ProgressDialog is reused across calls, and only its message changes. The user cannot
     * cancel it, so it goes away only through hideLoadingDialog.
     */
    public void showLoadingDialog(final Context context, String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        scheduleHideTimer();
    }

    /**
     * 延迟一段时间后隐藏加载窗口
     */
    public void scheduleHideTimer() {
        // The pay result is reported as soon as the wait starts, not when it ends. The timer only
        // hides the dialog, after the delay from the integer resource.
        callBackPayState();
        mHideTimer = new Timer();
        mHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 99;
                handler.sendMessage(msg);
            }
        }, SdkUtils.getInteger(SdkUtils.getResourceId("wy_delayed_pay_duration", "integer")));
    }

    public void hideLoadingDialog() {
        // Clears the listener first, so a later onRemove or close action neither reports nor
        // routes through payment.
        if (mPayResultListener != null) {
            mPayResultListener = null;
        }

        if (mHideTimer != null) {
            mHideTimer.cancel();
            mHideTimer = null;
        }
        // The popup is removed only when a loading dialog existed; otherwise only the listener and
        // timer are cleared.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;

            Osxg_Middle.removePopupDialog();
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only once the pay result was sent (the loading dialog shows); until then the listener
        // stays for the continue or cancel link, e.g. after the player paid in another app.
        if (mProgressDialog != null) {
            hideLoadingDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs before onStop, so leaving the foreground usually ends the wait here: the timer
        // stops, the loading dialog goes and the popup is removed, its result having been sent
        // when the wait started.
        if (mProgressDialog != null) {
            hideLoadingDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the framework creates the dialog.
        setStyle(STYLE_NO_FRAME, SdkUtils.getResourceId("wy_transparent_theme", "style"));
        // PopupPresenter's constructor calls setPresenter, which stores nothing here, and its
        // start method is empty.
        Popup.Model model = new PopupModel();
        PopupPresenter presenter = new PopupPresenter(PopupDialogFrame.this, model);
        presenter.start();
    }




}
