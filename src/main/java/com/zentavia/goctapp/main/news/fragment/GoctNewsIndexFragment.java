/*
 * Shows a news screen: a header whose search box width follows the collapsing app bar, an ad
 * banner, a horizontal channel tab list, three organisation filter buttons and a paged news list.
 * Loading starts by fetching banners and channels; when channels arrive the first one is selected
 * and page 1 of its news is fetched. Every news request passes the current channelId and orgCode
 * to the presenter, and the presenter's callbacks end in onSuccess2NewsInformationData or
 * onError2NewsInformationData. Those callbacks use presentPage, isPage and isLoadMore to decide
 * whether a response replaces the list or is appended to it.
 */
package com.zentavia.goctapp.main.news.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.AppBarStateChangeListener;
import com.zentavia.goctapp.common.BaseFragment;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.bean.GoctBannerBean;
import com.zentavia.goctapp.main.index.model.GoctIndexInfoListModel;
import com.zentavia.goctapp.main.news.activity.GoctNewsDetailActivity;
import com.zentavia.goctapp.main.news.activity.SearchNewsActivity;
import com.zentavia.goctapp.main.news.adapter.NewsAdapter;
import com.zentavia.goctapp.main.news.adapter.TabsAdapter;
import com.zentavia.goctapp.main.news.model.GoctNewsModel;
import com.zentavia.goctapp.main.news.model.TabsChildrenModel;
import com.zentavia.goctapp.main.news.model.TabsModel;
import com.zentavia.goctapp.main.scan.CustomCaptureActivity;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.presenter.GoctNewsPresenter;
import com.zentavia.goctapp.util.GlideImageLoader;
import com.zentavia.goctapp.util.RVLayoutManagerUtil;
import com.zentavia.goctapp.view.GoctNewsView;
import com.zentavia.goctapp.widget.MySwipeRefreshLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 时政UI
 */

