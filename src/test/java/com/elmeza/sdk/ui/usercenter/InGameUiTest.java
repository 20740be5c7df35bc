/*
 * Exercises the floating ball, the user-center sidebar, poster popups, the test-environment
 * overlay and the exit dialog after a guest login in @Before. Views are found by resource name
 * through id(). The SDK's special links are read from string resources through link(), then passed
 * either to Osxg_Middle.analysisUrl or to a web view's WebViewClient.shouldOverrideUrlLoading, the
 * way a loaded page would trigger them. Popups are looked up as the fragment tagged "pay", and the
 * center through UserCenterSidebarFrameLayout.getInstance(). The @After removes every frame,
 * popup, sidebar and ball and clears static flags and the PopupFrameView singleton, because all of
 * them live in static state a later test would see.
 */
package com.elmeza.sdk.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.core.AppConfig;
import com.app.core.DeviceUtils;
import com.app.core.OverlayManager;
import com.app.core.SdkUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.SdkTest;
import com.elmeza.api.listener.OnExitListener;
import com.elmeza.sdk.subscribe.MqttPopup.PopupFrameView;
import com.elmeza.sdk.subscribe.MqttPopup.dialog.PopupDialogFrame;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The in-game UI after a guest login against the local server: ball, user center, poster, exit. */
public class InGameUiTest extends SdkTest {
    @Before
    public void loginAsGuest() throws Exception {
        assertNotNull(login("1", "", "", "").data);
        // One more idle lets the ball attach after the login reply.
        idle();
    }

    @After
    public void tearDown() throws Exception {
        Osxg_Middle.removeTestFrame();
        // Some tests get a test runEnv from the server reply; it is static and would keep the
        // overlay for the next test.
        AppConfig.runEnv = "";
        AppConfig.hideFloatBall = false;
        CenterMagnetView.removeSidebar();
        Osxg_Middle.removePopup(true);
        Osxg_Middle.removeCenterBall();
        idle();
        // The holder is dropped only after removePopup has used it, so the next test builds one
        // for its own activity.
        setStatic(PopupFrameView.class, "mInstance", null);
    }

    @Test
    public void theBallIsAttachedAndATapOpensTheUserCenter() {
        View ball = activity.findViewById(id("wy_center_menu_main_ly"));
        assertTrue(ball.isShown());
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart count as a tap, not a drag, so the ball opens
        // the center instead of moving.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();

        UserCenterSidebarFrameLayout center = UserCenterSidebarFrameLayout.getInstance();
        assertTrue(center.isAdded());
        String page = shadowOf(centerWebView()).getLastLoadedUrl();
        // The center loads the float page with the session token as its first query parameter.
        assertTrue(page, page.startsWith(AppConfig.floatH5Url + "?token=" + AppConfig.token));
        // The ball is hidden while the center is open.
        assertFalse(ball.isShown());
    }

