/*
 * Connects GoctMapJobFragment's five views to its fields from the fragment's root view and clears
 * them on unbind. Each lookup fails if the id is missing or the view has the wrong type. No click
 * listeners are set here; the fragment adds them itself after binding.
 */
package com.zentavia.goctapp.main.map.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctMapJobFragment_ViewBinding implements Unbinder {
  private GoctMapJobFragment target;

  @UiThread
  public GoctMapJobFragment_ViewBinding(GoctMapJobFragment target, View source) {
    this.target = target;

    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.button_search, "field 'searchBtn'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'btnLogin'", Button.class);
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.coverIv, "field 'coverIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    GoctMapJobFragment target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the destroyed view tree.
    target.textViewNaviTitle = null;
    target.searchBtn = null;
    target.frameLayout = null;
    target.btnLogin = null;
    target.coverIv = null;
  }
}
