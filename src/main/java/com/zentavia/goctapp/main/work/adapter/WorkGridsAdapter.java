/*
 * Shows each child web app of a work group as a grid cell with an icon and a name. Tapping a cell
 * copies the child's URL, id, name and need-param flag into a fresh GoctBusinessModel. That model
 * is sent to the new business detail activity under "businessModel", inside the "bundle" extra.
 */
package com.zentavia.goctapp.main.work.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.business.activity.GoctNewBusinessDetailActivity;
import com.zentavia.goctapp.main.business.model.GoctBusinessModel;
import com.zentavia.goctapp.main.work.model.GoctWorkListModel;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.GlideApp;

import java.util.List;
import java.util.UUID;

public class WorkGridsAdapter extends BaseQuickAdapter<GoctWorkListModel.DataBean.NotTopDataBean.NotTopChildrenData, BaseViewHolder> {

    public WorkGridsAdapter(List<GoctWorkListModel.DataBean.NotTopDataBean.NotTopChildrenData> data) {
        // The list goes in through setNewData after the super call, not through the super
        // constructor. Both constructors inflate item_workgrids.
        super(R.layout.item_workgrids);
        setNewData(data);
    }

    public WorkGridsAdapter() {
        super(R.layout.item_workgrids);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoctWorkListModel.DataBean.NotTopDataBean.NotTopChildrenData item) {
        ImageView imageView = helper.getView(R.id.imageView_avatar);
        TextView title = helper.getView(R.id.title);
        String url = Constant.WEBAPP_IMAGE_URL_BASE + item.getId();
        // The random UUID signature gives every bind a new cache key, so a cached entry for this
        // URL is never reused and the icon is fetched again on each bind. DiskCacheStrategy.ALL
        // still writes every result to disk.
        GlideApp.with(mContext).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey(UUID.randomUUID().toString())).placeholder(R.mipmap.logo).into(imageView);
        title.setText(item.getWebAppName());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these four fields are copied; every other field of the business model keeps
                // its default.
                GoctBusinessModel businessModel =new GoctBusinessModel();
                businessModel.setWebappUrl(item.getWebAppUrl());
                businessModel.setId(item.getId());
                businessModel.setWebappName(item.getWebAppName());
                businessModel.setNeedParam(item.isNeedParam());
                Intent intent = new Intent(helper.itemView.getContext(), GoctNewBusinessDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("businessModel", businessModel);
                intent.putExtra("bundle", bundle);
                // The activity is started from the view's context, not from mContext.
                helper.itemView.getContext().startActivity(intent);
            }
        });
    }
}
