/*
 * Robolectric tests for GoctSuishoupaiListActivity, the paged list of the logged-in user's
 * reports, plus package-level helpers that the add and image viewer tests also use. photo() writes
 * small PNG files. publish() creates a report through SuishoupaiDataSource's title-and-files
 * upload and waits for its callback. laidOut() forces a RecyclerView through measure and layout so
 * its rows exist as children. Each test publishes its data first, then launches the list and
 * checks paging, refresh, a destroyed list ignoring RxBus posts, the picture-only upload, and
 * empty and failed pages.
 */
package com.zentavia.goctapp.main.suishoupai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.suishoupai.activity.AddSuishoupaiActivity;
import com.zentavia.goctapp.main.suishoupai.activity.GoctSuishoupaiListActivity;
import com.zentavia.goctapp.main.suishoupai.datasource.SuishoupaiDataSource;
import com.zentavia.goctapp.main.suishoupai.model.PictureVO;
import com.zentavia.goctapp.main.suishoupai.model.SuishoupaiModel;
import com.zentavia.goctapp.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoctSuishoupaiListActivityTest extends AppTest {

    /** A small PNG photo file, as the picker would hand over. */
    static File photo(String name, int color) throws Exception {
        // Each photo is an 8 by 8 bitmap filled with one color and written as PNG into the app's
        // cache directory; a repeated name overwrites the earlier file.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Publishes a report of the logged-in user through the app's own upload and save requests. */
    static void publish(String title, int pictures) throws Exception {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            // The color varies with the index so each picture of a report has different pixels,
            // and the file name joins the title and the index.
            files.add(photo(title + i + ".png", Color.rgb(40 * i, 90, 160)));
        }
        // A one-element array lets the callback flag completion, while a failure throws from the
        // callback with the backend's message.
        boolean[] done = new boolean[1];
        new SuishoupaiDataSource(RuntimeEnvironment.getApplication()).uploadSuishoupai(title, title + "的内容", files,
                new DataCallback<SuishoupaiModel>() {
                    @Override
                    public void onSuccess(SuishoupaiModel data) {
                        done[0] = true;
                    }

                    @Override
                    public void onFail(String msg) {
                        throw new AssertionError(msg);
                    }
                });
        // publish returns only after onSuccess has run, so the report exists before any list is
        // launched.
        assertTrue(waitFor(() -> done[0]));
    }

    static RecyclerView laidOut(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // An exact 1080 by 20000 pixel measure and layout makes the RecyclerView create child
        // views without a window pass, and the tall height leaves room for many rows at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    @Test
    public void listsOwnReportsPagedWithPictures() throws Exception {
        storeLogin("wangwu", "Wangwu123456");
        // Eleven reports are published: ten numbered ones, then the one with four pictures last.
        publish("第一条", 0);
        for (int i = 2; i <= 10; i++) {
            publish("第" + i + "条", 0);
        }
        publish("码头", 4);
        GoctSuishoupaiListActivity list = launch(GoctSuishoupaiListActivity.class, new Intent());
        assertTrue(screen(list.getWindow().getDecorView()).contains("\"随手拍\""));
        RecyclerView rows = laidOut(list.getWindow().getDecorView(), R.id.rvSuishoupai);
        // The first page holds ten reports even though eleven exist.
        assertEquals(10, rows.getAdapter().getItemCount());
        Calendar now = Calendar.getInstance();
        // Row 0 is the most recently published report.
        String row = screen(rows.getChildAt(0));
        assertTrue(row, row.contains("\"码头\"") && row.contains("\"码头的内容\""));
        // The row shows the day as two digits. Because Calendar.MONTH is zero-based, the month
        // gets +1 and shows as two digits, a dot and the year.
        assertTrue(row, row.contains(String.format("\"%02d\"", now.get(Calendar.DAY_OF_MONTH))));
        assertTrue(row, row.contains(String.format("\"%02d.%d\"", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR))));
        RecyclerView grid = laidOut(rows.getChildAt(0), R.id.rv_photo);
        assertEquals(4, grid.getAdapter().getItemCount());
        // The four pictures sit in a three-column grid.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        settle();
        // Loading more appends the next page, so at least the eleventh report joins the first ten,
        // and the layout returns to its idle state.
        assertTrue(rows.getAdapter().getItemCount() >= 11);
        assertEquals(RefreshState.None, refresh.getState());
        refresh.autoRefresh();
        settle();
        // A refresh replaces the items with the first page again, back to ten.
        assertEquals(10, rows.getAdapter().getItemCount());

        click(list.findViewById(R.id.button_right));
        assertEquals(AddSuishoupaiActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    /** A closed list no longer reloads when a report is published. */
    @Test
    public void closedListStopsListening() {
        storeLogin("wangwu", "Wangwu123456");
        // Requests caused by a post while no list is open are counted first, as the baseline.
        int before = backend().requests().size();
        RxBus.get().post(new SuishoupaiModel());
        settle();
        int others = backend().requests().size() - before;
        // The list goes through its whole lifecycle up to destroy, after which a post must cause
        // no more requests than the baseline.
        Robolectric.buildActivity(GoctSuishoupaiListActivity.class, new Intent()).setup().pause().stop().destroy();
        settle();
        before = backend().requests().size();
        RxBus.get().post(new SuishoupaiModel());
        settle();
        assertEquals(others, backend().requests().size() - before);
    }

    /** Pictures uploaded alone report their ids, or the failure. */
    @Test
    public void uploadOfPicturesAloneReportsItsResult() throws Exception {
        storeLogin("wangwu", "Wangwu123456");
        List<File> files = new ArrayList<>();
        files.add(photo("alone.png", Color.BLUE));
        String[] got = new String[1];
        DataCallback<List<PictureVO>> callback = new DataCallback<List<PictureVO>>() {
            @Override
            public void onSuccess(List<PictureVO> data) {
                // Success reports the number of returned pictures, so one file gives "1 id".
                got[0] = data.size() + " id";
            }

            @Override
            public void onFail(String msg) {
                got[0] = msg;
            }
        };
        SuishoupaiDataSource source = new SuishoupaiDataSource(RuntimeEnvironment.getApplication());
        source.uploadSuishoupai(files, callback);
        assertTrue(waitFor(() -> got[0] != null));
        assertEquals("1 id", got[0]);
        // got is cleared so the next waitFor waits for the second callback instead of seeing the
        // first result.
        got[0] = null;
        // failNext makes the next picture upload request fail with the given message, and the test
        // expects that message in onFail unchanged.
        backend().failNext("POST /api/picture/suishoupaiImg/upload", "上传失败");
        source.uploadSuishoupai(files, callback);
        assertTrue(waitFor(() -> got[0] != null));
        assertEquals("上传失败", got[0]);
    }

    /** No reports yet; a failed later page keeps the list, a failed first page offers a retry. */
    @Test
    public void emptyAndFailedPages() throws Exception {
        // This account has no reports at first, so the state layout shows the empty text.
        storeLogin("13800000002", "Lisi123456");
        GoctSuishoupaiListActivity empty = launch(GoctSuishoupaiListActivity.class, new Intent());
        assertTrue(screen(empty.findViewById(R.id.stateLayout)).contains("\"你还没有发过动态哦~\""));

        publish("李四的一条", 1);
        GoctSuishoupaiListActivity list = launch(GoctSuishoupaiListActivity.class, new Intent());
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // Expiring the current token makes the following list requests fail.
        backend().expireToken(UserDataSource.getInstance().getLoginUserToken());
        refresh.autoLoadMore();
        settle();
        // A failed later page ends loading and keeps the rows already shown.
        assertEquals(RefreshState.None, refresh.getState());
        assertTrue(list.findViewById(R.id.rvSuishoupai).isShown());

        refresh.autoRefresh();
        settle();
        // A failed first page instead replaces the list with the state layout's retry text.
        assertEquals(RefreshState.None, refresh.getState());
        View state = list.findViewById(R.id.stateLayout);
        assertTrue(screen(state).contains("加载失败，点击重试"));
        assertFalse(list.findViewById(R.id.rvSuishoupai).isShown());
        // Logging in again stores a valid token before the retry view, the state layout's last
        // child, is tapped, and the rendered state then includes the published report.
        storeLogin("13800000002", "Lisi123456");
        click(((android.view.ViewGroup) state).getChildAt(((android.view.ViewGroup) state).getChildCount() - 1));
        assertTrue(screen(state).contains("\"李四的一条\""));
    }
}
