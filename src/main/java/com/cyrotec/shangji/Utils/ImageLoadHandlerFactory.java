/*
 * Builds a new DefaultImageLoadHandler for the given context, with image fade-in turned on, on
 * each call.
 */
package com.cyrotec.shangji.Utils;

import android.content.Context;

import in.srain.cube.image.impl.DefaultImageLoadHandler;

public class ImageLoadHandlerFactory {

    public static DefaultImageLoadHandler createHander(Context context) {

        DefaultImageLoadHandler loadHandler = new DefaultImageLoadHandler(context);

        loadHandler.setImageFadeIn(true);

        return loadHandler;
    }
}
