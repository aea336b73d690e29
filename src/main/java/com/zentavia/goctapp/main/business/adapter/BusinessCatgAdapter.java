/*
 * Shows each category as a row with its name, an icon and a nested three-column grid of that
 * category's web apps. The icon URL is the category image base joined with the category id. The
 * grid reuses BusinessAdapter, so tapping one of its cells follows that adapter's navigation
 * rules.
 */
package com.zentavia.goctapp.main.business.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.business.model.GoctBusinessCatgModel;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.GlideApp;

import java.util.List;

public class BusinessCatgAdapter extends BaseQuickAdapter<GoctBusinessCatgModel, BaseViewHolder> {

    public BusinessCatgAdapter(List<GoctBusinessCatgModel> data) {
        super(R.layout.item_catg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoctBusinessCatgModel item) {
        Context context = helper.itemView.getContext();
        helper.setText(R.id.tv_catg, item.getCatgName());
        GlideApp.with(context).load(Constant.CATG_IMAGE_URL_BASE + item.getCatgId())
                .placeholder(R.mipmap.logo)
                .into((ImageView) helper.getView(R.id.imageView_icon));

        // Each bind attaches a new BusinessAdapter and GridLayoutManager, so a recycled row always
        // shows the current category's apps, at the cost of rebuilding the inner grid each time.
        RecyclerView rvBusiness = helper.getView(R.id.rvBusiness);
        rvBusiness.setAdapter(new BusinessAdapter(item.getWebappList()));
        rvBusiness.setLayoutManager(new GridLayoutManager(context, 3));
    }
}
