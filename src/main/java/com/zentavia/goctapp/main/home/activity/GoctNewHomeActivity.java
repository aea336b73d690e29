/*
 * Runs the five-tab home screen. A ViewPager of five fragments is kept in step with five bottom
 * layouts: tapping a layout moves the pager, and each page change highlights the matching layout.
 * During view setup it fetches a splash ad record. When that record's id differs from the stored
 * one, a handler message starts a Glide download, which is copied into the DCIM folder and
 * recorded in shared preferences. It also stores the last known location in the application
 * object, and initData starts push and map setup.
 */
package com.zentavia.goctapp.main.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivityX;
import com.zentavia.goctapp.common.BasePresenter;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.business.fragment.GoctNewBusinessFragment;
import com.zentavia.goctapp.main.index.fragment.GoctIndexFragment;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.RandomSplashResult;
import com.zentavia.goctapp.main.me.activity.GoctMeFragment;
import com.zentavia.goctapp.main.news.fragment.GoctNewsIndexFragment;
import com.zentavia.goctapp.main.work.fragment.GoctNewWorkFragment;
import com.zentavia.goctapp.util.SharedPreferencesUtil;
import com.zentavia.goctapp.util.UpdaterAppUtils;
import com.zentavia.goctapp.util.WebViewJsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GoctNewHomeActivity extends BaseActivityX implements View.OnClickListener {
    ViewPager mViewPager;
    /**
     * The order set in initFragment is relied on by position in onPageSelected, onClick and
     * onActivityResult: 0 GoctIndexFragment, 1 GoctNewsIndexFragment, 2 GoctNewBusinessFragment, 3
     * GoctNewWorkFragment, 4 GoctMeFragment.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    LinearLayout indexLayout;
    LinearLayout newsLayout;
    LinearLayout ywLayout;
    LinearLayout workLayout;
    LinearLayout myLayout;
    /**
     * Receives the ad message posted from the splash callback.
     */
    private MHandler mMHandler;

    public static void start(Context context) {
        Intent intent = new Intent(context, GoctNewHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.layout_new_home;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        GoctApplication.getInstance().removeUpdates();

    }

    private void initOtherSdk() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        GoctApplication.getInstance().startInitMap();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used on this screen.
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // Created before loadAdImage so that the splash callback finds the handler already set.
        mMHandler = new MHandler();
        loadAdImage();
        // The update check's result is not acted on here, because the no-new-version callback is
        // empty.
        UpdaterAppUtils.update(GoctNewHomeActivity.this, new UpdaterAppUtils.UpdateCallBack() {
            @Override
            public void noNewApp() {

            }
        });
        initLocation();
        initFragment();
        // Page 0 is shown first, and setting the adapter does not fire onPageSelected for it, so
        // its tab is highlighted by hand.
        indexLayout.setSelected(true);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to the superclass; nothing here re-runs initLocation after a grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initData() {
        super.initData();
        initOtherSdk();
    }

    /**
     * Fetches the image at imgUrl into Glide's cache without displaying it. Saving happens only in
     * onResourceReady, so a failed load stores nothing and leaves the saved ad id unchanged.
     */
    private void downloadImagePath2Dis(String id, String imgUrl, String title,
                                       String link) {
        Glide.with(this)
                .downloadOnly()
                .load(imgUrl)
                .listener(
                        new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                        Target<File> target, boolean isFirstResource) {
                                // Returning false keeps Glide's own failure handling. The old id
                                // stays stored, so the same ad is offered again on the next fetch.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(File resource, Object model,
                                                           Target<File> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                saveToAlbum(id, resource.getAbsolutePath(), title, link);
                                // Returning false lets Glide finish its normal delivery to the
                                // preload target after the copy has been made.
                                return false;
                            }
                        })
                .preload();
    }

    /**
     * Copies the cached file to a new DCIM file named content_<current millis>.png, so each save
     * makes a separate file. Preferences are touched only if the copy reports success.
     */
    private void saveToAlbum(String id, String resPath, String title, String link) {
        String directory = PathUtils.getExternalDcimPath();
        File file = new File(directory, "content_" + System.currentTimeMillis() + ".png");
        boolean bool = FileUtils.copy(resPath, file.getAbsolutePath());
        if (bool) {
            // loadAdImage compares against the stored id. Because the id is written only after a
            // successful copy, a failed copy is attempted again later. Each key goes through its
            // own commit, so the four values are written one after another rather than as one
            // unit.
            SharedPreferencesUtil.sharedPreferences().edit().putString("adImageId", id).commit();
            SharedPreferencesUtil.sharedPreferences().edit().putString("adImageUrl", file.getAbsolutePath()).commit();
            SharedPreferencesUtil.sharedPreferences().edit().putString("adImageTitle", title).commit();
            SharedPreferencesUtil.sharedPreferences().edit().putString("adImageLink", link).commit();

            // Asks the media scanner to index the new file so it shows up in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri localUri = Uri.parse("file://" + file.getAbsolutePath());
            intent.setData(localUri);
            sendBroadcast(intent);
        }
    }


    /**
     * Fetches a random splash record. A null record clears the four stored ad keys, and a record
     * with a null id changes nothing. Otherwise its data is posted to mMHandler only when its id
     * differs from the stored one: stored "41" with received "42" posts, while stored "42" with
     * received "42" does not.
     */
    private void loadAdImage() {
        UserDataSource.getInstance().getSplash(new DataCallback<RandomSplashResult>() {
            @Override
            public void onSuccess(RandomSplashResult resultBean) {

                if (resultBean.getRandom() != null) {
                    String id = resultBean.getRandom().getId();
                    String splashImg = resultBean.getRandom().getSplashImg();
                    String title = resultBean.getRandom().getTitle();
                    String splashLink = resultBean.getRandom().getSplashLink();
                    if (id != null) {
                        String adImageId = SharedPreferencesUtil.sharedPreferences().getString("adImageId", "");
                        if (!adImageId.equals(id)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("adImageId", id);
                            bundle.putString("adImageUrl", splashImg);
                            bundle.putString("adImageTitle", title);
                            bundle.putString("adImageLink", splashLink);
                            Message message2 = new Message();
                            message2.what = 1158;
                            message2.setData(bundle);
                            // The download is started from handleMessage, not from inside this
                            // callback.
                            mMHandler.sendMessage(message2);
                        }
                    }


                } else {

                    // Clears the stored ad data when the server returns no record.
                    SharedPreferencesUtil.sharedPreferences().edit().putString("adImageId", "").commit();
                    SharedPreferencesUtil.sharedPreferences().edit().putString("adImageUrl", "").commit();
                    SharedPreferencesUtil.sharedPreferences().edit().putString("adImageTitle", "").commit();
                    SharedPreferencesUtil.sharedPreferences().edit().putString("adImageLink", "").commit();


                }
            }

            @Override
            public void onFail(String error) {
            }

        });
    }

    /**
     * Reads a location once and does not request updates. It tries GPS first, then the network
     * provider. The value passed to the application object can still be null when neither provider
     * has a last fix.
     */
    public void initLocation() {
        //获取地理位置管理器
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        Location location;
        // The toast appears only when neither fine nor coarse permission is granted; either one
        // lets the lookup go ahead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort("请开启定位权限");
        } else {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            GoctApplication.getInstance().setLocation(location);
        }


    }

    @Override
    public void initListener() {
        super.initListener();
        indexLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        ywLayout.setOnClickListener(this);
        workLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
    }

    /**
     * Clears all five tabs so that onPageSelected can then set exactly one.
     */
    private void initDefaultBottomBtn() {
        indexLayout.setSelected(false);
        newsLayout.setSelected(false);
        ywLayout.setSelected(false);
        workLayout.setSelected(false);
        myLayout.setSelected(false);
    }


    private void initFragment() {
        mFragments.add(new GoctIndexFragment());
        mFragments.add(new GoctNewsIndexFragment());
        mFragments.add(new GoctNewBusinessFragment());
        mFragments.add(new GoctNewWorkFragment());
        mFragments.add(new GoctMeFragment());
        // getItem returns the instance stored for each position, and getCount is five once the
        // list above is filled.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public String getPageTitle(int position) {
                // No page titles are supplied.
                return null;
            }
        };
        mViewPager.setAdapter(mAdapter);
        /*
         * 当滑动页改变的的时候 底下标题变色
         */
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A position outside 0 to 4 would leave every tab unselected.
                initDefaultBottomBtn();
                switch (position) {
                    case 0:
                        indexLayout.setSelected(true);
                        break;
                    case 1:
                        newsLayout.setSelected(true);
                        break;
                    case 2:
                        ywLayout.setSelected(true);
                        break;
                    case 3:
                        workLayout.setSelected(true);
                        break;
                    case 4:
                        myLayout.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only moves the pager. The tab highlight changes through onPageSelected when the page
        // actually changes; tapping the current page's tab leaves it highlighted.
        switch (v.getId()) {
            case R.id.index_layout:
                mViewPager.setCurrentItem(0);

                break;
            case R.id.news_layout:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.yw_layout:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.work_layout:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.my_layout:
                mViewPager.setCurrentItem(4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called. Only these two request codes are forwarded to a fragment, and other
        // results are dropped. REQUEST_CODE_SCAN goes to the fragment at index 3 whatever the resultCode. 99
        // goes to index 4 only on RESULT_OK.
        if (requestCode == WebViewJsUtil.REQUEST_CODE_SCAN) {
            ((GoctNewWorkFragment) mFragments.get(3)).onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && requestCode == 99) {
            ((GoctMeFragment) mFragments.get(4)).onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Bound to the looper of the thread that creates it in initView. It reacts only to the message
     * code that loadAdImage sets.
     */
    class MHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1158) {
                Bundle bundle = msg.getData();
                // Missing keys fall back to empty strings.
                String adImageId = bundle.getString("adImageId", "");
                String adImageUrl = bundle.getString("adImageUrl", "");
                String adImageTitle = bundle.getString("adImageTitle", "");
                String adImageLink = bundle.getString("adImageLink", "");
                //强制首页悬浮广告图到相册
                downloadImagePath2Dis(adImageId, adImageUrl, adImageTitle,
                        adImageLink);

            }
        }

    }

    /**
     * The base class's dialog and toast callbacks do nothing on this screen.
     */
    @Override
    public void showDialog() {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void onToast(String message) {

    }

    @Override
    public void showDialogTxt(String content) {
    }

}
