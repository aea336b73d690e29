/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), which is not served on Maven
 * Central: what the layout needs from a header or footer view.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    /** The view the layout adds as header or footer. */
    @NonNull
    View getView();

    /** Called on every state change of the layout, to update the text shown. */
    void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** Called when the refresh / load-more finishes. */
    void onFinish(@NonNull RefreshLayout layout, boolean success);
}
