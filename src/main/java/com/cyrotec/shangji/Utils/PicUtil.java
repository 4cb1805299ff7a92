package com.cyrotec.shangji.Utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicUtil {

    /**
     * Writes bmp as a PNG to dir/fileName, creating dir first; a failure is only logged, so the
     * caller checks whether the file exists.
     */
    public static void writrePiic(String dir, String fileName, Bitmap bmp, int quality) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The result of mkdirs is not checked. If it fails, the FileOutputStream below throws
            // and the error is only logged.
            folder.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(folder, fileName));
            // PNG is lossless, so compress ignores quality. A false return from compress is not
            // reported either.
            bmp.compress(Bitmap.CompressFormat.PNG, quality, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when compress or flush fails.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
