/*
 * Shows each top-level work category as a titled section. The title's text colour and background
 * colour come from the app colour config, with rounded corners. Below the title, the category's
 * children go into a nested four-column WorkGridsAdapter grid. When a row is recycled, its
 * existing nested adapter gets the new data instead of being replaced.
 */
package com.zentavia.goctapp.main.work.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.work.model.GoctWorkListModel;
import com.zentavia.goctapp.widget.GridSpaceItemDecoration2;

import java.util.List;

public class WorkListAdapter extends BaseQuickAdapter<GoctWorkListModel.DataBean.NotTopDataBean, BaseViewHolder> {

    /**
     * The colour config is read once, when the adapter is built, so later changes to it are not
     * applied. Color.parseColor throws IllegalArgumentException for a colour string it cannot
     * parse.
     */
    private AppColorConfig config = GoctApplication.getInstance().getAppColorConfig();

    public WorkListAdapter(List<GoctWorkListModel.DataBean.NotTopDataBean> data) {
        super(R.layout.item_worklist);
        setNewData(data);
    }

    private GradientDrawable getGradientDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(config.data.getClassifyBgColor()));
        // The radii array holds x/y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. This makes the top-left and bottom-right corners round at 20dp and
        // leaves the other two square.
        gradientDrawable.setCornerRadii(new float[]{ConvertUtils.dp2px(20), ConvertUtils.dp2px(20), 0, 0, ConvertUtils.dp2px(20), ConvertUtils.dp2px(20), 0, 0});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }

    private void initTabGridsLayout(List<GoctWorkListModel.DataBean.NotTopDataBean.NotTopChildrenData> data, RecyclerView recyclerView) {

        // A recycled row keeps the adapter from its earlier bind, so only the data is swapped.
        // Taking the setup branch again would add another item decoration each time, and the
        // spacing would pile up. The cast relies on this method being the only place that sets an
        // adapter on workGridsLayout.
        if (recyclerView.getAdapter() != null) {
            WorkGridsAdapter gridsAdapter = (WorkGridsAdapter) recyclerView.getAdapter();
            gridsAdapter.setNewData(data);
        }else {
            WorkGridsAdapter gridsAdapter = new WorkGridsAdapter(data);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            recyclerView.addItemDecoration(new GridSpaceItemDecoration2(10, 10, 4));
            recyclerView.setAdapter(gridsAdapter);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GoctWorkListModel.DataBean.NotTopDataBean item) {
        TextView title = helper.getView(R.id.title);
        title.setText(item.getNameCN());
        title.setTextColor(Color.parseColor(config.data.getClassifyFontColor()));
        // A new drawable is built on every bind, so each title gets its own instance.
        title.setBackground(getGradientDrawable());
        RecyclerView recyclerView = helper.getView(R.id.workGridsLayout);
        initTabGridsLayout(item.getData(), recyclerView);
    }
}
