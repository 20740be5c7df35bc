/*
 * Runs a visitor login step with its own card hidden. Once the activity exists, it asks the
 * presenter either to log in again with a visitor account passed in the arguments or to register a
 * new visitor. The presenter, injected through setPresenter before that point, calls back into
 * showAccount, showPassword, showSwitchAccount, onLoginResult and dismissDialog. onLoginResult
 * stores the login, reads the server's action list, passes it to LoginManager, and then either
 * closes the whole login view or replaces this fragment with the phone-binding fragment.
 */
package com.elmeza.sdk.user.login.visitor;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.core.FragmentUtils;
import com.app.core.LoginManager;
import com.app.core.LoginModel;
import com.app.core.VisitorLoginPresenter;
import com.app.core.AccountPresenterImpl;
import com.app.core.VisitorLoginView;
import com.app.core.Logger;
import com.app.core.PreferenceManager;
import com.app.core.AppConfig;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;
import com.app.core.ViewStyleUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginActions;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.elmeza.sdk.user.login.second.select.SwitchLoginAccountFragment;

import java.util.List;

/**
 * 描述 : 游客账号注册提示
 */
public class VisitorRegisterFragment extends BaseFragment implements VisitorLoginView {

    private LinearLayout rootLayout;
    private TextView accountText;
    private TextView passwordText;
    private TextView tipsText;
    private TextView countDownText;
    private ProgressBar countDownProgress;

    /**
     * Set only through setPresenter. If it is still null when onActivityCreated runs,
     * checkPresenter closes this fragment and no login request is made.
     */
    private VisitorLoginPresenter presenter;
    private UserInfo userInfo;
    private String loginAgainUid;
    private String loginAgainAccount;
    private String loginAgainPwd;
    private String loginAgainType;

    public static VisitorRegisterFragment newInstance() {
        return new VisitorRegisterFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // closeImage comes from BaseFragment and may be absent, hence the null check.
        if (closeImage != null) {
            closeImage.setVisibility(View.GONE);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The same resource-resolved key is used to pass UserInfo on in showSwitchAccount and
            // showBindPhone.
            userInfo = bundle.getParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")));
            loginAgainUid = bundle.getString("visitor_login_again_uid");
            loginAgainAccount = bundle.getString("visitor_login_again_account");
            loginAgainPwd = bundle.getString("visitor_login_again_pwd");
            loginAgainType = bundle.getString("visitor_login_again_type");
            // Only a UserInfo whose login type equals the visitor type resource leads to
            // loginAgain. Any other type, a null UserInfo, or no arguments at all lead to
            // registerVisitor.
            if (userInfo != null && userInfo.getLoginType().equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_visitor", "string")))) {
                if (checkPresenter()) {
                    presenter.loginAgain(userInfo);
                }
            } else {
                if (checkPresenter()) {
                    presenter.registerVisitor();
                }
            }
        } else {
            if (checkPresenter()) {
                presenter.registerVisitor();
            }
        }
        // Runs after the request has started, so the card stays hidden. showAccount and
        // showPassword fill in text but do not make it visible.
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_visitor_register", "layout"), container, false);
        // The fragment itself handles touches on the root view.
        layout.setOnTouchListener(this);
        initViews(layout);
        return layout;
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(SdkUtils.getResourceId("wy_root_ll", "id"));
        accountText = view.findViewById(SdkUtils.getResourceId("xx_account_tv", "id"));
        passwordText = view.findViewById(SdkUtils.getResourceId("wy_pwd_tv", "id"));
        tipsText = view.findViewById(SdkUtils.getResourceId("wy_tips_tv", "id"));
        countDownText = view.findViewById(SdkUtils.getResourceId("wy_count_down_tv", "id"));
        countDownProgress = view.findViewById(SdkUtils.getResourceId("wy_count_down_pb", "id"));
        ViewStyleUtils.applyStyle(rootLayout);
    }

