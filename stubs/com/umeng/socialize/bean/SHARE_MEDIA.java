// Stands in for Umeng social's SHARE_MEDIA: the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
