/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), which is not served on Maven
 * Central (only the v2 package com.scwang.smart.refresh.* is): a small pull-to-refresh /
 * pull-up-to-load container. The content is its child from XML; the header is shown over the top
 * of the content and the footer over the bottom while they are in use.
 *
 * - autoRefresh() / autoLoadMore() (public, also on RefreshLayout) switch to Refreshing / Loading
 *   and call the listener synchronously. A pull gesture does the same: dragging down further than
 *   64dp while the content cannot scroll up, or up while it cannot scroll down, and releasing.
 * - finishRefresh / finishLoadMore return to None at once (no animation). finishRefresh(true) also
 *   clears "no more data", so a refreshed list can load more again.
 * - finishLoadMoreWithNoMoreData() sets "no more data": load-more no longer starts until
 *   setNoMoreData(false) or a successful finishRefresh.
 * - Load-more is off until a footer or load-more listener is set, unless setEnableLoadMore was
 *   called explicitly (then that value stays). Refresh is on by default.
 * There is no auto load-more when the list is scrolled to its end.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh and pull-up-to-load container that switches states and shows its header or
 * footer; unlike the library's SmartRefreshLayout, the header and footer are only laid over the
 * content while in use, the content is never moved by the drag, nothing is animated, and load-more
 * never starts by itself when the list is scrolled to its end.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;
    private RefreshState mState = RefreshState.None;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A header or footer declared in XML is adopted; every other child is content.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                removeViewAt(i);
                setRefreshHeader((RefreshHeader) child);
            } else if (child instanceof RefreshFooter && mFooter == null) {
                removeViewAt(i);
                setRefreshFooter((RefreshFooter) child);
            }
        }
    }

    // ---- configuration ----

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addPart(header, Gravity.TOP);
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        addPart(footer, Gravity.BOTTOM);
        footer.setNoMoreData(mNoMoreData);
        if (!mManualLoadMore) {
            mEnableLoadMore = true;
        }
        return this;
    }

    private void addPart(RefreshInternal part, int gravity) {
        View view = part.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        updatePartVisibility();
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = mEnableLoadMore || listener != null;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    // ---- refresh / load-more ----

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        if (mHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        // The listener is called synchronously here, while the library first runs the header's
        // refresh animation and only calls onRefresh after it.
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!canLoadMore() || mState != RefreshState.None) {
            return false;
        }
        if (mFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // The state goes back to None at once here, while the library keeps the finished header
        // shown for a delay and then animates it away.
        if (mState == RefreshState.Refreshing) {
            mHeader.onFinish(this, success);
            setState(RefreshState.None);
        }
        if (success) {
            setNoMoreData(false);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading) {
            // As with finishRefresh, the footer is hidden at once here instead of after the
            // library's finish delay and animation.
            mFooter.onFinish(this, success);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        updatePartVisibility();
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private void updatePartVisibility() {
        boolean header = mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh
                || mState == RefreshState.Refreshing;
        boolean footer = mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad
                || mState == RefreshState.Loading;
        if (mHeader != null) {
            mHeader.getView().setVisibility(header ? VISIBLE : GONE);
        }
        if (mFooter != null) {
            mFooter.getView().setVisibility(footer ? VISIBLE : GONE);
        }
    }

    // ---- pull gesture ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDragIfPulled(ev.getY());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                // Keep receiving the gesture even when no content child takes it.
                return mState == RefreshState.None && (mEnableRefresh || canLoadMore());
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                // Only the state changes with the drag distance; the library also translates the
                // content and the header or footer by the pulled distance, which this stub never
                // does.
                if (mDragging) {
                    float dy = ev.getY() - mDownY;
                    boolean far = Math.abs(dy) >= mTriggerDistance;
                    if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh) {
                        setStateIfChanged(far ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else {
                        setStateIfChanged(far ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                RefreshState released = mState;
                setState(RefreshState.None);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (released == RefreshState.ReleaseToRefresh) {
                        autoRefresh();
                    } else if (released == RefreshState.ReleaseToLoad) {
                        autoLoadMore();
                    }
                }
                return true;
            default:
                return mDragging;
        }
    }

    private void startDragIfPulled(float y) {
        if (mState != RefreshState.None) {
            return;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && mEnableRefresh && !contentCanScroll(-1)) {
            if (mHeader == null) {
                setRefreshHeader(new ClassicsHeader(getContext()));
            }
            mDragging = true;
            setState(RefreshState.PullDownToRefresh);
        } else if (dy < -mTouchSlop && canLoadMore() && !contentCanScroll(1)) {
            if (mFooter == null) {
                setRefreshFooter(new ClassicsFooter(getContext()));
            }
            mDragging = true;
            setState(RefreshState.PullUpToLoad);
        }
        if (mDragging && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void setStateIfChanged(RefreshState state) {
        if (mState != state) {
            setState(state);
        }
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mHeader == null || child != mHeader.getView()) && (mFooter == null || child != mFooter.getView())
                    && canScroll(child, direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
