/*
 * Binds news items to rows of the item_news layout: title, publish date, organisation name, a
 * top-marker icon, an optional channel name and a thumbnail fetched by news id. Tapping a row
 * opens the detail screen for that item's id. The channel-name flag is read on each bind, so
 * changing it affects only rows bound afterwards.
 */
package com.zentavia.goctapp.main.news.adapter;

import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.news.activity.GoctNewsDetailActivity;
import com.zentavia.goctapp.main.news.model.GoctNewsModel;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.GlideApp;
import com.zentavia.goctapp.widget.CustomCircularImageView;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends BaseQuickAdapter<GoctNewsModel, BaseViewHolder> {

    private boolean isShowChannelName = false;

    public NewsAdapter() {
        super(R.layout.item_news);
    }


    public NewsAdapter(List<GoctNewsModel> list) {
        super(R.layout.item_news);
        setNewData(list);
    }

    public void setShowChannelName(boolean showChannelName) {
        isShowChannelName = showChannelName;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoctNewsModel item) {
        // A new formatter is made on every bind; the publish date shows year, month and day only,
        // and any time of day in it is dropped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        helper.setText(R.id.textView_news_title, item.getTitle());
        helper.setText(R.id.textView_news_date, format.format(item.getPublishDate()));
        helper.setText(R.id.mt_title, item.getOrgName());
        // GONE rather than INVISIBLE, so for items not marked top the icon takes no space in the
        // row.
        helper.getView(R.id.topImg).setVisibility(item.getTop() ? View.VISIBLE : View.GONE);
        // When the flag is off the channel view is not touched here at all.
        if (isShowChannelName) {
            helper.setText(R.id.mt_column, item.getChannelName());
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoctNewsDetailActivity.start(helper.itemView.getContext(), item.getId());
            }
        });
        // The image URL is the base constant followed directly by the news id with no separator
        // added; the same string is logged and then loaded.
        Logger.d(Constant.NEWS_IMAGE_URL_BASE + item.getId());
        // Disk caching is off, so each bind fetches the image again unless Glide still holds it in
        // memory; the placeholder shows while loading and the error drawable if the load fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher_round)
                .error(R.drawable.ic_launcher_foreground)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        options.transform(new RoundedCorners(10));
        GlideApp.with(helper.itemView.getContext())
                .load(Constant.NEWS_IMAGE_URL_BASE + item.getId())
                .apply(options)
                .into((CustomCircularImageView) helper.getView(R.id.imageView_news_image));
    }
}
