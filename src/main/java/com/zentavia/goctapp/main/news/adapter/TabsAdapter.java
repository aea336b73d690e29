/*
 * Draws the channel tab strip: each tab shows its title, and the selected tab is larger, bold and
 * underlined by a line whose colour comes from the app colour configuration. Only the list
 * constructor loads that configuration, and convert reads it just for the selected tab.
 */
package com.zentavia.goctapp.main.news.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.news.model.TabsChildrenModel;

import java.util.List;

public class TabsAdapter extends BaseQuickAdapter<TabsChildrenModel, BaseViewHolder> {
    private AppColorConfig config;

    public TabsAdapter(List<TabsChildrenModel> list) {
        super(R.layout.item_news_tabs);
        this.config=GoctApplication.getInstance().getAppColorConfig();
        setNewData(list);
    }

    public TabsAdapter() {
        super(R.layout.item_news_tabs);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabsChildrenModel item) {
        TextView title = helper.getView(R.id.tabTitle);
        View line=helper.getView(R.id.tabLine);
        title.setText(item.getTitle());
        // Both branches set text size, typeface and line visibility, so a recycled row never keeps
        // the look of the tab it showed before.
        if (item.isSelect()) {
            /**设置字体大小*/
            title.setTextSize(Float.parseFloat("15"));
            /**设置选中加粗*/
            title.setTypeface(Typeface.DEFAULT_BOLD);
            line.setVisibility(View.VISIBLE);
            // The colour string goes through Color.parseColor, so it must be a form that method
            // accepts, such as #RRGGBB.
            line.setBackgroundColor(Color.parseColor(config.data.getHorizontalLineColor()));

        } else {
            /**设置字体大小*/
            title.setTextSize(Float.parseFloat("13"));
            /**设置不加粗*/
            title.setTypeface(Typeface.DEFAULT);
            line.setVisibility(View.INVISIBLE);

        }

    }

}
