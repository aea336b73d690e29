/*
 * Runs a business home screen: a collapsing header with a banner and a search bar, a pager of tab
 * grids, and a list of business apps filtered by one of four tag buttons. loadData starts loading
 * and pull-to-refresh repeats it. Both ask the presenter for banner news, query tags and the app
 * list, and the presenter answers through the onSuccess2/onError2 view callbacks, which fill the
 * banner, pager and list. The selected tag is kept in orgCode so a refresh reloads the same
 * filter. Header scrolling both gates pull-to-refresh and resizes the search bar.
 */
package com.zentavia.goctapp.main.business.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.AppBarStateChangeListener;
import com.zentavia.goctapp.common.BaseFragment;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.business.adapter.BusinessListAdapter;
import com.zentavia.goctapp.main.business.model.GoctBusinessAppInfoModel;
import com.zentavia.goctapp.main.index.adapter.TabGridsAdapter;
import com.zentavia.goctapp.main.index.fragment.TabsGridsFragment2;
import com.zentavia.goctapp.main.index.model.GoctIndexInfoListModel;
import com.zentavia.goctapp.main.index.model.GoctIndexQueryTagsModel;
import com.zentavia.goctapp.main.news.activity.SearchNewsActivity;
import com.zentavia.goctapp.main.news.model.GoctNewsModel;
import com.zentavia.goctapp.main.scan.CustomCaptureActivity;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.presenter.GoctNewBusinessPresenter;
import com.zentavia.goctapp.util.GlideImageLoader;
import com.zentavia.goctapp.util.RVLayoutManagerUtil;
import com.zentavia.goctapp.util.WebViewJsUtil;
import com.zentavia.goctapp.view.GoctNewBusinessView;
import com.zentavia.goctapp.widget.MySwipeRefreshLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as its own click, refresh and app bar offset listener.
 */
public class GoctNewBusinessFragment extends BaseFragment<GoctNewBusinessPresenter> implements AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener, GoctNewBusinessView, View.OnClickListener {
    public AppBarLayout mAppBarLayout;
    public Banner banner;
    private TabGridsAdapter mTabGridsAdapter;
    public ViewPager tabViewPagerLayout;
    public RecyclerView tabGridsLayout;
    public RecyclerView businessGridsLayout;
    private BusinessListAdapter mBusinessListAdapter;
    public LinearLayout publicTagBtn;
    public LinearLayout oneTagBtn;
    public LinearLayout twoTagBtn;
    public LinearLayout threeTagBtn;
    public MySwipeRefreshLayout mSwipeRefreshLayout;
    public ConstraintLayout searchBgBtn;
    public ImageView ivlogo;
    public TextView logotxt;
    public ConstraintLayout constraintLayout_view;
    public LinearLayout business_view;

    public ImageView sanmaBtn;
    /**
     * Parallel lists rebuilt by adImages: the image URL and the title at the same index belong to
     * the same pinned news item.
     */
    private List<String> advImagesList = new ArrayList<>();
    private List<String> advTitlesList = new ArrayList<>();
    /**
     * Organisation filter for the app list. changeSelectTagBtn sets it and onRefresh reuses it;
     * the empty string belongs to the public tag.
     */
    private String orgCode = "";


    @Override
    protected int provideContentViewId() {
        return R.layout.layout_fragment_newbusiness;
    }

