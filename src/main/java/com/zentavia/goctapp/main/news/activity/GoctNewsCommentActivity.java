/*
 * Shows the comment list for one news item, whose id, title and date arrive as intent extras, with
 * pull-to-refresh and paging through a SmartRefreshLayout. doMain sets up the views and starts the
 * page-1 request. getCommentList sends every page request through NewsDataSource. Its callback
 * keeps contentList, the adapter and pageNo in step with what the server returned, and it switches
 * the state layout between loading, empty, content and error.
 */
package com.zentavia.goctapp.main.news.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arestory.statelayout.StateContentLayout;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.news.adapter.NewsCommentAdapter;
import com.zentavia.goctapp.main.news.datasource.NewsDataSource;
import com.zentavia.goctapp.main.news.model.GoctNewsCommentModel;
import com.zentavia.goctapp.util.RVLayoutManagerUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GoctNewsCommentActivity extends BaseActivity {

    @BindView(R.id.button_back)
    Button buttonBack;
    @BindView(R.id.textView_navi_title)
    TextView textViewNaviTitle;
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvComment)
    RecyclerView rvComment;
    @BindView(R.id.stateLayout)
    StateContentLayout stateContentLayout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.bbc_view)
    ConstraintLayout mainLayout;
    /**
     * Created in doMain and released in onDestroy; every comment request goes through it.
     */
    private NewsDataSource newsDataSource;

    private String newsId;
    private String title;
    private String date;

    private List<GoctNewsCommentModel> contentList = new ArrayList<>();
    private NewsCommentAdapter commentAdapter;
    private int pageSize;

    /**
     * The last page that loaded successfully. Load-more asks for pageNo + 1, and the value only
     * changes in onSuccess, so a failed load-more asks for the same page again next time.
     */
    private int pageNo = 1;


    /**
     * Reads the status bar color string from the app-wide color config and uses it twice: as the
     * root layout background, and through ImmersionBar as the status bar color. fitsSystemWindows
     * keeps the content below the bar.
     */
    private void initColor() {
        AppColorConfig appColorConfig = GoctApplication.getInstance().getAppColorConfig();
        mainLayout.setBackgroundColor(Color.parseColor(appColorConfig.data.getStatusBrColor()));
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(appColorConfig.data.getStatusBrColor())
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the data source once the activity is being torn down.
        newsDataSource.destroy();
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        initColor();

        newsDataSource = new NewsDataSource(this);
        textViewNaviTitle.setText("评论");
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);
        // The id is reused for every page request and every retry, so it must be read before any
        // request is sent.
        newsId = getIntent().getStringExtra("newsId");
        title = getIntent().getStringExtra("title");
        date = getIntent().getStringExtra("date");

        tvTitle.setText(title);
        tvDate.setText(date);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh always restarts at page 1, which replaces the list instead of appending
        // to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                getCommentList(1, newsId);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                getCommentList(pageNo + 1, newsId);
            }
        });
        // The loading state covers the first request until the page-1 success or failure branch
        // replaces it.
        stateContentLayout.showLoading();
        getCommentList(1, newsId);

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_news_comments;
    }


    @OnClick(R.id.button_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Fetches one page and records it as pageNo before handling the result. Page 1 replaces the
     * list and chooses the empty or content state; later pages append. For example, with pageNo at
     * 2, a load-more requests page 3; an empty reply marks no more data, and pageNo still becomes
     * 3.
     */
    private void getCommentList(int page, String newsId) {
        newsDataSource.getCommentList(page, newsId, new DataCallback<List<GoctNewsCommentModel>>() {
            @Override
            public void onSuccess(List<GoctNewsCommentModel> response) {
                pageNo = page;
                if (page == 1) {
                    contentList = response;
                    refreshLayout.finishRefresh(true);
                    // The adapter, divider and linear layout manager are set up once, on the first
                    // successful page-1 load; later refreshes only hand over new data.
                    if (commentAdapter == null) {
                        commentAdapter = new NewsCommentAdapter();
                        rvComment.setAdapter(commentAdapter);
                        rvComment.addItemDecoration(new DividerItemDecoration(GoctNewsCommentActivity.this, DividerItemDecoration.VERTICAL));
                        rvComment.setLayoutManager(RVLayoutManagerUtil.getLinearLayout(GoctNewsCommentActivity.this));
                    }
                    if (contentList.isEmpty()) {
                        stateContentLayout.showEmpty(view -> {
                            TextView textView = view.findViewById(R.id.tvTitle);
                            textView.setText("暂无评论~");
                        });
                    } else {
                        stateContentLayout.showContent();
                    }
                    commentAdapter.setNewData(contentList);
                } else {

                    refreshLayout.finishLoadMore(true);
                    // A null or empty page ends paging: the footer switches to its no-more-data
                    // state and nothing is appended.
                    if (response == null || response.size() == 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        contentList.addAll(response);
                    }
                    // Redraws the whole list after appending.
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String mes) {
                // Guards against a reply that arrives after the view fields have been cleared.
                if (refreshLayout != null) {
                    if (page == 1) {
                        refreshLayout.finishRefresh(false);
                        // A failed first page shows the error state; tapping it shows loading
                        // again and repeats the same request.
                        stateContentLayout.showError(view -> {
                            view.setOnClickListener(v -> {
                                stateContentLayout.showLoading();
                                getCommentList(page, newsId);
                            });
                        });
                    } else {
                        // A failed later page only closes the footer. pageNo is unchanged, so the
                        // next load-more asks for the same page.
                        refreshLayout.finishLoadMore(false);
                    }
                }

            }
        });
    }
}
