/*
 * Fetches one page of a user's courses, appends the rows to the list the caller passed in, and
 * then tells the screen through EventBus. The object is its own HTTP callback, so onSuccess
 * compares against the pageSize saved by the latest getPersonageList call. A second request with a
 * different size should not start before the first one answers. CourseRefresh(true, false) signals
 * an empty page, and CourseRefreshError covers a non-zero result, a parse exception or a transport
 * failure.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Course;
import com.cyrotec.shangji.Event.CourseRefresh;
import com.cyrotec.shangji.Event.CourseRefreshError;
import com.cyrotec.shangji.Fragment.CourseFragment;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import java.util.List;

/**
 * Loads a person's courses page by page into the fragment's list; reports CourseRefresh or
 * CourseRefreshError.
 */
public class CourseFragmentLogic extends HttpCallBack {

    /**
     * The caller owns this list; rows are only appended here, so clearing it for a refresh is up
     * to the caller.
     */
    private List<Course> courseList;
    private Context context;
    private KJHttp kjhClient;
    private int pageSize;

    public CourseFragmentLogic(Context context, List<Course> courseList) {
        this.context = context;
        kjhClient = HttpUtils.getHttpUtils();
        this.courseList = courseList;
    }

    public void getPersonageList(int personalUserid, int page, int pageSize) {
        // Marks a load in progress on CourseFragment's static flag before the request is sent.
        CourseFragment.isLoading = true;
        // Saved for onSuccess: with pageSize 10, a reply of 10 rows gives hasMore true and 7 rows
        // gives false.
        this.pageSize = pageSize;
        HttpParams params = new HttpParams();
        params.put("pageNumber", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("userId", String.valueOf(personalUserid));
        kjhClient.post(BaseUrl.Course_List, params, this);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        try {
            JSONObject respMsg = JSON.parseObject(t.toString());
            if (respMsg.getIntValue("result") == 0) {
                JSONArray messageArr = respMsg.getJSONArray("data");
                if ((messageArr != null) && (messageArr.size() != 0)) {
                    courseList.addAll(JSON.parseArray(messageArr.toJSONString(), Course.class));
                    // a full page means more items may follow
                    EventBus.getDefault().post(new CourseRefresh(false, messageArr.size() == pageSize));
                } else {
                    // A missing or zero-row data array appends nothing and reports hasMore false.
                    EventBus.getDefault().post(new CourseRefresh(true, false));
                }
            } else {
                EventBus.getDefault().post(new CourseRefreshError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new CourseRefreshError());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // A transport failure posts the same event as a bad reply.
        EventBus.getDefault().post(new CourseRefreshError());
    }
}
