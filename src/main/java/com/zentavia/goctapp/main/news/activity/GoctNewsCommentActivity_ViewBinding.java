/*
 * Connects the comment activity to its layout. Each field is looked up by view ID in the source
 * view and cast to its declared type. The back button gets a debounced click listener that calls
 * onViewClicked. unbind undoes this by clearing the fields and the listener; the binding can be
 * cleared only once, and a second unbind throws.
 */
package com.zentavia.goctapp.main.news.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.arestory.statelayout.StateContentLayout;
import com.zentavia.goctapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GoctNewsCommentActivity_ViewBinding implements Unbinder {
  private GoctNewsCommentActivity target;

  private View buttonBackView;

  /**
   * With no source given, the activity window's decor view is searched, so the activity's layout
   * must already be set when this runs.
   */
  public GoctNewsCommentActivity_ViewBinding(GoctNewsCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoctNewsCommentActivity_ViewBinding(final GoctNewsCommentActivity target, View source) {
    this.target = target;

    View view;
    // The back button is fetched as a plain view first because that view is also kept so unbind
    // can remove its listener. A missing view makes this required lookup fail, using the quoted
    // field and method names in its message.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", Button.class);
    buttonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rvComment, "field 'rvComment'", RecyclerView.class);
    target.stateContentLayout = Utils.findRequiredViewAsType(source, R.id.stateLayout, "field 'stateContentLayout'", StateContentLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.bbc_view, "field 'mainLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    GoctNewsCommentActivity target = this.target;
    // Nulling target before anything else makes any later unbind throw instead of clearing the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.textViewNaviTitle = null;
    target.imageViewBack = null;
    target.refreshLayout = null;
    target.rvComment = null;
    target.stateContentLayout = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.mainLayout = null;

    // Removing the listener drops the click callback's reference to the activity.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
  }
}
