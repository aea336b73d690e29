/*
 * Shows each category as a header with its name and an icon built from the category image base URL
 * and the category id. Beneath the header, a three-column grid of that category's web apps is
 * drawn by a nested WorkAdapter, using that adapter's item_business layout.
 */
package com.zentavia.goctapp.main.work.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.work.model.GoctWorkCatgModel;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.GlideApp;
import com.orhanobut.logger.Logger;

import java.util.List;

public class WorkCatgAdapter extends BaseQuickAdapter<GoctWorkCatgModel, BaseViewHolder> {

    public WorkCatgAdapter(List<GoctWorkCatgModel> data) {
        super(R.layout.item_catg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoctWorkCatgModel item) {
        Context context = helper.itemView.getContext();
        helper.setText(R.id.tv_catg, item.getCatgName());
        // Logs the exact icon URL, the same concatenation the next line loads.
        Logger.d("catg url = %s", Constant.CATG_IMAGE_URL_BASE + item.getCatgId());
        GlideApp.with(context).load(Constant.CATG_IMAGE_URL_BASE + item.getCatgId()).placeholder(R.mipmap.logo).into((ImageView) helper.getView(R.id.imageView_icon));
        RecyclerView rvBusiness = helper.getView(R.id.rvBusiness);
        // A new nested adapter and layout manager are created on every bind, including when a
        // recycled row is rebound. This keeps the grid state of one category from carrying over to
        // another.
        rvBusiness.setAdapter(new WorkAdapter(item.getWebappList()));
        rvBusiness.setLayoutManager(new GridLayoutManager(context,3));
    }
}
