/*
 * Shows a one-message prompt whose texts may be set before or after the dialog is created. Each
 * setter stores its text and calls bindTexts, which does nothing until onCreate has found the
 * views; onCreate then applies everything stored. The message is fixed at construction, while the
 * title and button texts can change while the dialog is showing. A click reports which button was
 * pressed, and with no listener any click just dismisses the dialog.
 */
package com.elmeza.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.core.SdkUtils;

/**
 * The SDK's prompt: a title, a message and a confirm and a cancel button (layout
 * osxg_dialog_common). A button or the title whose text is empty or never set is hidden. Both
 * buttons only call the listener, which decides whether the dialog is dismissed.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public interface OnCloseListener {
        /**
         * confirm is true for the confirm button and false for the cancel button.
         */
        void onClick(Dialog dialog, boolean confirm);
    }

    /**
     * Set once in the constructor, then written to its view again on every bindTexts call.
     */
    private final String message;
    private final OnCloseListener listener;
    private String confirmText;
    private String cancelText;
    private String titleText;
    /**
     * All four views stay null until onCreate. bindTexts tests only messageView as the sign that
     * all of them exist.
     */
    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;
    private TextView cancelView;

    /**
     * cancelable decides whether the back key and a touch outside close the dialog.
     */
    public CommonDialog(Context context, boolean cancelable, int themeResId, String message, OnCloseListener listener) {
        super(context, themeResId);
        this.message = message;
        this.listener = listener;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Returns this so calls can chain, e.g. new CommonDialog(ctx, true, theme, "Bind now?",
     * l).setTitleText("Notice").setConfirmText("OK").show().
     */
    public CommonDialog setConfirmText(String text) {
        confirmText = text;
        bindTexts();
        return this;
    }

    public CommonDialog setCancelText(String text) {
        cancelText = text;
        bindTexts();
        return this;
    }

    public CommonDialog setTitleText(String text) {
        titleText = text;
        bindTexts();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getResourceId("osxg_dialog_common", "layout"));
        titleView = findViewById(SdkUtils.getResourceId("wy_common_title_tv", "id"));
        messageView = findViewById(SdkUtils.getResourceId("wy_common_message_tv", "id"));
        confirmView = findViewById(SdkUtils.getResourceId("wy_common_confirm_btn", "id"));
        cancelView = findViewById(SdkUtils.getResourceId("wy_common_cancel_btn", "id"));
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Applies the texts given before show(), since setters called before onCreate only stored
        // them.
        bindTexts();
    }

    /**
     * Runs once the views exist, and again on every setter call after that.
     */
    private void bindTexts() {
        if (messageView == null) {
            return;
        }
        messageView.setText(message);
        bindText(titleView, titleText);
        bindText(confirmView, confirmText);
        bindText(cancelView, cancelText);
    }

    private static void bindText(TextView view, String text) {
        view.setText(text);
        // An empty or null text hides the view. For example, never calling setCancelText leaves
        // only the confirm button showing.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Any view other than confirmView counts as cancel. Only the two buttons have this click
        // listener, so that means the cancel button.
        boolean confirm = v == confirmView;
        if (listener != null) {
            listener.onClick(this, confirm);
        } else {
            dismiss();
        }
    }
}
