/*
 * Robolectric tests of the first-run consent flow. The splash screen sends a first run to
 * PrivateActivity, whose text links two web pages and whose buttons agree or disagree.
 * firstLaunch() launches the splash, checks that it started PrivateActivity and finished, then
 * launches that screen. Agreeing stores HAD_SHOW in shared preferences and opens the home screen.
 * Disagreeing stores nothing, so the next launch asks again.
 */
package com.zentavia.goctapp.main.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.me.activity.GoctWebPageActivity;
import com.zentavia.goctapp.main.welcome.activity.GoctWelcomeActivity;
import com.zentavia.goctapp.main.welcome.activity.PrivateActivity;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivateTest extends AppTest {

    /** A launch on a first run: the splash opens the privacy screen, which is returned. */
    private static PrivateActivity firstLaunch() {
        GoctWelcomeActivity splash = launch(GoctWelcomeActivity.class, null);
        Intent next = nextStarted(splash);
        assertEquals(PrivateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return launch(PrivateActivity.class, next);
    }

    @Test
    public void consentLinksItsPagesAndAgreeOpensTheHome() {
        PrivateActivity consent = firstLaunch();
        TextView text = consent.findViewById(R.id.xincontent);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected, matched in text order with the two bracketed
        // titles in words and the page types 2 and 3.
        assertEquals(2, links.length);
        int main = ContextCompat.getColor(consent, R.color.main);
        int[] types = {2, 3};
        String[] words = {"《用户协议》", "《隐私政策》"};
        for (int i = 0; i < 2; i++) {
            int start = spanned.getSpanStart(links[i]);
            assertEquals(words[i], spanned.subSequence(start, spanned.getSpanEnd(links[i])).toString());
            // The color is checked at each link's first character, which must carry the app's main
            // color.
            assertEquals(main, spanned.getSpans(start, start + 1, ForegroundColorSpan.class)[0].getForegroundColor());
            // Clicking a span directly must start GoctWebPageActivity with that page's type extra;
            // since 0 is the default read here, a missing extra fails.
            links[i].onClick(text);
            Intent page = nextStarted(consent);
            assertEquals(GoctWebPageActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(types[i], page.getIntExtra("type", 0));
        }

        click(consent.findViewById(R.id.btnConfirm));
        // Agreeing stores HAD_SHOW as true, starts the home screen and finishes the consent
        // screen.
        assertTrue(SharedPreferencesUtil.sharedPreferences().getBoolean("HAD_SHOW", false));
        assertEquals(GoctNewHomeActivity.class.getName(), nextStarted(consent).getComponent().getClassName());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void disagreeClosesTheAppAndTheNextLaunchAsksAgain() {
        PrivateActivity consent = firstLaunch();
        click(consent.findViewById(R.id.btnDisagree));
        assertTrue(consent.isFinishing());
        // Disagreeing starts no activity, so nextStarted returns null.
        assertNull(nextStarted(consent));
        assertFalse(SharedPreferencesUtil.sharedPreferences().getBoolean("HAD_SHOW", false));
        // A second firstLaunch passes only if the splash again routes to PrivateActivity.
        firstLaunch();
    }
}
