/*
 * Drives the phone-number login screen: the user picks an area code from a popup list, types a
 * number, requests a verification code and logs in. The fragment is the passive side of
 * PhoneLoginPresenter, which must be supplied through setPresenter before any button does
 * anything. Clicks are forwarded to the presenter, and the PhoneLoginView methods, such as
 * startCountDown, showAreaList and openBindPhone, let the presenter drive the screen. The text in
 * areaTextView is the shared state from which getAreaCode and getFullPhone build the values the
 * presenter reads.
 */
package com.elmeza.sdk.user.login.phone;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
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
import com.app.core.ApiUrls;
import com.app.core.DividerItemDecoration;
import com.app.core.FragmentUtils;
import com.app.core.Logger;
import com.app.core.PhoneLoginPresenter;
import com.app.core.PhoneLoginView;
import com.app.core.PreferenceManager;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;
import com.app.core.ViewStyleUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.elmeza.sdk.utils.LoginTextUtils;

public class PhoneLoginFragment extends BaseFragment implements PhoneLoginView, View.OnClickListener {

    private EditText phoneEditText;

    private EditText codeEditText;

    private Button loginButton;

    private Button getCodeButton;

    private LinearLayout rootLayout;

    private String phoneNum;

    private PhoneLoginPresenter presenter;

    private TextView areaTextView;
    private ImageView areaArrowView;
    private AreaAdapter areaAdapter;

    private RecyclerView areaRecyclerView;

    private String [] areaList;

    private PopupWindow areaPopup;

    private View splitLine;

    /**
     * Length of the resend countdown in seconds. startCountDown uses it both for the first button
     * label and for the timer length; 60 gives 60000 ms.
     */
    private int countDownSeconds = 60;

