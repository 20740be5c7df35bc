/*
 * Shows the first login screen: a row of login-method buttons built from a saved login
 * configuration, a privacy-agreement checkbox, agreement links, and either a logo or the app
 * title. onCreateView reads the saved method list. When exactly one method exists and
 * AppConfig.singleLoginMethod is set, it starts that method at once behind a blank view; otherwise
 * it inflates the layout and initViews wires it up. Every method choice passes through
 * selectLoginMethod, which blocks until the privacy box is ticked and drops rapid repeats. It then
 * starts Google or Facebook login or calls the FirstLoginContract presenter, while the show*
 * methods swap in the account, visitor or phone screen with its own presenter.
 */
package com.elmeza.sdk.user.login.first;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.core.Logger;
import com.app.core.AccountRepository;
import com.app.core.LoginPresenter;
import com.app.core.ToastUtils;
import com.app.core.ImageLoader;
import com.app.core.DeviceUtils;
import com.app.core.PreferenceManager;
import com.app.core.FirstLoginContract;
import com.app.core.SdkUtils;
import com.app.core.FirstLoginView;
import com.app.core.ViewStyleUtils;
import com.app.core.AppConfig;
import com.app.core.FragmentUtils;
import com.app.core.VisitorAuthApi;
import com.app.core.VisitorAuthPresenter;
import com.app.core.PhoneLoginModel;
import com.app.core.PhoneLoginPresenter;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.fusion.FacebookLoginUtil;
import com.elmeza.sdk.fusion.GoogleLoginActivity;
import com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinLogin;
import com.elmeza.sdk.user.login.phone.PhoneLoginFragment;
import com.elmeza.sdk.user.login.visitor.VisitorRegisterFragment;
import com.elmeza.sdk.user.login.wyaccount.UserAgreementFragment;
import com.elmeza.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.elmeza.sdk.user.login.wyaccount.WyForgetPwd.ForgetPwdFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the FirstLoginView for its presenter and as the click listener for its own links and
 * checkbox. Login-method buttons report through the adapter callback instead.
 */
public class FirstLoginFragment extends BaseFragment implements FirstLoginView, View.OnClickListener {
    /*-----------------第一个登录界面----------------------------------*/
    // 是否切换账号
    private boolean isSwitchAccount = false;

    /**
     * Target of the shake animation when a method is chosen while the privacy box is not ticked.
     */
    private LinearLayout privacySelectLayout;

    //用户隐私选择
    private TextView privacyTextView;

    //用户协议
    private TextView agreementTextView;

    //用户协议提示
    private TextView agreementHitTextView;

    //用户隐私选中图标
    private ImageView privacySelectImage;

    //用户隐私协议选择
    private boolean isPrivacySelected = true;

    //用户协议保存标志
    private final String privacyKey = "isSelectUserPrivacy";

    //访问登录页面的来源
    private String loginSource = "";
    private LinearLayout contactCustomerLayout;
    private TextView contactCustomerTextView;
    private ImageView logoImageView;
    private TextView titleTextView;

    /**
     * Holds the whole screen content. It is hidden when visitor login starts automatically.
     */
    private RelativeLayout fragmentLayout;

