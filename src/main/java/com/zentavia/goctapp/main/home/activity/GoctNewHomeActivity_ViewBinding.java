/*
 * Connects the activity's view fields to views found by id. The constructors look up the pager and
 * the five tab layouts in the source view and fail if one is missing or has the wrong type. unbind
 * sets all six fields back to null.
 */
package com.zentavia.goctapp.main.home.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctNewHomeActivity_ViewBinding implements Unbinder {
  private GoctNewHomeActivity target;

  public GoctNewHomeActivity_ViewBinding(GoctNewHomeActivity target) {
    // Without an explicit source view, the lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GoctNewHomeActivity_ViewBinding(GoctNewHomeActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.indexLayout = Utils.findRequiredViewAsType(source, R.id.index_layout, "field 'indexLayout'", LinearLayout.class);
    target.newsLayout = Utils.findRequiredViewAsType(source, R.id.news_layout, "field 'newsLayout'", LinearLayout.class);
    target.ywLayout = Utils.findRequiredViewAsType(source, R.id.yw_layout, "field 'ywLayout'", LinearLayout.class);
    target.workLayout = Utils.findRequiredViewAsType(source, R.id.work_layout, "field 'workLayout'", LinearLayout.class);
    target.myLayout = Utils.findRequiredViewAsType(source, R.id.my_layout, "field 'myLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GoctNewHomeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.indexLayout = null;
    target.newsLayout = null;
    target.ywLayout = null;
    target.workLayout = null;
    target.myLayout = null;
  }
}
