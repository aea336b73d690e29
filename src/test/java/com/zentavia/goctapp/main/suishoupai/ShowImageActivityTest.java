/*
 * Robolectric test of ShowImageActivity, the full-screen pager opened by tapping a picture in the
 * report list. It publishes a three-picture report, taps the second tile and launches the viewer
 * with the Intent the list started. It then finds the page on screen, its PictureFragment and the
 * loaded image. A tap on the photo closes the viewer, and a recreated viewer must load all three
 * pages again.
 */
package com.zentavia.goctapp.main.suishoupai;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bm.library.PhotoView;
import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.suishoupai.activity.GoctSuishoupaiListActivity;
import com.zentavia.goctapp.main.suishoupai.activity.ShowImageActivity;
import com.zentavia.goctapp.main.suishoupai.fragment.PictureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest extends AppTest {

    @Test
    public void tappedPictureOpensFullScreenPagerAndTapCloses() throws Exception {
        storeLogin("wangwu", "Wangwu123456");
        GoctSuishoupaiListActivityTest.publish("三张图", 3);
        List<Map<String, Object>> reports = backend().photoReports();
        // The picture ids of the newest saved report are used to check which image URL the shown
        // page uses.
        List<?> ids = (List<?>) reports.get(reports.size() - 1).get("picIdList");
        GoctSuishoupaiListActivity list = launch(GoctSuishoupaiListActivity.class, new Intent());
        RecyclerView rows = GoctSuishoupaiListActivityTest.laidOut(list.getWindow().getDecorView(), R.id.rvSuishoupai);
        RecyclerView grid = GoctSuishoupaiListActivityTest.laidOut(rows.getChildAt(0), R.id.rv_photo);
        click(grid.getChildAt(1));
        Intent intent = nextStarted(list);
        assertEquals(ShowImageActivity.class.getName(), intent.getComponent().getClassName());
        ShowImageActivity viewer = launch(ShowImageActivity.class, intent);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Tapping the tile at index 1 opens the pager on the second of three pages.
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        assertNotNull(page);
        PhotoView photo = page.findViewById(R.id.ivTarget);
        // The test waits until the PhotoView has a drawable and is visible, and then the sibling
        // progress bar must be gone.
        assertTrue(waitFor(() -> photo.getDrawable() != null && photo.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, ((View) photo.getParent()).findViewById(R.id.pb).getVisibility());
        PictureFragment shown = null;
        for (android.support.v4.app.Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            // The fragment whose view is the page on screen is picked out, and its URL must end
            // with the media path and the second picture id.
            shown = f.getView() == page ? (PictureFragment) f : shown;
        }
        assertTrue(shown.getImageUrl().endsWith("/media/app/suishoupaiImg/" + ids.get(1)));

        click(photo);
        assertTrue(viewer.isFinishing());

        // after a rotation the system makes the pages anew, and they load their picture again
        ShowImageActivity turned = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().recreate().get();
        settle();
        int pages = 0;
        for (android.support.v4.app.Fragment f : turned.getSupportFragmentManager().getFragments()) {
            if (f instanceof PictureFragment) {
                PhotoView again = f.getView().findViewById(R.id.ivTarget);
                assertTrue(waitFor(() -> again.getDrawable() != null));
                pages++;
            }
        }
        assertEquals(3, pages);
    }
}
