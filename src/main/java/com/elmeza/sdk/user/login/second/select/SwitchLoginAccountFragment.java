/*
 * Shows the account used last time and lets the user log in with it, pick another saved account
 * from a dropdown, delete saved accounts, or open another login screen. The AccountPresenter is
 * supplied through setPresenter and must be set before any action, because checkPresenter blocks
 * everything that needs it. The first tap on the account row calls presenter.loadAccounts, and the
 * presenter answers through showAccountList, which builds and shows the popup. Logging in posts
 * loginRunnable, which calls presenter.login with currentUserInfo; onLoginFailed hides the loading
 * state again. When apiLoginType equals "5", a close button is shown and "other login way" opens
 * the register-or-login screen instead of the first-login screen.
 */
package com.elmeza.sdk.user.login.second.select;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.core.AccountPresenter;
import com.app.core.AccountRepository;
import com.app.core.AccountView;
import com.app.core.AppConfig;
import com.app.core.DeviceUtils;
import com.app.core.DividerItemDecoration;
import com.app.core.FirstLoginModel;
import com.app.core.FirstLoginPresenter;
import com.app.core.FragmentUtils;
import com.app.core.ImageLoader;
import com.app.core.LoginPresenter;
import com.app.core.Logger;
import com.app.core.PreferenceManager;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;
import com.app.core.ViewStyleUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.user.login.first.FirstLoginFragment;
import com.elmeza.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.elmeza.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;

import java.util.List;

public class SwitchLoginAccountFragment extends BaseFragment implements AccountView, View.OnClickListener {
    /**
     * 上一次登录的账号信息
     */
    private UserInfo currentUserInfo;
    /**
     * Null until setPresenter is called; every use goes through checkPresenter or loginRunnable,
     * which runs only after login has checked it.
     */
    private AccountPresenter presenter;
    private AccountAdapter accountAdapter;
    private RecyclerView accountRecyclerView;

    /**
     * Stays null until the first showAccountList call; togglePopup treats null as "accounts not
     * loaded yet".
     */
    private PopupWindow popupWindow;
    private LinearLayout switchAccountLayout;
    private TextView accountNameText;
    private ImageView accountTypeIcon;

    private TextView otherLoginWayText;
    private Button loginButton;

    private ImageView closeButton;

    private LinearLayout existingAccountLayout;
    private ImageView logoImage;
    private TextView titleText;
    Bitmap bitmap = null;

    public static SwitchLoginAccountFragment newInstance() {
        return new SwitchLoginAccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // The key is read from a string resource at runtime; showBindPhone writes its account
            // under the same key, so that screen can read it back the same way.
            currentUserInfo = bundle.getParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")));
            // Stays "" when no argument is given; only the value "5" changes behaviour, through
            // the close button, the other-login routing and the extra arguments in
            // openRegisterOrLogin.
            apiLoginType = bundle.getString("isApiAccountLogin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_switch_account", "layout"), container, false);
        //点击其他区域不取消该fragment
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    /**
     * Does nothing while currentUserInfo is null. A login type that matches none of the five
     * resource strings leaves the icon that was shown before, so after switching accounts the old
     * icon can remain.
     */
    private void updateAccountTypeIcon() {
        if (null != currentUserInfo) {
            accountNameText.setText(currentUserInfo.getAccount());
            String loginType = currentUserInfo.getLoginType();
            if (SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_visitor", "string")).equals(loginType)) {
                accountTypeIcon.setImageResource(SdkUtils.getResourceId("osxg_iv_visitor_login", "drawable"));
            } else if (SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_wk_account", "string")).equals(loginType)) {
                accountTypeIcon.setImageResource(SdkUtils.getResourceId("osxg_iv_account_login", "drawable"));
            } else if (SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_fb", "string")).equals(loginType)) {
                accountTypeIcon.setImageResource(SdkUtils.getResourceId("osxg_iv_os_facebook", "drawable"));
            } else if (SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_phone_verification_code", "string")).equals(loginType)) {
                accountTypeIcon.setImageResource(SdkUtils.getResourceId("osxg_iv_phone_login", "drawable"));
            } else if (SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_google", "string")).equals(loginType)) {
                accountTypeIcon.setImageResource(SdkUtils.getResourceId("osxg_iv_os_google", "drawable"));
            }
        }
    }

