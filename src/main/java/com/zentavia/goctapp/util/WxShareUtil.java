/*
 * Wraps the WeChat open SDK. regToWx creates and registers the API object, and registers it again
 * whenever the refresh broadcast arrives. After that, wxLogin asks for user-info authorization and
 * the share methods send a web page, with the launcher icon as thumbnail, to a friend chat or to
 * moments. Since api is set only in regToWx, regToWx must run before any login or share, and
 * removeRgToWx undoes its receiver.
 */
package com.zentavia.goctapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zentavia.goctapp.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

public class WxShareUtil {

    private static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * 微信分享好友
     */
    public static final int WX_FRIEND = 0;

    /**
     * 微信分享朋友圈
     */
    public static final int WX_MOMENT = 1;

    /**
     * Held weakly, so the caller must keep the context alive while this object is used.
     */
    private WeakReference<Context> contextWeakReference;

    public WxShareUtil(Context context) {
        contextWeakReference = new WeakReference<>(context);
    }

    private IWXAPI api; //微信控制api
    private BroadcastReceiver wxBroadcastReceiver;//注册微信的回调广播
    /**
     * 微信注册
     */
    public void regToWx() {
        Context context = contextWeakReference.get();
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        wxBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(APP_ID);
            }
        };
        // Registration is repeated on each refresh broadcast, and this receiver stays on the
        // context until removeRgToWx runs.
        context.registerReceiver(wxBroadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 分享内容到微信朋友圈
     */
    public void sendShareContentToWXMoment(String titleStr, String url) {
        sendShareContent(WX_MOMENT, titleStr, url);
    }

    /**
     * 分享内容到微信好友
     */
    public void sendShareContentToWXFriend(String titleStr, String url) {
        sendShareContent(WX_FRIEND, titleStr, url);
    }

    /**
     * bitmap转byte[]
     */
    public byte[] bmpToByteArray(Bitmap bsp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 changes nothing; recycling here is fine because the
        // bytes already sit in the stream.
        bsp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bsp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 微信登录
     */
    public void wxLogin() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * 分享一条消息到微信
     *
     * @param flag 好友或朋友圈
     */
    public void sendShareContent(int flag, String titleStr, String url) {

        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = titleStr;
        msg.description = "来自APP的分享";

        // The launcher icon is scaled to 150 by 150 pixels and sent as PNG bytes.
        Bitmap thumb = BitmapFactory.decodeResource(contextWeakReference.get().getResources(), R.mipmap.ic_launcher);

        //调用缩放方法进行缩放
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();

        //这里是设置缩略图的
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // flag is passed straight through as the SDK scene, so only WX_FRIEND (0) and WX_MOMENT
        // (1) are meant here.
        req.scene = flag;

        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Makes a request id from the type followed by the current millisecond count, so "webpage"
        // is followed by those digits; a null type yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    public void removeRgToWx() {
        // Does nothing when regToWx never ran, since no receiver exists then.
        if (wxBroadcastReceiver != null) {
            contextWeakReference.get().unregisterReceiver(wxBroadcastReceiver);
        }

    }


}
