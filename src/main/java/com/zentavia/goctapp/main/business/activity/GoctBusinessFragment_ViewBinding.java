/*
 * Assigns GoctBusinessFragment's five view fields from the inflated layout and nulls them again on
 * unbind. No listeners are set here, so the fragment wires its own clicks.
 */
package com.zentavia.goctapp.main.business.activity;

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

public class GoctBusinessFragment_ViewBinding implements Unbinder {
  private GoctBusinessFragment target;

  @UiThread
  public GoctBusinessFragment_ViewBinding(GoctBusinessFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvBusiness = Utils.findRequiredViewAsType(source, R.id.rvBusiness, "field 'rvBusiness'", RecyclerView.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.stateLayout, "field 'stateLayout'", StateContentLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'btnLogin'", Button.class);
  }

  /**
   * Marked CallSuper, so a subclass overriding unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoctBusinessFragment target = this.target;
    // A second unbind throws; target is cleared first, so this binding no longer holds the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewNaviTitle = null;
    target.refreshLayout = null;
    target.rvBusiness = null;
    target.stateLayout = null;
    target.btnLogin = null;
  }
}
