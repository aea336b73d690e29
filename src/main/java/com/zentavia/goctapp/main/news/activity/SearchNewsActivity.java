/*
 * Runs a search screen that looks up either news articles or apps, chosen by the "search_type"
 * intent extra (1, the default, means news). doMain reads the type, tints the header, creates the
 * NewsDataSource, then wires the search box, the load-more footer and the history panel, in that
 * order, since the later steps use the data source and searchType. Each search, whether typed,
 * picked from history or retried, goes through search, which routes to the news or app path. Both
 * paths hide the history panel and report loading, empty, content or error through
 * stateContentLayout. pageNo is shared by the news search, the load-more listener and the text
 * watcher.
 */
package com.zentavia.goctapp.main.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.arestory.statelayout.StateContentLayout;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.business.adapter.BusinessListAdapter;
import com.zentavia.goctapp.main.business.model.GoctBusinessAppInfoModel;
import com.zentavia.goctapp.main.index.model.GoctIndexInfoListModel;
import com.zentavia.goctapp.main.news.adapter.HistoryAdapter;
import com.zentavia.goctapp.main.news.adapter.NewsAdapter;
import com.zentavia.goctapp.main.news.datasource.NewsDataSource;
import com.zentavia.goctapp.main.news.model.GoctNewsModel;
import com.zentavia.goctapp.util.FlowTagLayoutManager;
import com.zentavia.goctapp.util.InputMethodUtil;
import com.zentavia.goctapp.util.RVLayoutManagerUtil;
import com.library.flowlayout.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.List;

