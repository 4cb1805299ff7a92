/*
 * Builds the push SDK handler that saves incoming messages. Notification and custom messages first
 * get the SDK's default handling and are then written to the message table under the current
 * user's id through DBMessageAction. Notification messages also set the "ismessage" flag in the
 * "db" preferences before the insert.
 */
package com.cyrotec.shangji.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.db.DBMessageAction;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public enum MessageHandler {
    MESSAGE_HANDLER;

    UmengMessageHandler umengMessageHandler;

	/**
	 * Each call builds a new handler, overwrites the stored field and returns the new handler.
	 */
	public UmengMessageHandler umengMessageHandler() {
		umengMessageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithNotificationMessage(Context context,
					UMessage uMessage) {
				super.dealWithNotificationMessage(context, uMessage);
				// 存储数据
				LogUtils.showLog("消息推送",
						"dealWithNotificationMessage" + JSON.toJSON(uMessage).toString());
				context.getSharedPreferences("db", Context.MODE_PRIVATE).edit()
				.putBoolean("ismessage", true).commit();
				DBMessageAction.DB_MESSAGE_ACTION.insert(uMessage,
						String.valueOf(UserInfoUtils.getUserInfo(context).getId()));
			}

			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage uMessage) {
				super.dealWithCustomMessage(context, uMessage);
				// 存储数据
				LogUtils.showLog("消息推送", "dealWithCustomMessage" + uMessage.toString());
				DBMessageAction.DB_MESSAGE_ACTION.insert(uMessage,
						String.valueOf(UserInfoUtils.getUserInfo(context).getId()));
			}
		};
		return umengMessageHandler;
	}
}
