/*
 * Links a TabsFragment to its view. The constructor finds the RecyclerView with id tabGridsLayout
 * under source and stores it in the fragment, and unbind nulls that field and the held target.
 */
package com.zentavia.goctapp.main.index.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class TabsFragment_ViewBinding implements Unbinder {
  private TabsFragment target;

  public TabsFragment_ViewBinding(TabsFragment target, View source) {
    this.target = target;

    target.tabGridsLayout = Utils.findRequiredViewAsType(source, R.id.tabGridsLayout, "field 'tabGridsLayout'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TabsFragment target = this.target;
    // A second unbind finds target already null, so it throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabGridsLayout = null;
  }
}
