/*
 * Drives a password-recovery form that collects an area code, phone number, SMS code and new
 * password, and passes each action to a ResetPasswordContract presenter set through setPresenter.
 * Clicks go through onClick either to the presenter (send code, verify input) or to local UI work
 * (area popup, password visibility, return to login), and checkPresenter guards every presenter
 * call. The getters expose the form's current values, and the view callbacks update it:
 * startCountDown locks the code button for 60 seconds, showAreaList builds the area dropdown, and
 * showRecoveredAccount swaps the form for the recovered account and password. The label in
 * areaListTv is shared state, since getAreaCode and getPhoneNumber both parse their prefix from
 * it.
 */
package com.elmeza.sdk.user.login.phone.recover;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.app.core.AccountRepository;
import com.app.core.ApiUrls;
import com.app.core.AppConfig;
import com.app.core.DividerItemDecoration;
import com.app.core.FragmentUtils;
import com.app.core.LoginPresenter;
import com.app.core.Logger;
import com.app.core.ResetPasswordContract;
import com.app.core.ResetPasswordView;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;
import com.app.core.ViewStyleUtils;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.user.login.phone.AreaAdapter;
import com.elmeza.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.elmeza.sdk.utils.LoginTextUtils;

public class RecoverPwdFragment extends BaseFragment implements ResetPasswordView, View.OnClickListener {

    private LinearLayout recoverLayout;
    private TextView titleTv;
    private LinearLayout phoneNumLayout;
    private LinearLayout pwdLayout;
    private LinearLayout verificationCodeLayout;
    private LinearLayout accountLayout;
    private LinearLayout passwordLayout;
    private Button returnLoginBtn;
    private Button finishBtn;
    private EditText phoneNumEt;
    private EditText verificationCodeEt;
    private Button getCodeBtn;
    private View splitLine;
    private TextView accountTv;
    private TextView passwordTv;
    private TextView areaListTv;
    private ImageView areaListIv;

    private EditText pwdEt;

    /**
     * Phone number from the arguments, read in onCreate and copied into the phone field in
     * onActivityCreated once the views exist.
     */
    private String phoneNum;
    /**
     * Set by showRecoveredAccount and passed to the login screen by openLoginFragment; null until
     * then.
     */
    private String account;
    private AreaAdapter areaAdapter;
    private RecyclerView areaRecyclerView;
    /**
     * Built by showAreaList and null until then, which makes toggleAreaPopup ask the presenter for
     * the list instead of toggling.
     */
    private PopupWindow areaPopup;
    /**
     * Country entries from ApiUrls.COUNTRY_CODES, used only to pick the initial area label.
     */
    private String[] areas;

