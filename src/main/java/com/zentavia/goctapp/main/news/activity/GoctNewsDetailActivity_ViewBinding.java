/*
 * Wires the news detail layout to its activity. The constructor looks up each view by id, stores
 * it in the activity's fields, and attaches debounced click listeners that call the activity's
 * handler methods. Six clickable views are also kept in this object's own fields, because unbind
 * needs them to detach the listeners after the activity's view fields have been cleared. The
 * constructor must run after the layout is set and before the activity uses any bound field, and
 * unbind must run after it, once.
 */
package com.zentavia.goctapp.main.news.activity;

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

/**
 * Binds the activity's @BindView fields and its click handlers. The views that drive the handlers
 * are those of the twin GoctNewBusinessDetailActivity: back button, like button (the btnLike
 * field's view, button_comment), submit button, the comment field stand-in (editText_comment), the
 * comment list button and the share button. unbind() undoes both and may run only once.
 */
public class GoctNewsDetailActivity_ViewBinding implements Unbinder {
  private GoctNewsDetailActivity target;

  private View viewButtonBack;

  private View viewButtonComment;

  private View viewButtonSubmit;

  private View viewEditTextComment;

  private View viewButtonComments;

  private View viewButtonShare;

  /**
   * Uses the window's decor view as the root for every lookup, so the content view must already be
   * set when this runs.
   */
  public GoctNewsDetailActivity_ViewBinding(GoctNewsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoctNewsDetailActivity_ViewBinding(final GoctNewsDetailActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view, so each view is copied into its own field
    // right after lookup, before the variable is overwritten.
    View view;
    // Utils.findRequiredViewAsType throws when the id is missing from the layout or the view has
    // another type, and the error names the field.
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textViewNaviTitle, "field 'textViewNaviTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonBack, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.buttonBack, "field 'buttonBack'", Button.class);
    viewButtonBack = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.webviewContent = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webviewContent'", WebView.class);
    // The view with id button_comment is the one stored in btnLike, and its clicks go to
    // onButtonLikeClicked.
    view = Utils.findRequiredView(source, R.id.button_comment, "field 'btnLike' and method 'onButtonLikeClicked'");
    target.btnLike = Utils.castView(view, R.id.button_comment, "field 'btnLike'", Button.class);
    viewButtonComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLikeClicked();
      }
    });
    target.commentInputLayout = Utils.findRequiredViewAsType(source, R.id.commentInputLayout, "field 'commentInputLayout'", ConstraintLayout.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'buttonLayout'", ConstraintLayout.class);
    target.editTextInput = Utils.findRequiredViewAsType(source, R.id.editTextInput, "field 'editTextInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonSubmit, "field 'buttonSubmit' and method 'onSubmitViewClicked'");
    target.buttonSubmit = Utils.castView(view, R.id.buttonSubmit, "field 'buttonSubmit'", Button.class);
    viewButtonSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitViewClicked();
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", ConstraintLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.progressBarWeb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBarWeb'", ProgressBar.class);
    target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.flVideoContainer, "field 'flVideoContainer'", FrameLayout.class);
    // editText_comment gets only a click listener and no activity field, so viewEditTextComment is
    // the only reference that lets unbind clear it.
    view = Utils.findRequiredView(source, R.id.editText_comment, "method 'onEditTextCommentClicked'");
    viewEditTextComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextCommentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_comments, "method 'onButtonCommentsClicked'");
    viewButtonComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCommentsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share, "method 'onButtonShareClicked'");
    viewButtonShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonShareClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoctNewsDetailActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its views.
    target.imageViewBack = null;
    target.textViewNaviTitle = null;
    target.buttonBack = null;
    target.webviewContent = null;
    target.btnLike = null;
    target.commentInputLayout = null;
    target.buttonLayout = null;
    target.editTextInput = null;
    target.buttonSubmit = null;
    target.mainLayout = null;
    target.rootLayout = null;
    target.progressBarWeb = null;
    target.flVideoContainer = null;

    // Each listener captured target, so clearing them stops any view that outlives the screen from
    // keeping the activity reachable.
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
    viewButtonComment.setOnClickListener(null);
    viewButtonComment = null;
    viewButtonSubmit.setOnClickListener(null);
    viewButtonSubmit = null;
    viewEditTextComment.setOnClickListener(null);
    viewEditTextComment = null;
    viewButtonComments.setOnClickListener(null);
    viewButtonComments = null;
    viewButtonShare.setOnClickListener(null);
    viewButtonShare = null;
  }
}