    private CountDownTimer countDownTimer;


    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    /**
     * Undoes startCountDown: it re-enables the button, restores the width captured before the
     * countdown and the blue background, and switches the label to the resend text. requestLayout
     * is needed because the width was changed on the existing LayoutParams object.
     */
    private void resetGetCodeButton(int originWidth) {
        getCodeButton.setEnabled(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        layoutParams.width = originWidth;
        getCodeButton.setBackground(SdkUtils.getContext().getResources().getDrawable(SdkUtils.getResourceId("osxg_shape_btn_blue_bg", "drawable")));
        ViewStyleUtils.applyTextStyle(getCodeButton);
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.requestLayout();
        getCodeButton.setText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_re_send_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    private void initViews(View view) {
        phoneEditText = view.findViewById(SdkUtils.getResourceId("wy_phone_num_et", "id"));

        codeEditText = view.findViewById(SdkUtils.getResourceId("wy_verification_code_et", "id"));

        loginButton = view.findViewById(SdkUtils.getResourceId("wy_login_btn", "id"));

        rootLayout = view.findViewById(SdkUtils.getResourceId("wy_fragment_phone_login_ly", "id"));

        getCodeButton = view.findViewById(SdkUtils.getResourceId("wy_get_verification_code_btn", "id"));

        splitLine = view.findViewById(SdkUtils.getResourceId("wy_split_line_view", "id"));

        areaTextView = view.findViewById(SdkUtils.getResourceId("wy_area_list_tv", "id"));
        areaArrowView = view.findViewById(SdkUtils.getResourceId("wy_area_list_iv", "id"));

        LoginTextUtils.setup(codeEditText);

        // Entries are matched on their trailing " code" part. For example, with AppConfig.areaCode
        // "+44", an entry "X +44" is shown. When nothing matches, the text keeps its layout
        // default.
        areaList = ApiUrls.COUNTRY_CODES;
        String areaCode = AppConfig.areaCode;
        if (!TextUtils.isEmpty(areaCode)) {
            // There is no break, so the last entry ending in areaCode wins; "+1" does not match an
            // entry with "+12".
            for (String area: areaList){
                if (area.endsWith(" " + areaCode)) {
                    areaTextView.setText(area);
                }
            }
        }



        // Both the area text and its arrow open the same popup through onClick.
        areaTextView.setOnClickListener(this);
        areaArrowView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        ViewStyleUtils.applyLayoutStyle(rootLayout);
        ViewStyleUtils.applyTextStyle(getCodeButton);
        ViewStyleUtils.applyTextStyle(loginButton);
    }

    /**
     * Guards every presenter call. When setPresenter has not run, the error is both logged and
     * shown as a toast, and the caller skips its action.
     */
    private boolean checkPresenter() {
        boolean ready = presenter != null;
        if (!ready) {
            String msg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_parameter_error", "string")) + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            Logger.error(msg);
            ToastUtils.show(msg);
        }
        return ready;
    }

    /**
     * On the first open there is no popup yet, so the presenter is asked for the list. Once
     * showAreaList has built areaPopup, later clicks toggle that same popup instead of requesting
     * the list again.
     */
    private void toggleAreaPopup() {
        if (areaPopup != null){
            if (areaPopup.isShowing()) {
                areaPopup.dismiss();
                return;
            }
            areaPopup.showAsDropDown(areaTextView, 0, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_interval", "dimen")));
        } else {
            if (checkPresenter()) {
                presenter.requestAreaList();
            }
        }
    }

    @Override
    public void dismissLoginView() {
        // Resets the stored privacy-shown flag to false before removing the shared login view
        // through Osxg_Middle.
        PreferenceManager.getInstance().putBoolean("wy_user_privacy_is_show", false);
        Osxg_Middle.removeLoginView();
    }


    @Override
    public void setPresenter(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 提示还没有绑定手机。
     *
     * @param info 但前用户信息
     */
    @Override
    public void openBindPhone(UserInfo info, String realNameAction) {
        // Passes the user info and realNameAction to AskBindPhoneFragment under keys read from
        // string resources, then places it in the wy_base_fragment container.
        Fragment fragment = new AskBindPhoneFragment();
        Bundle args = new Bundle();
        args.putParcelable(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_account_info", "string")), info);
        args.putString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_real_name_action", "string")), realNameAction);
        fragment.setArguments(args);
        FragmentUtils.showFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_base_fragment", "id"));
    }


    @Override
    public void showConfirmDialog(String title) {
        // The title passed in goes to the CommonDialog constructor, while setTitleText sets a
        // fixed heading from resources. The close listener dismisses the dialog whether or not
        // confirm was pressed.
        new CommonDialog(getActivity(), true, SdkUtils.getResourceId("wy_my_dialog", "style"), title, new CommonDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        }).setConfirmText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_confirm", "string"))).setTitleText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_warm_prompt", "string"))).show();
    }

    @Override
    public void showAreaList(final String[] areas) {

        // Each call builds a new adapter, RecyclerView and popup, replacing areaPopup. Selecting a
        // row copies areas[index] into areaTextView, which getAreaCode later parses, and closes
        // the popup.
        areaAdapter = new AreaAdapter(areas, new AreaAdapter.OnAreaSelectListener() {
            @Override
            public void onAreaSelected(int index) {
                areaTextView.setText(areas[index]);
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
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(SdkUtils.getContext()));
        areaRecyclerView.setAdapter(areaAdapter);

        areaRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A vertical divider one unit thick, in opaque light gray, separates the rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(LinearLayoutManager.VERTICAL);
        itemDecoration.setSize(1);
        itemDecoration.setColor(0xffdddddd);
        areaRecyclerView.addItemDecoration(itemDecoration);

        // The width comes from a dimension resource and the height wraps the list. The popup is
        // shown right away below areaTextView, with the same vertical offset that toggleAreaPopup
        // uses.
        areaPopup = new PopupWindow(areaRecyclerView, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_area_list_default_width", "dimen")),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        areaPopup.showAsDropDown(areaTextView, 0, (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_switch_account_down_interval", "dimen")));
    }

    @Override
    public void startCountDown() {
        // Disables the button and switches it to the countdown style. The current width is saved
        // before it is narrowed, so that onFinish can restore it.
        splitLine.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        getCodeButton.setText(countDownSeconds + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        final int originWidth = layoutParams.width;
        layoutParams.width = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_count_down_width", "dimen"));
        getCodeButton.requestLayout();
        // Ticks every second for countDownSeconds. onTick shows the whole seconds left by integer
        // division, so 59400 ms displays 59, and onFinish hands back the saved width.
        countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
            @Override
            public void onFinish() {
               resetGetCodeButton(originWidth);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText("" + millisUntilFinished / 1000);
            }
        }.start();
    }

    @Override
    public String getAreaCode() {
        // Takes everything from the last '+' to the end, so "X +44" gives "+44". The text must
        // contain a '+', because lastIndexOf returns -1 otherwise and substring(-1) throws.
        String area = areaTextView.getText().toString();
        return area.substring(area.lastIndexOf("+"));
    }

    @Override
    public String getFullPhone() {
        // Joins the area code and the trimmed number with no separator, so "X +44" and " 7000 "
        // give "+447000".
        String area = areaTextView.getText().toString();
        return area.substring(area.lastIndexOf("+")) + phoneEditText.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return codeEditText.getText().toString().trim();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // phoneNum is read from the arguments in onCreate and applied here, because the EditText
        // exists only after onCreateView has run.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneEditText.setText(phoneNum);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime, so they are not compile-time constants, and an if
        // chain stands in for a switch.
        if (v.getId() == SdkUtils.getResourceId("wy_area_list_tv", "id") || v.getId() == SdkUtils.getResourceId("wy_area_list_iv", "id")) {
            toggleAreaPopup();
        } else if (v.getId() == SdkUtils.getResourceId("wy_login_btn", "id")) {
            if (checkPresenter()) {
                presenter.login(getActivity());
            }
        } else if (v.getId() == SdkUtils.getResourceId("wy_get_verification_code_btn", "id")) {
            if (checkPresenter()) {
                Logger.errorLong("area:" + getAreaCode() + ",phone：" + getFullPhone());
                presenter.sendVerificationCode();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Optional prefill: with no arguments or no value under the key, phoneNum stays null and
        // the field is left empty.
        Bundle args = getArguments();
        if (args != null) {
            phoneNum = args.getString(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View phoneLoginView = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_phone_login", "layout"), container, false);
        // The class declares only PhoneLoginView and OnClickListener, so passing this as the touch
        // listener relies on BaseFragment implementing View.OnTouchListener.
        phoneLoginView.setOnTouchListener(this);
        initViews(phoneLoginView);
        return phoneLoginView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is anchored to areaTextView of the view being destroyed, so it is closed along
        // with it.
        dismissAreaPopup();
        // The countdown drives this view's button; a new view starts with the button enabled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void showMsg(String text) {
        ToastUtils.show(text);
    }

    /**
     * Does nothing when no popup has been built yet or it is already hidden.
     */
    public void dismissAreaPopup() {
        if (areaPopup != null && areaPopup.isShowing()) {
            areaPopup.dismiss();
        }
    }
}
