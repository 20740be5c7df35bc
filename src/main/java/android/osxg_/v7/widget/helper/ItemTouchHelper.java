/*
 * Tracks one RecyclerView item that is being dragged or swiped, and works out how far it is offset
 * from its layout position. select ends any recover animation on the newly chosen holder and
 * records the new action state. For a drag it also installs a drawing-order callback, below
 * Lollipop, so the dragged child is drawn last. For the item being released, select computes a
 * target offset and an animation type and builds a ReleaseRecoverAnimation. onDraw and onDrawOver
 * compute the selected item's offset through getSelectedDxDy and pass it, with recoverAnimations,
 * to Callback's static draw methods. Detaching a child clears it as the overdraw target, then
 * either deselects it or ends its recover animation.
 */
package android.osxg_.v7.widget.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import androidx.core.animation.AnimatorCompatHelper;
import androidx.core.animation.AnimatorListenerCompat;
import androidx.core.animation.AnimatorUpdateListenerCompat;
import androidx.core.animation.ValueAnimatorCompat;
import androidx.core.view.ViewCompat;

import com.app.core.Marker;

import java.util.List;

import static androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_DRAG;
import static androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_IDLE;
import static androidx.recyclerview.widget.ItemTouchHelper.ANIMATION_TYPE_DRAG;
import static androidx.recyclerview.widget.ItemTouchHelper.ANIMATION_TYPE_SWIPE_CANCEL;
import static androidx.recyclerview.widget.ItemTouchHelper.ANIMATION_TYPE_SWIPE_SUCCESS;
import static androidx.recyclerview.widget.ItemTouchHelper.DOWN;
import static androidx.recyclerview.widget.ItemTouchHelper.END;
import static androidx.recyclerview.widget.ItemTouchHelper.LEFT;
import static androidx.recyclerview.widget.ItemTouchHelper.RIGHT;
import static androidx.recyclerview.widget.ItemTouchHelper.START;
import static androidx.recyclerview.widget.ItemTouchHelper.UP;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
    public static abstract class Callback {
        /**
         * Quintic ease-in: an input of 0.5 gives 0.5^5 = 0.03125, so progress stays small early on
         * and speeds up toward 1.
         */
        private static final Interpolator easeInInterpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input * input * input * input * input;
            }
        };
        private static final Interpolator easeOutInterpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Mirror of the ease-in: with input 0.5, t = -0.5, t^5 = -0.03125, and the result
                // is 0.96875, so most of the motion happens early.
                final float t = input - 1.0F;
                return t * t * t * t * t + 1.0F;
            }
        };
        /**
         * Holds one of three marker implementations, picked by API level in the static block below
         * and never changed afterwards.
         */
        private static final Marker impl;

        static {
            // Chosen once per process. The Lollipop check must come before Honeycomb, because
            // newer devices match both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                impl = new ItemTouchUIUtilImplLollipop();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                impl = new ItemTouchUIUtilImplHoneycomb();
            } else {
                impl = new ItemTouchUIUtilImplBase();
            }
        }

        static void onDraw(Callback callback, Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder selected,
                           List<ItemTouchHelper.RecoverAnimation> recoverAnimationList, int actionState, float dX, float dY) {
            throw null;
        }

        static void onDrawOver(Callback callback, Canvas c, RecyclerView recyclerView,
                               RecyclerView.ViewHolder selected, List<ItemTouchHelper.RecoverAnimation> recoverAnimationList,
                               int actionState, float dX, float dY) {
            throw null;
        }


    }

    /**
     * State for one holder's settling animation: its start and end offsets, its animation type and
     * the action flags it was created under. endRecoverAnimation finds it by holder and reads
     * started, ended and animationType.
     */
    class RecoverAnimation implements AnimatorListenerCompat {
        final float startX;
        final float startY;
        final float endX;
        final float endY;
        private final ValueAnimatorCompat valueAnimator;
        private final int animationType;
        boolean ended = false;
        private float fraction;
        final RecyclerView.ViewHolder holder;
        final int actionFlags;
        private boolean started = false;

        public RecoverAnimation(RecyclerView.ViewHolder holder, int animationType, int actionFlags,
                                float startX, float startY, float endX, float endY) {
            this.actionFlags = actionFlags;
            this.animationType = animationType;
            this.holder = holder;
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            // The animator has no values of its own; it targets the item view and reports its
            // lifecycle to this object as listener.
            this.valueAnimator = AnimatorCompatHelper.emptyValueAnimator();
            this.valueAnimator.addUpdateListener(new AnimatorUpdateListenerCompat() {

            });
            valueAnimator.setTarget(holder.itemView);
            valueAnimator.addListener(this);
            // A fraction of 0 places the animation at its start offsets.
            setFraction(0f);
        }

        public void setFraction(float fraction) {
            this.fraction = fraction;
        }

        public void cancel() {
            valueAnimator.cancel();
        }


    }

    /*拖动位移x*/
    float dX;
    /*拖动位移y*/
    float dY;
    /*记录当前item的x*/
    float startX;
    /**
     * Pairs with startX; getSelectedDxDy adds dY to this value and subtracts the item's current
     * top to get the vertical offset.
     */
    float startY;
    /**
     * View that must be drawn above its siblings while being dragged; null when no drag is active
     * or the view has been detached.
     */
    private View overdrawChild;
    /*功能类型*/
    int actionState;
    /*存item的标记，是否可以p拖动基于的方向或拖动*/
    int selectedFlags;
    /*传入的rv*/
    private RecyclerView recyclerView;
    RecyclerView.ViewHolder selected = null;
    /*动画集合*/
    List<RecoverAnimation> recoverAnimations;
    /**
     * Released and set to null by releaseVelocityTracker, so releasing twice is harmless.
     */
    private VelocityTracker velocityTracker;
    /**
     * Cached child index of overdrawChild, where -1 means not yet looked up. onDraw resets it
     * every frame, so the drawing-order callback looks the index up afresh after children change.
     */
    private int overdrawChildPosition;
    private RecyclerView.ChildDrawingOrderCallback childDrawingOrderCallback;
    /**
     * When a detached holder's view is found and removed from this list, that view is handled by
     * the cleanup branch of onChildViewDetachedFromWindow.
     */
    List<View> pendingCleanup;
    private long dragStartTime;
    /**
     * Scratch buffer that getSelectedDxDy fills with x then y, so it must hold at least two
     * floats.
     */
    private float[] tmpPosition;

    /**
     * Acts only when the detached or released view is the current overdraw child. It clears that
     * child and removes the drawing-order callback from the RecyclerView if one was ever created.
     */
    private void removeChildDrawingOrderCallbackIfNecessary(View view) {
        if (view == overdrawChild) {
            overdrawChild = null;
            if (childDrawingOrderCallback != null) {
                recyclerView.setChildDrawingOrderCallback(null);
            }
        }
    }

    /*
    选择条目
     */
    private void select(RecyclerView.ViewHolder selected, int actionState) {
        // Selecting the same holder in the same state again changes nothing.
        if (selected == this.selected && actionState == this.actionState) {
            return;
        }
        dragStartTime = Long.MIN_VALUE;
        // Saved before actionState is overwritten, so the previously held item is released
        // according to how it was being held.
        final int prevActionState = this.actionState;
        // 结束该条目正在进行的恢复动画
        endRecoverAnimation(selected, true);
        this.actionState = actionState;
        //拖动
        if (actionState == ACTION_STATE_DRAG) {
            // The overdraw child is set before the callback is installed, so the first drawing
            // pass already has a target.
            overdrawChild = selected.itemView;
            addChildDrawingOrderCallback();
        }

        if (this.selected != null) {
            //如果已经选择了一个
            final RecyclerView.ViewHolder prevSelected = this.selected;
            if (prevSelected.itemView.getParent() == null) {
               /*
               条目已不在rv中
                */
                removeChildDrawingOrderCallbackIfNecessary(prevSelected.itemView);
                throw null;
            }
            final int swipeDir;
            // A finished drag has no swipe direction, so swipeDir is 0 and the release target
            // below falls to the origin.
            if (prevActionState == ACTION_STATE_DRAG) {
                swipeDir = 0;
            } else {
                swipeDir = swipeIfNecessary(prevSelected);
            }
            releaseVelocityTracker();
            final float targetX;
            final float targetY;
            if (swipeDir == UP || swipeDir == DOWN) {
                // 垂直方向滑出
                targetX = 0.0F;
                // The item leaves on the side it was moved toward. For example, dY = -40 with a
                // 1000 px tall RecyclerView gives targetY = -1000, which is above the top; dY = 0
                // gives a target of 0.
                targetY = Math.signum(dY) * recyclerView.getHeight();
            } else if (swipeDir == LEFT || swipeDir == RIGHT || swipeDir == START || swipeDir == END) {
                // 水平方向滑出
                targetX = Math.signum(dX) * recyclerView.getWidth();
                targetY = 0.0F;
            } else {
                targetX = 0.0F;
                targetY = 0.0F;
            }
            final int animationType;
            // Drag maps to ANIMATION_TYPE_DRAG; otherwise a positive swipe direction means a
            // completed swipe, and 0 means a cancelled one.
            if (prevActionState == ACTION_STATE_DRAG) {
                animationType = ANIMATION_TYPE_DRAG;
            } else if (swipeDir > 0) {
                animationType = ANIMATION_TYPE_SWIPE_SUCCESS;
            } else {
                animationType = ANIMATION_TYPE_SWIPE_CANCEL;
            }
            // The release animation starts from wherever the previous item is drawn right now.
            getSelectedDxDy(tmpPosition);
            final float currentX = tmpPosition[0];
            final float currentY = tmpPosition[1];
            new ReleaseRecoverAnimation(prevSelected, animationType, prevActionState,
                    currentX, currentY, targetX, targetY, swipeDir, prevSelected);
            throw null;
        }
        if (selected != null) {
            throw null;
        }
        final ViewParent parent = recyclerView.getParent();
        if (parent != null) {
            // While an item is selected, the parent is told not to intercept touches; once nothing
            // is selected it may intercept again.
            parent.requestDisallowInterceptTouchEvent(this.selected != null);
        }
        recyclerView.getLayoutManager().requestSimpleAnimationsInNextLayout();
        throw null;
    }

    /**
     * Set to null after recycling, so a later call finds nothing to release.
     */
    private void releaseVelocityTracker() {
        final VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * For a drag, the result is always 0, meaning no swipe direction.
     */
    private int swipeIfNecessary(RecyclerView.ViewHolder selected) {
        if (actionState != ACTION_STATE_DRAG) {
            throw null;
        }
        return 0;
    }
    /*
    拖动获取当前的坐标
     */
    private void getSelectedDxDy(float[] outPosition) {
        // In androidx, LEFT is 4 and RIGHT is 8, so 0xc means horizontal movement is allowed. Then
        // x is the touch-based position minus the layout left: startX 100, dX 30 and left 100 give
        // 30. Without horizontal flags, the view's current translationX is used instead.
        if ((selectedFlags & 0xc) != 0) {
            outPosition[0] = startX + dX - selected.itemView.getLeft();
        } else {
            outPosition[0] = ViewCompat.getTranslationX(selected.itemView);
        }
        // UP is 1 and DOWN is 2, so 3 tests for vertical movement; the y value is computed the
        // same way from startY, dY and top.
        if ((selectedFlags & 3) != 0) {
            outPosition[1] = startY + dY - selected.itemView.getTop();
        } else {
            outPosition[1] = ViewCompat.getTranslationY(selected.itemView);
        }
    }

    private void addChildDrawingOrderCallback() {
        // From Lollipop on, no drawing-order callback is installed and the normal child order is
        // kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (childDrawingOrderCallback == null) {
            // Created once and reused on later drags, so
            // removeChildDrawingOrderCallbackIfNecessary can tell whether one was ever installed.
            childDrawingOrderCallback = new RecyclerView.ChildDrawingOrderCallback() {
                @Override
                public int onGetChildDrawingOrder(int childCount, int i) {
                    if (overdrawChild == null) {
                        return i;
                    }
                    int overdrawChildPosition = ItemTouchHelper.this.overdrawChildPosition;
                    if (overdrawChildPosition == -1) {
                        overdrawChildPosition = recyclerView.indexOfChild(overdrawChild);
                        ItemTouchHelper.this.overdrawChildPosition = overdrawChildPosition;
                    }
                    if (i == childCount - 1) {
                        return overdrawChildPosition;
                    }
                    // Moves the overdraw child to the last drawing slot and shifts later children
                    // forward by one. With childCount 5 and the overdraw child at index 1, slots 0
                    // to 4 draw children 0, 2, 3, 4, 1.
                    return i >= overdrawChildPosition ? i + 1 : i;

                }
            };
        }
        recyclerView.setChildDrawingOrderCallback(childDrawingOrderCallback);
    }

    // 计算选中条目的位移并交给Callback绘制
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Invalidates the cached overdraw index once per frame, before any child draws.
        overdrawChildPosition = -1;
        float dx = 0, dy = 0;
        // With nothing selected, dx and dy stay 0.
        if (selected != null) {
            getSelectedDxDy(tmpPosition);
            dx = tmpPosition[0];
            dy = tmpPosition[1];
        }
        Callback.onDraw(null, c, parent, selected, recoverAnimations, actionState, dx, dy);
    }

    // 计算选中条目的位移并交给Callback绘制
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        float dx = 0, dy = 0;
        if (selected != null) {
            getSelectedDxDy(tmpPosition);
            dx = tmpPosition[0];
            dy = tmpPosition[1];
        }
        Callback.onDrawOver(null, c, parent, selected, recoverAnimations, actionState, dx, dy);
    }

    /**
     * Searches from the newest animation to the oldest and removes only the first match for the
     * holder, returning its animation type, or 0 if there is none. override is ORed into ended, so
     * passing false never clears an earlier true. The animator is cancelled only if it has not
     * started.
     */
    private int endRecoverAnimation(RecyclerView.ViewHolder viewHolder, boolean override) {
        final int recoverAnimSize = recoverAnimations.size();
        for (int i = recoverAnimSize - 1; i >= 0; i--) {
            final ItemTouchHelper.RecoverAnimation anim
                    = recoverAnimations.get(i);
            if (anim.holder == viewHolder) {
                anim.ended |= override;
                if (!anim.started) {
                    anim.cancel();
                }
                recoverAnimations.remove(i);
                return anim.animationType;
            }
        }
        return 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items get no extra spacing from this decoration.
        outRect.setEmpty();
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    /**
     * The overdraw target is cleared first. A detached selected holder is deselected to idle; any
     * other holder has its recover animation ended without forcing ended.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        removeChildDrawingOrderCallbackIfNecessary(view);
        final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder == null) {
            return;
        }
        if (selected != null && holder == selected) {
            select(null, ACTION_STATE_IDLE);
        } else {
            endRecoverAnimation(holder, false);
            if (pendingCleanup.remove(holder.itemView)) {
                throw null;
            }
        }
    }

    /**
     * A recover animation for a released item, which also keeps the swipe direction and the holder
     * it came from.
     */
    class ReleaseRecoverAnimation extends RecoverAnimation {

        final int swipeFlags;
        final RecyclerView.ViewHolder selectedHolder;

        ReleaseRecoverAnimation(
                RecyclerView.ViewHolder selected,
                int animationType, int actionState,
                float startDx, float startDy, float targetX, float targetY, int flags,
                RecyclerView.ViewHolder selectedHolder) {
            super(selected, animationType,
                    actionState, startDx, startDy, targetX, targetY);
            this.swipeFlags = flags;
            this.selectedHolder = selectedHolder;
        }
    }
}
