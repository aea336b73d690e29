/*
 * Stand-in for Luban 1.1.x (top.zibin.luban), not served on Maven Central: image compression.
 * launch() handles each loaded path in turn, synchronously on the calling thread: onStart(), then
 * either onSuccess(file) with a JPEG (quality 60, longest side scaled down by powers of two to at
 * most 1280 px) written under the app's cache dir "luban_disk_cache", or onError(e) when the path
 * is not a readable image (the app always loads "", so it gets onStart then onError).
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final List<String> mPaths = new ArrayList<>();
        private OnCompressListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder load(String path) {
            mPaths.add(path);
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            for (String path : mPaths) {
                if (mListener != null) {
                    mListener.onStart();
                }
                try {
                    File result = compress(path);
                    if (mListener != null) {
                        mListener.onSuccess(result);
                    }
                } catch (IOException e) {
                    if (mListener != null) {
                        mListener.onError(e);
                    }
                }
            }
        }

        private File compress(String path) throws IOException {
            File source = new File(path == null ? "" : path);
            if (!source.isFile() || !source.canRead()) {
                throw new FileNotFoundException("cannot read image: " + path);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
            if (bitmap == null) {
                throw new IOException("cannot decode image: " + path);
            }
            File dir = new File(mContext.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File target = new File(dir, System.currentTimeMillis() + "_" + source.getName() + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
