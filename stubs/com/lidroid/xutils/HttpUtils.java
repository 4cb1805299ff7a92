// Stands in for xUtils 2's HttpUtils: form requests on a background thread, results on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private int retryCount;
    private int soTimeout = 15000;
    private int timeout = 15000;

    public HttpUtils configRequestRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public HttpUtils configSoTimeout(int millis) {
        soTimeout = millis;
        return this;
    }

    public HttpUtils configTimeout(int millis) {
        timeout = millis;
        return this;
    }

    /** Nothing is cached, whatever the size. */
    public HttpUtils configHttpCacheSize(int size) {
        return this;
    }

    /**
     * Sends the body parameters form-encoded; a 2xx answer goes to onSuccess with the body as result,
     * anything else (or an I/O error after the configured retries) to onFailure; both on the main looper.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        // Each call starts its own thread and returns nothing, whereas xUtils queues the request
        // and returns an HttpHandler that can cancel it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo<String> answer = null;
                HttpException error = null;
                for (int attempt = 0; attempt <= retryCount; attempt++) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(timeout);
                        conn.setReadTimeout(soTimeout);
                        conn.setRequestMethod(method.name());
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(params.toFormBody().getBytes("UTF-8"));
                        out.close();
                        int code = conn.getResponseCode();
                        if (code >= 200 && code < 300) {
                            answer = new ResponseInfo<String>(code, readAll(conn.getInputStream()));
                            error = null;
                        } else {
                            error = new HttpException(code + " " + conn.getResponseMessage());
                        }
                        conn.disconnect();
                        break;
                    } catch (IOException e) {
                        error = new HttpException(e.toString());
                    }
                }
                final ResponseInfo<String> result = answer;
                final HttpException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            // Only onSuccess or onFailure is ever called here; xUtils would also
                            // call onStart before the request and onLoading while it reads.
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFailure(failure, failure.getMessage());
                        }
                    }
                });
            }
        }).start();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
