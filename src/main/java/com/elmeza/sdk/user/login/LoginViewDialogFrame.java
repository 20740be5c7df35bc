/*
 * Runs the SDK login flow as one shared dialog fragment whose inner container switches between
 * login screens. A caller gets the instance from getInstance and calls show with a loginType.
 * onCreate then builds a UserPresenterImpl and turns that type into one presenter call. Each show*
 * method of LoginDialogView builds a child fragment, creates that screen's own presenter and
 * model, and swaps the fragment in through replaceFragment. The stored loginType, account and bind
 * action stay on the singleton between shows until onRemove drops it.
 */
package com.elmeza.sdk.user.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.Logger;
import com.app.core.ToastUtils;
import com.app.core.UserPresenter;
import com.app.core.LoginDialogView;
import com.app.core.UserStore;
import com.app.core.UserPresenterImpl;
import com.app.core.UserServiceImpl;
import com.app.core.BindPhonePresenterImpl;
import com.app.core.SdkUtils;
import com.app.core.FirstLoginModel;
import com.app.core.FirstLoginPresenter;
import com.app.core.AppConfig;
import com.app.core.ChangePasswordModel;
import com.app.core.ChangePasswordPresenter;
import com.app.core.LoginModel;
import com.app.core.AccountPresenterImpl;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.base.BaseDialogFragment;
import com.elmeza.sdk.user.login.first.FirstLoginFragment;
import com.elmeza.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.elmeza.sdk.user.login.phone.bind.BindPhoneFragment;
import com.elmeza.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.elmeza.sdk.user.login.wyaccount.changepwd.ChangePwdFragment;

//登录view
public class LoginViewDialogFrame extends BaseDialogFragment implements LoginDialogView{
    /**
     * Assigned only in setPresenter. handleLoginType and startAutoLogin call checkPresenter before
     * they use it.
     */
    private UserPresenter presenter;
    /**
     * 登录弹框
     */
    private static volatile LoginViewDialogFrame sInstance;
    public static boolean sLoginViewVisible = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();
    private Activity activity;
    private UserInfo userInfo;
    private String bindAction;
    /**
     * Calls getActivity() when it runs, not when it is posted, so it uses whatever activity the
     * fragment is attached to at that moment.
     */
    private Runnable showLoginRunnable = new Runnable() {
        public void run() {
            presenter.showLogin(getActivity());
        }
    };

    private boolean isDismissed = false;
    private boolean isCanceled = false;
    private boolean isLoading = false;
    /**
     * Empty by default, and onCreate reports a parameter error instead of routing when show has
     * not set it. It is also passed on to child screens, where the value "5" marks an API account
     * login.
     */
    private String loginType = "";

    /**
     * Swaps the child screen inside this dialog's wy_base_fragment container through the child
     * fragment manager. commitAllowingStateLoss lets the swap happen even after the activity saved
     * its state, but then the change is not kept on a state restore.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(SdkUtils.getResourceId("wy_base_fragment", "id"), fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds a new UserPresenterImpl on each call and does not keep it. The presenter field is
     * only assigned in setPresenter, so checkPresenter stops the flow if the field is still null.
     */
    private void handleLoginType(String loginType) {
        UserStore userStore = new UserStore();
        new UserPresenterImpl(this, userStore);
        if (!checkPresenter()) {
            return;
        }
        // loginType must be a decimal integer string, because Integer.parseInt throws on anything
        // else. For example "3" opens the bind-phone screen and "7" falls to default.
        switch (Integer.parseInt(loginType)) {
            case 0:
                presenter.start();
                break;

            case 1:
                presenter.showSwitchAccount();
                break;

            case 2:
                presenter.showChangePassword();
                break;

            case 3:
                presenter.showBindPhone();
                break;

            case 4:
                // The account and the bind action both come from show. If either is missing, no
                // screen is placed and the dialog stays empty.
                if (userInfo != null && !TextUtils.isEmpty(bindAction)) {
                    presenter.showBindPrompt(userInfo, bindAction);
                }
                break;
            // "5" starts the same way as 0. The difference is that showFirstLogin and showSwitchAccount read
            // the stored loginType and mark the child screen as an API account login.
            case 5:
                presenter.start();
                break;
            default:
                ToastUtils.showToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_parameter_error", "string")));
                // The failure is also sent to the global login callback, if one is registered, so
                // the caller's login request is told it failed.
                CallBackListener<XUserInfo> listener = Osxg_Middle.sLoginCallbackListener;
                if (listener != null) {
                    listener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_parameter_error", "string")));
                }
                break;
        }
    }

