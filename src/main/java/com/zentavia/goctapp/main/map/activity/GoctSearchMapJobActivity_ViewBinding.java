/*
 * Connects the search activity to its layout. The constructor looks up each required view in the
 * given root and stores it in the activity's matching field, and it routes clicks on the cancel
 * view to cancel() through a debouncing listener. unbind clears those fields and the listener, and
 * it may run only once.
 */
package com.zentavia.goctapp.main.map.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.arestory.statelayout.StateContentLayout;
import com.zentavia.goctapp.R;

public class GoctSearchMapJobActivity_ViewBinding implements Unbinder {
  private GoctSearchMapJobActivity target;

  private View viewTvCancel;

  public GoctSearchMapJobActivity_ViewBinding(GoctSearchMapJobActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  public GoctSearchMapJobActivity_ViewBinding(final GoctSearchMapJobActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.stateContentLayout = Utils.findRequiredViewAsType(source, R.id.stateLayout, "field 'stateContentLayout'", StateContentLayout.class);
    target.layoutHistory = Utils.findRequiredViewAsType(source, R.id.layoutHistory, "field 'layoutHistory'", ConstraintLayout.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'cancel'");
    // The cancel view is kept only so that unbind can detach its click listener.
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    GoctSearchMapJobActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.stateContentLayout = null;
    target.layoutHistory = null;
    target.rvHistory = null;
    target.rvContent = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
