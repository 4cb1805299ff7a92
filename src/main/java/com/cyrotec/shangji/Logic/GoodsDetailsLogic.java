/*
 * Fetches one product's details and submits comments on it over the KJHttp client from HttpUtils.
 * Results go out only as events on the default EventBus, never as return values.
 * getGoodsDetailInfo builds a GoodsDetails from the response's data object plus its optional imgs
 * and comments arrays and posts it. It posts GoodsDetailsError for a non-zero result or any
 * exception while parsing, and GoodsDetailsNetWorkError on a transport failure. submitComment
 * posts a GoodsAddCommentEvent with 0 on success and 1 on every failure path, so subscribers need
 * to be registered before the callback fires.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Banner;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.Bean.GoodsDetails;
import com.cyrotec.shangji.Bean.GoodsInfo;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Event.GoodsAddCommentEvent;
import com.cyrotec.shangji.Event.GoodsDetailsError;
import com.cyrotec.shangji.Event.GoodsDetailsNetWorkError;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class GoodsDetailsLogic {

    private Context context;
    private KJHttp kjhClient;

    public GoodsDetailsLogic(Context context) {
        this.context = context;
        kjhClient = HttpUtils.getHttpUtils();
    }

    public void getGoodsDetailInfo(String goodsId) {
        HttpParams params = new HttpParams();
        // goodsId is already a String, so this overload is String.valueOf(Object), and a null id
        // is sent as the text "null".
        params.put("goodsId", String.valueOf(goodsId));

        kjhClient.post(BaseUrl.Goods_details, params, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                try {
                    // Sits inside the try, so any exception from here on, including a body that is
                    // not JSON, ends in GoodsDetailsError.
                    super.onSuccess(t);
                    JSONObject respMsg = JSON.parseObject(t.toString());
                    int result = respMsg.getIntValue("result");

                    if (result == 0) {
                        GoodsDetails goodsDetails = new GoodsDetails();

                        // A missing data object makes data null, so toJSONString throws and the
                        // catch posts GoodsDetailsError rather than an empty GoodsDetails.
                        JSONObject data = respMsg.getJSONObject("data");
                        GoodsInfo goodsInfo = JSON.parseObject(data.toJSONString(), GoodsInfo.class);
                        goodsDetails.setGoodsInfo(goodsInfo);

                        // imgs is read from the top level of the response, beside data, not inside
                        // it; an absent or empty array leaves the banner list unset on
                        // GoodsDetails.
                        JSONArray messageArr = respMsg.getJSONArray("imgs");
                        if ((messageArr != null) && (messageArr.size() != 0)) {
                            List<Banner> banners = JSON.parseArray(messageArr.toJSONString(),
                                    Banner.class);
                            goodsDetails.setBannerList(banners);
                        }

                        // comments is also top-level, with the same rule: absent or empty means
                        // setComments is never called.
                        JSONArray comments = respMsg.getJSONArray("comments");
                        if ((comments != null) && (comments.size() != 0)) {
                            List<Comment> commentList = JSON.parseArray(comments.toJSONString(),
                                    Comment.class);
                            goodsDetails.setComments(commentList);
                        }
                        // The GoodsDetails instance itself is the event, so subscribers receive it
                        // by its type.
                        EventBus.getDefault().post(goodsDetails);
                    } else {
                        EventBus.getDefault().post(new GoodsDetailsError());
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(new GoodsDetailsError());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Transport failures get their own event type, so a subscriber can tell a failed
                // connection from a bad or non-zero server response.
                EventBus.getDefault().post(new GoodsDetailsNetWorkError());
            }
        });
    }

    public void submitComment(String objectId, String content, MessageUserSucc messageUserSucc) {
        kjhClient.cleanCache();
        // messageUserSucc is read right away, so passing null throws to the caller before any
        // request is sent.
        HttpParams params = HttpParamsUtils.getParams(ModuleName.commodity.toString());
        params.put("userid", messageUserSucc.getId());
        params.put("object_id", objectId);
        params.put("content", content);
        params.put("username", messageUserSucc.getNick_name());
        params.put("userPicture", messageUserSucc.getHead_img());
        kjhClient.post(BaseUrl.CommentAdd, params, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // A result of 0 maps to event code 0; any other result, and any body that
                    // fails to parse, maps to 1.
                    int result = JSON.parseObject(t.toString()).getIntValue("result");
                    if (result == 0) {
                        EventBus.getDefault().post(new GoodsAddCommentEvent(0));
                    } else {
                        EventBus.getDefault().post(new GoodsAddCommentEvent(1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new GoodsAddCommentEvent(1));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Network failures are reported with the same code 1 as server-side rejections, so
                // subscribers cannot tell them apart.
                EventBus.getDefault().post(new GoodsAddCommentEvent(1));
            }
        });
    }

}
