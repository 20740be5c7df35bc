// Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms:play-services-auth). Only the
// members GoogleLoginActivity calls. The sign-in answers cancelled (ApiException 12501) unless a test
// has set an account.
// Test hook: GoogleSignIn.setAccount(new GoogleSignInAccount(id, idToken)); setAccount(null) is the
// start state. The sign-in activity is never started under Robolectric: the test hands the result
// back, e.g. shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), RESULT_OK, null).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static volatile GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static void setAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The intent is ignored, even when it is null; Google's method reads the result from it,
        // so here only the set account decides.
        GoogleSignInAccount signedIn = account;
        Log.i("GoogleSignIn", "sign-in answers " + (signedIn != null ? "account " + signedIn.getId() : "cancelled"));
        if (signedIn != null) {
            return Task.forResult(signedIn);
        }
        return Task.forException(new ApiException(12501, "sign-in cancelled"));
    }
}
