/*
 * Draws a spinner of 12 tailed dots whose alpha fades around the circle, and animates it by
 * rotating the whole pattern in 30-degree steps. A looping ValueAnimator updates rotation and
 * invalidates the drawable. draw reads rotation and the alpha from setAlpha, start and stop drive
 * the animator, and the end listener, if set, is told when the animator ends.
 */
package com.app.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 加载中的旋转圆圈图片，SpinnerDrawable
 */
public class SpinnerDrawable extends Drawable implements Animatable {
    private final Paint paint; // 画笔复用，避免重复创建
    /**
     * Always a multiple of 30, set by the animator's update listener.
     */
    private int rotation = 0; // 当前旋转角度
    private int alpha = 255; // setAlpha 设置的整体透明度
    private ValueAnimator animator;
    private AnimationEndListener listener;
    private final Path path = new Path(); // 可复用的路径对象，避免每次绘制创建新对象


    public SpinnerDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA); // 默认灰色
        setupAnimator();
    }

    private void setupAnimator() {
        // 创建值动画器
        animator = ValueAnimator.ofInt(30, 360 * 10);
        animator.addUpdateListener(animation -> {
            int value = SdkUtils.toInt(animation.getAnimatedValue());
            // 根据保存的旋转角度对齐到12个点位
            rotation = (value / 30) * 30;
            invalidateSelf();
        });

        animator.setDuration(8000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling also ends a ValueAnimator, so with infinite repeats this fires after
                // stop rather than after a natural end.
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        final int width = bounds.width();
        final int height = bounds.height();

        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.rotate(rotation, width / 2, height / 2);

        // Dot radius scales with width, at least 1 px; for bounds 100 px wide it is 5, so the head
        // circle sits at x = 95, the bar spans x = 75 to 95, and the tail circle sits at x = 75,
        // all on the vertical center.
        final int dotSize = Math.max(1, width / 20);
        final int dotSpacing = dotSize * 5;

        for (int i = 0; i < 12; i++) {
            // 使用带有尾部的点符号，类似图标
            path.reset();

            // 主点 - 位于右侧
            path.addCircle(width - dotSize, height / 2, dotSize, Path.Direction.CW);

            // 尾部 - 连接两个圆点
            path.addRect(width - dotSpacing, height / 2 - dotSize,
                    width - dotSize, height / 2 + dotSize, Path.Direction.CW);

            // 次要点（左侧）
            path.addCircle(width - dotSpacing, height / 2, dotSize, Path.Direction.CW);

            // 根据位置设置不同的透明度，形成渐变效果
            int alpha = (i + 4) * 17;
            // Alpha rises by 17 for each dot, from 68 for i = 0 to 255 for i = 11, which gives the
            // fading trail; setAlpha's value scales it.
            paint.setAlpha(alpha * this.alpha / 255);

            // 绘制路径
            canvas.rotate(30, width / 2, height / 2);
            // The canvas rotation accumulates, so twelve 30-degree turns place the dots all around
            // the center, and the restore afterwards undoes them.
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Takes effect on the next draw; no invalidation is requested here.
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // The cancel is posted to the main thread, so stop may be called from any thread, but
        // isRunning can still return true until that post runs.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (animator.isRunning()) {
                    animator.cancel();
                }
            }
        });
    }



    public interface AnimationEndListener {
        void onFinished();
    }
}
