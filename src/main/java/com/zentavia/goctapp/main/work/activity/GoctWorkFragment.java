/*
 * Lists the logged-in user's work categories in a pull-to-refresh RecyclerView, or shows a login
 * button when no user id is known. getWorkList fetches a page through WorkDataSource and, for page
 * 1, switches the state layout between loading, content and error. Two RxBus subscriptions keep
 * the screen in step with the login state. A "clearLoginUser" string hides the list and shows the
 * login button, while a GoctLoginModel event stores the new user id and reloads page 1. Both
 * subscriptions are cleared in onDestroyView before the view bindings are released.
 */
package com.zentavia.goctapp.main.work.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arestory.statelayout.StateContentLayout;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.main.work.adapter.WorkCatgAdapter;
import com.zentavia.goctapp.main.work.datasource.WorkDataSource;
import com.zentavia.goctapp.main.work.model.GoctWorkCatgModel;
import com.zentavia.goctapp.util.RVLayoutManagerUtil;
import com.zentavia.goctapp.util.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class GoctWorkFragment extends Fragment {
    @BindView(R.id.textView_navi_title)
    TextView textViewNaviTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvWork)
    RecyclerView rvWork;
    @BindView(R.id.button_login)
    Button btnLogin;
    @BindView(R.id.stateLayout)
    StateContentLayout stateLayout;


    Unbinder unbinder;
    private CompositeDisposable disposables = new CompositeDisposable();
    private WorkDataSource workDataSource;
    private WorkCatgAdapter catgAdapter;

    /**
     * Last page that loaded successfully; load-more asks for pageNo + 1.
     */
    private int pageNo = 1;
    private int pageSize;
    /**
     * Read once when the fragment instance is created; after that only the RxBus events change it.
     */
    private String userId = UserDataSource.getInstance().getLoginUserId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // workDataSource is created in onCreateView, so this relies on the view having been
        // created at least once.
        workDataSource.destroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_work, container, false);
        unbinder = ButterKnife.bind(this, view);

        workDataSource = new WorkDataSource(getActivity());

        textViewNaviTitle.setText("内部工作");
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Load-more is turned off, so in practice only the refresh listener triggers requests.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, whose success replaces the adapter's data.
                getWorkList(userId, 1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                int pageIndex = pageNo + 1;
                getWorkList(userId, pageIndex);
            }
        });
        disposables.add(RxBus.get().toFlowable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // This subscription receives every String posted on the bus; any value other
                    // than "clearLoginUser" is ignored.
                    if ("clearLoginUser".equals(s)) {
                        userId = "";
                        btnLogin.setVisibility(View.VISIBLE);
                        btnLogin.setOnClickListener(view12 -> GoctLoginActivity.start(getContext()));
                        refreshLayout.setVisibility(View.GONE);
                    }
                }));
        // An empty user id means nobody is logged in, so the list is hidden and login is offered
        // instead of requesting data.
        if (userId.isEmpty()) {
            btnLogin.setVisibility(View.VISIBLE);
            btnLogin.setOnClickListener(view1 -> GoctLoginActivity.start(getContext()));
            refreshLayout.setVisibility(View.GONE);
        } else {
            getWorkList(userId, 1);
        }
        disposables.add(RxBus.get().toFlowable(GoctLoginModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(goctLoginModel -> {
                    // A login event reloads page 1 even if the list was hidden, and shows the
                    // loading state first.
                    userId = goctLoginModel.getId();
                    if (stateLayout != null) stateLayout.showLoading();
                    if (btnLogin != null) btnLogin.setVisibility(View.GONE);
                    if (refreshLayout != null) refreshLayout.setVisibility(View.VISIBLE);
                    getWorkList(userId, 1);
                }));
        return view;
    }

    private void getWorkList(String userId, int page) {
        // Only page 1 shows the full-screen loading state; later pages rely on the refresh footer.
        if (page == 1) stateLayout.showLoading();
        workDataSource.getWorkList(userId, page, new DataCallback<List<GoctWorkCatgModel>>() {
            @Override
            public void onSuccess(List<GoctWorkCatgModel> goctWorkCatgModels) {
                // pageNo advances only on success, so a failed load-more asks for the same next
                // page again.
                pageNo = page;
                if (page == 1) {
                    stateLayout.showContent();
                    // The first successful load creates the adapter and the layout manager; later
                    // page-1 loads replace the data in that same adapter.
                    if (catgAdapter == null) {
                        catgAdapter = new WorkCatgAdapter(goctWorkCatgModels);
                        rvWork.setAdapter(catgAdapter);
                        rvWork.setLayoutManager(RVLayoutManagerUtil.getLinearLayout(getActivity()));
                    } else {
                        catgAdapter.setNewData(goctWorkCatgModels);
                    }
                    refreshLayout.finishRefresh(true);
                }

            }

            @Override
            public void onFail(String errorMsg) {
                if (page == 1) {
                    // On page 1 the error view becomes a retry target that repeats the same
                    // request with the same user id and page. Later pages only toast the message.
                    stateLayout.showError(view -> view.setOnClickListener(view1 -> GoctWorkFragment.this.getWorkList(userId, page)));
                    refreshLayout.finishRefresh(false);
                } else {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbind so that no bus event reaches views whose fields have just been
        // nulled.
        disposables.clear();
        unbinder.unbind();
    }
}
