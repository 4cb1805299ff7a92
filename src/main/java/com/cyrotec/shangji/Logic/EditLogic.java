/*
 * Validates the name and phone typed into the three fields and, if they pass, posts all three with
 * the stored user's id and ticket to the save-address endpoint. The reply is handled later in the
 * callback. On result 0 the returned consignee fields are copied into the user object read before
 * the request, that object is written back as JSON, and a FixAddressSuccessEvent is posted. Any
 * other result shows the server's message.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Event.FixAddressSuccessEvent;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import de.greenrobot.event.EventBus;

/**
 * 收货信息：保存收货人、电话和地址，成功后更新本地用户并发送FixAddressSuccessEvent
 */
public class EditLogic {
    /**
     * Shared client taken from HttpUtils.getHttpUtils(), not created per instance.
     */
    private KJHttp httpUtils;

    public EditLogic() {
        httpUtils = HttpUtils.getHttpUtils();
    }

    /**
     * @return false when the input is refused and no request was sent
     */
    public boolean editAddressSubmit_2(final Activity con, EditText et_address, EditText et_name, EditText et_phone) {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        // Checks run in order: blank name, then a name over 8 characters, then phone. "  Li  "
        // trims to "Li" and passes. The address is not checked, so an empty address is sent as it
        // is.
        if (StringUtil.isBlank(name)) {
            ToastUtil.shortToast(con, "姓名不能为空");
            return false;
        } else if (name.length() > 8) {
            ToastUtil.shortToast(con, "请输入正确的姓名（1-8位字符)");
            return false;
        } else if (!StringUtil.isTelphone(phone)) {
            ToastUtil.shortToast(con, "请输入正确的手机号（11位数字）");
            return false;
        }
        // This user object is captured by the callback. Only its three consignee fields are
        // overwritten there; every other stored field is kept.
        final MessageUserSucc user = UserInfoUtils.getUserInfo(con);
        HttpParams params = HttpParamsUtils.getParams();
        params.put("userId", user.getId());
        params.put("ticket", user.getTicket());
        params.put("consignee_name", name);
        params.put("consignee_tel", phone);
        params.put("consignee_address", address);
        httpUtils.post(BaseUrl.saveAddress, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = JSON.parseObject(t);
                    if (object.getIntValue("result") != 0) {
                        ToastUtil.shortToast(con, object.getString("message"));
                        return;
                    }
                    // A reply without "data" throws here and ends in the error_host toast, with
                    // nothing saved and no event posted.
                    MessageUserSucc saved = JSON.parseObject(object.getJSONObject("data").toString(), MessageUserSucc.class);
                    user.setConsignee_name(saved.getConsignee_name());
                    user.setConsignee_tel(saved.getConsignee_tel());
                    user.setConsignee_address(saved.getConsignee_address());
                    // The user is saved before the event is posted, so subscribers that read user
                    // info see the new address.
                    UserInfoUtils.saveUserInfo(con, JSON.toJSONString(user));
                    EventBus.getDefault().post(new FixAddressSuccessEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.shortToast(con, con.getResources().getString(R.string.error_host));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ToastUtil.shortToast(con, con.getResources().getString(R.string.net_error));
            }
        });
        // True only means the request was sent; the outcome reaches the user through toasts and
        // the event.
        return true;
    }
}