    /**
     * Must run after the layout is inflated. On the single-method path onCreateView returns before
     * calling it, so all the view fields stay null there.
     */
    private void initViews(View rootView){
        loginMethodLayout = rootView.findViewById(SdkUtils.getResourceId("wy_login_method_rv","id"));
        // The RecyclerView is created in code and added to the wy_login_method_rv LinearLayout,
        // which only serves as its holder.
        loginMethodRecyclerView = new RecyclerView(SdkUtils.getContext());
        NonScrollLinearLayoutManager layoutManager = new NonScrollLinearLayoutManager(SdkUtils.getContext());
        loginMethodRecyclerView.setLayoutManager(layoutManager);
        loginMethodLayout.addView(loginMethodRecyclerView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contactCustomerLayout = rootView.findViewById(SdkUtils.getResourceId("wy_contact_customer_ll", "id"));
        fragmentLayout = rootView.findViewById(SdkUtils.getResourceId("wy_fragment_fist_login_ly", "id"));
        logoImageView = rootView.findViewById(SdkUtils.getResourceId("wy_logo_iv", "id"));
        titleTextView = rootView.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
        contactCustomerTextView = rootView.findViewById(SdkUtils.getResourceId("wy_contact_customer_tv", "id"));
        privacySelectLayout = rootView.findViewById(SdkUtils.getResourceId("wy_user_privacy_select_ll", "id"));
        privacyTextView = rootView.findViewById(SdkUtils.getResourceId("wy_user_privacy_select_tv", "id"));
        agreementTextView = rootView.findViewById(SdkUtils.getResourceId("wy_user_agreement_select_tv", "id"));
        privacySelectImage = rootView.findViewById(SdkUtils.getResourceId("wy_user_privacy_select_iv", "id"));
        agreementHitTextView = rootView.findViewById(SdkUtils.getResourceId("wy_user_agreement_select_hit_tv", "id"));
        SpannableString agreementSpan = new SpannableString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_user_agreement","string")));
        agreementSpan.setSpan(new UnderlineSpan(), 0, agreementSpan.length(), 0);
        agreementTextView.setText(agreementSpan);
        // A trailing space is added to the privacy text before underlining, and the underline
        // covers that space too.
        SpannableString privacySpan = new SpannableString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_user_privacy","string")) + " ");
        privacySpan.setSpan(new UnderlineSpan(), 0, privacySpan.length(), 0);
        privacyTextView.setText(privacySpan);
        // A missing preference counts as ticked. Only the ticked image is set here; an unticked
        // state keeps whatever image the layout defines.
        isPrivacySelected = PreferenceManager.getInstance().getBoolean(privacyKey, true);
        if (isPrivacySelected) {
            privacySelectImage.setImageResource(SdkUtils.getResourceId("osxg_iv_select_true","drawable"));
        }
        contactCustomerTextView.setOnClickListener(this);
        privacyTextView.setOnClickListener(this);
        agreementTextView.setOnClickListener(this);
        privacySelectImage.setOnClickListener(this);
        agreementHitTextView.setOnClickListener(this);

        titleTextView.setText(DeviceUtils.getAppName());
        // getConfigValue returns AppConfig.defaultLogoUrl when it is non-empty and falls back to
        // the saved wyLogoImUrl only otherwise. An empty result shows the app name instead of a
        // logo.
        String logoUrl = getConfigValue("wyLogoImUrl",AppConfig.defaultLogoUrl);

        if (!TextUtils.isEmpty(logoUrl)){
            logoImageView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);
            ImageLoader.display(logoUrl,logoImageView);
        }else {
            logoImageView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            ViewStyleUtils.applyTextStyle(titleTextView);
        }

        // Posted so it runs after layout, when getWidth is no longer 0. Each button gets an equal
        // share: a 900 px row with 4 methods gives 225 px items, and 1000 px with 3 gives 333 px,
        // leaving 1 px unused. With no methods no adapter is set and the row stays empty.
        loginMethodLayout.post(new Runnable() {
            @Override
            public void run() {
                int layoutWidth = loginMethodLayout.getWidth();
                int count = loginMethodConfigs != null ? loginMethodConfigs.size() : 0;
                if (count > 0){
                    int itemWidth = layoutWidth / count;
                    loginMethodAdapter = new WyLoginAdapter(loginMethodConfigs, SdkUtils.getContext(), new WyLoginAdapter.OnMethodSelectListener() {
                        @Override
                        public void onMethodClick(ResultInitSkinLogin.MethodConfig config) {
                            selectLoginMethod(config.type);
                        }
                    },itemWidth);
                    loginMethodRecyclerView.setAdapter(loginMethodAdapter);
                }
            }
        });

        // 应用背景样式
        ViewStyleUtils.applyBackgroundStyle(fragmentLayout);

        // 应用文本样式
        ViewStyleUtils.applyTextStyle(privacyTextView);
        ViewStyleUtils.applyTextStyle(agreementTextView);
        ViewStyleUtils.applyTextStyle(contactCustomerTextView);
        
        // 检查是否需要跳过首次登录并自动触发游客登录
        if (AppConfig.guestLoginEnabled && AppConfig.skipFirstLogin && checkPresenter()) {
            fragmentLayout.setVisibility(View.GONE);
            // 重置标志，避免重复触发
            AppConfig.skipFirstLogin = false;
            // 自动触发游客登录
            presenter.loginAsVisitor();
        }
        
        // A source of "5" skips the button row and opens account login at once. It still goes
        // through the privacy and repeat-tap checks in selectLoginMethod.
        if (!TextUtils.isEmpty(loginSource)){
            if (loginSource.equals("5")){
                selectLoginMethod("register");
            }
        }
    }

