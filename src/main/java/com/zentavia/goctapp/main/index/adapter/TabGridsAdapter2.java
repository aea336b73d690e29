/*
 * Binds tab entries into grid cells whose width is forced to a value derived from the app screen
 * width. Each cell shows an icon fetched by tab id, the tab name and a rounded background in the
 * configured button color; tapping opens GoctNewBusinessDetailActivity with a GoctBusinessModel
 * built from the tab. Every constructor computes the width and reads the color config once, and
 * convert reuses both for each cell.
 */
package com.zentavia.goctapp.main.index.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.business.activity.GoctNewBusinessDetailActivity;
import com.zentavia.goctapp.main.business.model.GoctBusinessModel;
import com.zentavia.goctapp.main.index.model.GoctIndexQueryTagsModel;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.GlideApp;

import java.util.List;
import java.util.UUID;

public class TabGridsAdapter2 extends BaseQuickAdapter<GoctIndexQueryTagsModel.DataBean.TabList.Tab, BaseViewHolder> {


    /**
     * Cell width in pixels: half the app screen width minus px2dp(75); on a 1080-px screen at
     * density 3.0, px2dp(75) rounds to 25, giving 540 - 25 = 515.
     */
    private int width2Screen;

    private AppColorConfig config;

    public TabGridsAdapter2(int layoutResId) {
        super(layoutResId);
        width2Screen=ScreenUtils.getAppScreenWidth()/2-SizeUtils.px2dp(75);
        config= GoctApplication.getInstance().getAppColorConfig();
    }

    public TabGridsAdapter2(List<GoctIndexQueryTagsModel.DataBean.TabList.Tab> data, int layoutResId) {
        super(layoutResId);
        width2Screen=ScreenUtils.getAppScreenWidth()/2-SizeUtils.px2dp(75);
        // Every constructor sets config and width2Screen; convert uses both for every cell.
        config= GoctApplication.getInstance().getAppColorConfig();
        setNewData(data);

    }
    /**
     * A new drawable per call keeps each cell's background independent; the color string comes
     * from the config and must be parseable by Color.parseColor, which otherwise throws.
     */
    private GradientDrawable getGradientDrawable(){
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(Color.parseColor(config.data.getFunAreaBtnColor()));
        drawable.setCornerRadius(ConvertUtils.dp2px(10));
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    private int screenHalfSize=0;



    public TabGridsAdapter2(List<GoctIndexQueryTagsModel.DataBean.TabList.Tab> data, int screenHalfSize, int layoutResId) {
        super(layoutResId);
        width2Screen=ScreenUtils.getAppScreenWidth()/2-SizeUtils.px2dp(75);
        config= GoctApplication.getInstance().getAppColorConfig();
        setNewData(data);
        this.screenHalfSize = screenHalfSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoctIndexQueryTagsModel.DataBean.TabList.Tab item) {
        // Only the width is overwritten, so the height from the inflated layout stays, and setting
        // the params back makes the view apply the new width.
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        layoutParams.width=width2Screen;
        helper.itemView.setLayoutParams(layoutParams);
        final String webAppId = item.getId();
        // The icon URL is the base constant followed by the tab id.
        final String url = Constant.WEBAPP_IMAGE_URL_BASE + webAppId;
        ImageView imageView = helper.getView(R.id.icon_view);
        GlideApp.with(mContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey( UUID.randomUUID().toString()))
                .placeholder(R.mipmap.logo)
                .into(imageView);


        TextView textView = helper.getView(R.id.tvName);
        String text = item.getWebAppName();
        textView.setText(text);
        helper.itemView.setBackground(getGradientDrawable());
        // Replaced on each bind so a recycled cell opens the tab it now shows; item is final so
        // the anonymous listener can capture it.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoctBusinessModel tempModel = new GoctBusinessModel();
                tempModel.setWebappUrl(item.getWebAppUrl());
                tempModel.setId(item.getId());
                tempModel.setWebappName(item.getWebAppName());
                tempModel.setNeedParam(item.isNeedParam());
                Intent intent = new Intent(mContext, GoctNewBusinessDetailActivity.class);
                Bundle bundle = new Bundle();
                // The receiving activity has to read extra "bundle", then "businessModel" inside
                // it, to recover the model.
                bundle.putSerializable("businessModel", tempModel);
                intent.putExtra("bundle", bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
