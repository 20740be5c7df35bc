// Stand-in for the old support library's ValueAnimatorCompat (support-compat before 26.0.0, never in
// AndroidX), used by the ItemTouchHelper copy under android/osxg_. Only the members it calls; the
// animator is empty, so it runs nothing and its listeners are never called.
package androidx.core.animation;

import android.view.View;

public final class ValueAnimatorCompat {
    private View target;
    private boolean cancelled;

    ValueAnimatorCompat() {
    }

    public void addUpdateListener(AnimatorUpdateListenerCompat listener) {
    }

    public void setTarget(View view) {
        target = view;
    }

    public void addListener(AnimatorListenerCompat listener) {
    }

    public void cancel() {
        cancelled = true;
    }
}
