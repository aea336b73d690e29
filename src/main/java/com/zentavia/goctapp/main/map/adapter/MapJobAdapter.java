/*
 * Lists job models using the item_map_job row layout. It binds no text into the row; its only
 * effect is a click listener that opens the map screen for the job in that row.
 */
package com.zentavia.goctapp.main.map.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.map.activity.GoctMapActivity;
import com.zentavia.goctapp.main.map.model.GoctMapJobModel;

import java.util.List;

public class MapJobAdapter extends BaseQuickAdapter<GoctMapJobModel, BaseViewHolder> {
    public MapJobAdapter(List<GoctMapJobModel> data) {
        super(R.layout.item_map_job, data);
    }

    public MapJobAdapter() {
        super(R.layout.item_map_job);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoctMapJobModel goctMapJob) {

        // The row's context is taken from the item view so the click listener can start the map
        // screen.
        final Context context = baseViewHolder.itemView.getContext();

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoctMapActivity.start(context, goctMapJob);
            }
        });

    }
}
