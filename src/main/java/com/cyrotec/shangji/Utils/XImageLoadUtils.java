/*
 * Loads remote images into ImageViews through one lazily built BitmapUtils shared by every caller.
 */
package com.cyrotec.shangji.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

public class XImageLoadUtils {
    private XImageLoadUtils() {};
    private static BitmapUtils bitmapUtils;
    public static void LoadImage(Context context,String imageUri,ImageView imageView){
        // The class lock ensures only one BitmapUtils gets built; it keeps the context of the
        // first call, and later contexts are ignored.
        synchronized (XImageLoadUtils.class){
            if(bitmapUtils == null){
                bitmapUtils = new BitmapUtils(context);
            }
            bitmapUtils.display(imageView, imageUri);
        }
    }
}
