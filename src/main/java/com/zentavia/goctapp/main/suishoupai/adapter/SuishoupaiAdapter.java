/*
 * Binds each SuishoupaiModel to an item_suishoupai card with title, description, a day and
 * month.year date split out of the creation timestamp, and a nested three-column grid of its
 * pictures. Picture ids become URLs by prefixing Constant.SUISHOUPAI_IMAGE_URL_BASE, and the grid
 * is handed to ImageAdapter, which opens the full-screen viewer.
 */
package com.zentavia.goctapp.main.suishoupai.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.suishoupai.model.PictureVO;
import com.zentavia.goctapp.main.suishoupai.model.SuishoupaiModel;
import com.zentavia.goctapp.network.util.Constant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SuishoupaiAdapter extends BaseQuickAdapter<SuishoupaiModel,BaseViewHolder> {
    public SuishoupaiAdapter(List<SuishoupaiModel> data) {
        super(R.layout.item_suishoupai,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuishoupaiModel item) {
        helper.setText(R.id.textView_title,item.getTitle());
        helper.setText(R.id.textView_content,item.getDescriptor());
        RecyclerView imgRv = helper.getView(R.id.rv_photo);
        List<String> imgList = new ArrayList<>();
        // A null picture list yields an empty grid rather than an error.
        if (item.getPictureVOList() != null) {
            for (PictureVO picVO : item.getPictureVOList()) {
                imgList.add(Constant.SUISHOUPAI_IMAGE_URL_BASE + picVO.getId());
            }
        }

        // createDate must hold epoch milliseconds as a decimal string; Long.parseLong throws
        // NumberFormatException on null or non-numeric text.
        long createTimestamp = Long.parseLong(item.getCreateDate());
        Date date = new Date(createTimestamp);
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);//获取一个Calendar实例
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Day and month are zero-padded to two digits: day 5 shows as "05", and because
        // Calendar.MONTH is zero-based, January's 0 becomes 1 and then "01".
        helper.setText(R.id.textView_day, day >= 10 ? day + "" : "0" + day);
        String monthStr = month >= 10 ?(month+"") : "0"+month;
        helper.setText(R.id.textView_yearmonth, monthStr + "." + year);
        imgRv.setAdapter(new ImageAdapter(imgList));
        imgRv.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 3));
        // Card views are recycled, so the spacing decoration is added only once; without this
        // check each rebind would stack another 10px top offset.
        if (imgRv.getItemDecorationCount() == 0) {
            imgRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = 10;
                    outRect.right = 0;
                }
            });
        }
    }
}
