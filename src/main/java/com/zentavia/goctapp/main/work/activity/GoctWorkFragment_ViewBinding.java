/*
 * Connects GoctWorkFragment's annotated fields to views found under the fragment's inflated root,
 * and clears them again on unbind. Each lookup fails with the field description if the id is
 * missing or the view has another type. No click listeners are attached here, so unbind only nulls
 * the fields, and a second unbind throws IllegalStateException.
 */
package com.zentavia.goctapp.main.work.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arestory.statelayout.StateContentLayout;
import com.zentavia.goctapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GoctWorkFragment_ViewBinding implements Unbinder {
  private GoctWorkFragment target;

  @UiThread
  public GoctWorkFragment_ViewBinding(GoctWorkFragment target, View source) {
    this.target = target;

    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvWork = Utils.findRequiredViewAsType(source, R.id.rvWork, "field 'rvWork'", RecyclerView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'btnLogin'", Button.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.stateLayout, "field 'stateLayout'", StateContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoctWorkFragment target = this.target;
    // Guards against a second unbind, which would otherwise silently null already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewNaviTitle = null;
    target.refreshLayout = null;
    target.rvWork = null;
    target.btnLogin = null;
    target.stateLayout = null;
  }
}
