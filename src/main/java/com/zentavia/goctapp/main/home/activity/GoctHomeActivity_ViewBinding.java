/*
 * Binds GoctHomeActivity's goctTab field to the R.id.goct_tab view and fails if that view is
 * missing or of another type. unbind clears both the field and this binder's target, so a second
 * call throws IllegalStateException.
 */
package com.zentavia.goctapp.main.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctHomeActivity_ViewBinding implements Unbinder {
  private GoctHomeActivity target;

  @UiThread
  public GoctHomeActivity_ViewBinding(GoctHomeActivity target) {
    // The one-argument form searches the whole window's decor view, so it needs the layout to be
    // set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoctHomeActivity_ViewBinding(GoctHomeActivity target, View source) {
    this.target = target;

    target.goctTab = Utils.findRequiredViewAsType(source, R.id.goct_tab, "field 'goctTab'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoctHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goctTab = null;
  }
}
