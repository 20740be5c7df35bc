/*
 * A floating user-center ball is held in a full-screen FrameLayout. It is dragged by touches on
 * menuLayout, snaps to the nearer side edge on release, and about three seconds later switches to
 * an edge image unless a notification is active. A tap (movement within touch slop) opens the
 * user-center sidebar through the static methods. Those methods keep one shared sidebar reference
 * and keep the center ball hidden while the sidebar shows. posX/posY, atLeft and notifying are
 * shared by the touch handler, the dock methods and the timer callback. The two red tips and the
 * message labels are placed relative to the ball, on the side away from the docked edge.
 */
package com.elmeza.sdk.ui.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.core.AppConfig;
import com.app.core.DeviceUtils;
import com.app.core.ImageLoader;
import com.app.core.PreferenceManager;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.sdk.api.InitUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Center View
 */
public class CenterMagnetView extends FrameLayout {

    /**
     * Created by scheduleAutoDock, which init reaches from every constructor chain, so it is
     * non-null once the view exists. Each reschedule cancels and replaces it, and ACTION_DOWN and
     * onHide cancel it without a null check.
     */
    private Timer timer;
    private int posX;   // position of x
    private int posY;   // position of y
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN. ACTION_UP compares them against touch
     * slop to tell a tap from a drag.
     */
    private int downX;   // position of down x
    private int downY;   // position of down y
    private RelativeLayout menuLayout;
    private ImageView leftView;
    private ImageView rightView;
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView iconView;
    /**
     * Static, so it is shared by every instance and by the static sidebar methods. createSidebar
     * prefers it over Osxg_Middle.mainActivity.
     */
    private static Activity activity;
    /**
     * The one sidebar the static methods show, hide, refresh or drop. While it is null,
     * createSidebar asks UserCenterSidebarFrameLayout for an instance.
     */
    private static UserCenterSidebarFrameLayout sidebar;
    /**
     * Cleared for one second after each handled tap, so repeated taps in that window do not open
     * the sidebar again.
     */
    private boolean clickable = true;
    /**
     * Records the edge the ball was last docked to. It picks which red tip and label are used, and
     * which hide state the timer applies.
     */
    private boolean atLeft = true;
    Bitmap leftBitmap = null, rightBitmap = null, centerBitmap = null;

    /**
     * While true, the auto-dock timer leaves the ball as it is. Only the "hide" mode and a
     * "show_once" tap set it back to false.
     */
    private boolean notifying = false;
    private boolean idle = true;

    /**
     * Kept from the last non-empty mode. When it is "show_once", the next tap clears the
     * notification and hides the red tips.
     */
    private String notifyMode = "";

