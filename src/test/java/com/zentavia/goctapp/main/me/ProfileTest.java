/*
 * Covers the user-info screen reached from the Me tab. It checks what the screen shows for a new
 * and a seeded account, renaming through a MaterialDialog input, and picking a preset avatar in
 * the edit-avatar screen. Renames are checked on screen, in the backend's stored user and on the
 * Me tab fragment kept from MeSteps. The avatar choice is checked by its toast, the stored headImg
 * and the avatar requests that follow. openProfile needs a tab from MeSteps.meTab first, because
 * it taps that tab's button and launches the intent its hosting activity started.
 */
package com.zentavia.goctapp.main.me;

import static com.zentavia.goctapp.main.me.MeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.me.activity.GoctMeEditAvatarActivity;
import com.zentavia.goctapp.main.me.activity.GoctMeFragment;
import com.zentavia.goctapp.main.me.activity.GoctMeUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    private GoctMeUserInfoActivity openProfile(GoctMeFragment me) {
        // The tap only records a started intent; launching that intent is what creates the
        // profile, so it gets whatever extras the tab put in.
        click(me.getView().findViewById(R.id.button_userinfo));
        return launch(GoctMeUserInfoActivity.class, nextStarted(me.getActivity()));
    }

    private void rename(GoctMeUserInfoActivity profile, String name) {
        click(profile.findViewById(R.id.tvName));
        // The latest dialog must be the one the name tap just opened; its input is filled and
        // confirmed with the positive action.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void profileShowsUserAndRenameReachesMeTab() {
        String phone = MeSteps.registerUser();
        MeSteps.logIn(phone, MeSteps.PASSWORD);
        GoctMeFragment me = MeSteps.meTab();
        GoctMeUserInfoActivity profile = openProfile(me);
        // Registered phones have 11 digits, so substring(7) keeps the last four: a new user's
        // default name is 用户 followed by those four digits.
        assertEquals("用户" + phone.substring(7), text(profile.getWindow().getDecorView(), R.id.tvName));
        assertEquals(phone, text(profile.getWindow().getDecorView(), R.id.tvUserName));
        assertEquals(phone, text(profile.getWindow().getDecorView(), R.id.tvPhone));
        assertEquals("注册用户", text(profile.getWindow().getDecorView(), R.id.tvUserGroup));

        rename(profile, "码头新人");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("码头新人", text(profile.getWindow().getDecorView(), R.id.tvName));
        assertEquals("码头新人", backend().user(phone).get("realname"));
        // The new name also reaches the Me tab fragment opened earlier, without reopening it.
        assertEquals("码头新人", text(me.getView(), R.id.textView_username));
    }

    @Test
    public void renameRefusesEmptyName() {
        MeSteps.logIn("13800000002", "Lisi123456");
        GoctMeUserInfoActivity profile = openProfile(MeSteps.meTab());
        // An empty name is refused with a toast, and both the screen and the backend keep the old
        // name.
        rename(profile, "");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", text(profile.getWindow().getDecorView(), R.id.tvName));
        assertEquals("李四", backend().user("13800000002").get("realname"));
    }

    @Test
    public void profileWithoutModelFetchesTheUser() {
        MeSteps.logIn("zhangsan", "Zhang123456");
        // An empty intent gives the profile no user model, so the shown name, account and org text
        // come from fetching the logged-in user.
        GoctMeUserInfoActivity profile = launch(GoctMeUserInfoActivity.class, new Intent());
        assertEquals("张三", text(profile.getWindow().getDecorView(), R.id.tvName));
        assertEquals("zhangsan", text(profile.getWindow().getDecorView(), R.id.tvUserName));
        assertEquals("南沙集装箱码头,信息部", text(profile.getWindow().getDecorView(), R.id.tvUserGroup));
    }

    @Test
    public void avatarChoiceIsSavedAndReloaded() {
        String phone = MeSteps.registerUser();
        MeSteps.logIn(phone, MeSteps.PASSWORD);
        GoctMeFragment me = MeSteps.meTab();
        click(me.getView().findViewById(R.id.imageView_avatar));
        GoctMeUserInfoActivity profile = launch(GoctMeUserInfoActivity.class, nextStarted(me.getActivity()));
        click(profile.findViewById(R.id.imageView_avatar));
        // The avatar tap is started for a result. Its intent is launched by hand as the edit
        // screen, and the same intent is handed back to receiveResult so the result matches the
        // request.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        GoctMeEditAvatarActivity edit = launch(GoctMeEditAvatarActivity.class, pick.intent);
        assertEquals("修改头像", text(edit.getWindow().getDecorView(), R.id.textView_navi_title));

        click(edit.findViewById(R.id.radioButton_userinfo_avatar_women));
        click(edit.findViewById(R.id.button_userinfo_submit));
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        // Picking the women option stores headImg 2 for the user, and the edit screen finishes
        // with RESULT_OK.
        assertEquals("2", backend().user(phone).get("headImg"));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        String avatar = "GET /media/headImg/" + backend().user(phone).get("id");
        // Counts the avatar GETs before the result is delivered, so only the reloads it causes are
        // measured.
        long before = backend().requests().stream().filter(avatar::equals).count();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, null);
        settle();
        // the profile and the Me tab (and any earlier test's Me tab still subscribed) load it again
        assertTrue(backend().requests().stream().filter(avatar::equals).count() >= before + 2);
    }

    @Test
    public void avatarNeedsAChoice() {
        // The edit screen is opened directly with a userId extra; with no choice made, submit only
        // toasts and the screen stays open.
        GoctMeEditAvatarActivity edit = launch(GoctMeEditAvatarActivity.class, new Intent().putExtra("userId", "2"));
        click(edit.findViewById(R.id.button_userinfo_submit));
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }
}
