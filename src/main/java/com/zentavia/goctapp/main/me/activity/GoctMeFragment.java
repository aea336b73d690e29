/*
 * Shows the "me" tab: the user's avatar, name and points, plus actions for sign-in, profile,
 * password change, complaints, account write-off, logout, mall and static pages. getUserInfo is
 * the hub. It reads the login user id from UserDataSource and either resets the view to a
 * logged-out state or fetches the user's info into userInfoModel, which password change and logout
 * branch on. It runs on view creation, after sign-in, after logout, on result code 99, and
 * whenever RxBus posts a GoctLoginModel or GoctUserInfoModel. Those RxBus subscriptions live in
 * disposables and are cleared in onDestroyView.
 */
package com.zentavia.goctapp.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.CommonWebActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.complaint.activity.GoctAddComplaintActivity;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.activity.GoctWriteOffActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.main.login.model.SysConfig;
import com.zentavia.goctapp.main.me.model.GoctUserInfoModel;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.GlideApp;
import com.zentavia.goctapp.util.RxBus;
import com.zentavia.goctapp.util.UpdaterAppUtils;
import com.orhanobut.logger.Logger;
import com.zhihu.matisse.Matisse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class GoctMeFragment extends Fragment {


    @BindView(R.id.imageView_avatar)
    ImageView imageViewAvatar;
    @BindView(R.id.textView_username)
    TextView textViewUsername;
    @BindView(R.id.textView_sign)
    TextView textViewSign;
    @BindView(R.id.button_mall)
    TextView btnMall;
    @BindView(R.id.button_wf)
    TextView btnWf;
    @BindView(R.id.button_logout)
    Button btnLogout;
    Unbinder unbinder;
    /**
     * Holds the RxBus subscriptions made in onCreateView so onDestroyView can cancel them
     * together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Matched in onActivityResult to read the Matisse picker's selected image URIs.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    private List<Uri> imageSelected;
    /**
     * Null while logged out or until a fetch succeeds; logout and password change treat null as
     * not logged in.
     */
    private GoctUserInfoModel userInfoModel;
    private UserDataSource userDataSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_me, container, false);
        unbinder = ButterKnife.bind(this, view);
        userDataSource = UserDataSource.getInstance();
        // Must run after ButterKnife.bind, because getUserInfo writes to the bound views straight
        // away.
        getUserInfo();
        getAppConfig();
        disposables.add(RxBus.get()
                .toFlowable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Only the "clearLoginUser" string is acted on; the null check guards a view
                    // that may already be unbound.
                    if ("clearLoginUser".equals(s)) {
                        if (textViewUsername != null) {
                            textViewUsername.setText("点击登录");

                        }
                    }

                }));
        disposables.add(RxBus.get()
                .toFlowable(GoctLoginModel.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(goctLoginModel -> {
                    // A login event shows a loading label first, then refetches the new user's
                    // info.
                    if (textViewUsername != null) {
                        textViewUsername.setText("正在获取用户信息");
                    }
                    getUserInfo();
                }));

        // Any posted GoctUserInfoModel triggers a fresh fetch; the posted object itself is not
        // used.
        disposables.add(RxBus.get().toFlowable(GoctUserInfoModel.class).observeOn(AndroidSchedulers.mainThread()).subscribe(goctUserInfoModel -> {
            getUserInfo();
        }));
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            imageSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + imageSelected);
        } else if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            getUserInfo();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the current subscriptions but leaves the container usable, so a
        // recreated view can add new ones to the same instance.
        disposables.clear();
    }


    @OnClick(R.id.button_wf)
    public void onButtonWfClicked() {
        // Here the logged-in test compares the id with the empty string. The dialog must be
        // confirmed before the write-off screen opens for a result with the login user name.
        if ("".equals(userDataSource.getLoginUserId())) {
            Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle("确定注销当前账号？该账号将被彻底删除，无法再登录访问。")
                    .setPositiveButton("确定", (d, i) -> {
                        GoctWriteOffActivity.startActivityResult(getActivity(), userDataSource.getLoginUserName());
                    })
                    .setNegativeButton("取消", (d, i) -> d.dismiss()).show();
        }
    }

    @OnClick(R.id.button_about)
    public void onButtonAboutClicked() {

        // About, agreement and privacy all open the same web page activity and differ only in the
        // integer passed.
        GoctWebPageActivity.start(getActivity(), 1);
    }

    @OnClick(R.id.button_sign)
    public void onButtonSignClicked() {
        if ("".equals(userDataSource.getLoginUserId())) {
            Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            return;
        }
        userDataSource.signIn(new DataCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                System.out.println(data);
                Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
                // A successful sign-in refetches the user info so the points shown in textViewSign
                // update.
                getUserInfo();
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.textView_username, R.id.imageView_avatar})
    public void onViewClicked() {
        if (StringUtils.isBlank(userDataSource.getLoginUserId())) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();

            return;
        }

        // Passes the cached userInfoModel, which is still null if getUserInfo's fetch has not yet
        // succeeded.
        GoctMeUserInfoActivity.start(getActivity(), userInfoModel);
    }

    @OnClick(R.id.button_userinfo)
    public void onButtonUserinfoClicked() {
        if (StringUtils.isBlank(userDataSource.getLoginUserId())) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();

        } else {
            GoctMeUserInfoActivity.start(getActivity(), userInfoModel);
        }
    }

    @OnClick(R.id.button_mall)
    public void goMall() {
        // getAppConfig may hide this button according to the app.shop.show config entry.
        CommonWebActivity.start(getActivity(), "商城", "http://203.0.113.9/ectouch/");
    }

    @OnClick(R.id.button_change_password)
    public void onButtonChangePasswordClicked() {
        // A null model covers both logged out and a fetch that has not finished or failed. A new
        // fetch is started so a later tap can proceed.
        if (userInfoModel == null) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();

            getUserInfo();
            return;
        }
        if (StringUtils.isBlank(userInfoModel.getPhone())) {
            Toast.makeText(getActivity(), "您的帐号尚未绑定手机号，请联系管理员", Toast.LENGTH_LONG).show();

            return;
        }
        Intent intent = new Intent(getActivity(), GoctChangePasswordStep1Activity.class);
        // The profile's phone goes to step 1 as the "phone" extra, which is why an account without
        // a phone is stopped above.
        intent.putExtra("phone", userInfoModel.getPhone());
        startActivity(intent);
    }

    @OnClick(R.id.button_complaint)
    public void onButtonComplaintClicked() {
        if (StringUtils.isBlank(userDataSource.getLoginUserId())) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();

        } else {
            Intent intent = new Intent(getActivity(), GoctAddComplaintActivity.class);
            startActivity(intent);
        }

    }

    @OnClick(R.id.button_agreement)
    public void onButtonAgreementClicked() {

        GoctWebPageActivity.start(getActivity(), 2);
    }

    @OnClick(R.id.button_update)
    public void onButtonUpdateApp() {
        // Only the no-newer-version case gets a message here.
        UpdaterAppUtils.update(getActivity(), new UpdaterAppUtils.UpdateCallBack() {
            @Override
            public void noNewApp() {
                ToastUtils.showShort("当前版本已是最新");
            }

        });
    }


    @OnClick(R.id.button_privacy)
    public void onButtonPrivacyClicked() {

        GoctWebPageActivity.start(getActivity(), 3);
    }

    /**
     * Optional host listener, called after logout clears the user; a null callback is simply
     * skipped.
     */
    private ExitUserCallback exitUserCallback;

    public ExitUserCallback getExitUserCallback() {
        return exitUserCallback;
    }

    public void setExitUserCallback(ExitUserCallback exitUserCallback) {
        this.exitUserCallback = exitUserCallback;
    }

    public interface ExitUserCallback {
        public void onExit();
    }

    @OnClick(R.id.button_logout)
    public void onButtonLogoutClicked() {
        // With no loaded model this button acts as login, matching the "登录" label getUserInfo sets
        // when logged out.
        if (this.userInfoModel == null) {
            GoctLoginActivity.start(getContext());
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle("退出当前账号？")
                    .setPositiveButton("退出", (d, i) -> {
                        // The login user is cleared first, so getUserInfo sees a blank id and
                        // resets the view before the host is notified.
                        userDataSource.clearLoginUser();
                        getUserInfo();
                        if (exitUserCallback != null) {
                            exitUserCallback.onExit();
                        }
                    })
                    .setNegativeButton("取消", (d, i) -> d.dismiss()).show();
        }

    }

    private void getAppConfig() {
        userDataSource.getAppConfig(new DataCallback<List<SysConfig>>() {
            @Override
            public void onSuccess(List<SysConfig> data) {
                // Only the first config entry is checked
                Iterator<SysConfig> iterator = data.iterator();
                if (iterator.hasNext()) {
                    SysConfig config = iterator.next();
                    // For example, a first entry with key app.shop.show and value "true" shows the
                    // mall button. Any other value sets it GONE, and a different first key leaves
                    // it unchanged.
                    if ("app.shop.show".equals(config.getItemKey())) {
                        btnMall.setVisibility("true".equals(config.getItemValue()) ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void getUserInfo() {
        String userId = userDataSource.getLoginUserId();
        // The logged-out branch resets everything: the name opens login, points read 0, the avatar
        // is reset, the button reads login and write-off is hidden.
        if (StringUtils.isBlank(userId)) {
            textViewUsername.setText("点击登录");
            textViewUsername.setOnClickListener((view) -> {
                GoctLoginActivity.start(getContext());
            });
            this.userInfoModel = null;
            textViewSign.setText("0");
            // The logo is shown as placeholder. The random UUID signature gives each load a new
            // cache key, so the disk cache never serves an earlier avatar for it.
            GlideApp.with(getActivity()).load("http://xxx")
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new ObjectKey(UUID.randomUUID().toString()))
                    .placeholder(R.mipmap.logo)
                    .into(imageViewAvatar);
            btnLogout.setText("登录");
            btnWf.setVisibility(View.GONE);
            return;
        }
        // Replaces the logged-out branch's login click, so the name opens the profile as bound.
        textViewUsername.setOnClickListener((view) -> onViewClicked());
        // The logout label is set before the fetch returns, so it stays even if the fetch fails.
        btnLogout.setText("退出登录");
        userDataSource.getUserInfo(userId, new DataCallback<GoctUserInfoModel>() {

            @Override
            public void onSuccess(final GoctUserInfoModel data) {
                // The model is stored before the views are filled, so the click handlers see the
                // new user as soon as it arrives.
                GoctMeFragment.this.userInfoModel = data;

                Logger.d(userInfoModel);

                // The URL is built from Constant.URL_BASE and the user id, e.g. base +
                // "/media/headImg/42" for id 42. The random signature below forces a reload each
                // time, so a changed avatar shows up.
                String avatarUrl = Constant.URL_BASE + "/media/headImg/" + data.getId();

                GlideApp.with(getActivity()).load(avatarUrl)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .placeholder(R.mipmap.logo)
                        .into(imageViewAvatar);
                textViewUsername.setText(userInfoModel.getRealname());
                textViewSign.setText(String.valueOf(userInfoModel.getCurrentPoint()));
                if (userInfoModel == null) {
                    btnWf.setVisibility(View.GONE);
                } else {
                    // Write-off only becomes visible after a successful fetch; the logged-out
                    // branch hides it again.
                    btnWf.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure the previous model and avatar are kept, and only the name changes to
                // a re-login prompt, guarded for an unbound view.
                System.out.println(msg);
                if (textViewUsername != null)
                    textViewUsername.setText("请重新登录");
            }
        });
    }
}
