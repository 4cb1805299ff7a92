/*
 * Loads remote images into views through two libraries: the ImageView overloads go through an
 * xUtils BitmapUtils, while the SimpleDraweeView overload goes through Fresco's image pipeline.
 * Each ImageView method builds a fresh BitmapUtils, stores it in the shared field and configures
 * it before calling display, so placeholder settings from one call never carry over to the next.
 */
package com.cyrotec.shangji.Utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.cyrotec.shangji.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.BitmapUtils;

public class ImgLoadUtils {
    /**
     * Holds only the BitmapUtils built by the latest call; every ImageView method overwrites it
     * before use.
     */
    private BitmapUtils tools;

    public void Display(Context con, ImageView img, String url) {
        tools = new BitmapUtils(con);
        tools.display(img, url);
    }

    public void DisplayForHead(Context con, ImageView img, String url) {
        tools = new BitmapUtils(con);
        // The same drawable serves as both loading and failure placeholder, so the view keeps
        // showing it until a load succeeds.
        tools.configDefaultLoadingImage(R.mipmap.edit_head);
        tools.configDefaultLoadFailedImage(R.mipmap.edit_head);
        tools.display(img,url);
    }

    public void DisplayForOrderList(Context con, ImageView img, String url) {
        tools = new BitmapUtils(con);
        tools.configDefaultLoadingImage(R.mipmap.img_loading);
        tools.configDefaultLoadFailedImage(R.mipmap.img_loading);
        tools.display(img,url);
    }

    public void DisplayForEditHead(Context con, ImageView img, String url) {
        tools = new BitmapUtils(con);
        tools.configDefaultLoadingImage(R.mipmap.photo);
        tools.configDefaultLoadFailedImage(R.mipmap.photo);
        tools.display(img, url);
    }

    public void Display(Context con, SimpleDraweeView sd, String url) {
        Uri uri = Uri.parse(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)//设置支持渐进式的呈现
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(sd.getController()).build();
        sd.setController(controller);
    }

}
