/*
 * Creates a fresh KJHttp client on each call and clears the shared HttpConfig cache before
 * returning it.
 */
package com.cyrotec.shangji.Utils;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;

/**
 * Description:初始化 KJHttp
 *
 */
public class HttpUtils {

    /**
     * @return 返回KJHttp,同时清除缓存
     */
    public static KJHttp getHttpUtils() {
        KJHttp kjHttp = new KJHttp();
        //初始化KJHttp的各种默认配置参数
        kjHttp.getConfig();
        HttpConfig.mCache.clean();
        return kjHttp;
    }


}
