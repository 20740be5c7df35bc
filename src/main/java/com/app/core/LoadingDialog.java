/*
 * Loading dialog with a spinning indicator and optional message and tip text. The setters only
 * store values, and onCreate reads them when the dialog's view is built, so they must be set
 * before the dialog is first shown. stopSpinner halts whatever animation onCreate started, and
 * cancel also dismisses an attached Dismissible if one is set.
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

public class LoadingDialog extends Dialog {
    private SpinnerDrawable spinner;
    private ImageView spinnerView;

    /**
     * Integer.MIN_VALUE means no tip color was chosen, so onCreate keeps the layout's color.
     */
    private int tipColor = Integer.MIN_VALUE;

    public LoadingDialog(Context context) {
        // The theme is looked up by style name at construction.
        this(context, SdkUtils.getStyleId("wy_loading_theme"));
    }

    public void stopSpinner() {
        // Before onCreate runs, both spinner and spinnerView are null, so nothing happens.
        if (spinner != null) {
            spinner.stop();
        } else if (spinnerView != null) {
            final Drawable drawable = spinnerView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                // Turns the view back to 0 degrees over 300 ms.
                spinnerView.animate().rotation(0f).setDuration(300);
            }
        }

    }


    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    private String message;
    private String tip;
    private boolean hideMessage;
    private LoadingDialogManager.Dismissible dialog;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHideMessage(boolean hideMessage) {
        this.hideMessage = hideMessage;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (null != dialog) {
            this.dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getResourceId("osxg_loading_layout", "layout"));
        TextView tipsTx = findViewById(SdkUtils.getResourceId("wy_loading_tips_tx", "id"));
        TextView loadingTx = findViewById(SdkUtils.getResourceId("wy_loading_tx", "id"));
        spinnerView = findViewById(SdkUtils.getResourceId("wy_loading_circle_iv", "id"));
        spinner = new SpinnerDrawable();
        spinner.setColor(ContextCompat.getColor(getContext(), SdkUtils.getResourceId("wy_white", "color")));
        spinnerView.setImageDrawable(spinner);
        if (spinner != null) {
            spinner.start();
        } else {
            final Drawable drawable = spinnerView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                // 36000 degrees over 100000 ms is one full turn per second, kept up for 100
                // seconds.
                spinnerView.animate().rotation(360.f * 100).setDuration(1000 * 100);
            }
        }
        if (hideMessage) {
            loadingTx.setVisibility(View.GONE);
        }
        // A null or empty tip hides the tip view completely.
        if (TextUtils.isEmpty(tip)) {
            tipsTx.setVisibility(View.GONE);
        } else {
            tipsTx.setVisibility(View.VISIBLE);
            tipsTx.setText(tip);
        }
        // An empty message keeps the layout's default loading text.
        if (!TextUtils.isEmpty(message)) {
            loadingTx.setText(message);
        }
        if (tipColor != Integer.MIN_VALUE) {
            tipsTx.setTextColor(tipColor);
        }
    }
}
