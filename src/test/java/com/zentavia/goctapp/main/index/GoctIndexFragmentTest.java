/*
 * Robolectric tests of the index tab on the home screen. Each test first calls openIndex, which
 * launches the home activity and stores the index fragment and its view in fields. The other
 * helpers and checks then read the news adapter and the list of backend requests through those
 * fields. The tests drive clicks and the main-looper clock (advance and settle from AppTest), then
 * check the next started intent, the dialogs and toasts, the news adapter's data and the text on
 * screen.
 */
package com.zentavia.goctapp.main.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.business.activity.GoctNewBusinessDetailActivity;
import com.zentavia.goctapp.main.business.model.GoctBusinessModel;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.index.adapter.TabGridsAdapter;
import com.zentavia.goctapp.main.index.adapter.TabGridsAdapter2;
import com.zentavia.goctapp.main.index.fragment.GoctIndexFragment;
import com.zentavia.goctapp.main.index.fragment.TabsFragment;
import com.zentavia.goctapp.main.index.model.GoctIndexInfoListModel;
import com.zentavia.goctapp.main.index.model.GoctIndexQueryTagsModel;
import com.zentavia.goctapp.main.news.activity.GoctNewsDetailActivity;
import com.zentavia.goctapp.main.news.activity.SearchNewsActivity;
import com.zentavia.goctapp.main.news.adapter.NewsAdapter;
import com.zentavia.goctapp.main.news.model.GoctNewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoctIndexFragmentTest extends AppTest {

    /**
     * Set only by openIndex, and null until it runs, so every test must call openIndex before
     * touching the index view.
     */
    private GoctNewHomeActivity home;
    private GoctIndexFragment fragment;
    private View index;

    private void openIndex() {
        home = launch(GoctNewHomeActivity.class, null);
        // The loop never breaks, so if several index fragments were attached, the last one listed
        // would win; if none were, fragment and index stay null and later lookups throw
        // NullPointerException.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoctIndexFragment) {
                fragment = (GoctIndexFragment) f;
                index = f.getView();
            }
        }
    }

    /**
     * Reads the adapter's data list directly, so it reflects what the fragment last handed to the
     * adapter, whether or not those rows have been laid out.
     */
    private List<GoctNewsModel> news() {
        return ((NewsAdapter) ((RecyclerView) index.findViewById(R.id.zxRecyclerView)).getAdapter()).getData();
    }

    /**
     * Counts only exact matches of the news-page POST among every request the backend fake
     * recorded, so tests can compare counts before and after an action to tell a cache hit from a
     * network call.
     */
    private int pageRequests() {
        int n = 0;
        for (String r : backend().requests()) {
            n += r.equals("POST /api/news/app/getNewsListByPage") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void indexTabShowsBannerNoticesNewsByOrgAndTiles() {
        openIndex();
        // banner of pinned news: a tap opens that news
        ViewPager pages = (ViewPager) ((ViewGroup) index.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first page is expected to be the pinned news with id n1.
        pages.getChildAt(0).performClick();
        Intent detail = nextStarted(home);
        assertEquals(GoctNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1", detail.getStringExtra("newsId"));
        // the notice line opens 温馨提示 with the notice shown
        click(index.findViewById(R.id.autpTextSwitcher));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        assertEquals("台风季来临，请关注港区作业安排。", shadowOf(dialog).getMessage().toString());
        // five news of all orgs, then only NCT news
        assertEquals(5, news().size());
        click(index.findViewById(R.id.oneTagBtn));
        assertTrue(index.findViewById(R.id.oneTagBtn).isSelected());
        for (GoctNewsModel n : news()) {
            assertEquals("南沙集装箱码头", n.getOrgName());
        }
        assertTrue(screen(index).contains("南沙集装箱码头启用自动化岸桥"));
        // a function-area tile opens the web-app screen
        click(((ViewGroup) index.findViewById(R.id.tabGridsLayout)).getChildAt(0));
        Intent app = nextStarted(home);
        assertEquals(GoctNewBusinessDetailActivity.class.getName(), app.getComponent().getClassName());
        // The model travels as a Serializable inside the bundle extra, not as a top-level extra.
        GoctBusinessModel model = (GoctBusinessModel) app.getBundleExtra("bundle").getSerializable("businessModel");
        assertEquals("船期查询", model.getWebappName());
        assertTrue(model.getWebappUrl().endsWith("/webapp/101"));
        // the search box opens the news search
        click(index.findViewById(R.id.search_bg_btn));
        Intent search = nextStarted(home);
        assertEquals(SearchNewsActivity.class.getName(), search.getComponent().getClassName());
        // The default of 0 means a result of 1 proves the extra was actually set.
        assertEquals(1, search.getIntExtra("search_type", 0));
    }

    @Test
    public void noticeLineRotatesUntilItsViewIsRemoved() {
        openIndex();
        TextSwitcher notices = index.findViewById(R.id.autpTextSwitcher);
        String first = ((TextView) notices.getCurrentView()).getText().toString();
        // Three seconds is enough for the switcher to move on at least once.
        advance(3000);
        assertNotEquals(first, ((TextView) notices.getCurrentView()).getText().toString());
        ((ViewGroup) notices.getParent()).removeView(notices);
        // the list still pages on, and each page may show one more notice before the line stops
        for (int i = 0; i < 8; i++) {
            // Each round advances one second and then settles, so the pending timer callbacks and
            // page loads run before the next round.
            advance(1000);
            settle();
        }
        // Whatever the line shows once the loop has run must stay fixed through four more
        // three-second intervals (12 seconds), which proves the rotation stopped.
        String last = ((TextView) notices.getCurrentView()).getText().toString();
        for (int i = 0; i < 4; i++) {
            advance(3000);
            assertEquals(last, ((TextView) notices.getCurrentView()).getText().toString());
        }
    }

    @Test
    public void newsLoadMoreEndsOnAnEmptyPageAndPagesAreCachedButNotOnRefresh() {
        openIndex();
        RecyclerView list = index.findViewById(R.id.zxRecyclerView);
        // the footer asks for the next page one second after it shows: 12 news in pages of 5
        for (int page = 2; page <= 4; page++) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 5000);
            settle();
            advance(1000);
            settle();
        }
        assertEquals(12, news().size());
        // A further layout binds the footer again, which after the short last page shows the
        // no-more-data text instead of asking for a page.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        assertTrue(screen(list).contains("没有更多数据了"));
        // the first page of a tag is answered from the 60-second cache the second time
        click(index.findViewById(R.id.twoTagBtn));
        // Baseline taken after the second tag's first page has been fetched once; switching away
        // and back within 60 seconds must not add a request.
        int before = pageRequests();
        click(index.findViewById(R.id.publicTagBtn));
        click(index.findViewById(R.id.twoTagBtn));
        assertEquals(before, pageRequests());
        assertEquals("广州港集团", news().get(0).getOrgName());
        // pull-to-refresh always asks the backend again; a failure shows its message and stops the spinner
        SwipeRefreshLayout swipe = index.findViewById(R.id.mSwipeRefreshLayout);
        backend().failNext("POST /api/news/app/getNewsListByPage", "服务繁忙");
        // Refreshing is switched on by hand, so the later isRefreshing false proves the failure
        // path stopped the spinner.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        settle();
        // Exactly one more request, despite the cached page for this tag.
        assertEquals(before + 1, pageRequests());
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
        // the function-area pages the refresh attached again still show their tiles
        assertTrue(screen(fragment.tabViewPagerLayout).contains("船期查询"));
    }

    @Test
    public void gridPagesStopWithTheIndexViewAndShowAgainAndAnEmptyFirstPageEmptiesTheList() {
        openIndex();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(4, false);
        settle();
        // TabsFragment pages may sit in the activity's manager or in the index fragment's child
        // manager, so both are checked.
        List<Fragment> all = new ArrayList<>(home.getSupportFragmentManager().getFragments());
        all.addAll(fragment.getChildFragmentManager().getFragments());
        for (Fragment f : all) {
            assertFalse(f + " outlives the index view", f instanceof TabsFragment && f.isResumed());
        }
        click(home.findViewById(R.id.index_layout));
        // The view is fetched again because returning to the tab may build a new one; the old
        // reference would point at detached views.
        index = fragment.getView();
        assertTrue(screen(index.findViewById(R.id.tabViewPagerLayout)).contains("船期查询"));
        assertEquals(5, news().size());
        // An empty DataBean delivered as the first page's result must clear the list rather than
        // leave the previous items.
        fragment.onSuccess2IndexInformationData(new GoctIndexInfoListModel().new DataBean());
        assertTrue(news().isEmpty());
    }

    @Test
    public void gridAdaptersMadeWithAHalfScreenSizeShowTheirTiles() {
        openIndex();
        // Reuses the tiles the index already loaded, so both adapters show the same data.
        List<GoctIndexQueryTagsModel.DataBean.TabList.Tab> tabs =
                ((TabGridsAdapter) ((RecyclerView) index.findViewById(R.id.tabGridsLayout)).getAdapter()).getData();
        // Each adapter is built with 540 as its size, half of the 1080 width used in the layout
        // below.
        for (RecyclerView.Adapter<?> adapter : new RecyclerView.Adapter<?>[]{
                new TabGridsAdapter(tabs, 540, R.layout.item_tabgrids), new TabGridsAdapter2(tabs, 540, R.layout.item_tabgrids2)}) {
            RecyclerView grid = new RecyclerView(home);
            grid.setLayoutManager(new LinearLayoutManager(home));
            grid.setAdapter(adapter);
            // Measuring and laying out at 1080 by 2000 makes the RecyclerView create and bind its
            // first child.
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 2000);
            assertEquals("船期查询", ((TextView) grid.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
            // A positive width shows the tile was not collapsed when sized from the 540 value.
            assertTrue(grid.getChildAt(0).getWidth() > 0);
        }
    }
}
