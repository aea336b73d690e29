/*
 * Shows each business web app as a grid cell with its name and an icon, and opens a detail screen
 * when the cell is tapped. The icon URL is the web-app image base joined with the item id, and the
 * app logo shows as a placeholder while it loads. On a tap the app's URL scheme decides the
 * outcome: native addresses do nothing here, and any other address starts
 * GoctBusinessDetailActivity. That activity receives the whole model inside a bundle stored under
 * the key "bundle".
 */
package com.zentavia.goctapp.main.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.business.activity.GoctBusinessDetailActivity;
import com.zentavia.goctapp.main.business.model.GoctBusinessModel;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.GlideApp;

import java.util.List;

public class BusinessAdapter extends BaseQuickAdapter<GoctBusinessModel, BaseViewHolder> {
    public BusinessAdapter(List<GoctBusinessModel> data) {
        super(R.layout.item_business, data);
    }

    /**
     * Creates the adapter with no rows, so data must be supplied later through the base adapter.
     */
    public BusinessAdapter() {
        super(R.layout.item_business);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoctBusinessModel item) {
        // Declared final so the click listener below can use the same context to start the
        // activity.
        final Context context = helper.itemView.getContext();
        helper.setText(R.id.textView_webapp_title, item.getWebappName());
        GlideApp.with(context).load(Constant.WEBAPP_IMAGE_URL_BASE + item.getId())
                .placeholder(R.mipmap.logo)
                .into((ImageView) helper.getView(R.id.imageView_icon));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String scheme = Uri.parse(item.getWebappUrl()).getScheme();
                if ("native".equals(scheme)) {
                    // native 协议的地址在这里不做处理
                    return;
                }else {
                    // 其他，通过对接方提供的 url 地址加载网页
                    Intent intent = new Intent(context, GoctBusinessDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The model travels serialized under "businessModel", so GoctBusinessModel
                    // must stay Serializable or the put cannot accept it.
                    bundle.putSerializable("businessModel", item);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }
            }
        });
    }
}
