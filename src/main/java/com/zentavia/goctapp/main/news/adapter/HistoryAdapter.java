/*
 * Shows each stored search-history keyword as one row, putting the string itself into the
 * tvHistory text view of the item_search_news_history layout.
 */
package com.zentavia.goctapp.main.news.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public HistoryAdapter(List<String> list) {
        super(R.layout.item_search_news_history, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tvHistory, item);

    }

}
