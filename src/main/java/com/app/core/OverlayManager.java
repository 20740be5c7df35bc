package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.elmeza.sdk.ui.usercenter.TestEnv.TestFrameLy;

public class OverlayManager {

    private TestFrameLy overlay;
    private FrameLayout container;
    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    private static volatile OverlayManager instance;

    private OverlayManager() {

    }

    private void createOverlay(Context context) {
        // The lock and null check make creation happen once. The overlay holds only the
        // application context.
        synchronized (this) {
            if (null != overlay) {
                return;
            }
            overlay = new TestFrameLy(context.getApplicationContext());

            overlay.setLayoutParams(createLayoutParams());
            overlay.setBackgroundColor(Color.TRANSPARENT);
            addOverlay(overlay);
        }
    }

    private void addOverlay(TestFrameLy view) {
        // With no container yet, the overlay exists but is not added; attachToContainer adds it
        // later.
        if (null == container) {
            return;
        }
        container.addView(view);
    }

    private FrameLayout findContentView(Activity activity) {
        if (null == activity) {
            return null;
        }
        try {
            // Returns the activity's content FrameLayout, or null on any failure.
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * get instance of OverlayManager
     *
     * @return instance
     */
    public static OverlayManager getInstance() {
        if (null == instance) {
            synchronized (OverlayManager.class) {
                if (null == instance) {
                    instance = new OverlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * create default layout params
     *
     * @return FrameLayout.LayoutParams
     */
    private FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * attach overlay to default container
     *
     * @return {@link OverlayManager}
     */
    public OverlayManager attach() {
        createOverlay(SdkUtils.getContext());
        return this;
    }

    /**
     * change overlay's container to specified activity
     *
     * @param activity specified activity
     * @return {@link OverlayManager}
     */
    public OverlayManager attachToActivity(Activity activity) {
        return attachToContainer(findContentView(activity));
    }

    /**
     * change overlay's container to specified container
     *
     * @param container specified container
     * @return {@link OverlayManager}
     */
    public OverlayManager attachToContainer(FrameLayout container) {
        // While there is no overlay, the container is only remembered. A null container leaves
        // an existing overlay, and the reference to the container it is in, as they are.
        if (null == container || null == overlay) {
            if (null == overlay) {
                this.container = container;
            }
            return this;
        }
        if (overlay.getParent() == container) {
            return this;
        }
        // The overlay is removed from the old container only if that container is still its
        // parent.
        if (null != this.container && overlay.getParent() == this.container) {
            this.container.removeView(overlay);
        }
        this.container = container;
        container.addView(overlay);
        return this;
    }

    /**
     * detach from container.
     *
     * @return {@link OverlayManager}
     */
    public OverlayManager detach() {

        // Posted to the main thread, so the overlay is still set when detach returns. The
        // reference is dropped either way, so the next attach creates a new overlay.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (null == overlay) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(overlay) && null != container) {
                    overlay.reset();
                    container.removeView(overlay);
                }
                overlay = null;
            }
        });
        return this;
    }


}
