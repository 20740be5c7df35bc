/*
 * Checks what the SDK sends to the local server and to the analytics trackers. Role and ad-view
 * reports are read back from server.reports() and filtered by kind with reports(). Tracker calls
 * are read from the lines logged by Adjust, AppsFlyerLib, FirebaseAnalytics and AppEventsLogger.
 * The outcome of a Facebook share is chosen beforehand through ShareDialog.setPostId. The @After
 * resets that post id and AppConfig's tracker switches, because they are static and would carry
 * into the next test.
 */
package com.elmeza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.app.core.AppConfig;
import com.appsflyer.AppsFlyerLib;
import com.elmeza.api.info.XRoleInfo;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Role and ad reports, the trackers, a Facebook share and the device id, against the local server. */
public class SocialAndReportTest extends SdkTest {
    @After
    public void reset() {
        ShareDialog.setPostId(null);
        AppConfig.facebookEnabled = AppConfig.adjustEnabled = AppConfig.FIREBASE_ENABLED = AppConfig.appsFlyerEnabled = false;
    }

    @Test
    public void roleReportsReachTheServerOnlyAfterLogin() throws Exception {
        // An earlier test in the same process may have left the login flag set, and the first half
        // of this test needs the SDK logged out.
        setStatic(Osxg_Middle.class, "sIsLoginSuccess", false);
        init();
        XRoleInfo role = role();
        Osxg_SDK.createRoleInfo(role);
        Osxg_SDK.adView("reward", "req-1", "", "", "");
        // Twenty idles give any report that was wrongly queued time to reach the server; checking
        // at once would pass even if reports were on their way.
        for (int i = 0; i < 20; i++) {
            idle();
        }
        assertTrue(server.reports().toString(), reports("role").isEmpty() && reports("adview").isEmpty());

        assertNull(login("1", "", "", "").error);
        // role() uses uid "0"; after login the role carries the logged-in user's id.
        role.setUid(AppConfig.userId);
        Osxg_SDK.createRoleInfo(role);
        Osxg_SDK.enterGame(role);
        Osxg_SDK.commitRoleInfo(role);
        Osxg_SDK.adView("reward", "req-1", "order-1", "extra", "cb");
        // Waits for three role reports, one each from create, enter and commit, and for one
        // ad-view report, up to 3000 rounds.
        for (int i = 0; i < 3000 && (reports("role").size() < 3 || reports("adview").isEmpty()); i++) {
            idle();
        }
        assertEquals(3, reports("role").size());
        assertTrue(reports("role").get(0).contains("\"Knight\""));
        // adView's arguments land as type, count and time, and the last two are joined with a bar
        // into remark: "extra" and "cb" become "extra|cb".
        assertTrue(reports("adview").get(0), reports("adview").get(0).contains(
                "{\"type\":\"reward\",\"count\":\"req-1\",\"time\":\"order-1\",\"remark\":\"extra|cb\"}"));
    }

    @Test
    public void trackersStartAfterInitLogTheLoginAndTheGamesEvents() throws Exception {
        // These settings come back in the init reply; the two extra params are the keys the
        // trackers are started with, as the asserts below check.
        server.settings.reportTrackers = true;
        server.settings.extraParams.put("adjustAppToken", "adj-app");
        server.settings.extraParams.put("afDevKey", "af-key");
        // The logs are static and keep lines from earlier tests, so they are emptied first.
        Adjust.clearLogged();
        AppsFlyerLib.clearLogged();
        FirebaseAnalytics.clearLogged();
        AppEventsLogger.clearLogged();
        assertNull(login("1", "", "", "").error);
        assertTrue(AppsFlyerLib.getLogged().toString(), AppsFlyerLib.getLogged().contains("start af-key"));
        // Adjust's first logged line must be its onCreate with the app token from the reply.
        assertTrue(Adjust.getLogged().toString(), Adjust.getLogged().get(0).startsWith("onCreate adj-app"));
        assertTrue(FirebaseAnalytics.getLogged().toString(), FirebaseAnalytics.getLogged().contains("login {uid=" + AppConfig.userId + "}"));

        // One name is passed per tracker, then the value: "2.5" appears only in the AppsFlyer line
        // as af_price, while Adjust and Firebase get the uid instead.
        Osxg_SDK.logEvent("adj-tok", "fb_level", "fire_level", "af_level", "2.5");
        assertTrue(Adjust.getLogged().toString(), last(Adjust.getLogged()).startsWith("event adj-tok {uid=" + AppConfig.userId));
        assertEquals("fb_level {}", last(AppEventsLogger.getLogged()));
        assertEquals("fire_level {uid=" + AppConfig.userId + "}", last(FirebaseAnalytics.getLogged()));
        assertEquals("event af_level {af_price=2.5}", last(AppsFlyerLib.getLogged()));
    }

    @Test
    public void aFacebookShareReportsToItsListener() throws Exception {
        setStatic(Osxg_Middle.class, "sIsLoginSuccess", false);
        Result<String> early = new Result<>();
        Osxg_SDK.facebookShare(activity, "https://example.com/event", early);
        // Before login the listener's onFail is called during the call itself, so no await is
        // needed.
        assertEquals("Please log in first", early.error);

        assertNull(login("1", "", "", "").error);
        Result<String> shared = new Result<>();
        // The post id decides the share's outcome: a set id reaches onSuccess with that id, and
        // null reaches onFail as a cancel.
        ShareDialog.setPostId("post-7");
        Osxg_SDK.facebookShare(activity, "https://example.com/event", shared);
        assertEquals("post-7", shared.data);

        Result<String> cancelled = new Result<>();
        ShareDialog.setPostId(null);
        // This overload also takes a hashtag; the null post id makes it a cancel.
        Osxg_SDK.facebookShare(activity, "https://example.com/event", "#party", cancelled);
        assertEquals("facebook share cancel", cancelled.error);
    }

    @Test
    public void theDeviceIdComesFromTheInitReply() {
        init();
        String id = Osxg_SDK.getWyDeviceId();
        assertTrue(id, id.startsWith("d"));
        // The id must appear in the server log as " device <id>", which ties it to the init
        // exchange.
        assertTrue(server.log().toString(), server.log().toString().contains(" device " + id));
    }

    private static XRoleInfo role() {
        XRoleInfo role = new XRoleInfo();
        role.setGameServerId("s1");
        role.setGameServerName("Server 1");
        role.setRoleId("r1");
        role.setRoleName("Knight");
        role.setRoleLev("3");
        // "0" until the test replaces it with the logged-in user's id.
        role.setUid("0");
        return role;
    }

    private List<String> reports(String kind) {
        List<String> found = new java.util.ArrayList<>();
        for (String report : server.reports()) {
            // The colon and space mean a kind matches only itself, not another kind whose name
            // starts with the same letters.
            if (report.startsWith(kind + ": ")) {
                found.add(report);
            }
        }
        return found;
    }

    private static String last(List<String> lines) {
        // Returns "" for an empty list, so an equality assert fails with both values shown instead
        // of throwing.
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }
}
