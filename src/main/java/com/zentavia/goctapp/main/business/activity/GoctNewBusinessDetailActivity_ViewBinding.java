/*
 * Binds the views of the activity's layout to the activity's fields and connects six views' clicks
 * to its handler methods, then reverses all of it in unbind. The constructor looks up each view by
 * id under the given root view and stores it into the target. Each view that gets a click listener
 * is also kept in its own field, so unbind can remove that listener. Construction must come first
 * and unbind exactly once. After unbind the target's view fields are null, and the stored views no
 * longer call into the activity.
 */
package com.zentavia.goctapp.main.business.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctNewBusinessDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null means unbind has already run, and the check in unbind relies on that.
   */
  private GoctNewBusinessDetailActivity target;

  /**
   * This field and the five like it keep each view that has a click listener, so unbind can remove
   * the listener without looking the view up again.
   */
  private View view2131296351;

  private View view2131296355;

  private View view2131296362;

  private View view2131296356;

  private View view2131296363;

  private View view2131296373;

  public GoctNewBusinessDetailActivity_ViewBinding(GoctNewBusinessDetailActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole window; the
    // activity's content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public GoctNewBusinessDetailActivity_ViewBinding(final GoctNewBusinessDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception when the id is absent, and the description string
    // is used in that error; the same view is then type-checked as a Button before being stored.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", Button.class);
    view2131296351 = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap runs the handler only
    // once.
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
    target.editTextInput = Utils.findRequiredViewAsType(source, R.id.editText_input, "field 'editTextInput'", EditText.class);
    // Like the back button, the like button is both stored in a field and wired to a handler, so
    // it is kept for unbind too.
    view = Utils.findRequiredView(source, R.id.button_like, "field 'btnLike' and method 'onButtonLikeClicked'");
    target.btnLike = Utils.castView(view, R.id.button_like, "field 'btnLike'", Button.class);
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLikeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'buttonSubmit' and method 'onSubmitViewClicked'");
    target.buttonSubmit = Utils.castView(view, R.id.button_submit, "field 'buttonSubmit'", Button.class);
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitViewClicked();
      }
    });
    target.commentInputLayout = Utils.findRequiredViewAsType(source, R.id.commentInputLayout, "field 'commentInputLayout'", ConstraintLayout.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'buttonLayout'", ConstraintLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.flVideoContainer, "field 'flVideoContainer'", FrameLayout.class);
    target.urlView = Utils.findRequiredViewAsType(source, R.id.urlView, "field 'urlView'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.bbc_view, "field 'mainLayout'", ConstraintLayout.class);
    // The comment box is bound only to a click method, with no field on the activity, so only the
    // stored view remembers it.
    view = Utils.findRequiredView(source, R.id.editText_comment, "method 'onEditTextCommentClicked'");
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextCommentClicked();
      }
    });
    // The comments and share buttons are likewise handler-only, which is why unbind clears their
    // listeners but no matching activity field.
    view = Utils.findRequiredView(source, R.id.button_comments, "method 'onButtonCommentsClicked'");
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCommentsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share, "method 'onButtonShareClicked'");
    view2131296373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonShareClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoctNewBusinessDetailActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields on an activity that was
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding as released before the activity's fields are
    // reset.
    this.target = null;

    target.buttonBack = null;
    target.textViewNaviTitle = null;
    target.imageViewBack = null;
    target.webviewContent = null;
    target.progressBarWeb = null;
    target.editTextInput = null;
    target.btnLike = null;
    target.buttonSubmit = null;
    target.commentInputLayout = null;
    target.buttonLayout = null;
    target.rootLayout = null;
    target.flVideoContainer = null;
    target.urlView = null;
    target.mainLayout = null;

    // Removing each listener drops the anonymous classes that hold the activity, so the views
    // cannot call into it after unbind.
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
  }
}
