/*
 * Shows and hides one shared loading dialog through an eagerly created singleton. showLoading
 * moves the work to the main thread when called from another thread, then goes through
 * showLoadingWithCancel into showLoadingDialog. That method picks an activity, reuses the dialog
 * or creates a new one, sets the cancel flags, tip and message, and shows it. dismissLoading hides
 * the dialog, stops its spinner and clears both fields. loadingDialog and loadingView are assigned
 * in the same call and refer to the same object.
 */
package com.app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.text.TextUtils;

import com.elmeza.api.Osxg_Middle;

public class LoadingDialogManager {

    public interface Dismissible {
        void dismiss();
    }

    /**
     * The instance is created when the class loads, so getInstance needs no locking and the
     * private constructor blocks any other instance.
     */
    private static final LoadingDialogManager instance = new LoadingDialogManager();

    public static LoadingDialogManager getInstance() {
        return instance;
    }

    private LoadingDialogManager() {
    }

    /**
     * Only non-null while a dialog exists. It is set in showLoadingDialog and cleared in
     * dismissLoading.
     */
    private Dialog loadingDialog;
    /**
     * Holds the same object as loadingDialog, typed as LoadingDialog so the tip, message and
     * spinner methods can be called.
     */
    private LoadingDialog loadingView;

    private final String defaultTheme = "default";
    private final String transparentTheme = "wy_full_transparent";

    public void showLoading(Activity activity) {
        // Dialogs must be shown on the main thread, so calls from other threads are posted to it
        // rather than run directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLoadingWithCancel(activity, true);
        } else {

            MainThreadHandler.post(new Runnable() {

                @Override
                public void run() {

                    showLoadingWithCancel(activity, true);

                }
            });
        }
    }

    /**
     * A null activity falls back to mainActivity, then to ActivityHolder. With none available,
     * nothing is shown; nor while the game turned the SDK loading off (Osxg_SDK.isShowSdkLoading).
     */
    public void showLoadingDialog(Activity activity, String loadingTip, boolean canceledOnBackKey, boolean canceledOnTouchOutside, String theme, String message) {
        // When this switch is off, the method returns before any activity lookup or dialog
        // creation.
        if (!AppConfig.sdkLoadingVisible) {
            return;
        }

        if (activity == null) {
            if (Osxg_Middle.mainActivity != null) {
                activity = Osxg_Middle.mainActivity;
            } else if (ActivityHolder.getInstance().getActivity() != null) {
                activity = ActivityHolder.getInstance().getActivity();
            }
        }

        if (activity != null) {
            if (theme == null) {
                theme = defaultTheme;
            }

            // The dialog is reused until dismissLoading, or until the activity it was created for
            // is gone. Its theme and owning activity are fixed when it is first created, so later
            // calls cannot change them.
            if (loadingDialog != null && SdkUtils.isContextInvalid(((ContextWrapper) loadingDialog.getContext()).getBaseContext())) {
                // Dropping a dialog whose activity is gone sets loadingDialog to null, so the
                // check below builds a new dialog for the current activity.
                dismissLoading();
            }
            if (loadingDialog == null) {
                // The transparent theme uses the constructor without a style, and every other
                // theme uses the no-black style.
                if (theme.equals(transparentTheme)) {
                    loadingDialog = new LoadingDialog(activity);
                } else {
                    loadingDialog = new LoadingDialog(activity, SdkUtils.getStyleId("wy_loading_no_black_theme"));
                }
            }

            loadingDialog.setCancelable(canceledOnBackKey);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            loadingView = (LoadingDialog) loadingDialog;

            // Once hideMessage is set on a dialog, nothing in this class sets it back, and the
            // dialog is reused until it is dismissed.
            if (theme.equals(transparentTheme)) {
                loadingView.setHideMessage(true);
            }

            // A tip equal to the transparent theme name is shown as empty. showLoadingWithCancel
            // passes a null tip, so its tip is always "".
            if (!TextUtils.isEmpty(loadingTip) && !loadingTip.equals(transparentTheme)) {
                loadingView.setTip(loadingTip);
            } else {
                loadingView.setTip("");
            }

            // A message appears only when it is non-empty and the theme is not transparent; in
            // every other case it is cleared to "".
            if (!TextUtils.isEmpty(message) && !theme.equals(transparentTheme)) {
                loadingView.setMessage(message);
            } else {
                loadingView.setMessage("");
            }

            // No dialog is shown over a finishing activity, and an exception from show is logged
            // instead of being thrown.
            if (!activity.isFinishing()) {
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    Logger.errorLong("" + e);
                }
            }
        }
    }

    public void showLoadingWithCancel(Activity activity, boolean cancelable) {
        // The same flag controls both the back key and touches outside the dialog. The tip and
        // message are null, so both show as empty.
        showLoadingDialog(activity, null, cancelable, cancelable, defaultTheme, null);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            // The dialog is dismissed only if its context is still valid. The field is cleared
            // either way, so the next show creates a new dialog.
            if (!SdkUtils.isContextInvalid(loadingDialog.getContext())) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    Logger.errorLong("" + e);
                }
            }
            loadingDialog = null;

            // loadingView was assigned together with loadingDialog, so it is non-null here and its
            // spinner can be stopped.
            loadingView.stopSpinner();
            loadingView = null;
        }
    }

}
