/*
 * Tests the truck job search screen. A key sent with the search IME action lists that truck's jobs
 * and is kept in a history stored in shared preferences as a JSON array, newest first. History
 * chips search again when tapped and can be deleted. An empty key, an unknown truck, blank job
 * fields and a failing request each show their own state. start, search and list all use the
 * activity field, so start must run before the other two.
 */
package com.zentavia.goctapp.main.map;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.map.activity.GoctSearchMapJobActivity;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoctSearchMapJobActivityTest extends AppTest {

    /**
     * Set by start; null until then.
     */
    private GoctSearchMapJobActivity activity;

    @Before
    public void open() {
        storeLogin("zhangsan", "Zhang123456");
    }

    private void start() {
        activity = launch(GoctSearchMapJobActivity.class, new Intent());
    }

    private void search(String key) {
        EditText box = activity.findViewById(R.id.etSearch);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /**
     * Measures and lays out the RecyclerView by hand at 1080 by 4000, so its rows exist as
     * children before a test reads or clicks them. It is called again after the data changes.
     */
    private RecyclerView list(int id) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Returns the search history as the raw stored JSON string, or an empty string when none is
     * stored.
     */
    private String history() {
        return SharedPreferencesUtil.sharedPreferences().getString("truckSearchHistory", "");
    }

    @Test
    public void searchListsTruckJobsAndKeepsHistory() {
        start();
        assertEquals("搜索，如：AK9671", ((EditText) activity.findViewById(R.id.etSearch)).getHint().toString());
        search("粤B67890");
        search("粤A12345");
        // The later search comes first: searching 粤B67890 and then 粤A12345 stores 粤A12345 ahead of
        // 粤B67890.
        assertEquals("[\"粤A12345\",\"粤B67890\"]", history());
        RecyclerView rows = list(R.id.rv_content);
        assertEquals(2, rows.getAdapter().getItemCount());
        String first = screen(rows.getChildAt(0));
        for (String text : new String[]{"GOCU1234567", "粤A12345", "类型：提重", "箱型：P01", "场位：", "A01-02-03",
                "作业机械：", "YQ01", "订舱号：", "BK0001", "提单号：", "BL0001", "进闸时间：", "南沙1号闸口", "完成时间：", "2024-05-20 10:00"}) {
            assertTrue(text, first.contains("\"" + text + "\""));
        }

        // the history chips: a tap searches that key and moves it to the front, the delete icon drops it
        ((EditText) activity.findViewById(R.id.etSearch)).setText("");
        assertTrue(activity.findViewById(R.id.layoutHistory).isShown());
        RecyclerView chips = list(R.id.rvHistory);
        // Chip 1 is 粤B67890. Tapping it searches that key and moves it to the front, and its
        // single result is NICU1111111.
        click(chips.getChildAt(1));
        assertEquals("[\"粤B67890\",\"粤A12345\"]", history());
        assertEquals(1, list(R.id.rv_content).getAdapter().getItemCount());
        assertTrue(screen(list(R.id.rv_content)).contains("\"NICU1111111\""));
        // After the reorder, chip 1 is 粤A12345, so deleting it leaves only 粤B67890.
        click(list(R.id.rvHistory).getChildAt(1).findViewById(R.id.ivDelete));
        assertEquals("[\"粤B67890\"]", history());

        click(activity.findViewById(R.id.tvCancel));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyKeyNoResultBlankFieldsAndRetry() {
        // One entry is stored before start, so the history layout has something to show when the
        // empty search is refused.
        SharedPreferencesUtil.sharedPreferences().edit().putString("truckSearchHistory", "[\"粤A12345\"]").commit();
        start();
        search("");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.layoutHistory).isShown());
        // An empty key is refused before any request is made, so the result area stays hidden and
        // the history stays visible.
        assertFalse(activity.findViewById(R.id.stateLayout).isShown());

        search("AK9671");
        assertTrue(screen(activity.findViewById(R.id.stateLayout)).contains("\"没有相关搜索结果\""));

        search("粤C24680");
        String row = screen(list(R.id.rv_content).getChildAt(0));
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // equals the number of fields shown as --, which must be six here.
        assertEquals(6, row.split("\"--\"", -1).length - 1);

        // the stand-in refuses a blank truck number: the error view, and a tap on it asks again
        search(" ");
        // The requests made so far are counted, so only the ones made after the retry tap are
        // checked.
        int asked = backend().requests().size();
        View state = activity.findViewById(R.id.stateLayout);
        assertTrue(screen(state).contains("加载失败，点击重试"));
        // The retry target is taken to be the last child of the state layout.
        click(((android.view.ViewGroup) state).getChildAt(((android.view.ViewGroup) state).getChildCount() - 1));
        assertTrue(backend().requests().subList(asked, backend().requests().size()).toString().contains("/job"));
    }
}
