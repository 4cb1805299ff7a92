/*
 * Supplies a notification click handler for the push SDK. Each of its overrides only calls the
 * SDK's own method, so clicks open URLs, activities or the app just as the defaults do.
 */
package com.cyrotec.shangji.push;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public enum NotificationClickHandler {

	NOTIFICATION_CLICK_HANDLER;

	UmengNotificationClickHandler notificationClickHandler;

	/**
	 * Each call replaces the stored field with a fresh handler and returns it.
	 */
	public UmengNotificationClickHandler notificationClickHandler() {
		notificationClickHandler = new UmengNotificationClickHandler() {

			@Override
			public void handleMessage(Context context, UMessage uMessage) {
				super.handleMessage(context, uMessage);
			}

			@Override
			public void openUrl(Context context, UMessage uMessage) {
				super.openUrl(context, uMessage);
			}

			@Override
			public void openActivity(Context context, UMessage uMessage) {
				super.openActivity(context, uMessage);
			}

			@Override
			public void launchApp(Context context, UMessage uMessage) {
				super.launchApp(context, uMessage);
			}

			@Override
			public void dealWithCustomAction(Context context, UMessage uMessage) {
				super.dealWithCustomAction(context, uMessage);
			}
		};
		return notificationClickHandler;
	}
}
