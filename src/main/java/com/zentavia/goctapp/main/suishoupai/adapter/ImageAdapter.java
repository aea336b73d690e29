/*
 * Binds each image URL string to an item_image cell, loading it through GlideApp with the logo as
 * placeholder and full disk caching, and opens ShowImageActivity on tap.
 */
package com.zentavia.goctapp.main.suishoupai.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.suishoupai.activity.ShowImageActivity;
import com.zentavia.goctapp.util.GlideApp;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageAdapter(List<String> list) {
        super(R.layout.item_image, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The tap passes the adapter's complete data list and the position read at click time, so
        // the viewer can page through every image starting from the tapped one.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImageActivity.Companion.start(helper.itemView.getContext(),getData(), helper.getAdapterPosition());
            }
        });
        ImageView imageView = helper.getView(R.id.imageView);
        GlideApp.with(helper.itemView)
                .load(item)
                .placeholder(R.mipmap.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(
                        imageView);
    }
}
