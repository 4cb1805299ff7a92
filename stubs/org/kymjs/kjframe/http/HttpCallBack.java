// Stands in for KJFrameForAndroid's HttpCallBack: every step is a no-op the app may override.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {
    public void onPreStart() {
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    /** Only file transfers report progress; the stand-in's form posts never call it. */
    public void onLoading(long count, long current) {
    }

    public void onFinish() {
    }
}
