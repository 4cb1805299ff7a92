// Stands in for xUtils 2's BitmapUtils: loads an image URL into an ImageView with placeholder images.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
    private int loadingImage;
    private int failedImage;

    public BitmapUtils(Context context) {
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
        return this;
    }

    /** Shows the loading image, fetches and decodes off the main thread, then shows the bitmap or the failed image. */
    public void display(final ImageView view, final String url) {
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        final int failed = failedImage;
        // Each call starts its own thread and fetches the URL again, with no memory or disk cache,
        // unlike xUtils, whose BitmapUtils caches loaded bitmaps.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap loaded = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            view.setImageBitmap(loaded);
                        } else if (failed != 0) {
                            view.setImageResource(failed);
                        }
                    }
                });
            }
        }).start();
    }
}
