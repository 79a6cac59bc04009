/* Stand-in for Luban's image compressor (not served here): compresses with Android's Bitmap: the long side to at most 1280px, JPEG quality 60, into the cache folder. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    /** Files of at most this many KB are passed on as they are. */
    private static final int IGNORE_KB = 100;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a background thread; the listener hears on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) {
                // Here onStart runs on the caller's thread, whereas Luban posts it through its
                // main-thread handler.
                listener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            }
                        });
                    } catch (final IOException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }, "luban").start();
        }

        /** Compresses into the cache folder and returns the compressed file. */
        private File compress() throws IOException {
            if (file == null || !file.isFile()) {
                throw new IOException("no image file: " + file);
            }
            if (file.length() <= IGNORE_KB * 1024L) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + file);
            }
            int sample = 1;
            // The size is halved only while the long side stays at least 1280px, and is then
            // rescaled to exactly 1280px. Luban instead picks just a sample size, from the long
            // side and the aspect ratio.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // No EXIF orientation is read, so a JPEG stored rotated stays unrotated, whereas Luban
            // turns it upright.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap == null) {
                throw new IOException("cannot decode: " + file);
            }
            float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                bitmap.recycle();
                bitmap = scaled;
            }
            File out = File.createTempFile("luban_", ".jpg", context.getCacheDir());
            OutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                stream.close();
                bitmap.recycle();
            }
            return out;
        }
    }
}
