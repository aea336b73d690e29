/*
 * Shows the child apps of one section as grid cells, each with an icon and a title. Tapping a cell
 * opens GoctNewBusinessDetailActivity. Before it starts, the cell's URL, id, name and parameter
 * flag are copied into a new GoctBusinessModel. That model is passed with the same bundle keys
 * that BusinessAdapter uses, so both detail screens can read it the same way.
 */
package com.zentavia.goctapp.main.business.adapter;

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
import com.zentavia.goctapp.main.business.model.GoctBusinessAppInfoModel;
import com.zentavia.goctapp.main.business.model.GoctBusinessModel;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.GlideApp;

import java.util.List;
import java.util.UUID;

public class BusinessGridsAdapter extends BaseQuickAdapter<GoctBusinessAppInfoModel.DataBean.AppInfoChildrenData, BaseViewHolder> {
    public BusinessGridsAdapter(List<GoctBusinessAppInfoModel.DataBean.AppInfoChildrenData> data) {
        // The data goes in through setNewData after the layout-only super call, rather than as a
        // constructor argument.
        super(R.layout.item_workgrids);
        setNewData(data);
    }

    public BusinessGridsAdapter() {
        super(R.layout.item_workgrids);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoctBusinessAppInfoModel.DataBean.AppInfoChildrenData item) {
        ImageView avatarIv = helper.getView(R.id.imageView_avatar);
        TextView title = helper.getView(R.id.title);
        // The icon URL is the web-app image base with the id appended, so id 42 loads the base
        // followed by "42".
        String userAvatarKey = Constant.WEBAPP_IMAGE_URL_BASE + item.getId();
        GlideApp.with(mContext)
                .load(userAvatarKey)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .placeholder(R.mipmap.logo)
                .into(avatarIv);
        title.setText(item.getWebAppName());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these four fields are copied, so any other field of the detail model is
                // left at its default.
                GoctBusinessModel businessModel = new GoctBusinessModel();
                businessModel.setWebappUrl(item.getWebAppUrl());
                businessModel.setId(item.getId());
                businessModel.setWebappName(item.getWebAppName());
                businessModel.setNeedParam(item.isNeedParam());

                Intent intent = new Intent(helper.itemView.getContext(), GoctNewBusinessDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("businessModel", businessModel);
                intent.putExtra("bundle", bundle);
                helper.itemView.getContext().startActivity(intent);
            }
        });
    }
}
