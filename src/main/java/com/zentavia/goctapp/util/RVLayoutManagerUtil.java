/*
 * Builds new LinearLayoutManager instances for vertical and horizontal lists, neither of them
 * reversed.
 */
package com.zentavia.goctapp.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 的 LayoutManager。每个 RecyclerView 要用自己的实例，所以每次新建。
 */
public class RVLayoutManagerUtil {

    /**
     * 竖向列表
     */
    public static RecyclerView.LayoutManager getLinearLayout(Context context) {
        // false keeps adapter order starting from the top, or from the start edge when horizontal;
        // an instance attached to one RecyclerView cannot be shared with another.
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * 横向列表
     */
    public static RecyclerView.LayoutManager getLinearHorLayout(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }
}
