/*
 * Request parameters that start with a fixed clientid and the given module_name.
 */
package com.cyrotec.shangji.Utils;

import org.kymjs.kjframe.http.HttpParams;

/**
 * Description: 自定义的HttpParams,默认含有clientId 和module_name请求参数
 *
 */
public class CustomHttpParams extends HttpParams{

    public CustomHttpParams(String module_name){
        put("clientid", "YOUR_CLIENT_ID");
        put("module_name", module_name);
    }
}
