/*
 * Connects GoctMapActivity's five views to its fields and routes back-button clicks to
 * onViewClicked. The constructor looks up each view by id, failing if one is missing or of the
 * wrong type, and unbind clears the fields and the click listener again.
 */
package com.zentavia.goctapp.main.map.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctMapActivity_ViewBinding implements Unbinder {
  private GoctMapActivity target;

  private View buttonBackView;

  @UiThread
  public GoctMapActivity_ViewBinding(GoctMapActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoctMapActivity_ViewBinding(final GoctMapActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", Button.class);
    buttonBackView = view;
    // The debouncing listener drops rapid repeated clicks, so finish is not triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    target.webviewContent = Utils.findRequiredViewAsType(source, R.id.webview_content, "field 'webviewContent'", WebView.class);
    target.progressBarWeb = Utils.findRequiredViewAsType(source, R.id.progressBar_web, "field 'progressBarWeb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    GoctMapActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.imageViewBack = null;
    target.textViewNaviTitle = null;
    target.webviewContent = null;
    target.progressBarWeb = null;

    // The listener is detached so the view no longer holds a reference to the activity.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
  }
}
