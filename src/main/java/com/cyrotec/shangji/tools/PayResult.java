package com.cyrotec.shangji.tools;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Alipay result string split into its fields:
 * resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    /**
     * key={value}, where a value ends at the brace that is followed by the next key or the end.
     */
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // A value may contain braces: in "resultStatus={9000};result={a={b}}", result is "a={b}",
        // because the lookahead only accepts a closing brace that is followed by ";key={" or the
        // end.
        Matcher matcher = FIELD.matcher(rawResult);
        while (matcher.find()) {
            if ("resultStatus".equals(matcher.group(1))) {
                // Keys other than these two, such as memo, are skipped. A repeated key keeps its
                // last value.
                resultStatus = matcher.group(2);
            } else if ("result".equals(matcher.group(1))) {
                result = matcher.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
