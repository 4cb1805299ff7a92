// Stands in for the Alipay SDK's PayTask: a payment answers cancelled (6001) unless a test set the next one as made.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean nextPaymentMade;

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
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
