/*
 * Runs the payment dialog as one shared fragment instance. getInstance creates it, and start
 * stores the order data and shows that static instance. start uses instance rather than this, so
 * getInstance must run first. onCreate then either resumes a status check, when Osxg_Middle.xodId
 * is set, or validates payInfo and starts PayDialogPresenterImpl with this as its view;
 * showPayMethods puts a LocFragment into the wy_base_fragment container. Every failure path runs
 * through onPayFailed, which ends in onRemove and clears the shared instance, so the next
 * getInstance builds a new dialog.
 */
package com.elmeza.sdk.user.colt;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.PayDialogView;
import com.app.core.PayDialogPresenter;
import com.app.core.EmptyResultCallback;
import com.app.core.PayDialogPresenterImpl;
import com.app.core.LoginModel;
import com.app.core.PayMethodPresenterImpl;
import com.app.core.Logger;
import com.app.core.SdkFacade;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.api.InitUtil;
import com.elmeza.sdk.base.BaseDialogFragment;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.user.colt.loc.LocFragment;
import com.elmeza.sdk.user.colt.wsl.CheckXodStatusFragment;

public class XodDialogFrame extends BaseDialogFragment implements PayDialogView {
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * fragment to other threads.
     */
    public static volatile XodDialogFrame instance;
    private PayDialogPresenter presenter;

    private XPayInfo payInfo;
    private ResultCreateOrderBody orderBody;
    private String chooseXodType = "";
    private String orderId;

    /**
     * Uses the string resource's value, not its name, as the bundle key, so the receiving fragment
     * must look up the key the same way. commitAllowingStateLoss lets the replace go through even
     * after the host's state has been saved.
     */
    private void showCheckStatus(String wyOrderId) {
        Fragment checkXodStatusFragment = new CheckXodStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_order_id", "string")), wyOrderId);
        checkXodStatusFragment.setArguments(bundle);
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(SdkUtils.getResourceId("wy_base_fragment", "id"), checkXodStatusFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Creates the fragment only while instance is null, and onRemove sets it back to null, so each
     * payment flow after a removal gets a new fragment.
     */
    public static XodDialogFrame getInstance() {
        if (instance == null) {
            synchronized (XodDialogFrame.class) {
                if (instance == null) {
                    instance = new XodDialogFrame();
                }
            }
        }
        return instance;
    }

    /**
     * An empty bill number, amount or uid ends the flow: a failure callback, then dismissal, and
     * false, so that no pay page opens. The later onRemove finds instance already cleared by
     * onPayFailed, so it does nothing.
     */
    private boolean checkPayInfo() {
        if (TextUtils
                .isEmpty(payInfo.getCpBillNo()) || TextUtils
                .isEmpty(payInfo.getOrderAmount()) || TextUtils.isEmpty(payInfo.getUid())) {
            showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_completely", "string")) + ",msg:uid:" + payInfo.getUid());
            onPayFailed(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_completely", "string")) + ",msg:uid:" + payInfo.getUid());
            onRemove();
            return false;
        }
        return true;
    }

    /**
     * onCreate reads these fields when the shown dialog is created, so they must be set before
     * show is called.
     */
    public void start(Activity activity, XPayInfo xPayInfo, String wyOrderId, ResultCreateOrderBody resultCreateOrder, String xodType) {
        payInfo = xPayInfo;
        this.orderId = wyOrderId;
        this.chooseXodType = xodType;
        this.orderBody = resultCreateOrder;
        // reportAmount is only overwritten when an amount is present, so a null amount keeps the
        // previous value.
        if (xPayInfo != null && payInfo.getOrderAmount() != null) {
            SdkFacade.reportAmount = xPayInfo.getOrderAmount();
        }
        // With no activity, the call only shows a toast and logs, and the listener gets no failure
        // callback. setCancelable(false) stops back presses and outside taps from closing the
        // dialog.
        if (null != activity) {
            instance.show(activity.getFragmentManager(), "pay");
            instance.setCancelable(false);
        } else {
            ToastUtils.show(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_parameter_error", "string")));
            Logger.error("支付参数异常，检测到空值参数");
        }
    }

    @Override
    public void setPresenter(PayDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPayMethods(String wyOrderId) {
        LocFragment locFragment = LocFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("paymentInfo", payInfo);
        if (TextUtils.isEmpty(wyOrderId)) {
            wyOrderId = orderId;
        }
        bundle.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_order_id", "string")), wyOrderId);
        bundle.putString("mChooseXodType", chooseXodType);
        // Without an order body, LocFragment builds no method list, and its continue button leads
        // to its own "resultCreateOrderBody is null" error.
        if (null != orderBody) {
            bundle.putSerializable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_order_info", "string")), orderBody);
        }
        locFragment.setArguments(bundle);
        LoginModel model = new LoginModel();
        new PayMethodPresenterImpl(model, locFragment);
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(SdkUtils.getResourceId("wy_base_fragment", "id"), locFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The listener gets only the generic pay-fail text, while the detailed msg goes to the user in
     * a dialog or a toast.
     */
    public void onPayFailed(String msg) {
        CallBackListener<String> callBackListener = Osxg_Middle.sPayCallbackListener;
        if (null != callBackListener) {
            callBackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")));
        }

        InitUtil.centerBallEnabled = true;
        Osxg_Middle.showCenterBall();
        Activity activity = null;
        // Falls back to Osxg_Middle.mainActivity when this fragment is detached. If neither
        // activity exists, it shows a toast instead of the dialog.
        if (getActivity() != null) {
            activity = getActivity();
        } else if (Osxg_Middle.mainActivity != null) {
            activity = Osxg_Middle.mainActivity;
        }
        if (null != activity) {
            new CommonDialog(activity, true, SdkUtils
                    .getResourceId("wy_my_dialog", "style"), msg, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                }
            }).setConfirmText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_confirm", "string"))).setCancelText("").setTitleText("").show();

        } else {
            ToastUtils.showMessage(msg);
        }
        onRemove();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_FRAME, SdkUtils.getResourceId("wy_transparent_theme", "style"));

        // A non-empty xodId, which LocFragment sets before it opens a web payment, takes
        // precedence and switches the dialog to a status check instead of a new method choice.
        if (!TextUtils.isEmpty(Osxg_Middle.xodId)) {
            showCheckStatus(Osxg_Middle.xodId);
        } else {
            // A null payInfo means start never ran with pay data. It fails through onPayFailed,
            // which also removes the dialog.
            if (payInfo != null) {
                if (checkPayInfo()) {
                    EmptyResultCallback callback = new EmptyResultCallback();
                    new PayDialogPresenterImpl(this, callback).start();
                }
            } else {
                showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_completely", "string")) + ",msg:mXodInfo is null");
                onPayFailed(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_completely", "string")) + ",msg:mXodInfo is null");
                Logger.error("pay接口onCreate参数异常,mXodInfo is null,wyOrderId:" + orderId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(SdkUtils.getResourceId("osxg_activity_xod", "layout"), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Dismisses the static instance rather than this and then clears it, so a second call does
     * nothing.
     */
    public void onRemove() {
        if (null != instance) {
            instance.dismissAllowingStateLoss();
            instance = null;
        }
    }

    public void showMsg(String msg) {
        ToastUtils.showMessage(msg);
    }


}
