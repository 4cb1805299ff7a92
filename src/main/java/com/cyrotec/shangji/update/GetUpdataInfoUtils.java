package com.cyrotec.shangji.update;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetUpdataInfoUtils {

    /**
     * Reads the checkUpdate answer, a UTF-8 JSON object such as
     * {"result":0,"version":"2.2.1","version_code":12,"url":"...","description":"...","isforce":0},
     * into an UpdataInfo; keys it does not know are skipped.
     */
    public static UpdataInfo getUpdataInfo(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // The whole body is collected first and then decoded in one piece, so a multi-byte UTF-8
        // character split across two reads still decodes correctly.
        try {
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The stream is closed here even on failure, so callers must not use it again.
            is.close();
        }
        UpdataInfo info = JSON.parseObject(out.toString("UTF-8"), UpdataInfo.class);
        // An empty body parses to null, which is turned into an IOException here instead of being
        // returned.
        if (info == null) {
            throw new IOException("empty update info");
        }
        return info;
    }
}
