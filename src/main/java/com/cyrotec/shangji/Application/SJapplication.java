/*
 * Runs once at process start: onCreate calls initInfo, which sets up Fresco, enables the push
 * agent and attaches the shared notification-click and message handlers, prepares the local
 * database, registers the WeChat API, starts the monitoring agent and reads the device ID. The
 * static dbHelper and DEVICE_ID carry results of this setup to the rest of the app.
 */
package com.cyrotec.shangji.Application;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.cyrotec.shangji.db.DBHelper;
import com.cyrotec.shangji.push.MessageHandler;
import com.cyrotec.shangji.push.NotificationClickHandler;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.networkbench.agent.impl.NBSAppAgent;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;

public class SJapplication extends Application{
	
	
	/**
	 * Static so other classes reach it through SJapplication; it is assigned in initInfo.
	 */
	public static DBHelper dbHelper;
	private IWXAPI iWxApi;
	public static String DEVICE_ID;
	
	@Override
	public void onCreate() {
		super.onCreate();
		initInfo();
	}
	
	private void initInfo() {
		//友盟推送
		Fresco.initialize(getApplicationContext());
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		//获取消息推送代理示例
		PushAgent.getInstance(this).onAppStart();
		// The returned registration ID is not kept here.
		UmengRegistrar.getRegistrationId(this);
		mPushAgent.enable();
		//开启推送并设置注册的回调处理

		//点击通知的回调处理
		UmengNotificationClickHandler notificationClickHandler = NotificationClickHandler.NOTIFICATION_CLICK_HANDLER.notificationClickHandler();
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

        UmengMessageHandler messageHandler = MessageHandler.MESSAGE_HANDLER.umengMessageHandler();
        mPushAgent.setMessageHandler(messageHandler);
		// 初始职位信息
		dbHelper = new DBHelper(this.getApplicationContext());
		// The bundled database is created only when the private "db" preferences file has no "db"
		// entry, and the helper is closed right after creating it.
		if(!getSharedPreferences("db", Context.MODE_PRIVATE).contains("db") &&
				(!getSharedPreferences("db", Context.MODE_PRIVATE).getBoolean("db", false))){
			dbHelper.createDataBase();
			dbHelper.close();
		}
		
		//微信授权登陆
		iWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
		iWxApi.registerApp("YOUR_WX_APP_ID");

		// Starts the monitoring agent with location collection enabled, using the application
		// context.
		NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this.getApplicationContext());

        //获取设备ID
        TelephonyManager tm = (TelephonyManager) this .getSystemService(TELEPHONY_SERVICE);
        // This needs the phone state permission; without it the call throws and DEVICE_ID stays null.
        try {
            DEVICE_ID = tm.getDeviceId();
        } catch (SecurityException e) {
        }
	}

}
