/*
 * Lets the user pick a country area code, enter a phone number and an SMS code, and bind the phone
 * to an account. It serves as the BindPhoneView for a BindPhonePresenter. Clicks call
 * sendVerificationCode, bindPhone or loadAreaList on the presenter. The presenter can call back
 * showCountryList, startCountdown, showMsg, showSmsTip and onPhoneBound, and it can read
 * getDialCode, getFullNumber and getSmsCode. setPresenter must run before any click;
 * checkPresenter guards each use. The area label holds text that ends with "+code", and the
 * dial-code getters parse it. The area popup is built once through the presenter, then reused.
 */
package com.elmeza.sdk.user.login.phone.bind;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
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

import com.app.core.ApiUrls;
import com.app.core.AppConfig;
import com.app.core.DividerItemDecoration;
import com.app.core.BindPhoneView;
import com.app.core.BindPhonePresenter;
import com.app.core.Logger;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;
import com.app.core.ViewStyleUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;
import com.elmeza.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.elmeza.sdk.user.login.phone.AreaAdapter;
import com.elmeza.sdk.utils.LoginTextUtils;

/**
 * 绑定手机号码面板
 * Bind mobile phones panel
 */

public class BindPhoneFragment extends BaseFragment implements BindPhoneView, View.OnClickListener {
    /**
     * Stays null until setPresenter is called. Every click that uses it goes through
     * checkPresenter first.
     */
    private BindPhonePresenter presenter;
    private Button finishButton;
    private Button sendCodeButton;
    private ImageView closeButton;
    private ImageView backButton;
    private TextView titleView;
    private View splitLine;
    private EditText phoneEdit;
    private EditText codeEdit;
    private String realNameAction;
    /**
     * The countdown length in seconds. With 60, the timer runs for 60000 ms and ticks once per
     * second.
     */
    private int countdownSeconds = 60;
    private LinearLayout rootLayout;
    private ImageView logoView;
    private TextView areaTextView;
    private ImageView areaArrowView;
    private AreaAdapter areaAdapter;
    private RecyclerView areaRecyclerView;
    private PopupWindow areaPopup;

