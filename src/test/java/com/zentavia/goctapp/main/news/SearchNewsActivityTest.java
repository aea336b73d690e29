/*
 * Tests the search screen in the two modes chosen by the search_type extra. Mode 1 searches news
 * and keeps a keyword history in shared preferences under newsSearchHistory as a JSON array. Mode
 * 2 searches apps grouped by org. Keys are typed and sent with the IME search action. The tests
 * then check the shown text, the request log and the stored history, including empty keys, nothing
 * found, paging that ends, and failures retried by a tap.
 */
package com.zentavia.goctapp.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.business.activity.GoctNewBusinessDetailActivity;
import com.zentavia.goctapp.main.news.activity.GoctNewsDetailActivity;
import com.zentavia.goctapp.main.news.activity.SearchNewsActivity;
import com.zentavia.goctapp.main.news.datasource.NewsDataSource;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchNewsActivityTest extends AppTest {

    private static SearchNewsActivity open(int type) {
        return launch(SearchNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchNewsActivity.class).putExtra("search_type", type));
    }

    private static void search(SearchNewsActivity screen, String key) {
        EditText field = screen.findViewById(R.id.etSearch);
        field.setText(key);
        // Sends the key through onEditorAction with IME_ACTION_SEARCH, the keyboard's search key,
        // and settles so results are on screen before the caller reads them.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private static String history() {
        return SharedPreferencesUtil.sharedPreferences().getString("newsSearchHistory", "");
    }

    private static String shown(SearchNewsActivity screen) {
        return screen(screen.getWindow().getDecorView());
    }

    @Test
    public void searchNewsAndAppsKeepingTheSearchedKeysAsHistory() {
        SearchNewsActivity screen = open(1);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutHistory).getVisibility());
        search(screen, "南沙");
        String found = shown(screen);
        assertTrue(found, found.contains("南沙集装箱码头启用自动化岸桥") && found.contains("南沙港区开展安全生产月活动")
                && found.contains("港口要闻") && !found.contains("广州港一季度经营情况通报"));
        click(((RecyclerView) screen.findViewById(R.id.rv_content)).getChildAt(0));
        assertEquals(GoctNewsDetailActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        search(screen, "港口");
        // Each searched key is kept newest first: after 南沙 then 港口 the stored array is
        // ["港口","南沙"].
        assertEquals("[\"港口\",\"南沙\"]", history());
        // the history shows when the screen opens; a tapped key is searched again and moves to the front
        SearchNewsActivity again = open(1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.layoutHistory).getVisibility());
        RecyclerView keys = again.findViewById(R.id.rvHistory);
        click(keys.getChildAt(1));
        assertTrue(shown(again).contains("南沙港区开展安全生产月活动"));
        assertEquals("[\"南沙\",\"港口\"]", history());
        // 清空 empties it
        click(again.findViewById(R.id.btnDelete));
        assertEquals("", history());
        search(again, "码头");
        assertEquals("[\"码头\"]", history());
        // addSearchKeyword called directly appends at the end, giving ["码头","闸口"], while a search
        // from the screen put its key first.
        new NewsDataSource(again).addSearchKeyword("闸口");
        assertEquals("[\"码头\",\"闸口\"]", history());
        // apps by name, with their org, open the web-app screen
        SearchNewsActivity apps = open(2);
        search(apps, "NCT");
        String groups = shown(apps);
        assertTrue(groups, groups.contains("南沙集装箱码头业务") && groups.contains("NCT预约提箱")
                && groups.contains("NCT放行查询") && !groups.contains("船期查询"));
        // Each result row is an org group with its own grid of apps; the first app of the first
        // group is tapped.
        RecyclerView group = ((RecyclerView) apps.findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.workGridsLayout);
        click(group.getChildAt(0));
        assertEquals(GoctNewBusinessDetailActivity.class.getName(), nextStarted(apps).getComponent().getClassName());
    }

    @Test
    public void emptyKeyIsRefusedNothingFoundShowsEmptyAndNewsPagingEnds() {
        SearchNewsActivity screen = open(1);
        int before = backend().requests().size();
        // The empty key is refused before any request: the toast shows and the request count is
        // unchanged.
        search(screen, "");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend().requests().size());
        search(screen, "南沙");
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        settle();
        // One load-more is enough to end paging for 南沙, and the list then holds four matches.
        assertFalse(refresh.autoLoadMore());
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        SearchNewsActivity apps = open(2);
        search(apps, "不存在的应用");
        assertTrue(shown(apps).contains("暂无数据"));
    }

    @Test
    public void failedSearchesShowTheErrorAndAreAskedAgain() {
        SearchNewsActivity screen = open(1);
        backend().failNext("POST /api/news/app/getNewsListByPage", "服务繁忙");
        search(screen, "南沙");
        // The first search fails. Tapping the retry view, the parent of the error TextView, asks
        // again and fills the list.
        click((View) findText(screen.getWindow().getDecorView(), "加载失败，点击重试").getParent());
        RecyclerView rows = screen.findViewById(R.id.rv_content);
        int first = rows.getAdapter().getItemCount();
        // a failed later page ends the load-more, and the next one asks for it again
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        backend().failNext("POST /api/news/app/getNewsListByPage", "服务繁忙");
        // A failed later page must put the layout back in RefreshState.None with the rows
        // unchanged, so the next load-more asks for that page again and reaches all four rows.
        refresh.autoLoadMore();
        settle();
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals(first, rows.getAdapter().getItemCount());
        refresh.autoLoadMore();
        settle();
        assertEquals(4, rows.getAdapter().getItemCount());
        SearchNewsActivity apps = open(2);
        // The app search fails the same way, and its retry shows the NCT apps.
        backend().failNext("POST /api/webapp/app/ywList", "服务繁忙");
        search(apps, "NCT");
        click((View) findText(apps.getWindow().getDecorView(), "加载失败，点击重试").getParent());
        assertTrue(shown(apps).contains("NCT预约提箱"));
    }
}
