/*
 * Tests the news comment list screen, opened with title and date extras and an optional newsId.
 * One test seeds eleven comments through NewsDataSource and checks paging in tens with
 * SmartRefreshLayout load-more and refresh. The other checks the empty text for a news item
 * without comments and the tap-to-retry error view when the id is missing.
 */
package com.zentavia.goctapp.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.news.activity.GoctNewsCommentActivity;
import com.zentavia.goctapp.main.news.datasource.NewsDataSource;
import com.zentavia.goctapp.network.EmptyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoctNewsCommentActivityTest extends AppTest {

    private static GoctNewsCommentActivity open(String newsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoctNewsCommentActivity.class)
                .putExtra("title", "标题").putExtra("date", "2024-05-02");
        // A null newsId leaves the extra out entirely, which is how the failing load is produced.
        return launch(GoctNewsCommentActivity.class, newsId == null ? intent : intent.putExtra("newsId", newsId));
    }

    private static int rows(GoctNewsCommentActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.rvComment)).getAdapter().getItemCount();
    }

    @Test
    public void commentsPageWithLoadMoreAndRefresh() {
        storeLogin("zhangsan", "Zhang123456");
        NewsDataSource comments = new NewsDataSource(RuntimeEnvironment.getApplication());
        // Eleven sends leave more than one page of ten, so a load-more is needed. A failed send
        // throws from onFail and stops the test.
        for (int i = 0; i < 11; i++) {
            comments.sendComment("n11", "评论" + i, new DataCallback<EmptyModel>() {
                @Override
                public void onSuccess(EmptyModel data) {
                }

                @Override
                public void onFail(String msg) {
                    throw new AssertionError(msg);
                }
            });
            settle();
        }
        // The total is read from the backend, so any comments n11 already had count as well. The
        // first page shows 10 rows, and one load-more reaches the total.
        int total = backend().comments("n11").size();
        GoctNewsCommentActivity screen = open("n11");
        assertEquals("标题", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("2024-05-02", ((TextView) screen.findViewById(R.id.tvDate)).getText().toString());
        assertEquals(10, rows(screen));
        // The last comment sent, 评论10, is already on the first page.
        assertTrue(screen(screen.getWindow().getDecorView()).contains("评论10"));
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        settle();
        assertEquals(total, rows(screen));
        // an empty page ends load-more
        refresh.autoLoadMore();
        settle();
        // After the empty page ends load-more, autoLoadMore returns false.
        assertFalse(refresh.autoLoadMore());
        refresh.autoRefresh();
        settle();
        // A refresh goes back to a single page of ten rows.
        assertEquals(10, rows(screen));
        click(screen.findViewById(R.id.button_back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noCommentsShowTheEmptyTextAndAFailedLoadRetriesOnTap() {
        GoctNewsCommentActivity empty = open("n10");
        assertTrue(screen(empty.getWindow().getDecorView()).contains("暂无评论~"));
        // without a news id the backend refuses: the error view asks again on a tap
        GoctNewsCommentActivity failed = open(null);
        String shown = screen(failed.getWindow().getDecorView());
        assertTrue(shown, shown.contains("加载失败，点击重试"));
        int before = backend().requests().size();
        // The retry is the parent of the matching TextView. Exactly one more request is logged,
        // and the error text stays because the retry fails the same way.
        click((android.view.View) findText(failed.findViewById(R.id.stateLayout), "加载失败，点击重试").getParent());
        assertEquals(before + 1, backend().requests().size());
        assertTrue(screen(failed.getWindow().getDecorView()).contains("加载失败，点击重试"));
    }
}
