/*
 * Binds GoctIndexFragment's view fields: the constructor finds each view by id under source,
 * checks its type and assigns it to the matching public field. unbind sets every one of those
 * fields back to null and may run only once. Each id must exist in the inflated layout with the
 * expected class, otherwise construction fails, and the quoted field name goes into the error
 * message.
 */
package com.zentavia.goctapp.main.index.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.widget.AutoTextSwitcher;
import com.zentavia.goctapp.widget.MySwipeRefreshLayout;
import com.youth.banner.Banner;

public class GoctIndexFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings were already cleared.
   */
  private GoctIndexFragment target;

  /**
   * source must be the inflated root containing all these ids, so this runs after inflation and
   * before the fragment touches any of the fields.
   */
  public GoctIndexFragment_ViewBinding(GoctIndexFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type. Its message names the quoted field.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tabViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.tabViewPagerLayout, "field 'tabViewPagerLayout'", ViewPager.class);
    // The id spelling autpTextSwitcher differs from the field name; onClick in the fragment
    // matches on this same id.
    target.autopTextSwitcher = Utils.findRequiredViewAsType(source, R.id.autpTextSwitcher, "field 'autopTextSwitcher'", AutoTextSwitcher.class);
    target.zxRecyclerView = Utils.findRequiredViewAsType(source, R.id.zxRecyclerView, "field 'zxRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.clickMore = Utils.findRequiredViewAsType(source, R.id.clickMore, "field 'clickMore'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.publicTagBtn = Utils.findRequiredViewAsType(source, R.id.publicTagBtn, "field 'publicTagBtn'", LinearLayout.class);
    target.oneTagBtn = Utils.findRequiredViewAsType(source, R.id.oneTagBtn, "field 'oneTagBtn'", LinearLayout.class);
    target.twoTagBtn = Utils.findRequiredViewAsType(source, R.id.twoTagBtn, "field 'twoTagBtn'", LinearLayout.class);
    target.threeTagBtn = Utils.findRequiredViewAsType(source, R.id.threeTagBtn, "field 'threeTagBtn'", LinearLayout.class);
    target.notifLayout = Utils.findRequiredViewAsType(source, R.id.notifLayout, "field 'notifLayout'", ConstraintLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // The id search_bg_btn is bound to the differently named field searchBgBtn, and onClick
    // dispatches on that id.
    target.searchBgBtn = Utils.findRequiredViewAsType(source, R.id.search_bg_btn, "field 'searchBgBtn'", ConstraintLayout.class);
    target.ivlogo = Utils.findRequiredViewAsType(source, R.id.ivlogo, "field 'ivlogo'", ImageView.class);
    target.logotxt = Utils.findRequiredViewAsType(source, R.id.logotxt, "field 'logotxt'", TextView.class);
    target.constraintLayout_view = Utils.findRequiredViewAsType(source, R.id.constraintLayout_view, "field 'constraintLayout_view'", ConstraintLayout.class);
    target.funr_view = Utils.findRequiredViewAsType(source, R.id.funr_view, "field 'funr_view'", LinearLayout.class);
    target.sanmaBtn = Utils.findRequiredViewAsType(source, R.id.sanmaBtn, "field 'sanmaBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    GoctIndexFragment target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later call fails at the check above.
    this.target = null;

    // Dropping every view reference keeps the fragment from holding views after they are
    // destroyed.
    target.mAppBarLayout = null;
    target.banner = null;
    target.tabViewPagerLayout = null;
    target.autopTextSwitcher = null;
    target.zxRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.clickMore = null;
    target.progressBar = null;
    target.publicTagBtn = null;
    target.oneTagBtn = null;
    target.twoTagBtn = null;
    target.threeTagBtn = null;
    target.notifLayout = null;
    target.nestedScrollView = null;
    target.searchBgBtn = null;
    target.ivlogo = null;
    target.logotxt = null;
    target.constraintLayout_view = null;
    target.funr_view = null;
    target.sanmaBtn = null;
  }
}
