/*
 * Stand-in for youth Banner 1.4 (com.youth.banner), not served on Maven Central (the served 2.x is
 * AndroidX, ViewPager2, with another API): an image banner.
 *
 * start() builds one page per element of setImages with the image loader (createImageView, then
 * displayImage), puts them in a ViewPager, and shows the current page's title (setBannerTitles,
 * same index) and dots, depending on setBannerStyle. Clicking a page calls
 * OnBannerListener.OnBannerClick(position), 0-based. There is no auto-play (nothing is posted
 * repeatedly on the main looper); pages change by swiping or through the ViewPager.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Image banner that builds one page per image in a ViewPager and shows a title and dots; unlike
 * the library's Banner, it has no auto-play and no looping, so swiping stops at the first and last
 * page.
 */
public class Banner extends FrameLayout {

    private final ViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final TextView mTitleView;
    private final LinearLayout mIndicator;
    private final List<View> mPages = new ArrayList<>();

    private int mBannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private ImageLoaderInterface mImageLoader;
    private List<?> mImages = Collections.emptyList();
    private List<String> mTitles = Collections.emptyList();
    private OnBannerListener mListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(8);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setSingleLine(true);
        mBottomBar.addView(mTitleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.addView(mIndicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles = titles == null ? Collections.<String>emptyList() : titles;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImages = imageUrls == null ? Collections.emptyList() : imageUrls;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        mPages.clear();
        mIndicator.removeAllViews();
        Context context = getContext();
        for (int i = 0; i < mImages.size(); i++) {
            View page = mImageLoader != null ? mImageLoader.createImageView(context) : null;
            if (page == null) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page = imageView;
            }
            if (mImageLoader != null) {
                mImageLoader.displayImage(context, mImages.get(i), page);
            }
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            mPages.add(page);

            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        boolean showTitle = mBannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE;
        mTitleView.setVisibility(showTitle ? VISIBLE : GONE);
        mIndicator.setVisibility(mPages.size() > 1 ? VISIBLE : GONE);
        mBottomBar.setBackgroundColor(showTitle ? 0x44000000 : Color.TRANSPARENT);
        // The adapter has exactly one page per image, with none of the extra wrap-around pages the
        // library adds, so the first page cannot be swiped back to the last.
        mViewPager.setAdapter(new PagesAdapter());
        // Nothing is scheduled here, while the library's start() also begins auto-play by default.
        showPage(0);
        return this;
    }

    private void showPage(int position) {
        mTitleView.setText(position < mTitles.size() ? mTitles.get(position) : "");
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private final class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
