/*
 * Links a TabsGridsFragment2 to its view by storing the RecyclerView with id tabGridsLayout, found
 * under source, in the fragment. unbind nulls that field and the held target, and it throws if
 * called a second time.
 */
package com.zentavia.goctapp.main.index.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class TabsGridsFragment2_ViewBinding implements Unbinder {
  private TabsGridsFragment2 target;

  public TabsGridsFragment2_ViewBinding(TabsGridsFragment2 target, View source) {
    this.target = target;

    target.tabGridsLayout = Utils.findRequiredViewAsType(source, R.id.tabGridsLayout, "field 'tabGridsLayout'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TabsGridsFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabGridsLayout = null;
  }
}
