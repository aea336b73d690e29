/*
 * Builds the home screen: a banner carousel, a notice ticker, four organization filter buttons, a
 * paged news list and a pager of tab grids. loadData asks the presenter for banners, selects the
 * first filter (which requests news page 1) and asks for tags; the presenter answers through the
 * GoctIndexView callbacks, which fill the views. Paging state (presentPage, isPage, isLoadMore)
 * and the orgCode filter are shared by the refresh, filter and load-more paths. Each fresh load
 * resets them, and only a non-empty load-more result advances the page. The public view fields
 * must be bound by GoctIndexFragment_ViewBinding before initView runs.
 */
package com.zentavia.goctapp.main.index.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.zentavia.goctapp.main.index.model.GoctIndexNoticeModel;
import com.zentavia.goctapp.main.index.model.GoctIndexQueryTagsModel;
import com.zentavia.goctapp.main.news.activity.GoctNewsDetailActivity;
import com.zentavia.goctapp.main.news.activity.SearchNewsActivity;
import com.zentavia.goctapp.main.news.adapter.NewsAdapter;
import com.zentavia.goctapp.main.news.model.GoctNewsModel;
import com.zentavia.goctapp.main.scan.CustomCaptureActivity;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.presenter.GoctIndexPresenter;
import com.zentavia.goctapp.util.GlideImageLoader;
import com.zentavia.goctapp.util.RVLayoutManagerUtil;
import com.zentavia.goctapp.view.GoctIndexView;
import com.zentavia.goctapp.widget.AutoTextSwitcher;
import com.zentavia.goctapp.widget.MySwipeRefreshLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for banner clicks, pull-to-refresh and the view clicks registered in
 * initListener, and as the GoctIndexView the presenter reports to.
 */
public class GoctIndexFragment extends BaseFragment<GoctIndexPresenter> implements  OnBannerListener, NestedScrollView.OnScrollChangeListener, AppBarLayout.OnOffsetChangedListener, GoctIndexView, SwipeRefreshLayout.OnRefreshListener , View.OnClickListener{
    /**
     * These view fields are filled from the layout by GoctIndexFragment_ViewBinding and set to
     * null by its unbind, so they are only usable between the two.
     */
    public AppBarLayout mAppBarLayout;
    public Banner banner;
    public ViewPager tabViewPagerLayout;
    public AutoTextSwitcher autopTextSwitcher;
    public RecyclerView zxRecyclerView;
    public MySwipeRefreshLayout mSwipeRefreshLayout;
    public TextView clickMore;
    public ProgressBar progressBar;
    public LinearLayout publicTagBtn;
    public LinearLayout oneTagBtn;
    public LinearLayout twoTagBtn;
    public LinearLayout threeTagBtn;
    public ConstraintLayout notifLayout;
    public NestedScrollView nestedScrollView;



    public ConstraintLayout searchBgBtn;
    public ImageView ivlogo;
    public TextView logotxt;
    public ConstraintLayout constraintLayout_view;
    public LinearLayout funr_view;

    public ImageView sanmaBtn;

    /**
     * advImagesList, advTitlesList and advIdList are parallel: the same index describes the same
     * banner slide, and a banner click position is looked up in advIdList.
     */
    private List<String> advImagesList = new ArrayList<>();

    private List<String> advTitlesList = new ArrayList<>();

    private List<String> advIdList = new ArrayList<>();

    private NewsAdapter newsAdapter;

    /**
     * The backing list handed to NewsAdapter; it is cleared and refilled in place rather than
     * replaced.
     */
    private List<GoctNewsModel> contentList = new ArrayList<>();

    /**
     * The last news page loaded. A load-more asks for presentPage + 1, and the counter grows only
     * when that page comes back non-empty.
     */
    private int presentPage = 1;

    /**
     * True while the pending news request is a load-more, so a result is appended; false for a
     * fresh load, so the result replaces the list.
     */
    private boolean isPage = false;

    /**
     * Blocks overlapping load-more requests: it is set false when one starts and set true again
     * only by a non-empty page or a reset.
     */
    private boolean isLoadMore = true;

    /**
     * Filter sent with every news request; the public button uses the empty string.
     */
    private String orgCode = "";


    /**
     * Time of the last notice dialog, used to ignore taps within 2000 ms of it.
     */
    private long clikeAutoTextTime = 0;

