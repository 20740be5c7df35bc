/*
 * Wraps Facebook SDK calls so the app still runs without that SDK: each entry point first checks
 * that the SDK class is present, and otherwise reports failure or does nothing. Share and invite
 * build a dialog, record its request code in the static requestCode, register a callback on the
 * single CallbackManager made by init, and show the dialog. SdkFacade must then pass the matching
 * activity result to onActivityResult, where the manager fires the callback and report delivers
 * success or failure. The SMS and system share sheets are plain intents and report nothing.
 */
package com.app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.listener.CallBackListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

/**
 * Facebook share, invite, page and session clearing, plus the SMS and system share sheets. Share
 * and invite report their outcome themselves, to Osxg_SDK.sCallBackListenerFbShare and
 * sCallBackListenerFbInvite. Facebook login and app events are in FacebookLoginUtil.
 */
public class FacebookHelper {
    /**
     * Request code of the last dialog shown here; SdkFacade routes that result to onActivityResult.
     * -1 until a dialog has been shown.
     */
    public static int requestCode = -1;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile FacebookHelper instance;
    private CallbackManager callbackManager;

    public static FacebookHelper getInstance() {
        if (instance == null) {
            synchronized (FacebookHelper.class) {
                if (instance == null) {
                    instance = new FacebookHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Every Facebook SDK call in this class is gated on this check, so those classes are touched
     * only when the SDK is present.
     */
    private boolean isFacebookAvailable() {
        return SdkFacade.getInstance().classExists("com.facebook.FacebookSdk");
    }

    /**
     * Creates, once, the callback manager the share and invite dialogs report through.
     */
    public void init() {
        // Repeated calls keep the first manager, so callbacks registered earlier stay attached to
        // the manager that receives results. Without the SDK the field stays null.
        if (callbackManager == null && isFacebookAvailable()) {
            callbackManager = CallbackManager.Factory.create();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before init, or without the SDK, results are dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Drops the previous Facebook session, so the coming login reports the account picked now.
     */
    public void prepareLogin() {
        init();
        clearLogin();
    }

    /**
     * Logout and account switch: the next Facebook login starts without a session.
     */
    public void clearLogin() {
        if (isFacebookAvailable()) {
            // Clears the SDK's current access token and profile.
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Runs once a valid Facebook token exists (LoginManager.refreshFacebookToken, reached from the
     * user centre's invite link): the invite that needed the session.
     */
    public void startLogin(Activity activity) {
        // No login happens here; it only opens the invite dialog, which reports to
        // sCallBackListenerFbInvite.
        invite(activity);
    }

    /**
     * Opens a page id or page url in the Facebook app, else in the browser. An empty id opens the
     * service page from the init reply.
     */
    public void openPage(Activity activity, String pageId) {
        String page = TextUtils.isEmpty(pageId) ? AppConfig.serviceFbHome : pageId;
        if (SdkUtils.isActivityInvalid(activity) || TextUtils.isEmpty(page)) {
            Logger.error("facebook page: no page to open");
            return;
        }
        String url = page.startsWith("http") ? page : "https://www.facebook.com/" + page;
        try {
            Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
            app.setPackage("com.facebook.katana");
            activity.startActivity(app);
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception browserError) {
                Logger.error("facebook page open error:" + browserError);
            }
        }
    }

    /**
     * Shares a link. The callers fill the slots differently: the web pages pass (title, link,
     * image), Osxg_Middle passes ("", "", link) and (link, hashtag, ""). So the link is the first of
     * url, title and imgUrl that is a web address; with the link in title, url holds the hashtag,
     * otherwise title becomes the quote. Facebook takes the picture from the linked page.
     */
    public void share(Activity activity, String title, String url, String imgUrl) {
        boolean linkInTitle = !isWebLink(url) && isWebLink(title);
        String link = isWebLink(url) ? url : linkInTitle ? title : imgUrl;
        String hashtag = linkInTitle ? url : "";
        // All three failures, including a link that is not http(s), go to the listener rather than
        // returning silently.
        if (!isFacebookAvailable() || SdkUtils.isActivityInvalid(activity) || !isWebLink(link)) {
            report(Osxg_SDK.sCallBackListenerFbShare, null, "facebook share fail,msg:no facebook service or link");
            return;
        }
        // Must run before registerCallback, which needs the shared manager.
        init();
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder().setContentUrl(Uri.parse(link));
        if (!linkInTitle && !TextUtils.isEmpty(title)) {
            builder.setQuote(title);
        }
        if (!TextUtils.isEmpty(hashtag)) {
            builder.setShareHashtag(new ShareHashtag.Builder()
                    .setHashtag(hashtag.startsWith("#") ? hashtag : "#" + hashtag).build());
        }
        ShareDialog dialog = new ShareDialog(activity);
        // Share and invite both overwrite this value before showing their dialog.
        requestCode = dialog.getRequestCode();
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // A missing post id becomes "", because report treats a null error as success and
                // would otherwise pass null to onSuccess.
                report(Osxg_SDK.sCallBackListenerFbShare, result.getPostId() == null ? "" : result.getPostId(), null);
            }

            @Override
            public void onCancel() {
                report(Osxg_SDK.sCallBackListenerFbShare, null, "facebook share cancel");
            }

            @Override
            public void onError(FacebookException e) {
                report(Osxg_SDK.sCallBackListenerFbShare, null, "facebook share fail,msg:" + e);
            }
        });
        dialog.show(builder.build());
    }

    /**
     * Facebook game request to friends; onSuccess carries the request id.
     */
    public void invite(Activity activity) {
        if (!isFacebookAvailable() || SdkUtils.isActivityInvalid(activity)) {
            report(Osxg_SDK.sCallBackListenerFbInvite, null, "facebook invite fail,msg:no facebook service");
            return;
        }
        init();
        GameRequestDialog dialog = new GameRequestDialog(activity);
        requestCode = dialog.getRequestCode();
        dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                report(Osxg_SDK.sCallBackListenerFbInvite, result.getRequestId() == null ? "" : result.getRequestId(), null);
            }

            @Override
            public void onCancel() {
                report(Osxg_SDK.sCallBackListenerFbInvite, null, "facebook invite cancel");
            }

            @Override
            public void onError(FacebookException e) {
                report(Osxg_SDK.sCallBackListenerFbInvite, null, "facebook invite fail,msg:" + e);
            }
        });
        // The game request message is the app's own name, looked up by resource name.
        String appName = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("app_name", "string"));
        dialog.show(new GameRequestContent.Builder().setMessage(appName).build());
    }

    /**
     * Opens the SMS app on a message to phone (may be empty) with the content filled in.
     */
    public void sendSms(Activity activity, String phone, String content) {
        // A null phone gives "smsto:", which opens the composer without a recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        // "sms_body" is the extra that SMS apps read the prefilled text from.
        intent.putExtra("sms_body", content);
        start(activity, intent);
    }

    /**
     * The system share sheet with plain text.
     */
    public void systemShare(Activity activity, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // Wrapping the intent in a chooser shows the app picker every time, with title as its
        // heading.
        start(activity, Intent.createChooser(intent, title));
    }

    private void start(Activity activity, Intent intent) {
        // An invalid activity is skipped without logging; a missing handler app is caught and
        // logged below.
        if (SdkUtils.isActivityInvalid(activity)) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error("share open error:" + e);
        }
    }

    private static boolean isWebLink(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    private static void report(CallBackListener<String> listener, String data, String error) {
        // Every outcome is logged, success included, before the null-listener check.
        Logger.error("facebook result:" + (error == null ? data : error));
        if (listener == null) {
            return;
        }
        // A non-null error always selects onFail, whatever data holds.
        if (error == null) {
            listener.onSuccess(data);
        } else {
            listener.onFail(error);
        }
    }
}
