/*
 * Connects GoctWorkDetailActivity's annotated fields to views in its layout and wires the back
 * button's click to onViewClicked. Construction looks up each required view by id and fails with
 * the given field description if a view is missing or has the wrong type. unbind nulls the fields
 * and detaches the click listener, and it may run only once.
 */
package com.zentavia.goctapp.main.work.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;
import com.tencent.smtt.sdk.WebView;

public class GoctWorkDetailActivity_ViewBinding implements Unbinder {
  private GoctWorkDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener from the back button.
   */
  private View view7f080054;

  @UiThread
  public GoctWorkDetailActivity_ViewBinding(GoctWorkDetailActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoctWorkDetailActivity_ViewBinding(final GoctWorkDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", Button.class);
    view7f080054 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so
    // onViewClicked runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
    target.webviewContent = Utils.findRequiredViewAsType(source, R.id.webview_content, "field 'webviewContent'", WebView.class);
    target.progressBarWeb = Utils.findRequiredViewAsType(source, R.id.progressBar_web, "field 'progressBarWeb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoctWorkDetailActivity target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.textViewNaviTitle = null;
    target.imageViewBack = null;
    target.webviewContent = null;
    target.progressBarWeb = null;

    view7f080054.setOnClickListener(null);
    view7f080054 = null;
  }
}
