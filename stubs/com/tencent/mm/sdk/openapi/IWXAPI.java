// Stands in for the WeChat SDK's IWXAPI: the app's handle on the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean registerApp(String appId);

    void unregisterApp();

    boolean sendReq(BaseReq req);
}
