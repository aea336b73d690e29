/*
 * Tests for the login screen. They cover logging in from the Me tab and what is stored afterwards,
 * the checks made before a request is sent, and what happens when the server refuses. They also
 * cover the links the screen opens and its server-URL field. The static type helper fills both
 * fields without clicking, so each check can set its own input and then press login.
 */
package com.zentavia.goctapp.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.activity.GoctForgetPasswordStep1Activity;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.activity.GoctRegisterStep1Activity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.main.me.activity.GoctWebPageActivity;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Log in, with the shared helpers that log a user in through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /**
     * Only sets the text of both fields; the caller still clicks login, so the same input can be
     * tried against different consent states.
     */
    static void type(GoctLoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.editText_username)).setText(account);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
    }

    @Test
    public void logsInFromTheMeTab() {
        GoctNewHomeActivity home = launch(GoctNewHomeActivity.class, new Intent());
        click(home.findViewById(R.id.my_layout));
        // Logging out from the Me tab is how the login screen is reached here; home stays behind
        // it, so its Me tab can be checked afterwards.
        click(home.findViewById(R.id.button_logout));
        assertEquals(GoctLoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        GoctLoginActivity login = logIn("zhangsan", "Zhang123456");

        assertTrue(login.isFinishing());
        assertEquals(GoctNewHomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // After a successful login, the token, id, username and real name are written to shared
        // preferences, and the token the backend issued is also the one UserDataSource holds.
        SharedPreferences prefs = SharedPreferencesUtil.sharedPreferences();
        String token = prefs.getString("token", null);
        assertTrue(backend().isTokenValid(token));
        assertEquals("1", prefs.getString("id", null));
        assertEquals("zhangsan", prefs.getString("username", null));
        assertEquals("张三", prefs.getString("realname", null));
        assertEquals(token, UserDataSource.getInstance().getLoginUser().getToken());
        // the password went out encrypted under a dynamic key named as userKey
        List<Map<String, Object>> logins = backend().logins();
        // The last recorded login request is the one just made.
        Map<String, Object> sent = logins.get(logins.size() - 1);
        assertEquals("zhangsan", sent.get("username"));
        assertNotNull(sent.get("userKey"));
        // GoctLoginModel went out on RxBus: the Me tab behind reloads itself
        assertEquals("张三", ((TextView) home.findViewById(R.id.textView_username)).getText().toString());
    }

    @Test
    public void loginNeedsConsentAndBothFieldsAndShowsTheServersRefusal() {
        GoctLoginActivity login = launch(GoctLoginActivity.class, new Intent());
        type(login, "zhangsan", "Zhang123456");
        // The first attempt is made before the consent box is ticked, so the consent toast comes
        // before any field check.
        click(login.findViewById(R.id.button_login));
        assertEquals("请勾选同意并阅读", ShadowToast.getTextOfLatestToast());

        click(login.findViewById(R.id.rs_rb));
        // An account made only of a space counts as empty.
        type(login, " ", "Zhang123456");
        click(login.findViewById(R.id.button_login));
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "zhangsan", "");
        click(login.findViewById(R.id.button_login));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, "zhangsan", "Wrong123456");
        click(login.findViewById(R.id.button_login));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // After a refusal, the screen stays open and returns to its input state: the button is
        // shown, the progress layout is hidden and both fields are editable again.
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.button_login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loginProgressLayout).getVisibility());
        assertTrue(login.findViewById(R.id.editText_username).isEnabled());
        assertTrue(login.findViewById(R.id.editText_password).isEnabled());
    }

    @Test
    public void loginScreenOpensForgetRegisterAgreementPrivacyAndKeepsTheUrl() {
        GoctLoginActivity login = launch(GoctLoginActivity.class, new Intent());
        click(login.findViewById(R.id.button_forget_password));
        assertEquals(GoctForgetPasswordStep1Activity.class.getName(), nextStarted(login).getComponent().getClassName());
        click(login.findViewById(R.id.button_register));
        assertEquals(GoctRegisterStep1Activity.class.getName(), nextStarted(login).getComponent().getClassName());

        // Each of the two links opens the web-page screen, which assertPage checks against its
        // single-page code.
        click(login.findViewById(R.id.tv_yhxy));
        assertPage(nextStarted(login), "goctapp-agreement");
        click(login.findViewById(R.id.tv_ysxy));
        assertPage(nextStarted(login), "goctapp-privacy");

        EditText url = login.findViewById(R.id.editText_url);
        // The URL field starts out showing the URL the backend fake serves on.
        assertEquals(backend().url(), url.getText().toString());
        // An address without a trailing slash is rejected, and the stored testurl stays unchanged.
        url.setText("http://10.0.2.2:8080");
        click(login.findViewById(R.id.button_changeurl));
        assertEquals("请输入正确的服务器地址", ShadowToast.getTextOfLatestToast());
        assertEquals(backend().url(), SharedPreferencesUtil.sharedPreferences().getString("testurl", null));
        // Leading and trailing spaces are trimmed before the check, and the trimmed value with its
        // trailing slash is what gets stored.
        url.setText(" http://10.0.2.2:8080/ ");
        click(login.findViewById(R.id.button_changeurl));
        assertEquals("http://10.0.2.2:8080/", SharedPreferencesUtil.sharedPreferences().getString("testurl", null));
        assertEquals("修改成功，请重启APP", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Launches the web page from the given intent, then checks three things: the backend got a GET
     * for that single-page code, the WebView was given non-empty HTML through loadDataWithBaseURL,
     * and the navigation title is not blank.
     */
    private static void assertPage(Intent intent, String code) {
        GoctWebPageActivity page = launch(GoctWebPageActivity.class, intent);
        assertTrue(backend().requests().contains("GET /api/oper/singlePage/code/" + code));
        WebView web = page.findViewById(R.id.webview_content);
        assertFalse(shadowOf(web).getLastLoadDataWithBaseURL().data.isEmpty());
        assertFalse(((TextView) page.findViewById(R.id.textView_navi_title)).getText().toString().isEmpty());
    }
}
