// Stand-in for the Facebook Android SDK's AccessToken. Only the members com.app.core.LoginManager and
// FacebookLoginUtil call, plus a constructor and setCurrentAccessToken for tests.
// Test hook: AccessToken.setCurrentAccessToken(new AccessToken(token, appId, userId)) makes the current
// token active, token refreshes succeed and every Facebook login answer success with it;
// setCurrentAccessToken(null) (the start state) makes logins answer cancelled and refreshes fail.
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only stores the token in this stub, while the Facebook SDK also saves it to its cache and
     * broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /**
     * Only a null check in this stub, while the Facebook SDK also reports an expired token as not
     * active.
     */
    public static boolean isCurrentAccessTokenActive() {
        return current != null;
    }

    /**
     * Answers at once: the current token, or a failure when there is none.
     */
    public static void refreshCurrentAccessTokenAsync(AccessTokenRefreshCallback callback) {
        AccessToken token = current;
        if (callback == null) {
            return;
        }
        if (token != null) {
            callback.OnTokenRefreshed(token);
        } else {
            callback.OnTokenRefreshFailed(new FacebookException("no current access token"));
        }
    }

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }
}
