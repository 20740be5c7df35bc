/*
 * Draws a solid divider of a set colour and thickness after each visible child of a RecyclerView:
 * below each child in a vertical list, and to the right of each child otherwise. setColor pushes
 * the colour into the shared Paint. size starts at zero, so the rectangles are empty until setSize
 * gives a positive thickness.
 */
package com.app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    private int orientation;
    private Paint paint;
    private int color;

    private int size;

    public DividerItemDecoration(int orientation) {
        this.orientation = orientation;
        paint = new Paint();
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Drawing in onDrawOver happens after the children are drawn, so a divider covers any child
     * content it overlaps.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // 1: vertical list
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        }else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Each rectangle spans the parent's padded width and starts at the child's bottom plus its
     * bottom margin. For example, a child ending at y 200 with margin 4 and size 2 gets a divider
     * from 204 to 206.
     */
    protected void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Mirrors drawVertical on the other axis: the rectangle spans the full padded height and
     * starts after the child's right edge and right margin.
     */
    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
