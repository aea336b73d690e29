/*
 * Shows truck search results in the item_map_job row layout. Each row shows container, head
 * number, job type and box type, plus six labelled info fields, and any empty or null value in
 * those fields shows as "--". Tapping a row collects the GIS position of every loaded result and
 * opens the map with that list and the tapped row's head number.
 */
package com.zentavia.goctapp.main.map.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.map.activity.GoctMapActivity;
import com.zentavia.goctapp.main.map.model.GoctTruckModel;
import com.zentavia.goctapp.widget.InfoView;

import java.util.ArrayList;
import java.util.List;

public class MapTruckJobAdapter extends BaseQuickAdapter<GoctTruckModel, BaseViewHolder> {
    public MapTruckJobAdapter(List<GoctTruckModel> data) {
        super(R.layout.item_map_job, data);
    }

    public MapTruckJobAdapter() {
        super(R.layout.item_map_job);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoctTruckModel goctTruckModel) {

        final Context context = baseViewHolder.itemView.getContext();

        baseViewHolder.setText(R.id.tvCtrNo, goctTruckModel.getCntrNo());
        baseViewHolder.setText(R.id.tvHeadNo, goctTruckModel.getHeadNo());
        baseViewHolder.setText(R.id.tvGjobType, "类型：" + goctTruckModel.getGjobType());
        baseViewHolder.setText(R.id.tvPriCode, "箱型：" + goctTruckModel.getPriCode());

        // Each info field is an InfoView whose title and content are set in a chain; the title is
        // a fixed label and the content passes through getInfo.
        getInfoView(baseViewHolder,R.id.infoPos)
                .setTitle("场位：")
                .setContent(getInfo(goctTruckModel.getPosition()));
        getInfoView(baseViewHolder,R.id.infoYequ)
                .setTitle("作业机械：")
                .setContent(getInfo(goctTruckModel.getYequNo()));

        getInfoView(baseViewHolder,R.id.infoBook)
                .setTitle("订舱号：")
                .setContent(getInfo(goctTruckModel.getBookingNo()));

        getInfoView(baseViewHolder,R.id.infoBl)
                .setTitle("提单号：")
                .setContent(getInfo(goctTruckModel.getBlNo()));

        getInfoView(baseViewHolder,R.id.infoGpassDate)
                .setTitle("进闸时间：")
                .setContent(getInfo(goctTruckModel.getGpassGate()));

        getInfoView(baseViewHolder,R.id.infoYard)
                .setTitle("完成时间：")
                .setContent(getInfo(goctTruckModel.getYardTime()));

        baseViewHolder.itemView.setOnClickListener(v -> {
            // The list is built when the row is tapped from the adapter's current data, so it
            // holds one position per loaded result in list order, not only the tapped one.
            ArrayList<String> gisPostions = new ArrayList<>();
            for (GoctTruckModel datum : getData()) {
                gisPostions.add(datum.getGisPosition());
            }
            GoctMapActivity.start(context, gisPostions, goctTruckModel.getHeadNo());
        });

    }

    private String getInfo(String text) {
        // TextUtils.isEmpty is true for both null and "", so either case shows "--" instead of a
        // blank field.
        return TextUtils.isEmpty(text)?"--":text;
    }

    private InfoView getInfoView(BaseViewHolder baseViewHolder, int id) {
        // Casts without a check, so each of these ids must refer to an InfoView in the row layout.
        return ((InfoView) baseViewHolder.getView(id));
    }
}
