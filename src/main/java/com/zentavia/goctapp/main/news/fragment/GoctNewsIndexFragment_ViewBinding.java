/*
 * Connects GoctNewsIndexFragment to its layout through Butterknife's Unbinder. The constructor
 * finds each view by id in the inflated source and assigns it to the fragment's matching public
 * field. It must run before the fragment's initView and initListener, which use those fields.
 * unbind sets the same fields back to null.
 */
package com.zentavia.goctapp.main.news.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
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

public class GoctNewsIndexFragment_ViewBinding implements Unbinder {
    private GoctNewsIndexFragment target;

    /**
     * findRequiredViewAsType fails if an id is missing from source or the view has the wrong
     * class, and the quoted field name identifies which field caused the failure.
     */
    public GoctNewsIndexFragment_ViewBinding(GoctNewsIndexFragment target, View source) {
        this.target = target;

        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.newsTagsLayout = Utils.findRequiredViewAsType(source, R.id.newsTagsLayout, "field 'newsTagsLayout'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.zxRecyclerView = Utils.findRequiredViewAsType(source, R.id.zxRecyclerView, "field 'zxRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.publicTagBtn = Utils.findRequiredViewAsType(source, R.id.publicTagBtn, "field 'publicTagBtn'", LinearLayout.class);
        target.oneTagBtn = Utils.findRequiredViewAsType(source, R.id.oneTagBtn, "field 'oneTagBtn'", LinearLayout.class);
        target.threeTagBtn = Utils.findRequiredViewAsType(source, R.id.threeTagBtn, "field 'threeTagBtn'", LinearLayout.class);
        target.clickMore = Utils.findRequiredViewAsType(source, R.id.clickMore, "field 'clickMore'", TextView.class);
        target.searchBgBtn = Utils.findRequiredViewAsType(source, R.id.search_bg_btn, "field 'searchBgBtn'", ConstraintLayout.class);
        target.ivlogo = Utils.findRequiredViewAsType(source, R.id.ivlogo, "field 'ivlogo'", ImageView.class);
        target.logotxt = Utils.findRequiredViewAsType(source, R.id.logotxt, "field 'logotxt'", TextView.class);
        target.constraintLayout_view = Utils.findRequiredViewAsType(source, R.id.constraintLayout_view, "field 'constraintLayout_view'", ConstraintLayout.class);
        target.sanmaBtn = Utils.findRequiredViewAsType(source, R.id.sanmaBtn, "field 'sanmaBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        GoctNewsIndexFragment target = this.target;
        // The target reference is cleared when unbind runs, so a second unbind throws instead of
        // quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, every bound field on the fragment is null, so any later callback that
        // touches a view would fail.
        target.mAppBarLayout = null;
        target.newsTagsLayout = null;
        target.banner = null;
        target.zxRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.publicTagBtn = null;
        target.oneTagBtn = null;
        target.threeTagBtn = null;
        target.clickMore = null;
        target.searchBgBtn = null;
        target.ivlogo = null;
        target.logotxt = null;
        target.constraintLayout_view = null;
        target.sanmaBtn = null;
    }
}
