/*
 * Connects GoctBusinessDetailActivity's view fields to the views in its layout, wires the back
 * button's click to onViewClicked, and undoes both on unbind. The one-argument constructor binds
 * against the window's decor view, and the two-argument one does the lookups.
 */
package com.zentavia.goctapp.main.business.activity;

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

public class GoctBusinessDetailActivity_ViewBinding implements Unbinder {
  private GoctBusinessDetailActivity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's buttonBack field has
   * been nulled.
   */
  private View buttonBackView;

  public GoctBusinessDetailActivity_ViewBinding(GoctBusinessDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoctBusinessDetailActivity_ViewBinding(final GoctBusinessDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the message names both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", Button.class);
    buttonBackView = view;
    // The debouncing listener drops rapid repeated clicks, so finish is not triggered twice in a
    // row.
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
  public void unbind() {
    GoctBusinessDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.textViewNaviTitle = null;
    target.imageViewBack = null;
    target.webviewContent = null;
    target.progressBarWeb = null;

    // The listener is removed so the button no longer calls into the activity.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
  }
}
