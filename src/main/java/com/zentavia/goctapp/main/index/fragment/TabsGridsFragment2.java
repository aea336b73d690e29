/*
 * Shows the tabs passed in the fragment's arguments as a two-row grid that scrolls sideways.
 * initView reads the list stored under "tabList" and keeps one TabGridsAdapter2 across calls. On
 * every call it sets the layout manager, the spacing and that adapter on the RecyclerView bound to
 * tabGridsLayout. The fragment passes itself to a TabsPresenter as its TabsView.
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
import com.zentavia.goctapp.main.index.adapter.TabGridsAdapter2;
import com.zentavia.goctapp.main.index.model.GoctIndexQueryTagsModel;
import com.zentavia.goctapp.presenter.TabsPresenter;
import com.zentavia.goctapp.view.TabsView;
import com.zentavia.goctapp.widget.GridSpaceItemDecoration;

import java.util.List;

public class TabsGridsFragment2 extends BaseFragment<TabsPresenter> implements TabsView, View.OnClickListener
{
    @Override
    public void showDialog()
    {

    }

    @Override
    public void hideDialog()
    {

    }

    @BindView(R.id.tabGridsLayout)
    public RecyclerView tabGridsLayout;

    private List<GoctIndexQueryTagsModel.DataBean.TabList.Tab> list;

    private TabGridsAdapter2 mTabGridsAdapter;

    @Override
    protected TabsPresenter createPresenter()
    {
        return new TabsPresenter(this);
    }

    @Override
    public void initView(View view)
    {
        super.initView(view);
        // Needs arguments holding a List of Tab under "tabList". Null arguments make this line
        // throw, and a missing key leaves list null.
        list = (List<GoctIndexQueryTagsModel.DataBean.TabList.Tab>) getArguments().getSerializable("tabList");

        // Only the first call builds the adapter; later calls just hand the new list to the
        // existing adapter. Each new view gets the grid set up with that one adapter.
        if (null == mTabGridsAdapter)
        {
            int spaceCount = ScreenUtils.getAppScreenWidth() / 2;
            int space = SizeUtils.px2dp(20);
            mTabGridsAdapter = new TabGridsAdapter2(list, R.layout.item_tabgrids2);
        }
        else
        {
            mTabGridsAdapter.setNewData(list);
        }
        tabGridsLayout.setHasFixedSize(true);
        // In a horizontal grid the span count counts rows, so tabs fill each column top to bottom.
        // With five tabs, 0 and 1 form the first column, 2 and 3 the second, and 4 starts the
        // third.
        tabGridsLayout.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false));
        tabGridsLayout.addItemDecoration(new GridSpaceItemDecoration(0, 0, 2));
        tabGridsLayout.setAdapter(mTabGridsAdapter);
    }

    @Override
    protected int provideContentViewId()
    {
        return R.layout.layout_tabs_fragment;
    }

    @Override
    protected void loadData()
    {
    }

    @Override
    public void onClick(View v)
    {
    }

}