public class GoctNewsIndexFragment extends BaseFragment<GoctNewsPresenter> implements OnBannerListener, View.OnClickListener, AppBarLayout.OnOffsetChangedListener, GoctNewsView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The view fields are public so that the view binding class can assign them, and they are null
     * before binding and after unbind.
     */
    public LinearLayout oneTagBtn;
    public LinearLayout threeTagBtn;
    public LinearLayout publicTagBtn;
    public TextView clickMore;
    public AppBarLayout mAppBarLayout;
    public RecyclerView newsTagsLayout;
    public ConstraintLayout searchBgBtn;
    public ConstraintLayout constraintLayout_view;
    public ImageView sanmaBtn;
    public ImageView ivlogo;
    public TextView logotxt;

    /**
     * advIdList, advImagesList and advTitlesList are filled together, so one index gives the id,
     * image URL and title of the same banner slide.
     */
    private List<String> advIdList = new ArrayList<>();
    private List<String> advImagesList = new ArrayList<>();
    private List<String> advTitlesList = new ArrayList<>();
    private List<GoctNewsModel> contentList = new ArrayList<>();
    private List<TabsChildrenModel> list = new ArrayList<>();
    private TabsAdapter mTabsAdapter;
    private NewsAdapter newsAdapter;
    /**
     * Stays empty until the channel list arrives, when initTabsLayout sets it to the first
     * channel's id.
     */
    private String channelId = "";//频道ID
    /**
     * Set by changeSelectTagBtn: empty for publicTagBtn, and a fixed code for each of the other
     * two buttons.
     */
    private String orgCode = ""; // 部门code
    /**
     * The last page that returned data; load-more asks for presentPage + 1 and only a non-empty
     * reply moves it forward.
     */
    private int presentPage = 1;
    /**
     * False means the next news reply replaces contentList (refresh or filter change), and true
     * means it is appended (load-more).
     */
    private boolean isPage = false;
    /**
     * isLoadMore lets only one load-more request be in flight; it is cleared when a request starts
     * or an empty page arrives, and set again by a refresh, a non-empty page or a failed request.
     */
    private boolean isLoadMore = true;
    public Banner banner;
    public RecyclerView zxRecyclerView;
    public MySwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected GoctNewsPresenter createPresenter() {
        return new GoctNewsPresenter(this);
    }

    /**
     * The status bar colour comes from the app colour config, the same source initColor uses for
     * the header background.
     */
    @Override
    public void initImmersionBar() {
        AppColorConfig appColorConfig = GoctApplication.getInstance().getAppColorConfig();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(appColorConfig.data.getStatusBrColor()).navigationBarEnable(true).init();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for any colour string it cannot parse, so
     * the config must hold valid colour strings before the views are shown.
     */
    private void initColor() {
        AppColorConfig appColorConfig = GoctApplication.getInstance().getAppColorConfig();
        this.constraintLayout_view.setBackgroundColor(Color.parseColor(appColorConfig.data.getStatusBrColor()));
        this.newsTagsLayout.setBackgroundColor(Color.parseColor(appColorConfig.data.getStatusBrColor()));
        this.publicTagBtn.setBackground(createDrawableSelector(appColorConfig.data.getSelectedColor(), appColorConfig.data.getUnselectedColor()));
        this.oneTagBtn.setBackground(createDrawableSelector(appColorConfig.data.getSelectedColor(), appColorConfig.data.getUnselectedColor()));
        this.threeTagBtn.setBackground(createDrawableSelector(appColorConfig.data.getSelectedColor(), appColorConfig.data.getUnselectedColor()));
    }

    //选择器
    private StateListDrawable createDrawableSelector(String selectedColor, String defaultColor) {
        //1 create checked drawable
        GradientDrawable checkedDrawable = new GradientDrawable();
        checkedDrawable.setColor(Color.parseColor(selectedColor));

        //2 create default drawable
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(Color.parseColor(defaultColor));

        //3 create drawable selector
        StateListDrawable drawableSelector = new StateListDrawable();
        drawableSelector.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
        // StateListDrawable uses the first state set that matches, and an empty set matches every
        // state, so the default drawable has to be added after the selected one; otherwise the
        // selected colour would never appear.
        drawableSelector.addState(new int[]{}, defaultDrawable);

        return drawableSelector;
    }

    /**
     * The bound views must exist before this runs, because initColor and the listeners use them
     * directly; publicTagBtn starts selected to match the initial empty orgCode.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        initColor();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        this.mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, float range, int offset) {

                // A non-negative offset means the app bar is fully expanded, so pull-to-refresh is
                // enabled only in that position.
                if (offset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                //展开，折叠
                boolean isCollapsed = false;
                if (state == State.EXPANDED) {
                    //展开状态
                    isCollapsed = false;
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    isCollapsed = true;
                }

                // Sets the lower limit of the search box width in dp: a range of 0 gives 110, -80
                // gives 110 after Math.abs and the floor, and -200 gives 200.
                if (range == 0.0) {
                    range = 110;
                } else {
                    range = Math.abs(range);
                    if (range <= 110) {
                        range = 110;
                    }
                }

                // The cast needs the search box's parent to supply LinearLayout.LayoutParams, or
                // it throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchBgBtn.getLayoutParams();
                if (params == null) {
                    //给个默认值
                    params = new LinearLayout.LayoutParams(ConvertUtils.dp2px(110), ConvertUtils.dp2px(35));
                } else {
                    int sw = ScreenUtils.getAppScreenWidth();
                    // The space left beside the logo; for example, on a 1080 px wide screen at
                    // density 3 with 30 px padding, a 90 px logo and a 210 px label, this gives
                    // 1080 - (150 + 30 + 90 + 210) = 600 px.
                    int backgroundWitdth = sw - (ConvertUtils.dp2px(50) + constraintLayout_view.getPaddingLeft() + ivlogo.getWidth() + logotxt.getWidth());

                    // The width is the smaller of the free space and range in dp while the bar is
                    // not collapsed, and the full free space when it is collapsed; with 600 px
                    // free and range 110 (330 px), that is 330 px expanded and 600 px collapsed.
                    if (backgroundWitdth <= ConvertUtils.dp2px(range)) {
                        params.width = backgroundWitdth;
                    } else {
                        if (isCollapsed) {
                            params.width = backgroundWitdth;
                        } else {
                            params.width = ConvertUtils.dp2px(range);
                        }
                    }
                }

                searchBgBtn.setLayoutParams(params);

            }
        });
        banner.setBannerStyle(5);
        banner.setImageLoader(new GlideImageLoader());
        initZxRecyclerView();
        this.publicTagBtn.setSelected(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The fragment also acts as an offset listener, and its onOffsetChanged applies the same
        // swipe-refresh rule as the anonymous listener above.
        this.mAppBarLayout.addOnOffsetChangedListener(this);
        this.publicTagBtn.setOnClickListener(this);
        this.oneTagBtn.setOnClickListener(this);
        this.threeTagBtn.setOnClickListener(this);
        this.clickMore.setOnClickListener(this);
        this.sanmaBtn.setOnClickListener(this);
        this.searchBgBtn.setOnClickListener(this);
    }

    /**
     * 初始化频道列表
     */
    private void initTabsLayout() {
        // Marks the first channel as selected and uses its id, so the first news request already
        // has a channel.
        if (list.size() > 0) {
            list.get(0).setSelect(true);
            channelId = list.get(0).getId();
        }
        mTabsAdapter = new TabsAdapter(list);
        newsTagsLayout.setHasFixedSize(true);
        newsTagsLayout.setLayoutManager(RVLayoutManagerUtil.getLinearHorLayout(getActivity()));
        newsTagsLayout.setAdapter(mTabsAdapter);
        // Only one tab stays selected: all are cleared, the tapped one is set, and the adapter is
        // redrawn before onRefresh reloads page 1 for the new channel.
        mTabsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //全部改为没选择 ，然后选择当前视图
                for (TabsChildrenModel model : list) {
                    model.setSelect(false);
                }
                TabsChildrenModel model = list.get(position);
                model.setSelect(true);
                channelId = model.getId();//频道ID
                adapter.notifyDataSetChanged();
                onRefresh();
            }
        });
        getNewsInfoAction();
    }

    /**
     * 获取时政新闻信息
     */
    private void getNewsInfoAction() {
        showLoadDialog();
        // Requests presentPage with a page size of 5, which is the same size used by refresh and
        // load-more.
        mPresenter.getNewsInformationData(presentPage, 5, channelId, orgCode, 6000);
    }

    /**
     * 初始化新闻列表
     */
    private void initZxRecyclerView() {
        newsAdapter = new NewsAdapter(contentList);
        zxRecyclerView.setHasFixedSize(true);
        zxRecyclerView.setLayoutManager(RVLayoutManagerUtil.getLinearLayout(getActivity()));
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request runs one second later, and the isLoadMore check drops repeat
                // triggers while a page is still loading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoadMore) {
                            isLoadMore = false;
                            isPage = true;
                            // Asks for the next page without changing presentPage, which moves
                            // forward only when the reply holds items.
                            mPresenter.getNewsInformationData(presentPage + 1, 5, channelId, orgCode, 60000);
                        }
                    }
                }, 1000);
            }
        }, zxRecyclerView);
        zxRecyclerView.setAdapter(newsAdapter);
    }


    /**
     * 获取首页广告数据
     */
    private void getBanners() {
        mPresenter.getBanners();
    }

    /**
     * News is not fetched here; it starts only after the channel list arrives in
     * onSuccess2NewsTabChannelData.
     */
    @Override
    protected void loadData() {
        showLoadDialog();
        getBanners();
        mPresenter.getNewsTabChannelData();
    }

    /**
     * 广告
     */
    private void adImages(List<GoctBannerBean.DataBean> dataBeanList) {
        // Slides with a null or empty id are skipped, and each image URL is NEWS_IMAGE_URL_BASE
        // plus the id. An empty or null list hides the banner but leaves the previous lists as
        // they were.
        if (dataBeanList != null && dataBeanList.size() > 0) {
            advImagesList.clear();
            advTitlesList.clear();
            advIdList.clear();

            for (int i = 0; i < dataBeanList.size(); i++) {
                GoctBannerBean.DataBean bean = dataBeanList.get(i);
                if (bean.getId() != null && !"".equals(bean.getId())) {
                    advIdList.add(bean.getId());
                    advImagesList.add(Constant.NEWS_IMAGE_URL_BASE + bean.getId());
                    advTitlesList.add(bean.getTitle());
                }
            }
            // The titles, images and click listener are set before start() so the banner builds
            // its slides from the filled lists.
            banner.setBannerTitles(advTitlesList);
            banner.setImages(advImagesList);
            banner.setOnBannerListener(this);
            banner.start();
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess2IndexBannerData(GoctBannerBean goctBannerBean) {
        adImages(goctBannerBean.data);
    }

    @Override
    public void onError2IndexBannerData(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void OnBannerClick(int position) {
        if (advIdList.size() < position) {
            return;
        }
        // advIdList lines up index by index with the images, so position picks the id of the slide
        // that was tapped.
        GoctNewsDetailActivity.start(mActivity, advIdList.get(position));
    }

    @Override
    public void onSuccess2NewsTabChannelData(List<TabsModel.DataBean> tabsModelList) {
        hideLoadDialog();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Rebuilds the tab list from the reply and then calls initTabsLayout, which also fetches
        // news. An empty reply only shows a toast, so no news request is made.
        if (tabsModelList.size() > 0) {
            list.clear();
            for (int i = 0; i < tabsModelList.size(); i++) {
                String modelId = tabsModelList.get(i).getChannelId();
                String modelName = tabsModelList.get(i).channelName;
                TabsChildrenModel childrenModel = new TabsChildrenModel(modelId, modelName);
                list.add(childrenModel);
            }
            initTabsLayout();
        } else {
            onToast("获取不到类型数据");
        }
    }

    @Override
    public void onError2NewsTabChannelData(String msg) {
        hideLoadDialog();
        onToast(msg);
    }

    @Override
    public void onSuccess2NewsInformationData(GoctIndexInfoListModel.DataBean dataBean) {
        hideLoadDialog();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        newsAdapter.loadMoreComplete();
        List<GoctNewsModel> goctNewsModelList = dataBean.getGeneralList();
        // There are four cases. Items on a refresh replace the list. Items on load-more are
        // appended, advance presentPage and re-enable load-more. An empty load-more ends paging.
        // An empty refresh clears the list.
        if (goctNewsModelList != null && goctNewsModelList.size() > 0) {
            if (!isPage) {
                contentList.clear();
            } else {
                presentPage = presentPage + 1;
                isLoadMore = true;
            }
            contentList.addAll(goctNewsModelList);
            // contentList is passed back as the adapter's data after every change.
            newsAdapter.setNewData(contentList);
        } else {
            // loadMoreEnd shows the end-of-list footer, and clearing isLoadMore makes later
            // load-more triggers do nothing until a refresh sets it again.
            if (isPage) {
                newsAdapter.loadMoreEnd();
                isLoadMore = false;
            } else {
                contentList.clear();
                newsAdapter.setNewData(contentList);
            }
        }
    }

    @Override
    public void onError2NewsInformationData(String msg) {
        hideLoadDialog();
        mSwipeRefreshLayout.setRefreshing(false);
        // isLoadMore is set again so that a failed page can be requested again by scrolling.
        isLoadMore = true;
        newsAdapter.loadMoreComplete();
        onToast(msg);
    }

    @Override
    public void onRefresh() {
        showLoadDialog();
        // Resets paging so the reply replaces the list from page 1, and reloads the banner at the
        // same time.
        presentPage = 1;
        isPage = false;
        isLoadMore = true;
        getBanners();
        mPresenter.getNewsInformationData(presentPage, 5, channelId, orgCode, 0);
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void hideDialog() {
    }

    /**
     * 设置状态改变
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Uses the same rule as the anonymous app bar listener: refresh is possible only when the
        // bar is fully expanded.
        if (i >= 0) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * change def background
     */
    private void changeDefTagBtn() {
        this.publicTagBtn.setSelected(false);
        this.oneTagBtn.setSelected(false);
        this.threeTagBtn.setSelected(false);
    }

    /**
     * change select bg
     */
    private void changeSelectTagBtn(int tid) {
        //切换
        changeDefTagBtn();
        // Each case selects one button and sets the orgCode sent with later news requests; case 2
        // leaves every button unselected and keeps the previous orgCode.
        switch (tid) {
            case 0:
                //选一
                this.publicTagBtn.setSelected(true);
                orgCode = "";
                break;
            case 1:
                //选二
                this.oneTagBtn.setSelected(true);
                orgCode = "NCT_GOCT";
                break;
            case 2:
                break;
            case 3:
                //选三
                this.threeTagBtn.setSelected(true);
                orgCode = "NICT";
                break;
            default:
                break;
        }
        // Like onRefresh, this resets paging so the filtered reply replaces the list, but it keeps
        // the banner as it is.
        showLoadDialog();
        presentPage = 1;
        isPage = false;
        isLoadMore = true;
        getNewsInfoAction();
    }

    @Override
    public void onClick(View view) {
        // Ids are matched against the layout's R.id values; clickMore is registered in
        // initListener but has no case here, so a tap on it does nothing.
        switch (view.getId()) {
            case R.id.publicTagBtn:
                changeSelectTagBtn(0);
                break;
            case R.id.oneTagBtn:
                changeSelectTagBtn(1);
                break;
            case R.id.threeTagBtn:
                changeSelectTagBtn(3);
                break;
            case R.id.sanmaBtn:
                IntentIntegrator integrator = new IntentIntegrator(mActivity);
                integrator.setCaptureActivity(CustomCaptureActivity.class);
                integrator.setRequestCode(0xFFFF);
                integrator.initiateScan();
                break;
            case R.id.search_bg_btn:
                Intent intent = new Intent(mActivity, SearchNewsActivity.class);
                // search_type 1 is passed as an extra for SearchNewsActivity to read.
                intent.putExtra("search_type", 1);
                mActivity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected int provideContentViewId() {
        // This layout must contain every id that the view binding looks up, or binding fails.
        return R.layout.layout_fragment_news;
    }
}
