/*
 * Shows a prompt that asks the user to bind a phone number and offers two choices: open the bind
 * panel or continue, which closes the login view. onCreate reads the account info and the
 * real-name action from the fragment arguments, using keys taken from string resources.
 * onCreateView inflates the layout, and initViews wires both buttons to onClick. If the action
 * contains "mobile_must", the bind panel opens at once. showBindPhoneFragment passes the same two
 * arguments on to a new BindPhoneFragment. onResume consumes the back key while the prompt is
 * shown.
 */
package com.elmeza.sdk.user.login.phone.bind;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.core.BindPhonePresenterImpl;
import com.app.core.FragmentUtils;
import com.app.core.SdkUtils;
import com.app.core.UserServiceImpl;
import com.app.core.ViewStyleUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.base.BaseFragment;

/**
 * 请求绑定手机号码面板
 */
public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read in onCreate. initViews calls contains on it, so it must be set before the view is
     * built.
     */
    private String realNameAction;
    /**
     * Passed on unchanged to the bind panel through showBindPhoneFragment.
     */
    private UserInfo accountInfo;
    private RelativeLayout bindPhoneLayout;
    private TextView bindPhoneButton;
    private TextView continueLoginButton;

    private void initViews(View view) {
        bindPhoneLayout = view.findViewById(SdkUtils.getResourceId("wy_bind_phone_rl", "id"));
        bindPhoneButton = view.findViewById(SdkUtils.getResourceId("wy_bind_phone_btn", "id"));
        continueLoginButton = view.findViewById(SdkUtils.getResourceId("wy_continue_login_btn", "id"));
        bindPhoneButton.setOnClickListener(this);
        continueLoginButton.setOnClickListener(this);
        // When binding is required, the bind panel is shown during view creation, so the user
        // never gets a working choice to continue.
        if (realNameAction.contains("mobile_must")) {
            showBindPhoneFragment();
        }
        ViewStyleUtils.styleContainer(bindPhoneLayout);
        ViewStyleUtils.styleButton(continueLoginButton);
        ViewStyleUtils.styleButton(bindPhoneButton);
    }

    private void showBindPhoneFragment() {
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        Bundle arguments = new Bundle();
        // These keys match the ones read in onCreate here and in BindPhoneFragment.onCreate, so
        // both values carry over to the next panel.
        arguments.putParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        arguments.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_real_name_action", "string")), realNameAction);
        bindPhoneFragment.setArguments(arguments);
        UserServiceImpl userService = new UserServiceImpl();
        // The presenter is not kept in a field. It only receives the new fragment and a fresh user
        // service.
        new BindPhonePresenterImpl(bindPhoneFragment, userService);
        // The bind panel is placed in the wy_base_fragment container.
        FragmentUtils.showFragment(getFragmentManager(), bindPhoneFragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    public void closeLogin() {
        Osxg_Middle.removeLoginView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        // Resource ids are resolved on every click and compared with the clicked view's id.
        if (v.getId() == SdkUtils.getResourceId("wy_bind_phone_btn", "id")) {
            showBindPhoneFragment();
        } else if (v.getId() == SdkUtils.getResourceId("wy_continue_login_btn", "id")) {
            // Continuing closes the login view without binding a phone.
            closeLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both fields stay null.
        if (getArguments() != null) {
            accountInfo = getArguments().getParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")));
            realNameAction = getArguments().getString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_real_name_action", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_ask_bind_phone", "layout"), container, false);

        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 拦截返回键抬起事件
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }


}
