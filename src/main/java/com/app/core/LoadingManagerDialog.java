/*
 * A themed loading dialog. The setters store text and tips, which onCreate applies once; onCreate
 * also installs a SpinnerDrawable on the circle image and starts it. stopAnimation halts the
 * spinner, and cancel also informs the dismiss listener.
 */
package com.app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 加载中的Loading弹窗
 */
public class LoadingManagerDialog extends Dialog {

    /**
     * Assigned in onCreate, like spinner; null until the dialog is first shown.
     */
    private ImageView circleView;
    private boolean hideMessage;
    private String message;
    private String tips;
    /**
     * Integer.MIN_VALUE means no custom tips color was set, so onCreate leaves the layout's color
     * alone.
     */
    private int tipsColor = Integer.MIN_VALUE;
    private LoadingManager.DismissListener dismissListener;
    private SpinnerDrawable spinner;

    public LoadingManagerDialog(Context context) {
        // Defaults to the style named wy_loading_theme, resolved by name at runtime.
        this(context, SdkUtils.getStyleId("wy_loading_theme"));
    }


    public LoadingManagerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Before onCreate both fields are null and this does nothing. Afterwards it always goes
     * through the spinner, whose stop is posted to the main thread.
     */
    public void stopAnimation(){
        if (spinner != null) {
            spinner.stop();
        } else if (circleView != null) {
            Drawable drawable = circleView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                // Without an animatable drawable, the rotation eases back to 0 over 300 ms.
                circleView.animate().rotation(0).setDuration(300);
            }
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHideMessage(boolean hideMessage) {
        this.hideMessage = hideMessage;
    }

    public void setTips(String message) {
        this.tips = message;
    }

    /**
     * Only cancel (back key or outside touch) notifies the listener. Calling dismiss() directly
     * does not.
     */
    @Override
    public void cancel() {
        // The listener is called after super.cancel has begun closing the dialog.
        super.cancel();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    /**
     * A Dialog runs onCreate once, on first show. hideMessage, tips, message and tipsColor are
     * read only here, so the setters must be called before that first show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every resource here is looked up by name at runtime. The layout must contain the three
        // ids below, or findViewById returns null and the later calls on those views throw.
        setContentView(SdkUtils.getResourceId("osxg_loading_layout", "layout"));

        TextView tipsView = findViewById(SdkUtils.getResourceId("wy_loading_tips_tx", "id"));
        TextView messageView = findViewById(SdkUtils.getResourceId("wy_loading_tx", "id"));
        circleView = findViewById(SdkUtils.getResourceId("wy_loading_circle_iv", "id"));

        // 设置自定义旋转动画
        spinner = new SpinnerDrawable();
        // Tints the spinner with the color resource named wy_white.
        spinner.setColor(ContextCompat.getColor(getContext(), SdkUtils.getResourceId("wy_white", "color"))); // 确保颜色是白色
        // This replaces any image the layout set, so the spinner is what turns.
        circleView.setImageDrawable(spinner);

        // 仍然添加基本旋转动画作为后备
        if (spinner != null) {
            spinner.start();
        } else {
            Drawable drawable = circleView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                // 36000 degrees over 100000 ms is 100 turns, one per second.
                circleView.animate().rotation(36000).setDuration(100000);
            }
        }

        if (hideMessage) {
            // GONE also frees the message line's space in the layout, unlike INVISIBLE.
            messageView.setVisibility(View.GONE);
        }

        // Null or empty tips hide the tips line entirely.
        if (TextUtils.isEmpty(tips)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tips);
        }
        // A null or empty message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (tipsColor != Integer.MIN_VALUE) {
            tipsView.setTextColor(tipsColor);
        }
    }
}
