/*
 * A help screen for a forgotten password that offers ways to reach support and hides a diagnostics
 * screen behind a triple tap. bindViews looks up every view by resource name, wires the click
 * listeners and applies the shared styles. onActivityCreated then fills in or hides the contact
 * rows from AppConfig. onClick sends taps on the support icon through a short time window; three
 * taps within two seconds replace this fragment with WyCheckInfoFragment in the wy_base_fragment
 * container.
 */
package com.elmeza.sdk.user.login.wyaccount.WyForgetPwd;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.AppConfig;
import com.app.core.FragmentUtils;
import com.app.core.SdkUtils;
import com.app.core.UriParamUtil;
import com.app.core.ViewStyleUtils;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.sdk.base.BaseFragment;

/**
 * 说明：忘记密码界面 <br/>
 */
public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout mRootLL;
	private LinearLayout mQuestionLL;
	private LinearLayout mPhoneLL;
	private TextView mQuestionTv;
	private TextView mServiceTv;
	private TextView mPhoneTv;
	private Button mContactBtn;
	private ImageView mServiceIv;
	private ImageView mQuestionIv;
	private ImageView mPhoneIv;
	private ImageView mCustomerIv;

	/*监听连击*/
	private int mHits = 3;
	/**
	 * Ring of the last mHits tap times, oldest first. It starts all zero and is refilled with
	 * zeros after each trigger.
	 */
	private long[] mHitTime = new long[mHits];
	/**
	 * Window in milliseconds within which all mHits taps must fall.
	 */
	private long DURATION = 2 * 1000;

	public static ForgetPwdFragment newInstance() {
		return new ForgetPwdFragment();
	}

	private void bindViews(View view) {
		mRootLL = view.findViewById(SdkUtils.getResourceId("wy_root_ll", "id"));
		mQuestionLL = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_q_ll", "id"));
		mPhoneLL = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_phone_ll", "id"));
		mServiceTv = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_service_tv", "id"));
		mQuestionTv = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_q_tv", "id"));
		mPhoneTv = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_phone_tv", "id"));
		mContactBtn = view.findViewById(SdkUtils.getResourceId("wy_contact_customer", "id"));
		mServiceIv = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_service_iv", "id"));
		mQuestionIv = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_q_iv", "id"));
		mPhoneIv = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_phone_iv", "id"));
		mCustomerIv = view.findViewById(SdkUtils.getResourceId("wy_wy_customer_icon_iv", "id"));
		mContactBtn.setOnClickListener(this);
		mQuestionTv.setOnClickListener(this);
		mPhoneTv.setOnClickListener(this);
		mCustomerIv.setOnClickListener(this);

		ViewStyleUtils.applyViewStyle(mRootLL);
		ViewStyleUtils.applyIconStyle(mContactBtn);
		ViewStyleUtils.applyIconStyle(mCustomerIv);
		ViewStyleUtils.applyIconStyle(mServiceIv);
		ViewStyleUtils.applyIconStyle(mQuestionIv);
		ViewStyleUtils.applyIconStyle(mPhoneIv);
		ViewStyleUtils.applyViewStyle(mServiceTv);
		ViewStyleUtils.applyViewStyle(mQuestionTv);
		ViewStyleUtils.applyViewStyle(mPhoneTv);
	}

	/**
	 * Swaps in the diagnostics fragment. WyCheckInfoFragment's close button pops the back stack to
	 * return here.
	 */
	private void showCheckInfo() {
		WyCheckInfoFragment wyCheckInfoFragment = WyCheckInfoFragment.newInstance();
		int baseFragmentId = SdkUtils.getResourceId("wy_base_fragment", "id");
		FragmentUtils.replaceFragment(getFragmentManager(), wyCheckInfoFragment, baseFragmentId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no contactUrl the button would have no target, so it is removed from the layout.
		if (TextUtils.isEmpty(AppConfig.contactUrl)) {
			mContactBtn.setVisibility(View.GONE);
		}
		// Each contact row shows its localized label followed by the configured value, or is
		// hidden entirely when that value is empty.
		if (!TextUtils.isEmpty(AppConfig.customerQq)) {
			String label = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_contact_customer_q", "string"));
			mQuestionTv.setText(label + AppConfig.customerQq);
		} else {
			mQuestionLL.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(AppConfig.customerPhone)) {
			String label = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_contact_customer_service", "string"));
			mPhoneTv.setText(label + AppConfig.customerPhone);
		} else {
			mPhoneLL.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == SdkUtils.getResourceId("wy_back_login_btn", "id")) {
			getFragmentManager().popBackStack();
		} else if (v.getId() == SdkUtils.getResourceId("wy_wy_customer_icon_iv", "id")) {
			// Shifts the tap times one slot left, dropping the oldest, so the newest time can be
			// written at the end.
			System.arraycopy(mHitTime, 1, mHitTime, 0, mHits - 1);
			mHitTime[mHits - 1] = SystemClock.uptimeMillis();
			// Fires when the oldest of the last three taps is within DURATION of now. For example,
			// taps at 1000, 1800 and 2500 ms give 1000 >= 2500 - 2000 = 500, so the screen opens.
			if (mHitTime[0] >= (SystemClock.uptimeMillis() - DURATION)) {
				showCheckInfo();
				// Clearing the history means a fourth quick tap cannot fire again; three fresh
				// taps are needed.
				mHitTime = new long[mHits];
			}
		} else if (v.getId() == SdkUtils.getResourceId("wy_contact_customer", "id")) {
			if (!TextUtils.isEmpty(AppConfig.contactUrl)) {
				// contactUrl is treated as a URI, and only its "url" query parameter is passed on
				// to Osxg_SDK.facebookPage.
				Uri uri = Uri.parse(AppConfig.contactUrl);
				String url = UriParamUtil.getParam(uri, "url");
				Osxg_SDK.facebookPage(mActivity, url);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// bindViews runs here, before onActivityCreated, so the fields it reads are already set.
		View view = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_forget_pwd", "layout"), container, false);
		view.setOnTouchListener(this);
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
