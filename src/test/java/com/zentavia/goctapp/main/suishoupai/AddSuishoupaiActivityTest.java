/*
 * Robolectric tests for AddSuishoupaiActivity, the screen that builds a report from a title, a
 * content text and at most nine photos. setUp logs in and grants camera and storage permissions
 * before each test. pick() opens the photo picker from the grid's last tile and answers it with
 * new PNG files from GoctSuishoupaiListActivityTest.photo. grid() measures and lays out the photo
 * RecyclerView again so its children can be read. The tests cover publishing and the list reload,
 * title and content limits, refused saves, a denied camera permission and the nine-photo cap.
 */
package com.zentavia.goctapp.main.suishoupai;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.suishoupai.activity.AddSuishoupaiActivity;
import com.zentavia.goctapp.main.suishoupai.activity.GoctSuishoupaiListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddSuishoupaiActivityTest extends AppTest {

    @Before
    public void setUp() {
        storeLogin("zhangsan", "Zhang123456");
        // Every test starts logged in with these three permissions granted; the permission test
        // denies camera again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static RecyclerView grid(Activity add) {
        // The grid is laid out at a fixed size on each call, so its children match the adapter's
        // current items after picks or removals.
        return GoctSuishoupaiListActivityTest.laidOut(add.getWindow().getDecorView(), R.id.rv_photo);
    }

    /** Taps the add tile (the last one) and returns the given number of photos from the picker. */
    private static void pick(AddSuishoupaiActivity add, int count) throws Exception {
        RecyclerView grid = grid(add);
        click(grid.getChildAt(grid.getChildCount() - 1));
        // The picker must be an ACTION_GET_CONTENT start with request code 200.
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(200, picker.requestCode);
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // System.nanoTime in the file name makes each picked photo a separate file, even
            // across several pick calls.
            ClipData.Item item = new ClipData.Item(Uri.fromFile(GoctSuishoupaiListActivityTest.photo("p" + System.nanoTime() + ".png", Color.RED)));
            // The first item creates the ClipData with an image/png description and later items
            // are appended, so the result holds count URIs; with count 0 the clip stays null.
            if (clip == null) {
                clip = new ClipData("photos", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // The picked URIs come back only as clip data, with no single data URI set on the result.
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, result);
        settle();
    }

    @Test
    public void publishesWithPhotosAndListReloads() throws Exception {
        // The add screen is launched with the exact Intent the list started from its right button,
        // and the list stays open so it can be checked after publishing.
        GoctSuishoupaiListActivity list = launch(GoctSuishoupaiListActivity.class, new Intent());
        click(list.findViewById(R.id.button_right));
        AddSuishoupaiActivity add = launch(AddSuishoupaiActivity.class, nextStarted(list));
        assertTrue(screen(add.getWindow().getDecorView()).contains("\"发布\""));
        ((EditText) add.findViewById(R.id.edit_title)).setText("闸口排队");
        ((EditText) add.findViewById(R.id.edit_content)).setText("南沙闸口车多");
        // The counter shows the content length over 200: the six-character content gives 6/200.
        assertEquals("6/200", ((TextView) add.findViewById(R.id.tvContentLengthHint)).getText().toString());
        pick(add, 2);
        // Two picked photos plus the add tile make three grid items.
        assertEquals(3, grid(add).getAdapter().getItemCount());
        // The upload count is taken before commit so the later check can require exactly two new
        // uploads, one per photo.
        int uploads = backend().uploads().size();

        click(add.findViewById(R.id.btn_commit));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        List<Map<String, Object>> reports = backend().photoReports();
        // The newest saved report is the last in the backend's list, with the content under
        // descriptor and the picture ids under picIdList.
        Map<String, Object> saved = reports.get(reports.size() - 1);
        assertEquals("闸口排队", saved.get("title"));
        assertEquals("南沙闸口车多", saved.get("descriptor"));
        assertEquals(2, ((List<?>) saved.get("picIdList")).size());
        assertEquals(uploads + 2, backend().uploads().size());
        // After the add screen finishes, the list's first row shows the new title, so the list
        // reloaded with the new report on top.
        String first = screen(GoctSuishoupaiListActivityTest.laidOut(list.getWindow().getDecorView(), R.id.rvSuishoupai).getChildAt(0));
        assertTrue(first, first.contains("\"闸口排队\""));
    }

    @Test
    public void emptyTitleLimitsAndRefusedSave() {
        AddSuishoupaiActivity add = launch(AddSuishoupaiActivity.class, new Intent());
        EditText title = add.findViewById(R.id.edit_title);
        EditText content = add.findViewById(R.id.edit_content);
        TextView counter = add.findViewById(R.id.tvContentLengthHint);
        // Only requests made after this point are searched, so the check covers just what the
        // empty-title commit sent.
        int asked = backend().requests().size();
        click(add.findViewById(R.id.btn_commit));
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(backend().requests().subList(asked, backend().requests().size()).toString().contains("/api/suishoupai/save"));

        // new char[25] holds 25 NUL characters, each replaced to give a 25-character title, and
        // that length already sets the title error.
        title.setText(new String(new char[25]).replace('\0', '题'));
        assertEquals("标题字数不能超过25", title.getError().toString());
        // At exactly 200 characters the counter reads 200/200 in red; one more character sets the
        // content error and turns the counter black.
        content.setText(new String(new char[200]).replace('\0', '字'));
        assertEquals("200/200", counter.getText().toString());
        assertEquals(add.getResources().getColor(R.color.red), counter.getCurrentTextColor());
        content.append("多");
        assertEquals("内容字数不能超过200", content.getError().toString());
        assertEquals(add.getResources().getColor(R.color.black), counter.getCurrentTextColor());

        // the stand-in refuses an empty text: the form stays
        content.setText("");
        click(add.findViewById(R.id.btn_commit));
        assertEquals("上传失败，内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /** A refusal that the system will not ask about again is not asked for again at once. */
    @Test
    public void permanentlyRefusedPermissionsAreAskedOnce() {
        // Camera is denied after setUp granted it, so a tap on the add tile must ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        AddSuishoupaiActivity add = launch(AddSuishoupaiActivity.class, new Intent());
        // A one-element array lets the anonymous delegate count its calls.
        int[] asked = {0};
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                // Incrementing before the comparison makes this always return true, which tells
                // ActivityCompat the delegate handled the request, so no system request is made
                // and each ask is only counted.
                return ++asked[0] > 0;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Returning false leaves result delivery to the normal path.
                return false;
            }
        });
        try {
            RecyclerView grid = grid(add);
            click(grid.getChildAt(grid.getChildCount() - 1));
        } finally {
            // The delegate is held statically by ActivityCompat, so it is cleared in finally to
            // keep it out of later tests.
            ActivityCompat.setPermissionCompatDelegate(null);
        }
        // One tap leads to exactly one permission request.
        assertEquals(1, asked[0]);
        assertEquals("请允许权限", ShadowToast.getTextOfLatestToast());
    }

    /** Nine photos fill the grid and the add tile leaves; removing one brings it back. */
    @Test
    public void ninePhotosAtMost() throws Exception {
        AddSuishoupaiActivity add = launch(AddSuishoupaiActivity.class, new Intent());
        // Two picks of four and five photos give nine.
        pick(add, 4);
        pick(add, 5);
        RecyclerView grid = grid(add);
        // With nine photos the grid holds nine items and child 8 hides its add layout, so no tenth
        // tile is offered.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertFalse(grid.getChildAt(8).findViewById(R.id.addLayout).isShown());
        click(grid.getChildAt(0).findViewById(R.id.btnRemove));
        // The grid is laid out again so its children reflect the removal.
        grid = grid(add);
        // Removing the first photo leaves eight, and the count stays nine because child 8 is the
        // add tile again.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildAt(8).findViewById(R.id.addLayout).isShown());
    }
}
