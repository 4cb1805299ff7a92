/*
 * Sets the attention icon on the mine screen from the first page of the user's follow list.
 * getNewsByUser posts the user id with page 1 and size 10 in the figure module. The callback shows
 * the red icon when any entry has a new-content flag. Otherwise it shows the plain icon, including
 * after a parse error or a network failure.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Bean.MyAttion;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import java.util.List;

/**
 * 我的页面：根据关注的人是否有新动态设置关注图标
 */
public class MineLogic {
    private KJHttp httpUtils;

    public MineLogic() {
        httpUtils = HttpUtils.getHttpUtils();
    }

    /**
     * 查询关注列表，有新的故事、课程、问答或商品时显示带提示的关注图标
     */
    public void getNewsByUser(Context con, final ImageView iv_attion, MessageUserSucc messageUserSucc) {
        HttpParams params = HttpParamsUtils.getParams("figure");
        params.put("userid", String.valueOf(messageUserSucc.getId()));
        params.put("pageNumber", "1");
        // Only the first 10 followed users are inspected; news on later pages does not turn the
        // icon red.
        params.put("pageSize", "10");
        httpUtils.post(BaseUrl.attention_list_url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                boolean hasNews = false;
                try {
                    JSONObject jsonObject = JSON.parseObject(t);
                    if (jsonObject.getIntValue("result") == 0) {
                        // A reply without "data" or "list" throws, is caught, and leaves hasNews
                        // false.
                        List<MyAttion> list = JSON.parseArray(jsonObject.getJSONObject("data").getString("list"), MyAttion.class);
                        for (MyAttion attion : list) {
                            // Three flags are checked, each against the value 1. For example, cNew
                            // 0 and qNew 1 gives the red icon. The loop does not stop at the first
                            // match.
                            if (attion.getcNew() == 1 || attion.getqNew() == 1 || attion.getgNew() == 1) {
                                hasNews = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set outside the try block, so the icon is updated even after an exception.
                iv_attion.setImageResource(hasNews ? R.mipmap.my_attion_red : R.mipmap.my_attion);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                iv_attion.setImageResource(R.mipmap.my_attion);
            }
        });
    }
}
