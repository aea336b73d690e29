/*
 * Shows a paged list of posts with pull-to-refresh and load-more, and opens the compose screen
 * from the camera button. getList fetches one page through SuishoupaiDataSource. On success it
 * records the page in pageNo, builds the adapter when the first data arrives, and either replaces
 * the list (page 1) or appends to it. Refresh always asks for page 1 and load-more for pageNo + 1,
 * so pageNo moves only when a request succeeds. An RxBus subscription reloads page 1 whenever a
 * new post model is published, and it is disposed together with the data source in onDestroy.
 */
package com.zentavia.goctapp.main.suishoupai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.arestory.statelayout.StateContentLayout;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.suishoupai.adapter.SuishoupaiAdapter;
import com.zentavia.goctapp.main.suishoupai.datasource.SuishoupaiDataSource;
import com.zentavia.goctapp.main.suishoupai.model.SuishoupaiModel;
import com.zentavia.goctapp.util.RVLayoutManagerUtil;
import com.zentavia.goctapp.util.RxBus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class GoctSuishoupaiListActivity extends BaseActivity {
    @BindView(R.id.button_back)
    Button buttonBack;
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
    @BindView(R.id.button_right)
    Button buttonRight;
    @BindView(R.id.imageView_right)
    ImageView imageRight;
    @BindView(R.id.textView_navi_title)
    TextView textViewNaviTitle;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.rvSuishoupai)
    RecyclerView rvSuishoupai;
    @BindView(R.id.stateLayout)
    StateContentLayout stateContentLayout;

    SuishoupaiAdapter suishoupaiAdapter;
    SuishoupaiDataSource suishoupaiDataSource;

    /**
     * Last page loaded successfully; starts at 1 for the first request.
     */
    private int pageNo = 1;
    private int pageSize;
    private Disposable publishedSubscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, GoctSuishoupaiListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_suishoupai_list;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        textViewNaviTitle.setText("随手拍");

        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);

        imageRight.setVisibility(View.VISIBLE);
        imageRight.setImageResource(R.drawable.ic_photo_camera_white_24dp);
        buttonRight.setVisibility(View.VISIBLE);

        buttonBack.setOnClickListener(v -> finish());
        // The compose screen's successful upload triggers the RxBus reload set up below.
        buttonRight.setOnClickListener(v -> AddSuishoupaiActivity.start(GoctSuishoupaiListActivity.this));

        refreshLayout.setOnRefreshListener(refreshLayout1 -> getList(true, 1));
        refreshLayout.setOnLoadMoreListener(refreshLayout12 -> getList(false, pageNo + 1));

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        suishoupaiDataSource = new SuishoupaiDataSource(this);

        // The initial load shows the loading view and asks for page 1, so the empty and error
        // views apply to it as they do to a refresh.
        stateContentLayout.showLoading();
        getList(false, pageNo);

        // Reload the first page whenever a new post has been published
        publishedSubscription = RxBus.get().toFlowable(SuishoupaiModel.class).subscribe(model -> {
            getList(true, 1);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the subscription stops a post published after destruction from calling getList
        // on this screen.
        publishedSubscription.dispose();
        suishoupaiDataSource.destroy();
    }

    /**
     * Fetches the given page and routes the result by page number: page 1 replaces the list and
     * ends the refresh, while higher pages append or end the load-more.
     */
    private void getList(boolean isRefresh, int page) {
        suishoupaiDataSource.getSuiShoupaiList(page, new DataCallback<List<SuishoupaiModel>>() {
            @Override
            public void onSuccess(List<SuishoupaiModel> suishoupaiModelList) {
                pageNo = page;
                // The adapter is built from the first successful page, so nothing is set on the
                // RecyclerView until data arrives.
                if (suishoupaiAdapter == null) {
                    suishoupaiAdapter = new SuishoupaiAdapter(suishoupaiModelList);
                    rvSuishoupai.setAdapter(suishoupaiAdapter);
                    rvSuishoupai.setLayoutManager(RVLayoutManagerUtil.getLinearLayout(GoctSuishoupaiListActivity.this));
                }
                stateContentLayout.showContent();
                // pageNo now equals page, so this branch covers both a refresh and the initial
                // load.
                if (pageNo == 1) {
                    suishoupaiAdapter.setNewData(suishoupaiModelList);
                    refreshLayout.finishRefresh(true);

                    // showContent ran just above, so an empty first page switches straight to the
                    // empty view with its own message.
                    if (suishoupaiModelList.isEmpty()) {
                        stateContentLayout.showEmpty(new StateContentLayout.ViewCallBack() {
                            @Override
                            public void onView(View view) {
                                ((TextView) view.findViewById(R.id.tvTitle)).setText("你还没有发过动态哦~");
                            }
                        });
                    }
                } else if (suishoupaiModelList.size() > 0) {
                    suishoupaiAdapter.addData(suishoupaiModelList);
                    refreshLayout.finishLoadMore(true);
                } else {
                    // Example: after page 2 succeeds pageNo is 2, so load-more asks for 3. An
                    // empty page 3 still sets pageNo to 3 and marks the footer as having no more
                    // data.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFail(String errMsg) {
                // A failed first page shows the error view; a failed later page only ends the load-more.
                if (page == 1) {
                    stateContentLayout.showError(view -> {
                        view.setOnClickListener(v -> {
                            // Tapping the error view retries page 1 behind the loading view.
                            stateContentLayout.showLoading();
                            getList(false, 1);
                        });
                    });
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }

            }
        });
    }
}
