// Stand-in for the Facebook Android SDK's LoginButton. Only the members the code calls; a click
// (performClick) runs the click listener and then the stand-in login of LoginManager.
package com.facebook.login.widget;

import android.app.Fragment;
import android.content.Context;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions;
    private Fragment fragment;

    public LoginButton(Context context) {
        super(context);
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // The kept permissions and fragment are never passed on; the SDK's button starts a login
        // screen with them and answers later.
        LoginManager.getInstance().logIn();
        return true;
    }
}
