/*
 * Runs one account screen that switches between a login layout and a register layout in place.
 * onCreate reads the start mode, a prefilled account, an api-login flag and a switch-account flag
 * from the arguments. onCreateView wires the views and clicks, and onActivityCreated then applies
 * the chosen layout. The main button asks the presenter to validate the input, and the presenter
 * calls back startLogin, which posts presenter.login with the current mode; the presenter also
 * drives the loading dialog, messages, the phone-bind prompt and closing through the
 * AccountLoginView methods. A popup of saved accounts, built on first use, fills the account
 * field.
 */
package com.elmeza.sdk.user.login.wyaccount;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.core.AppConfig;
import com.app.core.AuthRepository;
import com.app.core.DividerItemDecoration;
import com.app.core.FragmentUtils;
import com.app.core.AccountLoginPresenter;
import com.app.core.AccountLoginView;
import com.app.core.Logger;
import com.app.core.PreferenceManager;
import com.app.core.ResetPasswordPresenter;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;
import com.app.core.ViewStyleUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.elmeza.sdk.user.login.phone.recover.RecoverPwdFragment;
import com.elmeza.sdk.user.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.elmeza.sdk.utils.LoginTextUtils;

import java.util.List;

/**
 * One screen that swaps between a login layout and a register layout in place. isLoginView picks
 * the layout, and the same button calls presenter.validateInput() in both modes.
 */
public class WyAccountRegisterOrLoginFragment extends BaseFragment implements AccountLoginView, View.OnClickListener {
    /**
     * The presenter arrives through setPresenter. Until it does, checkPresenter logs and toasts an
     * error and blocks both the submit button and startLogin.
     */
    private AccountLoginPresenter presenter;
    /**
     * True shows the login layout and false the register layout. The same value is passed to
     * presenter.login, so one request path serves both modes.
     */
    private boolean isLoginView = false;
    /**
     * This account comes from the arguments and is written into the field after showLoginLayout
     * has filled in the first saved account, so it takes precedence over it.
     */
    private String wkAccount;
    // set when the register layout was opened from the login layout, so back returns to login
    private boolean isPendingRegister = false;
    private TextView titleTv;
    private TextView userAgreementTv;
    private TextView registerAccountTv;
    private TextView noAccountTv;
    private TextView forgetPwdTv;
    private Button registerOrLoginBtn;
    private EditText accountEt;
    private EditText pwdEt;
    private ImageView closeBtn;
    private ImageView dropDownIv;
    private ImageView showPwdIv;
    private boolean isPwdShown = false;
    private ImageView logoIv;
    private TextView registerHintTv;
    private WyAccountAdapter adapter;
    private LinearLayout accountLl;
    private PopupWindow popupWindow;
    private RecyclerView accountList;
    /**
     * This flag is read only when apiAccountLogin equals "5", and there it decides whether the
     * back button shows on the login layout.
     */
    private boolean isSwitchAccount = false;
    /**
     * The empty default keeps every "5" check false when onCreate is not given this argument; a
     * null from bundle.getString is also handled, because TextUtils.isEmpty accepts null.
     */
    private String apiAccountLogin = "";
    private LinearLayout rootLl;

    public static WyAccountRegisterOrLoginFragment newInstance() {
        return new WyAccountRegisterOrLoginFragment();
    }

    /**
     * Setting isPendingRegister lets onBackPressed return to the login layout instead of leaving
     * the fragment.
     */
    private void switchToRegister() {
        isLoginView = false;
        isPendingRegister = true;
        showRegisterLayout();
    }

    private void submitAccount() {
        presenter.validateInput();
    }

    private void onAgreementClicked() {
        openUserAgreement();
    }

