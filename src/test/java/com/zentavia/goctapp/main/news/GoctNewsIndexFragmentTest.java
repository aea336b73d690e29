/*
 * Tests the news tab of the home screen: channel tabs, banner, org filter buttons, paging of the
 * channel list with refresh, and hiding the loading dialog from another thread. openNewsTab
 * launches the home, taps the news tab and stores the home, the fragment and its root view in
 * fields. rows() and titles() read those fields, so every test calls openNewsTab first.
 */
package com.zentavia.goctapp.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.news.activity.GoctNewsDetailActivity;
import com.zentavia.goctapp.main.news.activity.SearchNewsActivity;
import com.zentavia.goctapp.main.news.adapter.NewsAdapter;
import com.zentavia.goctapp.main.news.fragment.GoctNewsIndexFragment;
import com.zentavia.goctapp.main.news.model.GoctNewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoctNewsIndexFragmentTest extends AppTest {

    private GoctNewHomeActivity home;
    private GoctNewsIndexFragment fragment;
    private View news;

    private void openNewsTab() {
        home = launch(GoctNewHomeActivity.class, null);
        click(home.findViewById(R.id.news_layout));
        // If no GoctNewsIndexFragment is attached, the fields stay null and the next helper that
        // reads them throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoctNewsIndexFragment) {
                fragment = (GoctNewsIndexFragment) f;
                news = f.getView();
            }
        }
    }

    private List<GoctNewsModel> rows() {
        // Reads the adapter's data list rather than the visible children, so the count does not
        // depend on what has been laid out.
        return ((NewsAdapter) ((RecyclerView) news.findViewById(R.id.zxRecyclerView)).getAdapter()).getData();
    }

    private String titles() {
        // Each title is followed by |, so an exact comparison checks both the order and the number
        // of rows.
        StringBuilder sb = new StringBuilder();
        for (GoctNewsModel n : rows()) {
            sb.append(n.getTitle()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void loadingDialogHiddenFromANetworkThreadCloses() throws Exception {
        openNewsTab();
        fragment.showLoadDialog();
        Throwable[] failure = new Throwable[1];
        // hideLoadDialog runs on a plain thread. Any throwable is kept in the array and asserted
        // null after join, because an exception on another thread would not fail the test by
        // itself.
        Thread thread = new Thread(() -> {
            try {
                fragment.hideLoadDialog();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        thread.start();
        thread.join();
        assertNull(failure[0]);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newsTabShowsChannelsBannerAndNewsByChannelAndOrg() {
        openNewsTab();
        String shown = screen(news);
        assertTrue(shown, shown.contains("港口要闻") && shown.contains("通知公告") && shown.contains("行业动态"));
        // the first channel is chosen: five of its six news
        assertEquals(5, rows().size());
        assertTrue(titles().startsWith("广州港集装箱吞吐量创同期新高|南沙集装箱码头启用自动化岸桥|"));
        // tapping 通知公告 switches to its news
        RecyclerView tabs = news.findViewById(R.id.newsTagsLayout);
        click(tabs.getChildAt(1));
        assertEquals("关于端午节期间闸口开放时间的通知|南沙集装箱码头堆场改造期间提箱安排|一港通APP新版本上线公告|", titles());
        // the org buttons filter within the channel
        click(news.findViewById(R.id.oneTagBtn));
        assertEquals("南沙集装箱码头堆场改造期间提箱安排|一港通APP新版本上线公告|", titles());
        click(news.findViewById(R.id.threeTagBtn));
        assertEquals("关于端午节期间闸口开放时间的通知|", titles());
        // banner tap opens the pinned news
        ViewPager pages = (ViewPager) ((ViewGroup) news.findViewById(R.id.banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent detail = nextStarted(home);
        assertEquals(GoctNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1", detail.getStringExtra("newsId"));
        click(news.findViewById(R.id.search_bg_btn));
        assertEquals(SearchNewsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void channelNewsPageOnUntilAnEmptyPageAndRefreshStartsAgain() {
        openNewsTab();
        RecyclerView list = news.findViewById(R.id.zxRecyclerView);
        // the first load-more fails; the next one asks for the same page again
        backend().failNext("POST /api/news/app/getNewsListByPage", "服务繁忙");
        // Each pass lays the list out tall enough to reach its end, which asks for the next page.
        // Three passes cover the failed page, its retry and a last empty page, leaving all six
        // rows and the no-more text.
        for (int i = 0; i < 3; i++) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 5000);
            settle();
            advance(1000);
            settle();
        }
        assertEquals(6, rows().size());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        assertTrue(screen(list).contains("没有更多数据了"));
        // a failed refresh shows its message and stops the spinner; the next one starts again from page 1
        SwipeRefreshLayout swipe = news.findViewById(R.id.mSwipeRefreshLayout);
        backend().failNext("POST /api/news/app/getNewsListByPage", "服务繁忙");
        // The spinner is set by hand, so the failed refresh is seen to turn it off.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        settle();
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
        fragment.onRefresh();
        settle();
        // After a successful refresh the list holds only the first page of five again.
        assertEquals(5, rows().size());
    }
}
