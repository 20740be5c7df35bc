/*
 * A read-only diagnostics screen, reached from ForgetPwdFragment, that dumps runtime configuration
 * into one TextView. bindViews builds the text once from AppConfig fields, the app package name
 * and the formatted init-extension JSON from RequestBuilder. When runEnv is "test",
 * AppConfig.testJson is added as well. The close label pops the back stack.
 */
package com.elmeza.sdk.user.login.wyaccount.WyForgetPwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.AppConfig;
import com.app.core.RequestBuilder;
import com.app.core.SdkUtils;
import com.app.core.JsonUtils;
import com.app.core.ViewStyleUtils;
import com.elmeza.sdk.base.BaseFragment;

/**
 * 说明：参数检测界面 <br/>
 */
public class WyCheckInfoFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout mRootView;
	private TextView mCheckInfoTv;
	private TextView mCloseTv;
	/**
	 * Stays empty unless runEnv is "test", so outside test runs its slot in the dump is just blank
	 * lines.
	 */
	private String mTestjson ="";

	public static WyCheckInfoFragment newInstance() {
		return new WyCheckInfoFragment();
	}

	private void bindViews(View view) {
		mRootView = view.findViewById(SdkUtils.getResourceId("wy_root_ll", "id"));
		mCheckInfoTv = view.findViewById(SdkUtils.getResourceId("wy_check_info_tv", "id"));
		mCloseTv = view.findViewById(SdkUtils.getResourceId("wy_close_check_info_tv", "id"));
		mCloseTv.setOnClickListener(this);

		ViewStyleUtils.applyViewStyle(mRootView);
		ViewStyleUtils.applyIconStyle(mCloseTv);
		if (AppConfig.runEnv.equals("test")) {
			mTestjson = AppConfig.testJson;
		}
		// The text is built once at view creation, so config changes made later are not shown
		// until the screen is reopened.
		mCheckInfoTv.setText("server_version："+ AppConfig.serverVersion
				+ "\n \n run_env："+ AppConfig.runEnv
				+ "\n \ntimestamp："+ AppConfig.serverTimestamp
				+ "\n \nproduct_id："+ AppConfig.productId
				+ "\n \nversionId："+ AppConfig.versionId
				+ "\n \npackageId："+ AppConfig.packageId
				+ "\n \ncampaignId："+ AppConfig.campaign
				+ "\n \nwySdkVersion："+ AppConfig.sdkVersion
				+ "\n \npackageId："+ SdkUtils.getContext().getPackageName()
				+ "\n \n" + mTestjson
				+ "\n \n"+ JsonUtils.format(RequestBuilder.getInstance().buildInitExtend().toString())
		);

		ViewStyleUtils.applyViewStyle(mCheckInfoTv);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Pops the back stack to return to the screen that opened this one.
		if (v.getId() == SdkUtils.getResourceId("wy_close_check_info_tv", "id")) {
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(SdkUtils.getResourceId("osxg_dialog_check_info", "layout"), container, false);
		view.setOnTouchListener(this);
		bindViews(view);
		return view;
	}
}
