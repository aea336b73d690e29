/*
 * Shows the logged-in user's profile (username, name, phone, groups, avatar) and lets the user
 * rename themselves and open avatar editing. The profile comes from the "user" Intent extra when
 * start supplied one; otherwise it is fetched from UserDataSource by login id, while stateLayout
 * shows loading, content or a retryable error. Every successful load goes through setUserInfo,
 * which fills the views and stores userInfoModel; the rename dialog and the avatar result then
 * read that stored model. A rename updates the screen first, then the server, then the cached
 * login user, and broadcasts the change on RxBus. Avatar editing runs GoctMeEditAvatarActivity
 * with request code 200.
 */
package com.zentavia.goctapp.main.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arestory.statelayout.StateContentLayout;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.main.me.model.GoctUserInfoModel;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.GlideApp;
import com.zentavia.goctapp.util.RxBus;
import com.gyf.immersionbar.ImmersionBar;

import java.util.UUID;

public class GoctMeUserInfoActivity extends BaseActivity {

    @BindView(R.id.button_back)
    Button buttonBack;
    @BindView(R.id.textView_navi_title)
    TextView textViewNaviTitle;
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
    @BindView(R.id.imageView_avatar)
    ImageView imageViewAvatar;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvUserGroup)
    TextView tvUserGroup;
    @BindView(R.id.stateLayout)
    StateContentLayout stateLayout;
    @BindView(R.id.bbc_view)
    ConstraintLayout mainLayout;

    /**
     * The profile currently shown. Only setUserInfo assigns it; the rename dialog and
     * onActivityResult read it.
     */
    GoctUserInfoModel userInfoModel;

    /**
     * Paints the main layout and the status bar with the configured status-bar color.
     * Color.parseColor throws IllegalArgumentException if that string is not a valid color.
     */
    private void initColor() {
        AppColorConfig config = GoctApplication.getInstance().getAppColorConfig();
        mainLayout.setBackgroundColor(Color.parseColor(config.data.getStatusBrColor()));
        ImmersionBar.with (this).fitsSystemWindows(true).statusBarColor(config.data.getStatusBrColor()).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_me_userinfo;
    }

    /**
     * Kept in a field so that the error view's retry reuses this same callback instance.
     */
    private DataCallback<GoctUserInfoModel> callback;

    @Override
    public void doMain(Bundle savedInstanceState) {
        initColor();
        textViewNaviTitle.setText("个人信息");
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);
        callback = new DataCallback<GoctUserInfoModel>() {
            @Override
            public void onSuccess(GoctUserInfoModel userInfoModel) {
                GoctMeUserInfoActivity.this.setUserInfo(userInfoModel);
                stateLayout.showContent();
            }

            @Override
            public void onFail(String errorMsg) {
                // tapping the error view retries loading
                stateLayout.showError(layoutView -> layoutView.setOnClickListener(v -> getUserInfo(callback)));
            }
        };
        // When the Intent carries a profile, this call runs onSuccess synchronously, before the
        // click listeners below are attached.
        getUserInfo(callback);
        imageViewAvatar.setOnClickListener(v -> {
            askToPickImage();
        });
        tvName.setOnClickListener(v -> {
            new MaterialDialog.Builder(GoctMeUserInfoActivity.this)
                    .title("修改昵称")
                    .input("请输入新昵称", userInfoModel.getRealname(), new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            String name = dialog.getInputEditText().getText().toString();
                            if (TextUtils.isEmpty(name)) {
                                Toast.makeText(GoctMeUserInfoActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                String userId = UserDataSource.getInstance().getLoginUserId();
                                // The new name is shown before the server answers. onFail puts
                                // back the name still held in userInfoModel.
                                tvName.setText(name);
                                UserDataSource.getInstance().updateUserInfo(userId, name, new DataCallback<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult o) {
                                        Toast.makeText(GoctMeUserInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        // Only after the server accepts the change are the stored
                                        // profile and the cached login user updated. The login
                                        // model is then posted on RxBus so that other subscribers
                                        // can refresh.
                                        userInfoModel.setRealname(name);
                                        GoctLoginModel goctLoginModel = UserDataSource.getInstance().getLoginUser();
                                        goctLoginModel.setRealname(name);
                                        RxBus.get().post(goctLoginModel);
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        tvName.setText(userInfoModel.getRealname());
                                        Toast.makeText(GoctMeUserInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // The dialog is dismissed as soon as the request is sent; it does
                                // not wait for the result.
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();
        });
    }

    /**
     * The parameter and the local variable both shadow the fields. Each call rereads the extra, so
     * when an extra is present the network is never used and stateLayout never shows loading.
     */
    private void getUserInfo(DataCallback<GoctUserInfoModel> callback) {
        GoctUserInfoModel userInfoModel = (GoctUserInfoModel) getIntent().getSerializableExtra("user");
        if (userInfoModel == null) {
            stateLayout.showLoading();
            String userId = UserDataSource.getInstance().getLoginUserId();
            UserDataSource.getInstance().getUserInfo(userId, callback);
        } else {
            callback.onSuccess(userInfoModel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 matches the request code used in askToPickImage. Other requests, and cancelled
        // edits, are ignored.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            String userId = UserDataSource.getInstance().getLoginUserId();
            // The image is loaded from the server path for the login user's id, so it picks up
            // whatever the edit screen uploaded.
            String avatarUrl = Constant.URL_BASE + "/media/headImg/" + userId;
            GlideApp.with(this).load(avatarUrl)
                    .signature(new ObjectKey(UUID.randomUUID().toString()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.logo)
                    .into(imageViewAvatar);
            // Posts the stored profile, unchanged here, so that subscribers can react to the
            // avatar change.
            RxBus.get().post(userInfoModel);
        }
    }

    private void askToPickImage() {
        Intent intent = new Intent(this, GoctMeEditAvatarActivity.class);
        intent.putExtra("userId", UserDataSource.getInstance().getLoginUserId());
        startActivityForResult(intent, 200);
    }

    private void setUserInfo(GoctUserInfoModel userInfo) {
        this.userInfoModel = userInfo;
        tvName.setText(userInfo.getRealname());
        tvUserName.setText(userInfo.getUsername());
        tvPhone.setText(userInfo.getPhone());
        // With an empty group list, the group text keeps whatever it showed before. Otherwise the
        // names are joined with commas, so groups A and B display as "A,B".
        if(!userInfo.getGroupList().isEmpty()){
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < userInfo.getGroupList().size(); i++) {
                GoctUserInfoModel.Group group = userInfo.getGroupList().get(i);
                if (i != 0) {
                    builder.append(",").append(group.getGroupName());
                } else {
                    builder.append(group.getGroupName());
                }
            }
            tvUserGroup.setText(builder.toString());
        }
        // This URL uses the profile's own id, whereas onActivityResult uses the login user id. The
        // random signature again bypasses Glide's cache.
        String avatarUrl = Constant.URL_BASE + "/media/headImg/" + userInfo.getId();
        GlideApp.with(this).load(avatarUrl)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.logo)
                .into(imageViewAvatar);
    }

    @OnClick(R.id.button_back)
    public void onViewClicked() {
        this.finish();
    }

    /**
     * The model goes in as the "user" extra. Passing null leaves getUserInfo to fetch the profile
     * from the network.
     */
    public static void start(Context context, GoctUserInfoModel userInfoModel) {
        Intent intent = new Intent(context, GoctMeUserInfoActivity.class);
        intent.putExtra("user", userInfoModel);
        context.startActivity(intent);
    }
}