    @Override
    protected GoctIndexPresenter createPresenter() {
        // The presenter reports back through this fragment's GoctIndexView methods.
        return new GoctIndexPresenter(this);
    }

    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        AppColorConfig config = GoctApplication.getInstance().getAppColorConfig();
        // Uses the same configured status bar color as initColor, so the system bar matches the
        // header background.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(config.data.getStatusBrColor()).navigationBarEnable(true).init();
    }



    private void initColor(){
        // 获取颜色
        AppColorConfig config = GoctApplication.getInstance().getAppColorConfig();
        // Color.parseColor throws IllegalArgumentException if the configured string is not a color
        // it can parse.
        constraintLayout_view.setBackgroundColor(Color.parseColor(config.data.getStatusBrColor()));
        funr_view.setBackgroundColor(Color.parseColor(config.data.getFunAreaColor()));
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.layout_fragment_index;
    }



    @Override
    public void initView(View view) {
        super.initView(view);
        initColor();
        banner.setBannerStyle(5);
        // The loader receives the URL strings built in adImages.
        banner.setImageLoader(new GlideImageLoader());
        initZxRecyclerView();


        // Enables pull-to-refresh only while the app bar is fully expanded (offset 0), so a
        // downward pull refreshes only at the top. It also resizes the search box.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, float percentage, int verticalOffset) {
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }


                // Intermediate states leave isCollapsed false, so only a fully collapsed bar takes
                // the wide branch below.
                boolean isCollapsed = false;
                if(state == State.EXPANDED) {
                    // 完全展开
                    isCollapsed = false;
                } else if(state == State.COLLAPSED) {
                    // 完全折叠
                    isCollapsed = true;
                }

                // 获取配置后的屏幕宽度减去文字后的距离
                int len = ScreenUtils.getAppScreenWidth() - (ConvertUtils.dp2px(50) + constraintLayout_view.getPaddingLeft()  + ivlogo.getWidth() + logotxt.getWidth());
                Log.d("tabber","未变onOffsetChanged:"+percentage);
                // Together with the next branch this clamps the target width: any percentage with
                // magnitude up to 110 becomes 110, and a larger one keeps its absolute value.
                // Example: 0.4 gives 110, -150 gives 150.
                if(percentage == 0){
                    percentage = 110;
                }
                if(Math.abs(percentage) > 110){
                    percentage = Math.abs(percentage);
                }else{
                    percentage = 110;
                }
                // The cast requires searchBgBtn's parent to be a LinearLayout; any other parent
                // throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchBgBtn.getLayoutParams();
                if(params == null){
                    // Params can be null before the view has any; it then gets a fixed 110 x 35 dp
                    // size.
                    params =  new LinearLayout.LayoutParams(ConvertUtils.dp2px(110) ,ConvertUtils.dp2px(35));
                }else{
                    // Example: len 495 px, target 110 dp = 330 px at density 3. Expanded gives
                    // 330; collapsed gives 495. A len of 300 gives 300 in both states.
                    if(len <= ConvertUtils.dp2px(percentage)){
                        params.width = len;
                    }else{
                        if(isCollapsed){
                            params.width = len;
                        }else{
                            params.width = ConvertUtils.dp2px(percentage);
                        }
                    }
                }
                searchBgBtn.setLayoutParams(params);
            }
        });


    }

    @Override
    public void initListener() {
        super.initListener();
        // Every click goes to onClick, which dispatches on the view id.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        clickMore.setOnClickListener(this);
        publicTagBtn.setOnClickListener(this);
        oneTagBtn.setOnClickListener(this);
        twoTagBtn.setOnClickListener(this);
        threeTagBtn.setOnClickListener(this);
        sanmaBtn.setOnClickListener(this);
        autopTextSwitcher.setOnClickListener(this);
        searchBgBtn.setOnClickListener(this);
    }

    /**
     * Only entries with a non-empty tabs list get a page, so a page index can differ from its
     * tabLists index. The cast to Serializable throws if the runtime list is not Serializable.
     */
    private void initTabGridsLayout(List<GoctIndexQueryTagsModel.DataBean.TabList> tabLists) {
        final List<Fragment> mFragments = new ArrayList<>();
        for(int i = 0; i < tabLists.size(); i++){
            GoctIndexQueryTagsModel.DataBean.TabList ele = tabLists.get(i);
            List<GoctIndexQueryTagsModel.DataBean.TabList.Tab> tabs = ele.tabs;
            if(tabs != null && tabs.size() > 0){
                TabsFragment mTabsFragment = new TabsFragment();
                Bundle bundle = new Bundle();
                // TabsFragment reads the list back from its arguments under this same "tabList"
                // key.
                bundle.putSerializable("tabList", (Serializable) tabs);
                mTabsFragment.setArguments(bundle);
                mFragments.add(mTabsFragment);
            }
        }
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            //ViewPager逐个显示的页面对象，getItem()返回的是fragment的对象，此时我们才知道用的是fragment的适配器，而不是别的适配器
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
            @Override
            public int getCount() {
                //获得ViewPager中要显示的个数
                return mFragments.size();
            }
            @Override
            public String getPageTitle(int position) {
                return null;
            }
        };

        //给viewpager设置适配器
        tabViewPagerLayout.setAdapter(mFragmentPagerAdapter);


        tabViewPagerLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * A null or empty notice list hides the whole notice row. Otherwise each notice's content
     * becomes one ticker line, rotated every 3000 ms.
     */
    private void initAutopTextSwitcher(List<GoctIndexNoticeModel> noticelist){
        if(noticelist != null && noticelist.size() > 0){
            List<String> titles = new ArrayList<>();
            for(GoctIndexNoticeModel model:noticelist){
                titles.add(model.getNoticeContent());
            }

            //开启轮播
            autopTextSwitcher.BindData(titles).startCarousel(3000);
            notifLayout.setVisibility(View.VISIBLE);
        }else{
            notifLayout.setVisibility(View.GONE);
        }
    }

    /**
     * NewsAdapter shows contentList in a vertical list. When the end is reached, it asks for more
     * through the listener below.
     */
    private void initZxRecyclerView() {
        newsAdapter = new NewsAdapter(contentList);
        zxRecyclerView.setHasFixedSize(true);
        zxRecyclerView.setLayoutManager(RVLayoutManagerUtil.getLinearLayout(getActivity()));
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request is posted 1000 ms later on the calling thread's looper. Clearing
                // isLoadMore first makes further triggers no-ops until a non-empty page or a
                // reset.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 加载更多
                        if (isLoadMore) {

                            isLoadMore = false;
                            isPage = true;
                            // Page size 5. It passes the same 60*1000 last argument as the filter
                            // switch; onRefresh passes 0.
                            mPresenter.getIndexInformationData(presentPage + 1, 5, orgCode, 60*1000);
                        }
                    }
                }, 1000);
            }
        }, zxRecyclerView);

        zxRecyclerView.setAdapter(newsAdapter);
    }

    private void getBanners(){
        mPresenter.getBanners();
    }

    @Override
    protected void loadData() {
        // Order: banners, then the first filter (which resets paging and requests news page 1),
        // then the tag grids.
        getBanners();
        changeSelectTagBtn(0);
        mPresenter.getPublicQueryTag();
    }

    @Override
    public void onSuccess2IndexBannerData(GoctBannerBean goctBannerBean) {
        // goctBannerBean.data must not be null, because adImages calls size on it.
        this.adImages(goctBannerBean.data);
    }

    @Override
    public void onError2IndexBannerData(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSuccess2IndexInformationData(GoctIndexInfoListModel.DataBean dataBean) {
        hideLoadDialog();
        // Any news result stops the refresh spinner and the adapter's loading footer, and the
        // ticker is rebuilt even from a load-more page.
        if(mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        newsAdapter.loadMoreComplete();
        List<GoctNewsModel> goctNewsModelList = dataBean.getGeneralList();
        initAutopTextSwitcher(dataBean.getNoticeList());

        if (goctNewsModelList != null && goctNewsModelList.size() > 0) {
            // Example: presentPage 1, a load-more asks for page 2 and gets 5 items; presentPage
            // becomes 2, they are appended, and isLoadMore is true again.
            if (!isPage) {
                contentList.clear();
            } else {
                presentPage++;
                isLoadMore = true;
            }
            contentList.addAll(goctNewsModelList);
            newsAdapter.setNewData(contentList);
        } else {
            // An empty load-more page ends paging and keeps isLoadMore false. An empty first page
            // empties the list.
            if (isPage) {
                newsAdapter.loadMoreEnd();
                isLoadMore = false;
            } else {
                contentList.clear();
                newsAdapter.setNewData(contentList);
            }
        }

    }

    /**
     * An empty list hides the banner. Otherwise the three lists are rebuilt, and items with a null
     * or empty id are skipped, so the lists stay aligned. The image URL is
     * Constant.NEWS_IMAGE_URL_BASE followed by the id.
     */
    private void adImages(List<GoctBannerBean.DataBean> images){
        if (images.size() > 0) {
            advImagesList.clear();
            advTitlesList.clear();
            advIdList.clear();
            banner.setVisibility(View.VISIBLE);
            for (int index = 0; index < images.size(); index++) {
                GoctBannerBean.DataBean model = images.get(index);
                String id = model.getId();
                if (id != null && !"".equals(id)) {
                    advIdList.add(id);
                    advImagesList.add(Constant.NEWS_IMAGE_URL_BASE + id);
                    advTitlesList.add(model.getTitle());
                }
            }
            // If every id was skipped, the banner stays visible with empty lists.
            banner.setBannerTitles(advTitlesList);
            banner.setImages(advImagesList);
            banner.setOnBannerListener(this);

            banner.start();
        } else {
            // Clearing titles and images before hiding drops any slides from an earlier load.
            banner.setBannerTitles(new ArrayList<>());
            banner.setImages(new ArrayList<>());
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError2IndexInformationData(String msg) {
        // isPage and isLoadMore are left as they were. After a failed load-more, more pages are
        // requested again only once onRefresh or a filter switch resets them.
        hideLoadDialog();
        mSwipeRefreshLayout.setRefreshing(false);
        newsAdapter.loadMoreComplete();
        onToast(msg);
    }

    @Override
    public void onSuccess2IndexQueryTagData(GoctIndexQueryTagsModel goctIndexQueryTagsModel) {
        // getData() must not be null. A null or empty tab_list hides the pager and keeps any
        // adapter it already had.
        boolean tabsList = goctIndexQueryTagsModel.getData().tab_list != null && goctIndexQueryTagsModel.getData().tab_list.size() > 0;
        tabViewPagerLayout.setVisibility(tabsList ? View.VISIBLE : View.GONE);
        if(!tabsList){
            return;
        }
        initTabGridsLayout(goctIndexQueryTagsModel.getData().tab_list);
    }
    @Override
    public void onError2IndexQueryTagData(String msg) {

    }

    @Override
    public void OnBannerClick(int position) {
        if (advIdList.size() < position) return;
        // Positions follow the order of advIdList, which matches the images handed to the banner.
        String newsId = advIdList.get(position);
        GoctNewsDetailActivity.start(mActivity, newsId);
    }





    @Override
    public void hideDialog() {

    }

    @Override
    public void showDialog() {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Applies the same rule as the app bar listener in initView: refresh is allowed only at
        // offset 0 or above.
        if (verticalOffset >= 0) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }

    }

    @Override
    public void onRefresh() {
        // Resets paging to page 1 and reloads banners, news and tag grids. News uses 0 as the last
        // argument where the filter switch uses 60*1000.
        showLoadDialog();
        presentPage = 1;
        isPage = false;
        isLoadMore = true;
        getBanners();
        mPresenter.getIndexInformationData(presentPage, 5, orgCode, 0);
        mPresenter.getPublicQueryTag();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {


    }

    private void changeDefTagBtn(){
        // Clears all four buttons, so changeSelectTagBtn leaves exactly one selected.
        publicTagBtn.setSelected(false);
        oneTagBtn.setSelected(false);
        twoTagBtn.setSelected(false);
        threeTagBtn.setSelected(false);
    }
    /**
     * Types 0 to 3 select a button and set its orgCode. Any other value leaves every button
     * unselected and keeps the old orgCode, but still reloads page 1.
     */
    private void changeSelectTagBtn(int type){
        changeDefTagBtn();
        switch (type){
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
        }
        showLoadDialog();
        presentPage = 1;
        isPage = false;
        isLoadMore = true;
        mPresenter.getIndexInformationData(presentPage, 5, orgCode, 60*1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
            case R.id.autpTextSwitcher:
                // Example: a dialog at t = 10000 stores that time; a tap at 11500 is 1500 ms
                // later, not over 2000, so it is ignored.
                if (System.currentTimeMillis() - clikeAutoTextTime > 2000) {
                    clikeAutoTextTime = System.currentTimeMillis();
                    // The cast requires the ticker's current child to be a TextView; the dialog
                    // shows that line's text.
                    TextView theTextView = (TextView) autopTextSwitcher.getCurrentView();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("温馨提示");
                    builder.setMessage(theTextView.getText().toString());
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    // The dialog is not cancelable, so only the OK button closes it; the empty
                    // listener lets the default dismiss happen.
                    builder.setCancelable(false);
                    builder.create().show();
                }
                break;
            case R.id.sanmaBtn:
                // The scan starts from mActivity, so its result goes to that activity under
                // request code 0xFFFF, not to this fragment.
                IntentIntegrator intentIntegrator = new IntentIntegrator(mActivity);
                intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);
                intentIntegrator.setRequestCode(0xFFFF);
                intentIntegrator.initiateScan();
                break;
            case R.id.search_bg_btn:
                Intent intent = new Intent(mActivity, SearchNewsActivity.class);
                // Passes search_type 1 as an extra to SearchNewsActivity.
                intent.putExtra("search_type", 1);
                mActivity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