    /**
     * The popup is built on the first tap only. Later taps just show or dismiss that same
     * instance, so it keeps the adapter it was given when it was first built.
     */
    private void togglePopupWindow() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(accountLl, 0, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_interval", "dimen")));
            }
        } else {
            showPopupWindow();
        }
    }

    /**
     * Request code 1 on the target fragment matches case 1 in onActivityResult, which reads the
     * login-view flag that this page hands back.
     */
    private void openForgetPwdPage() {
        Fragment fragment = ForgetPwdFragment.newInstance();
        fragment.setTargetFragment(this, 1);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    /**
     * Builds a ResetPasswordPresenter for the recover page before that page is swapped into the
     * wy_base_fragment container; no reference to the presenter is kept here.
     */
    private void openRecoverPwdPage() {
        RecoverPwdFragment recoverFragment = RecoverPwdFragment.newInstance();
        AuthRepository repository = new AuthRepository();
        new ResetPasswordPresenter(recoverFragment, repository);
        FragmentUtils.replaceFragment(getFragmentManager(), recoverFragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    /**
     * Clears both fields, shows the register entry points unless AppConfig.hideRegisterEntry is
     * set, and, if there are saved accounts, shows the dropdown and fills in the first one. For
     * example, savedAccounts [a, b] leaves "a" in the account field.
     */
    private void showLoginLayout() {
        // In "5" mode the back button shows only when switching accounts, so a first login has no
        // back target.
        if (!TextUtils.isEmpty(apiAccountLogin) && apiAccountLogin.equals("5")) {
            if (backButton != null) {
                if (isSwitchAccount) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.INVISIBLE);
                }
            }

        }
        // Setting the flag here, and not only in the callers, means onBackPressed from this layout
        // leaves the fragment.
        isLoginView = true;
        accountEt.setText("");
        pwdEt.setText("");
        if (AppConfig.hideRegisterEntry) {
            noAccountTv.setVisibility(View.GONE);
            registerAccountTv.setVisibility(View.GONE);
        } else {
            noAccountTv.setVisibility(View.VISIBLE);
            registerAccountTv.setVisibility(View.VISIBLE);
        }
        forgetPwdTv.setVisibility(View.VISIBLE);
        registerHintTv.setVisibility(View.GONE);
        userAgreementTv.setVisibility(View.GONE);
        registerOrLoginBtn.setText(SdkUtils.getResourceId("wy_login", "string"));
        List<String> accounts = AppConfig.savedAccounts;
        // With a null or empty list the dropdown icon keeps its previous visibility, which is gone
        // if the register layout was shown before.
        if (accounts != null && accounts.size() > 0) {
            dropDownIv.setVisibility(View.VISIBLE);
            accountEt.setText(AppConfig.savedAccounts.get(0));
        }
    }

    /**
     * isLoginView is not changed here; switchToRegister sets it first, and onActivityCreated calls
     * this only when it is already false.
     */
    private void showRegisterLayout() {
        if (!TextUtils.isEmpty(apiAccountLogin) && apiAccountLogin.equals("5")) {
            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
            }
        }
        accountEt.setText("");
        pwdEt.setText("");
        noAccountTv.setVisibility(View.GONE);
        registerAccountTv.setVisibility(View.GONE);
        forgetPwdTv.setVisibility(View.GONE);
        registerHintTv.setVisibility(View.VISIBLE);
        userAgreementTv.setVisibility(View.VISIBLE);
        registerOrLoginBtn.setText(SdkUtils.getResourceId("wy_register", "string"));
        // Hiding the dropdown keeps the saved-accounts popup out of the register mode.
        dropDownIv.setVisibility(View.GONE);
    }

    private void openUserAgreement() {
        UserAgreementFragment fragment = UserAgreementFragment.newInstance();
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    private void initViews(View view) {
        titleTv = view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
        userAgreementTv = view.findViewById(SdkUtils.getResourceId("wy_register_hint_user_agreement_tv", "id"));
        registerAccountTv = view.findViewById(SdkUtils.getResourceId("wy_register_account_tv", "id"));
        registerHintTv = view.findViewById(SdkUtils.getResourceId("wy_register_hint_tv", "id"));
        noAccountTv = view.findViewById(SdkUtils.getResourceId("wy_no_account_tv", "id"));
        forgetPwdTv = view.findViewById(SdkUtils.getResourceId("wy_forget_pwd_tv", "id"));
        registerOrLoginBtn = view.findViewById(SdkUtils.getResourceId("wy_register_or_login_btn", "id"));
        accountEt = view.findViewById(SdkUtils.getResourceId("wy_account_et", "id"));
        pwdEt = view.findViewById(SdkUtils.getResourceId("wy_pwd_et", "id"));
        closeBtn = view.findViewById(SdkUtils.getResourceId("wy_close_btn", "id"));
        LoginTextUtils.setupEditText(pwdEt);
        dropDownIv = view.findViewById(SdkUtils.getResourceId("wy_drop_down_iv", "id"));
        showPwdIv = view.findViewById(SdkUtils.getResourceId("wy_iv_psd_un_look", "id"));
        accountLl = view.findViewById(SdkUtils.getResourceId("wy_account_ll", "id"));
        rootLl = view.findViewById(SdkUtils.getResourceId("wy_fragment_wk_account_register_or_login_ly", "id"));
        logoIv = view.findViewById(SdkUtils.getResourceId("wy_logo_iv", "id"));
        userAgreementTv.setOnClickListener(this);
        registerAccountTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        registerOrLoginBtn.setOnClickListener(this);
        dropDownIv.setOnClickListener(this);
        showPwdIv.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        ViewStyleUtils.applyLightStyle(rootLl);
        ViewStyleUtils.applyDarkStyle(registerOrLoginBtn);
        ViewStyleUtils.applyDarkStyle(userAgreementTv);
        ViewStyleUtils.applyDarkStyle(registerAccountTv);
        ViewStyleUtils.applyDarkStyle(forgetPwdTv);
        ViewStyleUtils.applyLightStyle(registerHintTv);
        ViewStyleUtils.applyLightStyle(noAccountTv);
        // initViews runs from onCreateView, after onCreate has read apiAccountLogin, so this check
        // sees the argument value.
        if (!TextUtils.isEmpty(apiAccountLogin) && apiAccountLogin.equals("5")) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false, after logging and toasting a message built from a string resource and the
     * class name, when no presenter has been set.
     */
    private boolean checkPresenter() {
        if (presenter == null) {
            String error = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_parameter_error", "string")) + ",msg :"
                    + getClass().getSimpleName() + " mPresenter is null";
            Logger.error(error);
            ToastUtils.showToast(error);
            return false;
        }
        return true;
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * There are three cases. On the login layout it clears isLoginView and defers to the base
     * class; on a register layout opened from login it returns to login and stays; otherwise it
     * defers to the base class. The popup is dismissed after each case.
     */
    @Override
    public void onBackPressed() {
        if (isLoginView) {
            isLoginView = false;
            super.onBackPressed();
        }
        else if (isPendingRegister) {
            isPendingRegister = false;
            showLoginLayout();
        }else {
            super.onBackPressed();
        }
        dismissPopup();
    }

    @Override
    public void onHide() {
        dismissPopup();
    }

    /**
     * The adapter shares the AppConfig.savedAccounts list, and a tap copies the entry at that
     * position into the account field and closes the popup. The popup width comes from a dimen
     * resource and its height wraps the content.
     */
    private void showPopupWindow() {
        adapter = new WyAccountAdapter(AppConfig.savedAccounts, new WyAccountAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                accountEt.setText(AppConfig.savedAccounts.get(position));
                dismissPopup();
            }
        });
        accountList = new RecyclerView(SdkUtils.getContext());
        accountList.setBackgroundResource(SdkUtils.getResourceId("osxg_shape_popup_window", "drawable"));
        // The same padding dimen is used on all four sides.
        accountList.setPadding((int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen")),
                (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen")),
                (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen")),
                (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen")));
        accountList.setLayoutManager(new LinearLayoutManager(SdkUtils.getContext()));
        accountList.setAdapter(adapter);
        accountList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(LinearLayoutManager.VERTICAL);
        divider.setSize(1);
        divider.setColor(0xffdddddd);
        accountList.addItemDecoration(divider);
        popupWindow = new PopupWindow(accountList, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_dialog_inside_width", "dimen")), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup hangs below the account row, offset vertically by the interval dimen, and the
        // toggle uses the same offset.
        popupWindow.showAsDropDown(accountLl, 0, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_interval", "dimen")));
    }

    /**
     * Puts the user info (as a Parcelable) and the action under keys read from string resources,
     * then replaces this screen in the shared container with AskBindPhoneFragment.
     */
    @Override
    public void showMobileBindPrompt(UserInfo userInfo, String action) {
        Fragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        bundle.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_real_name_action", "string")), action);
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    /**
     * The presenter calls this when a request has ended (or failed): the loading dialog goes.
     */
    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void closeLoginView() {

        PreferenceManager.getInstance().getBoolean("wy_user_privacy_is_show", false);

        Osxg_Middle.removeLoginView();
    }

    /**
     * isLoginView is read when the task runs, so the layout showing at that moment decides between
     * login and register.
     */
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            presenter.login(getActivity(),isLoginView);
        }
    };
    @Override
    public void startLogin() {
        if (checkPresenter()) {
            // The input is valid: the loading dialog shows while the request runs.
            showLoadingDialog();
            // Posting with zero delay runs the login on a later pass of the inherited handler's
            // loop, after showLoadingDialog has returned.
            handler.postDelayed(delayedLoginTask, 0);
        }
    }

    /**
     * Both text getters trim their result, so the presenter never sees leading or trailing spaces;
     * for example " bob " becomes "bob".
     */
    @Override
    public String getAccountName() {
        return accountEt.getText().toString().trim();
    }

    @Override
    public void setPresenter(AccountLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getPasswordText() {
        return pwdEt.getText().toString().trim();
    }

    @Override
    public void showMsg(String text) {
        ToastUtils.showToast(text);
    }

    /**
     * This runs after onCreateView, so the views exist. isLoginView, from the arguments or from
     * onActivityResult, picks the layout, and the back button follows the same "5" rule as
     * showLoginLayout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(apiAccountLogin) && apiAccountLogin.equals("5")) {
            if (backButton != null) {
                backButton.setVisibility(isSwitchAccount ? View.VISIBLE : View.INVISIBLE);
            }
        }
        if (isLoginView) {
            showLoginLayout();
            // A prefilled account from the arguments replaces the saved account that
            // showLoginLayout filled in.
            if (!TextUtils.isEmpty(wkAccount)) {
                accountEt.setText(wkAccount);
            }
        } else {
            showRegisterLayout();
        }
    }

    /**
     * Only RESULT_OK with request code 1 and non-null data is used. The extra sets isLoginView and
     * falls back to false, the register layout, when it is absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    if(data!=null)
                        isLoginView = data.getBooleanExtra(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_is_login_view", "string")), false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up each view ID from resources on every click and compares it with the clicked view.
     * The forget-password text opens the recover page, while ForgetPwdFragment is reached only
     * through the wy_contact_customer_tv branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == SdkUtils.getResourceId("wy_register_hint_user_agreement_tv", "id")) {
            onAgreementClicked();
        } else if (v.getId() == SdkUtils.getResourceId("wy_register_account_tv", "id")) {
            switchToRegister();
        } else if (v.getId() == SdkUtils.getResourceId("wy_forget_pwd_tv", "id")) {
            openRecoverPwdPage();
        } else if (v.getId() == SdkUtils.getResourceId("wy_contact_customer_tv", "id")) {
            openForgetPwdPage();
        } else if (v.getId() == SdkUtils.getResourceId("wy_register_or_login_btn", "id")) {
            // The presenter is checked before validating; a successful validation leads back to
            // startLogin.
            if (checkPresenter()) {
                submitAccount();
            }
        } else if (v.getId() == SdkUtils.getResourceId("wy_drop_down_iv", "id")) {
            togglePopupWindow();
        } else if (v.getId() == SdkUtils.getResourceId("wy_iv_psd_un_look", "id")) {
            // Switches between plain and masked text and swaps the eye icon to match, then flips
            // isPwdShown so the next tap reverses both.
            if (!isPwdShown) {
                showPwdIv.setImageResource(SdkUtils.getResourceId("osxg_iv_psd_look", "drawable"));
                pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                showPwdIv.setImageResource(SdkUtils.getResourceId("osxg_iv_psd_unlook", "drawable"));
                pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            isPwdShown = !isPwdShown;
        } else if (v.getId() == SdkUtils.getResourceId("wy_close_btn", "id")) {
            Osxg_Middle.removeLoginView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The keys are read from string resources, and a missing boolean reads as false, which
            // opens the register layout.
            isLoginView = bundle.getBoolean(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_is_login_view", "string")));
            wkAccount = bundle.getString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_wk_account", "string")));
            // This key and the next are plain string literals, unlike the resource-based keys
            // above.
            apiAccountLogin = bundle.getString("isApiAccountLogin");
            isSwitchAccount = bundle.getBoolean("isSwitchAccount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_account_register_or_login", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focusing the root view in touch mode lets it receive the key events that the listener
        // below watches.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // returning false leaves the back key to be handled further up
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    dismissPopup();
                }
                return false;
            }
        });
    }
}
