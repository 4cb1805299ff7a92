// Stands in for Umeng social's UMSocialService: a share with content set is reported as done (code 200).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent media;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent content) {
        media = content;
    }

    /** onStart now; onComplete on the main looper with 200, or 40000 when no content was set. */
    public void postShare(Activity activity, final SHARE_MEDIA platform,
                          final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        final BaseShareContent shared = media;
        // Unlike the Umeng SDK, no share screen or platform app opens; only the result is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, shared != null ? 200 : 40000, new SocializeEntity(shared));
            }
        });
    }
}
