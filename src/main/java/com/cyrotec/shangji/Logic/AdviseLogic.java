/*
 * Validates the feedback form and posts it to the user-advice endpoint, reporting the outcome with
 * toasts. submitAdvise reads both text fields and stops with a toast at the first rule broken.
 * Otherwise it sends the request with a callback that shows a progress dialog while loading and
 * closes the activity once the server reports success.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.WindowLodingUtil;
import com.cyrotec.shangji.constant.BaseUrl;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class AdviseLogic {
    private KJHttp httpUtils;

    public AdviseLogic() {
        httpUtils = new KJHttp();
    }

    /**
     * 用户意见接口
     */
    public void submitAdvise(final Context con, EditText advise_Content, EditText
            contact_info) {
        // Text is read once here, so later edits to the fields do not affect this submission.
        String adviseContent = advise_Content.getText().toString();
        String contactInfo = contact_info.getText().toString();
        HttpParams params = HttpParamsUtils.getParams();
        params.put("clientid", "YOUR_CLIENT_ID");
        params.put("token", "YOUR_TOKEN");
        // Created before validation but shown only from onLoading, so an early return leaves no
        // dialog on screen.
        final WindowLodingUtil windowLodingUtil = new WindowLodingUtil(con);
        // A validation failure shows a toast and posts nothing.
        if (!StringUtil.isBlank(adviseContent)) {
            params.put("content", adviseContent);
        } else {
            ToastUtil.shortToast(con, "请输入改进建议");
            return;
        }
        // 联系方式不为空时校验：手机号或邮箱直接提交，否则按QQ号（5到11位数字）校验
        if (!StringUtil.isBlank(contactInfo)) {
            // A return of 0 or 1 accepts the text as is; any other value falls through to the QQ
            // check.
            int phoneOrEmail = StringUtil.isPhoneOrEmail(contactInfo);
            if (phoneOrEmail == 0 || phoneOrEmail == 1) {
                params.put("contact_info", contactInfo);
            } else {
                try {
                    // Non-numeric text throws NumberFormatException here and is caught below as an
                    // invalid contact.
                    long QQ = Long.parseLong(contactInfo);
                    // Example: 1234 is rejected as too short, 12345 passes, and 123456789012 (12
                    // digits) is rejected; negative numbers fail the lower bound. A leading zero
                    // is dropped by parsing, so 012345 is judged as 12345.
                    if (QQ >= 10000 && QQ <= 99999999999l) {
                        params.put("contact_info", contactInfo);
                    } else {
                        ToastUtil.shortToast(con, "请输入正确的联系方式");
                        return;
                    }
                } catch (Exception e) {
                    ToastUtil.shortToast(con, "请输入正确的联系方式");
                    return;
                }
            }
        } else {
            ToastUtil.shortToast(con, "请输入联系方式");
            return;
        }
        httpUtils.post(BaseUrl.userAdvise, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(String objectResult) {
                super.onSuccess(objectResult);
                try {
                    // 把这个json字符串变成对象
                    Integer result = JSON.parseObject(objectResult).getInteger("result");
                    // A missing result field gives a null Integer, whose unboxing throws and lands
                    // in the catch with the server-error toast.
                    if (result == 0) {
                        ToastUtil.shortToast(con, "提交成功");
                        ((Activity) con).finish();
                        windowLodingUtil.hideSimpleProgress();
                    } else {
                        ToastUtil.shortToast(con, "操作失败");
                        windowLodingUtil.hideSimpleProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.shortToast(con, "服务器异常，请稍后再试");
                    windowLodingUtil.hideSimpleProgress();
                }
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // Called as bytes move, so the dialog may be shown several times; onFinish hides
                // it after success or failure.
                windowLodingUtil.showSimpleProgress("提交中");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The progress dialog is left to onFinish to hide.
                ToastUtil.shortToast(con, "服务器异常，请稍后再试");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                windowLodingUtil.hideSimpleProgress();
            }
        });
    }
}
