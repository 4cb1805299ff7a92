/*
 * Builds xUtils request parameters carrying fixed clientid and token body fields, plus the given
 * module_name in the second overload.
 */
package com.cyrotec.shangji.Utils;

import com.lidroid.xutils.http.RequestParams;

public class XutilsParams {

    public static RequestParams getRequestParams(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientid", "YOUR_CLIENT_ID");
        params.addBodyParameter("token", "YOUR_TOKEN");
        return params;
    }
    public static RequestParams getRequestParams(String module_name){
        // Each call returns a new RequestParams, so callers can add their own fields without
        // affecting other requests.
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientid", "YOUR_CLIENT_ID");
        params.addBodyParameter("token", "YOUR_TOKEN");
        params.addBodyParameter("module_name", module_name);
        return params;
    }
}
