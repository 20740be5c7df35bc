/*
 * Keeps at most one loading dialog per process. showWithOptions creates a LoadingManagerDialog on
 * first use or after the old one's context became invalid, then updates its tips, message and
 * cancel flags and shows it. dismiss closes the dialog and stops its animation. loadingDialog and
 * dialog point at the same object, one typed as Dialog and one as LoadingManagerDialog, and both
 * are cleared together in dismiss.
 */
package com.app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.elmeza.api.Osxg_Middle;

/**
 * Loading管理类，处理各种形式的加载框显示
 */
public class LoadingManager {
    private static final LoadingManager INSTANCE = new LoadingManager();
    private Dialog loadingDialog;

    private final String defaultStyle = "default";
    private final String transparentStyle = "wy_full_transparent";
    private LoadingManagerDialog dialog;

    private LoadingManager() {
    }

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows with the default style: cancelable by back, not by touching outside.
     */
    public void show(Context context, String tips, String message) {
        showWithOptions(context, tips, true, false, defaultStyle, message);
    }

    public void showWithOptions(Context context, String tips, boolean cancelable,
                                boolean canceledOnTouchOutside, String style, String message) {
        // Only an Activity can host the dialog; any other context, including null, makes the call
        // a no-op.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity == null) {
            if (Osxg_Middle.mainActivity != null) {
                activity = Osxg_Middle.mainActivity;
            } else {
                if (ActivityHolder.getInstance().getActivity() != null) {
                    activity = ActivityHolder.getInstance().getActivity();
                }
            }
        }
        if (activity != null) {
            if (style == null) {
                style = defaultStyle;
            }
            // An existing dialog is reused, so the theme chosen on the first call stays until
            // dismiss clears it, or until the activity it was created for is gone.
            if (loadingDialog != null && SdkUtils.isContextInvalid(((ContextWrapper) loadingDialog.getContext()).getBaseContext())) {
                dismiss();
            }
            if (loadingDialog == null) {
                // The transparent style uses the class's default-theme constructor; any other
                // style, including default, uses the wy_loading_no_black_theme style.
                if (style.equals(transparentStyle)) {
                    loadingDialog = new LoadingManagerDialog(activity);
                } else {
                    loadingDialog = new LoadingManagerDialog(activity, SdkUtils.getStyleId("wy_loading_no_black_theme"));
                }


            }
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            dialog = (LoadingManagerDialog) loadingDialog;
            // The hidden-message flag is only ever set here, so on a reused dialog it stays until
            // dismiss discards that dialog.
            if (style.equals(transparentStyle)) {
                dialog.setHideMessage(true);
            }
            // A tips value equal to the transparent style name is shown as empty, as is a null or
            // empty one.
            if (!TextUtils.isEmpty(tips) && !tips.equals(transparentStyle)) {
                dialog.setTips(tips);
            } else {
                dialog.setTips("");
            }
            if (!TextUtils.isEmpty(message) && !style.equals(transparentStyle)) {
                dialog.setMessage(message);
            } else {
                dialog.setMessage("");
            }
            // Showing on a finishing activity is skipped; any exception from show is logged and
            // swallowed.
            if (!activity.isFinishing()) {
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    Logger.errorLong("" + e);
                }
            }
        }
    }


    public void dismiss() {
        if (loadingDialog != null) {
            // The dismiss call is skipped when the dialog's context is invalid, but the references
            // are still cleared so the next show builds a new dialog.
            if (!SdkUtils.isContextInvalid(loadingDialog.getContext())) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                    Logger.errorLong(ex + "");
                }
            }
            loadingDialog = null;
            // 停止动画
            dialog.stopAnimation();
            dialog = null;
        }
    }
    public interface DismissListener{
        void dismiss();
    }
}