    /**
     * On a missing presenter this logs the error, shows it as a toast, reports it to the login
     * callback, and then calls closeDialog, which removes the login view.
     */
    private boolean checkPresenter() {
        if (presenter == null) {
            String error = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_parameter_error", "string")) + ",msg :" + getClass().getSimpleName()
                    + " mPresenter is null";
            Logger.error(error);
            ToastUtils.showMessage(error);
            CallBackListener<XUserInfo> listener = Osxg_Middle.sLoginCallbackListener;
            if (listener != null) {
                listener.onFail(error);
            }
            closeDialog();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setPresenter(UserPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads, and the lock keeps two racing threads from creating two instances.
     */
    public static LoginViewDialogFrame getInstance() {
        if (sInstance == null) {
            synchronized (LoginViewDialogFrame.class) {
                if (sInstance == null) {
                    sInstance = new LoginViewDialogFrame();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void closeDialog() {
        Osxg_Middle.removeLoginView();
    }

    /**
     * loginType is stored before show() because onCreate reads it. show() commits asynchronously,
     * so the account fields assigned right after are already set when onCreate runs. A null
     * account or empty bind action keeps the value from an earlier call on this singleton.
     */
    public void show(Activity activity, String loginType, UserInfo userInfo, String bindAction) {
        this.loginType = loginType;
        if (activity != null) {
            this.activity = activity;
            // Uses loginType as the fragment tag. This goes through sInstance, so getInstance must
            // have created it again after any earlier onRemove.
            sInstance.show(activity.getFragmentManager(), loginType);
            // Not cancelable, so a back press or a touch outside the dialog does not dismiss it.
            sInstance.setCancelable(false);
            if (userInfo != null) {
                this.userInfo = userInfo;
            }
            if (!TextUtils.isEmpty(bindAction)) {
                this.bindAction = bindAction;
            }
        } else {
            ToastUtils.showToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_parameter_error", "string")));
            Logger.errorLong("登录参数异常：activity is null.");
        }
    }

    @Override
    public void showSwitchAccount(UserInfo accountInfo) {
        SwitchLoginAccountFragment fragment = SwitchLoginAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        // The flag holds the raw loginType, so the child screen receives the string "5".
        if (!TextUtils.isEmpty(loginType)){
            if (loginType.equals("5")){
                bundle.putString("isApiAccountLogin", loginType);
            }
        }
        fragment.setArguments(bundle);
        LoginModel loginModel = new LoginModel();
        new AccountPresenterImpl(fragment, loginModel);
        replaceFragment(fragment);
    }

    @Override
    public void showBindPrompt(UserInfo accountInfo, String wyRealNameAction) {
        Fragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")), accountInfo);
        // Both values go under keys named by string resources, so the child screen has to look
        // them up with the same resource names.
        bundle.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_real_name_action", "string")), wyRealNameAction);
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    @Override
    public void showError() {

    }

    @Override
    public void startAutoLogin() {
        if (checkPresenter()) {
            // Posted with zero delay, so showLogin runs on a later pass of the handler's message
            // loop, after the current call has returned.
            handler.postDelayed(showLoginRunnable, 0);
        }
    }

    @Override
    public String getLoginType() {
        return loginType;
    }

    @Override
    public void showBindPhone() {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();

        // The account is the logged-in session (uid and token), stamped with the current time in
        // milliseconds.
        UserInfo userInfo = new UserInfo(AppConfig.userId,
                "",
                "",
                AppConfig.token,
                "",
                "",
                System.currentTimeMillis());
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        // The bind flow gets the literal action "none" here rather than an action supplied by
        // show.
        bundle.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_real_name_action", "string")), "none");
        fragment.setArguments(bundle);
        UserServiceImpl userService = new UserServiceImpl();
        new BindPhonePresenterImpl(fragment, userService);
        replaceFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless transparent style has to be set here in onCreate, before the dialog is
        // built.
        setStyle(STYLE_NO_FRAME, SdkUtils.getResourceId("wy_transparent_theme", "style"));
        if (!TextUtils.isEmpty(loginType)) {
            handleLoginType(loginType);
        } else {
            ToastUtils.showToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_parameter_error", "string")));
            Logger.errorLong("登录参数异常：activity is null.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must contain the wy_base_fragment container that replaceFragment targets.
        return inflater.inflate(SdkUtils.getResourceId("osxg_activity_login", "layout"), container, false);
    }

    /**
     * 移除登录页面
     */
    public void onRemove() {
        // Clearing sInstance makes the next getInstance build a new dialog, so loginType, userInfo
        // and bindAction start fresh.
        if (sInstance != null) {
            sInstance.dismissAllowingStateLoss();
            sInstance = null;
        }
    }

    /*-------------------------第一个登录界面-----------------------------------*/
    @Override
    public void showFirstLogin() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        FirstLoginModel model = new FirstLoginModel();
        new FirstLoginPresenter(fragment, model);
        // Arguments are set only for loginType "5". For other types the fragment gets none, and
        // FirstLoginFragment then keeps its loginSource empty.
        if (!TextUtils.isEmpty(loginType)){
            if (loginType.equals("5")){
                Bundle bundle = new Bundle();
                bundle.putString("isApiAccountLogin",loginType);
                fragment.setArguments(bundle);
            }
        }
        replaceFragment(fragment);
    }

    @Override
    public void showChangePassword() {
        ChangePwdFragment fragment = ChangePwdFragment.newInstance();
        ChangePasswordModel model = new ChangePasswordModel();
        // As in the other show methods, the presenter is created with the fragment and model and
        // not kept here.
        new ChangePasswordPresenter(fragment, model);
        replaceFragment(fragment);
    }

    /**
     * 显示提示消息
     * @param message 消息值
     *
     */
    @Override
    public void showMsg(String message) {
        ToastUtils.showMessage(message);
    }
}
