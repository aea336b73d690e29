/*
 * Binds GoctWebPageActivity's six view fields from a root view and forwards back-button clicks to
 * onViewClicked. Unbind clears those fields and the listener and throws if called twice.
 */
package com.zentavia.goctapp.main.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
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

public class GoctWebPageActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind is detected.
   */
  private GoctWebPageActivity target;

  /**
   * Holds the back button only so that unbind can detach its listener.
   */
  private View view2131230804;

  @UiThread
  public GoctWebPageActivity_ViewBinding(GoctWebPageActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoctWebPageActivity_ViewBinding(final GoctWebPageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", Button.class);
    view2131230804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // These views are assigned and type-checked only, with no listeners. The progress bar is
    // required here, so binding fails if the layout lacks it.
    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
    target.webviewContent = Utils.findRequiredViewAsType(source, R.id.webview_content, "field 'webviewContent'", WebView.class);
    target.progressBarWeb = Utils.findRequiredViewAsType(source, R.id.progressBar_web, "field 'progressBarWeb'", ProgressBar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.bbc_view, "field 'mainLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoctWebPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the rest of the work makes any repeated call hit the exception
    // above.
    this.target = null;

    target.buttonBack = null;
    target.textViewNaviTitle = null;
    target.imageViewBack = null;
    target.webviewContent = null;
    target.progressBarWeb = null;
    target.mainLayout = null;

    // The listener captures the activity, so removing it stops clicks from reaching it after
    // unbind.
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
  }
}
