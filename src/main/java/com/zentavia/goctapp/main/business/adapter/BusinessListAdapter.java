/*
 * Shows app sections as rows, each with a title, an optional organisation name and a nested
 * four-column grid of its child apps. The grid is built with BusinessGridsAdapter, which handles
 * the taps on the child apps. The showOrgName flag is shared by all rows and is read each time a
 * row binds.
 */
package com.zentavia.goctapp.main.business.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.business.model.GoctBusinessAppInfoModel;
import com.zentavia.goctapp.widget.GridSpaceItemDecoration2;

import java.util.List;

public class BusinessListAdapter extends BaseQuickAdapter<GoctBusinessAppInfoModel.DataBean, BaseViewHolder> {

    private boolean isShowOrgName = false;

    public BusinessListAdapter(List<GoctBusinessAppInfoModel.DataBean> data) {
        super(R.layout.item_businessslist);
        setNewData(data);
    }


    /**
     * Takes effect only for rows bound after the call; rows already on screen keep their text
     * until they bind again.
     */
    public void showOrgName(boolean state) {
        isShowOrgName = state;
    }


    private void initTabGridsLayout(List<GoctBusinessAppInfoModel.DataBean.AppInfoChildrenData> data, RecyclerView gridsLayout) {
        // A recycled row already has its grid set up, so only the data is swapped; this assumes
        // its adapter is a BusinessGridsAdapter.
        if (gridsLayout.getAdapter() != null) {
            // 已经初始化过了
            ((BusinessGridsAdapter) gridsLayout.getAdapter()).setNewData(data);
        } else {
            BusinessGridsAdapter workGridsAdapter = new BusinessGridsAdapter(data);
            gridsLayout.setHasFixedSize(true);
            gridsLayout.setLayoutManager(new GridLayoutManager(mContext, 4));
            // Item decorations add up on each call, so this setup runs only on the first bind of a
            // row's grid, which keeps the spacing from growing.
            gridsLayout.addItemDecoration(new GridSpaceItemDecoration2(10, 10, 4));
            gridsLayout.setAdapter(workGridsAdapter);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GoctBusinessAppInfoModel.DataBean item) {
        helper.setText(R.id.title, item.getNameCN());
        if (isShowOrgName) {
            // When the flag is false this text is never set, so the column keeps whatever the
            // layout or an earlier bind put there.
            helper.setText(R.id.tv_column, item.getOrgName());
        }
        RecyclerView workGridsLayout = helper.getView(R.id.workGridsLayout);
        initTabGridsLayout(item.data, workGridsLayout);

    }
}
