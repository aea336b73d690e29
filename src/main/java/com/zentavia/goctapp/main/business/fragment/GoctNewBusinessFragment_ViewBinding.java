/*
 * Binds the fragment's public view fields to views found by id in the inflated layout and clears
 * them again on unbind. Each lookup uses Butterknife's findRequiredViewAsType, which throws
 * IllegalStateException when the id is missing or the view has a different type. The description
 * string names the field in that error message. The constructor needs the inflated source view,
 * and unbind ends the binding and may be called only once.
 */
package com.zentavia.goctapp.main.business.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.widget.MySwipeRefreshLayout;
import com.youth.banner.Banner;

public class GoctNewBusinessFragment_ViewBinding implements Unbinder {
  private GoctNewBusinessFragment target;

  public GoctNewBusinessFragment_ViewBinding(GoctNewBusinessFragment target, View source) {
    this.target = target;

    // The pager field is bound to the id tabViewPagerLayout2 rather than an id matching its name,
    // so the layout must keep that id.
    target.tabViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.tabViewPagerLayout2, "field 'tabViewPagerLayout'", ViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tabGridsLayout = Utils.findRequiredViewAsType(source, R.id.tabGridsLayout, "field 'tabGridsLayout'", RecyclerView.class);
    target.businessGridsLayout = Utils.findRequiredViewAsType(source, R.id.businessGridsLayout, "field 'businessGridsLayout'", RecyclerView.class);
    target.publicTagBtn = Utils.findRequiredViewAsType(source, R.id.publicTagBtn, "field 'publicTagBtn'", LinearLayout.class);
    target.oneTagBtn = Utils.findRequiredViewAsType(source, R.id.oneTagBtn, "field 'oneTagBtn'", LinearLayout.class);
    target.twoTagBtn = Utils.findRequiredViewAsType(source, R.id.twoTagBtn, "field 'twoTagBtn'", LinearLayout.class);
    target.threeTagBtn = Utils.findRequiredViewAsType(source, R.id.threeTagBtn, "field 'threeTagBtn'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    // searchBgBtn is found as a ConstraintLayout, while the fragment's resize code casts its
    // layout params to LinearLayout params. The cast holds only if its parent in the layout
    // supplies that params type.
    target.searchBgBtn = Utils.findRequiredViewAsType(source, R.id.search_bg_btn, "field 'searchBgBtn'", ConstraintLayout.class);
    target.ivlogo = Utils.findRequiredViewAsType(source, R.id.ivlogo, "field 'ivlogo'", ImageView.class);
    target.logotxt = Utils.findRequiredViewAsType(source, R.id.logotxt, "field 'logotxt'", TextView.class);
    target.constraintLayout_view = Utils.findRequiredViewAsType(source, R.id.constraintLayout_view, "field 'constraintLayout_view'", ConstraintLayout.class);
    target.business_view = Utils.findRequiredViewAsType(source, R.id.business_view, "field 'business_view'", LinearLayout.class);
    target.sanmaBtn = Utils.findRequiredViewAsType(source, R.id.sanmaBtn, "field 'sanmaBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    GoctNewBusinessFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree, so any later use of
    // these fields in the fragment sees null.
    target.tabViewPagerLayout = null;
    target.mAppBarLayout = null;
    target.banner = null;
    target.tabGridsLayout = null;
    target.businessGridsLayout = null;
    target.publicTagBtn = null;
    target.oneTagBtn = null;
    target.twoTagBtn = null;
    target.threeTagBtn = null;
    target.mSwipeRefreshLayout = null;
    target.searchBgBtn = null;
    target.ivlogo = null;
    target.logotxt = null;
    target.constraintLayout_view = null;
    target.business_view = null;
    target.sanmaBtn = null;
  }
}
