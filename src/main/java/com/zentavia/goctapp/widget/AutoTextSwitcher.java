/*
 * Cycles strings through a TextSwitcher. BindData copies them, startCarousel sets the interval and
 * starts a handler loop, and each message shows the next string and schedules another while the
 * view is attached. makeView supplies the single-line, end-ellipsized text views the switcher
 * swaps.
 */
package com.zentavia.goctapp.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zentavia.goctapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动数据更换View
 */
public class AutoTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context mContext;
    private List<String> msgArray = new ArrayList<>();
    /**
     * Keeps counting across BindData calls, so a new list starts at the old count modulo its size,
     * not at its first entry.
     */
    private int mCurrentIndex = 0;
    private SwitchHandler mSwitchHandler;
    private long mTimeInterval = 2000;

    public AutoTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setFactory(this);
        // Built on the constructing thread's looper, so setText runs on that thread.
        mSwitchHandler = new SwitchHandler();
    }

    @Override
    public View makeView() {
        TextView myText = new TextView(mContext);
        myText.setTextColor(getResources().getColor(R.color.color_1A2634));
        myText.setTextSize(getResources().getDimension(R.dimen.sp_5));
        myText.setSingleLine();
        myText.setEllipsize(TextUtils.TruncateAt.END);
        return myText;
    }

    public AutoTextSwitcher setCustomInAnimation(int inAnimation) {
        setInAnimation(AnimationUtils.loadAnimation(mContext, inAnimation));
        return this;
    }

    public AutoTextSwitcher setCustomOutAnimation(int outAnimation) {
        setOutAnimation(AnimationUtils.loadAnimation(mContext, outAnimation));
        return this;
    }

    /**
     * Only replaces the strings; an already running loop picks them up at its next message, and
     * this call starts nothing.
     */
    public AutoTextSwitcher BindData(List<String> data) {
        msgArray.clear();
        msgArray.addAll(data);
        return this;
    }

    public void startCarousel(long mTimeInterval) {
        this.mTimeInterval = mTimeInterval;
        // Dropping any pending message first keeps repeated calls from running two loops at once;
        // an empty list starts nothing.
        mSwitchHandler.removeMessages(0);
        if (msgArray.size() > 0) {
            mSwitchHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The loop stops with the view, so the handler no longer holds it and its context.
     */
    @Override
    protected void onDetachedFromWindow() {
        mSwitchHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    class SwitchHandler extends Handler {
        public SwitchHandler() {
            super();
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Example: three strings with mCurrentIndex at 4 show index 1 and leave the count at
            // 5.
            int index = mCurrentIndex % msgArray.size();
            mCurrentIndex++;
            setText(msgArray.get(index));
            // A loop started again on a removed view (a late response) shows one text and ends.
            if (isAttachedToWindow()) {
                sendEmptyMessageDelayed(0, mTimeInterval);
            }
        }
    }

}
