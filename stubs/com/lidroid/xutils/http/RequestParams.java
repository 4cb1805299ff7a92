// Stands in for xUtils 2's RequestParams: body fields of a form request.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
    private final StringBuilder body = new StringBuilder();

    public void addBodyParameter(String name, String value) {
        try {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(name, "UTF-8")).append('=');
            body.append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields as an application/x-www-form-urlencoded body. */
    public String toFormBody() {
        return body.toString();
    }
}
