// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in account's id and id token. The
// constructor is for tests (see GoogleSignIn.setAccount).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
