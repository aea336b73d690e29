package com.zentavia.goctapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 网页录音的JS桥（页面中的对象名为 "appAudio"）, over AudioRecorderManager.
 *
 * Page → app methods:
 * <ul>
 * <li>appAudio.startRecord() – starts recording (asks for RECORD_AUDIO first if needed; the page
 * then calls again once it is granted). Returns true when recording.</li>
 * <li>appAudio.stopRecord() – stops and returns the recording, Base64 of an AAC .m4a file
 * (MIME audio/mp4; "" when there is none).</li>
 * <li>appAudio.getRecordBase64() – the last recording again, in the same form.</li>
 * <li>appAudio.playRecord() – plays the last recording; appAudioPlayEndJS() is called at the end
 * when the page defines it.</li>
 * <li>appAudio.deleteRecord() – stops playback and deletes the recording file.</li>
 * </ul>
 */
public class WebViewJsAudioUtil {

    private static final int REQUEST_CODE_RECORD_AUDIO = 2002;

    private Activity activity;
    private WebView webView;
    private String objName;
    private AudioRecorderManager audioRecorderManager;
    private boolean recording;

    public WebViewJsAudioUtil(Activity activity, WebView webView, String objName) {
        this.activity = activity;
        this.webView = webView;
        this.objName = objName;
    }

    /**
     * The name the page uses for this bridge.
     */
    public String getObjName() {
        return objName;
    }

    /**
     * 开始录音
     */
    @JavascriptInterface
    public synchronized boolean startRecord() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
            return false;
        }
        if (!recording) {
            getAudioRecorderManager().start();
            recording = true;
        }
        return true;
    }

    /**
     * 停止录音并返回录音数据
     */
    @JavascriptInterface
    public synchronized String stopRecord() {
        if (audioRecorderManager == null) {
            return "";
        }
        audioRecorderManager.stop();
        recording = false;
        return audioRecorderManager.getBase64();
    }

    /**
     * 获取录音数据
     */
    @JavascriptInterface
    public synchronized String getRecordBase64() {
        if (audioRecorderManager == null || recording) {
            return "";
        }
        return audioRecorderManager.getBase64();
    }

    /**
     * 播放录音
     */
    @JavascriptInterface
    public synchronized void playRecord() {
        if (audioRecorderManager == null) {
            return;
        }
        audioRecorderManager.play(new Runnable() {
            @Override
            public void run() {
                callPage("if (typeof appAudioPlayEndJS === 'function') { appAudioPlayEndJS(); }");
            }
        });
    }

    /**
     * 删除录音
     */
    @JavascriptInterface
    public synchronized void deleteRecord() {
        if (audioRecorderManager == null) {
            return;
        }
        if (recording) {
            audioRecorderManager.stop();
            recording = false;
        }
        audioRecorderManager.delete();
    }

    /** Created on first use: it makes its folder under the app's external files. */
    private AudioRecorderManager getAudioRecorderManager() {
        if (audioRecorderManager == null) {
            audioRecorderManager = new AudioRecorderManager(activity);
        }
        return audioRecorderManager;
    }

    private void callPage(final String script) {
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
