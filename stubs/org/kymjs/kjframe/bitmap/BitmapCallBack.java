// Stands in for KJFrameForAndroid's BitmapCallBack: every step is a no-op the app may override.
package org.kymjs.kjframe.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapCallBack {
    public void onPreLoad() {
    }

    public void onSuccess(Bitmap bitmap) {
    }

    public void onFailure(Exception e) {
    }

    public void onFinish() {
    }
}
