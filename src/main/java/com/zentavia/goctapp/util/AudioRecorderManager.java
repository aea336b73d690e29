/*
 * Records microphone audio into a timestamped .m4a file under the app's external files directory,
 * then plays it back, deletes it or returns it as Base64. filePath holds the latest recording and
 * is shared by every method, so play, delete and getBase64 act on the file that start last
 * created. recorder and player are set to null after release so the next call builds a fresh one.
 * MediaRecorder finishes the MPEG-4 file only on stop, so stop must come before the file is read.
 */
package com.zentavia.goctapp.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AudioRecorderManager {
    private Context context;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private String filePath;
    private File dir;

    public AudioRecorderManager(Context context) {
        this.context = context;
        dir = context.getExternalFilesDir("goct_audio");
        if (!dir.exists()) dir.mkdirs();
    }

    //开始录音
    public void start() {
        try {
            // A second start while recording does nothing and keeps the current file.
            if (recorder == null) {
                String fileName = "goct_record_" + System.currentTimeMillis() + ".m4a";
                File outFile = new File(dir, fileName);
                filePath = outFile.getAbsolutePath();
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // At 32 kbps one minute of audio comes to about 240 KB (32000 bits × 60 / 8).
                recorder.setAudioSamplingRate(16000);//16 kSamples/second
                recorder.setAudioEncodingBitRate(32000);//32kbps
                recorder.setOutputFile(filePath);
                recorder.prepare();
                recorder.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A recorder that failed to start is let go, so the next start builds a new one.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    // 停止录音
    public void stop() {
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // stop throws when nothing was recorded; the recorder and the microphone are let go
            // all the same.
            recorder.release();
            recorder = null;
        }
    }

    //播放录音
    public void play(Runnable runnable) {
        try {
            File file = new File(filePath);
            // Before any start filePath is null, so the File constructor throws, the catch below
            // swallows it and nothing plays.
            if (!file.exists()) return;
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.prepare();
            // The listener releases the player and clears the field before running the callback,
            // so the callback may start another playback.
            player.setOnCompletionListener(mp -> {
                mp.release();
                player = null;
                if(runnable != null) runnable.run();
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除录音
    public void delete() {
        if (player != null) {
            player.release();
            player = null;
        }
        // The file is removed but filePath keeps its value, so a later play finds no file and
        // returns.
        if (filePath == null) return;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    //转Base64
    public String getBase64() {
        try {
            Path path = Paths.get(filePath);
            // NO_WRAP gives one unbroken line; any read failure, including no recording yet,
            // yields an empty string.
            return Base64.encodeToString(Files.readAllBytes(path), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
