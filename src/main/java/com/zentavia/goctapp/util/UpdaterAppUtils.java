/*
 * Checks the server for a newer app version and, when there is one, downloads and installs it.
 * update() runs the check on the io thread, parses the raw body with Gson, and returns to the main
 * thread to either call noNewApp() or show the offer dialog. Accepting starts download(), whose
 * file writing and progress callbacks run on the download thread and reach the UI only through
 * runOnUiThread. finishDownload is where the progress dialog closes, and it then either opens the
 * installer or shows a failure toast.
 */
package com.zentavia.goctapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zentavia.goctapp.network.ApiRetrofit;
import com.zentavia.goctapp.network.DownloadProgressListener;
import com.zentavia.goctapp.network.RetrofitRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 检查更新
 *
 * Asks GET /api/appVersion/app/check/Android, answered as
 * {"code":1,"msg":"","data":{"versionName":"1.0.1","downloadUrl":"…apk","updateContent":"…"}}
 * (downloadUrl absolute, or relative to the API base). When data.versionName is not newer than the
 * installed versionName (or data is null) the caller's noNewApp() runs. Otherwise a dialog offers
 * the new version; accepting downloads the APK with a progress dialog and hands it to the system
 * installer through the FileProvider. Failures of the check are only logged.
 */
public class UpdaterAppUtils {

