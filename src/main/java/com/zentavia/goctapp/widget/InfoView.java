/*
 * Shows a title above a content text, both taken from XML attributes or set later through chaining
 * setters. The constructors read the attributes first and then call init. init inflates the layout
 * into this frame and fills both texts, using empty text when a value is missing.
 */
package com.zentavia.goctapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentavia.goctapp.R;

/**
 * 标题+描述
 * ---------------------------------
 * 标题
 * 内容
 */

public class InfoView extends FrameLayout {

    private String title;
    private String content;

    private TextView tvTitle;
    private TextView tvContent;

    public InfoView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.info_view, this);
        // Children are found by tag, not id, so the layout must tag them exactly tvTitle and
        // tvContent.
        tvTitle = view.findViewWithTag("tvTitle");
        tvContent = view.findViewWithTag("tvContent");
        tvTitle.setText(title == null ? "" : title);
        tvContent.setText(content == null ? "" : content);
    }

    public String getTitle() {
        return title;
    }

    public InfoView setTitle(String title) {
        this.title = title;
        tvTitle.setText(title);
        return this;
    }

    public String getContent() {
        return content;
    }

    public InfoView setContent(String content) {
        this.content = content;
        tvContent
                .setText(content);
        return this;
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoView);
        // Index 1 fills the title and index 0 the content, so these positions must match the order
        // of the InfoView styleable array.
        this.title = typedArray.getString(1);
        this.content = typedArray.getString(0);
        typedArray.recycle();
        // init must come after the reads, since it shows whatever title and content hold.
        init(context);
    }

    public InfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoView);
        this.title = typedArray.getString(1);
        this.content = typedArray.getString(0);
        typedArray.recycle();
        init(context);
    }
}
