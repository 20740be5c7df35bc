// Stand-in for the Play Install Referrer library's ReferrerDetails: the install referrer and its
// times. The constructor is for tests (see InstallReferrerClient.setReferrerDetails); the server-side
// times equal the client-side ones.
package com.android.installreferrer.api;

/**
 * Holds the referrer values passed to its constructor and returns each unchanged from a getter;
 * the library's class instead reads these values from a Bundle that Play's referrer service
 * supplies.
 */
public final class ReferrerDetails {
    private final String installReferrer;
    private final long referrerClickTimestampSeconds;
    private final long installBeginTimestampSeconds;
    private final String installVersion;
    private final boolean googlePlayInstant;

    public ReferrerDetails(String installReferrer, long referrerClickTimestampSeconds,
                           long installBeginTimestampSeconds, String installVersion, boolean googlePlayInstant) {
        this.installReferrer = installReferrer;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        this.installVersion = installVersion;
        this.googlePlayInstant = googlePlayInstant;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    public long getReferrerClickTimestampServerSeconds() {
        return referrerClickTimestampSeconds;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return installBeginTimestampSeconds;
    }

    public String getInstallVersion() {
        return installVersion;
    }

    public boolean getGooglePlayInstantParam() {
        return googlePlayInstant;
    }
}
