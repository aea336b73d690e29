/*
 * Lists business categories for the logged-in user with pull-to-refresh, or shows a login button
 * when no user id is known. The userId field is the shared state: it is read at construction,
 * emptied by a "clearLoginUser" string event and replaced by a GoctLoginModel event from RxBus.
 * Each of these switches the UI between the login button and the refresh list. getBusinessList
 * asks BusinessDataSource for one page and, for page 1, moves the state layout through loading and
 * then content or error, and ends the refresh. Both subscriptions live in one CompositeDisposable
 * that onDestroyView clears before the views are unbound.
 */
package com.zentavia.goctapp.main.business.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arestory.statelayout.StateContentLayout;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.business.adapter.BusinessCatgAdapter;
import com.zentavia.goctapp.main.business.datasource.BusinessDataSource;
import com.zentavia.goctapp.main.business.model.GoctBusinessCatgModel;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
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

public class GoctBusinessFragment extends Fragment {


    /**
     * Assigned by GoctBusinessFragment_ViewBinding during ButterKnife.bind and nulled again on
     * unbind.
     */
    TextView textViewNaviTitle;
    SmartRefreshLayout refreshLayout;
    RecyclerView rvBusiness;
    StateContentLayout stateLayout;
    Button btnLogin;

    Unbinder unbinder;
    /**
     * Cleared rather than disposed in onDestroyView, so the same container accepts new
     * subscriptions when the view is created again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private UserDataSource userDataSource;
    private BusinessDataSource businessDatasource;
    private BusinessCatgAdapter catgAdapter;
    /**
     * The last page loaded successfully, starting at 1; load-more asks for the page after it.
     */
    private int pageNo = 1;
    private int pageSize;


    /**
     * Read once when the fragment is created. An empty string means no user is logged in, and
     * afterwards the login and clearLoginUser events change it.
     */
    private String userId = UserDataSource.getInstance().getLoginUserId();


    public GoctBusinessFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_business, container, false);
        unbinder = ButterKnife.bind(this, view);
        userDataSource = UserDataSource.getInstance();
        businessDatasource = new BusinessDataSource(getActivity());

        textViewNaviTitle.setText("业务查询与办理");
        refreshLayout.setRefreshHeader(new ClassicsHeader(this.getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this.getContext()));
        // Load-more is switched off here, so the load-more listener below stays idle unless
        // something turns it back on.
        refreshLayout.setEnableLoadMore(false);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always reloads page 1 with the userId held at the moment of the pull.
                getBusinessList(userId, 1);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After page 2 has loaded, pageNo is 2 and this requests page 3.
                getBusinessList(userId, pageNo + 1);
            }
        });

        //清除登录状态
        disposables.add(RxBus.get().toFlowable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    // Clearing the login empties userId and swaps the UI to the login button.
                    if ("clearLoginUser".equals(msg)) {
                        userId = "";
                        btnLogin.setVisibility(View.VISIBLE);
                        btnLogin.setOnClickListener(v -> {
                            GoctLoginActivity.start(this.getContext());
                        });
                        refreshLayout.setVisibility(View.GONE);
                    }
                }));


        // With no logged-in user, the list is hidden and nothing is requested until a login event
        // arrives.
        if (userId.isEmpty()) {
            btnLogin.setVisibility(View.VISIBLE);
            btnLogin.setOnClickListener(v -> {
                GoctLoginActivity.start(this.getContext());
            });
            refreshLayout.setVisibility(View.GONE);
        } else {
            getBusinessList(userId, 1);
        }

        //注册事件，监听登录结果，切换UI
        disposables.add(RxBus.get()
                .toFlowable(GoctLoginModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    // The view fields are null-checked here before being shown or hidden;
                    // getBusinessList then reloads page 1 for the new id.
                    userId = msg.getId();
                    if (stateLayout != null) {
                        stateLayout.showLoading();
                    }
                    if (btnLogin != null) {
                        btnLogin.setVisibility(View.GONE);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    getBusinessList(userId, 1);
                }));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are cleared before unbind, so no later event handler runs against views
        // that are about to be nulled.
        disposables.clear();
        unbinder.unbind();
    }

    /**
     * The userId parameter shadows the field, so a retry from the error view reuses the id of the
     * original request.
     */
    private void getBusinessList(String userId, int page) {

        if (page == 1) {
            if (stateLayout != null) {
                stateLayout.showLoading();
            }
        }
        businessDatasource.getBusinessList(userId, page, new DataCallback<List<GoctBusinessCatgModel>>() {
            @Override
            public void onSuccess(List<GoctBusinessCatgModel> data) {
                // pageNo changes only on success, so a failed load-more leaves it as it was and
                // the next attempt asks for the same page again.
                pageNo = page;
                if (page == 1) {
                    stateLayout.showContent();
                    // The adapter and layout manager are set once; later page-1 loads swap the
                    // data through setNewData.
                    if (catgAdapter == null) {
                        catgAdapter = new BusinessCatgAdapter(data);
                        rvBusiness.setAdapter(catgAdapter);
                        rvBusiness.setLayoutManager(RVLayoutManagerUtil.getLinearLayout(getActivity()));
                    } else {
                        catgAdapter.setNewData(data);
                    }
                    refreshLayout.finishRefresh(true);
                }

            }

            @Override
            public void onFail(String msg) {
                if (page == 1) {
                    if (stateLayout != null) {
                        // Tapping the error view retries the same page with the same userId.
                        stateLayout.showError(view -> view.setOnClickListener(v -> getBusinessList(userId, page)));
                        refreshLayout.finishRefresh(false);
                    }
                } else {
                    // Failures on pages after the first keep the current list and only show a
                    // toast.
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
