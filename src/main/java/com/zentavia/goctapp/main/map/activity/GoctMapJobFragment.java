/*
 * Builds the job list screen and switches between a login button and a search button depending on
 * login state. The starting state comes from the user id read when the fragment is created;
 * afterwards RxBus events change it, a GoctLoginModel showing search and cover and a
 * "clearLoginUser" string showing the login controls again. Both subscriptions live in one
 * CompositeDisposable that is cleared in onDestroyView before the views are unbound, so no handler
 * touches a released view.
 */
package com.zentavia.goctapp.main.map.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.main.map.datasource.MapJobDataSource;
import com.zentavia.goctapp.main.map.model.GoctMapJobModel;
import com.zentavia.goctapp.util.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class GoctMapJobFragment extends Fragment {

    Unbinder unbinder;
    /**
     * Holds every RxBus subscription so that one clear call in onDestroyView ends them all.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_map_job, container, false);
        // Binding must happen before any bound view is used below.
        unbinder = ButterKnife.bind(this, inflate);
        mapJobDatasource = new MapJobDataSource(getContext());
        // The job list request is sent, but both callbacks leave the screen unchanged.
        mapJobDatasource.getMapJobList(new DataCallback<List<GoctMapJobModel>>() {
            @Override
            public void onFail(String err) {

            }

            @Override
            public void onSuccess(List<GoctMapJobModel> data) {

            }
        });
        textViewNaviTitle.setText("作业列表");
        // The logout event restores the login controls and hides the cover and search button;
        // updates run on the main thread.
        disposables.add(RxBus.get().toFlowable(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            if ("clearLoginUser".equals(s)) {
                frameLayout.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.VISIBLE);
                coverIv.setVisibility(View.GONE);
                searchBtn.setVisibility(View.GONE);
            }
        }));

        // Initial state from the stored user id: a non-empty id counts as logged in.
        if (userId.isEmpty()) {
            btnLogin.setVisibility(View.VISIBLE);
            coverIv.setVisibility(View.GONE);
            searchBtn.setVisibility(View.GONE);
        } else {
            searchBtn.setVisibility(View.VISIBLE);
            // frameLayout holds the login button; the logout handler shows it again.
            frameLayout.setVisibility(View.GONE);
        }
        // Login and search each open their own activity; results come back only through the RxBus
        // events.
        btnLogin.setOnClickListener(v -> {
            GoctLoginActivity.start(getContext());
        });
        searchBtn.setOnClickListener(v -> {
            GoctSearchMapJobActivity.start(getContext());
        });
        // 监听登录流转
        disposables.add(RxBus.get().toFlowable(GoctLoginModel.class).observeOn(AndroidSchedulers.mainThread()).subscribe(goctLoginModel -> {
            userId = goctLoginModel.getId();
            if (btnLogin != null) {
                btnLogin.setVisibility(View.GONE);
                coverIv.setVisibility(View.VISIBLE);
                searchBtn.setVisibility(View.VISIBLE);
            }
        }));
        return inflate;
    }

    private MapJobDataSource mapJobDatasource;
    @BindView(R.id.textView_navi_title)
    TextView textViewNaviTitle;

    @BindView(R.id.button_search)
    ImageView searchBtn;

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    @BindView(R.id.button_login)
    Button btnLogin;

    /**
     * Read once when the fragment instance is created, so it reflects the login state at that
     * moment until a login event replaces it.
     */
    private String userId = UserDataSource.getInstance().getLoginUserId();
    @BindView(R.id.coverIv)
    ImageView coverIv;

    /**
     * Subscriptions are cleared before unbinding so no event handler runs against null views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        unbinder.unbind();
    }
}