    @Override
    public void initListener() {
        super.initListener();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state, float offset, int verticalOffset) {
                // Pull-to-refresh is enabled only at a vertical offset of zero or above, so the
                // refresh gesture can only start with the header fully expanded.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                boolean isClose = (state == AppBarStateChangeListener.State.COLLAPSED);

                Log.d("tabber", "未变onOffsetChanged:" + offset);
                // The reported offset becomes a width in dp with a floor of 110: zero becomes 110,
                // -80 becomes 80 and then 110, and -200 becomes 200.
                if (offset == 0) {
                    offset = 110f;
                } else {
                    offset = Math.abs(offset);
                    if (offset <= 110) {
                        offset = 110;
                    }
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchBgBtn.getLayoutParams();
                // Without existing params the bar falls back to 110 by 35 dp. The cast requires
                // the search bar's params to be LinearLayout.LayoutParams.
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(ConvertUtils.dp2px(110), ConvertUtils.dp2px(35));
                } else {
                    // Space left on the row after the logo, its text, the left padding and a 50 dp
                    // allowance. The widths come from laid-out views, so they read as zero before
                    // the first layout pass.
                    int remainSpace = ScreenUtils.getAppScreenWidth() - (ConvertUtils.dp2px(50) + constraintLayout_view.getPaddingLeft() + ivlogo.getWidth() + logotxt.getWidth());
                    // Width is the smaller of remainSpace and the dp offset, except that a
                    // collapsed header always takes all of remainSpace. Example at density 3 with
                    // a 1080 px screen and 400 px already used: remainSpace is 680. Offset 200
                    // gives 600 px when expanded and 680 px when collapsed, while offset 300 would
                    // give 900 px and is capped at 680.
                    if (remainSpace <= ConvertUtils.dp2px(offset)) {
                        layoutParams.width = remainSpace;
                    } else if (isClose) {
                        layoutParams.width = remainSpace;
                    } else {
                        layoutParams.width = ConvertUtils.dp2px(offset);
                    }
                }
                Log.d("tabber", "变onOffsetChanged:" + offset);
                searchBgBtn.setLayoutParams(layoutParams);
            }
        });

        // All six clickable views share onClick, which dispatches on the view id.
        publicTagBtn.setOnClickListener(this);
        oneTagBtn.setOnClickListener(this);
        twoTagBtn.setOnClickListener(this);
        threeTagBtn.setOnClickListener(this);
        sanmaBtn.setOnClickListener(this);
        searchBgBtn.setOnClickListener(this);
    }

    @Override
    protected GoctNewBusinessPresenter createPresenter() {
        // The presenter gets this fragment as its view, which is how the onSuccess2 and onError2
        // callbacks come back here.
        return new GoctNewBusinessPresenter(this);
    }


    @Override
    public void showDialog() {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void initImmersionBar() {
        // Status bar colour comes from the app-wide colour config, so that config and its data
        // must be present before this runs.
        AppColorConfig appColorConfig = GoctApplication.getInstance().getAppColorConfig();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(appColorConfig.data.getStatusBrColor())
                .navigationBarEnable(true).init();
    }

    /**
     * Colours the header and function area and gives each of the four tag buttons its own
     * selector, because one drawable instance holds a single state. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    private void initColor() {
        AppColorConfig appColorConfig = GoctApplication.getInstance().getAppColorConfig();
        constraintLayout_view.setBackgroundColor(Color.parseColor(appColorConfig.data.getStatusBrColor()));
        business_view.setBackgroundColor(Color.parseColor(appColorConfig.data.getFunAreaBtnBgColor()));
        publicTagBtn.setBackground(createDrawableSelector(appColorConfig.data.getSelectedColor(), appColorConfig.data.getUnselectedColor()));
        oneTagBtn.setBackground(createDrawableSelector(appColorConfig.data.getSelectedColor(), appColorConfig.data.getUnselectedColor()));
        twoTagBtn.setBackground(createDrawableSelector(appColorConfig.data.getSelectedColor(), appColorConfig.data.getUnselectedColor()));
        threeTagBtn.setBackground(createDrawableSelector(appColorConfig.data.getSelectedColor(), appColorConfig.data.getUnselectedColor()));
    }

    /**
     * Builds a background that shows the first colour while the view is selected and the second
     * colour otherwise.
     */
    private StateListDrawable createDrawableSelector(String colorBgHexOne, String colorBgHexTwo) {
        GradientDrawable pressedGrandint = new GradientDrawable();
        pressedGrandint.setColor(Color.parseColor(colorBgHexOne));

        GradientDrawable normalGrandint = new GradientDrawable();
        normalGrandint.setColor(Color.parseColor(colorBgHexTwo));

        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{android.R.attr.state_selected}, pressedGrandint);
        // StateListDrawable uses the first matching entry, and the empty state set matches every
        // state, so it must be added after the selected entry.
        stateList.addState(new int[]{}, normalGrandint);
        return stateList;
    }


    @Override
    public void initView(View convertView) {
        // The banner's image loader is set once here; adImages later supplies the images and
        // starts the banner.
        super.initView(convertView);
        initColor();
        banner.setBannerStyle(5);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
    }

    @Override
    protected void loadData() {
        // Three independent requests: pinned news for the banner, query tags for the pager, and,
        // through changeSelectTagBtn(0), the app list for the public tag with an empty orgCode.
        mPresenter.getBusinessInformationData(5);
        mPresenter.getPublicQueryTag();
        changeSelectTagBtn(0);
    }

    private void initTabGridsLayout(List<GoctIndexQueryTagsModel.DataBean.TabList> tabListList) {

        final List<Fragment> mFragments = new ArrayList<>();
        // Tab groups with a null or empty tab list get no page, so page positions can fall behind
        // tab_list indices. For example, groups of sizes 3, 0 and 2 yield two pages, and the
        // second page comes from tab_list index 2.
        for (int index = 0; index < tabListList.size(); index++) {
            List<GoctIndexQueryTagsModel.DataBean.TabList.Tab> appcatgList = tabListList.get(index).tabs;
            if (appcatgList != null && appcatgList.size() > 0) {
                TabsGridsFragment2 mTabsGridsFragment = new TabsGridsFragment2();
                Bundle bundle = new Bundle();
                // The cast requires the runtime list to be Serializable; otherwise it throws
                // ClassCastException.
                bundle.putSerializable("tabList", (Serializable) appcatgList);
                mTabsGridsFragment.setArguments(bundle);
                mFragments.add(mTabsGridsFragment);
            }
        }

        // A new adapter and new fragments are built on every tag response, including each refresh.
        // The state adapter removes the old pages instead of re-attaching them by position.
        FragmentStatePagerAdapter mFragmentPagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            public int getCount() {
                return mFragments.size();
            }

            @Override
            public String getPageTitle(int position) {
                return null;
            }
        };
        tabViewPagerLayout.setAdapter(mFragmentPagerAdapter);
        // All three callbacks are empty, so page changes trigger nothing here.
        tabViewPagerLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initBuinessGridsLayout(List<GoctBusinessAppInfoModel.DataBean> appcatgList) {

        // The adapter, the fixed-size setting and the linear layout manager are set up on the
        // first response only. Later responses replace the adapter's data through setNewData and
        // keep the same RecyclerView setup.
        if (mBusinessListAdapter == null) {

            mBusinessListAdapter = new BusinessListAdapter(appcatgList);
            businessGridsLayout.setHasFixedSize(true);  //使RecyclerView保持固定的大小
            businessGridsLayout.setLayoutManager(RVLayoutManagerUtil.getLinearLayout(getActivity()));
            businessGridsLayout.setAdapter(mBusinessListAdapter);
        } else {
            mBusinessListAdapter.setNewData(appcatgList);
        }
    }

    @Override
    public void onSuccess2BusinessInformationData(GoctIndexInfoListModel.DataBean data) {
        hideLoadDialog();
        // Only the pinned list feeds the banner; no other part of the response is read here.
        List<GoctNewsModel> adList = data.getPinnedList();

        adImages(adList);

    }

    private void adImages(List<GoctNewsModel> adList) {
        // A null or empty pinned list hides the banner and leaves the previous images and titles
        // in place.
        if (adList != null && adList.size() > 0) {
            advImagesList.clear();
            advTitlesList.clear();
            for (int index = 0; index < adList.size(); index++) {
                GoctNewsModel model = adList.get(index);
                // Items with a null or empty id are skipped for both lists, which keeps titles and
                // images aligned. If every id is empty, the banner still starts and is shown with
                // empty lists.
                if (model.getId() != null && !"".equals(model.getId())) {
                    // The image URL is the configured news image base followed by the item id.
                    advImagesList.add(Constant.NEWS_IMAGE_URL_BASE + model.getId());
                    advTitlesList.add(model.getTitle());
                }
            }
            //设置标题集合
            banner.setBannerTitles(advTitlesList);
            //设置图片集合
            banner.setImages(advImagesList);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError2BusinessInformationData(String err) {
        hideLoadDialog();
        onToast(err);
    }

    @Override
    public void onSuccess2BusinessQueryTagData(GoctIndexQueryTagsModel model) {

        List<GoctIndexQueryTagsModel.DataBean.TabList> data = model.getData().tab_list;
        boolean isOk = true;
        // A null or empty tab_list hides the pager and returns, leaving the previous adapter and
        // pages in place. Otherwise the pager is shown and rebuilt.
        if (data == null || model.getData().tab_list.size() <= 0) {
            isOk = false;
        }

        tabViewPagerLayout.setVisibility(isOk ? View.VISIBLE : View.GONE);
        if (isOk == false) {
            return;
        }
        initTabGridsLayout(model.getData().tab_list);
    }

    @Override
    public void onError2BusinessQueryTagData(String err) {
    }



    @Override
    public void onSuccess2BusinessAppInfoData(GoctBusinessAppInfoModel businessAppInfoModel) {
        hideLoadDialog();
        // The pull-to-refresh spinner stops here and in onError2BusinessAppInfoData.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // An empty response still goes through initBuinessGridsLayout with a fresh empty list, so
        // the previous tag's apps are cleared.
        if (businessAppInfoModel.data.size() > 0) {
            initBuinessGridsLayout(businessAppInfoModel.data);
        } else {
            initBuinessGridsLayout(new ArrayList<>());
        }
    }

    @Override
    public void onError2BusinessAppInfoData(String err) {
        hideLoadDialog();
        mSwipeRefreshLayout.setRefreshing(false);
        onToast(err);
    }

    /**
     * Clears the selection on all four buttons, so at most one is selected after
     * changeSelectTagBtn.
     */
    private void changeDefTagBtn() {
        publicTagBtn.setSelected(false);
        oneTagBtn.setSelected(false);
        twoTagBtn.setSelected(false);
        threeTagBtn.setSelected(false);
    }

    /**
     * Maps button index 0 to 3 to an orgCode, marks that button selected and requests its app
     * list. The chosen code stays in orgCode for onRefresh. An index outside 0 to 3 leaves every
     * button unselected and reloads with the previous orgCode.
     */
    private void changeSelectTagBtn(int index) {
        changeDefTagBtn();
        switch (index) {
            case 0:
                publicTagBtn.setSelected(true);
                orgCode = "";
                break;
            case 1:
                oneTagBtn.setSelected(true);
                orgCode = "NCT";
                break;
            case 2:
                twoTagBtn.setSelected(true);
                orgCode = "GOCT";
                break;
            case 3:
                threeTagBtn.setSelected(true);
                orgCode = "NICT";
                break;
            default:
                break;
        }
        showLoadDialog();
        //数据更新
        mPresenter.getBusinessAppInfoData(orgCode);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so a new clickable view needs both a listener in initListener
        // and a case here.
        switch (v.getId()) {
            case R.id.publicTagBtn:
                changeSelectTagBtn(0);
                break;
            case R.id.oneTagBtn:
                changeSelectTagBtn(1);
                break;
            case R.id.twoTagBtn:
                changeSelectTagBtn(2);
                break;
            case R.id.threeTagBtn:
                changeSelectTagBtn(3);
                break;
            case R.id.search_bg_btn:
                Intent searchIntent = new Intent(mActivity, SearchNewsActivity.class);
                // The search screen receives 2 as its search_type extra.
                searchIntent.putExtra("search_type", 2);
                mActivity.startActivity(searchIntent);
                break;
            case R.id.sanmaBtn:
                // The integrator is built on the hosting activity, so the scan result arrives at
                // that activity's onActivityResult under REQUEST_CODE_SCAN, not at this fragment.
                IntentIntegrator intentIntegrator = new IntentIntegrator(mActivity);
                intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);
                intentIntegrator.setRequestCode(WebViewJsUtil.REQUEST_CODE_SCAN);
                intentIntegrator.initiateScan();
                break;

            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        mPresenter.getBusinessInformationData(5);
        mPresenter.getPublicQueryTag();
        //数据更新
        showLoadDialog();
        mPresenter.getBusinessAppInfoData(orgCode);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        //如果是在最顶部,可以进行刷新,反之,则不允许刷新
        if (offset >= 0) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

}
