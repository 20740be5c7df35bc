/*
 * Hides the test-environment frame after five taps on its inner layout within two seconds. Only
 * the single-argument constructor inflates the layout and wires the listener, so the other
 * constructors leave testEnvLayout null. Each tap goes into a sliding window of the last five tap
 * times.
 */
package com.elmeza.sdk.ui.usercenter.TestEnv;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.core.SdkUtils;
import com.elmeza.api.Osxg_Middle;

public class TestFrameLy extends FrameLayout {
    private int maxClickCount = 5;// 需要点击5次
    private long[] clickTimes = new long[maxClickCount];
    private long clickIntervalMillis = 2000; // 时间

    public TestFrameLy(Context context) {
        this(context, null);
        inflate(context, SdkUtils.getResourceId("osxg_test_frame_layout", "layout"), this);
        testEnvLayout = findViewById(SdkUtils.getResourceId("wy_test_env_ll", "id"));
        testEnvLayout.setOnClickListener(new OnClickListenerImpl());
    }

    public TestFrameLy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestFrameLy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LinearLayout testEnvLayout;

    private class OnClickListenerImpl implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == SdkUtils.getResourceId("wy_test_env_ll", "id")) {
                // Shifts the window left by one, dropping the oldest tap, so the last slot can
                // take the newest time.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // The oldest of the last five taps must fall within clickIntervalMillis of now.
                // For example, taps at 100, 500, 900, 1300 and 1700 ms pass, because 100 >= 1700 -
                // 2000. Resetting the array makes the next unlock need five fresh taps.
                if (clickTimes[0] >= SystemClock.uptimeMillis() - clickIntervalMillis) { // 如果符合要求的点击
                    Osxg_Middle.removeTestFrame();
                    clickTimes = new long[maxClickCount];// 重置数组
                }
            }
        }
    }

    public void reset() {
    }


}
