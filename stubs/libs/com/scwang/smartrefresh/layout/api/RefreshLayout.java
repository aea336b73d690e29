/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), which is not served on Maven
 * Central: the interface the app declares fields with (GoctSuishoupaiListActivity) and the listeners
 * receive. autoRefresh()/autoLoadMore() start a refresh / load-more from code and call the listeners.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Starts a refresh if enabled and idle; returns whether it started. */
    boolean autoRefresh();

    /** Starts a load-more if enabled, idle and not at "no more data"; returns whether it started. */
    boolean autoLoadMore();

    RefreshState getState();
}
