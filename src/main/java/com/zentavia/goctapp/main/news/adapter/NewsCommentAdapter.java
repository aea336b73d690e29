/*
 * Binds news comments to rows of the item_news_comment layout, showing the commenter's nickname,
 * the comment text and its creation time to the second.
 */
package com.zentavia.goctapp.main.news.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.news.activity.GoctNewsDetailActivity;
import com.zentavia.goctapp.main.news.model.GoctNewsCommentModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NewsCommentAdapter extends BaseQuickAdapter<GoctNewsCommentModel, BaseViewHolder> {


    public NewsCommentAdapter(List<GoctNewsCommentModel> list) {
        super(R.layout.item_news_comment, list);
    }

    public NewsCommentAdapter() {
        super(R.layout.item_news_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoctNewsCommentModel item) {

        helper.setText(R.id.textView_user, item.getUserNickname());
        helper.setText(R.id.textView_comment, item.getDetailText());
        // Created per bind; the HH pattern gives a 24-hour clock, so a comment made at half past
        // two in the afternoon shows 14:30:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        helper.setText(R.id.textView_time, format.format(item.getCreateDate()));

        // The click handler builds an intent for the detail screen that carries the item's id
        // under the key newsId.
        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(helper.itemView.getContext(), GoctNewsDetailActivity.class);
            intent.putExtra("newsId", item.getId());
        });

    }
}
