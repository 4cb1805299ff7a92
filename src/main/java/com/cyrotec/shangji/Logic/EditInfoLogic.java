/*
 * Saves a user's nickname and head image to the server and uploads a new head image, showing a
 * progress window during each request. UpUserHeardForRegistinfo reads the picked file, sends it
 * Base64 encoded, then stores the returned URL on the MessageUserSucc and displays it. editSubmit,
 * through submit, later sends that same object's head_img along with the nickname. An upload that
 * finishes before saving is what puts the new picture into the saved profile. On a successful save
 * the returned user is stored locally, an UP_VIEW broadcast goes out and the activity finishes.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Account;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.Utils.WindowLodingUtil;
import com.cyrotec.shangji.constant.BaseUrl;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 完善个人资料：保存昵称和头像（注册后、用户中心）
 */
public class EditInfoLogic {
    private KJHttp httpUtils;
    private ImgLoadUtils imgLoadUtils;
    /**
     * Action of the broadcast sent after a successful save.
     */
    private final String action_Up_View = "com.cyrotec.shangji.UP_VIEW";

    public EditInfoLogic() {
        httpUtils = HttpUtils.getHttpUtils();
        imgLoadUtils = new ImgLoadUtils();
    }

    public void editSubmit(Activity con, EditText et_nickname, MessageUserSucc user, Account account, String ticket) {
        // The account's numeric id becomes the userId string, and its mobile is sent as regTel.
        submit(con, et_nickname, user, account.getId() + "", ticket, account.getMobile());
    }

    /**
     * 保存用户信息，成功后存储用户并发送UP_VIEW广播
     */
    protected void submit(final Activity con, EditText et_nickname, final MessageUserSucc user, String userId,
                          String ticket, String regTel) {
        String nickName = et_nickname.getText().toString().trim();
        // The nickname is trimmed first, so a blank or whitespace-only nickname stops here with a
        // toast, before any request or progress window.
        if (StringUtil.isBlank(nickName)) {
            ToastUtil.shortToast(con, "请输入昵称");
            return;
        }
        final WindowLodingUtil windowLodingUtil = new WindowLodingUtil(con);
        HttpParams params = HttpParamsUtils.getParams();
        params.put("userId", userId);
        params.put("ticket", ticket);
        params.put("nickName", nickName);
        // head_img is whatever the last successful upload stored on user, or the value it already
        // had.
        params.put("headImg", user.getHead_img());
        params.put("regTel", regTel);
        httpUtils.post(BaseUrl.saveUserInfo, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                windowLodingUtil.showSimpleProgress("提交中");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The progress window is hidden first so it closes on both the error and success
                // paths below.
                windowLodingUtil.hideSimpleProgress();
                try {
                    JSONObject object = JSON.parseObject(t);
                    if (object.getInteger("result") != 0) {
                        ToastUtil.shortToast(con, object.getString("message"));
                    } else {
                        MessageUserSucc messageUserSucc = JSON.parseObject(
                                object.getJSONObject("data").toString(), MessageUserSucc.class);
                        // The login type already on user is carried over when it is set; when it
                        // is null, the server's value is kept.
                        if (user.getLogin_type() != null) {
                            messageUserSucc.setLogin_type(user.getLogin_type());
                        }
                        UserInfoUtils.saveUserInfo(con, JSON.toJSONString(messageUserSucc));
                        con.sendBroadcast(new Intent(action_Up_View));
                        // Finishing after the broadcast closes the screen only once the user has
                        // been stored.
                        con.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures, including a missing data object, show the host error string
                    // rather than the server's message.
                    ToastUtil.shortToast(con, con.getResources().getString(R.string.error_host));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                windowLodingUtil.hideSimpleProgress();
                ToastUtil.shortToast(con, con.getResources().getString(R.string.net_error));
            }
        });
    }

    /**
     * 上传头像，成功后显示并记下头像地址
     */
    public void UpUserHeardForRegistinfo(final Activity con, File img, final MessageUserSucc user,
                                         final RoundRhombusImageView ri_user) {
        byte[] bytes;
        try {
            FileInputStream in = new FileInputStream(img);
            // The buffer is sized to the file's full length, so the whole image is held in memory
            // before encoding.
            bytes = new byte[(int) img.length()];
            int read = 0;
            // read may return fewer bytes than asked, so the loop keeps reading at the running
            // offset until the buffer is full.
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A read error stops before any request, while no progress window is open yet.
            ToastUtil.shortToast(con, "555~照片上传失败了");
            return;
        }
        final WindowLodingUtil windowLodingUtil = new WindowLodingUtil(con);
        HttpParams params = HttpParamsUtils.getParams();
        params.put("userId", user.getId());
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inserted.
        params.put("img", Base64.encodeToString(bytes, Base64.NO_WRAP));
        httpUtils.post(BaseUrl.uploadHeadImg, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                windowLodingUtil.showSimpleProgress("上传中");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                windowLodingUtil.hideSimpleProgress();
                try {
                    JSONObject object = JSON.parseObject(t);
                    if (object.getInteger("result") != 0) {
                        ToastUtil.shortToast(con, "555~照片上传失败了");
                    } else {
                        String url = object.getJSONObject("data").getString("url");
                        // The URL is kept on user so that a later submit sends it as headImg.
                        user.setHead_img(url);
                        imgLoadUtils.DisplayForHead(con, ri_user, url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.shortToast(con, "555~照片上传失败了");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                windowLodingUtil.hideSimpleProgress();
                ToastUtil.shortToast(con, con.getResources().getString(R.string.net_error));
            }
        });
    }
}
