/*
 * The view half of a change-password contract. The screen shows the current account name, collects
 * the old and new passwords, and lets each field switch between masked and plain text. A
 * ChangePasswordContract must be injected through setPresenter before the finish button can act;
 * checkPresenter blocks the call and reports an error otherwise. The view exposes trimmed field
 * text through getOldPassword and getNewPassword, and takes showMsg, goBack and close as its
 * callbacks. While the view has focus, the back key is swallowed.
 */
package com.elmeza.sdk.user.login.wyaccount.changepwd;

import android.os.Bundle;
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
import android.widget.TextView;

import com.app.core.AppConfig;
import com.app.core.ChangePasswordContract;
import com.app.core.ChangePasswordView;
import com.app.core.Logger;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;
import com.app.core.ViewStyleUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;
import com.elmeza.sdk.utils.LoginTextUtils;

/**
 * 说明：修改密码界面 <br/>
 */
public class ChangePwdFragment extends BaseFragment implements ChangePasswordView, View.OnClickListener {

	private LinearLayout mRootChangePwdLL;
	private TextView mAccountTv;
	private TextView mTitleTv;
	private EditText mNewPwdEt;
	private EditText mOldPwdEt;
	private Button mFinishBtn;
	private ImageView mBackIv;
	private ImageView mCloseIv;
	private ImageView mLookNewPwdIv;
	private ImageView mLookOldPwdIv;
	/**
	 * Both flags start false, meaning the field is masked; each tap on the matching eye icon flips
	 * its flag.
	 */
	private boolean isLookOldPwd;
	private boolean isLookNewPwd;
	/**
	 * Set only through setPresenter and null until then.
	 */
	private ChangePasswordContract mPresenter;

	public static ChangePwdFragment newInstance() {
		return new ChangePwdFragment();
	}

	private void bindViews(View view) {
		mRootChangePwdLL = view.findViewById(SdkUtils.getResourceId("wy_change_pwd_ll", "id"));
		mTitleTv = view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
		mAccountTv = view.findViewById(SdkUtils.getResourceId("wy_account_tv", "id"));
		mOldPwdEt = view.findViewById(SdkUtils.getResourceId("wy_wy_old_pwd_tv", "id"));
		mNewPwdEt = view.findViewById(SdkUtils.getResourceId("wy_new_pwd_tv", "id"));
		mLookNewPwdIv = view.findViewById(SdkUtils.getResourceId("wy_iv_psd_un_look", "id"));
		mLookOldPwdIv = view.findViewById(SdkUtils.getResourceId("wy_iv_old_psd_un_look", "id"));
		mFinishBtn = view.findViewById(SdkUtils.getResourceId("wy_finish_btn", "id"));
		mCloseIv = view.findViewById(SdkUtils.getResourceId("wy_close_change_pwd_iv", "id"));
		mBackIv = view.findViewById(SdkUtils.getResourceId("wy_back_iv", "id"));
		// The back arrow is hidden, so this screen has no back button of its own.
		mBackIv.setVisibility(View.GONE);
		mCloseIv.setOnClickListener(this);
		mFinishBtn.setOnClickListener(this);
		mLookNewPwdIv.setOnClickListener(this);
		mLookOldPwdIv.setOnClickListener(this);

		LoginTextUtils.setupEditText(mNewPwdEt);

		// The account label is read from AppConfig once, when the views are bound.
		mAccountTv.setText(AppConfig.userName);

		ViewStyleUtils.applyViewStyle(mRootChangePwdLL);
		ViewStyleUtils.applyIconStyle(mFinishBtn);
	}

	@Override
	public void close() {
		// Removes the login view and then opens the sidebar.
		Osxg_Middle.removeLoginView();
		CenterMagnetView.openSidebar();
	}

	/**
	 * mPresenter是否为null
	 */
	private boolean checkPresenter() {
		// When no presenter was injected, the message joins the localized error string with the
		// class name. It is both logged and toasted, and false stops onClick from calling
		// changePassword.
		if (mPresenter == null) {
			String msg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_parameter_error", "string"))
					+ ",msg :" + getClass().getSimpleName() + " mPresenter is null";
			Logger.error(msg);
			ToastUtils.show(msg);
			return false;
		}
		return true;
	}

	@Override
	public void setPresenter(ChangePasswordContract presenter) {
		this.mPresenter = presenter;
	}

	/**
	 * 在view层获取要修改的新密码
	 */
	@Override
	public String getNewPassword() {
		// Trimmed, so " abc123 " is returned as "abc123"; a field holding only spaces comes back
		// as "".
		return mNewPwdEt.getText().toString().trim();
	}

	/**
	 * 在view层获取要修改的原密码
	 */
	@Override
	public String getOldPassword() {
		// Trimmed the same way as the new password.
		return mOldPwdEt.getText().toString().trim();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTitleTv.setText(getString(SdkUtils.getResourceId("wy_change_pwd_title", "string")));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == SdkUtils.getResourceId("wy_finish_btn", "id")) {
			if (checkPresenter()) {
				mPresenter.changePassword();
			}
		} else if (v.getId() == SdkUtils.getResourceId("wy_close_change_pwd_iv", "id")) {
			close();
		} else if (v.getId() == SdkUtils.getResourceId("wy_iv_psd_un_look", "id")) {
			// When masked, shows plain text and the open-eye icon; otherwise masks it again. The
			// flag flips after the change, so it always matches what is on screen.
			if (!isLookNewPwd) {
				mLookNewPwdIv.setImageResource(SdkUtils.getResourceId("osxg_iv_psd_look", "drawable"));
				mNewPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				mLookNewPwdIv.setImageResource(SdkUtils.getResourceId("osxg_iv_psd_unlook", "drawable"));
				mNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			isLookNewPwd = !isLookNewPwd;
		} else if (v.getId() == SdkUtils.getResourceId("wy_iv_old_psd_un_look", "id")) {
			// Same toggle as above, for the old password field.
			if (!isLookOldPwd) {
				mLookOldPwdIv.setImageResource(SdkUtils.getResourceId("osxg_iv_psd_look", "drawable"));
				mOldPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				mLookOldPwdIv.setImageResource(SdkUtils.getResourceId("osxg_iv_psd_unlook", "drawable"));
				mOldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			isLookOldPwd = !isLookOldPwd;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_change_pwd", "layout"), container, false);
		view.setOnTouchListener(this);
		bindViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 获取焦点并拦截返回键
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the ACTION_UP of the back key is consumed; all other keys and actions
				// return false and pass through.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void showMsg(String msg) {
		// Messages are shown as toasts.
		ToastUtils.show(msg);
	}

	@Override
	public void goBack() {
		// Returns to the previous fragment by popping the back stack.
		getFragmentManager().popBackStack();
	}
}
