/*
 * Lets the user pick one of two avatar options and submit it. A radio-group listener records the
 * choice as a string code in avatarType. The submit handler refuses to send until a choice exists,
 * then asks UserDataSource to update the avatar for the userId read from the launching intent. On
 * success it sets RESULT_OK and finishes; on failure it shows the returned message and stays open.
 */
package com.zentavia.goctapp.main.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.network.result.BaseResult;

import org.apache.commons.lang3.StringUtils;

public class GoctMeEditAvatarActivity extends BaseActivity {


    @BindView(R.id.button_back)
    Button buttonBack;
    @BindView(R.id.textView_navi_title)
    TextView textViewNaviTitle;
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
    @BindView(R.id.radioGroup_userinfo_avatar)
    RadioGroup radioGroupAvatar;

    /**
     * Null until a radio button is checked; the submit handler uses that to block an empty
     * request.
     */
    private String avatarType;
    private String userId;

    @Override
    public void doMain(Bundle savedInstanceState) {
        // Taken from the "userId" extra; if the caller leaves it out this stays null and is passed
        // unchanged to updateUserAvatar.
        userId = getIntent().getStringExtra("userId");
        textViewNaviTitle.setText("修改头像");
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);


        radioGroupAvatar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known buttons set a code: the man option gives "1" and the women
                // option gives "2". Any other id keeps the previous choice.
                switch (checkedId) {
                    case R.id.radioButton_userinfo_avatar_man:
                        avatarType = "1";
                        break;
                    case R.id.radioButton_userinfo_avatar_women:
                        avatarType = "2";
                        break;
                }

            }
        });


    }

    @OnClick(R.id.button_back)
    public void onViewClicked() {
        this.finish();
    }

    @OnClick(R.id.button_userinfo_submit)
    public void onButtonSubmitClicked() {
        // isBlank covers both null (nothing picked yet) and an empty code.
        if (StringUtils.isBlank(avatarType)) {
            Toast.makeText(this, "请选择头像", Toast.LENGTH_SHORT).show();
            return;
        }

        UserDataSource.getInstance().updateUserAvatar(userId, avatarType, new DataCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                Toast.makeText(GoctMeEditAvatarActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
                // RESULT_OK tells a caller that started this screen for a result that the avatar
                // changed, so it can refresh.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String msg) {
                // The message from the data source is shown as is, and the screen stays open so
                // the user can retry.
                Toast.makeText(GoctMeEditAvatarActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id that the view binding looks up, or binding fails.
        return R.layout.layout_me_edit_avatar;
    }
}
