package com.zentavia.goctapp.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式标签布局（搜索历史等标签）
 *
 * Lays the items out left to right at their own size and starts a new row when the next one does
 * not fit the width. Item decorations (e.g. SpaceItemDecoration) and margins count as part of an
 * item. With a wrap_content height the RecyclerView grows to hold every row; with a fixed height
 * the rows scroll vertically.
 */
public class FlowTagLayoutManager extends RecyclerView.LayoutManager {

    /** How far the rows are scrolled up, in px. */
    private int verticalScrollOffset;
    /** Height of all rows plus vertical padding, in px. */
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lets the RecyclerView take its wrap_content size from the laid-out rows.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount == 0) {
            verticalScrollOffset = 0;
            totalHeight = 0;
            return;
        }

        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        // Tag lists are short, so every item is laid out; none are recycled while scrolling.
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wrap to a new row, unless the item is the first of its row (a too-wide item then
            // gets a row of its own).
            if (x + width > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + width, y + height);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
        totalHeight = y + rowHeight + getPaddingBottom();

        // Keeps a previous scroll position, limited to what the new content allows.
        verticalScrollOffset = Math.min(verticalScrollOffset, getMaxScrollOffset());
        offsetChildrenVertical(-verticalScrollOffset);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(verticalScrollOffset + dy, getMaxScrollOffset()));
        int travel = target - verticalScrollOffset;
        verticalScrollOffset = target;
        offsetChildrenVertical(-travel);
        return travel;
    }

    private int getMaxScrollOffset() {
        return Math.max(0, totalHeight - getHeight());
    }
}
