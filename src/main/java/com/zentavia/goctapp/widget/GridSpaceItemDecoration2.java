/*
 * Spreads horizontal dp spacing over a grid's columns so every gap between neighbours is equal,
 * and puts the vertical spacing above every row but the first; column must be above zero.
 */
package com.zentavia.goctapp.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 描述：指定宫格列数与他们的间隔
 */

public class GridSpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private int horizontalSpace = 0;
    private int verticalSpace = 0;
    private int column = 0;

    public GridSpaceItemDecoration2(int horizontalSpace, int verticalSpace, int column) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.column = column;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // item position
        int position = parent.getChildAdapterPosition(view);
        int column = position % this.column; // item column

        outRect.left = ConvertUtils.dp2px(Float.parseFloat(horizontalSpace + "")) * column / this.column;
        // Example: 30 pixel spacing and 3 columns give left/right offsets of 0/20, 10/10 and 20/0,
        // so each gap between neighbours is 30 and the outer edges get none.
        outRect.right = ConvertUtils.dp2px(Float.parseFloat(horizontalSpace + "")) - (column + 1) * ConvertUtils.dp2px(Float.parseFloat(horizontalSpace + "")) / this.column;
        if (position >= this.column) {
            outRect.top = ConvertUtils.dp2px(Float.parseFloat(verticalSpace + ""));
        }

    }
}