    /**
     * 新密码的可见性
     * true:密码可见
     * false:密码不可见
     */
    private boolean passwordVisible = false;
    /**
     * Countdown length in seconds; the timer runs for countDown * 1000 = 60000 ms, ticking every
     * 1000 ms.
     */
    private int countDown = 60;
    /**
     * Kept so onDestroyView can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;
    private ResetPasswordContract presenter;

    private ImageView pwdToggleIcon;

    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    /**
     * Opens the login screen with the login-view flag set to true and the recovered account
     * prefilled, replacing the content of the wy_base_fragment container. The argument keys are
     * string resources, so the login fragment must read them under the same resource names.
     */
    private void openLoginFragment() {
        WyAccountRegisterOrLoginFragment loginFragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle args = new Bundle();//不同界面跳转时，传递参数
        args.putBoolean(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_is_login_view", "string")), true);
        args.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_wk_account", "string")), account);
        loginFragment.setArguments(args);
        AccountRepository accountRepository = new AccountRepository();
        // The presenter is not stored here; the new fragment and a fresh repository are passed to
        // its constructor.
        new LoginPresenter(loginFragment, accountRepository);
        FragmentUtils.showFragment(getFragmentManager(), loginFragment, 
                 SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    /**
     * Undoes startCountDown's styling when the timer ends: it re-enables the button, restores the
     * width saved before the countdown, puts back the blue background, white text and resend
     * label, and hides the split line.
     */
    private void resetGetCodeButton(int originalWidth){
        getCodeBtn.setEnabled(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
        layoutParams.width = originalWidth;
        getCodeBtn.setBackground(SdkUtils.getContext().getResources().getDrawable(SdkUtils.getResourceId(
                "osxg_shape_btn_blue_bg",
                "drawable")));
        ViewStyleUtils.styleButton(getCodeBtn);
        getCodeBtn.setTextColor(Color.WHITE);
        // The layout params were changed in place, so a new layout pass is needed before the
        // restored width shows.
        getCodeBtn.requestLayout();
        getCodeBtn.setText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_re_send_verification_code",
                "string")));
        splitLine.setVisibility(View.GONE);
    }

    /**
     * Binds every view by resource name, presets the area label from the configured code, and
     * sends all clicks to onClick.
     */
    private void initViews(View view) {
        recoverLayout = view.findViewById(SdkUtils.getResourceId("wy_recover_pwd_ll", "id"));
        titleTv = view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
        phoneNumLayout = view.findViewById(SdkUtils.getResourceId("wy_enter_phone_num_ll", "id"));
        pwdLayout = view.findViewById(SdkUtils.getResourceId("wy_enter_pwd_ll", "id"));
        verificationCodeLayout = view.findViewById(SdkUtils.getResourceId("wy_enter_verification_code_ll", "id"));
        accountLayout = view.findViewById(SdkUtils.getResourceId("wy_account_ll", "id"));
        passwordLayout = view.findViewById(SdkUtils.getResourceId("wy_password_ll", "id"));
        pwdToggleIcon = view.findViewById(SdkUtils.getResourceId("wy_iv_psd_un_look", "id"));
        pwdEt = view.findViewById(SdkUtils.getResourceId("wy_pwd_et", "id"));
        returnLoginBtn = view.findViewById(SdkUtils.getResourceId("wy_return_login_btn", "id"));
        finishBtn = view.findViewById(SdkUtils.getResourceId("wy_finish_btn", "id"));
        phoneNumEt = view.findViewById(SdkUtils.getResourceId("wy_phone_num_et", "id"));
        verificationCodeEt = view.findViewById(SdkUtils.getResourceId("wy_verification_code_et", "id"));
        getCodeBtn = view.findViewById(SdkUtils.getResourceId("wy_get_verification_code_btn", "id"));
        splitLine = view.findViewById(SdkUtils.getResourceId("wy_split_line_view", "id"));
        accountTv = view.findViewById(SdkUtils.getResourceId("wy_account_tv", "id"));
        passwordTv = view.findViewById(SdkUtils.getResourceId("wy_password_tv", "id"));

        areaListTv = view.findViewById(SdkUtils.getResourceId("wy_area_list_tv", "id"));
        areaListIv = view.findViewById(SdkUtils.getResourceId("wy_area_list_iv", "id"));
        areas = ApiUrls.COUNTRY_CODES;
        String areaCode = AppConfig.areaCode;
        // COUNTRY_CODES entries are matched by their ending code ("+1" not "+12"), and each match
        // overwrites the text, so the last matching entry wins. With no match, or an empty code,
        // the layout's default text stays.
        if(!TextUtils.isEmpty(areaCode)){//默认显示配置代码对应的号码
            for(String area : areas){
                if(area.endsWith(" " + areaCode)){
                    areaListTv.setText(area);
                }
            }
        }

        areaListTv.setOnClickListener(this);
        areaListIv.setOnClickListener(this);

        returnLoginBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        pwdToggleIcon.setOnClickListener(this);
        LoginTextUtils.setupEditText(pwdEt);
        LoginTextUtils.setupEditText(verificationCodeEt);

        ViewStyleUtils.styleLayout(recoverLayout);
        ViewStyleUtils.styleButton(getCodeBtn);
        ViewStyleUtils.styleButton(finishBtn);
        ViewStyleUtils.styleButton(returnLoginBtn);
    }

    /**
     * When no presenter has been set, this logs and toasts the same error text and returns false,
     * so callers skip the presenter call instead of failing on null.
     */
    private boolean checkPresenter(){
        if(presenter == null){
            String error = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_parameter_error",
                    "string")) + ",msg :" + this.getClass().getSimpleName() + " mPresenter is null";
            Logger.error(error);
            ToastUtils.showToast(error);
            return false;
        }
        return true;
    }

    /**
     * Any tap before showAreaList has run asks the presenter for the country list. Once areaPopup
     * exists, taps only show it below areaListTv or hide it.
     */
    private void toggleAreaPopup(){
        if(null != areaPopup){//弹出或取消地区
            if (areaPopup.isShowing()) {
                areaPopup.dismiss();
            } else {
                areaPopup.showAsDropDown(areaListTv, 0, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_interval", "dimen")));
            }
        } else {
            if(checkPresenter()){
                presenter.showCountryList();
            }
        }
    }

    @Override
    public void setPresenter(ResetPasswordContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows msg in a dialog titled with the prompt string; its confirm button only closes the
     * dialog.
     */
    @Override
    public void showTipDialog(String msg) {
        new CommonDialog(getActivity(), true, SdkUtils.getResourceId("wy_my_dialog", "style"), msg, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        }).setConfirmText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_confirm", "string")))
                .setTitleText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_warm_prompt", "string"))).show();
    }

    /**
     * Switches the form to its result state: it hides the input rows and the finish button, shows
     * the account, password and return-to-login button, and keeps account for openLoginFragment.
     */
    @Override
    public void showRecoveredAccount(String account, String password) {
        this.account = account;
        finishBtn.setVisibility(View.GONE);
        phoneNumLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.GONE);
        verificationCodeLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        returnLoginBtn.setVisibility(View.VISIBLE);
        accountTv.setText(account);
        passwordTv.setText(password);
    }

    /**
     * 显示地区列表
     */
    @Override
    public void showAreaList(String[] areaNames) {
        // Each call builds a new adapter, list and popup and replaces areaPopup. Choosing a row
        // writes that name into areaListTv, where getAreaCode and getPhoneNumber read it later,
        // and closes the popup.
        areaAdapter = new AreaAdapter(areaNames, new AreaAdapter.OnAreaSelectListener() {
            @Override
            public void onAreaSelected(final int index) {
                areaListTv.setText(areaNames[index]);
                dismissAreaPopup();
            }
        });

        areaRecyclerView = new RecyclerView(SdkUtils.getContext());
        areaRecyclerView.setBackgroundResource(SdkUtils.getResourceId("osxg_shape_popup_window", "drawable"));
        areaRecyclerView.setPadding((int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen"))),
                (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen"))),
                (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen"))),
                (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen"))));
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(SdkUtils.getContext()));
        areaRecyclerView.setAdapter(areaAdapter);
        areaRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Vertical dividers of size 1 in light grey (ARGB 0xffdddddd) between the rows.
        DividerItemDecoration decoration = new DividerItemDecoration(LinearLayoutManager.VERTICAL);
        decoration.setSize(1);
        decoration.setColor(0xffdddddd);
        areaRecyclerView.addItemDecoration(decoration);

        // Width comes from a dimension resource; height wraps the rows.
        areaPopup = new PopupWindow(areaRecyclerView,
                (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_area_list_default_width", "dimen")),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        areaPopup.showAsDropDown(areaListTv, 0,
                (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_interval", "dimen")));
    }

    /**
     * Locks the code button for countDown seconds and shows the seconds left in place of its
     * label. The button's width is saved before it is narrowed, so onFinish can restore it through
     * resetGetCodeButton.
     */
    @Override
    public void startCountDown() {
        splitLine.setVisibility(View.VISIBLE);
        getCodeBtn.setEnabled(false);
        getCodeBtn.setTextColor(Color.BLACK);
        getCodeBtn.setBackgroundColor(Color.WHITE);
        getCodeBtn.setText(countDown + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
        final int originalWidth = layoutParams.width;
        layoutParams.width = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_count_down_width", "dimen"));
        getCodeBtn.requestLayout();
        countDownTimer = new CountDownTimer(countDown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction of a second, so 42700 ms left shows as "42".
                getCodeBtn.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                resetGetCodeButton(originalWidth);
            }
        }.start();
    }

    /**
     * Returns the label from its last '+' to the end, so "X +44" gives "+44"; the label must
     * contain a '+'.
     */
    @Override
    public String getAreaCode() {
        final String areaText = areaListTv.getText().toString();
        return areaText.substring(areaText.lastIndexOf("+"));
    }

    /**
     * Puts the same area code before the trimmed phone digits, so "+44" and " 7700 " give
     * "+447700".
     */
    @Override
    public String getPhoneNumber() {
        final String areaText = areaListTv.getText().toString();
        return areaText.substring(areaText.lastIndexOf("+"))
                + phoneNumEt.getText().toString().trim();
    }

    /**
     * Both input getters trim leading and trailing whitespace, so a code or password typed with
     * spaces at the ends is returned without them.
     */
    @Override
    public String getVerificationCode() {
        return verificationCodeEt.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return pwdEt.getText().toString().trim();
    }

    /**
     * Runs after onCreateView, so phoneNumEt exists here; an empty or absent argument leaves the
     * field as the layout set it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!TextUtils.isEmpty(phoneNum)){
            phoneNumEt.setText(phoneNum);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by resource name on each click, the same way the views were bound.
        if (view.getId() == SdkUtils.getResourceId("wy_finish_btn", "id")) {//修改密码
            if(checkPresenter()){
                presenter.verifyInput();
            }
        } else if (view.getId() == SdkUtils.getResourceId("wy_area_list_tv", "id")
                || view.getId() == SdkUtils.getResourceId("wy_area_list_iv", "id")) {//地区列表
            toggleAreaPopup();
        } else if (view.getId() == SdkUtils.getResourceId("wy_return_login_btn", "id")) {//返回登录
            openLoginFragment();
        } else if (view.getId() == SdkUtils.getResourceId("wy_get_verification_code_btn", "id")) {//获取验证码
            if(checkPresenter()){
                presenter.sendSmsCode();
            }
        } else if (view.getId() == SdkUtils.getResourceId("wy_iv_psd_un_look", "id")) {//密码可见性切换
            // The icon and the transformation change together, and passwordVisible records the
            // state so the next tap reverses it; it starts false.
            if (!passwordVisible) {//change to show password 密码可见
                pwdToggleIcon.setImageResource(SdkUtils.getResourceId("osxg_iv_psd_look", "drawable"));
                pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {//change to hide password 密码隐藏
                pwdToggleIcon.setImageResource(SdkUtils.getResourceId("osxg_iv_psd_unlook", "drawable"));
                pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordVisible = !passwordVisible;
        }
    }

    /**
     * Only the phone number is read from the arguments; without arguments phoneNum stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phoneNum = getArguments().getString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(
                        SdkUtils.getResourceId("osxg_dialog_recover_pwd", "layout"), container, false);
        // The fragment itself serves as the touch listener, which BaseFragment must provide for
        // this call to compile.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the popup so it does not stay on screen after the view it is anchored to is gone.
        dismissAreaPopup();
        // The countdown drives this view's button; a new view starts with the button enabled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view needs focus before its key listener can receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the release of the back key; the press and every other key return
                // false and pass on.
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Pops this screen off the fragment manager's back stack.
     */
    @Override
    public void goBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * Does nothing when the popup was never built or is already hidden. It is called after a row
     * is selected and from onDestroyView.
     */
    public void dismissAreaPopup() {
        if (null != areaPopup && areaPopup.isShowing()) {
            areaPopup.dismiss();
        }
    }

}
