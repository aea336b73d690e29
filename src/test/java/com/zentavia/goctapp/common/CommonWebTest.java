/*
 * Checks the path from the splash screen to CommonWebActivity. A tap on the welcome image starts
 * the web screen and finishes the splash, with no home screen started after the countdown. The web
 * screen then shows one of the backend's two splash pages with its matching title, and its back
 * button finishes it.
 */
package com.zentavia.goctapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.welcome.activity.GoctWelcomeActivity;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonWebTest extends AppTest {

    @Test
    public void splashAdOpensItsLinkWithTitleAndBackCloses() {
        // Stored before launch because the welcome screen reads its preferences as it starts.
        SharedPreferencesUtil.sharedPreferences().edit().putBoolean("HAD_SHOW", true).commit();
        GoctWelcomeActivity splash = launch(GoctWelcomeActivity.class, null);
        splash.findViewById(R.id.ivWelcomeImage).performClick();
        Intent intent = nextStarted(splash);
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Four seconds is enough for the countdown to have run out, so a null next activity shows
        // the tap cancelled it.
        advance(4000);
        assertNull("the countdown is closed, no home follows", nextStarted(splash));

        CommonWebActivity web = launch(CommonWebActivity.class, intent);
        String title = ((TextView) web.findViewById(R.id.textView_navi_title)).getText().toString();
        String url = shadowOf((WebView) web.findViewById(R.id.webview_content)).getLastLoadedUrl();
        // Either splash entry is accepted. && binds tighter than ||, so each title is only
        // accepted with its own URL.
        assertTrue(title + " " + url, title.equals("智慧港口 一港通行") && url.equals(backend().url() + "page/splash/s1")
                || title.equals("南沙港区四期开港") && url.equals(backend().url() + "page/splash/s2"));
        click(web.findViewById(R.id.button_back));
        assertTrue(web.isFinishing());
    }
}
