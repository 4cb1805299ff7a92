/*
 * Each method returns a new HttpParams preset with clientid. The no-argument method and the module
 * method also add token, and the module method adds module_name too. Callers then add
 * request-specific fields.
 */
package com.cyrotec.shangji.Utils;

import org.kymjs.kjframe.http.HttpParams;

/**
 * Description: HttpParams参数工具类
 *
 */
public class HttpParamsUtils {

    /**
     * 可用于模型的参数集，自动添加clientid 和token
     */
    public static HttpParams getParams(String module_name){
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("clientid", "YOUR_CLIENT_ID");
        mHttpParams.put("token", "YOUR_API_TOKEN");
        mHttpParams.put("module_name",module_name);
        return mHttpParams;
    }
    /**
     * 不能用于模型的参数集，自动添加clientid 和token
     */
    public static HttpParams getParams(){
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("clientid", "YOUR_CLIENT_ID");
        mHttpParams.put("token", "YOUR_API_TOKEN");
        return mHttpParams;
    }
    /**
     * 不能用于模型的参数集，只自动添加clientid
     */
    public static HttpParams getParamsNoToken(){
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("clientid", "YOUR_CLIENT_ID");
        return mHttpParams;
    }
}
