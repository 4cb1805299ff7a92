/*
 * Fetches a course's details and its newest comment through two independent POST requests on the
 * shared HTTP client, and reports results only by posting to the default EventBus.
 * getCourseDetailInfo parses the reply's "data" into CourseDetails, attaches the optional "imgs"
 * array as banners and posts the bean. It posts CourseDetailsError on a non-zero result or any
 * parse exception, and CourseDetailsNetWorkError on a transport failure. getCourseComment requests
 * the first page of course comments and posts only its first row as a Comment. The two calls share
 * no state, so they may run in either order.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Banner;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.Bean.CourseDetails;
import com.cyrotec.shangji.Event.CourseDetailsError;
import com.cyrotec.shangji.Event.CourseDetailsNetWorkError;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Loads a course's details (posted as CourseDetails) and its latest comment (posted as Comment).
 */
public class CourseDetailsLogic {

    private Context context;
    private KJHttp kjhClient;

    public CourseDetailsLogic(Context context) {
        this.context = context;
        // The client comes from HttpUtils, and both requests below go through it.
        kjhClient = HttpUtils.getHttpUtils();
    }

    public void getCourseDetailInfo(int courseId) {
        HttpParams params = new HttpParams();
        params.put("courseId", String.valueOf(courseId));

        kjhClient.post(BaseUrl.Course_details, params, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject respMsg = JSON.parseObject(t.toString());
                    // Any non-zero result counts as a bad reply, and the receiver gets no message
                    // text with the event.
                    if (respMsg.getIntValue("result") == 0) {
                        CourseDetails courseDetails = JSON.parseObject(respMsg.getJSONObject("data").toJSONString(),
                                CourseDetails.class);
                        JSONArray imgs = respMsg.getJSONArray("imgs");
                        // Banners are optional: a missing or empty imgs array leaves the banner
                        // list unset here, and the details are still posted.
                        if ((imgs != null) && (imgs.size() != 0)) {
                            courseDetails.setBannerList(JSON.parseArray(imgs.toJSONString(), Banner.class));
                        }
                        EventBus.getDefault().post(courseDetails);
                    } else {
                        EventBus.getDefault().post(new CourseDetailsError());
                    }
                } catch (Exception e) {
                    // A null data object or malformed JSON lands here, so a bad reply and an
                    // unparsable one post the same event.
                    e.printStackTrace();
                    EventBus.getDefault().post(new CourseDetailsError());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A separate event type lets the screen tell a transport failure apart from a bad
                // reply.
                EventBus.getDefault().post(new CourseDetailsNetWorkError());
            }
        });
    }

    public void getCourseComment(int courseId) {
        // Params start from HttpParamsUtils under the "course" module name, while the detail
        // request builds bare params.
        HttpParams params = HttpParamsUtils.getParams("course");
        params.put("object_id", String.valueOf(courseId));
        // Page 1 is enough because only its first row is used; no pageSize is sent.
        params.put("pageNumber", "1");
        kjhClient.post(BaseUrl.comment_list, params, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject respMsg = JSON.parseObject(t.toString());
                    JSONArray messageArr = respMsg.getJSONArray("message");
                    // Only the latest comment is previewed; without one the "no comment" text stays.
                    if (respMsg.getIntValue("result") == 0 && messageArr != null && messageArr.size() != 0) {
                        EventBus.getDefault().post(JSON.parseObject(messageArr.getJSONObject(0).toJSONString(),
                                Comment.class));
                    }
                } catch (Exception e) {
                    // Parse failures are only logged and post nothing, the same outcome as an
                    // empty list.
                    e.printStackTrace();
                }
            }
        });
    }

}
