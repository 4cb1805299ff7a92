// Stand-in for the alipay copy of org.json's JSONException; written from the adapters that declare it.
package org.json.alipay;

public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause);
    }
}