    /**
     * Must equal the authority of the app's declared FileProvider; otherwise
     * FileProvider.getUriForFile throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.zentavia.goctapp.fileProvider";
    /**
     * The MIME type that the system package installer is matched against.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * updateCallBack may be null. The activity is held by the chain until the check ends, and its
     * finishing state is checked before any UI is shown.
     */
    public static void update(final Activity activity, final UpdateCallBack updateCallBack) {
        ApiRetrofit.getInstance().getApiService().checkAppVersionInfo()
                // Read and parsed on the io thread; a malformed body ends in the error branch.
                .map(UpdaterAppUtils::parseAppVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The check can finish after the user has left the screen; a dialog cannot be
                    // shown on a finishing Activity, so the result is dropped.
                    if (activity.isFinishing()) {
                        return;
                    }
                    // code is an Integer, so a body without code gives null and is treated as a
                    // failure instead of throwing while unboxing.
                    if (result.code == null || result.code != 1) {
                        Logger.e("检查更新失败: %s", result.msg);
                        return;
                    }
                    AppVersion appVersion = result.data;
                    // A missing downloadUrl is treated like no update, since there is nothing to
                    // fetch. For example, server 1.0.10 against installed 1.0.9 with a URL shows
                    // the dialog, while 1.1 against 1.1.0 calls noNewApp.
                    if (appVersion == null || TextUtils.isEmpty(appVersion.downloadUrl)
                            || !isNewerVersion(appVersion.versionName, getVersionName(activity))) {
                        if (updateCallBack != null) {
                            updateCallBack.noNewApp();
                        }
                    } else {
                        showUpdateDialog(activity, appVersion);
                    }
                }, throwable -> Logger.e(throwable, "检查更新失败"));
    }

    private static AppVersionResult parseAppVersion(ResponseBody responseBody) throws IOException {
        // string() reads the whole body into memory and closes it. A body that is not JSON makes
        // fromJson throw, and an empty body gives null, which map() rejects; both cases end in the
        // error branch.
        return new Gson().fromJson(responseBody.string(), AppVersionResult.class);
    }

    private static void showUpdateDialog(final Activity activity, final AppVersion appVersion) {
        // An empty or missing updateContent falls back to a generic prompt.
        String message = TextUtils.isEmpty(appVersion.updateContent) ? "是否下载并安装新版本？" : appVersion.updateContent;
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + appVersion.versionName)
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the main thread when the button is tapped; the alert dialog
                        // closes itself before the download starts.
                        download(activity, appVersion);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static void download(final Activity activity, AppVersion appVersion) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // The dialog cannot be dismissed while the file is being written; finishDownload is what
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A fixed name, so each update replaces the previous download.
        final File apkFile = new File(getApkDir(activity), "goctapp_update.apk");
        final DownloadProgressListener progressListener = new DownloadProgressListener() {
            // Starting at -1 makes sure the first reported percent, even 0, is posted.
            private int lastPercent = -1;

            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Without a Content-Length the bar stays at 0 until the end.
                final int percent = done ? 100 : (contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0);
                // Reads of 8 KB report far more often than the percent changes, and skipping
                // repeats avoids flooding the UI thread. For example, 1,000,000 bytes take 123
                // reads but give at most 101 distinct percents.
                if (percent == lastPercent) {
                    return;
                }
                lastPercent = percent;
                // update is called on the download thread, so the dialog is only touched through
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setProgress(percent);
                    }
                });
            }
        };

        // A plain client: the JSON interceptor of ApiRetrofit would break the binary body.
        // Callbacks arrive on RetrofitRequest's download thread.
        RetrofitRequest.fileDownload(appVersion.downloadUrl, new RetrofitRequest.DownloadHandler() {
            @Override
            public void onError() {
                // The request failed before a body arrived; the null file makes finishDownload
                // show the failure toast.
                finishDownload(activity, progressDialog, null);
            }

            @Override
            public void onBody(ResponseBody body) {
                // The file is written on the thread that delivered the callback, not on the main
                // thread.
                try {
                    writeFile(body, apkFile, progressListener);
                    finishDownload(activity, progressDialog, apkFile);
                } catch (IOException e) {
                    Logger.e(e, "下载新版本失败");
                    // Removes the partly written file so a broken APK does not remain in the
                    // download folder.
                    apkFile.delete();
                    finishDownload(activity, progressDialog, null);
                }
            }
        });
    }

    /**
     * Copies the body into the file in 8 KB chunks and reports progress after each one.
     * contentLength is -1 when the server sends no length, and the listener then shows 0 percent.
     */
    private static void writeFile(ResponseBody body, File file, DownloadProgressListener listener) throws IOException {
        long contentLength = body.contentLength();
        long bytesRead = 0;
        byte[] buffer = new byte[8192];
        // try-with-resources closes both streams even when a read or a write throws.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                bytesRead += read;
                listener.update(bytesRead, contentLength, false);
            }
            out.flush();
        } finally {
            // Closing the body releases the connection whether or not the copy succeeded.
            body.close();
        }
        // The done call is only reached after a complete copy, so 100 percent is shown only for a
        // finished file.
        listener.update(bytesRead, contentLength, true);
    }

    /**
     * @param apkFile the downloaded file, null when the download failed
     */
    private static void finishDownload(final Activity activity, final ProgressDialog progressDialog, final File apkFile) {
        // Called from the download thread, while dialog and toast work has to happen on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the user has left meanwhile, neither a toast nor the installer opens; the
                // downloaded file stays until the next download overwrites it.
                if (activity.isFinishing()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (apkFile == null) {
                    Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    install(activity, apkFile);
                }
            }
        });
    }

    private static void install(Activity activity, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Installers before N do not take content:// URIs.
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * App-specific downloads folder, the cache folder when there is no external storage. The
     * FileProvider paths must cover both.
     */
    private static File getApkDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, which is why the
        // cache folder is the fallback.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            // If the folder cannot be created, opening the FileOutputStream fails and the download
            // ends in the failure branch.
            dir.mkdirs();
        }
        return dir;
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name splits into one part that parses as 0, so any remote version with a
            // non-zero part counts as newer.
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers: "1.0.10" is newer than "1.0.9", and
     * "1.1" equals "1.1.0". Non-digits inside a part are ignored.
     */
    private static boolean isNewerVersion(String remote, String local) {
        if (TextUtils.isEmpty(remote)) {
            return false;
        }
        // split takes a regex, so the dot is escaped. Trailing empty parts are dropped, so "1.2."
        // gives two parts.
        String[] remoteParts = remote.trim().split("\\.");
        String[] localParts = local == null ? new String[0] : local.trim().split("\\.");
        // Missing parts on the shorter side count as 0: 1.1 against 1.1.0 compares 1=1, 1=1 and
        // 0=0, so it returns false.
        int length = Math.max(remoteParts.length, localParts.length);
        for (int i = 0; i < length; i++) {
            long r = i < remoteParts.length ? parsePart(remoteParts[i]) : 0;
            long l = i < localParts.length ? parsePart(localParts[i]) : 0;
            // The first differing part decides the result: 1.0.10 against 1.0.9 stops at 10 > 9.
            if (r != l) {
                return r > l;
            }
        }
        return false;
    }

    private static long parsePart(String part) {
        // Strips every non-digit, so "2beta" reads as 2 and "rc" reads as 0.
        String digits = part.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            // A run of digits beyond the long range throws and is taken as 0.
            return 0;
        }
    }

    /**
     * 版本检查结果回调. Only the "already up to date" outcome is left to the caller.
     */
    public interface UpdateCallBack {
        /**
         * Called on the main thread when the check succeeded but no update is offered; a failed
         * check never calls it.
         */
        void noNewApp();
    }

    /** Response of the version check. */
    private static class AppVersionResult {
        /**
         * Boxed so that a missing code stays null instead of defaulting to 0.
         */
        Integer code;
        String msg;
        AppVersion data;
    }

    private static class AppVersion {
        /**
         * Gson fills these fields by name, so they must match the JSON keys versionName,
         * downloadUrl and updateContent.
         */
        String versionName;
        String downloadUrl;
        String updateContent;
    }
}
