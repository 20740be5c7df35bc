// Stand-in for the old support library's AnimatorUpdateListenerCompat (support-compat before 26.0.0,
// never in AndroidX). The ItemTouchHelper copy instantiates it with an empty body, so it declares no
// methods.
package androidx.core.animation;

public interface AnimatorUpdateListenerCompat {
}
