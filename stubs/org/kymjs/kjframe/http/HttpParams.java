// Stands in for KJFrameForAndroid's HttpParams: form fields for a POST body.
package org.kymjs.kjframe.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void put(String key, int value) {
        fields.put(key, String.valueOf(value));
    }

    /** The fields as an application/x-www-form-urlencoded body (UTF-8); a null value is sent empty. */
    public String toFormBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
                body.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
