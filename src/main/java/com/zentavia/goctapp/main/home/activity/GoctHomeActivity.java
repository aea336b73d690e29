/*
 * Hosts a bottom-tab home screen that shows one of five fragments at a time in
 * R.id.fragment_layout_home and styles the status bar for the chosen tab. doMain starts the
 * location service (asking for location permission first where needed), uploads the location log
 * and wires the tab listener. It then either recovers fragments by tag after recreation or shows
 * the news tab. The work tab's visibility follows the logged-in user's employee flag, both at
 * start and whenever a GoctLoginModel arrives on RxBus. Two back presses within two seconds close
 * the activity.
 */
package com.zentavia.goctapp.main.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.blankj.utilcode.util.ToastUtils;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.main.business.activity.GoctBusinessFragment;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.main.map.activity.GoctMapJobFragment;
import com.zentavia.goctapp.main.map.service.NativeLocationService;
import com.zentavia.goctapp.main.me.activity.GoctMeFragment;
import com.zentavia.goctapp.main.news.fragment.GoctNewsIndexFragment;
import com.zentavia.goctapp.main.work.activity.GoctWorkFragment;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.RxBus;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

public class GoctHomeActivity extends BaseActivity {


    @BindView(R.id.goct_tab)
    BottomNavigationView goctTab;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Holds the fragment now shown; switchFragment hides it before showing the next one and then
     * replaces it.
     */
    private Fragment currentFragment;
    /**
     * Holds the title of the last chosen tab. onSaveInstanceState saves it, and doMain reads it
     * back as a fragment tag after recreation.
     */
    private String selectedFragmentTitle;
    /**
     * Each tab fragment is created on first selection, or recovered by tag after recreation, and
     * then reused, so its view and state survive tab switches.
     */
    private GoctNewsIndexFragment newsFragment;
    private GoctWorkFragment workFragment;
    private GoctBusinessFragment businessFragment;
    private GoctMeFragment meFragment;
    private GoctMapJobFragment mapJobFragment;
    /**
     * Holds the RxBus subscription made in doMain; onDestroy clears it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The item title becomes the fragment tag. It must equal the matching R.string.tab_* text, or
     * doMain cannot find the restored fragment by tag. The Me tab uses a white bar with dark
     * icons; the other tabs use colorPrimary with light icons.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // The title is set before switching so that the same string serves as the fragment's
            // tag when the fragment is first added.
            selectedFragmentTitle = item.getTitle().toString();
            // The icons are reset to light first; only the Me branch turns dark icons back on,
            // after its switch.
            setDarkStatusIcon(false);
            switch (item.getItemId()) {
                case R.id.tab_news:
                    if (newsFragment == null) {
                        newsFragment = new GoctNewsIndexFragment();
                    }
                    switchFragment(newsFragment, selectedFragmentTitle);
                    StateAppBar.setStatusBarColor(GoctHomeActivity.this, ContextCompat.getColor(GoctHomeActivity.this, R.color.colorPrimary));
                    return true;
                case R.id.tab_map:
                    if (mapJobFragment == null) {
                        mapJobFragment = new GoctMapJobFragment();
                    }
                    switchFragment(mapJobFragment, selectedFragmentTitle);
                    StateAppBar.setStatusBarColor(GoctHomeActivity.this, ContextCompat.getColor(GoctHomeActivity.this, R.color.colorPrimary));
                    return true;
                case R.id.tab_work:
                    if (workFragment == null) {
                        workFragment = new GoctWorkFragment();
                    }
                    UserDataSource.getInstance().getLoginUserToken();
                    switchFragment(workFragment, selectedFragmentTitle);
                    StateAppBar.setStatusBarColor(GoctHomeActivity.this, ContextCompat.getColor(GoctHomeActivity.this, R.color.colorPrimary));
                    return true;
                case R.id.tab_business:
                    if (businessFragment == null) {
                        businessFragment = new GoctBusinessFragment();
                    }
                    UserDataSource.getInstance().getLoginUserToken();
                    switchFragment(businessFragment, selectedFragmentTitle);
                    StateAppBar.setStatusBarColor(GoctHomeActivity.this, ContextCompat.getColor(GoctHomeActivity.this, R.color.colorPrimary));
                    return true;
                case R.id.tab_me:
                    if (meFragment == null) {
                        meFragment = new GoctMeFragment();
                        // The exit callback is attached only on this creation path. The restore
                        // path in doMain assigns meFragment without setting it.
                        meFragment.setExitUserCallback(new GoctMeFragment.ExitUserCallback() {
                            @Override
                            public void onExit() {
                                // Logging out hides the work tab, matching the start-up rule for a
                                // user with no id.
                                goctTab.getMenu().findItem(R.id.tab_work).setVisible(false);
                            }
                        });

                    }
                    UserDataSource.getInstance().getLoginUserToken();
                    switchFragment(meFragment, selectedFragmentTitle);
                    StateAppBar.setStatusBarColor(GoctHomeActivity.this, ContextCompat.getColor(GoctHomeActivity.this, R.color.white));
                    setDarkStatusIcon(true);
                    return true;
            }
            // Returning false for an unknown item id tells the navigation view not to mark that
            // item as selected.
            return false;
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.layout_home;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // doMain reads the "selectedTab" key back and uses it to find the visible fragment by tag.
        outState.putString("selectedTab", selectedFragmentTitle);
    }

    /**
     * Only on API 23 and above, this sets or clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which makes
     * the status icons dark for the white Me bar. Using OR and AND-NOT keeps every other flag in
     * the visibility mask. Earlier versions are left unchanged.
     */
    protected void setDarkStatusIcon(boolean dark) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (dark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 is the location request made in doMain. Only the first result is checked,
        // which is coarse location given the order of the requested array.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startService(new Intent(GoctHomeActivity.this, NativeLocationService.class));
            } else {
                ToastUtils.showShort("拒绝了开启定位权限");
            }
        }
    }

    /**
     * Any exception from building or uploading the log file is printed and not rethrown, so doMain
     * carries on with the tab setup.
     */
    private void uploadSaveLog() {
        try {
            File logFile = new File(Constant.LOG_PATH, "android_location.log");
            UserDataSource.getInstance().uploadSaveLog(logFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doMain(Bundle savedInstanceState) {

        // Before API 23, permissions are granted at install time, so the service starts directly.
        // From API 23 it starts here only if both location permissions are already held; otherwise
        // onRequestPermissionsResult starts it after the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check_coarse_location_result = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int check_fineLocation_result = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (check_fineLocation_result != PackageManager.PERMISSION_GRANTED || check_coarse_location_result != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                startService(new Intent(GoctHomeActivity.this, NativeLocationService.class));
            }
        } else {
            startService(new Intent(GoctHomeActivity.this, NativeLocationService.class));
        }
        // This runs on every doMain, including after recreation.
        uploadSaveLog();

        goctTab.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // After recreation, the FragmentManager has already re-added the old fragments. They are
        // looked up by their tags, because creating new ones would stack duplicates in the
        // container.
        if (savedInstanceState != null) {
            // 查找已存在的Fragment
            newsFragment = (GoctNewsIndexFragment) fragmentManager.findFragmentByTag(getString(R.string.tab_news));
            businessFragment = (GoctBusinessFragment) fragmentManager.findFragmentByTag(getString(R.string.tab_business));
            mapJobFragment = (GoctMapJobFragment) fragmentManager.findFragmentByTag(getString(R.string.tab_map));
            workFragment = (GoctWorkFragment) fragmentManager.findFragmentByTag(getString(R.string.tab_work));
            meFragment = (GoctMeFragment) fragmentManager.findFragmentByTag(getString(R.string.tab_me));
            String cachedFragmentTitle = savedInstanceState.getString("selectedTab");
            // Only the Me tab needs its white bar and dark icons restored; no status-bar call is
            // made here for the other tabs.
            if (getString(R.string.tab_me).equals(cachedFragmentTitle)) {
                StateAppBar.setStatusBarColor(GoctHomeActivity.this, ContextCompat.getColor(GoctHomeActivity.this, R.color.white));
                setDarkStatusIcon(true);
            }
            // For example, a saved news title finds newsFragment, while a title with no matching
            // fragment finds nothing and falls back to the news tab.
            this.currentFragment = fragmentManager.findFragmentByTag(cachedFragmentTitle);
            if (this.currentFragment != null) {
                this.selectedFragmentTitle = cachedFragmentTitle;
                // Here currentFragment is already the target, so the transaction hides and then
                // shows the same fragment, which leaves it visible.
                switchFragment(this.currentFragment, cachedFragmentTitle);
            } else {
                this.selectedFragmentTitle = getString(R.string.tab_news);
                this.currentFragment = newsFragment;
                switchFragment(this.currentFragment, getString(R.string.tab_news));
            }
        } else {
            this.selectedFragmentTitle = getString(R.string.tab_news);
            if (newsFragment == null) {
                newsFragment = new GoctNewsIndexFragment();
            }
            switchFragment(newsFragment, this.selectedFragmentTitle);
        }
        // An empty user id hides the work tab; for a logged-in user, the tab shows only when the
        // user is an employee.
        if (TextUtils.isEmpty(UserDataSource.getInstance().getLoginUserId())) {
            goctTab.getMenu().findItem(R.id.tab_work).setVisible(false);
        } else {
            // 非员工身份隐藏工作Tab
            if (goctTab != null) {
                goctTab.getMenu().findItem(R.id.tab_work).setVisible(UserDataSource.getInstance().getLoginUser().isEmployee());
            }
        }

        // Each GoctLoginModel posted on RxBus re-evaluates the work tab. observeOn moves the work
        // to the main thread, because the menu must be changed on the UI thread.
        disposables.add(RxBus.get().toFlowable(GoctLoginModel.class).observeOn(AndroidSchedulers.mainThread()).subscribe(goctLoginModel -> {
            if (goctTab != null) {
                goctTab.getMenu().findItem(R.id.tab_work).setVisible(goctLoginModel.isEmployee());
            }
        }));
        // The phone-state permission is requested on every doMain, and the result only decides
        // whether a toast is shown.
        RxPermissions rxPermissions = new RxPermissions(GoctHomeActivity.this);
        rxPermissions.requestEachCombined(Manifest.permission.READ_PHONE_STATE).subscribe(
                permission -> {
                    if (!permission.granted) {
                        Toast.makeText(GoctHomeActivity.this, "可在设置中允许", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the disposables disposes the RxBus subscription, so the listener no longer
        // touches goctTab after the activity is destroyed.
        disposables.clear();
    }

    /**
     * Adds the fragment under the tag title the first time, and after that only hides and shows
     * it. Fragments are never removed, so each keeps its view. currentFragment is updated before
     * the commit, which the FragmentManager runs later rather than immediately.
     */
    private void switchFragment(@NonNull Fragment mFragment, String title) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mFragment.isAdded()) {
            if (this.currentFragment != null) {
                transaction.hide(this.currentFragment).show(mFragment);
            } else {
                transaction.show(mFragment);
            }
        } else {
            // doMain's findFragmentByTag relies on the tag set here after recreation.
            transaction.add(R.id.fragment_layout_home, mFragment, title);
            if (this.currentFragment != null) {
                transaction.hide(this.currentFragment);
            }
            transaction.show(mFragment);
        }
        this.currentFragment = mFragment;
        transaction.commit();
    }

    /**
     * Holds the time of the last back press that showed the hint; 0 means there has been none yet.
     */
    private long duration = 0;

    @Override
    public void onBackPressed() {
        // For example, presses at 5000 and 6500 ms differ by 1500, which is under 2000, so the
        // second press finishes the activity. A press at 7500 instead shows the hint again and
        // restarts the window.
        if (System.currentTimeMillis() - duration < 2000) {
            finish();
        } else {
            Toast.makeText(this, "再点击返回，退出当前页面", Toast.LENGTH_SHORT).show();
            duration = System.currentTimeMillis();
        }
    }

    /**
     * Passes no extras, so a fresh launch opens on the news tab.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GoctHomeActivity.class);
        context.startActivity(intent);
    }
}
