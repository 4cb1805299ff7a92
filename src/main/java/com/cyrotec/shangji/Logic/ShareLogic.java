/*
 * Reports a share action to the server and only logs the reply. share builds module-scoped
 * parameters and posts them with this instance as the callback. Both callbacks clear the HTTP
 * cache once the request ends.
 */
package com.cyrotec.shangji.Logic;

import com.cyrotec.shangji.Utils.CustomHttpParams;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

public class ShareLogic extends HttpCallBack{

    private KJHttp kjhClient;
    private boolean flag;

    public ShareLogic() {
        kjhClient= HttpUtils.getHttpUtils();
    }

    public void share(String moduleName,String object_id, String
                      partner,String userid){
        // The module name goes into the CustomHttpParams constructor. object_id is concatenated
        // with an empty string, so a null id is sent as the text null.
        CustomHttpParams customHttpParams =new CustomHttpParams(moduleName);
        customHttpParams.put("userid", userid);
        customHttpParams.put("object_id", ""+object_id);
        customHttpParams.put("partner", partner);
        kjhClient.post(BaseUrl.AddShare, customHttpParams, this);

    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        kjhClient.cleanCache();
        LogUtils.showLog("分享", "json==" + t.toString());
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        kjhClient.cleanCache();

    }


}
