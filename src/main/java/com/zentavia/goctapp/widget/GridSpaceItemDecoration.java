/*
 * Stores horizontal and vertical spacing and a column count, but its getItemOffsets leaves the
 * rectangle as given, so it adds no offset to any item.
 */
package com.zentavia.goctapp.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpace = 0;
    private int verticalSpace = 0;
    private int column = 0;

    public GridSpaceItemDecoration(int horizontalSpace, int verticalSpace, int column) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.column = column;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    }
}
