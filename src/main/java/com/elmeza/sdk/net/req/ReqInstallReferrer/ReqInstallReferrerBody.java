/*
 * Holds install referrer details, meaning the referrer text, install version, instant flag and
 * four click or install timestamps, together with the shared app, device and sdk blocks and a
 * request timestamp. Each detail is kept as a String, so numeric timestamps must be turned into
 * text by the caller, and none are checked or compared here. Each field is null until set, and the
 * setters store their argument unchanged.
 */
package com.elmeza.sdk.net.req.ReqInstallReferrer;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqInstallReferrerBody {
    private ReqBodyApp app;
    private ReqBodyDevice device;
    /**
     * Text, not a boolean; this class does not limit the values it may hold.
     */
    private String google_play_instant;
    /**
     * The names end in seconds, and the plain and server variants differ only by that word. This
     * class keeps both and never relates them, so a caller can set one and leave the other null.
     */
    private String install_begin_timestamp_seconds;
    private String install_begin_timestamp_server_seconds;
    private String install_referrer;
    private String install_version;
    /**
     * Follows the same pattern as the install begin pair: a plain and a server value, each held on
     * its own as text.
     */
    private String referrer_click_timestamp_seconds;
    private String referrer_click_timestamp_server_seconds;
    private ReqBodySdk sdk;
    /**
     * The request's own timestamp string, separate from the referrer timestamps above, and nothing
     * here ties it to them.
     */
    private String timestamp;

    public ReqBodyApp getApp() {
        return app;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public String getGoogle_play_instant() {
        return google_play_instant;
    }

    public String getInstall_begin_timestamp_seconds() {
        return install_begin_timestamp_seconds;
    }

    public String getInstall_begin_timestamp_server_seconds() {
        return install_begin_timestamp_server_seconds;
    }

    public String getInstall_referrer() {
        return install_referrer;
    }

    public String getInstall_version() {
        return install_version;
    }

    public String getReferrer_click_timestamp_seconds() {
        return referrer_click_timestamp_seconds;
    }

    public String getReferrer_click_timestamp_server_seconds() {
        return referrer_click_timestamp_server_seconds;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setGoogle_play_instant(String google_play_instant) {
        this.google_play_instant = google_play_instant;
    }

    /**
     * Stores the value as given, so a caller holding a long must convert it first, e.g.
     * String.valueOf(120L) gives "120".
     */
    public void setInstall_begin_timestamp_seconds(String install_begin_timestamp_seconds) {
        this.install_begin_timestamp_seconds = install_begin_timestamp_seconds;
    }

    public void setInstall_begin_timestamp_server_seconds(String install_begin_timestamp_server_seconds) {
        this.install_begin_timestamp_server_seconds = install_begin_timestamp_server_seconds;
    }

    /**
     * Accepts any text, including empty or null, with no parsing of its contents.
     */
    public void setInstall_referrer(String install_referrer) {
        this.install_referrer = install_referrer;
    }

    public void setInstall_version(String install_version) {
        this.install_version = install_version;
    }

    public void setReferrer_click_timestamp_seconds(String referrer_click_timestamp_seconds) {
        this.referrer_click_timestamp_seconds = referrer_click_timestamp_seconds;
    }

    public void setReferrer_click_timestamp_server_seconds(String referrer_click_timestamp_server_seconds) {
        this.referrer_click_timestamp_server_seconds = referrer_click_timestamp_server_seconds;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