    public CenterMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs here, before the two-argument constructor inflates the layout. Its timer fires
        // three seconds later, after menuLayout has been found.
        init();
    }

    public CenterMagnetView(Context context, Activity ctx, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterMagnetView(final Context context, Activity ctx) {
        this(context, ctx, null);

        // The static activity is assigned only after init has run. So init's immersive-window call
        // sees whatever value an earlier construction left.
        activity = ctx;
        FrameLayout.inflate(context, SdkUtils.getResourceId("osxg_user_center_view", "layout"), this);
        menuLayout = findViewById(SdkUtils.getResourceId("wy_center_menu_main_ly", "id"));
        iconView = findViewById(SdkUtils.getResourceId("wy_center_icon_iv", "id"));
        leftView = findViewById(SdkUtils.getResourceId("wy_read_left_view", "id"));
        rightView = findViewById(SdkUtils.getResourceId("wy_read_right_view", "id"));

        if (!TextUtils.isEmpty(AppConfig.redTipImageUrl)) {
            ImageLoader.loadBackground(AppConfig.redTipImageUrl, leftView);
            ImageLoader.loadBackground(AppConfig.redTipImageUrl, rightView);
        } else {
            leftView.setBackgroundResource(SdkUtils.getResourceId("osxg_rad_tip", "drawable"));
            rightView.setBackgroundResource(SdkUtils.getResourceId("osxg_rad_tip", "drawable"));
        }

        leftTextView = findViewById(SdkUtils.getResourceId("wy_center_menu_left_tv", "id"));
        rightTextView = findViewById(SdkUtils.getResourceId("wy_center_menu_right_tv", "id"));

        {

            // Uses the configured float image, falls back to the stored preference, and otherwise
            // uses the bundled default icon.
            String imageUrl = resolveUrl("sFloatImageUrl", AppConfig.floatImageUrl);

            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.loadImage(imageUrl, iconView);
            } else {
                iconView.setImageResource(SdkUtils.getResourceId("osxg_iv_user_center", "drawable"));
            }


        }


        // Drags are handled on menuLayout itself, because onTouchEvent of this container consumes
        // nothing.
        menuLayout.setOnTouchListener(new MagnetTouchListener());

    }

    /**
     * The config value wins; the stored preference under key is used only when the config value
     * is empty. Returns "" when both are empty, never null.
     */
    private String resolveUrl(String key, String configUrl) {
        String url = configUrl;
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(PreferenceManager.getInstance().getString(key))) {
                url = PreferenceManager.getInstance().getString(key);
            } else {
                url = "";
            }
        }
        return url;
    }

    public static void createSidebar(String url){

        // Both branches run the same steps, with the static activity taking precedence over
        // Osxg_Middle.mainActivity. A non-empty url is stored as pendingUrl; if a sidebar already
        // exists, it is refreshed in place and not shown again.
        if(activity!=null){
            if(!TextUtils.isEmpty(url)){
                UserCenterSidebarFrameLayout.pendingUrl = url;
                if(sidebar!=null){
                    sidebar.refreshWebView();
                    return;
                }
            }

            if(sidebar!=null){
                sidebar = null;
            }

            // Showing the sidebar disables and hides the center ball. The early return skips the
            // failure toast.
            sidebar = UserCenterSidebarFrameLayout.getInstance();
            if(sidebar!=null){
                sidebar.showCenter(activity);
                InitUtil.centerBallEnabled = false;
                Osxg_Middle.hideCenterBall();
                return;
            }

        }else if(Osxg_Middle.mainActivity != null){
            if(!TextUtils.isEmpty(url)){
                UserCenterSidebarFrameLayout.pendingUrl = url;
                if(sidebar!=null){
                    sidebar.refreshWebView();
                    return;
                }
            }

            if(sidebar!=null){
                sidebar = null;
            }

            sidebar = UserCenterSidebarFrameLayout.getInstance();
            if(sidebar!=null){
                sidebar.showCenter(Osxg_Middle.mainActivity);
                InitUtil.centerBallEnabled = false;
                Osxg_Middle.hideCenterBall();
                return;
            }

        }

        // Reached when neither activity is available or getInstance returned null.
        ToastUtils.show(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_create_center_fail", "string")));

    }

    /**
     * Hides the drawer but keeps the reference, so openSidebar can show the same sidebar again.
     */
    public static void restoreSidebar(){

        if(sidebar!=null){
            sidebar.setDrawerVisible(false);
            InitUtil.centerBallEnabled = true;
            Osxg_Middle.showCenterBall();
        }

    }

    /**
     * Unlike restoreSidebar, this drops the reference, so the next createSidebar gets an instance
     * from getInstance.
     */
    public static void removeSidebar(){

        if(sidebar!=null){
            sidebar.onRemove();
            sidebar = null;
            InitUtil.centerBallEnabled = true;
            Osxg_Middle.showCenterBall();
        }

    }

    public static void openSidebar(){

        if(sidebar!=null){
            sidebar.setDrawerVisible(true);
            InitUtil.centerBallEnabled = false;
            Osxg_Middle.hideCenterBall();
        }

    }

    /**
     * Magnet On Touch Listener
     */
    private class MagnetTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                // Resets the ball to its normal icon and default size and hides both labels,
                // undoing any hide or message state before the drag starts.
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    String imageUrl = resolveUrl("sFloatImageUrl", AppConfig.floatImageUrl);

                    if (!TextUtils.isEmpty(imageUrl)) {
                        ImageLoader.loadImage(imageUrl, iconView);
                    } else {
                        iconView.setImageResource(SdkUtils.getResourceId("osxg_iv_user_center", "drawable"));
                    }

                    if (leftTextView.getVisibility() == VISIBLE) {
                        leftTextView.setVisibility(GONE);
                    }
                    if (rightTextView.getVisibility() == VISIBLE) {
                        rightTextView.setVisibility(GONE);
                    }

                    ViewGroup.LayoutParams params = menuLayout.getLayoutParams();
                    params.width = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_uer_center_default_width", "dimen"));
                    params.height = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_uer_center_default_height", "dimen"));
                    menuLayout.setLayoutParams(params);

                    // get left_margin & top_margin
                    posX = downX - menuLayout.getWidth() / 2;
                    // posX/posY center the ball on the finger without moving it yet; they feed the
                    // dock decision if no ACTION_MOVE follows. With height 100 and screen height
                    // 2000: y=30 clamps posY from -20 to 0, and y=1920 clamps it from 1870 to
                    // 1900.
                    posY = downY - menuLayout.getHeight() / 2;

                    if (downY < (menuLayout.getHeight() / 2)) {
                        posY = 0;
                    }
                    if (downY > DeviceUtils.getScreenHeight() - menuLayout.getHeight()) {
                        posY = DeviceUtils.getScreenHeight() - menuLayout.getHeight();
                    }

                    // Stops the pending auto-dock so the hide state cannot be applied mid-drag.
                    timer.cancel();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();

                    // get left_margin & top_margin
                    posX = currentX - menuLayout.getWidth() / 2;
                    posY = currentY - menuLayout.getHeight() / 2;

                    if (currentY < (menuLayout.getHeight() / 2)) {
                        posY = 0;
                    }
                    if (currentY > DeviceUtils.getScreenHeight() - menuLayout.getHeight()) {
                        posY = DeviceUtils.getScreenHeight() - menuLayout.getHeight();
                    }

                    // X is not clamped during the drag. The dock on ACTION_UP brings the ball back
                    // to an edge.
                    menuLayout.setX(posX);

                    menuLayout.setY(posY);
                    // Red tips follow the ball: the left tip sits above and left of it, the right
                    // tip above and right of it. Both are shifted inward by the configured dp
                    // offsets.
                    leftView.setX(posX - leftView.getWidth() + DeviceUtils.dpToPx(AppConfig.redTipOffsetX));
                    leftView.setY(posY - leftView.getHeight() + DeviceUtils.dpToPx(AppConfig.redTipOffsetY));
                    rightView.setX(posX + menuLayout.getWidth() - DeviceUtils.dpToPx(AppConfig.redTipOffsetX));
                    rightView.setY(posY - rightView.getHeight() + DeviceUtils.dpToPx(AppConfig.redTipOffsetY));

                    break;
                case MotionEvent.ACTION_UP:
                    int endX = (int) event.getRawX();
                    int endY = (int) event.getRawY();

                    // It counts as a tap only when both axes stay under the platform touch slop.
                    // Otherwise the gesture is treated as a drag.
                    if (Math.abs(endX - downX) < ViewConfiguration.get(SdkUtils.getContext()).getScaledTouchSlop()
                            && Math.abs(endY - downY) < ViewConfiguration.get(SdkUtils.getContext()).getScaledTouchSlop()) {
                        onMagnetClicked();

                        // A tap in show_once mode ends the notification: the auto-dock timer
                        // restarts and both red tips are hidden.
                        if (notifyMode.equals("show_once")) {
                            notifying = false;
                            scheduleAutoDock();

                            if (leftView.getVisibility() == VISIBLE) {
                                leftView.setVisibility(INVISIBLE);
                            }

                            if (rightView.getVisibility() == VISIBLE) {
                                rightView.setVisibility(INVISIBLE);
                            }

                        }

                    }

                    // Docking runs after every release, tap or drag, and compares the ball's
                    // center with the screen's midline. With screen width 1080 and ball width 100,
                    // posX 600 gives center 650 > 540, so the ball docks right.
                    if (posX + menuLayout.getWidth() / 2 > DeviceUtils.getScreenWidth() / 2) {
                        dockRight();

                    } else {
                        dockLeft();

                    }

                    return true;
            }

            return true;
        }
    }

    protected void onMagnetClicked() {
        // The popup is removed on every tap, even while taps are debounced.
        Osxg_Middle.removePopup(false);
        if (clickable) {

            createSidebar("");

            clickable = false;

            // The flag is reset on the UI thread one second later.
            CenterMagnetView.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickable = true;
                }
            }, 1000);

        }
    }

    /**
     * Only stops the pending auto-dock. The next dock or scheduleAutoDock call creates a new
     * timer.
     */
    public void onHide() {
        timer.cancel();
    }

    /**
     * Initialize
     */
    private void init() {

        atLeft = true;

        scheduleAutoDock();

        if (activity != null) {
            // Applied only when the static activity is already set.
            DeviceUtils.setImmersiveWindow(activity.getWindow());
        }


    }

    //===================================================================================

    private void dockLeft() {

        atLeft = true;

        // Only the right tip is realigned, since that is the side shown while docked left.
        posX = 0;
        menuLayout.setX(posX);
        rightView.setX(posX + menuLayout.getWidth() - DeviceUtils.dpToPx(AppConfig.redTipOffsetX));

        scheduleAutoDock();

        // The red tip moves to the inner side only when the outer one was showing; a hidden tip
        // stays hidden.
        if (leftView.getVisibility() == VISIBLE) {
            leftView.setVisibility(INVISIBLE);
            rightView.setVisibility(VISIBLE);
        }

    }

    private void dockRight() {

        atLeft = false;

        // Snaps flush to the right edge. For example, screen width 1080 and ball width 100 give
        // posX 980.
        posX = DeviceUtils.getScreenWidth() - menuLayout.getWidth();
        menuLayout.setX(posX);
        leftView.setX(posX - leftView.getWidth() + DeviceUtils.dpToPx(AppConfig.redTipOffsetX));

        scheduleAutoDock();

        if (rightView.getVisibility() == VISIBLE) {
            rightView.setVisibility(INVISIBLE);
            leftView.setVisibility(VISIBLE);
        }

    }

    //======================================================================================
    public void scheduleAutoDock(){
        // Any earlier countdown is cancelled, so only the latest dock or clear starts the
        // three-second delay.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the view changes are posted
                // back to the UI thread.
                CenterMagnetView.this.post(new Runnable() {
                    @Override
                    public void run() {

                        // If a notification is active when the timer fires, nothing changes and no
                        // new timer is scheduled. A later dock, tap or "hide" restarts it.
                        if(!notifying){

                            if(!atLeft){
                                applyRightHideState();
                            }else{
                                applyLeftHideState();
                            }

                        }


                    }
                });

            }
        }, 3000);

    }

    //======================================================================================
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!UserCenterSidebarFrameLayout.closeOnRotate) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏

                if (atLeft) {
                    // In landscape, a left-docked ball has its top moved to half the real screen
                    // height minus its own height. With real height 1080 and ball height 100, posY
                    // is 440, so it sits just above the middle.
                    posY = DeviceUtils.getRealScreenHeight() / 2 - menuLayout.getHeight();
                    menuLayout.setY(posY);
                    rightView.setY(posY - rightView.getHeight() + DeviceUtils.dpToPx(AppConfig.redTipOffsetY));
                }

            }
        }

        // A right-docked ball is re-snapped to the new real screen width. For example, width 2400
        // and ball width 100 give X 2300.
        if (!atLeft) {
            menuLayout.setX(DeviceUtils.getRealScreenWidth() - menuLayout.getWidth());
            leftView.setX(DeviceUtils.getRealScreenWidth() - menuLayout.getWidth() - leftView.getWidth() + DeviceUtils.dpToPx(AppConfig.redTipOffsetX));
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The container consumes no touches itself, so only menuLayout's listener reacts to drags.
        return false;
    }

    public void setNotificationImWithMessage(String msgTip) {
        ViewGroup.LayoutParams params = menuLayout.getLayoutParams();

        // notifying stops the auto-dock timer from replacing the widened ball with the edge image.
        notifying = true;
        idle = false;

        String imageUrl = resolveUrl("sFloatImageUrl", AppConfig.floatImageUrl);

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(imageUrl, iconView);
        } else {
            iconView.setImageResource(SdkUtils.getResourceId("osxg_iv_user_center", "drawable"));
        }

        // The message label goes on the side facing into the screen: the right label when docked
        // left, the left label when docked right.
        if (atLeft) {
            rightTextView.setText(msgTip);

            // UNSPECIFIED specs let the label report its natural text width, whatever the current
            // layout.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            rightTextView.measure(widthSpec, heightSpec);
            iconView.measure(widthSpec, heightSpec);

            // Width is 50 dp for the icon, plus the text, plus 10 dp. At density 2 with a 200 px
            // label, that is 100 + 200 + 20 = 320 px.
            params.width = DeviceUtils.dpToPx(50) + rightTextView.getMeasuredWidth() + DeviceUtils.dpToPx(10);
            params.height = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_uer_center_default_height", "dimen"));
            menuLayout.setLayoutParams(params);

            if (rightTextView.getVisibility() == GONE) {
                rightTextView.setVisibility(VISIBLE);
            }

        } else {
            leftTextView.setText(msgTip);

            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            leftTextView.measure(widthSpec, heightSpec);
            iconView.measure(widthSpec, heightSpec);

            params.width = DeviceUtils.dpToPx(50) + leftTextView.getMeasuredWidth() + DeviceUtils.dpToPx(10);
            params.height = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_uer_center_default_height", "dimen"));
            menuLayout.setLayoutParams(params);

            // Docked right, the wider ball is shifted left so its right edge stays at the root
            // view's edge. For example, root width 1080 and width 320 give posX 760.
            posX = getRootView().getWidth() - params.width;
            menuLayout.setX(posX);
            leftView.setX(posX - leftView.getWidth() + DeviceUtils.dpToPx(AppConfig.redTipOffsetX));
            rightView.setX(getRootView().getWidth() - DeviceUtils.dpToPx(AppConfig.redTipOffsetX));

            if (leftTextView.getVisibility() == GONE) {
                leftTextView.setVisibility(VISIBLE);
            }

        }

    }

    /**
     * Right-edge hide state: edge image, default size, flush with the root view's right side, and
     * the left label removed.
     */
    private void applyRightHideState(){
        String imageUrl = resolveUrl("sFloatHideRightImageUrl", AppConfig.floatHideRightImageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(imageUrl, iconView);
        } else {
            iconView.setImageResource(SdkUtils.getResourceId("osxg_iv_hide_right", "drawable"));
        }

        ViewGroup.LayoutParams params = menuLayout.getLayoutParams();
        params.width = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_uer_center_default_width", "dimen"));
        params.height = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_uer_center_default_height", "dimen"));
        menuLayout.setLayoutParams(params);

        // Uses the root view's width rather than DeviceUtils.getScreenWidth, the value dockRight
        // uses.
        posX = getRootView().getWidth() - params.width;
        menuLayout.setX(posX);

        if (leftTextView.getVisibility() == VISIBLE) {
            leftTextView.setVisibility(GONE);
        }
    }

    /**
     * Left-edge counterpart of applyRightHideState: edge image, default size, flush at X 0, and
     * the right label removed.
     */
    private void applyLeftHideState(){
        String imageUrl = resolveUrl("sFloatHideLeftImageUrl", AppConfig.floatHideLeftImageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(imageUrl, iconView);
        } else {
            iconView.setImageResource(SdkUtils.getResourceId("osxg_iv_hide_left", "drawable"));
        }

        ViewGroup.LayoutParams params = menuLayout.getLayoutParams();
        params.width = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_uer_center_default_width", "dimen"));
        params.height = (int) SdkUtils.getDimension(SdkUtils.getResourceId("wy_uer_center_default_height", "dimen"));
        menuLayout.setLayoutParams(params);

        posX = 0;
        menuLayout.setX(posX);

        if (rightTextView.getVisibility() == VISIBLE) {
            rightTextView.setVisibility(GONE);
        }

    }

    public void setNotificationImWithRedView(String mode, String urlRoute) {

        // An empty mode leaves the stored notifyMode as it was. A non-empty urlRoute becomes the
        // sidebar's pendingUrl.
        if(!TextUtils.isEmpty(mode)){
            notifyMode = mode;
        }

        if(!TextUtils.isEmpty(urlRoute)){
            UserCenterSidebarFrameLayout.pendingUrl = urlRoute;
        }

        // Set before the mode check. Modes other than "show", "show_once" and "hide" leave
        // notifying true, which keeps auto-hide suppressed.
        notifying = true;
        idle = false;

        if(mode.equals("show") || mode.equals("show_once")){
            String imageUrl = resolveUrl("sFloatImageUrl", AppConfig.floatImageUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.loadImage(imageUrl, iconView);
            } else {
                iconView.setImageResource(SdkUtils.getResourceId("osxg_iv_user_center", "drawable"));
            }

            if (atLeft) {

                // The red tip is placed only when it is currently INVISIBLE, using the ball's
                // actual X and Y rather than posX/posY.
                if (rightView.getVisibility() == INVISIBLE) {
                    float ballX = menuLayout.getX();   //real x
                    float ballY = menuLayout.getY();   //real y

                    rightView.setX(ballX+menuLayout.getWidth() - DeviceUtils.dpToPx(AppConfig.redTipOffsetX));
                    rightView.setY(ballY - rightView.getHeight() + DeviceUtils.dpToPx(AppConfig.redTipOffsetY));

                    rightView.setVisibility(VISIBLE);
                }

            } else {

                if (leftView.getVisibility() == INVISIBLE) {
                    float ballX = menuLayout.getX() ;   //real x
                    float ballY = menuLayout.getY();   //real y

                    leftView.setX(ballX - leftView.getWidth() + DeviceUtils.dpToPx(AppConfig.redTipOffsetX));
                    leftView.setY(ballY - leftView.getHeight()+ DeviceUtils.dpToPx(AppConfig.redTipOffsetY));

                    leftView.setVisibility(VISIBLE);
                }

            }
        }else if(mode.equals("hide")){
            // "hide" cancels the notification, restarts the auto-dock countdown and hides the red
            // tip on the inner side.
            notifying = false;
            scheduleAutoDock();
            if (atLeft) {
                if(rightView.getVisibility()==VISIBLE){
                    rightView.setVisibility(INVISIBLE);
                }
            }else{
                if(leftView.getVisibility()==VISIBLE){
                    leftView.setVisibility(INVISIBLE);
                }
            }
        }

    }

}
