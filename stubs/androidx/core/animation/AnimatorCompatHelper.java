// Stand-in for the old support library's AnimatorCompatHelper (support-compat before 26.0.0, never in
// AndroidX), imported by the ItemTouchHelper copy under android/osxg_. Only the member it calls.
package androidx.core.animation;

public final class AnimatorCompatHelper {
    private AnimatorCompatHelper() {
    }

    /**
     * An animator that animates nothing; the caller only keeps it to cancel it.
     */
    public static ValueAnimatorCompat emptyValueAnimator() {
        return new ValueAnimatorCompat();
    }
}
