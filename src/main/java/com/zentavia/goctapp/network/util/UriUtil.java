/*
 * Turns a file or content Uri into the path of a readable local file. A file Uri gives its path
 * unchanged. A content Uri first tries the media store's data column. When that is missing or
 * unreadable, its content is copied into the app's cache directory. Null and any other scheme give
 * null.
 */
package com.zentavia.goctapp.network.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转文件路径。按 Kotlin 伴生对象的写法调用：UriUtil.Companion.getFilePath(context, uri)。
 */
public final class UriUtil {

    public static final Companion Companion = new Companion();

    private UriUtil() {
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * file:// 直接返回路径；content:// 先查媒体库的文件路径，查不到或文件不可读时把内容复制到
         * 缓存目录再返回复制后的路径（FileProvider 和分区存储下的 Uri）。
         *
         * @return 可读文件的路径，读取失败时为 null
         */
        public String getFilePath(Context context, Uri uri) {
            if (uri == null) {
                return null;
            }
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return uri.getPath();
            }
            // Other schemes, such as http, are not resolved.
            if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                return null;
            }
            String path = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
            // The data column can name a file this app cannot open, so only a readable path is
            // returned.
            if (path != null && new File(path).canRead()) {
                return path;
            }
            return copyToCache(context, uri);
        }

        private String queryColumn(Context context, Uri uri, String column) {
            Cursor cursor = null;
            try {
                // Asks for just the one column; only the first row is read.
                cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndex gives -1 when the provider omits the column.
                    int index = cursor.getColumnIndex(column);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // 没有这一列（例如 FileProvider）时查询会抛异常
                return null;
            } finally {
                // The finally block closes the cursor on every path, including the early returns.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        private String copyToCache(Context context, Uri uri) {
            // The display name becomes the copy's file name, falling back to the Uri's last path
            // segment.
            String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
            if (name == null) {
                name = uri.getLastPathSegment();
            }
            // String.valueOf turns a null name into "null" and getName drops any directory part,
            // so the copy stays inside the cache directory; the millisecond prefix keeps copies
            // with the same name apart, e.g. photo.jpg becomes 12345_photo.jpg.
            File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + new File(String.valueOf(name)).getName());
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // openInputStream can return null; then nothing is written and no path is
                // returned.
                if (in == null) {
                    return null;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            } catch (IOException e) {
                // Any read or write failure gives null instead of a path.
                e.printStackTrace();
                return null;
            }
            return file.getAbsolutePath();
        }
    }
}
