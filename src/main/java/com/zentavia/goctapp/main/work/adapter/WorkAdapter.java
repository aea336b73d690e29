/*
 * Shows each work model as a cell with its name and an icon fetched from the web-app image base
 * URL joined with the model id, with the logo shown until the icon loads. Tapping a cell checks
 * the scheme of the model's URL. A "native" URL opens a built-in screen. Any other URL opens the
 * work detail activity, with the whole model passed as a serializable extra.
 */
package com.zentavia.goctapp.main.work.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.suishoupai.activity.GoctSuishoupaiListActivity;
import com.zentavia.goctapp.main.work.activity.GoctWorkDetailActivity;
import com.zentavia.goctapp.main.work.model.GoctWorkModel;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.GlideApp;

import java.util.List;

public class WorkAdapter extends BaseQuickAdapter<GoctWorkModel, BaseViewHolder> {

    /**
     * This constructor inflates item_business, while the no-argument one inflates item_work.
     * convert looks up the same view ids whichever layout is used, so both layouts need
     * textView_webapp_title and imageView_icon.
     */
    public WorkAdapter(List<GoctWorkModel> data) {
        super(R.layout.item_business, data);
    }

    public WorkAdapter() {
        super(R.layout.item_work);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoctWorkModel item) {
        Context context = helper.itemView.getContext();
        helper.setText(R.id.textView_webapp_title, item.getWebappName());
        GlideApp.with(context).load(Constant.WEBAPP_IMAGE_URL_BASE + item.getId())
                .placeholder(R.mipmap.logo).into((ImageView) helper.getView(R.id.imageView_icon));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String scheme = Uri.parse(item.getWebappUrl()).getScheme();
                if("native".equals(scheme)){
                    if(item.getWebappUrl().contains("suishoupai")){
                        GoctSuishoupaiListActivity.start(context);
                    }

                } else {
                    // The detail activity has to read the "bundle" extra first and then the
                    // "workModel" key inside it.
                    Intent intent = new Intent(context, GoctWorkDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("workModel", item);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }

            }
        });
    }
}
