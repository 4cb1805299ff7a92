// Stands in for the WeChat SDK's WXAPIFactory: a device without the WeChat app (no WeChat sign-in or pay; registerApp works).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean registerApp(String id) {
                return id != null;
            }

            @Override
            public void unregisterApp() {
            }

            /** No WeChat app takes the request: it is not sent, no sign-in or payment happens. */
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
