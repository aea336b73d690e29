/*
 * Tests the news detail screen, which renders the article as HTML in a WebView. The screen offers
 * liking, commenting through a separate input box, opening the comment list, sharing through a
 * bottom sheet and going back. Further tests cover what a logged-out or expired session does to
 * like and comment, and that a dismissed JavaScript confirm answers cancel. One also checks that a
 * destroyed screen's handler gets no message from a location posted on RxBus.
 */
package com.zentavia.goctapp.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.map.model.GpsInfoModel;
import com.zentavia.goctapp.main.news.activity.GoctNewsCommentActivity;
import com.zentavia.goctapp.main.news.activity.GoctNewsDetailActivity;
import com.zentavia.goctapp.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GoctNewsDetailActivityTest extends AppTest {

    private static GoctNewsDetailActivity open(String newsId) {
        return launch(GoctNewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoctNewsDetailActivity.class).putExtra("newsId", newsId));
    }

    private static void comment(GoctNewsDetailActivity detail, String text) {
        // Typing goes into the separate editTextInput view, not the tapped field, and only after
        // advance(100); submit then sends that text.
        click(detail.findViewById(R.id.editText_comment));
        advance(100);
        ((EditText) detail.findViewById(R.id.editTextInput)).setText(text);
        click(detail.findViewById(R.id.buttonSubmit));
    }

    @Test
    public void readLikeCommentOpenCommentsShareAndGoBack() {
        storeLogin("zhangsan", "Zhang123456");
        GoctNewsDetailActivity detail = open("n4");
        // The page is read from the WebView's last loadDataWithBaseURL call, so it is HTML built
        // by the screen, holding the title as an h2 and the date.
        String page = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h2>广州港与内陆港签署战略合作协议</h2>") && page.contains("2024-05-15"));
        // like, then unlike
        View like = detail.findViewById(R.id.button_comment);
        click(like);
        assertTrue(like.isSelected());
        // The like is stored under user id 1, the account stored before opening.
        assertTrue(backend().likesOf("n4").contains("1"));
        click(like);
        assertFalse(like.isSelected());
        assertFalse(backend().likesOf("n4").contains("1"));
        // write a comment
        comment(detail, "闸口很通畅");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Comments are searched by detailText because the backend list holds every comment on n4,
        // not only this one.
        boolean saved = false;
        for (Map<String, Object> c : backend().comments("n4")) {
            saved |= "闸口很通畅".equals(c.get("detailText"));
        }
        assertTrue(saved);
        // the comment list opens with the news title and date
        click(detail.findViewById(R.id.button_comments));
        // The comment list is only started, not launched; its extras carry the id and the title
        // and date of the loaded news.
        Intent comments = nextStarted(detail);
        assertEquals(GoctNewsCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("n4", comments.getStringExtra("newsId"));
        assertEquals("广州港与内陆港签署战略合作协议", comments.getStringExtra("title"));
        assertEquals("2024-05-15", comments.getStringExtra("date"));
        // share to a WeChat friend from the bottom sheet
        click(detail.findViewById(R.id.button_share));
        // llFriend is looked up in the latest dialog, the share sheet the share button just
        // opened.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.llFriend));
        assertEquals("正在唤起微信中，请稍候", ShadowToast.getTextOfLatestToast());
        click(detail.findViewById(R.id.buttonBack));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void dismissedConfirmAnswersCancelAndAClosedScreenHearsNoMoreLocations() throws Exception {
        // Built with a controller so the test can pause, stop and destroy the activity later.
        ActivityController<GoctNewsDetailActivity> controller = Robolectric.buildActivity(GoctNewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoctNewsDetailActivity.class).putExtra("newsId", "n2")).setup();
        settle();
        WebView web = controller.get().findViewById(R.id.webview);
        // A JsResult built on null is enough here, because only its shadow's cancelled flag is
        // checked.
        JsResult answer = new JsResult(null);
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "about:blank", "确定?", answer);
        // back or a tap outside cancels the dialog (Robolectric keeps the listener in its shadow)
        Dialog confirm = ShadowDialog.getLatestDialog();
        shadowOf(confirm).getOnCancelListener().onCancel(confirm);
        assertTrue(shadowOf(answer).wasCancelled());
        // once closed, a location from the bus no longer reaches the screen's handler
        java.lang.reflect.Field field = GoctNewsDetailActivity.class.getDeclaredField("mMHandler");
        field.setAccessible(true);
        // The handler is read by reflection before destroy. The check afterwards is that no
        // message with what 1 is queued once a location has been posted.
        Handler handler = (Handler) field.get(controller.get());
        controller.pause().stop().destroy();
        GpsInfoModel gps = new GpsInfoModel();
        gps.setActData("113.6,22.7");
        RxBus.get().post(gps);
        assertFalse(handler.hasMessages(1));
    }

    @Test
    public void likeAndCommentAskForLoginWhenLoggedOut() {
        GoctNewsDetailActivity detail = open("n5");
        click(detail.findViewById(R.id.button_comment));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(GoctLoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        click(detail.findViewById(R.id.editText_comment));
        assertEquals(GoctLoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        // The input layout stays INVISIBLE, so nothing can be typed without a login, and no like
        // was stored.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.commentInputLayout).getVisibility());
        assertTrue(backend().likesOf("n5").isEmpty());
    }

    @Test
    public void blankCommentIsRefusedAndAnExpiredLoginFailsLikeAndComment() {
        storeLogin("wangwu", "Wangwu123456");
        GoctNewsDetailActivity detail = open("n6");
        int before = backend().comments("n6").size();
        comment(detail, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // With the stored token expired, the comment request fails, and the toast puts 评论失败:
        // before the backend's expiry message; no comment is added.
        backend().expireToken(UserDataSource.getInstance().getLoginUserToken());
        comment(detail, "好消息");
        assertEquals("评论失败:登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend().comments("n6").size());
        // Logging in again and expiring that new token tests the like on its own. A failed like
        // only toasts and leaves the button unselected.
        storeLogin("wangwu", "Wangwu123456");
        backend().expireToken(UserDataSource.getInstance().getLoginUserToken());
        click(detail.findViewById(R.id.button_comment));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.findViewById(R.id.button_comment).isSelected());
    }
}
