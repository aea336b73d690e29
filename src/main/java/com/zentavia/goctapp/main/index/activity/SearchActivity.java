/*
 * A search screen that supplies its layout through BaseActivity's getLayoutId hook and, in doMain,
 * sets a fixed navigation title and shows the back button and back arrow;
 * SearchActivity_ViewBinding fills the three view fields.
 */
package com.zentavia.goctapp.main.index.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;

public class SearchActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.layout_searchactivity;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        textViewNaviTitle.setText("新闻搜索");
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);
    }

    @BindView(R.id.button_back)
    Button buttonBack;
    @BindView(R.id.textView_navi_title)
    TextView textViewNaviTitle;
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
}
