/*
 * Shows one tab-grid page of the home screen pager. initView reads the tab list that
 * GoctIndexFragment put in the arguments under "tabList" and shows it in a four-column vertical
 * grid through TabGridsAdapter. The page makes no requests of its own.
 */
package com.zentavia.goctapp.main.index.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseFragment;
import com.zentavia.goctapp.main.index.adapter.TabGridsAdapter;
import com.zentavia.goctapp.main.index.model.GoctIndexQueryTagsModel;
import com.zentavia.goctapp.presenter.TabsPresenter;
import com.zentavia.goctapp.view.TabsView;
import com.zentavia.goctapp.widget.GridSpaceItemDecoration;

import java.util.List;

public class TabsFragment extends BaseFragment<TabsPresenter> implements TabsView,View.OnClickListener{
    /**
     * The binder assigns this from the layout before initView uses it.
     */
    @BindView(R.id.tabGridsLayout)
    public RecyclerView tabGridsLayout;

    private TabGridsAdapter mTabGridsAdapter;

    /**
     * The tabs for this page, as read from the arguments on each initView.
     */
    private List<GoctIndexQueryTagsModel.DataBean.TabList.Tab> list;


    @Override
    protected TabsPresenter createPresenter() {
        return new TabsPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.layout_tabs_fragment;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Requires arguments holding "tabList"; the unchecked cast assumes the stored value is a
        // list of Tab, as GoctIndexFragment puts there.
        list = (List<GoctIndexQueryTagsModel.DataBean.TabList.Tab>) getArguments().getSerializable("tabList");
        // The adapter is built once. On later calls the same adapter only receives the new list;
        // each new view gets the grid set up with that one adapter.
        if(mTabGridsAdapter == null){
            int appWidth = ScreenUtils.getAppScreenWidth();
            int mSpan = appWidth / 2;
            int padding = SizeUtils.px2dp(20);
            mTabGridsAdapter = new TabGridsAdapter(list,R.layout.item_tabgrids);
        }else{
            mTabGridsAdapter.setNewData(list);
        }
        tabGridsLayout.setHasFixedSize(true);
        // Four columns, vertical, not reversed.
        tabGridsLayout.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        tabGridsLayout.addItemDecoration(new GridSpaceItemDecoration(15,  0,  4));
        // The RecyclerView may be new on each initView, so the layout manager, decoration and
        // adapter are set again every time.
        tabGridsLayout.setAdapter(mTabGridsAdapter);

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void showDialog() {

    }


}
