// Stand-in for the Facebook Android SDK's FacebookException: the error passed to FacebookCallback.onError
// and AccessTokenRefreshCallback.OnTokenRefreshFailed.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
