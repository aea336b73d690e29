/*
 * Tests the screen that shows one of several HTML pages from the backend, chosen by its type
 * extra: 1 for about, 2 for the user agreement and 3 for the privacy policy. Each type sets its
 * own title and requests its own page by code. The HTML is loaded with a base URL, and a failed
 * request shows the server's message as a toast and hides the progress bar.
 */
package com.zentavia.goctapp.main.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.me.activity.GoctWebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoctWebPageTest extends AppTest {

    /**
     * Launches the screen with only the type extra set.
     */
    private static GoctWebPageActivity open(int type) {
        return launch(GoctWebPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoctWebPageActivity.class).putExtra("type", type));
    }

    @Test
    public void privacyPageShowsItsTitleAndHtmlAndBackCloses() {
        GoctWebPageActivity page = open(3);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.textView_navi_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview_content);
        // The page is loaded as data through loadDataWithBaseURL rather than by URL, so the HTML
        // is read from that call.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<h3>隐私政策</h3><p>我们仅在提供服务所必需的范围内收集设备信息"));
        assertTrue(backend().requests().contains("GET /api/oper/singlePage/code/goctapp-privacy"));
        click(page.findViewById(R.id.button_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachTypeAsksForItsOwnPage() {
        // Each row holds the type, the start of its title and the page code it must request;
        // titles are checked only by how they start.
        String[][] pages = {{"1", "关于一港通(", "goctapp-about"}, {"2", "用户协议", "goctapp-agreement"}};
        for (String[] p : pages) {
            GoctWebPageActivity page = open(Integer.parseInt(p[0]));
            assertTrue(((TextView) page.findViewById(R.id.textView_navi_title)).getText().toString().startsWith(p[1]));
            assertTrue(backend().requests().contains("GET /api/oper/singlePage/code/" + p[2]));
        }
    }

    @Test
    public void aFailedPageShowsTheErrorAndHidesTheProgressBar() {
        // The next request for the privacy page is set to fail with this message, which must come
        // back as the toast.
        backend().failNext("GET /api/oper/singlePage/code/goctapp-privacy", "服务繁忙");
        GoctWebPageActivity page = open(3);
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar_web).getVisibility());
    }
}
