package com.cyrotec.shangji.update;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This does blocking network and file I/O, which Android does not allow on the main thread.
 */
public class GetFileFromServerUtils {

    /**
     * Downloads the apk at path to external storage as update.apk, moving pd's max and progress
     * along (in bytes). Runs on the caller's thread; throws when storage is not mounted or the
     * download fails.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws IOException {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new IOException("external storage not mounted");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        // 5 seconds to connect.
        conn.setConnectTimeout(5000);
        try {
            int length = conn.getContentLength();
            // getContentLength is -1 when the server sends no length. In that case max is left as
            // it was, and progress may run past it.
            if (length > 0) {
                pd.setMax(length);
            }
            // Every download writes to the same path and overwrites the previous file.
            File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8 * 1024];
                int len;
                int total = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    pd.setProgress(total);
                }
            } finally {
                // These run on a failed read too. A partly written update.apk stays on disk.
                fos.close();
                is.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }
}
