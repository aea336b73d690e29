/*
 * Connects each view field of GoctSuishoupaiListActivity to its view by id, and clears them again.
 * The one-argument constructor searches the activity's window decor view. Each lookup uses
 * Butterknife's required helper, which fails with a message naming the field if the view is
 * missing or not of the given type. unbind works once: the target reference is dropped before the
 * fields are nulled, so a second call throws IllegalStateException.
 */
package com.zentavia.goctapp.main.suishoupai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arestory.statelayout.StateContentLayout;
import com.zentavia.goctapp.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class GoctSuishoupaiListActivity_ViewBinding implements Unbinder {
  private GoctSuishoupaiListActivity target;

  @UiThread
  public GoctSuishoupaiListActivity_ViewBinding(GoctSuishoupaiListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoctSuishoupaiListActivity_ViewBinding(GoctSuishoupaiListActivity target, View source) {
    this.target = target;

    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", Button.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
    target.buttonRight = Utils.findRequiredViewAsType(source, R.id.button_right, "field 'buttonRight'", Button.class);
    target.imageRight = Utils.findRequiredViewAsType(source, R.id.imageView_right, "field 'imageRight'", ImageView.class);
    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    // RefreshLayout and StateContentLayout are checked by type like the plain widgets, so the
    // layout must supply views of these types at these ids.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.rvSuishoupai = Utils.findRequiredViewAsType(source, R.id.rvSuishoupai, "field 'rvSuishoupai'", RecyclerView.class);
    target.stateContentLayout = Utils.findRequiredViewAsType(source, R.id.stateLayout, "field 'stateContentLayout'", StateContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoctSuishoupaiListActivity target = this.target;
    // The null target marks an earlier unbind, which makes a repeated call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.imageViewBack = null;
    target.buttonRight = null;
    target.imageRight = null;
    target.textViewNaviTitle = null;
    target.refreshLayout = null;
    target.rvSuishoupai = null;
    target.stateContentLayout = null;
  }
}