    /**
     * A non-empty defaultValue wins outright, and the stored string for key is used only when
     * defaultValue is empty. For example, default "" with stored "x" gives "x", and both empty
     * gives "".
     */
    private String getConfigValue(String key,String defaultValue){
        if (TextUtils.isEmpty(defaultValue)){
            if (!TextUtils.isEmpty(PreferenceManager.getInstance().getString(key))){
                defaultValue = PreferenceManager.getInstance().getString(key);
            }else {
                defaultValue = "";
            }
        }
        return defaultValue;
    }
    /**
     * 显示用户协议或者用户隐私
     */
    private void showUserAgreement(boolean isUserPrivacy) {
        // getFragmentManager returns the manager that placed this fragment, so the agreement page
        // replaces this screen in the same wy_base_fragment container.
        Fragment fragment = UserAgreementFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUserPrivacy", isUserPrivacy);
        fragment.setArguments(bundle);
        FragmentUtils.replace(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    /**
     * Moves the view between -10 and +10 px horizontally, because CycleInterpolator maps time to a
     * sine of counts full cycles. With counts 5 over 1000 ms that is five 200 ms shakes, ending
     * back at 0.
     */
    private Animation createShakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10,
                0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * Matches the check in LoginViewDialogFrame but does not close the dialog, so this screen
     * stays open after the error is reported.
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
            return false;
        } else {
            return true;
        }
    }

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isSwitchAccount = args.getBoolean("isSwitchAccount");
            if (isSwitchAccount) {
                if (backImageView != null) {
                    backImageView.setVisibility(View.VISIBLE);
                    isSwitchAccount = false;
                }
            }
        }
    }

    /**
     * 忘记密码
     */
    private void showForgetPwd() {
        Fragment fragment = ForgetPwdFragment.newInstance();
        // Opened from the contact-customer link in onClick. This fragment is set as the target
        // with request code 1.
        fragment.setTargetFragment(this, 1);
        FragmentUtils.replace(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }


    // 谷歌登录
    public void startGoogleLogin() {
        // The request code is put both in the extra and in startActivityForResult. The result
        // comes back to onActivityResult here, which has no Google-specific branch.
        Intent intent = new Intent(getActivity(),GoogleLoginActivity.class);
        intent.putExtra("requestCode",GoogleLoginActivity.requestCodeFirstLogin);
        startActivityForResult(intent,GoogleLoginActivity.requestCodeFirstLogin);
    }

    /**
     * Set by setPresenter. LoginViewDialogFrame.showFirstLogin builds a FirstLoginPresenter with
     * this fragment right after newInstance.
     */
    private FirstLoginContract presenter;

    @Override
    public void setPresenter(FirstLoginContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAccountLogin(boolean isLoginView) {
        // isLoginView is passed under a key named by a string resource. A loginSource of "5" is
        // passed on unchanged as isApiAccountLogin.
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_is_login_view", "string")), isLoginView);
        if (!TextUtils.isEmpty(loginSource)){
            if (loginSource.equals("5")){
                bundle.putString("isApiAccountLogin", loginSource);
            }
        }
        fragment.setArguments(bundle);
        AccountRepository loginModel = new AccountRepository();
        new LoginPresenter(fragment, loginModel);
        FragmentUtils.replace(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void showVisitorLogin() {
        VisitorRegisterFragment fragment = VisitorRegisterFragment.newInstance();

        // Keeps the last saved account whose login type matches the visitor type, because the loop
        // does not stop at the first match. With no match, the visitor screen gets no arguments.
        List<UserInfo> list = presenter.getUserInfoList();
        UserInfo userInfo = null;
        for(UserInfo savedInfo : list) {
            if(savedInfo.getLoginType().equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_visitor", "string")))){
                userInfo = savedInfo;
            }
        }
        // A visitor account that was found is saved again through SdkUtils.saveUserInfo and handed
        // to the visitor screen.
        if(userInfo != null && userInfo.getLoginType().equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_visitor", "string")))){
            SdkUtils.saveUserInfo(null, userInfo);
            Bundle bundle = new Bundle();
            bundle.putParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")), userInfo);
            fragment.setArguments(bundle);
        }

        VisitorAuthApi loginModel = new VisitorAuthApi();
        new VisitorAuthPresenter(fragment, loginModel);
        FragmentUtils.replace(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void showPhoneLogin() {
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        PhoneLoginModel phoneLoginModel = new PhoneLoginModel();
        new PhoneLoginPresenter(fragment, phoneLoginModel);
        FragmentUtils.replace(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs every result and hands all of them, including the Google request code, to
        // FacebookLoginUtil.
        Logger.errorLong("requestCode is "+requestCode+" resultCode is "+resultCode+"data is "+data);
        FacebookLoginUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // The checkbox image and its hint text both toggle the box. The new state is written to
        // preferences only in selectLoginMethod, not here.
        if (v.getId() == SdkUtils.getResourceId("wy_user_privacy_select_iv", "id") ||
                v.getId() == SdkUtils.getResourceId("wy_user_agreement_select_hit_tv", "id")) {
            if (!isPrivacySelected) {
                privacySelectImage.setImageResource(SdkUtils.getResourceId("osxg_iv_select_true","drawable"));
            } else {
                privacySelectImage.setImageResource(SdkUtils.getResourceId("osxg_iv_select_false","drawable"));
            }
            isPrivacySelected = !isPrivacySelected;
        } else if (v.getId() == SdkUtils.getResourceId("wy_user_privacy_select_tv", "id")) {
            showUserAgreement(true);
        } else if (v.getId() == SdkUtils.getResourceId("wy_user_agreement_select_tv", "id")) {
            showUserAgreement(false);
        } else if(v.getId() == SdkUtils.getResourceId("wy_contact_customer_tv", "id")) {
            // The contact-customer link opens the forgot-password screen.
            showForgetPwd();
        }

    }

    private List<ResultInitSkinLogin.MethodConfig> loginMethodConfigs;
    private RecyclerView loginMethodRecyclerView;
    private LinearLayout loginMethodLayout;
    private WyLoginAdapter loginMethodAdapter;

    /**
     * 自定义的不滚动LinearLayoutManager
     */
    static class NonScrollLinearLayoutManager extends LinearLayoutManager {
        /**
         * Lays items out horizontally and never scrolls, so every method button must fit in the
         * row; initViews sizes each item to width / count for that.
         */
        public NonScrollLinearLayoutManager(Context context) {
            // 水平方向
            super(context, HORIZONTAL, false);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * Handles both the method buttons and the automatic paths. If the box is not ticked, it shakes
     * the privacy row five times, shows a hint and returns; SdkUtils.isLoginFrequentClick drops
     * repeated taps.
     */
    private void selectLoginMethod(String type){
        if (!isPrivacySelected){
            // 抖动
            privacySelectLayout.startAnimation(createShakeAnimation(5));
            // 提示
            ToastUtils.showMessage(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_please_check_agreement","string")));
            return;
        }
        // Because an unticked box returns above, the preference saved at the end of this branch is
        // always true.
        if (!SdkUtils.isLoginFrequentClick()){
            // The type strings come from the config entries, and "register" means account login.
            // Unknown types only show a message.
            switch (type){
                case "google":
                    // 谷歌登录
                    startGoogleLogin();
                    break;
                case "facebook":
                    // facebook登录
                    FacebookLoginUtil.getInstance().login(getActivity(),this);
                    break;
                case "register":
                    // 账号登录
                    if (checkPresenter()) {
                        presenter.loginWithAccount();
                    }
                    break;
                case "guest":
                    // 游客登录
                    if (checkPresenter()) {
                        presenter.loginAsVisitor();
                    }
                    break;
                case "mobile":
                    // 手机号登录
                    if (checkPresenter()) {
                        presenter.loginWithPhone();
                    }
                    break;
                default:
                    ToastUtils.showMessage("Login method not configured, please choose another login method!");
                    break;
            }
            //记录用户选择的隐私
            PreferenceManager.getInstance().putBoolean(privacyKey, isPrivacySelected);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Placeholder returned when a single method is started directly. It has no layout and no
        // listeners.
        View rootView = new View(getContext());
        ResultInitSkinLogin loginMethod = PreferenceManager.getInstance().getObject("wyLoginMethod",ResultInitSkinLogin.class);
        if (loginMethod != null){
            Map<String, ResultInitSkinLogin.MethodConfig> methodMap = loginMethod.getAllLoginConfig();
            List<ResultInitSkinLogin.MethodConfig> configs = new ArrayList<>();
            // Walks WyLoginAdapter.allMethods, so the buttons follow that fixed order rather than
            // the map's order. Types absent from the config are skipped.
            for (String type : WyLoginAdapter.allMethods){
                if (methodMap.get(type) != null){
                    configs.add(methodMap.get(type));
                }
            }
            loginMethodConfigs = new ArrayList<>(configs);
            // Starting at once needs exactly one configured method and
            // AppConfig.singleLoginMethod. With more methods, or with the flag off, the full
            // screen is shown.
            if (loginMethodConfigs.size() == 1){
                // 只有一种登录方式时直接拉起
                if (AppConfig.singleLoginMethod){
                    String type = loginMethodConfigs.get(0).type;
                    selectLoginMethod(type);
                    return rootView;
                }
            }
        }

        rootView = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_main_login", "layout"), container, false);
        rootView.setOnTouchListener(this);
        // loginSource is read only on the full-screen path, so on the single-method path it stays
        // empty.
        Bundle args = getArguments();
        if(args!=null){
            // getString returns null when the key is absent. initViews tests loginSource with
            // TextUtils.isEmpty, which treats null as empty.
            loginSource = args.getString("isApiAccountLogin");
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is taken so the key listener below receives key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Consumes only the release of the back key. The press of the back key and every other key
        // return false and are passed on.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 拦截返回键
                return event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }
}
