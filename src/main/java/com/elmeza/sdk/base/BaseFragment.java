/*
 * Gives every login and pay page shared plumbing: the host activity cached on attach, a
 * main-thread handler, back and close views looked up by resource name, a shared loading dialog,
 * and an onHide hook run at view teardown. Back clicks flow from the back view to onBackPressed
 * and on to closeFragment, so a page overriding either changes what back does.
 */
package com.elmeza.sdk.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.app.core.LoadingDialogManager;
import com.app.core.SdkUtils;

/**
 * Base of the login and pay pages, which live inside the login and pay dialogs (framework
 * fragments). Each page sets itself as the touch listener of its root view, so a tap on the page
 * is swallowed and never reaches the dialog behind it.
 */
public abstract class BaseFragment extends Fragment implements View.OnTouchListener {

    /**
     * Bound to the main looper, so posted work runs on the UI thread even when posted from a
     * network thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onAttach runs.
     */
    protected Activity mActivity;
    /**
     * The header back view (wy_back_iv); backImageView is the same view under a second name. Both
     * are null when the page's layout has no back view.
     */
    protected View backButton;
    protected View backImageView;
    /**
     * The close view (wy_close_btn) when the layout has one. Pages wire its click themselves.
     */
    protected View closeImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Binds the back and close views once the page's view exists, before onActivityCreated. Only
     * the back view gets a listener; a page that wires wy_close_btn keeps its own.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ids are resolved by name at runtime, so a layout without wy_back_iv leaves backButton
        // null and no listener is set.
        backButton = view.findViewById(SdkUtils.getResourceId("wy_back_iv", "id"));
        backImageView = backButton;
        closeImage = view.findViewById(SdkUtils.getResourceId("wy_close_btn", "id"));
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Returning true consumes every touch, but only once a page registers this fragment as a
     * view's touch listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    protected void showLoadingDialog() {
        LoadingDialogManager.getInstance().showLoading(getActivity());
    }

    protected void dismissLoadingDialog() {
        LoadingDialogManager.getInstance().dismissLoading();
    }

    /**
     * Goes back to the previous page of the hosting dialog (the pages are added to its back stack).
     */
    protected void closeFragment() {
        // getFragmentManager is null when the page is not attached; popBackStack is asynchronous,
        // so the page is still present right after this returns.
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.popBackStack();
        }
    }

    /**
     * Runs when the back view is clicked.
     */
    public void onBackPressed() {
        closeFragment();
    }

    /**
     * Runs when the page's view goes away; pages close their popups here.
     */
    public void onHide() {
    }

    @Override
    public void onDestroyView() {
        // onHide runs before super.onDestroyView so a page can still reach its views there.
        onHide();
        super.onDestroyView();
    }
}
