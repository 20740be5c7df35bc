// Stand-in for the Play Install Referrer library's InstallReferrerClient
// (com.android.installreferrer:installreferrer). Only the members SdkFacade calls; the connection
// succeeds at once and answers the referrer of an organic Play install.
// Test hook: InstallReferrerClient.setReferrerDetails(new ReferrerDetails(...)) sets the answer
// (null gives back the default "utm_source=google-play&utm_medium=organic", times 0).
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

public final class InstallReferrerClient {
    private static final ReferrerDetails ORGANIC =
            new ReferrerDetails("utm_source=google-play&utm_medium=organic", 0L, 0L, null, false);
    private static volatile ReferrerDetails details = ORGANIC;

    private InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        // This stub answers OK at once on the caller's thread, while the real client binds a
        // service and answers later.
        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        // The real client throws when it is not connected, but this one never does.
        return details;
    }

    public void endConnection() {
    }

    public static void setReferrerDetails(ReferrerDetails referrerDetails) {
        details = referrerDetails != null ? referrerDetails : ORGANIC;
    }

    public static final class Builder {
        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;

        private InstallReferrerResponse() {
        }
    }
}
