/*
 * Shows a full-screen popup with share buttons for QZone, Weibo, WeChat chat and WeChat Moments,
 * plus a cancel button. The map constructor strips paragraph tags from pname, recommendation and
 * des, registers the QQ, QZone and WeChat handlers with the Umeng social SDK, and inflates the
 * dialog. The four-string constructor stores only the text. On a button click, deal_share_info
 * first rewrites title for the module and platform. A platform-specific content object is then set
 * on mController and performShare posts it. When the SDK reports code 200, ShareLogic.share
 * reports the module, the id from params, the platform type and the user id.
 */
package com.cyrotec.shangji.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Logic.ShareLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.constant.Configs;
import com.cyrotec.shangji.constant.ModuleName;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;

/**
 * Description:友盟分享
 *
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

    /**
     * This activity is the context for the SDK handlers, UMImage, Glide, the toasts and
     * runOnUiThread.
     */
    private Activity mActivity;
    /**
     * A single Umeng service keyed "com.umeng.share"; each click sets its share media just before
     * postShare reads it.
     */
    private UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    private String url;
    /**
     * Starts empty; deal_share_info overwrites it only for commodity, story and figure, so other
     * modules share an empty title unless the four-string constructor set one.
     */
    private String title = "";
    private String source;
    private String img;
    /**
     * Set on every platform click and read later in onComplete, so the report names the most
     * recently clicked platform.
     */
    private String type = "";
    /**
     * Sent as "0" when there is no logged-in user or the user's id is empty.
     */
    String userid = "0";
    private ShareLogic mShareLogic;
    /**
     * Must hold "id" for the success report; "pname", "recommendation" and "des" must be non-null
     * because getStr calls replaceAll on them.
     */
    Map<String, String> params;
    /**
     * Chooses the title format in deal_share_info, and its toString is the module reported to
     * ShareLogic.
     */
    ModuleName name;

    private String pName;
    private String recommendation;
    MessageUserSucc messageUserSucc;

    /*******
     * @param context
     * @param title   分享标题
     * @param source  分享内容
     * @param url     分享链接
     */
    public CustomShareBoard(Activity context, String title, String source, String url) {
        super(context);
        mActivity = context;
        this.title = getStr(title);
        this.source = getStr(source);
        this.url = url;
    }

    /****
     *
     * @param context
     * @param params
     * pname:          名称
     * recommendation: 推荐语
     * des:            分享内容
     * img:            分享图片的url
     * url:            分享的url
     * id:             分享对象的id
     * @param name
     */
    public CustomShareBoard(Activity context, Map<String,String> params, ModuleName name) {
        super(context);
        this.mActivity = context;
        this.params = params;
        this.name = name;
        // url and img are taken as they are and may be absent; only the three text values go
        // through getStr.
        this.pName = getStr(params.get("pname"));
        this.recommendation = getStr(params.get("recommendation"));
        this.source = getStr(params.get("des"));
        this.url = params.get("url");
        this.img = params.get("img");

        // The user is read once when the board is built, so a login that happens while the popup
        // is open is not seen.
        messageUserSucc = UserInfoUtils.getUserInfo(mActivity);

        /*
          微信,qq 分享设置
         */
        configPlatforms();
        initView(context);
    }

    /**
     * Removes every literal "<p>" and "</p>", e.g. "<p>Hi</p>" becomes "Hi"; other tags and
     * attributes stay in the text.
     */
    private String getStr(String st) {

        String new_st = st.replaceAll("<p>", "");
        return new_st.replaceAll("</p>", "");

    }

    private void configPlatforms() {
        // 添加QQ、QZone平台
        addQQQZonePlatform();
        // 添加微信、微信朋友圈平台
        addWXPlatform();
    }

    /**
     * 添加app到微信（朋友圈也用这个）
     */
    private void addWXPlatform() {
        // 注意：在微信授权的时候，必须传递appSecret
        String appId = Configs.WX_APPID;
        // The same id and secret are registered twice: once for WeChat chat and once with
        // setToCircle(true) for Moments.
        String appSecret = Configs.WX_AppSecret;
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * @功能描述 : 添加QQ、QZone平台支持
     */
    private void addQQQZonePlatform() {
        // SDK toasts are turned off because performShare shows its own success and failure toasts.
        mController.getConfig().closeToast();
        String appId = Configs.QQ_APPID;
        String appKey = "YOUR_QQ_APP_KEY";

        // 添加QQ支持, 并且设置QQ分享内容的target url
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, appId,
                appKey);
        // This target URL applies to the QQ handler; the QZone content sets its own target url
        // from this.url on click.
        qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();

    }

    /******
     * 分享dialog
     **/
    private void initView(Context context) {
        // 获取当前视图
        View view = LayoutInflater.from(context).inflate(
                R.layout.shard_dialog, null);
        // 各平台的点击事件
        view.findViewById(R.id.qq_qzone_shard).setOnClickListener(this);
        view.findViewById(R.id.weibo_shard).setOnClickListener(this);
        view.findViewById(R.id.wx_hy_shard).setOnClickListener(this);
        view.findViewById(R.id.wx_py_shard).setOnClickListener(this);
        view.findViewById(R.id.pop_cancel).setOnClickListener(this);

        // The popup fills the screen, so a tap beside the dialog panel lands on the root view and
        // dismisses it through the listener below.
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // An empty background drawable is set alongside outside-touchable so that outside taps and
        // the back key can close the popup on older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);

        // 点击空白处关闭
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomShareBoard.this.dismiss();
            }
        });
    }

    // 各大平台 点击事件
    @Override
    public void onClick(View v) {
        // Each platform case calls deal_share_info before it builds content, so the title matches
        // the clicked platform's format.
        switch (v.getId()) {
            case R.id.qq_qzone_shard:
                type = "qzone";
                deal_share_info(name, type);

                QZoneShareContent qzone = new QZoneShareContent();
                // 设置分享文字
                qzone.setShareContent(source);
                // 设置点击消息的跳转URL
                qzone.setTargetUrl(url);
                // 设置分享内容的标题
                qzone.setTitle(title); // 标题
                // 设置分享图片
                qzone.setShareImage(new UMImage(mActivity, img));
                mController.setShareMedia(qzone);
                performShare(SHARE_MEDIA.QZONE);
                break;

            // Weibo needs a Bitmap, so Glide loads img first and the share starts only in
            // onResourceReady; if the image never loads, nothing is shared and the popup stays
            // open.
            case R.id.weibo_shard:
                type = "weibo";
                deal_share_info(name, type);
                Glide.with(mActivity)
                        .load(img)
                        .asBitmap() //必须
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                sinoShare(resource);
                            }
                        });

                break;

            case R.id.wx_hy_shard:
                // WeChat chat and Moments both report type "weixin", so the server cannot tell the
                // two apart.
                type = "weixin";
                deal_share_info(name, type);

                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(source);
                weixinContent.setTitle(title);
                weixinContent.setTargetUrl(url);
                weixinContent.setShareImage(new UMImage(mActivity, img));
                mController.setShareMedia(weixinContent);
                performShare(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.wx_py_shard:
                type = "weixin";
                deal_share_info(name, type);

                // 朋友圈
                String circle_text;
                // Moments gets only the title as its text; source is not used here, unlike the
                // QZone and WeChat chat cases.
                circle_text = title;
                CircleShareContent circleMedia = new CircleShareContent();
                circleMedia.setShareContent(circle_text);
                // 设置朋友圈标题
                circleMedia.setTitle(title);
                circleMedia.setTargetUrl(url);
                circleMedia.setShareImage(new UMImage(mActivity, img));
                mController.setShareMedia(circleMedia);
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.pop_cancel:
                CustomShareBoard.this.dismiss();
                break;
        }
    }

    /***
     *  处理分享信息
     */
    private void deal_share_info(ModuleName name, String type) {
        // This builds the title from recommendation and pName. Weibo uses the #tag# form and other
        // platforms use 「」. Other modules keep the title unchanged.
        switch (name) {
            // Example for commodity with pName "A" and recommendation "B": Weibo gives "#尚技优选#A ·
            // B", and every other platform gives "「尚技优选」B · A". Story puts pName first on both
            // paths, and figure puts recommendation first on both paths.
            case commodity://商品

                switch (type) {

                    case "weibo":
                        title = "#尚技优选#" + this.pName + " · " + this.recommendation;
                        break;
                    default:
                        title = "「尚技优选」" + this.recommendation + " · " + this.pName;
                        break;
                }

                break;

            case story://故事

                switch (type) {

                    case "weibo":
                        title = "#尚技专访#" + this.pName + " · " + this.recommendation;
                        break;
                    default:
                        title = "「尚技」专访" + this.pName + " · " + this.recommendation;
                        break;
                }

                break;

            case figure://艺人
                switch (type) {

                    case "weibo":
                        title = "#尚技#" + this.recommendation + " · " + this.pName;
                        break;
                    default:
                        title = "「尚技」走近" + this.recommendation + " · " + this.pName;
                        break;
                }

                break;

            // Any other module leaves title unchanged, so the text comes from the constructor or
            // is still "".
            default:

                break;

        }
    }


    /**
     * @param bitmap
     * @功能描述 : 新浪微博Bitmap
     */
    private void sinoShare(Bitmap bitmap) {

        // The Weibo text is the title with the url appended directly, with no separator.
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setTitle(title);
        sinaContent.setTargetUrl(url);
        sinaContent.setShareContent(title + url);
        sinaContent.setShareImage(new UMImage(mActivity, bitmap));
        mController.setShareMedia(sinaContent);
        performShare(SHARE_MEDIA.SINA);
    }

    /**
     * Dismisses the popup when posting starts and toasts the outcome when it completes. Only eCode
     * 200 counts as success; any other code shows the failure toast and sends no report.
     */
    private void performShare(SHARE_MEDIA platform) {
        mController.postShare(mActivity, platform,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                        CustomShareBoard.this.dismiss();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        if (eCode == 200) {
                            Toast.makeText(mActivity, "分享成功",
                                    Toast.LENGTH_SHORT).show();

                            mShareLogic = new ShareLogic();
                            // The user id is resolved at completion time from the user read in the
                            // constructor.
                            if (messageUserSucc == null || TextUtils.isEmpty(messageUserSucc.getId())) {
                                userid = "0";
                            } else {
                                userid = messageUserSucc.getId();
                            }

                            // The report to ShareLogic is posted to the UI thread, and it uses
                            // name, params, type and userid as they stand at that moment.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mShareLogic.share(name.toString(),params.get("id"),type,userid);
                                }
                            });

                        } else {
                            Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Listeners are cleaned after both success and failure, so each share
                        // leaves no callback on the shared controller.
                        mController.getConfig().cleanListeners();
                    }
                });
    }
}
