// Stands in for KJFrameForAndroid's KJBitmap: loads an image URL into an ImageView off the main thread.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.kymjs.kjframe.bitmap.BitmapCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KJBitmap {

    /**
     * onPreLoad on the calling thread; on the main looper the bitmap is put into the ImageView and then
     * onSuccess, or onFailure when it cannot be fetched or decoded; onFinish last.
     */
    public void display(final ImageView view, final String url, final BitmapCallBack callBack) {
        callBack.onPreLoad();
        // Each call fetches the image again on a new thread; unlike KJBitmap, nothing is cached in
        // memory or on disk.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    if (bitmap == null) {
                        error = new IOException("not an image: " + url);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap loaded = bitmap;
                final Exception failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            view.setImageBitmap(loaded);
                            callBack.onSuccess(loaded);
                        } else {
                            callBack.onFailure(failure);
                        }
                        callBack.onFinish();
                    }
                });
            }
        }).start();
    }
}
