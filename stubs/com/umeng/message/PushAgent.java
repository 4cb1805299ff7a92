// Stands in for Umeng push's PushAgent: keeps the app's handlers; deliver/click hand them a message.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private String registrationId = "";
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent per application (a new application, as in each Robolectric test, gets a fresh one). */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void onAppStart() {
    }

    /** Turns push on; the device then has a registration id. */
    public void enable() {
        if (registrationId.length() == 0) {
            // The id is a random local one, whereas the real agent receives its device token from
            // Umeng's push service.
            registrationId = UUID.randomUUID().toString();
        }
    }

    String getRegistrationId() {
        return registrationId;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * Delivers a pushed message as the push service would: a "custom" message to dealWithCustomMessage,
     * any other to dealWithNotificationMessage. Returns false (and drops it) while push is not enabled.
     */
    public boolean deliver(UMessage msg) {
        if (registrationId.length() == 0) {
            return false;
        }
        if ("custom".equals(msg.display_type)) {
            messageHandler.dealWithCustomMessage(context, msg);
        } else {
            messageHandler.dealWithNotificationMessage(context, msg);
        }
        return true;
    }

    /** The user taps the notification of a delivered message. */
    public void click(UMessage msg) {
        clickHandler.handleMessage(context, msg);
    }
}
