/*
 * Hosts the job-list tab fragment in a bare FragmentActivity and checks how it switches between a
 * login button and a search button as login and logout events arrive on RxBus. While logged out it
 * still requests the job list, and its login button opens the login screen; a posted login
 * switches it to search. A clearLoginUser string posted from another thread switches it back, and
 * a logout posted after the fragment is removed must not crash inside the fragment.
 */
package com.zentavia.goctapp.main.map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.map.activity.GoctMapJobFragment;
import com.zentavia.goctapp.main.map.activity.GoctSearchMapJobActivity;
import com.zentavia.goctapp.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoctMapJobFragmentTest extends AppTest {

    /**
     * commitNow adds the fragment at once, so its views exist when the caller looks them up;
     * settle then lets its startup requests finish.
     */
    private FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GoctMapJobFragment()).commitNow();
        settle();
        return activity;
    }

    @Test
    public void loggedOutTabOpensLoginThenLoginEventShowsSearch() {
        FragmentActivity activity = host();
        View login = activity.findViewById(R.id.button_login);
        View search = activity.findViewById(R.id.button_search);
        assertTrue(screen(activity.getWindow().getDecorView()).contains("\"作业列表\""));
        // The tab asks for the job list even while logged out.
        assertTrue(backend().requests().contains("GET /api/map/app/mapJobList"));
        assertTrue(login.isShown());
        assertFalse(search.isShown());
        click(login);
        assertEquals(GoctLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // The value storeLogin returns is posted as the login event, and settle delivers it before
        // the buttons are checked.
        RxBus.get().post(storeLogin("zhangsan", "Zhang123456"));
        settle();
        assertFalse(login.isShown());
        assertTrue(search.isShown());
        click(search);
        assertEquals(GoctSearchMapJobActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** The logout event comes from the network thread; the tab must show its login button again. */
    @Test
    public void logoutFromNetworkThreadShowsLoginAgain() throws Exception {
        storeLogin("zhangsan", "Zhang123456");
        FragmentActivity activity = host();
        View login = activity.findViewById(R.id.button_login);
        assertTrue(activity.findViewById(R.id.button_search).isShown());
        assertFalse(login.isShown());

        // A plain Thread posts the logout and is joined, so the event is posted off the main
        // thread before settle runs the main looper.
        Thread okhttp = new Thread(() -> RxBus.get().post("clearLoginUser"));
        okhttp.start();
        okhttp.join();
        settle();
        assertTrue(login.isShown());
        assertFalse(activity.findViewById(R.id.button_search).isShown());
    }

    @Test
    public void logoutAfterTheViewIsGoneDoesNotCrash() {
        FragmentActivity activity = host();
        Fragment tab = activity.getSupportFragmentManager().getFragments().get(0);
        // The fragment is removed first, so its views are gone when the logout event arrives.
        activity.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Uncaught errors on this thread are collected instead of failing at once. The previous
        // handler is restored in finally, whatever happens.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            RxBus.get().post("clearLoginUser");
            settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // Errors from elsewhere are tolerated; the test fails only on a stack trace that names
        // GoctMapJobFragment.
        for (Throwable e : crashes) {
            assertFalse(Log.getStackTraceString(e), Log.getStackTraceString(e).contains("GoctMapJobFragment"));
        }
    }
}
