/*
 * Wraps requests about another user's profile: loading it, checking whether the current user
 * follows that person, following, and unfollowing. getPersonalInfo uses this object as the
 * callback, so the overridden onSuccess and onFailure handle only the profile response. The three
 * follow calls each supply their own anonymous callback instead. Every outcome is announced on
 * EventBus, with separate event types for the profile, the follow state, the follow result and the
 * unfollow result. Several paths also show a toast through the held context.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Imgs;
import com.cyrotec.shangji.Bean.Personage;
import com.cyrotec.shangji.Bean.PersonageDetails;
import com.cyrotec.shangji.Bean.PersonageDetailsError;
import com.cyrotec.shangji.Bean.PersonageDetailsNetWorkError;
import com.cyrotec.shangji.Event.CheckAttentionEvent;
import com.cyrotec.shangji.Event.PersonalAttentionSuccessEvent;
import com.cyrotec.shangji.Event.PersonlRAEvent;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class PersonalActivityLogic extends HttpCallBack {

    private Context context;
    private KJHttp kjhClient;

    public PersonalActivityLogic(Context context) {
        this.context = context;
        kjhClient = HttpUtils.getHttpUtils();
    }

    public void getPersonalInfo(String userId, String operateUid) {
        HttpParams params = HttpParamsUtils.getParams();
        // userId is added only when it is non-empty, so the request can go out carrying operateUid
        // alone.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("operateUid", operateUid);
        kjhClient.post(BaseUrl.personage_Info, params, this);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        try {
            JSONObject respMsg = JSON.parseObject(t.toString());
            int result = respMsg.getIntValue("result");
            if (result == 0) {
                JSONObject dataObj = respMsg.getJSONObject("data");
                PersonageDetails personageDetails = new PersonageDetails();
                Personage personage = JSON.parseObject(dataObj.toJSONString(), Personage.class);
                // The person comes from "data", but "imgs", "stories" and "goods" are read from
                // the top level of the response, not from inside "data".
                JSONArray imgs = respMsg.getJSONArray("imgs");
                personageDetails.setPersonage(personage);
                // A missing or empty array leaves the matching field of PersonageDetails unset
                // instead of setting an empty list.
                if (imgs != null && imgs.size() != 0) {
                    List<Imgs> imgses = JSON.parseArray(imgs.toJSONString(), Imgs.class);
                    personageDetails.setImgs(imgses);
                }
                JSONArray stories = respMsg.getJSONArray("stories");
                if (stories != null && stories.size() != 0) {
                    // Stories and goods are stored as raw JSONArray values rather than parsed into
                    // bean classes like the images.
                    personageDetails.setStoryArray(stories);
                }
                JSONArray goods = respMsg.getJSONArray("goods");
                if (goods != null && goods.size() != 0){
                    personageDetails.setGoodsArray(goods);
                }
                EventBus.getDefault().post(personageDetails);
            } else {
                EventBus.getDefault().post(new PersonageDetailsError());
            }
        } catch (Exception e) {
            // A malformed response posts the same PersonageDetailsError as a non-zero result code.
            // Only a transport failure uses the separate network-error event.
            e.printStackTrace();
            EventBus.getDefault().post(new PersonageDetailsError());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        EventBus.getDefault().post(new PersonageDetailsNetWorkError());
    }

    //检查是否关注
    public void checkAttention(String personalUserid, int user_id) {
        // The follower id arrives as an int here, while attention and removeAttention take it as a
        // String.
        HttpParams params = HttpParamsUtils.getParams();
        params.put("module_name", "figure");
        params.put("userid", user_id);
        params.put("object_id", personalUserid);
        kjhClient.post(BaseUrl.check_attention_url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                JSONObject respMsg = JSON.parseObject(t.toString());
                int result = respMsg.getIntValue("result");
                if (result == 0) {
                    // The server's "message" field carries the follow state as a boolean. A
                    // non-zero result and a transport failure both report false, the same value as
                    // "not following".
                    boolean message = respMsg.getBooleanValue("message");
                    CheckAttentionEvent checkAttentionEvent = new CheckAttentionEvent(message);
                    EventBus.getDefault().post(checkAttentionEvent);
                } else {
                    CheckAttentionEvent checkAttentionEvent = new CheckAttentionEvent(false);
                    EventBus.getDefault().post(checkAttentionEvent);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                CheckAttentionEvent checkAttentionEvent = new CheckAttentionEvent(false);
                EventBus.getDefault().post(checkAttentionEvent);
            }
        });
    }

    //关注他
    public void attention(String personageUserId, String user_id, String title, String career, String pictureUrl) {
        HttpParams params = HttpParamsUtils.getParams();
        params.put("module_name", "figure");
        params.put("userid", user_id);
        params.put("object_id", personageUserId);
        params.put("title", title);
        // The career argument is sent in the "summary" field. The title and picture URL are passed
        // through unchanged.
        params.put("summary", career);
        params.put("pictureUrl", pictureUrl);
        kjhClient.post(BaseUrl.attention_url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                JSONObject respMsg = JSON.parseObject(t.toString());
                int result = respMsg.getIntValue("result");
                // On success the event is posted before the "follow succeeded" toast. On failure
                // the "follow failed" toast comes first, then the event with false.
                if (result == 0) {
                    EventBus.getDefault().post(new PersonalAttentionSuccessEvent(true));
                    ToastUtil.shortToast(context, "关注成功");
                } else {
                    ToastUtil.shortToast(context, "关注失败");
                    EventBus.getDefault().post(new PersonalAttentionSuccessEvent(false));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A transport failure is reported exactly like a rejected request.
                ToastUtil.shortToast(context, "关注失败");
                EventBus.getDefault().post(new PersonalAttentionSuccessEvent(false));
            }
        });
    }

    public void removeAttention(String personageUserId, String user_id) {
        // Unlike the other follow calls, this one clears the client cache first and passes
        // "figure" to getParams instead of putting a module_name parameter.
        kjhClient.cleanCache();
        HttpParams params = HttpParamsUtils.getParams("figure");
        params.put("userid", user_id);
        params.put("object_id", personageUserId);
        kjhClient.post(BaseUrl.remove_attention_url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject respMsg = JSON.parseObject(t.toString());
                int result = respMsg.getIntValue("result");
                if (result == 0) {
                    ToastUtil.shortToast(context, "取消成功");
                    EventBus.getDefault().post(new PersonlRAEvent(true));
                } else {
                    // A non-zero result posts false with no toast, whereas a transport failure
                    // also shows the "cancel follow failed" toast.
                    EventBus.getDefault().post(new PersonlRAEvent(false));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ToastUtil.shortToast(context, "取消关注失败");
                EventBus.getDefault().post(new PersonlRAEvent(false));
            }
        });
    }
}
