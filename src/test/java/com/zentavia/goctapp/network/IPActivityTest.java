/*
 * Covers the server-address switch: the screen reached from the complaint form in a debuggable
 * build, and the URL field on the login screen. Addresses are stored in shared preferences under
 * "testurl", the address in use, and "diyurl", the last custom one. The tests read both back after
 * each button. The first test restarts the clients and counts colour-config requests to show that
 * a new start uses the stored address. It puts the backend back in finally.
 */
package com.zentavia.goctapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.complaint.activity.GoctAddComplaintActivity;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.welcome.WelcomeTest;
import com.zentavia.goctapp.main.welcome.activity.GoctWelcomeActivity;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IPActivityTest extends AppTest {
    /**
     * The request line whose count shows the colour config was fetched from the backend.
     */
    private static final String COLOURS = "GET /api/appColorConfig/app/getAppColorConfigInfo";

    /**
     * Message of the most recent alert dialog, the way each address button reports its result.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The hidden entry of a debuggable build: the complaint screen's content cs223223, then 提交. */
    private static IPActivity openFromComplaint() {
        GoctAddComplaintActivity complaint = launch(GoctAddComplaintActivity.class, null);
        // Sets the debuggable flag on the complaint screen's application info before submitting.
        complaint.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ((EditText) complaint.findViewById(R.id.edit_content)).setText("cs223223");
        // Submitting that content must start IPActivity, which is then launched from the started
        // intent.
        click(complaint.findViewById(R.id.btn_commit));
        Intent next = nextStarted(complaint);
        assertEquals(IPActivity.class.getName(), next.getComponent().getClassName());
        return launch(IPActivity.class, next);
    }

    @Test
    public void customAddressIsStoredAndUsedAfterARestart() throws Exception {
        SharedPreferences prefs = SharedPreferencesUtil.sharedPreferences();
        // The dead loopback address is stored so the screen has a current address that differs
        // from the backend.
        String dead = "http://127.0.0.1:9/";
        prefs.edit().putString("testurl", dead).commit();
        WelcomeTest.restartClients();
        try {
            IPActivity ip = openFromComplaint();
            TextView current = ip.findViewById(R.id.currenturl_tv);
            assertEquals(dead, current.getText().toString());
            EditText input = ip.findViewById(R.id.editText_url);
            assertEquals("the last custom address refills the field", backend().url(), input.getText().toString());
            // The spaces around the address check that it is trimmed before being stored.
            input.setText("  " + backend().url() + " ");
            click(ip.findViewById(R.id.diy_btn));
            assertEquals("已选择自定义地址, 请重启APP", dialogMessage());
            // Both keys hold the trimmed address, and the current-address label shows it too.
            assertEquals(backend().url(), prefs.getString("testurl", ""));
            assertEquals(backend().url(), prefs.getString("diyurl", ""));
            assertEquals(backend().url(), current.getText().toString());

            // After a restart the welcome screen must make one more colour request and get the
            // backend's colour.
            WelcomeTest.restartClients();
            int before = Collections.frequency(backend().requests(), COLOURS);
            launch(GoctWelcomeActivity.class, null);
            assertEquals(before + 1, Collections.frequency(backend().requests(), COLOURS));
            assertEquals("#8A9BB0", GoctApplication.getInstance().getAppColorConfig().data.getUnselectedColor());
        } finally {
            useBackend();
            WelcomeTest.restartClients();
        }
    }

    @Test
    public void fixedChoicesStoreTheirAddressAndAnEmptyOrInvalidCustomIsRefused() {
        IPActivity ip = openFromComplaint();
        SharedPreferences prefs = SharedPreferencesUtil.sharedPreferences();
        // Blank text, an address without a trailing slash and one without a scheme are all refused
        // with the same prompt, and testurl keeps the backend address.
        for (String bad : new String[]{"   ", "http://127.0.0.1:9", "127.0.0.1:9/"}) {
            ((EditText) ip.findViewById(R.id.editText_url)).setText(bad);
            click(ip.findViewById(R.id.diy_btn));
            assertEquals("请输入自定义地址", dialogMessage());
            assertEquals(backend().url(), prefs.getString("testurl", ""));
        }

        // The fixed choices store an https and an http address; the test one must differ from the
        // backend.
        click(ip.findViewById(R.id.zs_btn));
        assertEquals("已选择正式库, 请重启APP", dialogMessage());
        assertTrue(prefs.getString("testurl", "").startsWith("https://"));
        click(ip.findViewById(R.id.cs_btn));
        assertEquals("已选择测试库, 请重启APP", dialogMessage());
        assertTrue(prefs.getString("testurl", "").startsWith("http://") && !prefs.getString("testurl", "").equals(backend().url()));
        // Fixed choices leave diyurl unchanged.
        assertEquals(backend().url(), prefs.getString("diyurl", ""));
        // The current-address label follows whatever testurl holds after the last button.
        assertEquals(prefs.getString("testurl", ""), ((TextView) ip.findViewById(R.id.currenturl_tv)).getText().toString());
    }

    @Test
    public void loginScreenUrlFieldStoresTheTrimmedAddress() {
        // The login screen's URL field starts with the stored address.
        SharedPreferencesUtil.sharedPreferences().edit().putString("testurl", "http://127.0.0.1:9/").commit();
        GoctLoginActivity login = launch(GoctLoginActivity.class, null);
        EditText url = login.findViewById(R.id.editText_url);
        assertEquals("http://127.0.0.1:9/", url.getText().toString());
        // The spaces check that the address is trimmed before being stored.
        url.setText(" " + backend().url() + "  ");
        click(login.findViewById(R.id.button_changeurl));
        assertEquals("修改成功，请重启APP", ShadowToast.getTextOfLatestToast());
        assertEquals(backend().url(), SharedPreferencesUtil.sharedPreferences().getString("testurl", ""));
    }
}