public class SearchNewsActivity extends BaseActivity {
    @BindView(R.id.searchLayout)
    FrameLayout searchLayout;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.stateLayout)
    StateContentLayout stateContentLayout;
    @BindView(R.id.layoutHistory)
    ConstraintLayout layoutHistory;
    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;
    @BindView(R.id.btnDelete)
    Button btnDelete;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created in doMain and released in onDestroy; every search and every history read, write and
     * clear goes through it.
     */
    private NewsDataSource newsDataSource;
    /**
     * Created by the first successful news search and reused afterwards, with later pages appended
     * to it.
     */
    NewsAdapter newsAdapter;
    /**
     * Created on the first history load; its data list is the one written back by
     * updateSearchHistory.
     */
    HistoryAdapter historyAdapter;
    /**
     * Last page requested for news, or the one before it once that page fails. Load-more asks for
     * pageNo + 1, so a value of 0 makes the next load fetch page 1.
     */
    private int pageNo = 1;
    /**
     * Results adapter for app searches, created by the first successful app search and handed each
     * later result list whole.
     */
    private BusinessListAdapter mBusinessListAdapter;

    /**
     * 1 searches news with paging; any other value searches apps in one request with load-more
     * turned off.
     */
    private int searchType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.layout_search_news;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // newsDataSource is only set in doMain, so this skips the release when doMain has not run.
        if (newsDataSource != null) {
            newsDataSource.destroy();
        }
    }

    /**
     * 获取搜索历史记录
     */
    private void getSearchHistory() {
        // Gives the search box focus while the history panel is shown.
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();

        layoutHistory.setVisibility(View.VISIBLE);
        // The panel is shown before the history arrives and hidden again in onSuccess when the
        // list is empty; on failure it stays visible.
        newsDataSource.getSearchHistory(new DataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> histories) {
                // The adapter, click handler, decoration and layout manager are set up only once;
                // later loads only swap the data, so the spacing decoration is never added twice.
                if (historyAdapter == null) {
                    historyAdapter = new HistoryAdapter(histories);
                    // A tapped entry runs a page-1 search and, if it sits past the first position
                    // in the list from this first load, moves to the front; e.g. tapping c in [a,
                    // b, c] gives [c, a, b], which is then saved.
                    historyAdapter.setOnItemClickListener((adapter, view, position) -> {
                        String searchKey = historyAdapter.getItem(position);
                        search(1, searchKey,false);
                        int index = histories.indexOf(searchKey);
                        if (index > 0) {
                            historyAdapter.remove(index);
                            historyAdapter.addData(0, searchKey);
                            newsDataSource.updateSearchHistory(historyAdapter.getData());
                        }
                        InputMethodUtil.hideInputMethod(etSearch);
                    });

                    rvHistory.setAdapter(historyAdapter);
                    rvHistory.addItemDecoration(new SpaceItemDecoration(10));
                    rvHistory.setLayoutManager(new FlowTagLayoutManager());
                } else {
                    historyAdapter.setNewData(histories);
                }
                if (histories.isEmpty()) {
                    layoutHistory.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });

        // Clears the stored history, empties the adapter's own list in place and hides the panel.
        btnDelete.setOnClickListener(v -> {
            newsDataSource.clearSearchHistory();
            historyAdapter.getData().clear();
            layoutHistory.setVisibility(View.GONE);
        });
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        // Read before the other set-up calls, since the hint, the load-more footer and search
        // routing all depend on it.
        searchType = getIntent().getIntExtra("search_type", 1);
        initColor();
        newsDataSource = new NewsDataSource(this);
        initSearchEditText();
        initRefreshLayout();
        getSearchHistory();
    }

    /**
     * The page is passed only to the news path; the app path ignores it.
     */
    private void search(int page, String key, boolean isAuto) {
        if (searchType == 1) {
            searchNewsList(page, key,isAuto);
        } else {
            searchAppsList(key,isAuto);
        }

    }

    private void initSearchEditText() {

        if (searchType == 1) {
            etSearch.setHint("请输入新闻标题");
        } else {
            etSearch.setHint("请输入应用名称");
        }
        // On the keyboard's search action, an empty query shows the history and a toast instead of
        // searching. Otherwise the key is removed and re-inserted at the front of the history, so
        // a repeated key is not added twice, the list is saved and a page-1 search runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = etSearch.getText().toString();
                if (key.isEmpty()) {
                    layoutHistory.setVisibility(View.VISIBLE);
                    stateContentLayout.setVisibility(View.GONE);
                    Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_LONG).show();
                    return true;
                }
                historyAdapter.getData().remove(key);
                historyAdapter.getData().add(0, key);
                historyAdapter.notifyDataSetChanged();
                newsDataSource.updateSearchHistory(historyAdapter.getData());
                search(1, key,false);
            }
            return false;
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box returns to the history view (only when it has entries) and sets
                // pageNo to 0, so a load-more from this state asks for page 1.
                if (s.toString().isEmpty()) {
                    if (historyAdapter != null && historyAdapter.getItemCount() > 0) {
                        layoutHistory.setVisibility(View.VISIBLE);
                    }
                    stateContentLayout.setVisibility(View.GONE);
                    pageNo = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initRefreshLayout() {

        // Pull-to-refresh is off; only the bottom load-more is used, and only for news.
        refreshLayout.setEnableRefresh(false);
        if (searchType == 1) {
            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            refreshLayout.setOnLoadMoreListener(layout -> {
                // Asks for the page after the last one requested, using whatever text is in the
                // box now; e.g. after page 2 succeeds, this asks for page 3.
                search(pageNo + 1, etSearch.getText().toString(),false);
            });
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    private void initColor() {
        AppColorConfig colorConfig = GoctApplication.getInstance().getAppColorConfig();
        // Tints the header with the status bar colour from the app-wide colour config;
        // Color.parseColor throws IllegalArgumentException if that string is not a valid colour.
        searchLayout.setBackgroundColor(Color.parseColor(colorConfig.data.getStatusBrColor()));
    }

    @OnClick(R.id.tvCancel)
    public void cancel() {
        finish();
    }

    private void searchAppsList(String key, boolean isAuto) {
        // App results are not paged, so pageNo is reset to 1 and the loading view shows whenever
        // isAuto is false.
        pageNo = 1;
        // Writes the key back into the box so a history pick appears as the query, with the cursor
        // placed at its end.
        etSearch.setText(key);
        etSearch.setSelection(key.length());
        layoutHistory.setVisibility(View.GONE);
        stateContentLayout.setVisibility(View.VISIBLE);
        if (pageNo == 1 && !isAuto) {
            stateContentLayout.showLoading();
        }
        newsDataSource.searchAppsList(key,
                new DataCallback<GoctBusinessAppInfoModel>() {
                    @Override
                    public void onSuccess(GoctBusinessAppInfoModel dataBean) {

                        List<GoctBusinessAppInfoModel.DataBean> list = dataBean.data;

                        if (mBusinessListAdapter == null) {
                            mBusinessListAdapter = new BusinessListAdapter(list);
                            mBusinessListAdapter.showOrgName(true);
                            rvContent.setAdapter(mBusinessListAdapter);
                            rvContent.setLayoutManager(RVLayoutManagerUtil.getLinearLayout(SearchNewsActivity.this));
                        } else {
                            mBusinessListAdapter.setNewData(list);
                        }

                        refreshLayout.finishRefresh(true);

                        // An empty result has already replaced the adapter data above, so earlier
                        // results are cleared before the empty view shows.
                        if (list.isEmpty()) {

                            stateContentLayout.showEmpty();
                            return;
                        }

                        stateContentLayout.showContent();
                    }

                    @Override
                    public void onFail(String msg) {
                        // Tapping the error view retries the same key as a fresh search.
                        stateContentLayout.showError(view -> view.setOnClickListener(v -> search(1, key, false)));
                    }
                });
    }

    private void searchNewsList(int page, String key, boolean isAuto) {
        pageNo = page;
        etSearch.setText(key);
        etSearch.setSelection(key.length());
        layoutHistory.setVisibility(View.GONE);
        stateContentLayout.setVisibility(View.VISIBLE);
        // The full-screen loading view is only for a first page; later pages show progress in the
        // load-more footer.
        if (page == 1 && !isAuto) {
            stateContentLayout.showLoading();
        }
        newsDataSource.searchNewsList(page, key,
                new DataCallback<GoctIndexInfoListModel.DataBean>() {
                    @Override
                    public void onSuccess(GoctIndexInfoListModel.DataBean dataBean) {

                        List<GoctNewsModel> list = dataBean.getGeneralList();

                        // The adapter is created on the first success with that list; the page
                        // branch below then sets or appends data, so a first page also passes
                        // through setNewData.
                        if (newsAdapter == null) {
                            newsAdapter = new NewsAdapter(list);
                            newsAdapter.setShowChannelName(true);
                            rvContent.setAdapter(newsAdapter);
                            rvContent.setLayoutManager(RVLayoutManagerUtil.getLinearLayout(SearchNewsActivity.this));
                        }

                        // Page 1 replaces the list whether or not it is empty; a later page that
                        // comes back empty marks the footer as having no more data and leaves the
                        // list unchanged.
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                            if (list.isEmpty()) {
                                newsAdapter.setNewData(list);
                                stateContentLayout.showEmpty();
                            } else {
                                newsAdapter.setNewData(list);
                                stateContentLayout.showContent();
                            }

                        } else {
                            if (list.isEmpty()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                newsAdapter.addData(list);
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // The failed page is asked for again: page 1 by tapping the error view, a
                        // later page by the next load-more.
                        pageNo = page - 1;
                        // A page-1 failure fills the screen with a retry view; a later page only
                        // ends the footer animation as failed, keeping loaded items visible.
                        if (page == 1) {
                            stateContentLayout.showError(view -> view.setOnClickListener(v -> search(1, key, false)));
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Starts the screen without the search_type extra, so it opens as a news search.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchNewsActivity.class);
        context.startActivity(intent);
    }
}