    @Test
    public void userCenterLinksCopyTextAndCloseTheCenter() {
        // An empty url opens the center on its default page.
        CenterMagnetView.createSidebar("");
        idle();
        WebView web = centerWebView();
        // The copy link carries its text URI-encoded after it, and the SDK decodes it before
        // putting it on the clipboard, so "code 42" arrives with its space.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("wy_copy_text") + Uri.encode("code 42"));
        ClipboardManager clipboard = (ClipboardManager) SdkUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The close link removes the center and brings the ball back.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("wy_app_close"));
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("pay"));
        assertTrue(activity.findViewById(id("wy_center_menu_main_ly")).isShown());
    }

    @Test
    public void userCenterAndPosterLinksToAnotherSiteOpenInTheBrowser() {
        CenterMagnetView.createSidebar("");
        idle();
        // The same host rule is checked on both the center's web view and a poster's web view.
        for (WebView web : new WebView[]{centerWebView(), openPoster("?url=" + Uri.encode(server.baseUrl() + "doc/service"))}) {
            // The SDK's own host loads in the view; another site goes to the browser, not the view.
            assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "doc/privacy"));
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page"));
            assertEquals("https://other.example/page",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void hidingTheBallFromTheUserCenterClosesTheCenterNotTheGame() {
        CenterMagnetView.createSidebar("");
        idle();
        // The hide-ball icon asks for confirmation first, and the confirm button of the newest
        // dialog accepts.
        UserCenterSidebarFrameLayout.getInstance().getView().findViewById(id("wy_center_ball_display_iv")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id("wy_common_confirm_btn")).performClick();
        idle();
        // Hiding the ball must not finish the game's activity; only the center goes and the ball
        // stays hidden.
        assertFalse(activity.isFinishing());
        assertNull(activity.getFragmentManager().findFragmentByTag("pay"));
        assertFalse(activity.findViewById(id("wy_center_menu_main_ly")).isShown());
    }

    @Test
    public void analysisUrlShowsAPosterAndCloseRemovesIt() {
        String poster = server.baseUrl() + "doc/service";
        // The width and height in the query size the poster; the url parameter is what its web
        // view loads.
        WebView web = openPoster("?url=" + Uri.encode(poster) + "&width=300&height=200");
        assertEquals(poster, shadowOf(web).getLastLoadedUrl());

        // The same popup link with action=close removes the poster.
        Osxg_Middle.analysisUrl(link("wy_click_popup_web_view") + "?action=close");
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("pay"));

        // A poster's open-center link opens the user center on its page and closes the poster.
        web = openPoster("?url=" + Uri.encode(poster));
        // Kept so its removal can be checked after the link is followed.
        PopupDialogFrame popup = (PopupDialogFrame) activity.getFragmentManager().findFragmentByTag("pay");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                link("wy_click_open_center") + "?action=close&url=" + Uri.encode(server.baseUrl() + "doc/privacy"));
        idle();
        // Either state is accepted, because the removal may still be under way when the check
        // runs.
        assertTrue(popup.isRemoving() || !popup.isAdded());
        String page = shadowOf(centerWebView()).getLastLoadedUrl();
        // The center opens on the url from the link, with the token appended.
        assertTrue(page, page.startsWith(server.baseUrl() + "doc/privacy?token=" + AppConfig.token));
    }

    @Test
    public void aTransparentPosterOpensSeeThroughAndItsCloseButtonRemovesIt() {
        String poster = server.baseUrl() + "doc/service";
        // is_alpha=1 makes the poster's web view see-through, and close_button=1 gives it its own
        // close button.
        WebView web = openPoster("?url=" + Uri.encode(poster) + "&is_alpha=1&close_button=1");
        assertEquals(Color.TRANSPARENT, shadowOf(web).getBackgroundColor());
        assertEquals(0, web.getBackground().getAlpha());
        assertEquals(poster, shadowOf(web).getLastLoadedUrl());

        ((View) web.getParent()).findViewById(id("wy_mqtt_web_close")).performClick();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("pay"));
    }

    @Test
    public void aPayPopupStillAnswersItsCancelLinkAfterTheGamePausedAndResumed() {
        Result<String> pay = new Result<>();
        // A pay popup with its own listener; the cancel link must still reach that listener after
        // the activity pauses and resumes.
        Osxg_Middle.initPopupDialogFrame(activity, 300, 200, server.baseUrl() + "doc/service", false, false, false, "0", "", pay);
        idle();
        WebView web = ((PopupDialogFrame) activity.getFragmentManager().findFragmentByTag("pay")).getView().findViewById(id("wy_mqtt_web_wv"));
        // The player pays in another app and comes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("wy_click_pay_cancel"));
        idle();
        // The cancel reaches onFail with an empty message.
        assertEquals("", pay.error);
    }

    @Test
    public void postersRemovedWithoutAContainerLeaveTheCountRightForTheNextOne() throws Exception {
        PopupFrameView popups = popupsWithoutContainer();
        // The test has no assertion; it passes when neither remove throws.
        popups.remove(true);
        idle();
        // The cleared list's count is 0 again, so this remove reads the one new frame.
        popups.add(300, 200, server.baseUrl() + "doc/privacy", false, false, false, "0", false, false).remove(false);
        idle();
    }

    @Test
    public void aPosterWithoutAContainerIsRemovedOnTheSecondRemove() throws Exception {
        PopupFrameView popups = popupsWithoutContainer();
        // After two adds the frame tagged "pay" is the second poster.
        PopupDialogFrame newest = (PopupDialogFrame) activity.getFragmentManager().findFragmentByTag("pay");
        popups.remove(true);
        idle();
        // The first remove(true) leaves this poster; the second remove, with false, is the one
        // that takes it away.
        popups.remove(false);
        idle();
        assertFalse(newest.isAdded());
    }

    @Test
    public void theBallDocksWhereDroppedAndHalfHidesOnlyWhileNoBadgeShows() throws Exception {
        View ball = activity.findViewById(id("wy_center_menu_main_ly"));
        View leftDot = activity.findViewById(id("wy_read_left_view"));
        // The ball is dropped 10 px short of the right edge; on release it snaps flush to the
        // edge, so its x becomes the screen width minus its own width, e.g. 420 for a 480 px
        // screen and a 60 px ball.
        int right = DeviceUtils.getScreenWidth() - 10;
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, right, 200, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, right, 200, 0));
        assertEquals(DeviceUtils.getScreenWidth() - ball.getWidth(), ball.getX(), 0.5);

        // The badge of a right-docked ball is its left dot; while it shows, the ball stays whole.
        Osxg_SDK.floatBallNotification("show", "");
        // For a right-docked ball the badge is the left dot, since the right side is against the
        // screen edge.
        assertEquals(View.VISIBLE, leftDot.getVisibility());
        waitForAutoDock();
        // While the badge shows, the timer does not half-hide the ball, so the full user-center
        // icon stays.
        assertEquals(SdkUtils.getResourceId("osxg_iv_user_center", "drawable"), icon());

        Osxg_SDK.floatBallNotification("hide", "");
        assertEquals(View.INVISIBLE, leftDot.getVisibility());
        waitForAutoDock();
        // With the badge cleared, the timer switches the ball to its half-hidden right-edge icon.
        assertEquals(SdkUtils.getResourceId("osxg_iv_hide_right", "drawable"), icon());
    }

    @Test
    public void aTestEnvReplyShowsTheOverlayAndDockerOffKeepsTheBallAway() throws Exception {
        // The ball from the @Before login is removed, so the check below sees only what the second
        // login's reply creates.
        Osxg_Middle.removeCenterBall();
        server.settings.runEnv = "test";
        server.settings.dockerStatus = "0";
        assertNotNull(login("1", "", "", "").data);
        idle();
        // dockerStatus "0" keeps the ball from being attached at all.
        assertNull(activity.findViewById(id("wy_center_menu_main_ly")));

        View overlay = activity.findViewById(id("wy_test_env_ll"));
        assertTrue(overlay.isShown());
        // Five taps within 2 s remove it; the clock starts past 2 s, as a device's does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Four taps within the window leave the overlay in place; the fifth removes it.
        for (int i = 0; i < 4; i++) {
            overlay.performClick();
        }
        idle();
        assertTrue(overlay.isShown());
        overlay.performClick();
        idle();
        assertNull(activity.findViewById(id("wy_test_env_ll")));
    }

    @Test
    public void theTestEnvOverlayMovesToAnotherContainerAfterANullOne() throws Exception {
        server.settings.runEnv = "test";
        assertNotNull(login("1", "", "", "").data);
        idle();
        FrameLayout other = new FrameLayout(activity);
        // attachToContainer returns the manager, so the calls chain; a null container must not
        // lose the overlay, which moves to the next real container.
        OverlayManager.getInstance().attachToContainer(null).attachToContainer(other);
        assertNull(activity.findViewById(id("wy_test_env_ll")));
        assertNotNull(other.findViewById(id("wy_test_env_ll")));
    }

    @Test
    public void exitConfirmCallsTheGamesExitListener() {
        // A one-element array lets the anonymous listener record the call.
        final boolean[] exited = {false};
        Osxg_SDK.exit(activity, new OnExitListener() {
            @Override
            public void onExit() {
                exited[0] = true;
            }
        });
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id("wy_common_confirm_btn")).performClick();
        // No idle runs before this check, so the listener must be called within the confirm click
        // itself.
        assertTrue(exited[0]);
    }

    /** The ball's timer half-hides it 3 s after it docked or its badge was cleared. */
    private static void waitForAutoDock() throws InterruptedException {
        // The ball's timer is not driven by the looper clock alone, so 3.3 s of real time is
        // slept, 300 ms past the 3 s; idle() then runs whatever the timer posted.
        Thread.sleep(3300);
        idle();
    }

    private int icon() {
        ImageView icon = activity.findViewById(id("wy_center_icon_iv"));
        // Compares resource ids: the one the current drawable was created from against ids looked
        // up by name.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Opens a poster through the popup link with this query; its web view. */
    private WebView openPoster(String query) {
        // The poster is shown under the tag "pay", and its web view is the wy_mqtt_web_wv inside
        // it.
        Osxg_Middle.analysisUrl(link("wy_click_popup_web_view") + query);
        idle();
        PopupDialogFrame popup = (PopupDialogFrame) activity.getFragmentManager().findFragmentByTag("pay");
        return popup.getView().findViewById(id("wy_mqtt_web_wv"));
    }

    /** A fresh popup holder with no container and two posters added. */
    private PopupFrameView popupsWithoutContainer() throws Exception {
        setStatic(PopupFrameView.class, "mInstance", null);
        // A null container leaves the holder without a parent view, which the two remove tests
        // depend on.
        PopupFrameView popups = PopupFrameView.get().attach((FrameLayout) null);
        popups.add(300, 200, server.baseUrl() + "doc/service", false, false, false, "0", false, false)
                .add(300, 200, server.baseUrl() + "doc/privacy", false, false, false, "0", false, false);
        idle();
        return popups;
    }

    private WebView centerWebView() {
        return UserCenterSidebarFrameLayout.getInstance().getView().findViewById(id("wy_center_ball_wv"));
    }

    private static String link(String name) {
        // Reads the link prefix from the string resource; a missing resource gives an empty
        // string.
        return SdkUtils.getStringOrEmpty(SdkUtils.getResourceId(name, "string"));
    }

    private static int id(String name) {
        return SdkUtils.getResourceId(name, "id");
    }
}