    /**
     * Entries are matched against the default code by the suffix " " plus the code, so each entry
     * is expected to end with a space and then its dial code.
     */
    private String[] areaCodes;
    /**
     * Taken from the arguments. In the finish click, its uid is used before AppConfig.userId.
     */
    private UserInfo accountInfo;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }


    /**
     * Undoes startCountdown. The width passed in must be the one it saved before shrinking the
     * button.
     */
    private void resetSendButton(final int buttonOriginalWidth) {
        sendCodeButton.setEnabled(true);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sendCodeButton.getLayoutParams();
        layoutParams.width = buttonOriginalWidth;

        // Puts back the drawable background and the button styling, replacing the white background
        // that startCountdown set.
        sendCodeButton.setBackground(SdkUtils.getContext().getResources().getDrawable(SdkUtils.getResourceId("osxg_shape_btn_blue_bg", "drawable")));
        ViewStyleUtils.styleButton(sendCodeButton);
        sendCodeButton.setTextColor(Color.WHITE);
        // Changing the width field of the existing LayoutParams has no effect until a new layout
        // pass, so requestLayout is needed here.
        sendCodeButton.requestLayout();

        sendCodeButton.setText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_re_send_verification_code", "string")));

        // Hides the divider that startCountdown made visible.
        splitLine.setVisibility(View.GONE);
    }



    private void bindViews(View view) {
        titleView = view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
        sendCodeButton = view.findViewById(SdkUtils.getResourceId("wy_get_verification_code_btn", "id"));
        finishButton = view.findViewById(SdkUtils.getResourceId("wy_finish_btn", "id"));
        splitLine = view.findViewById(SdkUtils.getResourceId("wy_split_line_view", "id"));
        closeButton = view.findViewById(SdkUtils.getResourceId("wy_close_bing_phone_iv", "id"));
        phoneEdit = view.findViewById(SdkUtils.getResourceId("wy_phone_num_et", "id"));
        codeEdit = view.findViewById(SdkUtils.getResourceId("wy_verification_code_et", "id"));
        rootLayout = view.findViewById(SdkUtils.getResourceId("wy_fragment_bind_phone_ly", "id"));
        logoView = view.findViewById(SdkUtils.getResourceId("wy_logo_iv", "id"));
        areaTextView = view.findViewById(SdkUtils.getResourceId("wy_area_list_tv", "id"));
        areaArrowView = view.findViewById(SdkUtils.getResourceId("wy_area_list_iv", "id"));
        areaCodes = ApiUrls.COUNTRY_CODES;
        String defaultAreaCode = AppConfig.areaCode;
        if (!TextUtils.isEmpty(defaultAreaCode)) {
            // There is no break, so the last entry ending in the default code wins. A default of
            // "+1" matches "US +1" but not an entry with "+12". With no match, the label keeps its
            // layout text.
            for (int i = 0 ; i < areaCodes.length; i++ ) {
                if (areaCodes[i].endsWith(" " + defaultAreaCode)) {
                    areaTextView.setText(areaCodes[i]);
                }
            }
        }
        areaTextView.setOnClickListener(this);
        areaArrowView.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        LoginTextUtils.applyTo(codeEdit);
        // 必须绑定手机时隐藏关闭按钮
        if (realNameAction.contains("mobile_must")) {
            closeButton.setVisibility(View.GONE);
        }
        // This view is looked up without a check here. onActivityCreated checks it for null before
        // hiding it.
        backButton = view.findViewById(SdkUtils.getResourceId("wy_back_iv", "id"));
        ViewStyleUtils.styleContainer(rootLayout);
        ViewStyleUtils.styleButton(sendCodeButton);
        ViewStyleUtils.styleButton(finishButton);
    }


    /**
     * When the presenter is missing, this logs and toasts the localized parameter-error text plus
     * the class name, then returns false so the caller skips the presenter call.
     */
    private boolean checkPresenter() {
        boolean hasPresenter = true;
        if (presenter == null) {
            hasPresenter = false;
            String msg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_parameter_error", "string")) + ",msg :" + this.getClass().getSimpleName() + " mPresenter is null";
            Logger.error(msg);
            ToastUtils.show(msg);
        }
        return hasPresenter;
    }

    public void closeLogin() {
        Osxg_Middle.removeLoginView();
        // Opened from the user center (which set pendingRefresh): show the center again.
        if (UserCenterSidebarFrameLayout.pendingRefresh) {
            CenterMagnetView.openSidebar();
        }
    }

    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSmsTip(String content) {
        // A one-button notice titled with the warm-prompt string. Its listener dismisses the
        // dialog whether or not confirm is true.
        new CommonDialog(getActivity(), true, SdkUtils.getResourceId("wy_my_dialog", "style"), content, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        }).setConfirmText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_confirm", "string")))
                .setTitleText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_warm_prompt", "string"))).show();
    }

    @Override
    public void showCountryList(final String[] areas) {
        // Selecting a row copies areas[position] into the area label, which getDialCode later
        // parses, and then closes the popup.
        areaAdapter = new AreaAdapter(areas, new AreaAdapter.OnAreaSelectListener() {

            @Override
            public void onAreaSelected(int position) {
                areaTextView.setText(areas[position]);
                dismissAreaPopup();
            }
        });
        areaRecyclerView = new RecyclerView(SdkUtils.getContext());
        areaRecyclerView.setBackgroundResource(SdkUtils.getResourceId("osxg_shape_popup_window", "drawable"));
        // The same padding dimension is applied to all four sides.
        areaRecyclerView.setPadding((int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen")),
                (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen")),
                (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen")),
                (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_padding", "dimen")));
        LinearLayoutManager layoutManager = new LinearLayoutManager(SdkUtils.getContext());
        areaRecyclerView.setLayoutManager(layoutManager);
        areaRecyclerView.setAdapter(areaAdapter);
        areaRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration
                = new DividerItemDecoration(LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setSize(1);
        dividerItemDecoration.setColor(0xFFDDDDDD);
        areaRecyclerView.addItemDecoration(dividerItemDecoration);

        // The popup's width comes from a dimension and its height wraps the list. Storing it in
        // areaPopup makes later label clicks toggle this popup instead of loading the list again.
        areaPopup = new PopupWindow(areaRecyclerView, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_area_list_default_width", "dimen")),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The popup drops below the area label, shifted down by the interval dimension.
        areaPopup.showAsDropDown(areaTextView, 0, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_interval", "dimen")));
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void startCountdown() {
        splitLine.setVisibility(View.VISIBLE);
        // Disabling the button stops further code requests until onFinish re-enables it through
        // resetSendButton.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(Color.BLACK);
        sendCodeButton.setBackgroundColor(Color.WHITE);
        sendCodeButton.setText(countdownSeconds + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sendCodeButton.getLayoutParams();
        // The width is saved before it is shrunk. It is final so the timer's onFinish can hand it
        // to resetSendButton to restore the button. Example: a width of WRAP_CONTENT is saved, the
        // countdown width is used meanwhile, and WRAP_CONTENT comes back at the end.
        final int buttonOriginalWidth = layoutParams.width;
        layoutParams.width = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_count_down_width", "dimen"));
        sendCodeButton.requestLayout();
        new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so for example 59400 ms shows
                // "59". The first text, "60", is set before the timer starts.
                sendCodeButton.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                resetSendButton(buttonOriginalWidth);
            }
        }.start();
    }

    @Override
    public String getDialCode() {
        String areaDesc = areaTextView.getText().toString();
        // Returns everything from the last '+' onward, so "XX +44" gives "+44". The label must
        // contain a '+': with none, lastIndexOf gives -1 and substring throws.
        return areaDesc.substring(areaDesc.lastIndexOf("+"));
    }


    @Override // 国家地区代号+手机号码
    public String getFullNumber() {
        String areaDesc = areaTextView.getText().toString();
        // The dial code is joined directly to the trimmed phone text. For example, "+44" and "
        // 7000 " give "+447000". Only leading and trailing spaces are removed.
        return areaDesc.substring(areaDesc.lastIndexOf("+")) + phoneEdit.getText().toString().trim();
    }

    @Override
    public String getSmsCode() {
        // Leading and trailing spaces are trimmed from the typed code.
        return codeEdit.getText().toString().trim();
    }

    /**
     * 标记用户中心状态并关闭面板
     */
    @Override
    public void onPhoneBound() {
        // The flag is set before closeLogin, so it is already true if closeLogin reopens the user
        // center sidebar.
        UserCenterSidebarFrameLayout.webRefreshEnabled = true;
        closeLogin();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The int overload of setText loads the string resource with that id. The title and back
        // button are changed here, after bindViews has run in onCreateView.
        titleView.setText(SdkUtils.getResourceId("wy_bind_phone", "string"));
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // 所在地区
        if (v.getId() == SdkUtils.getResourceId("wy_area_list_tv", "id")
                || v.getId() == SdkUtils.getResourceId("wy_area_list_iv", "id")) {
            toggleAreaPopup();
        } else if (v.getId() == SdkUtils.getResourceId("wy_finish_btn", "id")) {
            String uid = null;
            // The uid comes from the passed account first, then AppConfig.userId. If both are empty,
            // no request is made and an error message is shown.
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUid())) {
                uid = accountInfo.getUid();
            } else if (!TextUtils.isEmpty(AppConfig.userId)) {
                uid = AppConfig.userId;
            } else {
                uid = "";
            }
            if (!TextUtils.isEmpty(uid)) {
                // checkPresenter runs only after a uid has been found, so a missing uid shows the
                // parameter error rather than the presenter error.
                if (checkPresenter()) {
                    // Sends the area-code part from getDialCode together with the uid.
                    presenter.bindPhone(getDialCode(), uid);
                }
            } else {
                showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_parameter_error", "string")));
            }
        } else if (v.getId() == SdkUtils.getResourceId("wy_get_verification_code_btn", "id")) {
            // This button stays disabled during a countdown, so it cannot trigger this call again
            // until the countdown resets it.
            if (checkPresenter()) {
                presenter.sendVerificationCode();
            }
        } else if (v.getId() == SdkUtils.getResourceId("wy_close_bing_phone_iv", "id")) {
            closeLogin();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accountInfo = getArguments().getParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")));
            realNameAction = getArguments().getString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_real_name_action", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_bind_phone", "layout"), container, false);
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the area popup when the view is torn down, so it does not stay shown over a
        // removed anchor.
        dismissAreaPopup();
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

    /**
     * Does nothing if the popup was never built or is already hidden. It is called on area
     * selection and from onDestroyView.
     */
    public void dismissAreaPopup() {
        if (areaPopup != null && areaPopup.isShowing()) {
            areaPopup.dismiss();
        }
    }

    /**
     * On the first call there is no popup, so the presenter is asked to load the list.
     * showCountryList is what builds areaPopup; after that, clicks only show or hide it.
     */
    private void toggleAreaPopup() {
        if (areaPopup != null) {
            if (areaPopup.isShowing()) {
                areaPopup.dismiss();
            } else {
                areaPopup.showAsDropDown(areaTextView, 0,
                        (int) SdkUtils.getDimension(
                                SdkUtils.getResourceId("wy_switch_account_down_interval", "dimen")));
            }
        } else {
            if (checkPresenter()) {
                presenter.loadAreaList();
            }
        }
    }


}
