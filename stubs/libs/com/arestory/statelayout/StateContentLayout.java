/*
 * Stand-in for StateContentLayout (com.arestory.statelayout), which is not published on Maven Central:
 * a FrameLayout that shows either its content (its children from XML) or one state view built in
 * code, over the whole area:
 * - loading: a centred ProgressBar;
 * - empty: a centred TextView with the app's id R.id.tvTitle, text "暂无数据" (reset on each show);
 * - error: a clickable view with the text "加载失败，点击重试".
 * showEmpty(cb) / showError(cb) pass the state view to the callback, so callers can set its click
 * listener or find tvTitle in it. Content children get back the visibility they had when hidden.
 */
package com.arestory.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentavia.goctapp.R;

import java.util.ArrayList;
import java.util.List;

public class StateContentLayout extends FrameLayout {

    public interface ViewCallBack {
        void onView(View stateView);
    }

    private static final String EMPTY_TEXT = "暂无数据";
    private static final String ERROR_TEXT = "加载失败，点击重试";

    private final List<View> mContentViews = new ArrayList<>();
    private final List<Integer> mContentVisibility = new ArrayList<>();
    private boolean mContentCollected;
    private boolean mContentShown = true;
    private View mLoadingView;
    private View mEmptyView;
    private TextView mEmptyTitle;
    private View mErrorView;

    public StateContentLayout(Context context) {
        this(context, null);
    }

    public StateContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = addStateView(new ProgressBar(getContext()));
        }
        showState(mLoadingView);
    }

    public void showContent() {
        showState(null);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyTitle = new TextView(getContext());
            mEmptyTitle.setId(R.id.tvTitle);
            mEmptyView = addStateView(mEmptyTitle);
        }
        mEmptyTitle.setText(EMPTY_TEXT);
        showState(mEmptyView);
    }

    public void showEmpty(ViewCallBack callBack) {
        showEmpty();
        if (callBack != null) {
            callBack.onView(mEmptyView);
        }
    }

    public void showError(ViewCallBack callBack) {
        if (mErrorView == null) {
            TextView text = new TextView(getContext());
            text.setText(ERROR_TEXT);
            mErrorView = addStateView(text);
            mErrorView.setClickable(true);
        }
        showState(mErrorView);
        if (callBack != null) {
            callBack.onView(mErrorView);
        }
    }

    /** Wraps the centred child in a full-size container, added hidden on top of the content. */
    private View addStateView(View child) {
        FrameLayout container = new FrameLayout(getContext());
        container.addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.setVisibility(GONE);
        if (!mContentCollected) {
            // Everything added before the first state view (the XML children) is content.
            for (int i = 0; i < getChildCount(); i++) {
                mContentViews.add(getChildAt(i));
            }
            mContentCollected = true;
        }
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return container;
    }

    private void showState(View stateView) {
        for (View view : new View[]{mLoadingView, mEmptyView, mErrorView}) {
            if (view != null) {
                view.setVisibility(view == stateView ? VISIBLE : GONE);
            }
        }
        if (stateView == null && !mContentShown) {
            for (int i = 0; i < mContentViews.size(); i++) {
                mContentViews.get(i).setVisibility(mContentVisibility.get(i));
            }
            mContentShown = true;
        } else if (stateView != null && mContentShown) {
            mContentVisibility.clear();
            for (View view : mContentViews) {
                mContentVisibility.add(view.getVisibility());
                view.setVisibility(GONE);
            }
            mContentShown = false;
        }
    }
}
