// Stand-in for the old support library's AnimatorListenerCompat (support-compat before 26.0.0, never
// in AndroidX). The ItemTouchHelper copy implements it without methods, so it declares none.
package androidx.core.animation;

public interface AnimatorListenerCompat {
}
