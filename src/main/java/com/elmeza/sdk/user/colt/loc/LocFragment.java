/*
 * Lets the user choose a payment method for an order and sends the choice to one of three payment
 * routes. onCreate reads the order id, pay info, order body and preset pay type that
 * XodDialogFrame.showPayMethods puts in the arguments. If a preset type matches one of the order's
 * methods, onCreateView pays at once and never builds the list. Otherwise, initViews turns each
 * method into a row map for XodAdapter, whose selection callback keeps selectedIndex current, and
 * the continue button pays with that index. payStarted is set when a web payment opens and then
 * blocks a second web open and the close button's cancel.
 */
package com.elmeza.sdk.user.colt.loc;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.core.AppConfig;
import com.app.core.FragmentUtils;
import com.app.core.PayMethodPresenter;
import com.app.core.PayMethodView;
import com.app.core.PasswordEncryptor;
import com.app.core.PlayBillingManager;
import com.app.core.SdkFacade;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;
import com.app.core.ViewStyleUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.elmeza.sdk.user.colt.wsl.WslFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocFragment extends BaseFragment implements PayMethodView, View.OnClickListener {
    private LinearLayout coltLayout;
    private PayMethodPresenter presenter;
    private TextView customerServicePhoneView;
    private ImageView closeIcon;
    private Button continueButton;
    private ProgressDialog progressDialog;
    private XPayInfo payInfo;
    private ResultCreateOrderBody orderBody;
    private String orderId = "";
    private ListView listView;
    private ArrayList<Map<String, Object>> paymentMethodMaps;
    /**
     * Starts at 0 to match the first row, which both initViews and the adapter mark as selected at
     * the start.
     */
    private int selectedIndex = 0;
    private boolean payStarted = false;
    private String payType = "";

    private void markStarted() {
        payStarted = true;
    }

    public static LocFragment newInstance() {
        return new LocFragment();
    }

    /**
     * Picks a route from the method's type. If the encoded type equals the SDK prefix, it uses
     * store billing when a pay type was preset, or else passes the order id to the fusion pay
     * callback. If the type contains the decoded suffix and has an order URL, it opens a web
     * payment.
     */
    private void pay(int selectedIndex) {
        if (orderBody != null) {
            ResultCreateOrderPaymentMethod paymentMethod = orderBody.getOrder().getPay_method().get(selectedIndex);
            if (paymentMethod != null && paymentMethod.getType() != null) {
                if (!TextUtils.isEmpty(orderId)) {
                    if (PasswordEncryptor.encode(paymentMethod.getType()).equals(SdkFacade.getInstance().prefix)) {
                        if (!TextUtils.isEmpty(payType)) {
                            PlayBillingManager.getInstance().pay(getActivity(), payInfo, orderId);
                        } else {
                            if (null != Osxg_SDK.sCallBackListenerFusionPay) {
                                Osxg_SDK.sCallBackListenerFusionPay.onSuccess(orderId);
                            } else {
                                showPayError("sCallBackListenerFusionPay is null");
                            }
                        }
                    } else if (paymentMethod.getType().contains(PasswordEncryptor.decode(SdkFacade.getInstance().suffix)) && !paymentMethod.getOrder_url().equals("")) {
                        Osxg_Middle.xodId = orderId;
                        Osxg_Middle.isReturnGame = true;
                        boolean isShowBackBtn = false;
                        // Only the value "1" shows the back button. A missing value or any other
                        // value hides it.
                        if (paymentMethod.getIs_show_back() != null) {// 如果存在，才获取
                            isShowBackBtn = paymentMethod.getIs_show_back().equals("1");
                        }
                        openWebPay(paymentMethod.getOrder_url(), true, isShowBackBtn);
                        return;
                    } else {
                        // A type that matches neither route shows a toast and returns, leaving the
                        // picker open.
                        ToastUtils.showMessage(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_configuration_error", "string")));
                        return;
                    }
                } else {
                    showPayError("order id is null");
                }
            } else {
                // A null method or a method with a null type returns without any callback and
                // without removing the screen.
                return;
            }
        } else {
            showPayError("resultCreateOrderBody is null");
        }
        // Reached after the billing or fusion hand-off and after each showPayError branch. The web
        // and configuration-error branches have already returned.
        removeActivity();
    }

    private void initViews(View view) {
        coltLayout = view.findViewById(SdkUtils.getResourceId("wy_colt_ll", "id"));
        customerServicePhoneView = view.findViewById(SdkUtils.getResourceId("wy_customer_service_phone_tv", "id"));
        closeIcon = view.findViewById(SdkUtils.getResourceId("wy_close_colt_iv", "id"));
        continueButton = view.findViewById(SdkUtils.getResourceId("wy_continue_colt_btn", "id"));
        listView = view.findViewById(SdkUtils.getResourceId("wy_colt_list_view", "id"));
        closeIcon.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        if (orderBody != null) {
            if (orderBody.getOrder().getPay_method() != null) {
                paymentMethodMaps = new ArrayList<>();
                List<ResultCreateOrderPaymentMethod> paymentMethods = orderBody.getOrder().getPay_method();
                for (int i = 0; i < paymentMethods.size(); i++) {
                    Map<String, Object> paymentMethodMap = new HashMap<>();
                    paymentMethodMap.put("wy_colt_info_type_title", paymentMethods.get(i).getName());
                    // Splits the note around its last bold tag into three parts. For example,
                    // "Save <b>10%</b> today" gives "Save ", "10%" and " today", using the indices
                    // 5, 8 to 11, and 15.
                    if (!TextUtils.isEmpty(paymentMethods.get(i).getNote()) && paymentMethods.get(i).getNote().contains("<b>")) {
                        try {
                            String extend1 = paymentMethods.get(i).getNote().substring(0, paymentMethods.get(i).getNote().lastIndexOf("<b>"));
                            String extend2 = paymentMethods.get(i).getNote()
                                    .substring(paymentMethods.get(i).getNote().lastIndexOf("<b>") + 3, paymentMethods.get(i).getNote()
                                            .lastIndexOf("</b>"));
                            String extend3 = paymentMethods.get(i).getNote().substring(paymentMethods.get(i).getNote().lastIndexOf("</b>") + 4);
                            paymentMethodMap.put("wy_colt_info_type_extend1", extend1);
                            paymentMethodMap.put("wy_colt_info_type_extend2", extend2);
                            paymentMethodMap.put("wy_colt_info_type_extend3", extend3);
                        } catch (Exception e) {
                            // a malformed note leaves the extend entries unset
                        }
                    } else if (!TextUtils.isEmpty(paymentMethods.get(i).getNote())) {
                        paymentMethodMap.put("wy_colt_info_type_extend1", paymentMethods.get(i).getNote());
                    } else {
                        paymentMethodMap.put("wy_colt_info_type_extend1", "");
                        paymentMethodMap.put("wy_colt_info_type_extend2", "");
                        paymentMethodMap.put("wy_colt_info_type_extend3", "");
                    }
                    paymentMethodMap.put("wy_colt_left_icon", paymentMethods.get(i).getLogo());
                    // The first row starts checked, in line with selectedIndex 0.
                    if (i == 0) {
                        paymentMethodMap.put("wy_colt_right_icon", SdkUtils
                                .getResourceId("osxg_iv_coupon_true", "drawable"));
                    } else {
                        paymentMethodMap.put("wy_colt_right_icon", SdkUtils
                                .getResourceId("osxg_iv_xod_un_check", "drawable"));
                    }
                    paymentMethodMaps.add(paymentMethodMap);
                }
                XodAdapter adapter = new XodAdapter(paymentMethodMaps, SdkUtils.getContext(), SdkUtils
                        .getResourceId("osxg_xod_list_item", "layout"));
                listView.setAdapter(adapter);
                // Each row tap updates selectedIndex, so the continue button pays with the last
                // row tapped.
                adapter.setListener(new XodAdapter.ItemSelectListener() {
                    @Override
                    public void onItemSelected(View view, int position, boolean selected) {
                        selectedIndex = position;
                    }
                });
            }

        }
        ViewStyleUtils.styleLayout(coltLayout);
        ViewStyleUtils.styleButton(continueButton);
    }

    /**
     * Opens the web payment only once. After that, repeated continue taps do nothing and the close
     * button no longer cancels.
     */
    private void openWebPay(String url, boolean isShowWebPay, boolean isShowBackBtn) {
        if (payStarted) {
            return;
        }
        markStarted();
        openWebPayFragment(url, isShowWebPay, isShowBackBtn);
    }

    /**
     * After a web payment has started, the close button does nothing, and no cancel callback is
     * sent.
     */
    private void cancelPay() {
        if (payStarted) {
            return;
        }
        CallBackListener<String> callBackListener = Osxg_Middle.sPayCallbackListener;
        if (null != callBackListener) {
            callBackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_already_cancel_pay", "string")));
        }
        dismissProgress();
        removeActivity();
    }

    /**
     * Does nothing when no progress dialog exists or when it is already hidden.
     */
    private void dismissProgress() {
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void showServicePhone() {
        if (null != customerServicePhoneView) {
            customerServicePhoneView.setText(AppConfig.customerPhone);
        }
    }

    @Override
    public void setPresenter(PayMethodPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * getFragmentManager here returns the manager that holds this fragment, so WslFragment takes
     * its place in the same wy_base_fragment container of the dialog.
     */
    public void openWebPayFragment(String url, boolean isShowWebPay, boolean isShowBackBtn) {
        Fragment wslFragment = WslFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_order_id", "string")), orderId);
        bundle.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_pay_url", "string")), url);
        bundle.putBoolean("is_show_web_pay", isShowWebPay);
        bundle.putBoolean("is_show_back", isShowBackBtn);
        bundle.putParcelable("paymentInfo", payInfo);
        wslFragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), wslFragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    /**
     * The listener gets the generic pay-fail text with ",msg:" and the detail added after it, for
     * example ",msg:order id is null".
     */
    public void showPayError(String msg) {
        dismissProgress();
        CallBackListener orderListener = Osxg_Middle.sPayCallbackListener;
        if (null != orderListener) {
            orderListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + msg);
        }
        removeActivity();
    }

    public void removeActivity() {
        Osxg_Middle.removeXodActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showServicePhone();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ignores the tap when SdkUtils reports a frequent click, so a fast double tap cannot start
     * two payments.
     */
    @Override
    public void onClick(View view) {
        if (SdkUtils.isFrequentClick()) {
            return;
        }
        if (view.getId() == SdkUtils.getResourceId("wy_close_colt_iv", "id")) {
            cancelPay();

        } else if (view.getId() == SdkUtils.getResourceId("wy_continue_colt_btn", "id")) {
            pay(selectedIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match those used by XodDialogFrame.showPayMethods. payType is null when no
        // type was passed, and the isEmpty check in onCreateView accepts that.
        if (null != getArguments()) {
            payInfo = getArguments().getParcelable("paymentInfo");
            orderId = getArguments().getString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_order_id", "string")));
            orderBody = (ResultCreateOrderBody) getArguments()
                    .getSerializable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_order_info", "string")));
            payType = getArguments().getString("mChooseXodType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_loc_xod", "layout"), container, false);
        view.setOnTouchListener(this);
        // A preset type skips the list entirely. For example, if "x" matches the method at index
        // 2, selectedIndex becomes 2 and pay(2) runs while the view is still being created. On
        // this path initViews never runs, so no buttons are wired.
        if (!TextUtils.isEmpty(payType) && orderBody != null) {
            boolean hasThisPaymentType = false;
            List<ResultCreateOrderPaymentMethod> paymentMethods = orderBody.getOrder().getPay_method();
            for (int i = 0; i < paymentMethods.size(); i++) {
                if (paymentMethods.get(i).getType().equals(payType)) {
                    hasThisPaymentType = true;
                    selectedIndex = i;
                    break;
                }
            }
            if (hasThisPaymentType) {
                pay(selectedIndex);
            } else {
                showPayError("the pay type is not exist");
            }
        } else {
            initViews(view);
        }
        return view;
    }


}
