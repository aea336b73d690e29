/*
 * Shows the tabs passed in the fragment's arguments as a two-column grid that scrolls vertically.
 * initView reads the list stored under "tabList". The first call builds a TabGridsAdapter and sets
 * up the RecyclerView bound to tabGridsLayout; later calls only hand the new list to that adapter.
 * The fragment passes itself to a TabsPresenter as its TabsView.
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

public class TabsGridsFragment extends BaseFragment<TabsPresenter> implements TabsView, View.OnClickListener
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

    private TabGridsAdapter mTabGridsAdapter;

    @Override
    protected TabsPresenter createPresenter()
    {
        return new TabsPresenter(this);
    }

    @Override
    public void initView(View view)
    {
        super.initView(view);
        // The fragment must be created with arguments holding a List of Tab under "tabList". With
        // no arguments, getArguments() returns null and this line throws; a missing key leaves
        // list null.
        list = (List<GoctIndexQueryTagsModel.DataBean.TabList.Tab>) getArguments().getSerializable("tabList");

        // The adapter field survives later initView calls, so the RecyclerView is set up only on
        // the first one.
        if (null == mTabGridsAdapter)
        {
            int spaceCount = ScreenUtils.getAppScreenWidth() / 2;
            int space = SizeUtils.px2dp(20);
            mTabGridsAdapter = new TabGridsAdapter(list, R.layout.item_tabgrids2);
            tabGridsLayout.setHasFixedSize(true);
            // Span count 2 with vertical orientation gives two columns, so five tabs fill rows of
            // two and the fifth sits alone in row three.
            tabGridsLayout.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
            tabGridsLayout.addItemDecoration(new GridSpaceItemDecoration(15, 0, 2));
            tabGridsLayout.setAdapter(mTabGridsAdapter);
        }
        else
        {
            mTabGridsAdapter.setNewData(list);
        }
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
