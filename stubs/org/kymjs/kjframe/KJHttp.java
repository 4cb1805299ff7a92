// Stands in for KJFrameForAndroid's KJHttp: form POSTs without a cache, results on the main thread.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each post runs on its own thread with fixed 15-second timeouts; the settings object from
 * getConfig is never read here, and a non-2xx answer keeps no body.
 */
public class KJHttp {
    private static final int TIMEOUT = 15000;
    private final HttpConfig config = new HttpConfig();

    public HttpConfig getConfig() {
        return config;
    }

    /** Nothing is cached, so there is nothing to clean. */
    public void cleanCache() {
    }

    /**
     * onPreStart runs on the calling thread; the request runs on a background thread; then
     * onSuccess(body) for a 2xx answer or onFailure(status or -1, message), then onFinish, on the main looper.
     */
    public void post(final String url, final HttpParams params, final HttpCallBack callBack) {
        callBack.onPreStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body = null;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(params.toFormBody().getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        body = readAll(conn.getInputStream());
                    } else {
                        error = "HTTP " + code + " " + conn.getResponseMessage();
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    // An I/O failure after the status was read, such as while reading the body,
                    // still reports -1 rather than that status.
                    code = -1;
                    error = e.toString();
                }
                final int status = code;
                final String result = body;
                final String message = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFailure(status, message);
                        }
                        callBack.onFinish();
                    }
                });
            }
        }).start();
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
