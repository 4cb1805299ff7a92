// Stands in for the Alipay SDK's PayTask: a payment answers cancelled (6001) unless a test set the next one as made;
// a made payment is posted to the order info's notify_url first, as the provider tells the shop's server.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PayTask {
    private static boolean nextPaymentMade;

    /**
     * The activity is ignored; the Alipay SDK's PayTask uses it to show its payment page, which
     * this stub never does.
     */
    public PayTask(Activity activity) {
    }

    /** Test hook: the next pay(...) answers resultStatus={9000} (paid); later ones are cancelled again. */
    public static synchronized void setNextPaymentMadeForTest() {
        nextPaymentMade = true;
    }

    public String getVersion() {
        return "stand-in";
    }

    /** Blocking, for a worker thread. Answers "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        boolean made;
        synchronized (PayTask.class) {
            made = nextPaymentMade;
            nextPaymentMade = false;
        }
        if (made) {
            notifyPaid(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** Posts out_trade_no and trade_status=TRADE_SUCCESS to the order info's notify_url. */
    private static void notifyPaid(String orderInfo) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(("out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            out.close();
            conn.getResponseCode();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value of name="value" in the order info, or "". */
    private static String field(String orderInfo, String name) {
        int start = orderInfo.indexOf(name + "=\"");
        if (start < 0) {
            return "";
        }
        start += name.length() + 2;
        return orderInfo.substring(start, orderInfo.indexOf('"', start));
    }
}
