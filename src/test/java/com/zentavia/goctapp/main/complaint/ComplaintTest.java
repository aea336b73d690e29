/*
 * Tests the complaint form: picking photos into a grid capped at nine, title and content checks
 * with a live character counter, a submission that uploads photos and saves the complaint, a
 * server refusal, and a content string that opens a server-switch screen only in a debuggable
 * build. pickPhotos taps the grid's last tile, answers the picker with new temporary files, and
 * photos() reads the adapter's list back. grid() measures and lays out the RecyclerView first, so
 * its tiles exist as children that can be clicked.
 */
package com.zentavia.goctapp.main.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.backend.Backend;
import com.zentavia.goctapp.main.complaint.activity.GoctAddComplaintActivity;
import com.zentavia.goctapp.main.me.MeSteps;
import com.zentavia.goctapp.main.me.activity.GoctMeFragment;
import com.zentavia.goctapp.main.suishoupai.adapter.PhotoAdapter;
import com.zentavia.goctapp.network.IPActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ComplaintTest extends AppTest {

    @Before
    public void grantStorage() {
        // Both storage permissions are granted before every test in the class.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static RecyclerView grid(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_photo);
        // Uses a width of exactly 1080 and a height of at most 4000, then lays out at the measured
        // height, so getChildAt returns real tiles.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** Taps the add tile and answers the picker with that many new image files. */
    private static void pickPhotos(GoctAddComplaintActivity a, int count) throws IOException {
        RecyclerView rv = grid(a);
        // The last child is taken as the add tile, which holds only while the grid has fewer than
        // nine photos.
        click(rv.getChildAt(rv.getChildCount() - 1));
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each file starts with the first bytes of a PNG header and ends with its index, so no
            // two files have the same content; they go in the activity's cache directory.
            File f = File.createTempFile("photo" + i, ".png", a.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            uris.add(Uri.fromFile(f));
        }
        // The URIs are returned under "extra_result_selection", the key the screen reads the
        // selection from.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", uris));
    }

    private static List<PhotoAdapter.Photo> photos(Activity a) {
        return ((PhotoAdapter) ((RecyclerView) a.findViewById(R.id.rv_photo)).getAdapter()).getData();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static GoctAddComplaintActivity openScreen() {
        return launch(GoctAddComplaintActivity.class, new Intent());
    }

    @Test
    public void complaintWithPhotosIsSaved() throws IOException {
        MeSteps.logIn("13800000002", "Lisi123456");
        GoctMeFragment me = MeSteps.meTab();
        click(me.getView().findViewById(R.id.button_complaint));
        // The form is opened from the Me tab after logging in, rather than through openScreen, so
        // the submission carries the user.
        GoctAddComplaintActivity screen = launch(GoctAddComplaintActivity.class, nextStarted(me.getActivity()));
        pickPhotos(screen, 2);
        type(screen, R.id.edit_title, "夜间噪音扰民");
        type(screen, R.id.edit_content, "码头夜间作业噪音过大，影响周边居民休息。");
        // The baseline count means the new complaint is found at index before.
        int before = backend().complaints().size();
        click(screen.findViewById(R.id.btn_commit));

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(before + 1, backend().complaints().size());
        Map<String, Object> saved = backend().complaints().get(before);
        assertEquals("夜间噪音扰民", saved.get("title"));
        assertEquals("码头夜间作业噪音过大，影响周边居民休息。", saved.get("descriptor"));
        List<?> picIds = (List<?>) saved.get("picIdList");
        assertEquals(2, picIds.size());
        // Only uploads whose id appears in the saved picIdList are checked; each must be of kind
        // "complaintImg" and belong to user "2".
        for (Backend.Upload up : backend().uploads()) {
            if (picIds.contains(up.id)) {
                assertEquals("complaintImg", up.kind);
                assertEquals("2", up.userId);
            }
        }
    }

    @Test
    public void addTileLeavesAtNinePhotosAndComesBackOnRemove() throws IOException {
        GoctAddComplaintActivity screen = openScreen();
        pickPhotos(screen, 3);
        // Three photos plus the add tile make 4 items; six more make 9 photos, and the add tile is
        // gone because every item has a file.
        assertEquals(4, photos(screen).size());
        pickPhotos(screen, 6);
        assertEquals(9, photos(screen).size());
        for (PhotoAdapter.Photo p : photos(screen)) {
            assertTrue(p.getFile() != null);
        }
        click(grid(screen).getChildAt(0).findViewById(R.id.btnRemove));
        // Removing one photo leaves 8, and the add tile comes back as the ninth item with no file.
        assertEquals(9, photos(screen).size());
        assertNull(photos(screen).get(8).getFile());
    }

    @Test
    public void complaintChecksTitleAndContent() {
        click(MeSteps.meTab().getView().findViewById(R.id.button_complaint));
        // While logged out, the Me tab's complaint button only shows a login prompt, so the form
        // is then opened directly.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        GoctAddComplaintActivity screen = openScreen();
        TextView counter = screen.findViewById(R.id.tvContentLengthHint);
        EditText title = screen.findViewById(R.id.edit_title);
        EditText content = screen.findViewById(R.id.edit_content);
        assertEquals("0/200", counter.getText().toString());
        click(screen.findViewById(R.id.btn_commit));
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
        title.setText("堆场扬尘");
        click(screen.findViewById(R.id.btn_commit));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // At 200 characters the counter reads 200/200 with no error; at 201 the content field gets
        // the length error.
        content.setText(repeat(200));
        assertEquals("200/200", counter.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.red), counter.getCurrentTextColor());
        assertNull(content.getError());
        content.setText(repeat(201));
        assertEquals("内容字数不能超过200", content.getError().toString());
        assertEquals(screen.getResources().getColor(R.color.black), counter.getCurrentTextColor());

        // A 24-character title has no error and a 26-character title has one; exactly 25 is not
        // checked.
        title.setText(repeat(24));
        assertNull(title.getError());
        title.setText(repeat(26));
        assertEquals("标题字数不能超过25", title.getError().toString());
    }

    @Test
    public void refusedComplaintKeepsTheScreen() {
        MeSteps.logIn("13800000002", "Lisi123456");
        GoctAddComplaintActivity screen = openScreen();
        // The over-long title still goes to the server, which refuses it; the toast adds "提交失败，"
        // in front of the server's message, and the screen stays open with nothing saved.
        type(screen, R.id.edit_title, repeat(26));
        type(screen, R.id.edit_content, "围网破损");
        int before = backend().complaints().size();
        click(screen.findViewById(R.id.btn_commit));
        assertEquals("提交失败，标题字数不能超过25", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        assertEquals(before, backend().complaints().size());
    }

    @Test
    public void serverSwitchTextOpensIpScreenOnlyInADebuggableBuild() {
        GoctAddComplaintActivity screen = openScreen();
        // "cs223223" as content: in a normal build only the usual missing-title toast appears and
        // nothing starts; once FLAG_DEBUGGABLE is set, the same tap opens IPActivity. No complaint
        // is saved in either case.
        type(screen, R.id.edit_content, "cs223223");
        int before = backend().complaints().size();
        click(screen.findViewById(R.id.btn_commit));
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(screen));
        screen.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        click(screen.findViewById(R.id.btn_commit));
        assertEquals(IPActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals(before, backend().complaints().size());
    }

    /**
     * Repeats a single CJK character n times, so the length limits are tested in characters.
     */
    private static String repeat(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('港');
        }
        return sb.toString();
    }
}
