/*
 * The constructor finds the RecyclerView with id tabGridsLayout under source and stores it in the
 * TabsGridsFragment it binds. unbind clears that field and the held target, so a second unbind
 * throws.
 */
package com.zentavia.goctapp.main.index.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class TabsGridsFragment_ViewBinding implements Unbinder {
  private TabsGridsFragment target;

  public TabsGridsFragment_ViewBinding(TabsGridsFragment target, View source) {
    this.target = target;

    target.tabGridsLayout = Utils.findRequiredViewAsType(source, R.id.tabGridsLayout, "field 'tabGridsLayout'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TabsGridsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabGridsLayout = null;
  }
}
