/*
 * Shows saved search keywords as rows that each have a delete icon. A tap on the icon is reported
 * to the owner through DeleteCallBack with the row's position, and the owner removes the data and
 * refreshes the list.
 */
package com.zentavia.goctapp.main.map.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;

import java.util.List;

public class MapJobHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private DeleteCallBack deleteCallBack;

    public MapJobHistoryAdapter(List<String> histories) {
        super(R.layout.item_search_map, histories);
    }

    public void setDeleteCallBack(DeleteCallBack deleteCallBack) {
        this.deleteCallBack = deleteCallBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvHistory, item);
        helper.getView(R.id.ivDelete).setOnClickListener(v -> {
            if (deleteCallBack != null) {
                // The position is read when the icon is tapped, not when the row is bound, so it
                // stays correct after earlier rows have been removed.
                deleteCallBack.onDelete(helper.getAdapterPosition());
            }
        });
    }

    /**
     * Receives the adapter position of the row whose delete icon was tapped.
     */
    public interface DeleteCallBack{
        void onDelete(int position);
    }
}
