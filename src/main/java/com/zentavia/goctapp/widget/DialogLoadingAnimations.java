package com.zentavia.goctapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zentavia.goctapp.R;

/**
 * 请求数据等待 Dialog
 */
public class DialogLoadingAnimations extends Dialog {

    private TextView tvToast;

    /**
     * Uses the LoadDialogTheme style. The content is set in onCreate, which runs on the first
     * show.
     */
    public DialogLoadingAnimations(Context context) {
        super(context, R.style.LoadDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_animations);
        tvToast = findViewById(R.id.tv_pop_toast);
    }

    /**
     * tvToast exists only after onCreate, so call this after show().
     */
    public void setTvToast(String msg) {
        tvToast.setText(msg);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Off the main thread the dismissal is only posted and isShowing stays true, so this
        // calls Dialog's dismiss, not this one again.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
