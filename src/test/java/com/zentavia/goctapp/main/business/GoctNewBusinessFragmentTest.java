/*
 * Drives the new home's business tab against the test backend in one test whose steps run in a
 * fixed order, each relying on what the step before left behind. It checks the banner and function
 * grid, filtering app groups by org tag, opening apps into the detail screen, refresh, replacing
 * function tabs, a failed refresh and search. The helpers count backend requests by their exact
 * "METHOD /path" string and read the business model out of the next started intent. The NCT tag
 * chosen part way through stays selected, so the later refresh still shows the NCT group.
 */
package com.zentavia.goctapp.main.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.business.activity.GoctNewBusinessDetailActivity;
import com.zentavia.goctapp.main.business.fragment.GoctNewBusinessFragment;
import com.zentavia.goctapp.main.business.model.GoctBusinessModel;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.index.model.GoctIndexQueryTagsModel;
import com.zentavia.goctapp.main.news.activity.SearchNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoctNewBusinessFragmentTest extends AppTest {

    /**
     * Counts exact matches in the backend's request log, so the difference between two calls shows
     * how many requests one step caused.
     */
    private static int count(String request) {
        int n = 0;
        for (String r : backend().requests()) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    /**
     * Takes the next intent the home activity started, checks that it targets the new detail
     * screen, and returns the model stored under "businessModel" inside the "bundle" extra.
     */
    private static GoctBusinessModel opened(GoctNewHomeActivity home) {
        Intent intent = nextStarted(home);
        assertEquals(GoctNewBusinessDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (GoctBusinessModel) intent.getBundleExtra("bundle").getSerializable("businessModel");
    }

    @Test
    public void businessTabShowsBannerFunctionGridAndAppGroupsByOrg() {
        GoctNewHomeActivity home = launch(GoctNewHomeActivity.class, null);
        click(home.findViewById(R.id.yw_layout));
        GoctNewBusinessFragment fragment = null;
        // Keeps the last matching fragment; if none matches, fragment stays null and the getView
        // call below throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoctNewBusinessFragment) {
                fragment = (GoctNewBusinessFragment) f;
            }
        }
        View business = fragment.getView();
        String shown = screen(business);
        assertEquals(View.VISIBLE, business.findViewById(R.id.banner).getVisibility());
        assertTrue(shown, shown.contains("广州港集装箱吞吐量创同期新高"));
        // the function-area grid opens an app
        ViewGroup pager = business.findViewById(R.id.tabViewPagerLayout2);
        // Child 1 of the first page's grid is the second tile, which the test expects to open
        // 箱货跟踪.
        click(((ViewGroup) pager.getChildAt(0).findViewById(R.id.tabGridsLayout)).getChildAt(1));
        assertEquals("箱货跟踪", opened(home).getWebappName());
        // 全部 lists the public group; NCT lists the NCT group, whose apps open the web-app screen
        shown = screen(business.findViewById(R.id.businessGridsLayout));
        assertTrue(shown, shown.contains("公共服务") && shown.contains("船期查询") && !shown.contains("NCT预约提箱"));
        click(business.findViewById(R.id.oneTagBtn));
        shown = screen(business.findViewById(R.id.businessGridsLayout));
        assertTrue(shown, shown.contains("南沙集装箱码头业务") && shown.contains("NCT预约提箱") && !shown.contains("公共服务"));
        RecyclerView groups = business.findViewById(R.id.businessGridsLayout);
        // First tile of the first group once the NCT tag is selected; it should carry id "201",
        // ask for parameters and have a URL ending in /webapp/201.
        click(((RecyclerView) groups.getChildAt(0).findViewById(R.id.workGridsLayout)).getChildAt(0));
        GoctBusinessModel app = opened(home);
        assertEquals("201", app.getId());
        assertTrue(app.isNeedParam() && app.getWebappUrl().endsWith("/webapp/201"));
        // refresh reloads banner, grid and the NCT group; the function-area grid still shows its tiles
        int before = count("POST /api/webapp/app/ywList");
        fragment.onRefresh();
        settle();
        assertEquals(before + 1, count("POST /api/webapp/app/ywList"));
        assertTrue(screen(business).contains("南沙集装箱码头业务"));
        assertTrue(screen(pager).contains("箱货跟踪"));
        // changed function-area tabs replace the pages
        fragment.onSuccess2BusinessQueryTagData(new Gson().fromJson(
                "{\"data\":{\"tab_list\":[{\"tabs\":[{\"id\":\"901\",\"webAppName\":\"泊位计划\"}]}]}}", GoctIndexQueryTagsModel.class));
        settle();
        assertTrue(screen(pager), screen(pager).contains("泊位计划") && !screen(pager).contains("箱货跟踪"));
        // a failed refresh shows its message and stops the spinner
        SwipeRefreshLayout swipe = business.findViewById(R.id.mSwipeRefreshLayout);
        // failNext fails only the next matching request, with this message; the spinner is set
        // first so the test can see the failure path stop it.
        backend().failNext("POST /api/webapp/app/ywList", "服务繁忙");
        swipe.setRefreshing(true);
        fragment.onRefresh();
        settle();
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
        // the search box searches apps
        click(business.findViewById(R.id.search_bg_btn));
        Intent search = nextStarted(home);
        assertEquals(SearchNewsActivity.class.getName(), search.getComponent().getClassName());
        // 2 is the search type the test expects for app search; 0 is the default when the extra is
        // missing.
        assertEquals(2, search.getIntExtra("search_type", 0));
    }
}