    private void initViews(View view) {
        switchAccountLayout = view.findViewById(SdkUtils.getResourceId("wy_switch_account_ll", "id"));
        accountNameText = view.findViewById(SdkUtils.getResourceId("xx_account_tv", "id"));

        accountTypeIcon = view.findViewById(SdkUtils.getResourceId("wy_account_type_icon_iv", "id"));
        otherLoginWayText = view.findViewById(SdkUtils.getResourceId("wy_other_login_way_iv", "id"));

        loginButton = view.findViewById(SdkUtils.getResourceId("wy_login_btn", "id"));
        existingAccountLayout = view.findViewById(SdkUtils.getResourceId("wy_fragment_switch_existing_account_ly", "id"));
        logoImage = view.findViewById(SdkUtils.getResourceId("wy_logo_iv", "id"));
        titleText = view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
        closeButton = view.findViewById(SdkUtils.getResourceId("wy_close_btn", "id"));

        switchAccountLayout.setOnClickListener(this);
        otherLoginWayText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        titleText.setText(DeviceUtils.getAppName());
        // Gives the config default first; the stored preference is only consulted when the default
        // is empty.
        String logoUrl = resolveConfigValue("wyLogoImUrl", AppConfig.defaultLogoUrl);
        if (!TextUtils.isEmpty(logoUrl)) {
            logoImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);

            ImageLoader.loadImage(logoUrl, logoImage);
        } else {
            logoImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            ViewStyleUtils.applyThemeColor(titleText);

        }
        ViewStyleUtils.applyBackground(existingAccountLayout);
        ViewStyleUtils.applyThemeColor(accountTypeIcon);
        ViewStyleUtils.applyThemeColor(loginButton);
        ViewStyleUtils.applyThemeColor(otherLoginWayText);
        // TextUtils.isEmpty also covers null, so equals is never called on a null value.
        if (!TextUtils.isEmpty(apiLoginType)&&apiLoginType.equals("5")){
            closeButton.setVisibility(View.VISIBLE);
        }else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns logoUrl unchanged when it is non-empty; otherwise it returns the preference stored
     * under resolveKey, or "" when none is stored. For example, an empty default and a stored
     * value "x" give "x", and both empty give "", which hides the logo and shows the title.
     */
    private String resolveConfigValue(String resolveKey, String logoUrl) {
        if (TextUtils.isEmpty(logoUrl)) {

            if (!TextUtils.isEmpty(PreferenceManager.getInstance().getString(resolveKey))) {
                logoUrl = PreferenceManager.getInstance().getString(resolveKey);
            } else {
                logoUrl = "";
            }
        }
        return logoUrl;
    }


