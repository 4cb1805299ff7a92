// Stands in for Umeng social's share configuration: the stand-in shows no toasts and keeps no listeners.
package com.umeng.socialize.bean;

public class SocializeConfig {
    public void closeToast() {
    }

    public void cleanListeners() {
    }
}
