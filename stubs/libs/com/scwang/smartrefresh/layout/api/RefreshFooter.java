/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), which is not served on Maven
 * Central: a load-more footer, which can show the "no more data" state.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    void setNoMoreData(boolean noMoreData);
}
