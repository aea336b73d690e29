package com.zentavia.goctapp.common;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 展开/折叠状态监听。每次偏移变化都会回调 onStateChanged（调用方据此连续调整搜索框宽度），
 * 浮点参数就是 verticalOffset 本身：完全展开时为 0，折叠过程中为负数，绝对值越来越大。
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        /** 完全展开 */
        EXPANDED,
        /** 完全折叠 */
        COLLAPSED,
        /** 中间状态 */
        IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        onStateChanged(appBarLayout, state, (float) verticalOffset, verticalOffset);
    }

    /**
     * @param state          当前状态
     * @param offset         同 verticalOffset（float），例如折叠了 150 像素时为 -150
     * @param verticalOffset AppBarLayout 的原始偏移，&gt;= 0 表示完全展开
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, float offset, int verticalOffset);
}
