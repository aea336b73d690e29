package com.zentavia.goctapp.main.suishoupai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.main.suishoupai.fragment.PictureFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 *
 * Pages through the given pictures, one PictureFragment (zoomable, spinner until loaded, tap to
 * close) per URL, opening on the tapped one. Started with
 * ShowImageActivity.Companion.start(context, urls, position).
 */
public class ShowImageActivity extends BaseActivity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";

    public static final Companion Companion = new Companion();

    @Override
    public int getLayoutId() {
        return R.layout.layout_show_image;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        ArrayList<String> extraUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        final List<String> urls = extraUrls != null ? extraUrls : new ArrayList<String>();
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return PictureFragment.newInstance(urls.get(i));
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        // An out-of-range position (e.g. -1 for a row no longer in the adapter) is clamped by
        // ViewPager to the first or last page.
        viewPager.setCurrentItem(position, false);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * @param urls     全路径的图片地址
         * @param position 首先显示的图片
         */
        public void start(Context context, List<String> urls, int position) {
            Intent intent = new Intent(context, ShowImageActivity.class);
            intent.putStringArrayListExtra(EXTRA_URLS, urls != null ? new ArrayList<>(urls) : new ArrayList<String>());
            intent.putExtra(EXTRA_POSITION, position);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
