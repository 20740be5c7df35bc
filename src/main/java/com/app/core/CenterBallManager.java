/*
 * Keeps one process-wide floating CenterMagnetView laid over an activity's content FrameLayout.
 * attachToActivity records the activity and its content layout, and moves an existing ball into
 * that layout. attachToCurrentActivity creates the ball with the recorded activity and adds it to
 * the recorded layout. If the ball already exists, it instead sets InitUtil.centerBallEnabled and
 * calls Osxg_Middle.showCenterBall. hideBall removes and clears the ball on the main thread, so a
 * later attach builds a new one.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.sdk.api.InitUtil;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;

public class CenterBallManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CenterBallManager instance;
    private FrameLayout parentLayout;
    private CenterMagnetView ball;
    private Activity activity;

    private CenterBallManager() {
    }

    public static CenterBallManager getInstance() {
        if (instance == null) {
            synchronized (CenterBallManager.class) {
                if (instance == null) {
                    instance = new CenterBallManager();
                }
            }
        }
        return instance;
    }

    private void showBall(Context context) {
        // Locking on the manager keeps two callers from each building a ball.
        synchronized (this) {
            if (ball != null) {
                InitUtil.centerBallEnabled = true;
                Osxg_Middle.showCenterBall();
                return;
            }
            // If attachToActivity has not run yet, the ball is built with a null activity and
            // attachBall does not add it to any layout.
            ball = new CenterMagnetView(context.getApplicationContext(),activity);
            // MATCH_PARENT with a transparent background lets the ball's view cover the whole
            // content area without hiding it.
            ball.setLayoutParams(createLayoutParams());
            ball.setBackgroundColor(Color.TRANSPARENT);
            attachBall(ball);
        }
    }

    private void attachBall(CenterMagnetView ball) {
        // With no parent layout the ball stays built but detached; a later attachToLayout adds it.
        if (parentLayout == null) return;
        parentLayout.addView(ball);
    }

    private FrameLayout findContentLayout(Activity activity) {
        if (activity == null) return null;
        try {
            // android.R.id.content is the FrameLayout that holds the activity's own views; a null
            // activity or any exception gives null.
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public CenterBallManager attachToCurrentActivity() {
        showBall(SdkUtils.getContext());
        return this;
    }

    public CenterBallManager attachToActivity(Activity activity) {
        this.activity = activity;
        FrameLayout frameLayout = findContentLayout(activity);
        attachToLayout(frameLayout);
        return this;
    }

    public CenterBallManager attachToLayout(FrameLayout frameLayout) {
        // With a ball and a layout, the ball moves: a ball already in activity A's content,
        // attached to B, is removed from A and added to B, and if it is already in B nothing
        // changes. Otherwise only the layout (possibly null) is recorded, for the next showBall.
        if (frameLayout != null && ball != null) {
            if (ball != null && ball.getParent() == frameLayout) return this;
            if (parentLayout != null && ball != null && ball.getParent() == parentLayout) {
                parentLayout.removeView(ball);
            }
            parentLayout = frameLayout;
            frameLayout.addView(ball);
        } else {
            this.parentLayout = frameLayout;
        }
        return this;
    }

    public CenterBallManager setVisible(boolean visible) {
        if (ball != null) {
            // GONE rather than INVISIBLE, so the hidden ball takes no layout space; without a ball
            // this does nothing.
            ball.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }
    public void setNotificationBadge(String mode,String route){
        ball.setNotificationImWithRedView(mode,route);
    }

    public CenterBallManager hideBall() {
        // Removal is posted to the main looper so view changes happen on the UI thread; this
        // method returns before the removal runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ball == null) return;
                if (ViewCompat.isAttachedToWindow(ball) && parentLayout != null) {
                    ball.onHide();
                    parentLayout.removeView(ball);
                }
                // The field is cleared even when the ball was not attached, so the next showBall
                // always builds a new view.
                ball = null;
            }
        });
        return this;
    }

}