    /**
     * Returns false when no presenter was injected. It first logs and toasts the same message and
     * closes this fragment, so callers only need to skip their call.
     */
    private boolean checkPresenter() {
        boolean hasPresenter = true;
        if (presenter == null) {
            hasPresenter = false;
            String msg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_parameter_error",
                    "string")) + ",msg :" + this.getClass().getSimpleName() + " mPresenter is null";
            Logger.error(msg);
            ToastUtils.show(msg);
            dismissDialog();
        }
        return hasPresenter;
    }

    @Override
    public void dismissDialog() {
        closeFragment();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 监听返回键
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed, so it never closes this step. All
                // other keys and actions pass through.
                if (KeyEvent.ACTION_UP == event.getAction()
                        && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setPresenter(VisitorLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void closeLoginView() {
        PreferenceManager.getInstance().getBoolean("wy_user_privacy_is_show",
                false);
        // Removes the entire login view through Osxg_Middle, not just this fragment.
        Osxg_Middle.removeLoginView();
    }

    @Override
    public void showSwitchAccount(final UserInfo info) {
        SwitchLoginAccountFragment fragment = SwitchLoginAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId(
                "wy_key_account_info", "string")), info);
        fragment.setArguments(bundle);
        LoginModel model = new LoginModel();
        // No reference to the presenter is kept here. It is tied to the new fragment only through
        // its constructor argument.
        new AccountPresenterImpl(fragment, model);
        // Uses the same container id as showBindPhone, so each step replaces the one before it.
        FragmentUtils.replaceFragment(getFragmentManager(),
                fragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void onLoginResult(final UserInfo info, final ResultLoginBody result) {
        // The login is saved before any action is inspected, so it is stored even when a binding
        // prompt follows.
        SdkUtils.saveUserInfo(result, null);
        List<ResultLoginActions> actions = result.getActions();

        String realNameAction = "";
        boolean isSubscribe = false;
        if (actions != null && actions.size() > 0) {
            // A single "subscribe" entry anywhere sets the flag. Types other than "subscribe" and
            // "mobile" are ignored. A null or empty list leaves realNameAction as "" and the flag
            // false.
            for (ResultLoginActions action : actions) {
                if (action.getType().equals("subscribe")) {
                    isSubscribe = true;
                }
                if (action.getType().equals("mobile")) {
                    if (action.getForce().equals("1")) {
                        realNameAction = "mobile_must";
                        /**
                         * 可以被覆盖
                         * */
                    } else {
                        realNameAction = "mobile";
                    }
                }
            }
        }
        // This global is written on every login, so a login with no subscribe action resets it to
        // false.
        AppConfig.isSubscribe = isSubscribe;
        // LoginManager receives realNameAction before the branch below decides which screen
        // follows.
        LoginManager.getInstance().loginWithResultBody(
                this.getActivity(), result, realNameAction);

        // "" closes the login view. "mobile_must" always shows binding. "mobile" can be skipped by
        // a recent "no remind again".
        if (!realNameAction.equals("")) {
            if (realNameAction.equals("mobile_must")) {
                showBindPhone(info, "mobile_must");
            } else if (realNameAction.equals("mobile")) {
                boolean isNoRemindAgain = PreferenceManager.getInstance()
                        .getBoolean(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId(
                                "wy_key_no_remind_again", "string")), false);
                if (isNoRemindAgain) {
                    long remindAgainTimes
                            = PreferenceManager.getInstance()
                            .getLong("key_no_remind_again_time");
                    // The limit is 24*60*60*1000 = 86,400,000 ms. For a stamp saved 10 hours ago,
                    // the interval is 36,000,000 ms, which is under the limit, so the view closes.
                    // At 25 hours, binding is shown.
                    long nowTimes = System.currentTimeMillis();
                    long intervalTimes = nowTimes - remindAgainTimes;
                    if (intervalTimes < 24 * 60 * 60 * 1000) {
                        // No prompt within a day of "no remind again": the login is done.
                        this.closeLoginView();
                        return;
                    }
                }
                showBindPhone(info, "mobile");
            }
        } else {
            this.closeLoginView();
        }
    }

    /**
     * Passes the account info and the action string under resource-resolved keys. Unlike
     * showSwitchAccount, no presenter is built for the new fragment here.
     */
    public void showBindPhone(UserInfo info, String realNameAction) {
        Fragment bindPhoneFragment = new AskBindPhoneFragment();
        Bundle bindPhoneBundle = new Bundle();
        bindPhoneBundle.putParcelable(SdkUtils
                .getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")), info);
        bindPhoneBundle.putString(SdkUtils
                .getStringOrEmpty(SdkUtils.getResourceId("wy_real_name_action", "string")), realNameAction);
        bindPhoneFragment.setArguments(bindPhoneBundle);
        FragmentUtils.replaceFragment(getFragmentManager(), bindPhoneFragment,
                SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void showPassword(String msg) {
        // The style is reapplied on each call before the text is set.
        ViewStyleUtils.applyStyle(passwordText);
        passwordText.setText(msg);
    }

    @Override
    public void showAccount(String msg) {
        ViewStyleUtils.applyStyle(accountText);
        accountText.setText(msg);
    }
}