    /**
     * Logs in only when the fragment is still attached and an account is selected; otherwise it
     * shows a failure toast and ends the loading state through onLoginFailed.
     */
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != getActivity() && null != currentUserInfo) {
                presenter.login(getActivity(), currentUserInfo);
            } else {
                // The message ends with two flags, for example
                // ",getActivity():true,mCurrentUserInfo:false" when no account was ever selected.
                showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string"))+",getActivity():"+(null != getActivity())+",mCurrentUserInfo:"+(null!=currentUserInfo));
                onLoginFailed();
            }
        }
    };

    private String apiLoginType = "";

    /**
     * Called by the presenter after loadAccounts. Each call builds a new adapter and a new popup
     * over the given list and shows it at once below the account row.
     */
    @Override
    public void showAccountList(List<UserInfo> accounts) {
        this.accountAdapter = new AccountAdapter(accounts, new AccountAdapter.OnAccountActionListener() {
            @Override
            public void onAccountClick(int position) {
                // Choosing an account only replaces the selection and closes the popup; the login
                // button must still be pressed.
                currentUserInfo = accounts.get(position);
                updateAccountTypeIcon();
                dismissPopup();
            }

            @Override
            public void onAccountDelete(int position) {
                if (!checkPresenter()) {
                    return;
                }

                // The entry is fetched before remove, which shifts later entries down; its uid
                // goes to the presenter only after the view has been updated.
                UserInfo userInfo = accounts.get(position);
                //删除该位置user，更新view
                accounts.remove(position);
                accountAdapter.notifyDataSetChanged();
                // The selection moves only when index 0 is deleted: deleting A from [A, B, C]
                // makes B current. When the list becomes empty, or another index is deleted,
                // currentUserInfo is left as it was.
                if (position == 0) {
                    if (accounts.size() > 0) {
                        currentUserInfo = accounts.get(position);
                        updateAccountTypeIcon();
                    }
                }
                //通知presenter删除该账号
                presenter.deleteAccount(userInfo.getUid());
            }
        });

        // The list view is built in code with the SDK context and the same padding dimension on
        // all four sides.
        accountRecyclerView = new RecyclerView(SdkUtils.getContext());
        accountRecyclerView.setBackgroundResource(SdkUtils.getResourceId("osxg_shape_popup_window", "drawable"));
        accountRecyclerView.setPadding((int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen")), (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen")), (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen")), (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen")));
        accountRecyclerView.setLayoutManager(new LinearLayoutManager(SdkUtils.getContext()));
        accountRecyclerView.setAdapter(accountAdapter);
        accountRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration decoration = new DividerItemDecoration(LinearLayoutManager.VERTICAL);
        // Adds a one-unit light grey divider between rows.
        decoration.setSize(1);
        decoration.setColor(0xFFDDDDDD);
        accountRecyclerView.addItemDecoration(decoration);
        // The popup width comes from a dimension resource and its height wraps the rows; the
        // vertical gap below the anchor uses the same dimension that togglePopup uses when it
        // shows the popup again.
        popupWindow = new PopupWindow(accountRecyclerView, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_dialog_inside_width", "dimen")), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(switchAccountLayout, 0, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_interval", "dimen")));
    }


    private void login() {
        if (checkPresenter()) {
            // Loading is shown before the post, so the delay-0 runnable runs on a later turn of
            // the handler's message loop, after this click returns.
            showLoading();
            handler.postDelayed(loginRunnable, 0);

        }
    }


    /**
     * Logs and toasts the error text together with this class's simple name, and returns false so
     * callers stop.
     */
    private boolean checkPresenter() {
        if (null == presenter) {
            String msg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_parameter_error", "string")) + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            Logger.error(msg);
            ToastUtils.show(msg);
            return false;
        }
        return true;
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void closeLoginView() {
        Osxg_Middle.removeLoginView();
    }

    @Override
    public void setPresenter(AccountPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onClick(View v) {
        // View ids are looked up by resource name at runtime, so each branch compares against a
        // freshly resolved id.
        if (v.getId() == SdkUtils.getResourceId("wy_switch_account_ll", "id")) {
            togglePopup();

        } else if (v.getId() == SdkUtils.getResourceId("wy_other_login_way_iv", "id")) {
            // With type "5" the register-or-login screen opens with an empty account; otherwise
            // the first-login screen opens in switch-account mode.
            if (!TextUtils.isEmpty(apiLoginType)&&apiLoginType.equals("5")){
                openRegisterOrLogin("");
            }else {
                openFirstLogin();
            }
        } else if (v.getId() == SdkUtils.getResourceId("wy_login_btn", "id")) {
            login();
        }else if (v.getId() == SdkUtils.getResourceId("wy_close_btn", "id")){
            Osxg_Middle.removeLoginView();
        }
    }

    /**
     * After the first load, taps only show or hide the same popup, so the list is not fetched
     * again while this fragment lives.
     */
    private void togglePopup() {
        if (null != popupWindow) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(switchAccountLayout, 0, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_interval", "dimen")));
            }
        } else {
            if (checkPresenter()) {
                presenter.loadAccounts();
            }
        }
    }

    public void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused, or the key listener below gets no
        // back-key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //消费物理返回键的抬起事件
                if (event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreate has read the account and onCreateView has found the views, so the
        // name and icon can be filled in.
        updateAccountTypeIcon();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the popup along with the view, since the popup is anchored to a view that is
        // being destroyed.
        dismissPopup();
    }

    @Override
    public void onLoginFailed() {
        // Undoes the loading state that login shows.
        hideLoading();
    }

    public void openRegisterOrLogin(String account) {
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // Always opened in login-view mode; the account string is passed through, and the only
        // caller here passes "".
        bundle.putBoolean(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_is_login_view", "string")), true);
        bundle.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_wk_account", "string")), account);
        if (!TextUtils.isEmpty(apiLoginType)&&apiLoginType.equals("5")){
            bundle.putString("isApiAccountLogin",apiLoginType);
            bundle.putBoolean("isSwitchAccount",true);
        }
        fragment.setArguments(bundle);

        AccountRepository repository = new AccountRepository();
        // The LoginPresenter is built with the new fragment and its own repository and is not kept
        // by this class.
        new LoginPresenter(fragment, repository);
        FragmentUtils.showFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    public void openFirstLogin() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSwitchAccount",true);
        fragment.setArguments(bundle);
        FirstLoginModel model = new FirstLoginModel();
        // Same pattern as above: a new model and presenter are built for the new fragment, and the
        // fragment is shown in the shared container.
        new FirstLoginPresenter(fragment, model);
        FragmentUtils.showFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void showBindPhone(UserInfo userInfo, String action) {
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        // Uses the same account key that onCreate reads, together with the action string the
        // caller gives.
        bundle.putParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")), userInfo);
        bundle.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_real_name_action", "string")), action);
        askBindPhoneFragment.setArguments(bundle);
        FragmentUtils.showFragment(getFragmentManager(), askBindPhoneFragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }
}
