/*
 * Runs one Google sign-in as a short-lived activity. onCreate checks that the Google sign-in
 * classes exist and reads the caller's "requestCode" extra into loginType. It also reads the
 * client id resource, then signIn builds the options and launches the sign-in intent behind a
 * loading dialog. onActivityResult takes the account from the returned intent and sends its id and
 * ID token either to LoginManager for binding or to SdkFacade for a normal login. Each failure
 * path reports through the shared Osxg_Middle listener and finishes the activity.
 */
package com.elmeza.sdk.fusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.app.core.Logger;
import com.app.core.LoadingDialogManager;
import com.app.core.LoginManager;
import com.app.core.SdkFacade;
import com.app.core.SdkUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.elmeza.api.Osxg_Middle;

public class GoogleLoginActivity extends FragmentActivity {

    /**
     * The client is built in signIn and must exist before startSignInIntent runs.
     */
    public GoogleSignInClient signInClient;

    //requestCode
    public int loginType = 0;
    public static int requestCodeFirstLogin = 1001;
    public static int requestCodeBind = 1003;

    /**
     * This code is what the launched sign-in intent uses, and onActivityResult matches on it
     * alone.
     */
    public static int signInRequestCode = 1002;

    /**
     * The options are static, so each signIn call overwrites those of any earlier instance.
     */
    public static GoogleSignInOptions signInOptions;

    public String clientId = "";
    private boolean googleAvailable = false;
    private final String optionsClassName = "com.google.android.gms.auth.api.signin.GoogleSignInOptions";
    private final String signInClassName = "com.google.android.gms.auth.api.signin.GoogleSignIn";

    private void signIn(String clientId) {
        if (!googleAvailable) {
            if (Osxg_Middle.sLoginCallbackListener != null) {
                Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:There is no google login service!");
            }
            finish();
            return;
        }
        // requestIdToken(clientId) makes account.getIdToken() return a token for the backend.
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(clientId).build();
        signInClient = GoogleSignIn.getClient(this, signInOptions);
        startSignInIntent();
    }

    private boolean isGoogleAvailable() {
        return SdkFacade.getInstance().classExists(optionsClassName) && SdkFacade.getInstance().classExists(signInClassName);
    }

    private void showLoading() {
        LoadingDialogManager.getInstance().showLoading(this);
    }

    private void dismissLoading() {
        LoadingDialogManager.getInstance().dismissLoading();
    }

    public void startSignInIntent() {
        Intent signInIntent = signInClient.getSignInIntent();
        startActivityForResult(signInIntent, signInRequestCode);
        // The dialog stays up until onActivityResult dismisses it.
        showLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error("google onActivityResult: " + requestCode + " " + resultCode + "  " + data);
        if (requestCode == signInRequestCode) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Result code 2 is set before finish so the launching activity receives it.
                setResult(2);
                finish();
                // For example, an extra of 1003 sends the account to loginWithOauthDefault for
                // binding, while 1001 or 0 goes to SdkFacade.login.
                if (loginType == requestCodeBind) {
                    LoginManager.getInstance().loginWithOauthDefault(null, "google", clientId, account.getId(), account.getIdToken());
                } else {
                    // The activity is already finishing, so null is passed instead of this
                    // activity.
                    SdkFacade.getInstance().login((Activity) null, "google", clientId, account.getId(), account.getIdToken());
                }
            } catch (ApiException e) {
                Logger.error("google signInResult:failed code=" + e.getStatusCode());
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                }
                finish();
            }
        }
        // The loading dialog is dismissed for every request code, including ones this activity
        // does not handle.
        dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getResourceId("osxg_activity_login", "layout"));
        // The check runs before the layout is used, so a missing library reports failure and
        // closes at once.
        googleAvailable = isGoogleAvailable();
        if (!googleAvailable) {
            if (Osxg_Middle.sLoginCallbackListener != null) {
                Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:There is no google login service!");
            }
            finish();
            return;
        }
        if (getIntent() != null) {
            loginType = getIntent().getIntExtra("requestCode", 0);
        }
        clientId = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_google_client_id", "string"));
        // A client id of "0" is treated like a missing one, because the ID token request needs a
        // real web client id.
        if (TextUtils.isEmpty(clientId) || clientId.equals("0")) {
            if (Osxg_Middle.sLoginCallbackListener != null) {
                Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",googleClientID is null");
            }
            finish();
            return;
        }
        signIn(clientId);

    }
}
