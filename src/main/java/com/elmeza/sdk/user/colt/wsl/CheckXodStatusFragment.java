/*
 * Reads the order id when its view is made and sends one status request right away. The reply, or
 * the request's error, is reduced to paid or not paid and passed to finish. finish is the only
 * place that touches the shared Osxg_Middle pay state and the game's pay listener. The done flag
 * keeps finish to one run per fragment instance, so a late reply after an earlier failure is
 * ignored. The lock is cleared for every outcome, paid or not.
 */
package com.elmeza.sdk.user.colt.wsl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.ApiClient;
import com.app.core.AppConfig;
import com.app.core.PreferenceManager;
import com.app.core.RequestBuilder;
import com.app.core.ResponseObserver;
import com.app.core.SdkFacade;
import com.app.core.SdkUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.net.result.ResultCheckOrder.ResultCheckOrderBody;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Status check of a web pay order (after WslFragment, or when the pay dialog opens while
 * Osxg_Middle.xodId is set). It asks the server once: an order whose pay_status is "1" is paid.
 * Then it clears the pay lock (xodId, isReturnGame) so the next pay is not refused, closes the pay
 * dialog, and reports: success with the order id (also to the trackers), otherwise a failure.
 */
public class CheckXodStatusFragment extends BaseFragment {
    /**
     * Empty when there are no arguments or no id under the key; check then ends at once as a
     * failure.
     */
    private String orderId = "";
    /**
     * Set by the first finish call and never reset, so this instance reports only one result.
     */
    private boolean done = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_check_xod_status", "layout"), container, false);
        view.setOnTouchListener(this);
        if (getArguments() != null) {
            // The bundle key is the text of the wy_order_id string resource, the same key
            // WslFragment writes into the bundle.
            orderId = getArguments().getString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_order_id", "string")), "");
        }
        // Called from onCreateView, so a recreated view sends the request again; done still stops
        // a second report from this instance.
        check();
        return view;
    }

    private void check() {
        // ApiClient only toasts when the check url is missing and never answers, so that case
        // ends here.
        if (TextUtils.isEmpty(orderId) || (TextUtils.isEmpty(AppConfig.checkOrderUrl)
                && TextUtils.isEmpty(PreferenceManager.getInstance().getString("BaseUrlCheckOrder")))) {
            finish(false, "order id or check url is empty");
            return;
        }
        ApiClient.getInstance().checkOrderState(RequestBuilder.getInstance().checkOrder(orderId),
                new ResponseObserver<ResponseBody>("check xod order: ") {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        // A null body is reported as a failure with the reason "no order state".
                        ResultCheckOrderBody body = getBody(ResultCheckOrderBody.class);
                        if (body == null) {
                            finish(false, "no order state");
                        } else if ("ok".equals(body.getStatus()) && body.getOrder() != null
                                && "1".equals(body.getOrder().getPay_status())) {
                            // Paid needs all three: status "ok", an order present, and pay_status
                            // "1". For example, pay_status "0" falls through to the branch below.
                            finish(true, "");
                        } else {
                            // Status "ok" with an unpaid or missing order gives "the order is not
                            // paid". Any other status gives the server's errmsg, and a null errmsg
                            // shows as "null" in the failure text.
                            finish(false, "ok".equals(body.getStatus()) ? "the order is not paid" : body.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // String.valueOf turns a null exception message into the text "null".
                        finish(false, String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * The lock is cleared and the dialog closed before the game hears the result, so a pay
     * started from the callback is neither refused nor closed with this dialog.
     */
    private void finish(boolean paid, String msg) {
        // A second call, such as an error arriving after a failure was already reported, returns
        // here without touching the lock or the listener.
        if (done) {
            return;
        }
        done = true;
        Osxg_Middle.xodId = "";
        Osxg_Middle.isReturnGame = false;
        Osxg_Middle.removeXodActivity();
        // The listener is read at finish time, so whoever is set for the current pay gets the
        // result.
        CallBackListener<String> listener = Osxg_Middle.sPayCallbackListener;
        if (paid) {
            // Only a paid order goes to the trackers, and before the game's callback runs.
            SdkFacade.getInstance().reportPayment(orderId);
            if (listener != null) {
                listener.onSuccess(orderId);
            }
        } else if (listener != null) {
            // The failure text is the wy_pay_fail string, then ",msg:", then the reason, e.g.
            // "<wy_pay_fail text>,msg:the order is not paid".
            listener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + msg);
        }
    }
}
